/*
 * Wraps a RecyclerView adapter and appends two rows after everything HeaderFooterAdapter reports:
 * a load row and a bottom-line row, both built by a FooterFactory. Those last two positions get
 * their own view types, are created as FooterViewHolder and are skipped when binding.
 * setFooterFactory must be called before those rows are created, because the view getters use the
 * factory without a null check.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreWrapperAdapter extends HeaderFooterAdapter {

    /**
     * View type for the load row; the bottom row uses 40000000. The wrapped adapter must not
     * return either value, or its rows would be routed here.
     */
    public static int FOOTER_TYPE_LOAD = 30000001;


    public RecyclerView.Adapter innerAdapter;
    public FooterFactory footerFactory;

    public LoadMoreWrapperAdapter(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
        this.innerAdapter = adapter;
    }

    public static FooterFactory getFooterFactory(LoadMoreWrapperAdapter adapter) {
        return adapter.footerFactory;
    }

    @Override
    public RecyclerView.Adapter getWrappedAdapter() {
        return innerAdapter;
    }

    public final View getLoadView() {
        // If the factory returns a view that already has a parent, the case is logged and reported
        // and the factory is asked again with true. An attached view cannot be added to another
        // ViewGroup.
        View mLoadView = footerFactory.createLoadView(context, false);
        if (mLoadView.getParent() != null) {
            Logger2.error("pq---", "mLoadView = " + mLoadView + " hasParent");
            Logger2.reportThrowable(new Throwable("pq mLoadView hasParent"));
            mLoadView = footerFactory.createLoadView(context, true);
        }
        return mLoadView;
    }

    public final View getBottomLineView() {
        View bottomLine = footerFactory.createBottomLineView(context, false);
        if (bottomLine.getParent() != null) {
            Logger2.error("pq---", "bottomLine = " + bottomLine + " hasParent");
            Logger2.reportThrowable(new Throwable("pq bottomLine hasParent"));
            bottomLine = footerFactory.createBottomLineView(context, true);
        }
        return bottomLine;
    }

    @Override
    public int getItemViewType(int position) {
        if(isLoadPosition(position)) {
            return FOOTER_TYPE_LOAD;
        } else if (isBottomPosition(position)) {
            return 40000000;
        } else {
            return super.getItemViewType(position);
        }
    }

    public int getFixedItemCount() {
        // Footers reported by the base class plus the two rows added here.
        return footerCount() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE_LOAD) {
            return new FooterViewHolder(getLoadView()) {
            };
        } else if (viewType == 40000000) {
            return new FooterViewHolder(getBottomLineView()) {
            };
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadPosition(position) || isBottomPosition(position)) {
            return;
        } else {
            super.onBindViewHolder(holder, position);
        }
    }


    @Override
    public int getItemCount() {
        // With 10 rows from the base adapter this returns 12, so position 10 is the load row and
        // 11 the bottom row.
        return super.getItemCount() + 2;
    }

    public void setFooterFactory(FooterFactory footerFactory) {
        this.footerFactory = footerFactory;
    }

    public final boolean isLoadPosition(int position) {
        return position == getItemCount() - 2;
    }

    public final boolean isBottomPosition(int position) {
        return position == getItemCount() - 1;
    }

    public abstract class FooterViewHolder extends RecyclableViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onViewRecycled() {
            // Tells the factory that a footer row was recycled, without saying which of the two.
            getFooterFactory(LoadMoreWrapperAdapter.this).onFooterRecycled();
        }
    }
}
