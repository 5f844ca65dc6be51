/*
 * Binds TeamUpBean.TeamUp entries to a single kind of row, TeamupFeedViewHolder, with exposure
 * tracking from HyBaseExposureAdapter. Every view type gets the same holder, and each bind stores
 * the item in the holder before it renders.
 */
package hy.sohu.com.app.circle.teamup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.teamup.view.TeamupFeedViewHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.teamup.bean.TeamUpBean;

public final class TeamUpFeedAdapter extends HyBaseExposureAdapter<TeamUpBean.TeamUp, TeamupFeedViewHolder> {
    @Override
    public void bindItem(@NotNull TeamupFeedViewHolder viewHolder, @Nullable TeamUpBean.TeamUp data, int payloads, boolean holder) {
        viewHolder.setData2(data);
        viewHolder.bindData();
    }

    @NotNull
    @Override
    public TeamupFeedViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // viewType is not consulted, so all rows share one holder class and are recycled
        // interchangeably.
        LayoutInflater inflater = LayoutInflater.from(this.getContext2());
        return new TeamupFeedViewHolder(inflater, parent);
    }

    /**
     * This constructor accepts a null context and passes it to the base class unchanged.
     */
    public TeamUpFeedAdapter(@Nullable Context context) {
        super(context);
    }
}
