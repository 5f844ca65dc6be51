package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.EmojiTextViewNoClip;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.core.RecyclerViewBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;

/**
 * Adapter for the chat message list. This one instance is the click, long-click, touch and
 * popup-item listener for every row, so the views in each row carry the message they show as a
 * tag.
 */
public class ChatListAdapter extends RecyclerViewBaseAdapter<ChatMessageBean> implements View.OnClickListener, View.OnLongClickListener, BaseListPopupWindow.OnPopWindowDataItemClickListener, View.OnTouchListener {
    private ChatConversationBean chatConversationBean;
    private ChatUserDataManager userDataManager;
    private String mAvatar;

    /**
     * Holder with nothing to bind: its layout does not depend on the message.
     */
    public class ChatItemViewForLine extends BaseViewHolder<ChatMessageBean> {
        /**
         * Each holder declares its own view type number; the holders here use 11 to 15, and a new
         * one must not reuse them.
         */
        private static final int VIEW_TYPE = 15;

        public ChatItemViewForLine(View rootView) {
            super(rootView);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
        }
    }

    /**
     * Holder for an H5 card sent by the current user. The avatar always comes from mAvatar, with
     * no lookup by sender.
     */
    public class ChatItemViewForMyH5 extends BaseViewHolder<ChatMessageBean> {
        private static final int VIEW_TYPE = 14;

