/*
 * Displays a party-chat image message as a sized thumbnail inside a frame. Binding sizes the
 * thumbnail from the message's small-image dimensions, loads the local file when it still exists,
 * and otherwise loads the remote small image. The frame is made slightly larger than the
 * thumbnail. The four send-state methods show or hide a progress bar and a failure icon. Clicks on
 * the thumbnail and on the failure icon go to the shared listener.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.util.ChatGlideUrlProvider;
import hy.sohu.com.app.chat.util.ChatItemSizeUtil;
import hy.sohu.com.app.chat.view.widgets.RoundAngleImageView;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ClickGuard;
import unnamed.ImageSize;

import java.io.File;

/**
 * 图片
 */
public class PartyChatPicViewHolder extends ChatBaseViewHolder {
    public RoundAngleImageView mContentView;
    public ProgressBar mPbProgress;
    public ImageView mIvFail;

    private View mBg;

    public PartyChatPicViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    /**
     * Returns the small-image height, or 0 if reading it throws NumberFormatException; it feeds
     * the size calculation in bindData.
     */
    private int getImgHeight() {
        int height = 0;
        try {
            height = data.image.imgSmallH;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Returns the small-image width, or 0 on NumberFormatException, for the same size calculation
     * as the height.
     */
    private int getImgWidth() {
        int width = 0;
        try {
            width = data.image.imgSmallW;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * 子类具体差异设置ui
     */
    @Override
    public void updateBackground() {
        // 内容区域背景
        if (data.isSelfSend()) {
            mBg.setBackgroundResource(R.drawable.ic_pic_me_normal);
        } else {
            mBg.setBackgroundResource(R.drawable.ic_pic_others_normal);
        }
    }

    /**
     * 初始化自己的view
     */
    @Override
    public void initContentViews() {
        super.initContentViews();
        // All four views are looked up here, so bindClickListeners and bindData rely on this
        // having run first.
        mContentView = findViewInContent(R.id.content_view);
        mPbProgress = findViewInContent(R.id.pb_progress);
        mIvFail = findViewInContent(R.id.iv_fail);
        mBg = findViewInContent(R.id.v_content_bg);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The fast-click check comes after super.onClick, so the base handling still runs on rapid
        // repeat taps and only the share and forward calls below are dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.content_view:
                listener.onItemShare(data);
                break;
            case R.id.iv_fail:
                listener.onItemForward(data);
                break;
            default:
                break;
        }
    }

    /**
     * 发送时的默认状态
     */
    @Override
    public void resetSendState() {
        // The default state and the sent state hide both indicators in the same way.
        mIvFail.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.GONE);
    }

    /**
     * 发送时失败状态
     */
    @Override
    public void showFailState() {
        mIvFail.setVisibility(View.VISIBLE);
        mPbProgress.setVisibility(View.GONE);
    }

    /**
     * 发送时成功状态
     */
    @Override
    public void showSentState() {
        mIvFail.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.GONE);
    }

    /**
     * 发送时正在发送状态
     */
    @Override
    public void showLoadingState() {
        mIvFail.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化监听器
     */
    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        mContentView.setOnClickListener(this);
        mIvFail.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_party_chat_msg_picview;
    }

    /**
     * 更新ui
     */
    @Override
    public void bindData() {
        super.bindData();
        if (data.image != null) {
            // Both the displayed size and the decode size passed to Glide come from this one
            // calculation, so the view and the loaded bitmap agree.
            ImageSize chatImageSize = ChatItemSizeUtil.getImageSize(data.image.localUrl, 0, 0, getImgWidth(), getImgHeight());
            mContentView.getLayoutParams().width = chatImageSize.width;
            mContentView.getLayoutParams().height = chatImageSize.height;

            // A local path is used only while its file is still on disk; once it is gone, the
            // image is fetched by its small remote URL with its permission type.
            if (!TextUtils.isEmpty(data.image.localUrl) && new File(data.image.localUrl).exists()) {
                GlideUtils.loadLocalImageDirect(mContentView, data.image.localUrl, null, chatImageSize.width, chatImageSize.height);
            } else {
                GlideUtils.loadSized(mContentView, ChatGlideUrlProvider.getInstance().getGlideUrl(data.image.imgSmallUrl, data.image.img_perm_type), null, chatImageSize.width, chatImageSize.height);
            }
            // The frame is 4dp wider and taller than the thumbnail. For example, a 200x150 px
            // thumbnail on a screen where 4dp is 8px gets a 208x158 px frame.
            mBg.getLayoutParams().width = mContentView.getLayoutParams().width + DensityUtils.dp2Px(context, 4.0F);
            mBg.getLayoutParams().height = mContentView.getLayoutParams().height + DensityUtils.dp2Px(context, 4.0F);
        }
    }
}
