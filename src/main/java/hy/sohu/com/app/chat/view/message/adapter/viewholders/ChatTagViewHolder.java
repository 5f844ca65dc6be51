/*
 * Renders a chat message that shares a tag. The bound bean's feed supplies the title and content
 * text, and a tap on the content opens the feed URL through CircleRouter. initContentViews caches
 * the views before bindData fills them. The margins are fixed at 10dp per side, the background
 * depends on who sent the message, and the send state toggles a nullable failure icon and progress
 * bar.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import unnamed.CircleRouter;
import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class ChatTagViewHolder extends ChatBaseViewHolder {
    public TextView tagTitleView;

    public TextView tagContentView;

    /**
     * Nullable, so every send-state method and bindClickListeners checks it first.
     */
    @Nullable
    public ProgressBar progressBar;

    @Nullable
    public ImageView failImage;

    public ChatTagViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent, int type) {
        super(inflater, parent, type);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_tag;
    }

    /**
     * These lookups must run before bindData, which uses the two text views without null checks.
     */
    @Override
    public void initContentViews() {
        super.initContentViews();
        progressBar = (ProgressBar) findViewInContent(R.id.pb_progress);
        failImage = (ImageView) findViewInContent(R.id.iv_fail);
        tagTitleView = (TextView) findViewInContent(R.id.tv_tag_title);
        tagContentView = (TextView) findViewInContent(R.id.tv_tag_content);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Both texts come straight from feed with no empty check, so a null or empty title or
        // content leaves that view blank but still visible.
        tagTitleView.setText(((ChatMsgBean) data).feed.feedTitle);
        tagContentView.setText(((ChatMsgBean) data).feed.feedContent);
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        // The cast assumes a RelativeLayout parent. Both side margins become 10dp in pixels,
        // replacing whatever the superclass set for them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.leftMargin = DensityUtils.dp2Px(context, 10.0F);
        params.rightMargin = DensityUtils.dp2Px(context, 10.0F);
        contentView.setLayoutParams(params);
    }

    @Override
    public void updateBackground() {
        // Sent and received messages use different background drawables.
        if (data.isSelfSend()) {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);
        } else {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    /**
     * Loading shows only the spinner, failure shows only the icon, and reset and sent hide both.
     * Nulls are skipped.
     */
    @Override
    public void resetSendState() {
        if (failImage != null) {
            failImage.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailState() {
        if (failImage != null) {
            failImage.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSentState() {
        if (failImage != null) {
            failImage.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingState() {
        if (failImage != null) {
            failImage.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        super.onClick(v);
        // The superclass handler runs before the fast-click check, so only the branching below is
        // throttled.
        if (ClickGuard.isFastClick()) return;
        if (v.getId() == R.id.iv_fail) {
            listener.onItemForward(data);
        } else if (v.getId() == R.id.ll_content_bg) {
            listener.onItemDelete(data);
        }
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        if (failImage != null) {
            failImage.setOnClickListener(this);
        }
        // A dedicated lambda replaces this holder as the content listener, so content taps go to
        // onTagClick, not onClick.
        contentView.setOnClickListener(v -> onTagClick(this, v));

    }

    /**
     * The holder's data is read at tap time, so a rebound holder routes to its current feedUrl.
     * The third route argument is null.
     */
    public static void onTagClick(ChatTagViewHolder holder, View v) {
        if (ClickGuard.isFastClick()) return;
        CircleRouter.route(holder.context, ((ChatMsgBean) holder.data).feed.feedUrl, null);
    }

    @Nullable
    public final ImageView getFailImage() {
        return failImage;
    }

    /**
     * Swaps the view the send-state methods toggle. With null they skip the icon.
     */
    public final void setFailImage(@Nullable ImageView imageView) {
        failImage = imageView;
    }

    @Nullable
    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    public final void setProgressBar(@Nullable ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
