/*
 * Shows a list of banned-word rows in which each row is its own horizontal RecyclerView with a
 * snap helper, so the row can be swiped sideways to a delete page. A holder gets the context and
 * builds its inner list once, at creation. On each bind it passes the current bean and the row's
 * listener down. Each bind rebuilds a two-item inner list (the bean, then a placeholder) and
 * resets the scroll so a recycled row starts on its bean page.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.circle.bean.CircleBanWordBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.SwipeLinearSnapHelper;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class CircleBanWordAdapter extends HyBaseNormalAdapter<CircleBanWordBean, CircleBanWordAdapter.CircleBanWordViewHolder> {

    /**
     * Copied into each row holder on bind, so a new listener reaches a row only when that row is
     * bound again.
     */
    @Nullable
    public OnWordActionListener listener3;


    public final void setListener(@Nullable OnWordActionListener onWordActionListener) {
        this.listener3 = onWordActionListener;
    }

    public CircleBanWordAdapter(@NotNull Context context) {
        super(context);
    }

    @Nullable
    public final OnWordActionListener getListener3() {
        return listener3;
    }

    @Override
    public void bindItem(@NotNull CircleBanWordViewHolder viewHolder, @Nullable CircleBanWordBean data, int i, boolean b) {
        // Reads the bean from the adapter's own item list at index i and ignores the data
        // argument, so the holder always gets what sits at that index now.
        viewHolder.data = getItems().get(i);
        // Set before bindData, because bindData hands this listener on to the inner adapter.
        viewHolder.setListener(listener3);
        viewHolder.bindData();
    }

    @NotNull
    @Override
    public CircleBanWordViewHolder createItemViewHolder(@NotNull ViewGroup viewGroup, int i) {
        CircleBanWordViewHolder viewHolder = new CircleBanWordViewHolder(inflater, viewGroup);
        // Must come before setupRecyclerView, which builds the layout manager from this context
        // and gives it to the inner adapter, whose inflater depends on it.
        viewHolder.setContext(getContext2());
        viewHolder.setupRecyclerView();
        return viewHolder;
    }

    public static final class CircleBanWordViewHolder extends HyBaseViewHolder<CircleBanWordBean> {

        /**
         * Inner horizontal list, found by id in the row layout; it stays null if the layout lacks
         * that view, and the null checks in setupRecyclerView then skip the setup.
         */
        @Nullable
        public final RecyclerView recyclerView;

        @Nullable
        public Context context;

        @Nullable
        public OnWordActionListener listener;

        /**
         * One inner adapter per holder, reused across binds; only its items, position and listener
         * change.
         */
        @NotNull
        public final CircleBanWordSwipeAdapter swipeAdapter = new CircleBanWordSwipeAdapter();

        @Override
        public void bindData() {
            swipeAdapter.setItemListener(listener);
            // Gives the outer row position, so clicks inside the inner list report the row and not
            // the inner index 0 or 1.
            swipeAdapter.setPosition(computePosition());
            List<CircleBanWordBean> sourceList = new ArrayList<>();
            // Throws if the bound bean is null. The inner list always holds two entries: index 0
            // the bean, index 1 the placeholder.
            sourceList.add(Objects.requireNonNull(data));
            // placeholder item that renders as the swipe-to-delete page
            CircleBanWordBean tempItem = new CircleBanWordBean();
            tempItem.setLocalId("LOCAL_DELETE");
            sourceList.add(tempItem);
            swipeAdapter.setItems(sourceList);
            // Needs the LinearLayoutManager from setupRecyclerView; if that has not run, the
            // manager is null and the scroll call fails.
            RecyclerView.LayoutManager layoutManager = ((RecyclerView)
                    Objects.requireNonNull(recyclerView)).getLayoutManager();
            //noinspection ConstantConditions
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
            // A full refresh is needed because the item list was replaced wholesale. The scroll
            // reset above sends a recycled row that was left swiped open back to its bean page.
            swipeAdapter.notifyDataSetChanged();
        }


        @NotNull
        public final CircleBanWordSwipeAdapter getSwipeAdapter() {
            return this.swipeAdapter;
        }

        @Nullable
        public final Context getContext() {
            return this.context;
        }

        @Nullable
        public final OnWordActionListener getListener() {
            return this.listener;
        }

        @Nullable
        public final RecyclerView getRecyclerView() {
            return this.recyclerView;
        }


        public final void setContext(@Nullable Context context) {
            this.context = context;
        }

        public final void setListener(@Nullable OnWordActionListener onWordActionListener) {
            this.listener = onWordActionListener;
        }

        /**
         * Runs once per holder, at creation: it attaches the snap helper and a horizontal,
         * non-reversed layout manager, then installs the shared inner adapter.
         */
        public final void setupRecyclerView() {
            SwipeLinearSnapHelper helper = new SwipeLinearSnapHelper();
            helper.attachToRecyclerView(recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            swipeAdapter.setContext(context);
            if (recyclerView != null) {
                recyclerView.setAdapter(swipeAdapter);
            }
        }

        public CircleBanWordViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
            super(inflater, parent, R.layout.item_ban_word_swipe);
            recyclerView = itemView.findViewById(R.id.swiped);
        }
    }

    /**
     * Row callbacks; each gets the clicked view and a position.
     */
    @SuppressWarnings("unused")
    public interface OnWordActionListener {
        void onDeleteClick(@NotNull View view, int position);

        void onItemClick(@NotNull View view, int position);
    }


}
