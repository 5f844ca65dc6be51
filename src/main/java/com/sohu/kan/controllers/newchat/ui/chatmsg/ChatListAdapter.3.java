package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.graphics.Color;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.image.ImageCropperChat;
import com.sohu.kan.common.utils.image.ImageSize;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.core.RecyclerViewBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.sticker.view.StickerImageView;
import com.sohu.kan.controllers.newchat.util.FileUtil;

import java.io.File;

/**
 * Binds chat message rows. The adapter itself is the click, long-click and touch listener for the
 * views of every row, and each holder tags those views with its message under
 * newchat_tag_list_data.
 */
public class ChatListAdapter extends RecyclerViewBaseAdapter<ChatMessageBean> implements View.OnClickListener, View.OnLongClickListener, BaseListPopupWindow.OnPopWindowDataItemClickListener, View.OnTouchListener {

    /**
     * Must be set before binding other users' GIF rows, whose names look up group nicknames here.
     */
    private ChatConversationBean chatConversationBean;
    private ChatUserDataManager userDataManager;
    /**
     * Avatar shown on the My rows; it is also copied onto each bean bound there.
     */
    private String mAvatar;

    // 我的贴图
    public class ChatItemViewForMySticker extends BaseViewHolder<ChatMessageBean> {

        private static final int VIEW_TYPE = 20;

        TextView txtViewTime = (TextView) this.findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) this.findViewById(R.id.newchat_txtView_msg_system);
        View layoutContent = (View) this.findViewById(R.id.newchat_layout_listitem_my_sticker_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) this.findViewById(R.id.newchat_imgView_listitem_my_sticker_avatar);
        StickerImageView imgViewSticker = (StickerImageView) this.findViewById(R.id.newchat_imgView_listitem_my_sticker_content);
        ImageView imgViewFail = (ImageView) this.findViewById(R.id.newchat_imgView_listitem_my_sticker_fail);
        View proBarLoading = (View) this.findViewById(R.id.newchat_progressbar_listitem_my_sticker_loading);

