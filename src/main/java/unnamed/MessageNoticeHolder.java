/*
 * Binds one row of a message-notice list to a MessageNoticeBean. The constructor inflates the row
 * and looks up its views, and updateUI then runs three steps in a fixed order: the header (avatar,
 * title, time, unread badge), the right-hand preview, and the comment area (text, voice, picture,
 * quote, deleted notice). Each step first resets every view it may touch, because the same views
 * are bound again for other items, and then lets msgType pick the branch that turns parts back on.
 * Taps go through static helpers to openProfile or to WebPageLauncher. bindWithPosition sets the
 * divider and history marker from the list position before handing the item to setData.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.widget.OfficialMarkView;
import hy.sohu.com.app.feeddetail.view.widgets.CommentListVoiceView;
import hy.sohu.com.app.feeddetail.view.widgets.CommentVoiceStyle;
import hy.sohu.com.app.message.bean.HeadBean;
import hy.sohu.com.app.message.bean.HeadInfoBean;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import hy.sohu.com.app.message.bean.PicsBean;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.app.timeline.bean.ActionStr;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyMultiAvatarView;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;

import java.util.ArrayList;
import java.util.List;

/** View holder for a message notice item */
public final class MessageNoticeHolder extends BaseRecycleViewHolder<MessageNoticeBean> {

    /**
     * Right-hand preview image; bindRightArea loads a feed picture, a drawable or nothing into it,
     * and hides it for message types 17, 23 and 25.
     */
    public HySignTypeImageView rightImage;
    public EmojiTextView titleText;
    public TextView timeText;
    /**
     * Main body text; bindCommentArea hides it for voice comments, for empty text and whenever the
     * deleted notice is shown.
     */
    public EmojiTextView contentText;
    public CommentListVoiceView commentListVoice;
    /**
     * Holds the deleted notice; only bindCommentArea shows it, and deleteText carries its wording.
     */
    public FrameLayout deleteLayout;
    public TextView deleteText;
    public View divider;
    public TextView titleTypeText;
    /**
     * Marks where history starts in the list; only bindWithPosition shows it.
     */
    public RelativeLayout historyLayout;
    public RelativeLayout rightMsgLayout;
    public ImageView mapIcon;
    public TextView buildingNameText;
    public TextView feedTypeText;
    public HySignTypeImageView commentPicImage;
    public EmojiTextView commentToText;
    public HyAvatarView avatarView;
    public HyMultiAvatarView multiAvatarView;
    /**
     * Unread badge, shown only for message types 23 and 25 when their count is above zero.
     */
    public ChatRedPointView msgRedPoint;
    public ImageView quickCommentIcon;
    public TextView commentPicTypeText;
    public OfficialMarkView officialMarkView;
    public ConstraintLayout contentLayout;
    /**
     * Taken from the inflater and used for resources, dp sizes and launching other screens.
     */
    public Context context;
    /**
     * Screen width less 14dp on each side, 70dp and 12dp, 110dp in all; for example, with 1080 px
     * of screen and 3 px per dp, the result is 1080 - 84 - 210 - 36 = 750 px.
     */
    public int textMaxWidth;

