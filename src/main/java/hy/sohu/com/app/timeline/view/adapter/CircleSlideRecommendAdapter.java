/*
 * Shows circle recommendation cards in a horizontal list and, once the list holds more than six
 * cards, turns the last position into a "more" entry. getItemViewType picks the kind of each
 * position, createItemViewHolder builds the matching holder, and bindItem hands the card to it and
 * asks it to draw.
 */
package hy.sohu.com.app.timeline.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.CircleSlideRecommendItemViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.CircleSlideRecommendMoreHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.timeline.bean.CircleSlideContainerBean;

public final class CircleSlideRecommendAdapter extends HyBaseNormalAdapter<CircleSlideContainerBean.SlideCard, AbsViewHolder<CircleSlideContainerBean.SlideCard>> {
    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked example: with 7 cards, position 6 returns 1 and positions 0 to 5 return 0. With 6
        // or fewer cards, every position returns 0, so no "more" entry appears.
        if (getItems().size() > 6 && position == getItems().size() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void bindItem(@NotNull AbsViewHolder<CircleSlideContainerBean.SlideCard> absViewHolder,
                         @Nullable CircleSlideContainerBean.SlideCard item,
                         int position, boolean isPartial) {
        // The data must be set before bindData, because the holder reads it while binding.
        absViewHolder.setData2(item);
        absViewHolder.bindData();
    }

    @NotNull
    @Override
    public AbsViewHolder<CircleSlideContainerBean.SlideCard> createItemViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new CircleSlideRecommendItemViewHolder(this.inflater, viewGroup);
        }
        // Every view type other than 0 falls through to the "more" holder.
        return new CircleSlideRecommendMoreHolder(this.inflater, viewGroup);
    }

    public CircleSlideRecommendAdapter(@NotNull Context context) {
        super(context);
    }
}
