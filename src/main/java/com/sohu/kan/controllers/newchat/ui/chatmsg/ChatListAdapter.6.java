package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatNetInit;
import com.sohu.kan.controllers.newchat.core.RecyclerViewBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.widget.HttpGifEmojiTextView;

/**
 * Binds chat message rows and acts as the single click, long-click, touch and popup listener for
 * every row view. Handlers identify the message through the newchat_tag_list_data tag.
 */
public class ChatListAdapter
        extends RecyclerViewBaseAdapter<ChatMessageBean>
        implements View.OnClickListener, View.OnLongClickListener, BaseListPopupWindow.OnPopWindowDataItemClickListener, View.OnTouchListener {

    private ChatUserDataManager userDataManager;

    /**
     * Avatar for the user's own messages. Own-side rows use it instead of a cache lookup.
     */
    private String mAvatar;
    /**
     * Bounds passed to getShowWidth, max first, when sizing voice bubbles.
     */
    private int voiceMinWidth;
    private int voiceMaxWidth;

    /**
     * Source of group nicknames for other-side rows.
     */
    private ChatConversationBean chatConversationBean;

    //对方语音
    public class ChatItemViewForOtherVoice extends BaseViewHolder<ChatMessageBean> {

        /**
         * Must stay distinct from the other holders' VIEW_TYPE values (7 to 10).
         */
        private static final int VIEW_TYPE = 10;

        TextView txtViewTime;
        TextView txtViewMark;


        EmojiTextView txtViewName;
        RoundedImageView imgViewUserAvatar;
        ImageView imgViewVoice;
        View layoutContent;
        View proBarLoading;
        View viewUnread;
        TextView txtViewVoiceTime;
        View imgViewReload;

        public ChatItemViewForOtherVoice(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

            txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_voice_name);

            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_voice_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_voice_avatar);
            imgViewVoice = (ImageView) findViewById(R.id.newchat_imgView_listitem_other_voice);
            proBarLoading = (View) findViewById(R.id.newchat_progressbar_listitem_other_voice_loading);
            viewUnread = (View) findViewById(R.id.newchat_imgView_listitem_other_voice_unread);
            txtViewVoiceTime = (TextView) findViewById(R.id.newchat_txtView_listitem_other_voice_time);
            imgViewReload = (View) findViewById(R.id.newchat_imgView_listitem_other_voice_reload);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            // The bubble background is built from a light and a night drawable pair.
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            imgViewReload.setOnClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            String tmpTime;

            if (data == null)
                return;

            tmpTime = getShowTime(data);
            txtViewTime.setText(tmpTime);
            // The time header is collapsed when getShowTime returns an empty string.
            txtViewTime.setVisibility(TextUtils.isEmpty(tmpTime) ? View.GONE : View.VISIBLE);

            ChatUserBean userInfo = userDataManager.getUserDataFromCache(data.fromId);

            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, userInfo == null ? "" : userInfo.avatar);
            // The bean records the avatar shown for this row, and the same bean is handed to
            // handlers through the tags below.
            data.userAvatar = userInfo == null ? "" : userInfo.avatar;
            // If the sender is not cached, a fixed fallback name is shown. Otherwise a group
            // nickname from the conversation takes precedence over userName. This needs
            // chatConversationBean and its groupUserNicknames to be non-null whenever the sender
            // is cached.
            txtViewName.setText(userInfo == null ? "\u641c\u72d0\u7f51\u53cb" : (chatConversationBean.groupUserNicknames.get(data.fromId) == null ? userInfo.userName : chatConversationBean.groupUserNicknames.get(data.fromId)));
            // Sender names appear only in group messages.
            txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);
            if (data.voiceBean != null) {
                txtViewVoiceTime.setVisibility(View.VISIBLE);
                // Duration in seconds followed by two apostrophes. For example, 12 shows as
                // "12''".
                txtViewVoiceTime.setText(data.voiceBean.audioSecond + "''");
                viewUnread.setVisibility(data.voiceBean.isUnread ? View.VISIBLE : View.GONE);
                View view = layoutContent;
                // The bubble width is set from the clip's getShowWidth for the given max and min
                // widths.
                view.getLayoutParams().width = data.voiceBean.getShowWidth(voiceMaxWidth, voiceMinWidth);
                // The defaults come before the switch, so each case changes only what differs from
                // the normal state.
                imgViewReload.setVisibility(View.GONE);
                imgViewVoice.setVisibility(View.VISIBLE);
                // Every branch must reset what the others change (animation, icon, visibility),
                // because a recycled holder may still show the previous message's state.
                switch (data.voiceBean.getAudioStatus(mContext)) {
                    default://语音正常状态
                        imgViewVoice.setVisibility(View.VISIBLE);
                        layoutContent.clearAnimation();
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_left);
                        break;
                    case 3://正在播放语音的状态
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_play_left);
                        // This must come after setImageResource: the cast expects the play
                        // drawable just set to be an AnimationDrawable, and starting it is what
                        // animates the icon.
                        AnimationDrawable animationDrawable = (AnimationDrawable) imgViewVoice.getDrawable();
                        animationDrawable.start();
                        layoutContent.clearAnimation();
                        break;
                    case 0://语音下载失败的状态
                        imgViewReload.setVisibility(View.VISIBLE);
                        txtViewVoiceTime.setVisibility(View.GONE);
                        viewUnread.setVisibility(View.GONE);
                        imgViewVoice.setVisibility(View.VISIBLE);
                        layoutContent.clearAnimation();
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_left);
                        break;
                    case 1://正在下载语音的状态
                        // While downloading, the icon, duration and unread dot are hidden, and
                        // only the pulsing bubble shows progress.
                        imgViewVoice.setVisibility(View.GONE);
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_left);
                        txtViewVoiceTime.setVisibility(View.GONE);
                        viewUnread.setVisibility(View.GONE);

                        // Loading pulse: alpha goes from 1.0 to 0.3 in 1000 ms, then reverses and
                        // repeats forever, so one full fade out and back takes 2000 ms. Other
                        // branches call clearAnimation to stop it on reuse.
                        AlphaAnimation animAlpha = new AlphaAnimation(1.0f, 0.3f);
                        animAlpha.setDuration(1000);
                        animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
                        animAlpha.setRepeatMode(Animation.REVERSE);
                        animAlpha.setRepeatCount(Animation.INFINITE);
                        layoutContent.startAnimation(animAlpha);

                        break;
                }
            }

            // The status line gets the sender's name, or null when the sender is not cached.
            String title = data.getStatusShow(userInfo == null ? null : userInfo.userName);

            txtViewMark.setText(TextUtils.isEmpty(title) ? "" : title);
            txtViewMark.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            // All holders share the adapter as their listener, so each clickable view carries its
            // message under this key. It must be rewritten on every bind because holders are
            // reused for other messages.
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewReload.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }

    }

    //自己的语音
    public class ChatItemViewForMyVoice extends BaseViewHolder<ChatMessageBean> {

        private static final int VIEW_TYPE = 9;

        TextView txtViewTime;
        TextView txtViewMark;

        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        ImageView imgViewVoice;
        TextView txtViewVoiceTime;
        ImageView imgViewFail;
        View proBarLoading;
        View imgViewReload;

        public ChatItemViewForMyVoice(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_voice_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_voice_avatar);
            imgViewVoice = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_voice);
            txtViewVoiceTime = (TextView) findViewById(R.id.newchat_txtView_listitem_my_voice_time);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_voice_fail);
            proBarLoading = (View) findViewById(R.id.newchat_progressbar_listitem_my_voice_loading);
            imgViewReload = (View) findViewById(R.id.newchat_imgView_listitem_my_voice_reload);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_bubble_my_long_message_light, R.drawable.icon_bubble_my_long_message_night, true));
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewReload.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            String tmpText;

            if (data == null)
                return;

            tmpText = getShowTime(data);
            txtViewTime.setText(tmpText);
            txtViewTime.setVisibility(TextUtils.isEmpty(tmpText) ? View.GONE : View.VISIBLE);

            // Own messages always use mAvatar, with no user-cache lookup.
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
            data.userAvatar = mAvatar;
            if (data.voiceBean != null) {
                imgViewReload.setVisibility(View.GONE);
                txtViewVoiceTime.setVisibility(View.VISIBLE);
                txtViewVoiceTime.setText(data.voiceBean.audioSecond + "''");

                View view = layoutContent;
                view.getLayoutParams().width = data.voiceBean.getShowWidth(voiceMaxWidth, voiceMinWidth);
                switch (data.voiceBean.getAudioStatus(mContext)) {
                    default://语音正常状态
                        imgViewVoice.setVisibility(View.VISIBLE);
                        layoutContent.clearAnimation();
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_right);
                        break;
                    case 3://正在播放语音的状态
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_play_right);
                        imgViewVoice.setVisibility(View.VISIBLE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) imgViewVoice.getDrawable();
                        animationDrawable.start();
                        layoutContent.clearAnimation();
                        break;
                    // Status -1 is drawn the same as uploading.
                    case -1:
                    case 1://正在上传语音的状态
                        // INVISIBLE keeps the duration's space in the layout, whereas GONE would
                        // let neighbours shift.
                        txtViewVoiceTime.setVisibility(View.INVISIBLE);
                        imgViewVoice.setVisibility(View.GONE);
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_right);
                        AlphaAnimation animAlpha = new AlphaAnimation(1.0f, 0.3f);
                        animAlpha.setDuration(1000);
                        animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
                        animAlpha.setRepeatMode(Animation.REVERSE);
                        animAlpha.setRepeatCount(Animation.INFINITE);
                        layoutContent.startAnimation(animAlpha);

                        break;
                    case 0:// 语音上传失败的状态
                        imgViewReload.setVisibility(View.VISIBLE);
                        txtViewVoiceTime.setVisibility(View.GONE);
                        imgViewVoice.setVisibility(View.VISIBLE);
                        imgViewVoice.setImageResource(R.drawable.newchat_ic_voice_normal_right);
                        layoutContent.clearAnimation();
                        break;
                }
            }
            // The mark is hidden by default and shown only by the failure branch and the state 1
            // branch below.
            txtViewMark.setVisibility(View.GONE);
            // This runs after the audio switch, so it overrides the voice-time visibility set
            // there. For example, a message in state 2 or 3 hides the duration even when the audio
            // status is normal.
            switch (data.status) {
                case 2://发送中
                    // While sending, the spinner stays hidden when the audio status is -1, because
                    // that state already pulses the bubble. getAudioStatus is called again here
                    // with the context rather than reusing the earlier result.
                    proBarLoading.setVisibility(data.voiceBean != null && data.voiceBean.getAudioStatus(mContext) == -1 ? View.GONE : View.VISIBLE);
                    imgViewFail.setVisibility(View.GONE);
                    txtViewVoiceTime.setVisibility(View.GONE);
                    break;
                default:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 3://发送失败
                    imgViewFail.setVisibility(View.VISIBLE);
                    proBarLoading.setVisibility(View.GONE);
                    // On a send failure, the message's own mark text is shown when it is
                    // non-empty.
                    txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                    txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                    txtViewVoiceTime.setVisibility(View.GONE);
                    break;
                case 1:
                    // Only state 1 consults the user cache, to build the status line from the
                    // sender's name.
                    ChatUserBean userInfo = userDataManager.getUserDataFromCache(data.fromId);

                    String title = data.getStatusShow(userInfo == null ? null : userInfo.userName);

                    txtViewMark.setText(TextUtils.isEmpty(title) ? "" : title);
                    txtViewMark.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
            }

            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewFail.setTag(R.id.newchat_tag_list_data, data);
            imgViewReload.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }

    //对方H5
    public class ChatItemViewForOtherH5 extends BaseViewHolder<ChatMessageBean> {

        private static final int VIEW_TYPE = 8;

        TextView txtViewTime;
        TextView txtViewMark;

        EmojiTextView txtViewName;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        EmojiTextView emojiViewTitle;
        EmojiTextView emojiViewContent;
        ImageView imgViewIcon;


        public ChatItemViewForOtherH5(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

            txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_h5_name);

            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_h5_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_h5_avatar);
            emojiViewTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_h5_title);
            emojiViewContent = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_h5_content);
            imgViewIcon = (ImageView) findViewById(R.id.newchat_imgView_listitem_other_h5);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnClickListener(ChatListAdapter.this);
            imgViewIcon.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            String tmpText;

            if (data == null)
                return;

            tmpText = getShowTime(data);
            txtViewTime.setText(tmpText);
            txtViewTime.setVisibility(TextUtils.isEmpty(tmpText) ? View.GONE : View.VISIBLE);

            ChatUserBean userInfo = userDataManager.getUserDataFromCache(data.fromId);

            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, userInfo == null ? "" : userInfo.avatar);
            data.userAvatar = userInfo == null ? "" : userInfo.avatar;

            txtViewName.setText(userInfo == null ? "\u641c\u72d0\u7f51\u53cb" : (chatConversationBean.groupUserNicknames.get(data.fromId) == null ? userInfo.userName : chatConversationBean.groupUserNicknames.get(data.fromId)));
            txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);
            if (data.cardBean != null) {
                emojiViewTitle.setText(data.cardBean.h5Title);
                emojiViewContent.setText(data.cardBean.h5Content);
                // The icon is collapsed when the card has no image URL.
                if (!TextUtils.isEmpty(data.cardBean.h5ImgUrl)) {
                    imgViewIcon.setVisibility(View.VISIBLE);

                    //设置url
                    if (imgViewIcon.getTag() == null || (!imgViewIcon.getTag(R.id.newchat_tag_list_data).equals(data))) {
                        Glide.with((Context) mContext).load(TextUtils.isEmpty(data.cardBean.h5ImgUrl) ? "" : data.cardBean.h5ImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                    }
                } else
                    imgViewIcon.setVisibility(View.GONE);
            }else if (data.isUnknownMsg() || data.getUnknownType() != null) {
                ChatNetInit.UnknownMsg unknownMsg = data.getUnknownType();
                if (unknownMsg != null) {
                    emojiViewTitle.setText(unknownMsg.title);
                    emojiViewContent.setText(unknownMsg.content);
                    if (!TextUtils.isEmpty(unknownMsg.img_url)) {
                        imgViewIcon.setVisibility(View.VISIBLE);

                        //设置url
                        Glide.with((Context) mContext).load(unknownMsg.img_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewIcon);
                    } else
                        imgViewIcon.setVisibility(View.GONE);
                }
            }

            String title = data.getStatusShow(userInfo == null ? null : userInfo.userName);

            txtViewMark.setText(TextUtils.isEmpty(title) ? "" : title);

            txtViewMark.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewIcon.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }

    //对方不支持信息
    public class ChatItemViewForOtherUnSupported extends BaseViewHolder<ChatMessageBean> {

        private static final int VIEW_TYPE = 7;

        TextView txtViewTime;
        TextView txtViewMark;
        EmojiTextView txtViewName;

        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        HttpGifEmojiTextView emojiView;

        public ChatItemViewForOtherUnSupported(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text_name);

            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_text_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_text_avatar);
            emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            String tmpText;

            if (data == null)
                return;

            tmpText = getShowTime(data);
            txtViewTime.setText(tmpText);
            txtViewTime.setVisibility(TextUtils.isEmpty(tmpText) ? View.GONE : View.VISIBLE);

            ChatUserBean userInfo = userDataManager.getUserDataFromCache(data.fromId);

            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, userInfo == null ? "" : userInfo.avatar);
            data.userAvatar = userInfo == null ? "" : userInfo.avatar;
            txtViewName.setText(userInfo == null ? "\u641c\u72d0\u7f51\u53cb" : (chatConversationBean.groupUserNicknames.get(data.fromId) == null ? userInfo.userName : chatConversationBean.groupUserNicknames.get(data.fromId)));
            txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);
            // This view type expects getUnknownType() to be non-null for every message bound to
            // it.
            emojiView.setUrlText(data.getUnknownType().content);

            String title = data.getStatusShow(userInfo == null ? null : userInfo.userName);

            txtViewMark.setText(TextUtils.isEmpty(title) ? "" : title);

            txtViewMark.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }
}
