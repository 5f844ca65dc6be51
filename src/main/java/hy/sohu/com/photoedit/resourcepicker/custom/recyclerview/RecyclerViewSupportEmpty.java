/*
 * Keeps a RecyclerView and a separate empty view mutually visible. When an adapter is set, an
 * observer is registered on it and run once, and every later data change reruns the same
 * item-count check. The empty view must be handed in through setEmptyView, which also attaches it
 * to the root view; until then the observer does nothing.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSupportEmpty extends RecyclerView {
    public View emptyView;

    public RecyclerViewSupportEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows the empty view instead of the list whenever the adapter has no items
    public AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {

        // The whole check runs on every callback; with no empty view set, the list's own
        // visibility is left unchanged.
        @Override
        public void onChanged() {
            if (emptyView == null) return;
            if (getAdapter().getItemCount() == 0) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(GONE);
                setVisibility(View.VISIBLE);
            }
        }

        // Range callbacks ignore their positions and counts and recompute from the adapter's
        // current total.
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // The observer is registered after super.setAdapter. The immediate onChanged call syncs
        // visibility for the adapter's initial contents, since no change event has fired yet.
        adapter.registerAdapterDataObserver(adapterDataObserver);
        adapterDataObserver.onChanged();
    }


    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // The empty view is added to the window root, filling it. Its visibility isn't set here;
        // it follows on the next setAdapter or data change.
        ViewGroup parent = ((ViewGroup) getRootView());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parent.addView(emptyView, params);
    }
}
