/*
 * Renders a chat message that carries a shared circle as a card. The card shows the circle's logo,
 * a title, the circle name and a one-line count summary. The fail icon and progress bar switch
 * between the send states. initContentViews fills the view fields from the content layout.
 * bindData and the state methods then write to those fields. A tap on the card body opens the
 * circle's page through jumpToCircle, while a tap on the fail icon goes through onClick; both
 * paths first check ClickGuard.isFastClick.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.text.TextUtils;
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
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import unnamed.CircleRouter;
import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.comm_lib.utils.NumberUtils;

/**
 * 圈子的holder
 */
public final class ChatCircleHolder extends ChatBaseViewHolder {
    /**
     * The view fields stay null until initContentViews looks them up. Every use below null-checks
     * them, except the logo, which goes straight to the image loader.
     */
    @Nullable
    public TextView titleView;
    @Nullable
    public TextView circleNameView;
    @Nullable
    public TextView circleInfoView;
    @Nullable
    public ImageView logoView;
    @Nullable
    public ImageView failIcon;
    @Nullable
    public ProgressBar progressBar;

    /**
     * stateType is handed unchanged to the base holder.
     */
    public ChatCircleHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parentView, int stateType) {
        super(inflater, parentView, stateType);
    }

    @Override
    public void bindData() {
        // The base binding runs first, and then the circle fields are written on top of it.
        super.bindData();
        // This assumes data is a ChatMsgBean with a non-null circle. A missing logo passes a null
        // URL to the loader.
        CircleLogoBean circleLogo = ((ChatMsgBean) data).circle.getCircleLogo();
        // The logo URL is null-safe only at the CircleLogoBean level. logoView itself is passed to
        // the loader even when it is null.
        GlideUtils.loadImage(logoView, circleLogo == null ? null : circleLogo.url);
        if (titleView != null) {
            // The title is a fixed bracketed prefix followed by the circle name, so a null name is
            // appended as the text "null".
            titleView.setText("【推荐圈子】" + ((ChatMsgBean) data).circle.getCircleName());
        }
        if (circleNameView != null) {
            circleNameView.setText(((ChatMsgBean) data).circle.getCircleName());
        }
        // The summary is built as feed-count text, "条动态", a space, member-count text, "位" and then
        // a suffix. For example, if the helpers return A and B and there is no epithet, it reads
        // "A条动态 B位圈友".
        StringBuilder text = new StringBuilder();
        text.append(NumberUtils.getCircleFeedCountNumText(((ChatMsgBean) data).circle.getFeedCount()));
        text.append("条动态");
        text.append(" ");
        text.append(NumberUtils.getCircleMemberText(((ChatMsgBean) data).circle.getUserCount()));
        text.append("位");
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default "圈友"
        // suffix.
        if (!TextUtils.isEmpty(((ChatMsgBean) data).circle.getUserEpithet())) {
            text.append(((ChatMsgBean) data).circle.getUserEpithet());
        } else {
            text.append("圈友");
        }
        if (circleInfoView != null) {
            circleInfoView.setText(text.toString());
        }
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // This cast assumes the content view sits in a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        // Both side margins are 10dp, converted to pixels for the current screen density.
        params.leftMargin = DensityUtils.dp2px(context, 10f);
        params.rightMargin = DensityUtils.dp2px(context, 10f);
        // The params object is set back on the view so the new margins take effect in layout.
        contentView.setLayoutParams(params);
    }

    @Override
    public void updateBackground() {
        // Messages the user sent get the ylw1 background, and received ones get the blk8
        // background.
        if (data.isSelfSend()) {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);
        } else {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_circle;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();
        progressBar = (ProgressBar) findViewInContent(R.id.pb_progress);
        failIcon = (ImageView) findViewInContent(R.id.iv_fail);
        titleView = (TextView) findViewInContent(R.id.title);
        logoView = (ImageView) findViewInContent(R.id.logo);
        circleNameView = (TextView) findViewInContent(R.id.circleName);
        circleInfoView = (TextView) findViewInContent(R.id.circleInfo);
    }

    /**
     * resetSendState and showSentState both hide the fail icon and the progress bar. Only
     * showFailState shows the icon, and only showLoadingState shows the bar.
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
        // The base click handling runs before the fast-click check, so it still happens on rapid
        // repeat taps.
        super.onClick(v);
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        // A tap on the fail icon hands the message to onItemForward, and a tap on the view with id
        // ll_content_bg hands it to onItemDelete.
        if (id == R.id.iv_fail) {
            listener.onItemForward(data);
        } else if (id == R.id.ll_content_bg) {
            listener.onItemDelete(data);
        }
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        if (failIcon != null) {
            failIcon.setOnClickListener(this);
        }
        // Taps on the card body bypass onClick and open the circle instead. Only the fail icon is
        // wired to this holder's onClick here.
        contentView.setOnClickListener(view -> jumpToCircle(this, view));
    }

    /**
     * This method is static and takes the holder explicitly; the lambda above passes this. It has
     * its own fast-click check.
     */
    public static void jumpToCircle(ChatCircleHolder holder, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Opens the circle page of the card's circle.
        ActivityModel.toCircleTogetherActivity(holder.context, ((ChatMsgBean) holder.data).circle, 0, 0, "");
    }

    /**
     * These accessors read and write the public fields directly. Replacing a view after
     * initContentViews changes which view bindData and the state methods update.
     */
    @Nullable
    public final TextView getTitleView() {
        return titleView;
    }

    public final void setTitleView(@Nullable TextView view) {
        titleView = view;
    }

    @Nullable
    public final TextView getCircleNameView() {
        return circleNameView;
    }

    public final void setCircleNameView(@Nullable TextView view) {
        circleNameView = view;
    }

    @Nullable
    public final TextView getCircleInfoView() {
        return circleInfoView;
    }

    public final void setCircleInfoView(@Nullable TextView view) {
        circleInfoView = view;
    }

    @Nullable
    public final ImageView getLogoView() {
        return logoView;
    }

    public final void setLogoView(@Nullable ImageView view) {
        logoView = view;
    }

    @Nullable
    public final ImageView getFailIcon() {
        return failIcon;
    }

    public final void setFailIcon(@Nullable ImageView view) {
        failIcon = view;
    }

    @Nullable
    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    public final void setProgressBar(@Nullable ProgressBar bar) {
        progressBar = bar;
    }
}
