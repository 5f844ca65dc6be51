/*
 * Binds one MessageNoticeBean to a row of the message list. The constructor inflates the row
 * layout and initViews looks up every child view once. Each bindData call then runs three steps in
 * order: bindHeader (avatar, title, time and their constraints), bindRightImage (the right-hand
 * thumbnail or sign panel) and updateContent (the text, attached picture, quoted reference and
 * deleted notice). Each step first resets the visibility, listeners, images and margins it
 * controls, and only then applies the branch for data.msgType. This matters because the holder is
 * reused for different beans. Click handling ends in openProfile or CircleRouter.route, and the
 * unread counts for the batch rows come from MqttDataManager.
 */
package hy.sohu.com.app.message.view.adapter.viewholders;

import unnamed.FeedBeanUtils;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyMultiAvatarView;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.app.message.bean.HeadBean;
import hy.sohu.com.app.message.bean.PicsBean;
import unnamed.TextLinkUtil;
import unnamed.StringUtil2;
import unnamed.TimeUtils;
import unnamed.Logger2;
import unnamed.CollectionUtil;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import unnamed.SpanTouchListener;
import unnamed.LinkSpan;
import unnamed.CircleRouter;
import unnamed.MqttDataManager;
import unnamed.TextFormatUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.timeline.bean.ActionStr;

/**
 * 消息列表 ViewHolder
 */
public final class MessageViewHolder extends HyBaseViewHolder<MessageNoticeBean> {
    /**
     * Context taken from the inflater. It is used for resources, dp conversion, color lookups and
     * routing. requireNonNull makes construction fail at once if the inflater has no context.
     */
    public Context mContext;
    public View mDivider; //分割线
    public RelativeLayout mHistoryDivider; //历史记录分割线
    public EmojiTextView mTitle, mContent; //标题,内容
    public ImageView mIvQuickComment;
    public HySignTypeImageView mRightImg, mCommentPic;
    public EmojiTextView mTvCommentTo;  //评论显示
    public TextView mTitleType, mTime;
    public ImageView mImgMapIcon;
    public ChatRedPointView mHyMsgRedPoint; //消息条数
    public TextView mTvCommentToPicType,mTvFeedType;  //类型显示
    public TextView mDeleteTv, mTvBuildingName;
    public RelativeLayout mRlRightMsg;
    public FrameLayout mDeleteView;
    public HyAvatarView mMessageAvater;
    public ConstraintLayout mContentLayout; //内容显示区域
    public HyMultiAvatarView mMultiAvatar;

    /**
     * Width in pixels left for the content column. It is the screen width minus two 14dp side
     * paddings, a 70dp column and a 12dp gap, and it is computed once in the constructor.
     */
    public int mContentMaxWidth;

