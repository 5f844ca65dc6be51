/*
 * Binds a circle advertisement feed: a text block that can expand, and a full-width picture, on
 * top of the shared feed layout that the base holder binds. The constructor finds the four views
 * in the inflated layout. bindData first lets the base class bind, then fills the text and picture
 * from the source feed. It then sets click handling: if the circle position carries a jump URL, a
 * link icon appears and both the text and the picture open the ad link. Otherwise only the picture
 * stays clickable. Each tap also sends report event 308, built from the feed id and the circle
 * name and id.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.expandlayout.HyExpandLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickListenerWrapper;
import hy.sohu.com.app.timeline.bean.CirclePositonBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.report_module.ReportManager;

public final class CircleAdFeedViewHolder extends FeedBaseViewHolder {

    @NotNull
    public final ImageView adImage;
    @NotNull
    public final ImageView linkIconView;

    /**
     * The field initializer runs after the super constructor returns, so it uses the context the
     * base constructor set. The width is the screen width minus 28dp. On a 1080px screen at
     * density 3, that is 1080 - 84 = 996px.
     */
    public final int imageHeight = DensityUtils.getScreenWidth(this.context) - DensityUtils.dp2px(this.context, 28f);
    @NotNull
    public final RelativeLayout bodyLayout;
    @NotNull
    public final HyExpandLayout expandLayout;

    @NotNull
    public final ImageView getAdImage() {
        return adImage;
    }

    @NotNull
    public final ImageView getLinkIconView() {
        return linkIconView;
    }


    public final int getImageHeight() {
        return imageHeight;
    }

    @NotNull
    public final RelativeLayout getBodyLayout() {
        return bodyLayout;
    }

    public CircleAdFeedViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_ad);
        View findViewById = this.itemView.findViewById(R.id.img_ad);
        this.adImage = (ImageView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.img_link_icon);
        this.linkIconView = (ImageView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.tv_ad_content);
        this.expandLayout = (HyExpandLayout) findViewById3;
        View findViewById4 = this.itemView.findViewById(R.id.rl_body);
        this.bodyLayout = (RelativeLayout) findViewById4;
    }

    @NotNull
    public final HyExpandLayout getExpandLayout() {
        return expandLayout;
    }

    @Override
    public void bindData() {
        super.bindData();
        NewSourceFeedBean sourceFeed = data.sourceFeed;
        if (sourceFeed != null) {
            // Stores the expand state back on the bound feed, so a rebind of the same feed
            // restores whether the full text was shown.
            expandLayout.setExpandStateChangeListener(isShowAll -> {
                if (data != null) {
                    data.showAllText = isShowAll;
                }
            });

            expandLayout.setExpanded(false);

            // The stored showAllText flag decides the expansion that is shown after the reset on
            // the line above.
            expandLayout.setTextWithExpanded(sourceFeed.content, data.showAllText);
            // The height is set on the layout params before the image loads, so the picture always
            // takes the computed height whatever its source size.
            adImage.getLayoutParams().height = imageHeight;
            GlideUtils.loadImage(adImage, sourceFeed.picUrl);
        }

        NewSourceFeedBean sourceFeed1 = data.sourceFeed;
        if (sourceFeed1 != null) {
            CirclePositonBean circlePosition = sourceFeed1.circlePosition;
            if (circlePosition != null) {
                if (StringUtil2.isNotEmpty(circlePosition.getJumpUrl())) {
                    linkIconView.setVisibility(View.VISIBLE);
                    // 跳转链接
                    ClickListenerWrapper clickListenerWrapper = new ClickListenerWrapper(v -> {
                        ActivityModel.toCircleAdLinkActivity(context, data, null);
                        ReportManager manager = ReportManager.getInstance();
                        if (manager != null) {
                            (manager).reportEvent(308, 0, data.sourceFeed.feedId, null, null, null, false, null, null, 0, 0, 0, 0, 32, null, 0, data.sourceFeed.circle.getCircleName() + '_' + data.sourceFeed.circle.getCircleId(), 0, null, 0, 0, null);
                        }
                    });

                    expandLayout.setOnClickListener(clickListenerWrapper);
                    adImage.setOnClickListener(clickListenerWrapper);
                } else {
                    linkIconView.setVisibility(View.GONE);
                    // Removes any text click that a previous binding with a jump URL left on this
                    // recycled holder.
                    expandLayout.setOnClickListener(null);
                    adImage.setOnClickListener(v -> {
                        ReportManager manager = ReportManager.getInstance();
                        if (manager != null) {
                            (manager).reportEvent(308, 0, data.sourceFeed.feedId, null, null, null, false, null, null, 0, 0, 0, 0, 32, null, 0, data.sourceFeed.circle.getCircleName() + '_' + data.sourceFeed.circle.getCircleId(), 0, null, 0, 0, null);
                        }
                        // On this path the picture view is passed to the navigation call; on the
                        // jump URL path null is passed instead.
                        ActivityModel.toCircleAdLinkActivity(this.context, data, adImage);
                    });
                }
            }
        }

    }
}
