/*
 * Lists banned-word entries in which each row is itself a horizontal RecyclerView, snapped by
 * SwipeLinearSnapHelper, showing the entry followed by a synthetic delete item. The outer adapter
 * creates each BanWordViewHolder, gives it the context and then builds its inner list. At bind
 * time it hands the holder the bean for that position plus the shared OnMenuClickListener.
 * updateUI then pushes the listener, the row position and the two-item list into the inner
 * CircleBanWordSwipeAdapter.
 */
package unnamed;

import hy.sohu.com.app.circle.adapter.CircleBanWordSwipeAdapter;
import hy.sohu.com.app.circle.view.widgets.SwipeLinearSnapHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleBanWordBean;

import java.util.ArrayList;
import java.util.List;

public final class CircleBanWordAdapter extends BaseListAdapter<CircleBanWordBean, RecyclerView.ViewHolder> {
    /**
     * Copied into each holder during binding, so it must be set before rows bind; a later change
     * reaches only rows bound afterwards.
     */
    public OnMenuClickListener listener;

    public CircleBanWordAdapter(Context context) {
        super(context);
    }

    public final void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, CircleBanWordBean data, int position, boolean isScrolling) {
        bindBanWordItem((BanWordViewHolder) holder,
                        (CircleBanWordBean) data,
                        position,
                        isScrolling);
    }

    public void bindBanWordItem(BanWordViewHolder holder,
                                CircleBanWordBean data,
                                int position,
                                boolean isScrolling) {
        // The bean is read from getDatas() by position; the data argument is not used.
        holder.mData = getDatas().get(position);
        holder.setListener(this.listener);
        holder.updateUI();
    }

    @Override
    public BanWordViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // setContext has to run before setupRecyclerView, because the layout manager and the inner
        // adapter both take the context there.
        RecyclerView.ViewHolder viewHolder = new BanWordViewHolder(mInflater, parent);
        ((BanWordViewHolder) viewHolder).setContext(getMContext());
        ((BanWordViewHolder) viewHolder).setupRecyclerView();
        return (BanWordViewHolder) viewHolder;
    }

    public static final class BanWordViewHolder extends BaseRecycleViewHolder {
        public Context context;
        public OnMenuClickListener listener;
        /**
         * Looked up by the swiped id in the row layout; setupRecyclerView tolerates it being null.
         */
        public final RecyclerView recyclerView;
        public final CircleBanWordSwipeAdapter banWordAdapter;

        public BanWordViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.item_ban_word_swipe);
            this.banWordAdapter = new CircleBanWordSwipeAdapter();
            this.recyclerView = itemView.findViewById(R.id.swiped);
        }

        public final void setContext(Context context) {
            this.context = context;
        }

        public final void setListener(OnMenuClickListener listener) {
            this.listener = listener;
        }

        /**
         * Attaches the snap helper, a horizontal non-reversed LinearLayoutManager and the inner
         * adapter; runs once per holder at creation, not on every bind.
         */
        public final void setupRecyclerView() {
            SwipeLinearSnapHelper helper = new SwipeLinearSnapHelper();
            helper.attachToRecyclerView(recyclerView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            banWordAdapter.setContext(context);
            if (recyclerView != null) {
                recyclerView.setAdapter(banWordAdapter);
            }
        }

        @Override
        public void updateUI() {
            banWordAdapter.setItemListener(listener);
            // The outer row position is refreshed on every bind because holders are recycled
            // across rows.
            banWordAdapter.setPosition(getRealPosition());

            List newData = new ArrayList<>();
            newData.add(this.mData);
            CircleBanWordBean deleteBtn = new CircleBanWordBean();
            // The second item is a blank bean distinguished from the real entry only by the local
            // id LOCAL_DELETE.
            deleteBtn.setLocalId("LOCAL_DELETE");
            newData.add(deleteBtn);
            banWordAdapter.setItems(newData);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            banWordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the owning screen and passed through each holder into the inner adapter via
     * setItemListener.
     */
    public interface OnMenuClickListener {
        void onSwipeItemClick(View view, int position);

        void onMenuClick(View view, int position);
    }
}
