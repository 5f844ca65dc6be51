package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.cache.ChatImgUrlLoader;
import com.sohu.kan.controllers.newchat.core.RecyclerViewBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.widget.HttpGifEmojiTextView;

/**
 * 聊天活动中的聊天列表适配器
 */
public class ChatListAdapter extends RecyclerViewBaseAdapter<ChatMessageBean>
        implements View.OnClickListener, View.OnLongClickListener, BaseListPopupWindow.OnPopWindowDataItemClickListener,
        View.OnTouchListener {

    /**
     * Read by every holder on each bind to resolve group nicknames.
     */
    private ChatConversationBean chatConversationBean;
    private ChatUserDataManager userDataManager;
    /**
     * Avatar shown on every message bound by the My holders.
     */
    private String mAvatar;

    /**通用*/
    public class ChatItemViewForOtherText extends BaseViewHolder<ChatMessageBean> {

        /**
         * The holders' types are 3, 4, 5 and 6, one per holder, and must stay distinct.
         */
        private static final int VIEW_TYPE = 4;
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

        EmojiTextView txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text_name);
        View layoutContent = findViewById(R.id.newchat_layout_listitem_other_text_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_text_avatar);
        HttpGifEmojiTextView emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text);

        public ChatItemViewForOtherText(View ItemView) {
            super(ItemView);
            // Listeners are attached once per holder, not per bind. The message they act on comes
            // from the tags set in onRefreshView.
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            emojiView.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            emojiView.setOnTouchListener(ChatListAdapter.this);
            // The bubble background is chosen once when the holder is built, not on each bind.
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext,
                    R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            // A null message returns at once, so a recycled view keeps what it showed for its last
            // message.
            if (data == null) {
                return;
            }

            /**时间*/
            String temptime = getShowTime(data);
            txtViewTime.setText(temptime);
            // The time label is hidden whenever getShowTime returns an empty string.
            txtViewTime.setVisibility(TextUtils.isEmpty(temptime)?View.GONE:View.VISIBLE);
            ChatUserBean chatuser = userDataManager
                    .getUserDataFromCache(data.fromId);

            //头像昵称
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar,
                    chatuser == null ? "" : chatuser.avatar);
            // Writes the resolved avatar back onto the message, as "" when the sender is not
            // cached.
            data.userAvatar = chatuser == null ? "" : chatuser.avatar;
            // A user missing from the cache shows the fixed fallback nickname. Otherwise a group
            // nickname keyed by fromId wins over userName. This runs even for non-group messages,
            // so chatConversationBean and its groupUserNicknames must be non-null whenever the
            // user is cached.
            txtViewName.setText(chatuser == null ? "搜狐网友" : chatConversationBean.groupUserNicknames.get(data.fromId) == null ? chatuser.userName:chatConversationBean.groupUserNicknames.get(data.fromId));
            txtViewName.setVisibility(data.isGroupMsg()?View.VISIBLE:View.GONE);

            //消息内容
            emojiView.setUrlText(data.content);


            //提示
            String strShow = data.getStatusShow(chatuser == null ? null
                    : chatuser.userName);
            // The status text comes from getStatusShow for every bind, whatever the status. An
            // empty result hides the label.
            txtViewMark.setText(TextUtils.isEmpty(strShow) ? ""
                    : strShow);
            txtViewMark.setVisibility(TextUtils.isEmpty(strShow) ? View.GONE
                    : View.VISIBLE);

            //tag
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            // The adapter is the single listener for every holder, so its handlers find the
            // message through these keyed tags. Any view given a listener needs its tag set here.
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            emojiView.setTag(R.id.newchat_tag_list_data, data);

        }

    }

    /**图片*/
    public class ChatItemViewForOtherPic extends BaseViewHolder<ChatMessageBean> {

        private static final int VIEW_TYPE = 5;
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

        EmojiTextView txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_pic_name);
        View layoutContent = findViewById(R.id.newchat_layout_listitem_other_pic_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_pic_avatar);
        RoundedImageView imgViewPic = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_pic_content);
        ProgressBar proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_other_pic_loading);

        public ChatItemViewForOtherPic(View ItemView) {
            super(ItemView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext,
                    R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            imgViewPic.setOnClickListener(ChatListAdapter.this);
            imgViewPic.setOnLongClickListener(ChatListAdapter.this);
            imgViewPic.setOnTouchListener(ChatListAdapter.this);
            imgViewPic.setLongClickable(true);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data == null) {
                return;
            }

            /**时间*/
            String temptime = getShowTime(data);
            txtViewTime.setText(temptime);
            // The time label is hidden whenever getShowTime returns an empty string.
            txtViewTime.setVisibility(TextUtils.isEmpty(temptime)?View.GONE:View.VISIBLE);

            ChatUserBean chatuser = userDataManager
                    .getUserDataFromCache(data.fromId);

            //头像昵称
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar,
                    chatuser == null ? "" : chatuser.avatar);
            // Stores the resolved avatar on the message, "" when the sender is not cached.
            data.userAvatar = chatuser == null ? "" : chatuser.avatar;
            // Same nickname rule as the text holder, with the same need for a non-null
            // chatConversationBean and nickname map.
            txtViewName.setText(chatuser == null ? "搜狐网友" : chatConversationBean.groupUserNicknames.get(data.fromId) == null ? chatuser.userName:chatConversationBean.groupUserNicknames.get(data.fromId));
            txtViewName.setVisibility(data.isGroupMsg()?View.VISIBLE:View.GONE);

            if (data.mediaBean != null) {
                imgViewPic.setVisibility(View.VISIBLE);

                // Same reload check as the own-picture holder. The keyed tag set below is what it
                // compares against on the next bind, so the tag must keep being written after the
                // load.
                if (imgViewPic.getTag() == null || !imgViewPic.getTag(R.id.newchat_tag_list_data).equals(data)) {
                    imgViewPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgViewPic.setRadius();
                    // Replaces the params with fresh RelativeLayout params, so only width and
                    // height come from here. The own-picture holder edits the existing params in
                    // place instead.
                    imgViewPic.setLayoutParams(new RelativeLayout.LayoutParams(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight()));
                    imgViewPic.setBackgroundDrawable(null);

                    //使用url方式加载
                    if (!TextUtils.isEmpty(data.mediaBean.getShowUrl()) && data.mediaBean.getShowUrl().equals(data.mediaBean.nativeUrl))
                        Glide.with(mContext).load(data.mediaBean.getShowUrl()).asBitmap().override(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewPic);
                    else {
                        // 使用ChatImgUrlLoader加载
                        Glide.with(mContext).using(ChatImgUrlLoader.getInstance(mContext)).load(data.mediaBean)
                                .asBitmap()
                                .error(DrawableModel.getDefautlPhotoImage())
                                .override(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgViewPic);
                    }
                }

            } else {
                // With no media the picture is hidden, but it still gets the keyed tag below.
                imgViewPic.setVisibility(View.GONE);
            }
            //提示
            String strShow = data.getStatusShow(chatuser == null ? null
                    : chatuser.userName);
            // The status text is shown for every status. An empty result hides the label.
            txtViewMark.setText(TextUtils.isEmpty(strShow) ? ""
                    : strShow);
            txtViewMark.setVisibility(TextUtils.isEmpty(strShow) ? View.GONE
                    : View.VISIBLE);

            //tag
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewPic.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }

    public class ChatItemViewForMyPic extends BaseViewHolder<ChatMessageBean> {

        private static final int VIEW_TYPE = 3;
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

        View layoutContent = findViewById(R.id.newchat_layout_listitem_my_pic_content);

        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_pic_avatar);
        RoundedImageView imgViewPic = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_pic_content);
        ImageView imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_pic_fail);
        View proBarLoading = findViewById(R.id.newchat_progressbar_listitem_my_pic_loading);

        public ChatItemViewForMyPic(View ItemView) {
            super(ItemView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            // Own pictures use the own-bubble drawables, unlike the other holders' friend bubbles.
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_bubble_my_long_message_light, R.drawable.icon_bubble_my_long_message_night, true));

            // The fail icon only takes clicks. Its visibility is driven by status 3 below.
            imgViewFail.setOnClickListener(ChatListAdapter.this);

            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewPic.setOnClickListener(ChatListAdapter.this);
            imgViewPic.setOnLongClickListener(ChatListAdapter.this);
            imgViewPic.setOnTouchListener(ChatListAdapter.this);
            imgViewPic.setLongClickable(true);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data == null) {
                return;
            }

            /**时间*/
            String temptime = getShowTime(data);
            txtViewTime.setText(temptime);
            txtViewTime.setVisibility(TextUtils.isEmpty(temptime)?View.GONE:View.VISIBLE);

            //头像昵称
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
            // Own messages always use mAvatar, whatever fromId holds.
            data.userAvatar = mAvatar;

            if (data.mediaBean != null) {
                imgViewPic.setVisibility(View.VISIBLE);

                // Reloads the picture unless the view has an untagged tag and its keyed data tag
                // equals this message. The keyed tag is written only at the end of this method, so
                // the check compares against the message from the previous bind. Writing it
                // earlier would make the check always match.
                if (imgViewPic.getTag() == null || !imgViewPic.getTag(R.id.newchat_tag_list_data).equals(data)) {
                    imgViewPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgViewPic.setRadius();
                    // Edits the existing params in place, so the other settings from the layout
                    // file are kept.
                    imgViewPic.getLayoutParams().width = data.mediaBean.getShowWidth();
                    imgViewPic.getLayoutParams().height = data.mediaBean.getShowHeight();
                    imgViewPic.setBackgroundDrawable(null);
                    //使用url方式加载
                    if (!TextUtils.isEmpty(data.mediaBean.getShowUrl()) && data.mediaBean.getShowUrl().equals(data.mediaBean.nativeUrl))
                        Glide.with(mContext).load(data.mediaBean.getShowUrl()).asBitmap().override(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewPic);
                    else {
                        // 使用ChatImgUrlLoader加载
                        Glide.with(mContext).using(ChatImgUrlLoader.getInstance(mContext)).load(data.mediaBean)
                                .asBitmap()
                                .error(DrawableModel.getDefautlPhotoImage())
                                .override(data.mediaBean.getShowWidth(), data.mediaBean.getShowHeight())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgViewPic);
                    }
                }

            } else {
                // With no media the picture is hidden, but its keyed tag is still updated below.
                imgViewPic.setVisibility(View.GONE);
            }

            //提示
            txtViewMark.setVisibility(View.GONE);
            final int status = data.status;
            // Status 1 shows the status text, then falls into default to hide the spinner and fail
            // icon. Default sits before cases 2 and 3, so any status other than 2 or 3 ends with
            // both hidden. Moving it would change that.
            switch (status) {
                case 1: {
                    ChatUserBean chatuser = userDataManager.getUserDataFromCache(data.fromId);
                    String strShow = data.getStatusShow(chatuser == null ? null : chatuser.userName);
                    txtViewMark.setText(TextUtils.isEmpty(strShow) ? "" : strShow);
                    txtViewMark.setVisibility(TextUtils.isEmpty(strShow) ? View.GONE : View.VISIBLE);
                }
                // falls through
                default:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 2:
                    proBarLoading.setVisibility(View.VISIBLE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 3:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.VISIBLE);
                    // On status 3 the label shows mark instead of the status text. An empty mark
                    // hides it.
                    txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                    txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                    break;
            }

            //tag
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            // The fail icon's click handler gets the message from this tag.
            imgViewFail.setTag(R.id.newchat_tag_list_data, data);
            imgViewPic.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);

        }
    }


    /**未处理*/

    //自己未处理
    public class ChatItemViewForMyUnSupported extends BaseViewHolder<ChatMessageBean> {

        private static final int VIEW_TYPE = 6;
        TextView txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);

        View layoutContent = findViewById(R.id.newchat_layout_listitem_my_text_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_text_avatar);
        HttpGifEmojiTextView emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_text);
        ImageView imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_text_fail);
        ProgressBar proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_text_loading);

        public ChatItemViewForMyUnSupported(View ItemView) {
            super(ItemView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data == null) {
                return;
            }

            /**时间*/

            String temptime = getShowTime(data);
            txtViewTime.setText(temptime);
            txtViewTime.setVisibility(TextUtils.isEmpty(temptime)?View.GONE:View.VISIBLE);

            //头像昵称
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
            // Stores mAvatar on the message as the avatar for this item.
            data.userAvatar = mAvatar;
            // Shows a fixed string in place of the message content.
            emojiView.setUrlText(mContext
                    .getString(R.string.newchat_show_unsupported_my));


            //提示
            txtViewMark.setVisibility(View.GONE);
            final int status = data.status;
            switch (status) {
                case 1: {
                    ChatUserBean chatuser = userDataManager
                            .getUserDataFromCache(data.fromId);
                    String strShow = data.getStatusShow(chatuser == null ? null
                            : chatuser.userName);
                    txtViewMark.setText(TextUtils.isEmpty(strShow) ? ""
                            : strShow);
                    txtViewMark.setVisibility(TextUtils.isEmpty(strShow) ? View.GONE
                            : View.VISIBLE);
                }
                // falls through
                default:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 2:
                    proBarLoading.setVisibility(View.VISIBLE);
                    imgViewFail.setVisibility(View.GONE);
                    break;
                case 3:
                    proBarLoading.setVisibility(View.GONE);
                    imgViewFail.setVisibility(View.VISIBLE);
                    // On status 3 the label shows mark instead of the status text. An empty mark
                    // hides it.
                    txtViewMark.setText(TextUtils.isEmpty(data.mark) ? ""
                            : data.mark);
                    txtViewMark
                            .setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE
                                    : View.VISIBLE);
                    break;

            }

            //tag
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            // The fail icon's click handler gets the message from this tag.
            imgViewFail.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);

        }
    }


}
