/*
 * Shows FollowBean items as rows inflated from search_recommend_item. On each bind, the adapter's
 * current click listener is handed to the row's SearchRecommendViewHolder, which then fills
 * itself. The private sendReport builds stat event 148 apart from the binding path.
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

public final class SearchRecommendListAdapter extends HyBaseNormalAdapter<FollowBean, HyBaseViewHolder<FollowBean>> {

    @Nullable
    public final SearchRecommendListAdapter.OnRecommendItemClickListener getClickListener() {
        return this.listener;
    }

    public final void setClickListener(@Nullable SearchRecommendListAdapter.OnRecommendItemClickListener listener) {
        this.listener = listener;
    }

    public SearchRecommendListAdapter(@NotNull Context context) {
        super(context);
    }

    /**
     * This listener is copied into each holder at bind time, so replacing it affects only rows
     * bound afterwards.
     */
    @Nullable
    public SearchRecommendListAdapter.OnRecommendItemClickListener listener;

    @Override
    @NotNull
    public HyBaseViewHolder<FollowBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, and the parent is handed to the holder separately.
        // requireNonNull fails fast if inflation returns null.
        return new SearchRecommendViewHolder(Objects.requireNonNull(View.inflate(getContext2(), R.layout.search_recommend_item, null)), parent);
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<FollowBean> holder, @Nullable FollowBean item, int position, boolean isInEditMode) {
        // Null items are not bound, so the holder keeps its earlier content.
        if (item != null) {
            // Only SearchRecommendViewHolder rows get the listener; every non-null item is still
            // bound with bindData.
            if (holder instanceof SearchRecommendViewHolder) {
                ((SearchRecommendViewHolder) holder).setListener(listener);
            }
            holder.bindData();
        }
    }

    /**
     * onItemClick receives the position that the holder computes at click time.
     */
    public static abstract class OnRecommendItemClickListener {
        public abstract void onItemClick(int position);
    }

    /**
     * Reports event 148 with the given type as its only probe. This is skipped when no
     * ReportManager instance exists.
     */
    private final void sendReport(String type, String session_id) {
        // The event carries a single-element probe array holding type, plus the session id.
        StatEvent event = new StatEvent();
        event.setEventId(148);
        event.setProbes(new String[]{type});
        event.setSessionId(session_id);
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.report(event);
        }
    }
}
