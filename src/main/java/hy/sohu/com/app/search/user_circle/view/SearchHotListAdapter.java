/*
 * Shows FollowBean items in rows built from the search_hot_item layout. On each bind, a row's
 * holder gets the adapter's current click listener before it fills its own views, so clicks reach
 * whatever listener was set when that row was last bound. sendReport builds and reports stat event
 * 148 on its own, apart from binding.
 */
package hy.sohu.com.app.search.user_circle.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

/**
 * @desc : 热门圈子adapter
 */
public final class SearchHotListAdapter extends HyBaseNormalAdapter<FollowBean, HyBaseViewHolder<FollowBean>> {
    public SearchHotListAdapter(@NotNull Context context) {
        super(context);
    }

    /**
     * The listener is read during bindItem, so a new listener reaches a row only after that row is
     * bound again.
     */
    @Nullable
    public OnHotItemClickListener listener;

    @Nullable
    public final OnHotItemClickListener getClickListener() {
        return listener;
    }

    public final void setClickListener(@Nullable OnHotItemClickListener onHotItemClickListener) {
        this.listener = onHotItemClickListener;
    }

    @NotNull
    @Override
    public HyBaseViewHolder<FollowBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent view; the parent goes to the holder separately.
        // requireNonNull turns a failed inflate into an immediate exception.
        return new SearchHotViewHolder(Objects.requireNonNull(View.inflate(getContext2(), R.layout.search_hot_item, null)), parent);
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<FollowBean> holder, @Nullable FollowBean item, int position, boolean isInEditMode) {
        // Null items are skipped entirely, so the holder keeps whatever it showed before.
        if (item != null) {
            // Only SearchHotViewHolder rows receive the listener; any other holder type still
            // binds its data.
            if (holder instanceof SearchHotViewHolder) {
                ((SearchHotViewHolder) holder).setListener(listener);
            }
            holder.bindData();
        }
    }

    /**
     * onItemClick receives the row position that the holder computes when it is clicked.
     */
    public static abstract class OnHotItemClickListener {
        public abstract void onItemClick(int position);
    }

    /**
     * Builds event 148 with the probe as its only entry. Nothing is reported when no
     * ReportManager instance exists.
     */
    public final void sendReport(String probe, String session_id) {
        StatEvent event = new StatEvent();
        event.setEventId(148);
        event.setProbes(new String[]{probe});
        event.setSessionId(session_id);
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.report(event);
        }
    }
}