        /**
         * Field initializers run right after the superclass constructor, so these lookups happen
         * once per holder, after super(rootView).
         */
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);

        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
        View layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_h5_content);

        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_h5_avatar);
        EmojiTextView emojiViewTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_h5_title);
        EmojiTextView emojiViewContent = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_h5_content);
        ImageView imgViewIcon = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_h5);

        ImageView imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_h5_fail);
        ProgressBar proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_h5_loading);

        public ChatItemViewForMyH5(View rootView) {
            super(rootView);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);


            // The bubble background is built from a light and a night drawable pair.
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable
                            .icon_bubble_my_long_message_white_light, R.drawable.icon_bubble_my_long_message_white_night,
                    true));
            imgViewIcon.setOnClickListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            // A null message leaves the recycled views exactly as the previous binding left them.
            if (data != null) {
                String showtime = getShowTime(data);
                txtViewTime.setText(showtime);
                // An empty time string hides the time row instead of leaving a blank gap.
                txtViewTime.setVisibility(TextUtils.isEmpty(showtime) ? View.GONE : View.VISIBLE);

                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                // Records on the message the same avatar that was just shown.
                data.userAvatar = mAvatar;

                if (data.cardBean != null) {
                    emojiViewTitle.setText(data.cardBean.h5Title);
                    emojiViewContent.setText(data.cardBean.h5Content);
                    // An empty image URL hides the icon, so a recycled row does not show an old
                    // picture.
                    if (!TextUtils.isEmpty(data.cardBean.h5ImgUrl)) {
                        imgViewIcon.setVisibility(View.VISIBLE);
                        if (imgViewIcon.getTag() == null || !imgViewIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                            Glide.with(mContext).load(TextUtils.isEmpty(data.cardBean.h5ImgUrl) ? "" : data.cardBean.h5ImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                        }
                    } else {
                        imgViewIcon.setVisibility(View.GONE);
                    }

                }
                // The mark is hidden first, so status 2 and unlisted statuses leave it hidden,
                // whatever the previous row showed.
                txtViewMark.setVisibility(View.GONE);
                switch (data.status) {
                    // Status 3 shows the fail icon and the message's own mark text, if it has any.
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);

                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);

                        break;
                    // Status 2 shows only the progress bar.
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    // Status 1 looks up the sender in the cache; a missing entry passes a null
                    // name to getStatusShow.
                    case 1:

                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);

                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        // falls through to hide the progress and fail indicators
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                }
                // Tags are set last, once binding is done. Each clickable child gets the current
                // message under the same key, because the shared listener cannot otherwise tell
                // which row it is on.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewIcon.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    /**
     * Holder with nothing to bind: its layout does not depend on the message.
     */
    public class ChatItemViewForDelete extends BaseViewHolder<ChatMessageBean> {
        private static final int VIEW_TYPE = 13;

        public ChatItemViewForDelete(View rootView) {
            super(rootView);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
        }
    }

    /**
     * Holder for a feed card sent by another user. The name row and the avatar come from the
     * sender's cached user data.
     */
    public class ChatItemViewForOtherFeed extends BaseViewHolder<ChatMessageBean> {
        private static final int VIEW_TYPE = 12;

        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
        EmojiTextView txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_feed_name);
        View layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_feed_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_feed_avatar);
        EmojiTextView emojiViewTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_feed_title);
        EmojiTextViewNoClip emojiViewContent = (EmojiTextViewNoClip) findViewById(R.id.newchat_emojiView_listitem_other_feed_content);
        ImageView imgViewIcon = (ImageView) findViewById(R.id.newchat_imgView_listitem_other_feed);
        ImageView imgViewVideo = (ImageView) findViewById(R.id.newchat_imgView_listitem_other_feed_video);

        public ChatItemViewForOtherFeed(View rootView) {
            super(rootView);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light,
                    R.drawable.icon_friend_bubble_night, true));
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
            imgViewIcon.setOnClickListener(ChatListAdapter.this);
        }

        /**
         * If the title takes two or more lines, the content is cut to one line. Otherwise the
         * content gets up to two lines with an ellipsis at the end. Needs the title to be laid
         * out, or its line count reads 0.
         */
        public void changeTitleContentLine(EmojiTextView emojiViewTitle, EmojiTextViewNoClip emojiViewContent) {
            if (emojiViewTitle.getLineCount() >= 2) {
                emojiViewContent.setSingleLine(true);
            } else {
                emojiViewContent.setSingleLine(false);
                emojiViewContent.setMaxLines(2);
                emojiViewContent.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showtime = getShowTime(data);
                txtViewTime.setText(showtime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showtime) ? View.GONE : View.VISIBLE);

                ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                // With no cached sender, both the avatar and the stored userAvatar are set to an
                // empty string.
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, chatUserBean == null ? "" : chatUserBean.avatar);
                data.userAvatar = chatUserBean == null ? "" : chatUserBean.avatar;

                // Name order: the group nickname for this sender, then the cached user name, then
                // a fixed fallback string when the sender is not cached.
                txtViewName.setText(chatUserBean == null ? "\u641c\u72d0\u7f51\u53cb" : (chatConversationBean.groupUserNicknames.get(data.fromId) == null ? chatUserBean.userName : chatConversationBean.groupUserNicknames.get(data.fromId)));
                // The sender name shows only in group conversations.
                txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);

                if (data.feedBean != null) {
                    emojiViewTitle.setText(data.feedBean.h5Title);
                    emojiViewContent.setText(data.feedBean.h5Content);

                    // Line count is only known after layout, so defer until the title has been laid out
                    if (emojiViewTitle.getLayout() == null) {
                        emojiViewTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                changeTitleContentLine(emojiViewTitle, emojiViewContent);
                            }
                        });
                    } else {
                        changeTitleContentLine(emojiViewTitle, emojiViewContent);
                    }
                    imgViewIcon.setVisibility(View.VISIBLE);
                    // Before layout the title reports 0 lines, so this sets multi-line, and the
                    // posted check above corrects it once layout is done.
                    emojiViewContent.setSingleLine(emojiViewTitle.getLineCount() >= 2 ? true : false);

                    if (imgViewIcon.getTag() == null || !imgViewIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // Feed type "14" uses a different error drawable from every other feed
                        // type.
                        if (String.valueOf(14).equals(data.feedBean.feedType)) {
                            Glide.with(mContext).load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl).asBitmap().error(R.drawable.newchat_ic_feed_live_img_default_big).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewIcon);
                        } else {
                            Glide.with(mContext).load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl).asBitmap().error(R.drawable.newchat_ic_feed_img_default).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewIcon);

                        }
                    }
                    // The video overlay follows showVideoImg() on every bind, so a recycled row
                    // loses a stale overlay.
                    imgViewVideo.setVisibility(data.feedBean.showVideoImg() ? View.VISIBLE : View.GONE);
                }

                // This holder has no fail or progress views: the status text is worked out and
                // shown for every status.
                String showText;
                if (chatUserBean != null) {
                    showText = data.getStatusShow(chatUserBean.userName);
                } else {
                    showText = data.getStatusShow(null);
                }
                txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);

                // Tags are set last so the shared listener sees the message now bound to this row.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewIcon.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    /**
     * Holder for a feed card sent by the current user. The avatar always comes from mAvatar.
     */
    public class ChatItemViewForMyFeed extends BaseViewHolder<ChatMessageBean> {
        private static final int VIEW_TYPE = 11;

        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);

        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
        View layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_feed_content);

        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_feed_avatar);
        EmojiTextView emojiViewTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_feed_title);
        EmojiTextViewNoClip emojiViewContent = (EmojiTextViewNoClip) findViewById(R.id.newchat_emojiView_listitem_my_feed_content);
        ImageView imgViewIcon = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_feed);

        ImageView imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_feed_fail);
        ProgressBar proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_feed_loading);
        ImageView imgViewVideo = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_feed_video);

        public ChatItemViewForMyFeed(View rootView) {
            super(rootView);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);

            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable
                            .icon_bubble_my_long_message_white_light, R.drawable.icon_bubble_my_long_message_white_night,
                    true));
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
            imgViewIcon.setOnClickListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);

        }

        /**
         * Same rule as in the other feed holder: a title of two or more lines gives single-line
         * content, otherwise up to two lines ending in an ellipsis.
         */
        public void changeTitleContentLine(EmojiTextView emojiViewTitle, EmojiTextViewNoClip emojiViewContent) {
            if (emojiViewTitle.getLineCount() >= 2) {
                emojiViewContent.setSingleLine(true);
            } else {
                emojiViewContent.setSingleLine(false);
                emojiViewContent.setMaxLines(2);
                emojiViewContent.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showtime = getShowTime(data);
                txtViewTime.setText(showtime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showtime) ? View.GONE : View.VISIBLE);

                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                data.userAvatar = mAvatar;

                if (data.feedBean != null) {
                    emojiViewTitle.setText(data.feedBean.h5Title);
                    emojiViewContent.setText(data.feedBean.h5Content);

                    // Line count is only known after layout, so defer until the title has been laid out
                    if (emojiViewTitle.getLayout() == null) {
                        emojiViewTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                changeTitleContentLine(emojiViewTitle, emojiViewContent);
                            }
                        });
                    } else {
                        changeTitleContentLine(emojiViewTitle, emojiViewContent);
                    }

                    // Diary-type feeds hide the icon; all other types show it.
                    if (data.feedBean.isDiaryType()) {
                        imgViewIcon.setVisibility(View.GONE);
                    } else {
                        imgViewIcon.setVisibility(View.VISIBLE);
                    }

                    if (imgViewIcon.getTag() == null || !imgViewIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // Feed type "14" uses a different error drawable from every other feed
                        // type.
                        if (String.valueOf(14).equals(data.feedBean.feedType)) {
                            Glide.with(mContext).load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl).asBitmap().error(R.drawable.newchat_ic_feed_live_img_default_big).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                        } else {
                            Glide.with(mContext).load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl).asBitmap().error(R.drawable.newchat_ic_feed_img_default).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                        }
                    }
                    imgViewVideo.setVisibility(data.feedBean.showVideoImg() ? View.VISIBLE : View.GONE);
                }
                // The mark is hidden first, so status 2 and unlisted statuses leave it hidden
                // after recycling.
                txtViewMark.setVisibility(View.GONE);
                switch (data.status) {
                    // Status 3 shows the fail icon and the message's own mark text, if it has any.
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);

                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);

                        break;
                    // Status 2 shows only the progress bar.
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    // Status 1 looks up the sender in the cache; a missing entry passes a null
                    // name to getStatusShow.
                    case 1:
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);

                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        // falls through to hide the progress and fail indicators
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                }
                // Tags are set last; imgViewFail is tagged too, since it is clickable in this
                // holder.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewIcon.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }
}
