package com.sohu.kan.controllers.newchat.ui.chatmsg;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.core.RecyclerViewBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.widget.ChatMsgClickableSpan;
import com.sohu.kan.controllers.newchat.widget.HttpGifEmojiTextView;

/**
 * 聊天界面消息列表的 Adapter
 */

public class ChatListAdapter extends RecyclerViewBaseAdapter<ChatMessageBean> implements View.OnClickListener, View.OnLongClickListener, BaseListPopupWindow.OnPopWindowDataItemClickListener, View.OnTouchListener {

    private ChatUserDataManager userDataManager;
    private ChatConversationBean chatConversationBean;
    private ChatMsgClickableSpan mChatMsgClickableSpan;
    private SpannableStringBuilder deleteClickSpan;
    private String mAvatar;

    /**
     * Holder for a text message sent by the current user. It shows mAvatar, the emoji text and the
     * send state.
     */
    public class ChatItemViewForMyText extends RecyclerViewBaseAdapter<ChatMessageBean>.BaseViewHolder<ChatMessageBean> {
        private static final int VIEW_TYPE = 2;
        TextView txtViewTime;
        TextView txtViewMark;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        HttpGifEmojiTextView emojiView;
        ImageView imgViewFail;
        ProgressBar proBarLoading;

        public ChatItemViewForMyText(View rootView) {
            super(rootView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_text_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_text_avatar);
            emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_text);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_text_fail);
            proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_text_loading);

            // Listeners are attached once per holder. The message behind a tap is read from the
            // view's tag, which onRefreshView sets on every bind.
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            emojiView.setOnLongClickListener(ChatListAdapter.this);
            emojiView.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext,
                    R.drawable.icon_bubble_my_long_message_light,
                    R.drawable.icon_bubble_my_long_message_night, true));

            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                // The time header is hidden whenever getShowTime returns an empty string.
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);

                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                // The bean records the avatar drawn for it, so code holding the message later sees
                // the same avatar.
                data.userAvatar = mAvatar;
                emojiView.setUrlText(data.content);
                // Hidden by default on each bind. Only status 1 and 3 show it again, so a recycled
                // holder never keeps an old mark.
                txtViewMark.setVisibility(View.GONE);

                switch (data.status) {
                    // Status 1 has no break. After setting the mark it falls into default, which
                    // also hides the progress bar and the fail icon.
                    case 1: {
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                    }
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    // Sending: only the progress bar is shown. The mark stays hidden from the
                    // reset above.
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    // Failed: the fail icon is shown and the tagged message can be acted on
                    // through it. The mark text appears only when data.mark is non-empty.
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                        break;
                }

                // The adapter is the single listener for every holder, so the click, long-click
                // and touch handlers find the message through this tag. Each view given a listener
                // here must also get the tag.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                emojiView.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    /**
     * Holder for system rows. These cover recalled notices, type 103 with an appended delete span,
     * and type 104 with a leading icon.
     */
    public class ChatItemViewForSystem extends RecyclerViewBaseAdapter<ChatMessageBean>.BaseViewHolder<ChatMessageBean> {
        private static final int VIEW_TYPE = 1;
        TextView txtViewShow;
        TextView txtViewTime;

        public ChatItemViewForSystem(View rootView) {
            super(rootView);
            txtViewShow = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            // Needed so clickable spans appended to this text, such as deleteClickSpan, react to
            // taps.
            txtViewShow.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                // The time header is hidden whenever getShowTime returns an empty string.
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);

                // A recycled holder may still carry the left icon set for type 104, so every
                // refresh clears it. Only type 104 puts an icon back.
                txtViewShow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // A recalled message shows a status line instead of its content. Group messages
                // name the sender by group nickname, while one-to-one messages use the cached user
                // name or an empty string.
                if (data.isRecall()) {
                    String userName = "";
                    if (data.isGroupMsg()) {
                        userName = chatConversationBean.groupUserNicknames.get(data.fromId);
                    } else {
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        if (chatUserBean != null) {
                            userName = chatUserBean.userName;
                        }
                    }
                    String showText = data.getStatusShow(userName);
                    txtViewShow.setText(TextUtils.isEmpty(showText) ? "" : showText);
                }
                else {
                    txtViewShow.setText(data.content);
                    if (data.type == 103) {
                        // setString returns the measured text width. It decides below whether the
                        // delete span goes on a new line or after two tabs.
                        Float textWidth = mChatMsgClickableSpan.setString(txtViewShow.getText().toString());

                        // Start a new line when the appended span would cross a line boundary
                        if ((int) (textWidth / 270.0F) != (int) ((textWidth + 30.0F) / 270.0F)) {
                            txtViewShow.append("\n");
                        } else {
                            txtViewShow.append("\t\t");
                        }
                        txtViewShow.append(deleteClickSpan);
                    } else if (data.type == 104) {
                        txtViewShow.setCompoundDrawablesWithIntrinsicBounds(
                                DrawableModel.getDrawable(R.drawable.icon_listitem_sys_msg_rp_light,
                                        R.drawable.icon_listitem_sys_msg_rp_night),
                                null, null, null);
                    }
                }
                txtViewShow.setTag(R.id.newchat_tag_list_data, data);
                // Always visible once bound, whatever branch set the text.
                txtViewShow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for a red packet received from another user. The avatar and name come from the user
     * cache.
     */
    public class ChatItemViewForOtherRedpkt
            extends RecyclerViewBaseAdapter<ChatMessageBean>.BaseViewHolder<ChatMessageBean> {
        private static final int VIEW_TYPE = 23;
        RelativeLayout rootLayout;
        TextView tvContent;
        TextView txtViewTime;
        TextView txtViewMark;
        EmojiTextView txtViewName;
        RoundedImageView imgViewUserAvatar;

        ChatItemViewForOtherRedpkt(View rootView) {
            super(rootView);
            rootLayout = (RelativeLayout) findViewById(R.id.root_view);
            tvContent = (TextView) findViewById(R.id.tv_rp_content);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            txtViewName = (EmojiTextView) findViewById(R.id.tv_other_name);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_rp_avatar);

            rootLayout.setOnLongClickListener(ChatListAdapter.this);
            rootLayout.setOnTouchListener(ChatListAdapter.this);
            rootLayout.setOnClickListener(ChatListAdapter.this);

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);

                ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);

                // The avatar is reloaded only when this holder has no message tagged yet or the
                // tagged one is not equal to the new one. This check depends on the tag still
                // holding the previous message, so it must stay before the setTag at the end of
                // this method.
                if (rootLayout.getTag(R.id.newchat_tag_list_data) != null) {
                    ChatMessageBean cachedBean = (ChatMessageBean) rootLayout.getTag(R.id.newchat_tag_list_data);
                    if (!cachedBean.equals(data)) {
                        GlideUtils.setPortraitBmp(chatUserBean == null ? "" : chatUserBean.avatar, imgViewUserAvatar);
                    }
                } else {
                    GlideUtils.setPortraitBmp(chatUserBean == null ? "" : chatUserBean.avatar, imgViewUserAvatar);
                }

                // The bean records the avatar shown. It is empty when the sender is not in the
                // cache.
                data.userAvatar = chatUserBean == null ? "" : chatUserBean.avatar;

                // A user missing from the cache gets a fixed fallback name. Otherwise the group
                // nickname for fromId is preferred, and userName is used when there is none.
                txtViewName.setText(chatUserBean == null ? "搜狐网友" :
                        (chatConversationBean.groupUserNicknames.get(data.fromId) == null
                                ? chatUserBean.userName
                                : chatConversationBean.groupUserNicknames.get(data.fromId)));
                // The sender name is shown only for group messages.
                txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);

                String content = data.mediaBean.redPktContent;
                tvContent.setText(content);
                ThemeUtility.setTextViewColor(tvContent, R.color.Ylw_3, R.color.Ylw_3_night);

                int isUnRead = data.mediaBean.redPktReadState;
                // redPktReadState 0 selects the unread background. Any other value selects the
                // read one.
                if (isUnRead == 0) {
                    Drawable d = DrawableModel.getDrawableWithAlpha(
                            R.drawable.bg_listitem_rp_unread_light,
                            R.drawable.bg_listitem_rp_unread_light,
                            128);
                    rootLayout.setBackgroundDrawable(d);
                } else {
                    Drawable d = DrawableModel.getDrawableWithAlpha(
                            R.drawable.bg_listitem_rp_readed_light,
                            R.drawable.bg_listitem_rp_readed_light,
                            128);
                    rootLayout.setBackgroundDrawable(d);
                }

                rootLayout.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }



    }

    /**
     * Holder for a red packet sent by the current user. It shows mAvatar and the send state.
     */
    public class ChatItemViewForMyRedpkt
            extends RecyclerViewBaseAdapter<ChatMessageBean>.BaseViewHolder<ChatMessageBean> {
        private static final int VIEW_TYPE = 22;

        private RelativeLayout rootLayout;
        private TextView tvContent;
        TextView txtViewTime;
        TextView txtViewMark;
        RoundedImageView imgViewUserAvatar;
        ImageView imgViewFail;
        ProgressBar proBarLoading;

        ChatItemViewForMyRedpkt(View rootView) {
            super(rootView);
            rootLayout = (RelativeLayout) findViewById(R.id.root_view);
            tvContent = (TextView) findViewById(R.id.tv_rp_content);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_rp_avatar);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_rp_fail);
            proBarLoading = (ProgressBar) findViewById(R.id.progressbar_loading);

            rootLayout.setOnLongClickListener(ChatListAdapter.this);
            rootLayout.setOnTouchListener(ChatListAdapter.this);
            rootLayout.setOnClickListener(ChatListAdapter.this);

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                ChatMediaBean bean = data.mediaBean;
                // With no mediaBean nothing is rebound, and the holder keeps whatever it showed
                // before.
                if (bean != null) {
                    String showTime = getShowTime(data);
                    txtViewTime.setText(showTime);
                    txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);

                    // The avatar reloads only when the tagged message is missing or differs from
                    // this one. The tag is rewritten at the end of this method, so this check must
                    // run first.
                    if (rootLayout.getTag(R.id.newchat_tag_list_data) != null) {
                        ChatMessageBean cachedBean = (ChatMessageBean) rootLayout.getTag(R.id.newchat_tag_list_data);
                        if (!data.equals(cachedBean)) {
                            GlideUtils.setPortraitBmp(mAvatar, imgViewUserAvatar);
                        }
                    } else {
                        GlideUtils.setPortraitBmp(mAvatar, imgViewUserAvatar);
                    }

                    // The bean records mAvatar, the same value drawn above.
                    data.userAvatar = mAvatar;

                    String content = bean.redPktContent;
                    tvContent.setText(content);
                    ThemeUtility.setTextViewColor(tvContent, R.color.Ylw_3, R.color.Ylw_3_night);

                    int isUnRead = data.mediaBean.redPktReadState;
                    // redPktReadState 0 selects the unread background. Any other value selects the
                    // read one.
                    if (isUnRead == 0) {
                        Drawable d = DrawableModel.getDrawableWithAlpha(
                                R.drawable.bg_listitem_rp_unread_light,
                                R.drawable.bg_listitem_rp_unread_light,
                                128);
                        rootLayout.setBackgroundDrawable(d);
                    } else {
                        Drawable d = DrawableModel.getDrawableWithAlpha(
                                R.drawable.bg_listitem_rp_readed_light,
                                R.drawable.bg_listitem_rp_readed_light,
                                128);
                        rootLayout.setBackgroundDrawable(d);
                    }

                    switch (data.status) {
                        // Status 1 has no break. It sets the mark, then falls into default to hide
                        // the progress bar and the fail icon.
                        case 1:
                            ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                            String showText = data.getStatusShow((chatUserBean == null ? null : chatUserBean.userName));
                            txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                            txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        default:
                            proBarLoading.setVisibility(View.GONE);
                            imgViewFail.setVisibility(View.GONE);
                            break;
                        // Failed: the fail icon is shown, and the mark appears only when data.mark
                        // is non-empty.
                        case 3:
                            imgViewFail.setVisibility(View.VISIBLE);
                            proBarLoading.setVisibility(View.GONE);
                            txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                            txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                            break;
                        case 2:
                            proBarLoading.setVisibility(View.VISIBLE);
                            imgViewFail.setVisibility(View.GONE);
                            break;
                    }

                    rootLayout.setTag(R.id.newchat_tag_list_data, data);
                    imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                    imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                }
            }
        }
    }
}
