/*
 * Draws one of two thin decoration rows around a block of recommended circle feeds, a header or a
 * bottom cap, chosen by the feed's tpl value. The constructor looks up the header image and the
 * divider. bindData then swaps the image and toggles the divider. Both views are nullable and
 * checked before each use, so a layout without one of them is skipped quietly.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
/**
 * @Description: 圈子推荐Feed Header/Bottom
 *
 */
public final class CircleRecommendLineViewHolder extends AbsViewHolder<NewFeedBean> {

    @Nullable
    public ImageView headerImage;
    @Nullable
    public View dividerView;

    public CircleRecommendLineViewHolder(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.circle_recommend_feed_header);
        this.headerImage = (ImageView) this.itemView.findViewById(R.id.circle_recommend_header_iv);
        this.dividerView = this.itemView.findViewById(R.id.feed_item_divider);
    }

    @Override
    public void bindData() {
        // With no data bound, the views keep whatever an earlier binding left on them.
        if (this.data == null) {
            return;
        } else {
            // Only tpl -2 (header) and -5 (bottom) change the views. Any other value leaves the
            // image and the divider as they were.
            switch (this.data.tpl) {
                case -2:
                    if (this.dividerView != null) {
                        this.dividerView.setVisibility(View.GONE);
                    }

                    if (this.headerImage != null) {
                        this.headerImage.setImageResource(R.drawable.img_circlerecommend_normal);
                    }
                    break;
                case -5:
                    if (this.dividerView != null) {
                        this.dividerView.setVisibility(View.VISIBLE);
                    }

                    if (this.headerImage != null) {
                        this.headerImage.setImageResource(R.drawable.img_circlerecommend_bottom_normal);
                    }
                    break;
            }
        }
    }

    @Nullable
    public final View getDividerView() {
        return this.dividerView;
    }

    @Nullable
    public final ImageView getHeaderImage() {
        return this.headerImage;
    }

    public final void setDividerView(@Nullable View dividerView) {
        this.dividerView = dividerView;
    }

    public final void setHeaderImage(@Nullable ImageView headerImage) {
        this.headerImage = headerImage;
    }

}
