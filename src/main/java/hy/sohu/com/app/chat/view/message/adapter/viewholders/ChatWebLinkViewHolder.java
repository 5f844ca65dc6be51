/*
 * Binds a chat message that shares a web link. It fills a title, a summary and a thumbnail from
 * data.feed, and picks a bubble background by whether the current user sent the message. The view
 * fields are assigned only in initContentViews or the setters, so that lookup has to happen before
 * bindData, bindClickListeners or any send-state method uses them. Tapping the card opens the feed
 * URL with extra parameters and then reports a click when tracking data is present. Tapping the
 * fail icon hands the message to listener.onItemForward.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickGuard;
import unnamed.CircleRouter;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.chat.bean.ChatExtraBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.Logger2;
import unnamed.StringUtil2;
import unnamed.TextLinkUtil;
import hy.sohu.com.report_module.ReportManager;

/**
 * View holder for a chat data that shares a web link. It shows the title, the summary and a
 * thumbnail, plus optional send-state views.
 */
public final class ChatWebLinkViewHolder extends ChatBaseViewHolder {

    public TextView linkTitleView;
    public TextView linkContentView;
    public HyUIRoundImageView linkImageView;

    @Nullable
    public ImageView failIcon;
    @Nullable
    public ProgressBar progressBar;

    public ChatWebLinkViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    @Override
    public void bindData() {
        super.bindData();
        linkTitleView.setText(data.feed.feedTitle);
        // The title's width is measured at a 14dp text size and compared with a 146dp limit to
        // choose how many lines the summary gets. For example, if maxWidth comes out as 292 and
        // the title measures 300, the summary is cut to one line; a title measuring 200 leaves it
        // two lines.
        int maxWidth = DensityUtils.dp2px(context, 146.0f);
        int ngwidth = StringUtil2.getTextWidth(DensityUtils.dp2px(context, 14), data.feed.feedTitle);
        //标题较长时内容只显示一行
        if (ngwidth > maxWidth) {
            linkContentView.setMaxLines(1);
        } else {
            linkContentView.setMaxLines(2);
        }
        linkContentView.setText(data.feed.feedContent);
        GlideUtils.loadImage(linkImageView, data.feed.feedImgUrl, R.drawable.img_linkimg);
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        // The cast assumes contentView sits in a RelativeLayout, and any other parent would throw
        // ClassCastException. The margins are set after super, so they win over any margins the
        // base class applied.
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        contentLayoutParams.leftMargin = DensityUtils.dp2px(context, 10.0f);
        contentLayoutParams.rightMargin = DensityUtils.dp2px(context, 10.0f);
        contentView.setLayoutParams(contentLayoutParams);

    }

    @Override
    public void updateBackground() {
        // Does not call super; the background depends only on whether the message is self-sent.
        if (data.isSelfSend()) {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);
        } else {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_web_link;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();
        // The fail icon and progress bar are treated as optional: they are nullable, and every
        // send-state method checks them for null. The three link views are used without checks, so
        // the layout must provide them.
        progressBar = (ProgressBar) findViewInContent(R.id.pb_progress);
        failIcon = (ImageView) findViewInContent(R.id.iv_fail);

        linkTitleView = (TextView) findViewInContent(R.id.tv_link_title);
        linkContentView = (TextView) findViewInContent(R.id.tv_link_content);
        linkImageView = (HyUIRoundImageView) findViewInContent(R.id.iv_link);

    }

    /**
     * Of the four send-state methods, only showFailState shows the fail icon and only
     * showLoadingState shows the progress bar; the reset and sent states hide both.
     */
    @Override
    public void resetSendState() {
        if (failIcon != null) {
            failIcon.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailState() {
        if (failIcon != null) {
            failIcon.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSentState() {
        if (failIcon != null) {
            failIcon.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingState() {
        if (failIcon != null) {
            failIcon.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        // The base click handling runs before the fast-click guard, so only this holder's own
        // handling is throttled.
        super.onClick(v);
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_fail) {
            listener.onItemForward(data);
        }
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        // The fail icon routes to onClick above, where its id matches iv_fail.
        if (failIcon != null) {
            failIcon.setOnClickListener(this);
        }
        contentView.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Default parameters are added to the feed URL with the "SC_CHAT" tag before
            // navigating, and the click report is sent after navigation.
            CircleRouter.navigate(context, TextLinkUtil.appendUrlParamsDefault(data.feed.feedUrl, "SC_CHAT", null, 4, null), null);
            trackH5Click();
        });
    }

    @Nullable
    public ImageView getFailIcon() {
        return failIcon;
    }

    public void setFailIcon(@Nullable ImageView failIcon) {
        this.failIcon = failIcon;
    }

    @Nullable
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(@Nullable ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void trackH5Click() {
        // If data, extraData or tracking is missing, both the log and the report are skipped.
        if (data == null || data.extraData == null || data.extraData.tracking == null) {
            return;
        }
        ChatExtraBean.Tracking tracking = data.extraData.tracking;
        Logger2.e("ChatWebLinkViewHolder", "tracking h5 click " + tracking.activityId);
        ReportManager statisticsManager = ReportManager.getInstance();
        if (statisticsManager != null) {
            // Of the tracking fields, only tracking.activityId is passed. Nothing is reported when
            // no ReportManager instance exists.
            (statisticsManager).reportEvent(241, 0, null, null, null, null, false, null, tracking.activityId, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null)
            ;
        }
    }
}
