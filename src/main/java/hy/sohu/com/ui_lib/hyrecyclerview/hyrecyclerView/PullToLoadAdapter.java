/*
 * Extends the header/footer adapter with two fixed rows after the footers. A load view sits at
 * getItemCount() - 2 and a bottom-line view at the last position; both come from a LoadViewFactory
 * and are never bound. Footer removals can be held back while a lock is on and are carried out
 * when it is released. Example: 2 headers, 3 items and 1 footer give 7 + 2 = 9 rows, with the load
 * view at 7 and the bottom line at 8.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.LoadViewFactory;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.RecycleViewHolder;

import unnamed.Logger2;

public class PullToLoadAdapter<T extends RecyclerView.Adapter> extends HeaderAndFooterAdapter {
    public LoadViewFactory loadListener;
    public boolean footerLocked = false;
    /**
     * Footer views whose removal waited while footerLocked was true. A view queued twice is
     * removed once, because the second removal finds no index.
     */
    public final List<View> lockedRemovals = new ArrayList<>();
    /**
     * The same adapter as the base wrappedAdapter, kept with its type T so getWrappedAdapter can
     * return T.
     */
    public T innerAdapter;

    public class LoadViewHolder extends RecycleViewHolder {

        public LoadViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void release() {
            // Runs for both the load and bottom-line holders, since both use this class.
            loadListener.onLoadViewRecycled();
        }
    }

    @Override
    public T getWrappedAdapter() {
        return innerAdapter;
    }

    public static final int FOOTER_VIEW_TYPE = 40000000;
    public static int LOAD_VIEW_TYPE = 30000001;

    public PullToLoadAdapter(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
        innerAdapter = (T) adapter;
    }

    // 额外的加载视图和底线视图
    @Override
    public int getItemCount() {
        return super.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the base ranges, because the base treats every position after the wrapped
        // items as a footer.
        if (isLoadPosition(position))
            return LOAD_VIEW_TYPE;
        if (isBottomLinePosition(position)) {
            return FOOTER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    public final boolean isBottomLinePosition(int position) {
        return position == getItemCount() - 1;
    }

    public final boolean isLoadPosition(int position) {
        return position == getItemCount() - 2;
    }

    public int getTrailingItemCount() {
        // Rows after the wrapped items: the footers plus the load and bottom-line rows.
        return getFooterCount() + 2;
    }


    /**
     * loadListener must be set before the first holder is created or recycled. RecyclerView
     * rejects an item view that still has a parent or is still held by the list (detached only for
     * a layout), so such a view is reported and a second one is requested with true. That second
     * view is returned unchecked.
     */
    public final View getLoadView() {
        View mLoadView = loadListener.createLoadView(context, false);
        if (mLoadView.getParent() != null || mLoadView.isAttachedToWindow()) {
            Logger2.warn("zf---", "mLoadView = " + mLoadView + " hasParent");
            Logger2.report(new Throwable("zf mLoadView hasParent"));
            return loadListener.createLoadView(context, true);
        }
        return mLoadView;
    }


    /**
     * Same parent check as getLoadView, applied to the bottom-line view.
     */
    public final View getBottomLineView() {
        View bottomLine = loadListener.createBottomLineView(context, false);
        if (bottomLine.getParent() != null || bottomLine.isAttachedToWindow()) {
            Logger2.warn("zf---", "bottomLine = " + bottomLine + " hasParent");
            Logger2.report(new Throwable("zf bottomLine hasParent"));
            return loadListener.createBottomLineView(context, true);
        }
        return bottomLine;
    }

    public void setLoadListener(LoadViewFactory loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * While locked, footer removals wait; unlocking carries them out.
     */
    public void setFooterLocked(boolean locked) {
        footerLocked = locked;
        if (!locked && !lockedRemovals.isEmpty()) {
            // The queue is copied and cleared first so it is empty before the removals run.
            // super.removeFooterView skips the lock check.
            List<View> views = new ArrayList<>(lockedRemovals);
            lockedRemovals.clear();
            for (View view : views) {
                super.removeFooterView(view);
            }
        }
    }

    @Override
    public void removeFooterView(View view) {
        if (footerLocked) {
            lockedRemovals.add(view);
        } else {
            super.removeFooterView(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base payload bind calls this first. For these two positions it then also stops,
        // because they count as footer positions, so the wrapped adapter never binds them.
        if (isLoadPosition(position) || isBottomLinePosition(position))
            return;
        else
            super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new view is requested from the factory each time a holder of these two types is
        // created.
        if (viewType == LOAD_VIEW_TYPE)
            return new LoadViewHolder(getLoadView());
        else if (viewType == FOOTER_VIEW_TYPE){
            return new LoadViewHolder(getBottomLineView());
        }
        else
            return super.onCreateViewHolder(parent, viewType);
    }

}
