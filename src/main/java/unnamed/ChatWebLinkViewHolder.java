/*
 * Chat list row for a shared web link. updateUI fills the title, content and image from the
 * message's feed fields, and the status methods switch between the progress bar and the failure
 * icon. Tapping the content opens the feed URL with a chat source parameter and reports a tracking
 * event when the message carries one. Tapping the failure icon resends the message, and the bubble
 * background depends on whether the current user sent it.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.bean.ChatExtraBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

public final class ChatWebLinkViewHolder extends BaseChatHolder {
    public HyUIRoundImageView linkImageView;
    public TextView linkTitleView;
    public TextView linkContentView;
    public ProgressBar progressBar;
    public ImageView failIcon;

    public ChatWebLinkViewHolder(LayoutInflater inflater, ViewGroup parent, int chatType) {
        super(inflater, parent, chatType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_msg_web_link;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Later code null-checks progressBar and failIcon before each use, but reads the other
        // three views directly.
        progressBar = (ProgressBar) findView(R.id.pb_progress);
        failIcon = (ImageView) findView(R.id.iv_fail);
        linkTitleView = (TextView) findView(R.id.tv_link_title);
        linkContentView = (TextView) findView(R.id.tv_link_content);
        linkImageView = (HyUIRoundImageView) findView(R.id.iv_link);
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        if (failIcon != null) {
            failIcon.setOnClickListener(this);
        }
        
        // A tap inside the fast-click window is ignored. Otherwise the feed URL is tagged by
        // TextLinkUtil.addSourceParam with the source "SC_CHAT" and opened, and only then is the
        // click reported. Assumes mData is a ChatMsgBean with a non-null feed.
        contentView.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) return;
            
            WebPageLauncher.openWithBundle(context, TextLinkUtil.addSourceParam(((ChatMsgBean) mData).feed.feedUrl, "SC_CHAT", null, 4, null), null);
            reportActivityClick();
        });
    }

    /**
     * Reports event 241 carrying the tracking activity id. Does nothing when the message, its
     * extra data or its tracking object is missing, or when ReportManager returns no instance.
     */
    public final void reportActivityClick() {
        ChatMsgBean data = (ChatMsgBean) mData;
        if (data != null && data.extraData != null && data.extraData.tracking != null) {
            ChatExtraBean.Tracking tracking = data.extraData.tracking;
            Logger2.log("ChatWebLinkViewHolder", "tracking h5 click " + tracking.activityId);
            ReportManager reportManager = ReportManager.getInstance();
            if (reportManager != null) {
                (reportManager).reportEvent(241, 0, null, null, null, null, false, null, tracking.activityId, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
            }
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        
        ChatMsgBean data = (ChatMsgBean) mData;
        // Assumes data.feed is non-null; a message without a feed throws here.
        linkTitleView.setText(data.feed.feedTitle);
        // one content line when the title is wider than the bubble text area
        if (StringUtil2.getTextWidth(DensityUtils.dpToPx(context, 14.0f), data.feed.feedTitle) > DensityUtils.dpToPx(context, 146.0f)) {
            linkContentView.setMaxLines(1);
        } else {
            linkContentView.setMaxLines(2);
        }
        
        linkContentView.setText(data.feed.feedContent);
        ImageLoadUtils.loadImage(linkImageView, data.feed.feedImgUrl, R.drawable.img_linkimg);
    }

    @Override
    public void showProgress() {
        if (failIcon != null) failIcon.setVisibility(View.GONE);
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Has the same effect as hideStatusViews: both the failure icon and the progress bar are
     * hidden.
     */
    @Override
    public void hideAllStatus() {
        if (failIcon != null) failIcon.setVisibility(View.GONE);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideStatusViews() {
        if (failIcon != null) failIcon.setVisibility(View.GONE);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /**
     * The failure icon and the progress bar are never shown together: this shows the icon and
     * hides the bar, and showProgress does the reverse.
     */
    @Override
    public void showFailIcon() {
        if (failIcon != null) failIcon.setVisibility(View.VISIBLE);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateBackground() {
        // isSelfSend chooses between two bubble drawables, so sent and received link messages are
        // styled differently.
        if (((ChatMsgBean) mData).isSelfSend()) {
            bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);
        } else {
            bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    @Override
    public void applyMargins() {
        super.applyMargins();
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Runs after super.applyMargins, so these 10dp side margins on the content view override
        // any side margins the base class set.
        params.leftMargin = DensityUtils.dpToPx(context, 10.0f);
        params.rightMargin = DensityUtils.dpToPx(context, 10.0f);
        contentView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs before the fast-click check, so base handling happens even for taps
        // that are then ignored here. Only the failure icon triggers a resend, through
        // TextureRenderer.resendMessage.
        if (ClickGuard.isFastClick()) return;

        int id = view.getId();
        if (id == R.id.iv_fail) {
            TextureRenderer.resendMessage((ChatMsgBean) mData);
        }
    }
}