    /**
     * Inflates resourceId with attachToRoot false and passes the root on to the base class, so the
     * parent can add and place the row itself. The layout must contain every id that initViews
     * looks up.
     */
    public MessageViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup root, int resourceId) {
        super(inflater.inflate(resourceId, root, false), root);
        mContext = Objects.requireNonNull(inflater.getContext());
        // Worked example: on a 1080px-wide screen where dp2px gives 42, 210 and 36 for 14, 70 and
        // 12, the result is 1080 - 84 - 210 - 36 = 750px.
        mContentMaxWidth = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 14) * 2 - DensityUtils.dp2px(mContext, 70) - DensityUtils.dp2px(mContext, 12);
        // Runs after super has set itemView, because every lookup in initViews goes through
        // itemView.
        initViews();
    }

    /**
     * Each lookup is wrapped in requireNonNull. A layout that lacks any of these ids therefore
     * fails with a NullPointerException while the holder is being built, not later during a bind.
     */
    public void initViews() {
        mRightImg = Objects.requireNonNull(itemView.findViewById(R.id.iv_msg));
        mTitle = Objects.requireNonNull(itemView.findViewById(R.id.tv_msg_title));
        mTime = Objects.requireNonNull(itemView.findViewById(R.id.tv_msg_time));
        mContent = Objects.requireNonNull(itemView.findViewById(R.id.tv_msg_content));
        mDeleteView = Objects.requireNonNull(itemView.findViewById(R.id.fl_msg_delitem));
        mDeleteTv = Objects.requireNonNull(itemView.findViewById(R.id.tv_msg_deleted));
        mDivider = Objects.requireNonNull(itemView.findViewById(R.id.msg_divider));
        mHistoryDivider = Objects.requireNonNull(itemView.findViewById(R.id.rl_msg_history));
        mTitleType = Objects.requireNonNull(itemView.findViewById(R.id.tv_msg_title_type));
        mRlRightMsg = Objects.requireNonNull(itemView.findViewById(R.id.rl_right_msg));
        mImgMapIcon = Objects.requireNonNull(itemView.findViewById(R.id.img_map_icon));
        mTvBuildingName = Objects.requireNonNull(itemView.findViewById(R.id.tv_building_name));
        mTvFeedType = Objects.requireNonNull(itemView.findViewById(R.id.tv_feed_type));
        mCommentPic = Objects.requireNonNull(itemView.findViewById(R.id.iv_comment_pic));
        mContentLayout = Objects.requireNonNull(itemView.findViewById(R.id.ll_content));
        mTvCommentTo = Objects.requireNonNull(itemView.findViewById(R.id.tv_msg_content_to));
        mMessageAvater = Objects.requireNonNull(itemView.findViewById(R.id.feed_item_avatar));
        mMultiAvatar = Objects.requireNonNull(itemView.findViewById(R.id.multi_avatar));
        mHyMsgRedPoint = Objects.requireNonNull(itemView.findViewById(R.id.tv_hy_msg_number));
        mIvQuickComment = Objects.requireNonNull(itemView.findViewById(R.id.iv_qick_comment));
        mTvCommentToPicType = Objects.requireNonNull(itemView.findViewById(R.id.tv_comment_to_pic_type));
        // An Android View becomes clickable when setOnClickListener is called, even with a null
        // listener. The history divider therefore takes taps itself and does not pass them to the
        // row behind it.
        mHistoryDivider.setOnClickListener(null);
        // Adds no extra spacing and uses a 1.2 line-height multiplier for the content text, which
        // can show up to two lines.
        mContent.setLineSpacing(0, 1.2f);
    }

    /**
     * With a null bean nothing is reset, so the views keep whatever the last bind left in them.
     * Otherwise the header, right image and content are bound one after another, and each step
     * reads the same data field.
     */
    @Override
    public void bindData() {
        if (data == null) {
            return;
        }
        bindHeader(); //绑定头部信息
        bindRightImage(); //绑定右侧图片
        updateContent(); //绑定内容
    }

    /**
     * Sets both dividers from the row position and then hands the bean to setData from the base
     * class. Example with mTotalCount 10 and mTotalHistoryCount 4: rows 3 and 9 hide the bottom
     * divider, and row 4 shows the history divider. When mTotalHistoryCount is 0 the history
     * divider stays hidden, and only the last row loses its divider.
     */
    public void updateDividers(@NotNull MessageNoticeBean data, int itemPosition, int mTotalCount, int mTotalHistoryCount) {
        if (itemPosition == mTotalCount - 1 || itemPosition == mTotalHistoryCount - 1) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
        if (mTotalHistoryCount != 0 && mTotalHistoryCount == itemPosition) {
            mHistoryDivider.setVisibility(View.VISIBLE);
        } else {
            mHistoryDivider.setVisibility(View.GONE);
        }
        setData(data);
    }

    /**
     * Starts from the single-avatar layout, with the type label visible, no click listeners and no
     * red point. Only then does the msgType branch change these, so a reused row does not keep
     * another type's header.
     */
    public void bindHeader() {

        mMessageAvater.setVisibility(View.VISIBLE);
        mMultiAvatar.setVisibility(View.GONE);
        mTitleType.setVisibility(View.VISIBLE);

        mMessageAvater.setOnClickListener(null);
        mMultiAvatar.setOnClickListener(null);
        mTitle.setOnClickListener(null);
        mHyMsgRedPoint.setVisibility(View.GONE);

        // 设置系统消息类别名
        mTitleType.setText(data.msgDesc);

        // The time goes just after the category label, on the same row. horizontalBias 0 holds it
        // at the left of the span that runs up to the content area's right edge. Types 23 and 25
        // rewrite these constraints further down.
        mTime.setText(TimeUtils.formatTime(data.timestamp));
        ConstraintLayout.LayoutParams timeLayoutParams = (ConstraintLayout.LayoutParams) mTime.getLayoutParams();
        timeLayoutParams.topToTop = R.id.tv_msg_title_type;
        timeLayoutParams.leftToRight = R.id.tv_msg_title_type;
        timeLayoutParams.bottomToBottom = R.id.tv_msg_title_type;
        timeLayoutParams.rightToRight = R.id.ll_content;
        timeLayoutParams.horizontalBias = 0;

        //设置内容部分靠上
        ConstraintLayout.LayoutParams contentLayoutParams = (ConstraintLayout.LayoutParams) mContent.getLayoutParams();
        // Content starts below the category label by default. The 23 and 25 branch moves it to
        // start below the title, because that branch hides the label.
        contentLayoutParams.topToBottom = R.id.tv_msg_title_type;
        // The branch chosen by msgType decides the title color, the avatar and what a tap does.
        // Types 3 and 29 support several actors, 7 routes by jump URL, 16 has no tap action, 23
        // and 25 show an unread count, and every other type opens the first actor's profile.
        switch (data.msgType) {
            case 3:
            case 29: {
                // With exactly one actor, the title and the single avatar show that actor, and
                // both open the actor's profile. With more than one, the title becomes linked
                // names and the multi-avatar view takes the picture URLs. The break sits inside
                // the non-empty check, so a missing or empty actor list falls through to the
                // default user name below.
                if (data != null && data.headInfo != null && data.headInfo.getActors() != null) {
                    List<HeadBean> actorInfos = data.headInfo.getActors();
                    if (actorInfos != null && !actorInfos.isEmpty()) {
                        if (actorInfos.size() == 1) {
                            mTitle.setTextColor(mContext.getResources().getColor(R.color.Blk_1));
                            actorInfos.get(0).getName();
                            mTitle.setText(actorInfos.get(0).getName());
                            GlideUtils.loadImage(mMessageAvater, actorInfos.get(0).getPicUrl());

                            mMessageAvater.setOnClickListener((v) -> {
                                onAvatarProfileClick(actorInfos);
                            });

                            mTitle.setOnClickListener((v) -> {
                                onTitleProfileClick(actorInfos);
                            });
                        } else {
                            SpannableStringBuilder start = TextFormatUtils.joinHeadUserLinks(actorInfos, R.color.Blk_1);
                            mTitle.setText(start);
                            mMessageAvater.setVisibility(View.GONE);
                            mMultiAvatar.setVisibility(View.VISIBLE);
                            List<String> images = new ArrayList<>(actorInfos.size());
                            for (HeadBean actorInfo : actorInfos) {
                                images.add(actorInfo.getPicUrl());
                            }
                            // The full list of picture URLs is built, then passed through
                            // CollectionUtil.take with 5 before it reaches the multi-avatar view.
                            mMultiAvatar.setImageUrls(CollectionUtil.take(images, 5));

                            // Only a LinkSpan opens a profile, and other spans do nothing. A
                            // LinkSpan without a user id or name throws from requireNonNull.
                            mTitle.setOnTouchListener(new SpanTouchListener(span -> {
                                if (span instanceof LinkSpan) {
                                    LinkSpan mentionSpan = (LinkSpan) span;
                                    openProfile(Objects.requireNonNull(mentionSpan.id), Objects.requireNonNull(mentionSpan.name));
                                }
                            }, false));
                        }
                        break;
                    }
                }
                // 没有头部信息，默认使用用户名
                String anonymousUserName = mContext.getResources().getString(R.string.newchat_default_username);
                mTitle.setText(Objects.requireNonNull(anonymousUserName));
                break;
            }
            // The title is the ic_quanzi_1 string followed by the first actor's name, in Blu_2. A
            // tap on the title or the avatar goes to the actor's jump URL through CircleRouter
            // rather than to a profile. If the actor list is empty or its first entry is null,
            // nothing in the header is set here.
            case 7: {
                if (data != null && data.headInfo != null) {
                    List<HeadBean> actorInfos = data.headInfo.getActors();
                    if (actorInfos != null && !actorInfos.isEmpty()) {
                        HeadBean actor = actorInfos.get(0);
                        if (actor != null) {
                            mTitle.setTextColor(mContext.getResources().getColor(R.color.Blu_2));
                            mTitle.setText(StringUtil2.getString(R.string.ic_quanzi_1) + actor.getName());
                            GlideUtils.loadImage(mMessageAvater, actor.getPicUrl());
                            mTitle.setOnClickListener((v) -> {
                                onTitleJumpClick(actor);
                            });
                            mMessageAvater.setOnClickListener((v) -> {
                                onAvatarJumpClick(actor);
                            });
                        }
                    }
                }
                break;
            }
            // Same as the default branch but in Blu_2 and with no listeners. The listeners were
            // cleared at the top, so tapping the avatar or title of a type-16 row does nothing.
            case 16: {
                if (data != null && data.headInfo != null) {
                    List<HeadBean> actorInfos = data.headInfo.getActors();
                    if (actorInfos != null && !actorInfos.isEmpty()) {
                        HeadBean actor = actorInfos.get(0);
                        if (actor != null) {
                            mTitle.setTextColor(mContext.getResources().getColor(R.color.Blu_2));
                            mTitle.setText(actor.getName());
                            GlideUtils.loadImage(mMessageAvater, actor.getPicUrl());
                        }
                    }
                }
                break;
            }
            // These rows hide the category label and move the time onto the title line. Type 23
            // reads notificationMsgCount and type 25 reads errandMsgCount. Example: with a count
            // of 3 the red point shows 3 and the time is placed after it. With 0 the time follows
            // the title and the red point stays hidden from the reset above.
            case 23:
            case 25: {
                if (data != null && data.headInfo != null) {
                    List<HeadBean> actorInfos = data.headInfo.getActors();
                    if (actorInfos != null && !actorInfos.isEmpty()) {
                        HeadBean actor = actorInfos.get(0);
                        if (actor != null) {
                            mTitle.setTextColor(mContext.getResources().getColor(R.color.Blk_1));
                            mTitle.setText(actor.getName());
                            GlideUtils.loadImage(mMessageAvater, actor.getPicUrl());
                        }
                    }
                }

                mTitleType.setVisibility(View.GONE);
                int msgCount = 0;
                if (data.msgType == 23) {
                    msgCount = getNotificationMsgCount();
                } else {
                    msgCount = getErrandMsgCount();
                }

                timeLayoutParams.topToTop = R.id.tv_msg_title;
                if (msgCount > 0) {
                    timeLayoutParams.leftToRight = R.id.tv_hy_msg_number;
                } else {
                    timeLayoutParams.leftToRight = R.id.tv_msg_title;
                }
                timeLayoutParams.bottomToBottom = R.id.tv_msg_title;
                timeLayoutParams.rightToRight = R.id.ll_content;
                // Bias 1 pushes the time to the right end of its span. The default layout uses 0,
                // which holds it on the left.
                timeLayoutParams.horizontalBias = 1;

                contentLayoutParams.topToBottom = R.id.tv_msg_title;

                if (msgCount > 0) {
                    mHyMsgRedPoint.setVisibility(View.VISIBLE);
                    mHyMsgRedPoint.setShowCount(msgCount);
                }
                break;
            }
            // Every other type shows the first actor's name in Blk_1 and loads the actor's avatar.
            // A tap on either one calls openProfile with that actor's id and name.
            default: {
                if (data != null && data.headInfo != null) {
                    List<HeadBean> actorInfos = data.headInfo.getActors();
                    if (actorInfos != null && !actorInfos.isEmpty()) {
                        HeadBean actor = actorInfos.get(0);
                        if (actor != null) {
                            mTitle.setTextColor(mContext.getResources().getColor(R.color.Blk_1));
                            mTitle.setText(actor.getName());
                            GlideUtils.loadImage(mMessageAvater, actor.getPicUrl());
                            mTitle.setOnClickListener((v) -> {
                                onTitleNameClick(actor);
                            });
                            mMessageAvater.setOnClickListener((v) -> {
                                onAvatarNameClick(actor);
                            });
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Both avatar and title taps share this path. openProfile performs all the checks, so an actor
     * with an empty id or name opens nothing.
     */
    private void onAvatarNameClick(HeadBean actor) {
        openProfile(actor.getUserId(), actor.getName());
    }

    private void onTitleNameClick(HeadBean actor) {
        openProfile(actor.getUserId(), actor.getName());
    }

    /**
     * Uses only the first actor. The caller attaches this handler only when the list has exactly
     * one entry.
     */
    private void onTitleProfileClick(List<HeadBean> actors) {
        openProfile(actors.get(0).getUserId(), actors.get(0).getName());
    }

    private void onAvatarProfileClick(List<HeadBean> actors) {
        openProfile(actors.get(0).getUserId(), actors.get(0).getName());
    }

    /**
     * Routes by the actor's jump URL with a null third argument. This is the tap action for type-7
     * rows only.
     */
    private void onAvatarJumpClick(HeadBean actor) {
        CircleRouter.route(mContext, actor.getJumpUrl(), null);
    }

    private void onTitleJumpClick(HeadBean actor) {
        CircleRouter.route(mContext, actor.getJumpUrl(), null);
    }

    /**
     * Opens a profile only when the id and the name are both non-empty, the current bean is not
     * marked anonymous, and the id is not the same text as the newchat_default_username resource.
     * The title text is logged at error level on every call, including calls that open nothing.
     */
    public void openProfile(String userId, String userName) {
        Logger2.e("dev", "onProfileClick: " + mTitle.getText());
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
            // Only a set anonymous flag blocks the profile.
            if (data == null || !data.anonymous) {
                if (!userId.equals(mContext.getResources().getString(R.string.newchat_default_username))) {
                    CircleRouter.startProfile(mContext, 4, userId, userName, "");
                }
            }
        }
    }

    /**
     * 回话列表右边图片 ，如果有图片则显示，如果没有图片，无论回话列表右边的消息还是本地的都要显示默认img
     */
    public void bindRightImage() {
        // Resets the panel to its visible default before the msgType branch. Types 23 and 25 hide
        // the panel, and 17 shows the sign's icon and building on a colored background. Types 11
        // to 16 show the feed's first picture, and all other types choose by the feed's stpl.
        mRlRightMsg.setVisibility(View.VISIBLE);
        mRightImg.setVisibility(View.VISIBLE);
        mRlRightMsg.setBackground(null);
        GlideUtils.loadResImage(mRightImg, 0);
        mImgMapIcon.setVisibility(View.GONE);
        // Puts the map icon back to 32dp because the stpl-10 branch shrinks it to 24dp. Without
        // this, a reused row would keep the smaller size.
        mImgMapIcon.getLayoutParams().height = DensityUtils.dp2px(mContext, 32);
        mImgMapIcon.getLayoutParams().width = DensityUtils.dp2px(mContext, 32);
        mTvBuildingName.setVisibility(View.GONE);
        mTvFeedType.setVisibility(View.GONE);
        switch (data.msgType) {
            case 23:
            case 25:
                mRlRightMsg.setVisibility(View.GONE);
                break;
            // If the sign is null, the background stays null from the reset and no icon or
            // building name is set. If parseColor throws on a bad color string, the exception is
            // caught, and the corner-radius call after it is skipped too. The drawable is then set
            // with neither the color nor the rounding.
            case 17:
                mImgMapIcon.setVisibility(View.VISIBLE);
                mTvBuildingName.setVisibility(View.VISIBLE);
                mRightImg.setVisibility(View.GONE);
                GradientDrawable gd = new GradientDrawable();
                if (data != null && data.sign != null) {
                    try {
                        gd.setColor(ColorStateList.valueOf(Color.parseColor(data.sign.getBgColor())));
                        gd.setCornerRadius(DensityUtils.dp2px(mContext, 10));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mRlRightMsg.setBackground(gd);
                    GlideUtils.loadImage(mImgMapIcon, data.sign.getSignIcon());
                    mTvBuildingName.setText(data.sign.getBuilding() != null ? data.sign.getBuilding().getName() : null);
                }
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Activity types take the first picture's thumbnail tp, then its large image bp,
                // then the img_gettogether_normal drawable. Example: a first picture with an empty
                // tp and a non-empty bp shows bp. With no pictures at all, the drawable is shown.
                String tp = "";
                if (data != null && data.displayFeed != null && data.displayFeed.pics != null && !data.displayFeed.pics.isEmpty() && data.displayFeed.pics.get(0) != null) {
                    tp = data.displayFeed.pics.get(0).tp;
                }
                if (!TextUtils.isEmpty(tp)) {
                    GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).tp : null);
                } else {
                    String bp = "";
                    if (data != null && data.displayFeed != null && data.displayFeed.pics != null && !data.displayFeed.pics.isEmpty() && data.displayFeed.pics.get(0) != null) {
                        bp = data.displayFeed.pics.get(0).bp;
                    }
                    if (!TextUtils.isEmpty(bp)) {
                        //没有缩略图，但是有默认大图
                        GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).bp : null);
                    } else {
                        GlideUtils.loadResImage(mRightImg, R.drawable.img_gettogether_normal);
                    }
                }
                break;
            default:
                // A feed whose stpl is not compatible with msgType, or a missing feed, falls to
                // the status checks at the end. Inside, displayStatus 0 is tested first, so a
                // deleted feed shows the deleted image whatever its stpl. A compatible feed whose
                // stpl matches none of the cases and that has no pictures loads nothing, so the
                // reset image stays.
                if (data.displayFeed != null && FeedBeanUtils.isFeedTypeCompatible(data.displayFeed.stpl, data.msgType)) {
                    if (data.displayFeed != null && data.displayFeed.displayStatus == 0) {
                        GlideUtils.loadResImage(mRightImg, R.drawable.img_deleted_normal);
                    } else if (data.displayFeed != null && data.displayFeed.stpl == 4) {
                        GlideUtils.loadResImage(mRightImg, R.drawable.img_text_normal);
                    } else if (data.displayFeed != null && data.displayFeed.stpl == 9) {
                        GlideUtils.loadResImage(mRightImg, R.drawable.img_soundrecording_normal);
                    } else if (data.displayFeed != null && (data.displayFeed.stpl == 3 || data.displayFeed.stpl == 7)) {
                        // Link-style feeds (stpl 3 or 7) try the first picture's tp, then its bp,
                        // and pass img_link_normal as the extra drawable argument. Without
                        // pictures they load img_link_normal directly.
                        if (data.displayFeed.pics != null && !data.displayFeed.pics.isEmpty()) {
                            String tp3 = "";
                            if (data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null) {
                                tp3 = data.displayFeed.pics.get(0).tp;
                            }
                            if (!TextUtils.isEmpty(tp3)) {
                                //有缩略图
                                GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).tp : null, R.drawable.img_link_normal);
                            } else {
                                //没有缩略图
                                GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).bp : null, R.drawable.img_link_normal);
                            }
                        } else {
                            GlideUtils.loadResImage(mRightImg, R.drawable.img_link_normal);
                        }
                    } else if (data.displayFeed != null && data.displayFeed.stpl == 10) {
                        // Type 10 feeds use the smaller 24dp record icon and a rounded image with
                        // radius 20. The story's cover and building are preferred, and the feed's
                        // first picture bp and building are used only when there is no story.
                        mImgMapIcon.setVisibility(View.VISIBLE);
                        mTvBuildingName.setVisibility(View.VISIBLE);
                        mImgMapIcon.getLayoutParams().height = DensityUtils.dp2px(mContext, 24);
                        mImgMapIcon.getLayoutParams().width = DensityUtils.dp2px(mContext, 24);
                        if (data.story != null) {
                            GlideUtils.loadRoundedImage(mRightImg, data != null && data.story != null ? data.story.getCoverPicUrl() : null, 20);
                            mImgMapIcon.setImageResource(R.drawable.ic_record_big_normal);
                            mTvBuildingName.setText(data.story.getBuilding() != null ? data.story.getBuilding().getName() : null);
                        } else if (data.displayFeed != null) {
                            GlideUtils.loadRoundedImage(mRightImg, data.displayFeed.pics != null && !data.displayFeed.pics.isEmpty() && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).bp : null, 20);
                            mImgMapIcon.setImageResource(R.drawable.ic_record_big_normal);
                            mTvBuildingName.setText(data.displayFeed.building != null ? data.displayFeed.building.getName() : null);
                        }
                    } else if (data.displayFeed != null && data.displayFeed.stpl==15){
                        if (data.displayFeed.pics != null && !data.displayFeed.pics.isEmpty()) {
                            String bp2 = "";
                            if (data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null) {
                                bp2 = data.displayFeed.pics.get(0).tp;
                            }
                            if (!TextUtils.isEmpty(bp2)) {
                                //有缩略图
                                GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).tp : null);
                            } else {
                                //没有缩略图
                                GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).bp : null);
                            }
                        } else {
                            GlideUtils.loadResImage(mRightImg, R.drawable.img_text_normal);
                        }
                    } else if (data.displayFeed != null && data.displayFeed.stpl == 2) {
                        // Video feeds add the video label and show the first picture's tp, or its
                        // bp when tp is empty.
                        mTvFeedType.setVisibility(View.VISIBLE);
                        mTvFeedType.setText(StringUtil2.getString(R.string.msg_feed_item_video));
                        String tp2 = "";
                        if (data != null && data.displayFeed != null && data.displayFeed.pics != null && !data.displayFeed.pics.isEmpty() && data.displayFeed.pics.get(0) != null) {
                            tp2 = data.displayFeed.pics.get(0).tp;
                        }
                        if (!TextUtils.isEmpty(tp2)) {
                            GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).tp : null);
                        } else {
                            GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && !data.displayFeed.pics.isEmpty() && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).bp : null);
                        }
                    } else if (data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.size() > 0) {
                        // The GIF label is set after the image load in both cases, whether cp or
                        // the rewritten rp is used.
                        if (data.displayFeed.pics.get(0) != null && data.displayFeed.pics.get(0).isGif()) {
                            String gif = "";
                            if (data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null) {
                                gif = data.displayFeed.pics.get(0).cp;
                            }
                            // For a GIF, cp is used when present. Otherwise rp is passed through
                            // String.replace with "pic" and the tag from getPicSizeTag(bw).
                            // With no tag, rp is used as is, and a null result becomes an empty
                            // string.
                            if (!TextUtils.isEmpty(gif)) {
                                GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).cp : null);
                            } else {
                                int bwC = data.displayFeed.pics.get(0).bw;
                                String rp = null;
                                String size = FeedBeanUtils.buildZoomUrl(bwC);
                                if (data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null) {
                                    rp = data.displayFeed.pics.get(0).rp;
                                }
                                // String.replace swaps every occurrence of "pic". For example, rp
                                // "x/pic/y.gif" with tag "t" becomes "x/t/y.gif", and a null rp
                                // gives an empty string rather than a null URL.
                                if (size != null) {
                                    rp = (data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null && data.displayFeed.pics.get(0).rp != null) ? data.displayFeed.pics.get(0).rp.replace("pic", size) : "";
                                    if (rp == null) {
                                        rp = "";
                                    }
                                }
                                GlideUtils.loadImage(mRightImg, rp);
                            }
                            mTvFeedType.setVisibility(View.VISIBLE);
                            mTvFeedType.setText(StringUtil2.getString(R.string.circle_gif));
                        } else {
                            // Non-GIF pictures show the thumbnail tp, or the large bp when tp is
                            // empty. The variable bp3 holds tp.
                            String bp3 = "";
                            if (data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null) {
                                bp3 = data.displayFeed.pics.get(0).tp;
                            }
                            if (!TextUtils.isEmpty(bp3)) {
                                //有缩略图
                                GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).tp : null);
                            } else {
                                //没有缩略图
                                GlideUtils.loadImage(mRightImg, data != null && data.displayFeed != null && data.displayFeed.pics != null && data.displayFeed.pics.get(0) != null ? data.displayFeed.pics.get(0).bp : null);
                            }
                        }
                    }
                } else if (data != null && data.status == 0) {//消息显示已被删除,右侧图片显示默认图片
                    // Without a compatible feed, a message with status 0 shows the deleted image,
                    // and any other status shows the generic bg_suoluetu2_normal thumbnail.
                    GlideUtils.loadResImage(mRightImg, R.drawable.img_deleted_normal);
                } else {
                    GlideUtils.loadResImage(mRightImg, R.drawable.bg_suoluetu2_normal);
                }
                break;
        }
    }

    /**
     * 回话列表内容，需要支持富文本，显示at用户
     */
    public void updateContent() {
        // Hides every optional content view and puts both top margins back to 4dp. Later steps
        // turn on only what the current bean needs, and they raise a margin to 8dp only when the
        // view above it is empty.
        mIvQuickComment.setVisibility(View.GONE);
        mCommentPic.setVisibility(View.GONE);
        mTvCommentToPicType.setVisibility(View.GONE);
        mTvCommentTo.setVisibility(View.GONE);
        mDeleteView.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams paramCommentPic = (ConstraintLayout.LayoutParams) mCommentPic.getLayoutParams();
        paramCommentPic.topMargin = DensityUtils.dp2px(mContext, 4);
        ConstraintLayout.LayoutParams paramCommentTo = (ConstraintLayout.LayoutParams) mTvCommentTo.getLayoutParams();
        paramCommentTo.topMargin = DensityUtils.dp2px(mContext, 4);
        mContent.setVisibility(View.VISIBLE);
        // Batch notice types show a single line. The content goes through parseActionString and
        // buildLinkedText, and toString turns the result into a plain String, so no span styling
        // reaches the view. A null content throws from requireNonNull.
        if (data.msgType == 23 || data.msgType == 25) {
            mContent.setMaxLines(1);//只显示一行文字
            ActionStr pc = TextLinkUtil.parseActionString(Objects.requireNonNull(data.content));
            mContent.setText(TextLinkUtil.buildLinkedText(pc).toString());
        } else {
            mContent.setMaxLines(2);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // At users or anchor indices send the content through TextFormatUtils.buildAtContent.
            // Otherwise non-empty content is used as is.
            if ((data != null && data.atUsers != null && data.atUsers.size() > 0) || (data != null && data.anchorIndices != null && data.anchorIndices.size() > 0)) {
                // The feed-text builder receives the content, the at-users and the anchor indices,
                // with false, 0 and Blu_1 as its remaining arguments. Its result is appended to
                // the empty builder.
                sb.append(TextFormatUtils.buildFeedText(data != null ? data.content : null, data != null ? data.atUsers : null, data != null ? data.anchorIndices : null, false, 0, R.color.Blu_1));
            } else if (!TextUtils.isEmpty(data != null ? data.content : null)) {
                // String.valueOf is reached only after the emptiness check, so content is
                // non-empty here and no "null" text is appended.
                sb.append(String.valueOf(data != null ? data.content : null));
            }
            mContent.setText(sb);
        }
        // A row whose text came out empty hides the content view, so the picture or reference line
        // moves up into its place.
        if (TextUtils.isEmpty(mContent.getText().toString()))
            mContent.setVisibility(View.GONE);

        // Only the first picture is shown. Type 10 uses the quick-comment image view. Other types
        // use the comment picture, add the GIF label when the picture is a GIF, and raise the
        // picture's top margin to 8dp when there is no text above it.
        if (data.pics != null && !data.pics.isEmpty()) {
            PicsBean pic = data.pics.get(0);
            if (data.msgType == 10) {
                mIvQuickComment.setVisibility(View.VISIBLE);
                mCommentPic.setVisibility(View.GONE);
                GlideUtils.loadImage(mIvQuickComment, pic.getUrl());
            } else {
                mIvQuickComment.setVisibility(View.GONE);
                mCommentPic.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mCommentPic, pic.getUrl());
                if (pic.isGif()) {
                    mTvCommentToPicType.setVisibility(View.VISIBLE);
                    mTvCommentToPicType.setText(StringUtil2.getString(R.string.circle_gif));
                }

                if (TextUtils.isEmpty(data.content)) {
                    int margintop = DensityUtils.dp2px(mContext, 8);
                    paramCommentPic.topMargin = margintop;
                }
            }
        }

        // The quoted reference text is shown whenever referenceInfo exists. Its margin grows from
        // 4dp to 8dp only when the bean has neither text nor pictures, which leaves the reference
        // as the first line of content.
        if (data.referenceInfo != null) {
            mTvCommentTo.setText(data.referenceInfo.getContent());
            mTvCommentTo.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.content) && (data.pics == null || data.pics.isEmpty())) {
                int margintop = DensityUtils.dp2px(mContext, 8);
                paramCommentTo.topMargin = margintop;
            }
        }
        // A deleted feed together with a deleted message replaces the content with a notice. Types
        // 11 to 16 use the activity-deleted text, type 10 hides the notice while the content stays
        // hidden, and other types use the generic deleted text. This check runs last, so it
        // overrides the content visibility set above.
        if (data.displayFeed != null && data != null && data.displayFeed.displayStatus == 0 && data != null && data.status == 0) {
            mDeleteView.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            switch (data.msgType) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    mDeleteTv.setText(mContext.getResources().getString(R.string.message_activity_content_deleted));
                    break;
                case 10:
                    mDeleteView.setVisibility(View.GONE);
                    break;
                default:
                    mDeleteTv.setText(mContext.getResources().getString(R.string.message_deleted));
                    break;
            }
        } else if (data != null && data.status == 0) {
            // Only the message itself is deleted here.
            mDeleteView.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            switch (data.msgType) {
                case 1:
                    // A type-1 message with no commentId uses the generic deleted text. With a
                    // commentId it uses the comment-deleted text.
                    if (TextUtils.isEmpty(data.commentId)) {
                        mDeleteTv.setText(mContext.getResources().getString(R.string.message_deleted));
                    } else {
                        mDeleteTv.setText(mContext.getResources().getString(R.string.message_comment_deleted));
                    }
                    break;
                case 2:
                    mDeleteTv.setText(mContext.getResources().getString(R.string.message_deleted));
                    break;
                // Types 21 and 22 show no notice, but their content stays hidden.
                case 21:
                case 22:
                    mDeleteView.setVisibility(View.GONE);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    mDeleteTv.setText(mContext.getResources().getString(R.string.message_activity_content_deleted));
                    break;
                default:
                    mDeleteTv.setText(mContext.getResources().getString(R.string.message_comment_deleted));
                    break;
            }
        }
    }

    /**
     * 获取批量通知数量
     */
    public int getNotificationMsgCount() {
        // Both counts are read from the message MqttDataManager holds for 10.
        return MqttDataManager.getMessageOrDefault(10).notificationMsgCount;
    }

    /**
     * Used for type-25 rows. It reads errandMsgCount from the same MqttDataManager record that
     * supplies the notification count.
     */
    public int getErrandMsgCount() {
        return MqttDataManager.getMessageOrDefault(10).errandMsgCount;
    }
}
