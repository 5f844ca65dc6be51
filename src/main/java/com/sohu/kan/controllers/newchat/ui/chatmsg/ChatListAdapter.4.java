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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.image.ImageSize;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.cache.ChatImgUrlLoader;
import com.sohu.kan.controllers.newchat.core.RecyclerViewBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.widget.HttpGifEmojiTextView;

/**
 * One adapter instance is the click, long-click, touch and popup-item listener for every holder.
 * The handlers get the message from the view's tag under newchat_tag_list_data, so every view
 * given a listener here must also carry that tag once it is bound.
 */
public class ChatListAdapter extends RecyclerViewBaseAdapter<ChatMessageBean> implements View.OnClickListener,
        View.OnLongClickListener, BaseListPopupWindow.OnPopWindowDataItemClickListener, View.OnTouchListener {
    private ChatConversationBean chatConversationBean;
    private ChatUserDataManager userDataManager;
    private String mAvatar;

    /**
     * Holder for an outgoing GIF message. It always shows the adapter's own avatar (mAvatar), not
     * an avatar looked up by the sender id.
     */
    public class ChatItemViewForMyGif extends BaseViewHolder<ChatMessageBean> {

        /**
         * Distinct from the other holders' view types, 16 and 17.
         */
        private static final int VIEW_TYPE = 18;

        TextView txtViewTime;
        TextView txtViewMark;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        RoundedImageView imgViewGif;
        ImageView imgViewFail;
        View proBarLoading;
        View gifShade;


        public ChatItemViewForMyGif(View itemView) {
            super(itemView);

            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_gif_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_gif_avatar);
            imgViewGif = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_gif_content);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_gif_fail);
            proBarLoading = (View) findViewById(R.id.newchat_progressbar_listitem_my_gif_loading);
            gifShade = (View) findViewById(R.id.newchat_imgView_listitem_my_gif_shade);
            // The GIF view covers part of the content layout, so it gets its own touch, click and
            // long-click listeners. Without them, presses on the image would not reach the
            // adapter.
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewGif.setOnClickListener(ChatListAdapter.this);
            imgViewGif.setOnTouchListener(ChatListAdapter.this);
            imgViewGif.setOnLongClickListener(ChatListAdapter.this);
            imgViewGif.setLongClickable(true);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                // The message keeps the avatar URL it was shown with, so later handlers can read
                // it from the bound message.
                data.userAvatar = mAvatar;

                if (data.mediaBean != null) {
                    imgViewGif.setVisibility(View.VISIBLE);

                    // Sizing, shading and the image load run only when the plain tag is null, or
                    // when the message stored under newchat_tag_list_data differs from this one.
                    // That key is set at the end of this method, so rebinding the same message
                    // does not restart its GIF load.
                    if (imgViewGif.getTag() == null || !imgViewGif.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // The display size comes from the thumbnail's network width and height.
                        // The image view and the shade both get this size, so the shade covers the
                        // image exactly.
                        final ImageSize imageSize = data.mediaBean.getGifWidthHeight(data.mediaBean.thrumNetWidth, data.mediaBean.thrumNetHeight);
                        imgViewGif.setRadius();

                        imgViewGif.getLayoutParams().width = imageSize.width;
                        imgViewGif.getLayoutParams().height = imageSize.height;
                        imgViewGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Clears any background so that only the image and the shade are drawn.
                        imgViewGif.setBackgroundDrawable(null);

                        // Under the default skin, the shade is a light placeholder that the load
                        // listeners hide once the load succeeds or fails. Under any other skin,
                        // the listeners never hide it. It stays as a translucent dark layer over
                        // the GIF.
                        if (Global.skin == ThemeUtility.Theme_Default) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gifShade.getLayoutParams();
                            params.width = imageSize.width;
                            params.height = imageSize.height;
                            gifShade.setBackgroundColor(mContext.getResources().getColor(R.color.bg_pic_light));
                            gifShade.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gifShade.getLayoutParams();
                            params.width = imageSize.width;
                            params.height = imageSize.height;

                            // Opaque black, made translucent by the 0.46 alpha below.
                            gifShade.setBackgroundColor(0xff000000);
                            gifShade.setAlpha(0.46f);
                            gifShade.setLayoutParams(params);
                            gifShade.setVisibility(View.VISIBLE);
                        }

                        // When the display URL equals the local nativeUrl, it is loaded directly
                        // as a string. Otherwise, including when the display URL is empty, the
                        // media bean goes through ChatImgUrlLoader, which works out the source
                        // itself.
                        if(!TextUtils.isEmpty(data.mediaBean.getShowUrl()) && data.mediaBean.getShowUrl().equals(data.mediaBean.nativeUrl)){
                            // SOURCE caches only the original data, so the animated GIF is kept
                            // whole and decoded again at the overridden size on each use.
                            Glide.with((Context) mContext)
                                    .load(data.mediaBean.getShowUrl())
                                    .override(imageSize.width, imageSize.height)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                            if (Global.skin == ThemeUtility.Theme_Default) {
                                                gifShade.setVisibility(View.GONE);
                                            }
                                            // Returning false leaves Glide's default handling in
                                            // place. The target still receives the resource or the
                                            // failure; the listener only hides the shade.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                            if (Global.skin == ThemeUtility.Theme_Default) {
                                                gifShade.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }
                                    })
                                    .centerCrop()
                                    .into(imgViewGif);

                        }else{
                            Glide.with((Context) mContext)
                                    .using(ChatImgUrlLoader.getInstance(mContext))
                                    .load(data.mediaBean)
                                    .override(imageSize.width, imageSize.height)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .listener(new RequestListener<ChatMediaBean, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, ChatMediaBean chatMediaBean, Target<GlideDrawable> target, boolean b) {
                                            if (Global.skin == ThemeUtility.Theme_Default) {
                                                gifShade.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable glideDrawable, ChatMediaBean chatMediaBean, Target<GlideDrawable> target, boolean b, boolean b1) {
                                            if (Global.skin == ThemeUtility.Theme_Default) {
                                                gifShade.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }
                                    })
                                    .centerCrop()
                                    .into(imgViewGif);
                        }


                    }
                } else {
                    imgViewGif.setVisibility(View.GONE);
                }

                // Hidden first, because this holder is recycled. Only statuses 1 and 3 may show
                // the mark again.
                txtViewMark.setVisibility(View.GONE);
                // Status 1 shows the status text built with the sender's cached user name, or with
                // null when the sender is not cached. Status 2 shows only the progress bar. Status
                // 3 shows the fail icon and data.mark. Any other value hides both indicators.
                switch (data.status) {
                    case 1:
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                        break;
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                }
                // Tags are set last, after all binding. This is what the click handlers read, and
                // what the guard above compares against on the next bind.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                gifShade.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewGif.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    /**
     * @see RecyclerViewBaseAdapter.BaseViewHolder
     */
    public class ChatItemViewForIceOtherText extends BaseViewHolder<ChatMessageBean> {

        private static final int VIEW_TYPE = 17;

        TextView txtViewTime;
        TextView txtViewMark;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        HttpGifEmojiTextView emojiView;
        View layoutIce;
        EmojiTextView emojiViewIceTitle;
        EmojiTextView emojiViewIceContent;
        ImageView imgViewIceIcon;
        ImageView imgViewIceIconVideo;

        public ChatItemViewForIceOtherText(View itemView) {
            super(itemView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_text_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_text_avatar);
            emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_text);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            // The bubble background is a state-list drawable built from the light and night
            // variants. It is chosen once per holder, when the holder is created.
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_friend_bubble_light, R.drawable.icon_friend_bubble_night, true));
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);

            layoutIce = (View) findViewById(R.id.newchat_include_msg_ice_feed);
            emojiViewIceTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_ice_feed_title);
            emojiViewIceContent = (EmojiTextView) findViewById(R.id.newchat_emojiView_ice_feed_content);
            imgViewIceIcon = (ImageView) findViewById(R.id.newchat_imgView_ice_feed);
            imgViewIceIconVideo = (ImageView) findViewById(R.id.newchat_imgView_ice_feed_video);
            layoutIce.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                // The sender may be missing from the cache. The avatar is then the empty string,
                // both on the view and on the message.
                ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, chatUserBean == null ? "" : chatUserBean.avatar);
                data.userAvatar = chatUserBean == null ? "" : chatUserBean.avatar;
                emojiView.setUrlText(data.content);
                // The name passed to getStatusShow is null when the sender is not cached.
                // Otherwise it is the group nickname for fromId if there is one, else the cached
                // user name. When the sender is cached, groupUserNicknames must be non-null.
                String mark = chatUserBean == null ? null : chatConversationBean.groupUserNicknames.get(data.fromId) == null ? chatUserBean.userName : chatConversationBean.groupUserNicknames.get(data.fromId);
                String showText = data.getStatusShow(mark);
                txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                // Recalled and half-deleted messages hide the bubble and avatar but keep the time
                // and mark lines.
                layoutContent.setVisibility(data.isRecall() || data.isDeleteHalf() ? View.GONE : View.VISIBLE);
                imgViewUserAvatar.setVisibility(data.isRecall() || data.isDeleteHalf() ? View.GONE : View.VISIBLE);
                if (data.feedBean != null) {
                    emojiViewIceTitle.setText(data.feedBean.h5Title);
                    emojiViewIceContent.setText(data.feedBean.h5Content);
                    // The feed icon load follows the same rule as the GIF load. It is skipped when
                    // the icon's keyed tag already holds this message, which is set further down.
                    if (imgViewIceIcon.getTag() == null || !imgViewIceIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // feedType is compared as a string. Type "14" falls back to the big live
                        // default image on error. Type "23" shows no icon at all. Every other type
                        // uses the plain feed default. A null image URL is passed as the empty
                        // string.
                        if (String.valueOf(14).equals(data.feedBean.feedType)) {
                            ViewUtils.show(imgViewIceIcon);
                            Glide.with((Context) mContext)
                                    .load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl)
                                    .asBitmap()
                                    .error(R.drawable.newchat_ic_feed_live_img_default_big)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(imgViewIceIcon);
                        } else if (String.valueOf(23).equals(data.feedBean.feedType)) {
                            ViewUtils.dismiss(imgViewIceIcon);
                        } else {
                            ViewUtils.show(imgViewIceIcon);
                            Glide.with((Context) mContext)
                                    .load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl)
                                    .asBitmap()
                                    .error(R.drawable.newchat_ic_feed_img_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(imgViewIceIcon);
                        }
                    }
                    // Set on every bind, outside the load guard, so a recycled holder never keeps
                    // the video marker of an earlier message.
                    imgViewIceIconVideo.setVisibility(data.feedBean.showVideoImg() ? View.VISIBLE : View.GONE);
                }
                // layoutIce opens the feed through the shared click handler, which reads this tag.
                layoutIce.setTag(R.id.newchat_tag_list_data, data);
                imgViewIceIcon.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    /**
     * Holder for an outgoing text message that may carry a feed card. It shows the adapter's own
     * avatar, and unlike the incoming holder it has send-state indicators.
     */
    public class ChatItemViewForIceMyText extends BaseViewHolder<ChatMessageBean> {

        /**
         * Distinct from the other holders' view types, 17 and 18.
         */
        private static final int VIEW_TYPE = 16;

        TextView txtViewTime;
        TextView txtViewMark;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        HttpGifEmojiTextView emojiView;
        ImageView imgViewFail;
        ProgressBar proBarLoading;
        View layoutIce;
        EmojiTextView emojiViewIceTitle;
        EmojiTextView emojiViewIceContent;
        ImageView imgViewIceIcon;
        ImageView imgViewIceIconVideo;

        public ChatItemViewForIceMyText(View itemView) {
            super(itemView);

            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_my_text_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_my_text_avatar);
            emojiView = (HttpGifEmojiTextView) findViewById(R.id.newchat_emojiView_listitem_my_text);
            imgViewFail = (ImageView) findViewById(R.id.newchat_imgView_listitem_my_text_fail);
            proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_my_text_loading);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            // The outgoing bubble uses its own light and night drawables and is chosen once, at
            // creation.
            layoutContent.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_bubble_my_long_message_light, R.drawable.icon_bubble_my_long_message_night, true));
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);

            layoutIce = (View) findViewById(R.id.newchat_include_msg_ice_feed);
            emojiViewIceTitle = (EmojiTextView) findViewById(R.id.newchat_emojiView_ice_feed_title);
            emojiViewIceContent = (EmojiTextView) findViewById(R.id.newchat_emojiView_ice_feed_content);
            imgViewIceIcon = (ImageView) findViewById(R.id.newchat_imgView_ice_feed);
            imgViewIceIconVideo = (ImageView) findViewById(R.id.newchat_imgView_ice_feed_video);
            layoutIce.setOnClickListener(ChatListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {

            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                data.userAvatar = mAvatar;
                emojiView.setUrlText(data.content);

                // Reset before the switch, because this holder is recycled and only statuses 1 and
                // 3 may show the mark.
                txtViewMark.setVisibility(View.GONE);
                // Same status rules as the outgoing GIF holder. Status 2 shows the progress bar,
                // status 3 shows the fail icon and mark, and any other value hides both.
                switch (data.status) {
                    case 1:
                        ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        String showText = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
                        txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 2:
                        proBarLoading.setVisibility(View.VISIBLE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                        break;
                    default:
                        proBarLoading.setVisibility(View.GONE);
                        imgViewFail.setVisibility(View.GONE);
                        break;
                }

                // These views have click listeners, so each must carry the bound message for the
                // shared handlers.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                // Recalled and half-deleted messages keep only the time and mark lines visible.
                layoutContent.setVisibility(data.isRecall() || data.isDeleteHalf() ? View.GONE : View.VISIBLE);
                imgViewUserAvatar.setVisibility(data.isRecall() || data.isDeleteHalf() ? View.GONE : View.VISIBLE);
                if (data.feedBean != null) {
                    emojiViewIceTitle.setText(data.feedBean.h5Title);
                    emojiViewIceContent.setText(data.feedBean.h5Content);
                    // The feed icon is reloaded only when its keyed tag differs from this message.
                    // The tag is set at the end of this method.
                    if (imgViewIceIcon.getTag() == null || !imgViewIceIcon.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // Same feedType rules as the incoming holder. "14" uses the big live
                        // fallback, "23" hides the icon, and any other type uses the plain
                        // fallback.
                        if (String.valueOf(14).equals(data.feedBean.feedType)) {
                            ViewUtils.show(imgViewIceIcon);
                            Glide.with((Context) mContext)
                                    .load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl)
                                    .asBitmap()
                                    .error(R.drawable.newchat_ic_feed_live_img_default_big)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(imgViewIceIcon);
                        } else if (String.valueOf(23).equals(data.feedBean.feedType)) {
                            ViewUtils.dismiss(imgViewIceIcon);
                        } else {
                            ViewUtils.show(imgViewIceIcon);
                            Glide.with((Context) mContext)
                                    .load(TextUtils.isEmpty(data.feedBean.h5ImgUrl) ? "" : data.feedBean.h5ImgUrl)
                                    .asBitmap()
                                    .error(R.drawable.newchat_ic_feed_img_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(imgViewIceIcon);
                        }
                    }
                    // Set on every bind, so a recycled holder never shows a stale video marker.
                    imgViewIceIconVideo.setVisibility(data.feedBean.showVideoImg() ? View.VISIBLE : View.GONE);
                }
                layoutIce.setTag(R.id.newchat_tag_list_data, data);
                imgViewIceIcon.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

}
