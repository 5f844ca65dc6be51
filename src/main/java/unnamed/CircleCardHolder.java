/*
 * Renders a chat message that recommends a circle, using the circle data held by the message's
 * ChatMsgBean. findViews fills the view fields, and the other methods null-check most of them
 * before use. updateUI writes the logo, the title, the name and a line of counts. updateBackground
 * picks the bubble drawable from the sender, and four status methods switch between a progress bar
 * and a failure icon while the message is sent. Clicks on the failure icon go through onClick to
 * msgActionListener. Clicks on the content area open the circle's web page through openCircleLink.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class CircleCardHolder extends BaseChatHolder {
    /**
     * These two views are the sending-status indicators. After any of the four status methods
     * below runs, at most one of them is visible.
     */
    public ProgressBar progressBar;
    public ImageView failIcon;
    public TextView titleView;
    public ImageView logoView;
    public TextView circleNameView;
    public TextView circleInfoView;

    public CircleCardHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater, parent, layoutId);
    }

    @Override
    public void showFailIcon() {
        if (failIcon != null) {
            failIcon.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFailAndProgress() {
        if (failIcon != null) {
            failIcon.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        if (failIcon != null) {
            failIcon.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This has the same effect as hideFailAndProgress: both indicators end up GONE.
     */
    @Override
    public void hideAllStatus() {
        if (failIcon != null) {
            failIcon.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_msg_circle;
    }

    @Override
    public void findViews() {
        super.findViews();
        progressBar = (ProgressBar) findView(R.id.pb_progress);
        failIcon = (ImageView) findView(R.id.iv_fail);
        titleView = (TextView) findView(com.sohu.scad.R.id.title);
        logoView = (ImageView) findView(R.id.logo);
        circleNameView = (TextView) findView(R.id.circleName);
        circleInfoView = (TextView) findView(R.id.circleInfo);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        ImageView imageView = logoView;
        // The circle may carry no logo bean. In that case a null URL is handed to the image loader
        // rather than skipping the load.
        CircleLogoBean circleLogo = ((ChatMsgBean) mData).circle.getCircleLogo();
        String url = circleLogo != null ? circleLogo.url : null;
        ImageLoadUtils.loadImageLogError(imageView, url);
        // The title is the circle name behind a fixed prefix, while circleNameView shows the bare
        // name.
        if (titleView != null) {
            titleView.setText("【推荐圈子】" + ((ChatMsgBean) mData).circle.getCircleName());
        }
        if (circleNameView != null) {
            circleNameView.setText(((ChatMsgBean) mData).circle.getCircleName());
        }
        // The info line is the formatted feed count, then "条动态 ", then the formatted user count,
        // then "位", then the user epithet. TextUtils.isEmpty treats both a null and an empty
        // epithet as missing, and the fixed "圈友" is used instead.
        StringBuilder builder = new StringBuilder();
        builder.append(NumberFormats.formatThousandK(((ChatMsgBean) mData).circle.getFeedCount()));
        builder.append("条动态 ");
        builder.append(NumberFormats.formatIntWan(((ChatMsgBean) mData).circle.getUserCount()));
        builder.append("位");
        if (!TextUtils.isEmpty(((ChatMsgBean) mData).circle.getUserEpithet())) {
            builder.append(((ChatMsgBean) mData).circle.getUserEpithet());
        } else {
            builder.append("圈友");
        }
        if (circleInfoView != null) {
            circleInfoView.setText(builder.toString());
        }
    }

    @Override
    public void updateBackground() {
        // Messages sent by the current user get one bubble drawable, and received messages get the
        // other.
        if (((ChatMsgBean) mData).isSelfSend()) {
            bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);
        } else {
            bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    @Override
    public void adjustLayoutMargins() {
        super.adjustLayoutMargins();
        // This cast requires contentLayout to sit inside a RelativeLayout, or it throws
        // ClassCastException. Both side margins become 10dp converted to pixels, and
        // setLayoutParams reapplies the changed params so the view is laid out again.
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
        layoutParams.leftMargin = DensityUtils.dpToPx(mContext, 10.0f);
        layoutParams.rightMargin = DensityUtils.dpToPx(mContext, 10.0f);
        contentLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Only the failure icon is routed to this holder's onClick. The content area gets its own
        // listener, which calls openCircleLink.
        if (failIcon != null) {
            failIcon.setOnClickListener(this);
        }
        contentLayout.setOnClickListener(v -> openCircleLink(this, v));
    }

    /**
     * Rapid repeat taps are dropped by the fast-click guard. The current circle URL is preferred,
     * and the together-jump URL is opened only when the current one is null or empty.
     */
    public static void openCircleLink(CircleCardHolder holder, View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (!TextUtils.isEmpty(((ChatMsgBean) holder.mData).circle.getCurrentCircleUrl())) {
            WebPageLauncher.openWithBundle(holder.mContext, ((ChatMsgBean) holder.mData).circle.getCurrentCircleUrl(), null);
        } else {
            WebPageLauncher.openWithBundle(holder.mContext, ((ChatMsgBean) holder.mData).circle.getCircleTogetherJumpUrl(), null);
        }
    }

    /**
     * The base handler runs before the fast-click guard. After the guard, the view id decides
     * which msgActionListener callback receives the message bean.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_fail) {
            msgActionListener.onFailIconClick((ChatMsgBean) mData);
        } else if (id == R.id.ll_content_bg) {
            msgActionListener.onContentClick((ChatMsgBean) mData);
        }
    }
}