        public ChatItemViewForMySticker(View rootView) {
            super(rootView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewFail.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewSticker.setOnClickListener(ChatListAdapter.this);
            imgViewSticker.setOnTouchListener(ChatListAdapter.this);
            imgViewSticker.setOnLongClickListener(ChatListAdapter.this);
            imgViewSticker.setLongClickable(true);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, mAvatar);
                // The bean keeps the avatar that was displayed for this row.
                data.userAvatar = mAvatar;
                if (data.mediaBean != null) {
                    imgViewSticker.setVisibility(View.VISIBLE);
                    // Sizing, clearing and loading run unless the view carries a plain tag and its
                    // data tag equals this message. A rebind with the same message then keeps the
                    // sticker already shown.
                    if (imgViewSticker.getTag() == null || !imgViewSticker.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // Stickers always take a fixed 110 dp square, whatever the source size.
                        imgViewSticker.getLayoutParams().width = ScreenUtils.dp2Px(mContext, 110.0f);
                        imgViewSticker.getLayoutParams().height = ScreenUtils.dp2Px(mContext, 110.0f);
                        imgViewSticker.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Clearing first keeps a recycled view from showing the previous row's
                        // sticker while the new file loads.
                        imgViewSticker.setImageResource((String) null);
                        // The URL tag is set before the load starts. The download callback
                        // compares against it, so a file that arrives after this holder was
                        // rebound to another sticker is dropped.
                        imgViewSticker.setTag(R.id.newchat_tag_list_view_tag, data.mediaBean.stickerGifUrl);
                        String pathGif = FileUtil.getStickerDownloadName(data.mediaBean.stickerGifUrl);
                        // A sticker already saved under its download name is read from disk;
                        // otherwise the remote URL is fetched.
                        String stickerUrl = new File(pathGif).exists() ? pathGif : data.mediaBean.stickerGifUrl;
                        // downloadOnly hands back a file rather than a drawable, because the
                        // sticker view is given a path.
                        Glide.with(mContext).load(stickerUrl)
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        // 只在视图仍对应该贴图时才显示
                                        if (imgViewSticker.getTag(R.id.newchat_tag_list_view_tag) != null && imgViewSticker.getTag(R.id.newchat_tag_list_view_tag).equals(data.mediaBean.stickerGifUrl)) {
                                            imgViewSticker.setImageResource(resource.getPath());
                                            imgViewSticker.applyTheme(R.color.Blk_11, R.color.Blk_11_night, R.color.Blk_11_night_alpha_50);
                                        }
                                    }
                                });

                    }
                } else {
                    imgViewSticker.setVisibility(View.GONE);
                }
                // Hidden first so that statuses other than 1 and 3 never keep a mark left by the
                // previously bound message.
                txtViewMark.setVisibility(View.GONE);
                // Status 1 falls through to default, so it shows the status text and then hides
                // both the fail icon and the spinner. Status 2 shows only the spinner, and 3 shows
                // the fail icon plus the message's own mark. Any other value hides both.
                switch (data.status) {
                    case 1: {
                        ChatUserBean fromUserBean = userDataManager.getUserDataFromCache(data.fromId);
                        String textError = data.getStatusShow(fromUserBean == null ? null : fromUserBean.userName);
                        txtViewMark.setText(TextUtils.isEmpty(textError) ? "" : textError);
                        txtViewMark.setVisibility(TextUtils.isEmpty(textError) ? View.GONE : View.VISIBLE);
                    }
                    // 继续执行 default
                    default:
                        imgViewFail.setVisibility(View.GONE);
                        proBarLoading.setVisibility(View.GONE);
                        break;
                    case 2:
                        imgViewFail.setVisibility(View.GONE);
                        proBarLoading.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        imgViewFail.setVisibility(View.VISIBLE);
                        proBarLoading.setVisibility(View.GONE);
                        txtViewMark.setText(TextUtils.isEmpty(data.mark) ? "" : data.mark);
                        txtViewMark.setVisibility(TextUtils.isEmpty(data.mark) ? View.GONE : View.VISIBLE);
                        break;
                }
                // Every clickable child carries the message, so the one shared listener can tell
                // which message a view belongs to.
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewFail.setTag(R.id.newchat_tag_list_data, data);
                imgViewSticker.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

    // 其他人GIF
    public class ChatItemViewForOtherGif extends BaseViewHolder<ChatMessageBean> {

        private static final int VIEW_TYPE = 19;

        TextView txtViewTime = (TextView) this.findViewById(R.id.newchat_txtView_msg_time);
        TextView txtViewMark = (TextView) this.findViewById(R.id.newchat_txtView_msg_system);
        EmojiTextView txtViewName = (EmojiTextView) this.findViewById(R.id.newchat_emojiView_listitem_other_gif_name);
        View layoutContent = (View) this.findViewById(R.id.newchat_layout_listitem_other_gif_content);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) this.findViewById(R.id.newchat_imgView_listitem_other_gif_avatar);
        RoundedImageView imgViewGif = (RoundedImageView) this.findViewById(R.id.newchat_imgView_listitem_other_gif_content);
        ProgressBar proBarLoading = (ProgressBar) this.findViewById(R.id.newchat_progressbar_listitem_other_gif_loading);
        View gifShade = (View) this.findViewById(R.id.newchat_imgView_listitem_other_gif_shade);

        public ChatItemViewForOtherGif(View rootView) {
            super(rootView);
            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            imgViewGif.setOnClickListener(ChatListAdapter.this);
            imgViewGif.setOnLongClickListener(ChatListAdapter.this);
            imgViewGif.setOnTouchListener(ChatListAdapter.this);
            imgViewGif.setLongClickable(true);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
            if (data != null) {
                String showTime = getShowTime(data);
                txtViewTime.setText(showTime);
                txtViewTime.setVisibility(TextUtils.isEmpty(showTime) ? View.GONE : View.VISIBLE);
                ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(data.fromId);
                ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, chatUserBean == null ? "" : chatUserBean.avatar);
                data.userAvatar = chatUserBean == null ? "" : chatUserBean.avatar;
                // A sender missing from the user cache gets an empty avatar and an anonymous name.
                if (chatUserBean == null) {
                    txtViewName.setText("匿名网友");
                } else {
                    // A group nickname for the sender wins over the cached user name.
                    if (chatConversationBean.groupUserNicknames.get(data.fromId) == null) {  // 备注名不存在
                        txtViewName.setText(chatUserBean.userName);
                    } else {    // 备注名存在
                        txtViewName.setText(chatConversationBean.groupUserNicknames.get(data.fromId));
                    }
                }
                // The name is filled in for every message but only shown in group chats.
                txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);
                if (data.mediaBean != null) {
                    imgViewGif.setVisibility(View.VISIBLE);
                    if (imgViewGif.getTag() == null || !imgViewGif.getTag(R.id.newchat_tag_list_data).equals(data)) {
                        // The box comes from the thumbnail's network width and height. The shade
                        // and the Glide override both reuse it, so all three match.
                        ImageSize imageSize = ImageCropperChat.getGifWidthHeight(data.mediaBean.thrumNetWidth, data.mediaBean.thrumNetHeight);
                        imgViewGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imgViewGif.setRadius();
                        imgViewGif.setLayoutParams(new RelativeLayout.LayoutParams(imageSize.width, imageSize.height));
                        imgViewGif.setBackgroundDrawable(null);
                        // In the default theme the shade is a light placeholder that both
                        // listeners hide once the GIF loads or fails. In other themes it stays as
                        // a 46% black dimming layer over the image.
                        if (Global.skin == ThemeUtility.Theme_Default) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifShade.getLayoutParams();
                            layoutParams.width = imgViewGif.getLayoutParams().width;
                            layoutParams.height = imgViewGif.getLayoutParams().height;
                            gifShade.setBackgroundColor(mContext.getResources().getColor(R.color.bg_pic_light));
                            gifShade.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifShade.getLayoutParams();
                            layoutParams.width = imgViewGif.getLayoutParams().width;
                            layoutParams.height = imgViewGif.getLayoutParams().height;
                            gifShade.setBackgroundColor(Color.BLACK);
                            gifShade.setAlpha(0.46f);
                            gifShade.setLayoutParams(layoutParams);
                            gifShade.setVisibility(View.VISIBLE);
                        }
                        // A show URL equal to the local native URL is loaded directly, with no
                        // error image. Otherwise the original URL is fetched and a default photo
                        // stands in on failure.
                        if (!TextUtils.isEmpty(data.mediaBean.getShowUrl()) && data.mediaBean.getShowUrl().equals(data.mediaBean.nativeUrl)) {
                            Glide.with(mContext).load(data.mediaBean.getShowUrl())
                                    .override(imageSize.width, imageSize.height)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    if (Global.skin == ThemeUtility.Theme_Default) {
                                        gifShade.setVisibility(View.GONE);
                                    }
                                    // Returning false lets Glide still deliver the error image or
                                    // the drawable to the view.
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    if (Global.skin == ThemeUtility.Theme_Default) {
                                        gifShade.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            }).centerCrop().into(imgViewGif);
                        } else {
                            Glide.with(mContext).load(data.mediaBean.originalUrl)
                                    .error(DrawableModel.getDefautlPhotoImage())
                                    .override(imageSize.width, imageSize.height)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    if (Global.skin == ThemeUtility.Theme_Default) {
                                        gifShade.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    if (Global.skin == ThemeUtility.Theme_Default) {
                                        gifShade.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            }).centerCrop().into(imgViewGif);
                        }
                    }
                } else {
                    imgViewGif.setVisibility(View.GONE);
                }
                // Unlike the sticker row, the mark here comes from getStatusShow for every status.
                // The sender name passed is null when the user is not cached.
                String textError = data.getStatusShow(chatUserBean == null ? null : chatUserBean.userName);
                txtViewMark.setText(TextUtils.isEmpty(textError) ? "" : textError);
                txtViewMark.setVisibility(TextUtils.isEmpty(textError) ? View.GONE : View.VISIBLE);
                layoutContent.setTag(R.id.newchat_tag_list_data, data);
                imgViewGif.setTag(R.id.newchat_tag_list_data, data);
                imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
                gifShade.setTag(R.id.newchat_tag_list_data, data);
            }
        }
    }

}