    /**
     * Inflates without attaching to parent, as a RecyclerView row needs, then computes the width
     * and caches all views before any binding can run.
     */
    public MessageNoticeHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater.inflate(layoutResId, parent, false), parent);
        context = inflater.getContext();
        textMaxWidth = ContextKtxKt.getScreenWidth(context) - ContextKtxKt.dp(context, 14f) * 2 - ContextKtxKt.dp(context, 70f) - ContextKtxKt.dp(context, 12f);
        bindViews();
    }

    /**
     * Every id looked up here must exist in the inflated layout, since the bind methods call these
     * fields without null checks and a missing view would throw on first use.
     */
    public final void bindViews() {
        rightImage = itemView.findViewById(R.id.iv_msg);
        titleText = itemView.findViewById(R.id.tv_msg_title);
        timeText = itemView.findViewById(R.id.tv_msg_time);
        contentText = itemView.findViewById(R.id.tv_msg_content);
        commentListVoice = itemView.findViewById(R.id.comment_list_voice);
        deleteLayout = itemView.findViewById(R.id.fl_msg_delitem);
        deleteText = itemView.findViewById(R.id.tv_msg_deleted);
        divider = itemView.findViewById(R.id.msg_divider);
        historyLayout = itemView.findViewById(R.id.rl_msg_history);
        titleTypeText = itemView.findViewById(R.id.tv_msg_title_type);
        rightMsgLayout = itemView.findViewById(R.id.rl_right_msg);
        mapIcon = itemView.findViewById(R.id.img_map_icon);
        buildingNameText = itemView.findViewById(R.id.tv_building_name);
        feedTypeText = itemView.findViewById(R.id.tv_feed_type);
        commentPicImage = itemView.findViewById(R.id.iv_comment_pic);
        contentLayout = itemView.findViewById(R.id.ll_content);
        commentToText = itemView.findViewById(R.id.tv_msg_content_to);
        avatarView = itemView.findViewById(R.id.feed_item_avatar);
        multiAvatarView = itemView.findViewById(R.id.multi_avatar);
        msgRedPoint = itemView.findViewById(R.id.tv_hy_msg_number);
        quickCommentIcon = itemView.findViewById(R.id.iv_qick_comment);
        commentPicTypeText = itemView.findViewById(R.id.tv_comment_to_pic_type);
        officialMarkView = itemView.findViewById(R.id.official_mark_view);
        // On Android, setting even a null listener marks the view clickable, so taps on the
        // history marker stop there and do nothing.
        historyLayout.setOnClickListener(null);
        // Adds no extra spacing and scales line height by 1.2.
        contentText.setLineSpacing(0, 1.2F);
    }

    /**
     * Skips all binding when there is no item; otherwise runs header, right area and comment area
     * in turn, so an early return inside bindHeader cuts off only the rest of the header and the
     * other two areas still bind.
     */
    @Override
    public void updateUI() {
        if (mData == null) {
            return;
        }
        bindHeader();
        bindRightArea();
        bindCommentArea();
    }

    /**
     * Example: with unreadLength 3 and historyPoint 3, the item at index 2 loses its divider and
     * the item at index 3 shows the history marker above it. A historyPoint of 0 never shows the
     * marker. The views are set before setData so they are ready when the item binds.
     */
    public final void bindWithPosition(MessageNoticeBean message, int index, int unreadLength, int historyPoint) {
        if (index != unreadLength - 1 && index != historyPoint - 1) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // Drops the divider under the last unread item and under the item just before the
            // history marker.
            divider.setVisibility(View.GONE);
        }
        if (historyPoint != 0 && historyPoint == index) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        setData(message);
    }

    /**
     * Each branch assumes the defaults set below: single avatar visible, multi avatar and badge
     * hidden, no click listeners, and the time view constrained to tv_msg_title_type. Branches
     * that need other constraints, such as 23 and 25, overwrite them. That is why the reset has to
     * come before the switch.
     */
    public final void bindHeader() {
        avatarView.setVisibility(View.VISIBLE);
        multiAvatarView.setVisibility(View.GONE);
        titleTypeText.setVisibility(View.VISIBLE);
        avatarView.setOnClickListener(null);
        multiAvatarView.setOnClickListener(null);
        titleText.setOnClickListener(null);
        msgRedPoint.setVisibility(View.GONE);
        titleTypeText.setText(mData.msgDesc);
        // Formats the item's timestamp; the null check here cannot fail, since updateUI has
        // already returned on a null mData.
        timeText.setText(TimeUtils.formatMessageTime(mData != null ? mData.timestamp : null));
        // Clears the official mark left from an earlier item; only the single-actor, type 16 and
        // default branches set it again.
        officialMarkView.setData(null);
        // Restores the default anchors: fields h, e and k point at tv_msg_title_type, g at
        // ll_content, and F goes back to 0.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) timeText.getLayoutParams();
        layoutParams.h = R.id.tv_msg_title_type;
        layoutParams.e = R.id.tv_msg_title_type;
        layoutParams.k = R.id.tv_msg_title_type;
        layoutParams.g = R.id.ll_content;
        layoutParams.F = 0F;
        ConstraintLayout.LayoutParams contentLayoutParams = (ConstraintLayout.LayoutParams) contentText.getLayoutParams();
        // The body text is anchored on tv_msg_title_type by default; types 23 and 25 move this
        // anchor to the title.
        contentLayoutParams.i = R.id.tv_msg_title_type;
        switch (mData.msgType) {
            case 3:
            case 29:
                // Without actors the title falls back to the default user name and the rest of the
                // header keeps its reset state.
                if (mData.headInfo == null || mData.headInfo.getActors() == null || mData.headInfo.getActors().isEmpty()) {
                    String defaultName = context.getResources().getString(R.string.newchat_default_username);
                    titleText.setText(defaultName);
                    return;
                }
                List<HeadBean> actors = mData.headInfo.getActors();
                // Two or more actors switch to the joined, clickable title and the multi-avatar
                // view.
                if (actors.size() != 1) {
                    CharSequence title = TextFormatUtils.joinHeadUserLinks(actors, R.color.Blk_1);
                    titleText.setText(title);
                    avatarView.setVisibility(View.GONE);
                    multiAvatarView.setVisibility(View.VISIBLE);
                    List<String> avatars = new ArrayList<>(actors.size());
                    for (HeadBean head : actors) {
                        avatars.add(head.getPicUrl());
                    }
                    // at most 5 avatars are shown
                    List<String> displayingAvatars = new ArrayList<>(avatars.subList(0, Math.min(avatars.size(), 5)));
                    multiAvatarView.setImageUrls(displayingAvatars);
                    // Taps on the joined title are resolved per span through onSpanClick, so each
                    // name opens its own profile.
                    titleText.setOnTouchListener(new SpanTouchListener((ClickableSpan span) -> onSpanClick(this, span), false));
                    break;
                }
                // Exactly one actor: their name, avatar and mark, with avatar and title both
                // opening that actor's profile.
                titleText.setTextColor(context.getResources().getColor(R.color.Blk_1));
                String name = actors.get(0).getName();
                titleText.setText(actors.get(0).getName());
                ImageLoadUtils.loadUrl(avatarView, actors.get(0).getPicUrl());
                officialMarkView.setData(actors.get(0).getOfficialMark());
                avatarView.setOnClickListener(view -> onFirstActorClick(this, actors, view));
                titleText.setOnClickListener(view -> onFirstActorAvatarClick(this, actors, view));
                break;
            case 23:
            case 25:
                // Types 23 and 25 show the first actor's name and avatar but add no click
                // listeners, so the nulls set above leave them inert.
                HeadInfoBean circleHeadInfo = mData.headInfo;
                if (circleHeadInfo != null && circleHeadInfo.getActors() != null && !circleHeadInfo.getActors().isEmpty()) {
                    List<HeadBean> actorList = circleHeadInfo.getActors();
                    HeadBean headBean = actorList.get(0);
                    if (headBean != null) {
                        titleText.setTextColor(context.getResources().getColor(R.color.Blk_1));
                        titleText.setText(headBean.getName());
                        ImageLoadUtils.loadUrl(avatarView, headBean.getPicUrl());
                    }
                }
                titleTypeText.setVisibility(View.GONE);
                // Type 23 reads the notification count and type 25 the errand count, both from the
                // same object returned by getMessageOrDefault(10).
                int messageCount = 0;
                if (mData.msgType == 23) {
                    messageCount = getNotificationMsgCount();
                } else {
                    messageCount = getErrandMsgCount();
                }
                // Moves the time view onto tv_msg_title; its e anchor goes to the badge only when
                // the count is positive, so the time does not sit against a hidden badge.
                ConstraintLayout.LayoutParams layoutParamsB = (ConstraintLayout.LayoutParams) timeText.getLayoutParams();
                layoutParamsB.h = R.id.tv_msg_title;
                if (messageCount > 0) {
                    layoutParamsB.e = R.id.tv_hy_msg_number;
                } else {
                    layoutParamsB.e = R.id.tv_msg_title;
                }
                layoutParamsB.k = R.id.tv_msg_title;
                layoutParamsB.g = R.id.ll_content;
                // F is 1 here, where the default is 0.
                layoutParamsB.F = 1F;
                ConstraintLayout.LayoutParams contentLayoutParamsB = (ConstraintLayout.LayoutParams) contentText.getLayoutParams();
                // With the title type hidden, the body text is anchored on the title instead.
                contentLayoutParamsB.i = R.id.tv_msg_title;
                // A count of 0 or less leaves the badge hidden from the reset.
                if (messageCount > 0) {
                    msgRedPoint.setVisibility(View.VISIBLE);
                    msgRedPoint.setShowCount(messageCount);
                }
                break;
            case 7:
                // Type 7 needs a non-null first actor; otherwise the header keeps its reset state.
                HeadInfoBean headInfoBean = mData.headInfo;
                if (headInfoBean == null || headInfoBean.getActors() == null || headInfoBean.getActors().isEmpty()) {
                    return;
                }
                List<HeadBean> headBeans = headInfoBean.getActors();
                HeadBean headInfo = headBeans.get(0);
                if (headInfo == null) {
                    return;
                }
                titleText.setTextColor(context.getResources().getColor(R.color.Blu_2));
                // The title is a string resource followed directly by the actor name, in Blu_2.
                titleText.setText(StringUtil2.getStringRes(R.string.ic_quanzi_1) + headInfo.getName());
                ImageLoadUtils.loadUrl(avatarView, headInfo.getPicUrl());
                // Both title and avatar open the actor's jump URL in a web page instead of a
                // profile.
                titleText.setOnClickListener(view -> openTitleJump(this, headInfo, view));
                avatarView.setOnClickListener(view -> openAvatarJump(this, headInfo, view));
                break;
            // Type 16 binds name, avatar and mark in Blu_2 but sets no click listeners, so taps on
            // them do nothing.
            case 16:
                HeadInfoBean headInfo1 = mData.headInfo;
                if (headInfo1 == null || headInfo1.getActors() == null || headInfo1.getActors().isEmpty()) {
                    return;
                }
                List<HeadBean> headBeans1 = headInfo1.getActors();
                HeadBean headBean1 = headBeans1.get(0);
                if (headBean1 == null) {
                    return;
                }
                titleText.setTextColor(context.getResources().getColor(R.color.Blu_2));
                titleText.setText(headBean1.getName());
                ImageLoadUtils.loadUrl(avatarView, headBean1.getPicUrl());
                officialMarkView.setData(headBean1.getOfficialMark());
                break;
            default:
                // Every other type uses the first actor with profile links on title and avatar.
                HeadInfoBean giftHeaderInfo = mData.headInfo;
                if (giftHeaderInfo == null || giftHeaderInfo.getActors() == null || giftHeaderInfo.getActors().isEmpty()) {
                    return;
                }
                List<HeadBean> giftHeaderActors = giftHeaderInfo.getActors();
                HeadBean actor = giftHeaderActors.get(0);
                if (actor == null) {
                    return;
                }
                titleText.setTextColor(context.getResources().getColor(R.color.Blk_1));
                titleText.setText(actor.getName());
                ImageLoadUtils.loadUrl(avatarView, actor.getPicUrl());
                officialMarkView.setData(actor.getOfficialMark());
                titleText.setOnClickListener(view -> onTitleUserClick(this, actor, view));
                avatarView.setOnClickListener(view -> onAvatarUserClick(this, actor, view));
                break;
        }
    }

    /**
     * Reads the unread notification count that bindHeader uses for the type 23 badge.
     */
    public final int getNotificationMsgCount() {
        return MqttDataManager.getMessageOrDefault(10).notificationMsgCount;
    }

    /**
     * Reads the unread errand count that bindHeader uses for the type 25 badge.
     */
    public final int getErrandMsgCount() {
        return MqttDataManager.getMessageOrDefault(10).errandMsgCount;
    }

    /**
     * The view argument is not read; the helper only forwards the actor to openProfile.
     */
    public static void onTitleUserClick(MessageNoticeHolder holder, HeadBean head, View view) {
        holder.openProfile(head.getUserId(), head.getName());
    }

    public static void onAvatarUserClick(MessageNoticeHolder holder, HeadBean head, View view) {
        holder.openProfile(head.getUserId(), head.getName());
    }

    /**
     * Spans of any other class are ignored; a LinkSpan carries the user id and name to open.
     */
    public static void onSpanClick(MessageNoticeHolder holder, ClickableSpan span) {
        if (span instanceof LinkSpan) {
            LinkSpan linkSpan = (LinkSpan) span;
            holder.openProfile(linkSpan.userId, linkSpan.userName);
        }
    }

    /**
     * Always opens the first actor, so it is only used where the list has exactly one entry.
     */
    public static void onFirstActorAvatarClick(MessageNoticeHolder holder, List<HeadBean> actors, View view) {
        holder.openProfile(actors.get(0).getUserId(), actors.get(0).getName());
    }

    public static void onFirstActorClick(MessageNoticeHolder holder, List<HeadBean> actors, View view) {
        holder.openProfile(actors.get(0).getUserId(), actors.get(0).getName());
    }

    /**
     * Opens the actor's jump URL with no extra bundle; the type 7 title and avatar both use this.
     */
    public static void openTitleJump(MessageNoticeHolder holder, HeadBean head, View view) {
        WebPageLauncher.openWithBundle(holder.context, head.getJumpUrl(), null);
    }

    public static void openAvatarJump(MessageNoticeHolder holder, HeadBean head, View view) {
        WebPageLauncher.openWithBundle(holder.context, head.getJumpUrl(), null);
    }

    /**
     * Returns without opening anything when the id or name is empty, when the item is marked
     * anonymous, or when the id equals the default user name string. An anonymous value of null
     * counts as not anonymous. Otherwise the profile screen opens with source code 4.
     */
    public final void openProfile(String userId, String userName) {
        Logger2.debug("alex", "onProfileClick: " + titleText.getText());
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName) || mData != null && mData.anonymous != null && mData.anonymous || TextUtils.equals(userId, context.getResources().getString(R.string.newchat_default_username))) {
            return;
        }
        ActivityModel.toProfileActivity(context, 4, userId, userName, "");
    }

    /**
     * Resets the quick icon, picture, GIF tag, quote and deleted notice, sets 4dp top margins, and
     * makes the body visible with an empty voice view. The body source is chosen next. The
     * deleted-state block at the end runs last on purpose, so it can hide what the earlier steps
     * turned on.
     */
    public final void bindCommentArea() {
        quickCommentIcon.setVisibility(View.GONE);
        commentPicImage.setVisibility(View.GONE);
        commentPicTypeText.setVisibility(View.GONE);
        commentToText.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) commentPicImage.getLayoutParams();
        imageLayoutParams.topMargin = ContextKtxKt.dp(context, 4f);
        ConstraintLayout.LayoutParams commentToLayoutParams = (ConstraintLayout.LayoutParams) commentToText.getLayoutParams();
        commentToLayoutParams.topMargin = ContextKtxKt.dp(context, 4f);
        contentText.setVisibility(View.VISIBLE);
        // Clears any voice clip from an earlier item before deciding whether this one has a voice
        // comment.
        commentListVoice.bind("", null);
        // For types 4 and 5 a voice comment replaces the text body.
        if ((mData.msgType == 4 || mData.msgType == 5) && mData.isVoiceComment()) {
            contentText.setVisibility(View.GONE);
            // Uses commentId as the clip key and falls back to msgId when it is empty.
            String voiceId = TextUtils.isEmpty(mData.commentId) ? mData.msgId : mData.commentId;
            commentListVoice.bind(voiceId, mData.commentVoice, CommentVoiceStyle.MESSAGE);
        } else if (mData.msgType == 23 || mData.msgType == 25) {
            // Types 23 and 25 show one line of the parsed action string; toString drops any spans
            // the linked text builds, so the line is plain text.
            contentText.setMaxLines(1);
            ActionStr actionStr = TextLinkUtil.parseActionString(mData.content);
            contentText.setText(TextLinkUtil.buildLinkedText(actionStr).toString());
        } else {
            // All other types show up to two lines.
            contentText.setMaxLines(2);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // When there are @-users or anchor indices, the first two branches both pass the
            // content to buildAtContent, whether the content is empty or not; only content with
            // neither goes in as plain text.
            if (!TextUtils.isEmpty(mData.content) && (mData.atUsers != null && mData.atUsers.size() > 0 || mData.anchorIndices != null && mData.anchorIndices.size() > 0)) {
                spannableStringBuilder.append(TextFormatUtils.buildAtContent(mData.content, mData.atUsers, mData.anchorIndices, 0, R.color.Blu_1));
            } else if (TextUtils.isEmpty(mData.content) && (mData.atUsers != null && mData.atUsers.size() > 0 || mData.anchorIndices != null && mData.anchorIndices.size() > 0)) {
                spannableStringBuilder.append(TextFormatUtils.buildAtContent(mData.content, mData.atUsers, mData.anchorIndices, 0, R.color.Blu_1));
            } else if (!TextUtils.isEmpty(mData.content)) {
                spannableStringBuilder.append(String.valueOf(mData.content));
            }
            // An empty builder stays empty here and is hidden by the check that follows.
            contentText.setText(spannableStringBuilder);
        }
        // Hides the body whenever the chosen text came out empty, including the empty text left
        // when the voice branch ran.
        if (TextUtils.isEmpty(contentText.getText().toString())) {
            contentText.setVisibility(View.GONE);
        }
        // Only the first entry of pics is shown.
        if (mData.pics != null && !mData.pics.isEmpty()) {
            PicsBean pics = mData.pics.get(0);
            int type = mData.msgType;
            // Type 10 puts the picture in the small quick-comment icon instead of the comment
            // picture.
            if (type == 10) {
                quickCommentIcon.setVisibility(View.VISIBLE);
                commentPicImage.setVisibility(View.GONE);
                ImageLoadUtils.loadUrl(quickCommentIcon, pics.getUrl());
            } else {
                quickCommentIcon.setVisibility(View.GONE);
                commentPicImage.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadUrl(commentPicImage, pics.getUrl());
                // Adds the GIF tag over the comment picture; the tag was hidden by the reset, so
                // non-GIF pictures show none.
                if (pics.isGif()) {
                    commentPicTypeText.setVisibility(View.VISIBLE);
                    commentPicTypeText.setText(StringUtil2.getStringRes(R.string.circle_gif));
                }
                // With no text above, the picture's top margin grows from 4dp to 8dp.
                if (TextUtils.isEmpty(mData.content)) {
                    ConstraintLayout.LayoutParams pictureLayoutParams = (ConstraintLayout.LayoutParams) commentPicImage.getLayoutParams();
                    pictureLayoutParams.topMargin = ContextKtxKt.dp(context, 8f);
                }
            }
        }
        ConstraintLayout.LayoutParams contentLayoutParams;
        // Shows the quoted content whenever referenceInfo is present.
        if (mData.referenceInfo != null) {
            commentToText.setText(mData.referenceInfo.getContent());
            commentToText.setVisibility(View.VISIBLE);
            // The quote gets the 8dp margin only when neither text nor a picture sits above it.
            if (TextUtils.isEmpty(mData.content) && (mData.pics == null || mData.pics.isEmpty())) {
                contentLayoutParams = (ConstraintLayout.LayoutParams) commentToText.getLayoutParams();
                contentLayoutParams.topMargin = ContextKtxKt.dp(context, 8f);
            }
        }
        // Both the display feed's displayStatus and the item's status are 0 here; the notice hides
        // the body and clears the voice view.
        if (mData.displayFeed != null && mData.displayFeed.displayStatus == 0 && mData.status == 0) {
            deleteLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            commentListVoice.bind("", null);
            switch (mData.msgType) {
                // Type 10 undoes the notice it just turned on, though the body stays hidden.
                case 10:
                    deleteLayout.setVisibility(View.GONE);
                    break;
                // Types 11 to 16 use the activity-content wording in both deleted cases.
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    deleteText.setText(context.getResources().getString(R.string.message_activity_content_deleted));
                    break;
                default:
                    deleteText.setText(context.getResources().getString(R.string.message_deleted));
                    break;
            }
        } else if (mData.status == 0) {
            // Item status 0 on its own reaches this second table, which defaults to the
            // comment-deleted wording.
            deleteLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            commentListVoice.bind("", null);
            switch (mData.msgType) {
                case 1:
                    // For type 1 an empty commentId gives the general deleted wording and a set
                    // one gives the comment wording.
                    if (TextUtils.isEmpty(mData.commentId)) {
                        deleteText.setText(context.getResources().getString(R.string.message_deleted));
                    } else {
                        deleteText.setText(context.getResources().getString(R.string.message_comment_deleted));
                    }
                    break;
                case 2:
                    deleteText.setText(context.getResources().getString(R.string.message_deleted));
                    break;
                // Types 21 and 22 hide the notice again; the body stays hidden.
                case 21:
                case 22:
                    deleteLayout.setVisibility(View.GONE);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    deleteText.setText(context.getResources().getString(R.string.message_activity_content_deleted));
                    break;
                default:
                    deleteText.setText(context.getResources().getString(R.string.message_comment_deleted));
                    break;
            }
        }
    }

    /**
     * Resets the right area before choosing by msgType: layout and image visible, no background,
     * map icon back to 32dp, which the stpl 10 branch shrinks to 24dp, and map icon, building name
     * and type tag hidden.
     */
    public final void bindRightArea() {
        rightMsgLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightMsgLayout.setBackground(null);
        // Loads resource id 0 into the image before any branch picks its own picture.
        ImageLoadUtils.loadResource(rightImage, 0);
        mapIcon.setVisibility(View.GONE);
        mapIcon.getLayoutParams().height = ContextKtxKt.dp(context, 32f);
        mapIcon.getLayoutParams().width = ContextKtxKt.dp(context, 32f);
        buildingNameText.setVisibility(View.GONE);
        feedTypeText.setVisibility(View.GONE);
        // Types 11 to 16 use the first feed picture's tp, then its bp, then a fixed drawable.
        switch (mData.msgType) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                String videoPic;
                if (mData != null && mData.displayFeed != null && mData.displayFeed.pics != null && !mData.displayFeed.pics.isEmpty()) {
                    MediaFileBean pics = mData.displayFeed.pics.get(0);
                    videoPic = pics != null ? pics.tp : null;
                } else {
                    videoPic = null;
                }
                if (!TextUtils.isEmpty(videoPic)) {
                    // Reads the same tp checked above; it is known to be non-empty here.
                    String picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).tp : null;
                    ImageLoadUtils.loadUrl(rightImage, picUrl);
                } else {
                    String bigPic;
                    if (mData != null && mData.displayFeed != null && mData.displayFeed.pics != null && !mData.displayFeed.pics.isEmpty()) {
                        MediaFileBean pics = mData.displayFeed.pics.get(0);
                        bigPic = pics != null ? pics.bp : null;
                    } else {
                        bigPic = null;
                    }
                    if (!TextUtils.isEmpty(bigPic)) {
                        String picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).bp : null;
                        ImageLoadUtils.loadUrl(rightImage, picUrl);
                    } else {
                        // Reached when the feed has no pictures or both tp and bp are empty.
                        ImageLoadUtils.loadResource(rightImage, R.drawable.img_gettogether_normal);
                    }
                }
                break;
            case 23:
            case 25:
                // Types 23 and 25 have no right-hand preview at all.
                rightMsgLayout.setVisibility(View.GONE);
                break;
            case 17:
                // Type 17 swaps the image for the sign's icon and building name.
                mapIcon.setVisibility(View.VISIBLE);
                buildingNameText.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.GONE);

                // Builds a rounded background from the sign's colour string.
                GradientDrawable drawable1 = new GradientDrawable();

                if (mData != null && mData.sign != null) {
                    SignBean signBean = mData.sign;
                    // parseColor throws on a colour it cannot parse; the catch keeps binding
                    // going, but the 10dp corner radius set after it is skipped in that case.
                    try {
                        drawable1.setColor(ColorStateList.valueOf(Color.parseColor(signBean.getBgColor())));
                        drawable1.setCornerRadius(ContextKtxKt.dp(context, 10F));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The drawable is set as the background even when parsing failed; the icon and
                    // building name still load. Without a sign all three are left as reset.
                    rightMsgLayout.setBackground(drawable1);
                    ImageLoadUtils.loadUrl(mapIcon, signBean.getSignIcon());
                    buildingNameText.setText(signBean.getBuilding() != null ? signBean.getBuilding().getName() : null);
                }
                break;
            default:
                // Only display feeds that isSupportedFeed accepts for this stpl and msgType get a
                // preview chosen from stpl. Anything else falls through to the deleted or generic
                // drawable at the end.
                if (mData.displayFeed != null && FeedBeanUtils.isSupportedFeed(mData.displayFeed.stpl, mData.msgType)) {
                    // A displayStatus of 0 wins over every stpl check below.
                    if (mData.displayFeed != null && mData.displayFeed.displayStatus == 0) {
                        // 只在被删除的时候才处理，否则显示缩略图
                        ImageLoadUtils.loadResource(rightImage, R.drawable.img_deleted_normal);
                    } else if (mData.displayFeed != null && mData.displayFeed.stpl == 4) {
                        // stpl 4 and 9 get fixed drawables without looking at pictures.
                        ImageLoadUtils.loadResource(rightImage, R.drawable.img_text_normal);
                    } else if (mData.displayFeed != null && mData.displayFeed.stpl == 9) {
                        ImageLoadUtils.loadResource(rightImage, R.drawable.img_soundrecording_normal);
                    } else if (!(mData.displayFeed != null && (mData.displayFeed.stpl == 3 || mData.displayFeed.stpl == 7))) {
                        // stpl 10 shows a rounded 20px cover, a record icon and a building name.
                        // The cover comes from story when present and otherwise from the first
                        // display-feed picture's bp.
                        if (mData != null && mData.displayFeed != null && mData.displayFeed.stpl == 10) {

                            // Re-shows the map icon that the reset hid, now at 24dp instead of
                            // 32dp.
                            mapIcon.setVisibility(View.VISIBLE);
                            buildingNameText.setVisibility(View.VISIBLE);
                            mapIcon.getLayoutParams().height = ContextKtxKt.dp(context, 24f);
                            mapIcon.getLayoutParams().width = ContextKtxKt.dp(context, 24f);
                            if (mData != null && mData.story != null) {
                                ImageLoadUtils.loadRoundUrl(rightImage, mData.story.getCoverPicUrl(), 20);
                                mapIcon.setImageResource(R.drawable.ic_record_big_normal);
                                buildingNameText.setText(mData != null && mData.story != null && mData.story.getBuilding() != null ? mData.story.getBuilding().getName() : null);
                            } else if (mData != null && mData.displayFeed != null) {
                                // Without a story the cover, the name and the building all come
                                // from the display feed.
                                ImageLoadUtils.loadRoundUrl(rightImage, mData.displayFeed.pics != null && !mData.displayFeed.pics.isEmpty() && mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).bp : null, 20);
                                mapIcon.setImageResource(R.drawable.ic_record_big_normal);
                                buildingNameText.setText(mData.displayFeed.building != null ? mData.displayFeed.building.getName() : null);
                            }
                        } else if (mData != null && mData.displayFeed != null && mData.displayFeed.stpl == 15) {
                            // stpl 15 prefers tp, then bp, and falls back to the text drawable
                            // when there are no pictures.
                            if (mData.displayFeed.pics != null && !mData.displayFeed.pics.isEmpty()) {
                                // 只在非被删除的时候处理
                                String picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).tp : null;
                                // The value is only re-read here, so an empty tp sends the bp into
                                // the load.
                                if (!TextUtils.isEmpty(picUrl)) {
                                    picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).tp : null;
                                    ImageLoadUtils.loadUrl(rightImage, picUrl);
                                } else {
                                    picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).bp : null;
                                    ImageLoadUtils.loadUrl(rightImage, picUrl);
                                }
                            } else {
                                // 无图片，显示默认
                                ImageLoadUtils.loadResource(rightImage, R.drawable.img_text_normal);
                            }
                        } else if (mData != null && mData.displayFeed != null && mData.displayFeed.stpl == 2) {
                            // stpl 2 shows a video tag and prefers tp, then bp, of the first
                            // picture.
                            feedTypeText.setVisibility(View.VISIBLE);
                            feedTypeText.setText(StringUtil2.getStringRes(R.string.msg_feed_item_video));
                            String videoPics;
                            if (mData != null && mData.displayFeed != null && mData.displayFeed.pics != null && !mData.displayFeed.pics.isEmpty()) {
                                MediaFileBean pics = mData.displayFeed.pics.get(0);
                                videoPics = pics != null ? pics.tp : null;
                            } else {
                                videoPics = null;
                            }
                            if (!TextUtils.isEmpty(videoPics)) {
                                String picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).tp : null;
                                ImageLoadUtils.loadUrl(rightImage, picUrl);
                            } else {
                                // Falls back to bp; an empty list gives null.
                                String picUrl = mData.displayFeed.pics != null && !mData.displayFeed.pics.isEmpty() && mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).bp : null;
                                ImageLoadUtils.loadUrl(rightImage, picUrl);
                            }
                        } else if (mData.displayFeed.pics != null && mData.displayFeed.pics.size() > 0) {
                            String picUrl;
                            // A GIF first picture prefers cp; when cp is empty it falls back to
                            // rp.
                            if (mData.displayFeed != null && mData.displayFeed.pics != null && mData.displayFeed.pics.get(0) != null && mData.displayFeed.pics.get(0).isGif()) {
                                picUrl = mData.displayFeed != null && mData.displayFeed.pics != null && mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).cp : null;
                                if (TextUtils.isEmpty(picUrl)) {
                                    int bigWidth = mData.displayFeed != null && mData.displayFeed.pics != null && mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).bw : 0;
                                    // When getZoomParam returns non-null, every "pic" in rp is
                                    // replaced with it: rp "a/pic/b" with zoom "Z" becomes
                                    // "a/Z/b". A null rp then gives "". A null zoom keeps rp as
                                    // is.
                                    String zoomUrl = FeedBeanUtils.getZoomParam(bigWidth);
                                    picUrl = mData.displayFeed != null && mData.displayFeed.pics != null && mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).rp : null;
                                    if (zoomUrl != null) {
                                        String rawPic = mData.displayFeed != null && mData.displayFeed.pics != null && mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).rp : null;
                                        picUrl = rawPic != null ? rawPic.replace("pic", zoomUrl) : "";
                                    }
                                }
                                // Loads whichever GIF URL was chosen and labels it with the GIF
                                // tag.
                                ImageLoadUtils.loadUrl(rightImage, picUrl);
                                // 显示 gif 标识
                                feedTypeText.setVisibility(View.VISIBLE);
                                feedTypeText.setText(StringUtil2.getStringRes(R.string.circle_gif));
                            } else {
                                // A non-GIF picture prefers tp, then bp.
                                picUrl = mData.displayFeed != null && mData.displayFeed.pics != null && mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).tp : null;
                                if (!TextUtils.isEmpty(picUrl)) {
                                    picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).tp : null;
                                    ImageLoadUtils.loadUrl(rightImage, picUrl);
                                } else {
                                    picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).bp : null;
                                    ImageLoadUtils.loadUrl(rightImage, picUrl);
                                }
                            }
                        }
                    } else if (mData.displayFeed.pics != null && !mData.displayFeed.pics.isEmpty()) {
                        // 链接类型feed，只在非被删除的时候处理
                        String picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).tp : null;
                        // For stpl 3 and 7, tp or else bp loads with the link drawable as
                        // placeholder.
                        if (!TextUtils.isEmpty(picUrl)) {
                            picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).tp : null;
                            ImageLoadUtils.loadUrlWithPlaceholder(rightImage, picUrl, R.drawable.img_link_normal);
                        } else {
                            picUrl = mData.displayFeed.pics.get(0) != null ? mData.displayFeed.pics.get(0).bp : null;
                            ImageLoadUtils.loadUrlWithPlaceholder(rightImage, picUrl, R.drawable.img_link_normal);
                        }
                    } else {
                        // Link feeds without pictures show only the link drawable.
                        ImageLoadUtils.loadResource(rightImage, R.drawable.img_link_normal);
                    }
                } else if (mData.status == 0) {
                    ImageLoadUtils.loadResource(rightImage, R.drawable.img_deleted_normal);
                } else {
                    ImageLoadUtils.loadResource(rightImage, R.drawable.bg_suoluetu2_normal);
                }
                break;
        }
    }


}
