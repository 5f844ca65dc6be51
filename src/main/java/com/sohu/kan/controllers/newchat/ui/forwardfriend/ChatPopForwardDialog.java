/*
 * Shows a confirmation dialog before forwarding a chat message to a friend or a group. initViews
 * inflates the forward layout and applies light or night backgrounds through ThemeUtility.
 * setShowData fills the preview area according to the message type and returns the dialog so calls
 * can be chained. show then fills in the target's name, and for a group also its member count,
 * before handing the data on to the base dialog.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfriend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.GifEmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.cache.ChatImageTransformation;
import com.sohu.kan.controllers.newchat.cache.ChatImgNetUrlLoader;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;

/**
 * @description: 聊天瀑布流转发至好友弹窗
 */
public class ChatPopForwardDialog extends ChatPopSelectDialog {

    public ChatPopForwardDialog(Context context) {
        super(context);
        // The context is kept for the dp-to-pixel conversion in show.
        this.context = context;
    }
    public ChatPopForwardDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static ChatPopForwardDialog newInstance(Context context) {
        // Factory that creates the dialog with the R.style.Dialog theme.
        return new ChatPopForwardDialog(context, R.style.Dialog);
    }

    @Override
    protected void initViews() {
        mRootView = mInflater.inflate(R.layout.newchat_pop_dialog_forward, null);
        rootView = mRootView.findViewById(R.id.pop_select_root);
        ThemeUtility.setDrawableBackground(rootView,
                R.drawable.background_select_dialog_light,
                R.drawable.background_select_dialog_night);
        mTvContent = mRootView.findViewById(R.id.pop_select_dialog_title);
        mTextViewMsgContent = mRootView.findViewById(R.id.pop_select_dialog_msg_content);
        mTextViewUserName = mRootView.findViewById(R.id.pop_select_dialog_msg_username);
        mTextViewMsgImg = mRootView.findViewById(R.id.pop_select_dialog_msg_img);
        mTextViewMsgGif = mRootView.findViewById(R.id.pop_select_dialog_msg_gif);
        mTextViewGroupCount = mRootView.findViewById(R.id.pop_select_dialog_msg_group_count);
        mBtnLeft = mRootView.findViewById(R.id.tv_leftBtn);
        mBtnRight = mRootView.findViewById(R.id.tv_rightBtn);
        ThemeUtility.setDrawableBackground(mBtnLeft,
                R.drawable.dialog_leftbtn_background_light,
                R.drawable.dialog_leftbtn_background_night);
        ThemeUtility.setDrawableBackground(mBtnRight,
                R.drawable.dialog_rightbtn_background_light,
                R.drawable.dialog_rightbtn_background_night);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(mRootView, params);
        setContentView(mRootView);
    }

    /**
     * A null bean leaves the preview unchanged. Types 0 and 6 show content as text, 1 shows an
     * image, 8 shows a GIF, 3 shows the feed's h5Title, and any other type changes nothing. Only
     * type 8 changes the GIF view's visibility.
     */
    public ChatPopForwardDialog setShowData(ChatMessageBean bean) {
        if (bean != null) {
            switch (bean.type) {
                case 0:
                    mTextViewMsgContent.setVisibility(View.VISIBLE);
                    mTextViewMsgImg.setVisibility(View.GONE);
                    mTextViewMsgContent.setText(bean.content);
                    break;
                case 1:
                    if (bean.mediaBean != null) {
                        mTextViewMsgContent.setVisibility(View.GONE);
                        mTextViewMsgImg.setVisibility(View.VISIBLE);
                        // When the shown URL equals the native URL, the image is loaded directly
                        // from that path and skips the memory cache. Otherwise it is loaded
                        // through the URL built by ChatImgNetUrlLoader, with both original and
                        // transformed results cached on disk.
                        if (bean.mediaBean.getShowUrl().equals(bean.mediaBean.nativeUrl)){
                            Glide.with(getContext())
                                    .asBitmap().load(bean.mediaBean.getShowUrl())
                                    .transform(new ChatImageTransformation(getContext(), bean.mediaBean.getShowUrl()))
                                    .skipMemoryCache(true)
                                    .into(mTextViewMsgImg);
                        } else {
                            Glide.with(getContext())
                                    .asBitmap().load(ChatImgNetUrlLoader.getInstance(getContext()).toGlideUrl(bean.mediaBean))
                                    .transform(new ChatImageTransformation(getContext(), bean.mediaBean.netUrl))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mTextViewMsgImg);
                        }
                    }
                    break;
                case 8:
                    if (bean.mediaBean != null) {
                        mTextViewMsgContent.setVisibility(View.GONE);
                        mTextViewMsgImg.setVisibility(View.GONE);
                        mTextViewMsgGif.setVisibility(View.VISIBLE);
                        // Both sources are resized to thrumNetWidth by thrumNetHeight.
                        // DiskCacheStrategy.DATA stores only the original data, not the resized
                        // result.
                        if (bean.mediaBean.getShowUrl().equals(bean.mediaBean.nativeUrl)) {
                            Glide.with(getContext())
                                    .load(bean.mediaBean.nativeUrl)
                                    .override(bean.mediaBean.thrumNetWidth, bean.mediaBean.thrumNetHeight)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .into(mTextViewMsgGif);
                        } else {
                            // The remote GIF is loaded from originalUrl, not from the value
                            // returned by getShowUrl.
                            Glide.with(getContext())
                                    .load(bean.mediaBean.originalUrl)
                                    .override(bean.mediaBean.thrumNetWidth, bean.mediaBean.thrumNetHeight)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .into(mTextViewMsgGif);
                        }
                    }
                    break;
                case 3:
                    mTextViewMsgContent.setVisibility(View.VISIBLE);
                    mTextViewMsgImg.setVisibility(View.GONE);
                    mTextViewMsgContent.setText(bean.feedBean.h5Title);
                    break;
                case 6:
                    mTextViewMsgContent.setVisibility(View.VISIBLE);
                    mTextViewMsgImg.setVisibility(View.GONE);
                    mTextViewMsgContent.setText(bean.content);
                    break;
                default:
                    break;
            }
        }
        return this;
    }

    @Override
    public void show(Object data) {
        if (data instanceof ChatFriendBean) {
            mTextViewUserName.setText(((ChatFriendBean)data).userName);
            mTextViewGroupCount.setVisibility(View.GONE);
        } else if (data instanceof ChatConversationBean) {
            mTextViewUserName.setText(((ChatConversationBean) data).getGroupName());
            mTextViewUserName.setMaxWidth(ScreenUtils.dp2Px(context, 165));
            String userCount = String.format(getContext().getString(R.string.group_chat_msg_group_count),
                    String.valueOf(((ChatConversationBean) data).groupUserIds.size()));
            mTextViewGroupCount.setText(" " + userCount);
            mTextViewGroupCount.setVisibility(View.VISIBLE);
        }
        super.show(data);
    }

    /**
     * The fields named mTextViewMsgGif and mTextViewMsgImg hold image views, not text views.
     */
    protected EmojiTextView mTextViewUserName;
    protected TextView mTextViewGroupCount;
    protected GifEmojiTextView mTextViewMsgContent;
    protected RoundedImageView mTextViewMsgGif;
    protected ImageView mTextViewMsgImg;
    private View rootView;
    private Context context;
}
