/*
 * Wraps another RecyclerView adapter and shows its items as one list: header views first, then one
 * placeholder slot, then the wrapped items, then footer views. Each header and footer gets its own
 * view type. That type is a key from a shared static counter, stored in a sorted sparse array, so
 * array index matches display order. getItemViewType, onCreateViewHolder and onBindViewHolder turn
 * adapter positions into these ranges and pass only item positions to the wrapped adapter. Header
 * and footer changes made while the RecyclerView computes layout are posted to run later. The
 * header and placeholder counts go to a shared view model keyed by the bound RecyclerView.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.hyrecyclerview.HyPlaceHolderView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.BaseRecycleViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.RecycleViewHolder;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ClickListenerWrapper;
import unnamed.Logger2;

/**
 * 在RecyclerView基础上添加头部和尾部
 */
public class HeaderAndFooterAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter {

    public static final String TAG = "HeaderAndFooterAdapter";
    //种类key值都很大，不担心会产生冲突
    public static int nextHeaderKey = 10000000;
    /**
     * Headers take keys from nextHeaderKey and footers from this counter. Both counters are
     * static, so every instance of this class draws from the same sequences, and keys only grow.
     */
    public static int nextFooterKey = 20000000;
    /**
     * One view type shared by the placeholder slot, which sits at position getHeaderCount().
     */
    public static int PLACEHOLDER_VIEW_TYPE = 30000000;
    public T wrappedAdapter;
    public Context context;
    /**
     * Keyed by view type. SparseArrayCompat keeps its keys sorted, and keys come from an
     * increasing counter, so a new header lands at the last index and header index i is adapter
     * position i.
     */
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    /**
     * Footer index i sits at adapter position i + getHeaderCount() + getSpacerCount() +
     * getWrappedItemCount(); with 2 headers and 3 items, footer 0 is at 2 + 1 + 3 = 6.
     */
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    /**
     * Holds each factory under the same key as the footer view it made, so onCreateViewHolder can
     * ask it for a fresh view of that type.
     */
    public SparseArrayCompat<ViewFactory> footerFactories = new SparseArrayCompat<>();

    public HeaderAndFooterAdapter(Context context, T adapter) {
        this.context = context;
        this.wrappedAdapter = adapter;
    }

    public OnItemClickListener itemClickListener; //点击

    public OnItemLongClickListener itemLongClickListener;

    public OnItemLongTouchListener itemDragListener;

    /**
     * Custom content put into the placeholder slot when placeholderBackgroundRes is not positive.
     */
    public View placeholderView;

    /**
     * When false, the placeholder slot is still counted, but it is bound with 0 by 0 layout params
     * and its content is set to GONE.
     */
    public boolean placeholderVisible = false;

    public int placeholderBackgroundRes = 0;

    /**
     * Last raw screen coordinates of a touch on an item; they are passed to itemDragListener on a
     * long press.
     */
    public int touchX = 0;

    public int touchY = 0;

    public RecyclerView recyclerView;
    public BaseRecycleViewModel viewModel;

    /**
     * Identity hash of the bound RecyclerView, used as the key for the counts stored in viewModel.
     */
    public int recyclerViewId;

    public boolean pendingUpdate = false;

    public long lastUpdateTime = 0;

    /**
     * When true, item click, long click and drag callbacks do nothing, and long clicks return
     * false.
     */
    public boolean clickDisabled = false;

    /**
     * Duplicate views are ignored and reported. During layout computation the insert is posted so
     * the adapter is not notified mid-layout. addHeaderViewNowImpl checks for duplicates again
     * because the view may be added by another call before the post runs.
     */
    public void addHeaderView2(final View view) {
        if (headerViews.indexOfValue(view) >= 0) {
            Logger2.report(new Throwable("bigcatduan -- addHeaderView() but index >= 0"));
            return;
        }

        // 如果RecyclerView正在计算布局，延迟更新
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    addHeaderViewNowImpl(view);
                }
            });
            return;
        }

        addHeaderViewNowImpl(view);
    }

    /**
     * 立即添加Header核心逻辑
     */
    public final void addHeaderViewNowImpl(View view) {
        //如果view已经存在于headerViews降不在重新添加
        if (headerViews.indexOfValue(view) >= 0) {
            Logger2.report(new Throwable("bigcatduan -- doAddHeaderView() but view already exists"));
            return;
        }
        // The new key is the largest so far, so the view lands at the last index, which is also
        // its adapter position; with 2 headers already present it is inserted at position 2.
        headerViews.put(nextHeaderKey++, view);
        int index = headerViews.indexOfValue(view);
        // getViewModel returns null when no ViewModelStoreOwner is found for context; the counts
        // are then not published.
        if (getViewModel() != null) {
            viewModel.setHeaderCount(recyclerViewId, getHeaderCount());
            viewModel.setSpacerCount(recyclerViewId, getSpacerCount());
        }
        notifyItemInserted(index);
    }

    // 立即移除Footer
    public final void removeFooterViewNow(int index) {
        // index is the position inside footerViews; the adapter position adds every row before the
        // footers.
        footerViews.removeAt(index);
        notifyItemRemoved(index + getHeaderCount() + getSpacerCount() + getWrappedItemCount());
    }

    // 立即移除Header
    public final void removeHeaderViewNow(int index) {
        // Header index equals adapter position, so it is notified unchanged. The view model counts
        // are refreshed after the removal so they match the new header count.
        headerViews.removeAt(index);
        if (getViewModel() != null) {
            viewModel.setHeaderCount(recyclerViewId, getHeaderCount());
            viewModel.setSpacerCount(recyclerViewId, getSpacerCount());
        }
        notifyItemRemoved(index);
    }

    /**
     * Unlike headers, footers are added at once, with no duplicate check and no check for a layout
     * in progress.
     */
    public void addFooterView(View view) {
        footerViews.put(nextFooterKey++, view);
        notifyItemInserted(footerViews.indexOfValue(view) + getHeaderCount() + getSpacerCount()
                + getWrappedItemCount());
    }

    public void addFooterViewFactory(ViewFactory viewFactory) {
        if (viewFactory != null) {
            // The factory is first called with null because no view exists yet; a null result adds
            // nothing.
            View view = viewFactory.createView(null);
            if (view != null) {
                // footer和它的ViewFactory使用同一个key
                int key = nextFooterKey++;
                footerViews.put(key, view);
                footerFactories.put(key, viewFactory);
                notifyItemInserted(footerViews.indexOfValue(view) + getHeaderCount() + getSpacerCount()
                        + getWrappedItemCount());
            }

        }
    }

    /**
     * 创建包装header、footer的ViewHolder
     */
    public final RecyclerView.ViewHolder wrapInViewHolder(View view) {
        // Every header and footer holder is a ProgressViewHolder, so onViewRecycled releases it
        // through RecycleViewHolder.release.
        return new ProgressViewHolder(view);
    }



    @Override
    public int getItemViewType(int position) {
        // Ranges are tested in this order: headers, placeholder, footers, then items. The
        // placeholder test only needs equality because header positions are already excluded.
        if (isHeaderPosition(position)) {
            int headerPos = position;
            return headerViews.keyAt(headerPos);
        }
        if (isPlaceholderPosition(position)) {
            return PLACEHOLDER_VIEW_TYPE;
        }
        if (isFooterPosition(position)) {
            int footerPos = position - getHeaderCount() - getSpacerCount() - getWrappedItemCount();
            return footerViews.keyAt(footerPos);
        }

        // With 2 headers and the one spacer, position 3 maps to wrapped position 0.
        int adjustedPosition = position - getHeaderCount() - getSpacerCount();
        return wrappedAdapter.getItemViewType(adjustedPosition);
    }

    /**
     * position是否在HeaderView的位置
     */
    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public boolean isPlaceholderPosition(int position) {
        // The placeholder always exists because getSpacerCount returns 1, so it takes the first
        // position after the headers.
        return position == getHeaderCount();
    }

    public void hidePlaceholder() {
        // Notifies only when the flag changes, so repeated calls from the observer do not rebind
        // the slot.
        if (placeholderVisible) {
            placeholderVisible = false;
            notifyItemChanged(getHeaderCount());
        }
    }

    public void showPlaceholder() {
        if (!placeholderVisible) {
            placeholderVisible = true;
            notifyItemChanged(getHeaderCount());
        }
    }

    public boolean isPlaceholderViewType(int viewType) {
        return viewType == PLACEHOLDER_VIEW_TYPE;
    }

    public boolean isHeaderViewType(int viewType) {
        return headerViews.indexOfKey(viewType) >= 0;
    }

    public boolean isFooterPosition(int position) {
        // Every position after the wrapped items counts as a footer, including rows a subclass
        // appends after the footers.
        return position >= getHeaderCount() + getSpacerCount() + getWrappedItemCount();
    }

    public boolean isFooterViewType(int viewType) {
        return footerViews.indexOfKey(viewType) >= 0;
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getSpacerCount() {
        // Fixed at 1: the placeholder slot is always part of the count, whether visible or not.
        return 1;
    }

    public T getWrappedAdapter() {
        return wrappedAdapter;
    }

    public int getWrappedItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // Example: 3 items, 2 headers, 1 spacer and 1 footer give 3 + 2 + 1 + 1 = 7 rows.
        return getWrappedItemCount() + getHeaderCount() + getSpacerCount() + getFooterCount();//+1空视图,用于填充
    }

    public void removeFooterView(View view) {
        final int index = footerViews.indexOfValue(view);
        // A view that is not a footer is ignored.
        if (index < 0) {
            return;
        }

        // 如果RecyclerView正在计算布局，延迟更新
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The index is looked up again inside the posted runnable, because footers may
                    // be added or removed before it runs, and this one may already be gone.
                    int current = footerViews.indexOfValue(view);
                    if (current >= 0) {
                        removeFooterViewNow(current);
                    }
                }
            });
            return;
        }
        removeFooterViewNow(index);
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOfValue(view);
        if (index < 0) {
            return;
        }
        // 如果RecyclerView正在计算布局，延迟更新
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Same fresh lookup as for footers, since header indexes can shift before the
                    // posted removal runs.
                    int current = headerViews.indexOfValue(view);
                    if (current >= 0) {
                        removeHeaderViewNow(current);
                    }
                }
            });
            return;
        }
        removeHeaderViewNow(index);
    }

    public int getFooterPosition(View view) {
        // For a view that is not a footer, indexOfValue gives -1, so the result is one less than
        // the first footer position.
        return footerViews.indexOfValue(view) + getHeaderCount() + getSpacerCount() + getWrappedItemCount();
    }

    public int getHeaderIndex(View view) {
        return headerViews.indexOfValue(view);
    }

    public int getFooterIndex(View view) {
        return footerViews.indexOfValue(view);
    }

    public int indexOfHeardView(View view) {
        return headerViews.indexOfValue(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setItemDragListener(OnItemLongTouchListener itemDragListener) {
        this.itemDragListener = itemDragListener;
    }

    public void setPlaceholderBackground(int res) {
        this.placeholderBackgroundRes = res;
    }

    public void setPlaceholderView(View view) {
        this.placeholderView = view;
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The identity hash marks this RecyclerView instance in the view model. The current counts
        // are pushed at once so they are valid before any header change.
        recyclerViewId = System.identityHashCode(recyclerView);
        if (getViewModel() != null) {
            viewModel.setHeaderCount(recyclerViewId, getHeaderCount());
            viewModel.setSpacerCount(recyclerViewId, getSpacerCount());
        }
    }

    /**
     * Resolved from context on first use and cached; if no owner is found it stays null and the
     * lookup is tried again on the next call.
     */
    public BaseRecycleViewModel getViewModel() {
        if (viewModel == null) {
            ViewModelStoreOwner viewModelStoreOwner = ActivityUtils.getViewModelStoreOwner(context);
            if (viewModelStoreOwner != null) {
                viewModel = new ViewModelProvider(viewModelStoreOwner).get(BaseRecycleViewModel.class);
            }
        }
        return viewModel;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only takes effect when the layout manager is already set when the adapter is attached.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces any span lookup set before. Headers, the placeholder and footers take the
            // full span count; each wrapped item takes one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(position) || isPlaceholderPosition(position) || isFooterPosition(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attach events reach the wrapped adapter only for HyBaseViewHolder holders.
        if (holder instanceof HyBaseViewHolder) {
            getWrappedAdapter().onViewAttachedToWindow(holder);
        }
        // Full span is set on every attach, to true or false, because a holder's layout params can
        // be reused at another position.
        int position = holder.getLayoutPosition();
        //header或者footer占满屏幕
        if (isHeaderPosition(position) || isPlaceholderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                params.setFullSpan(true);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                params.setFullSpan(false);
            }
        }
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HyBaseViewHolder) {
            getWrappedAdapter().onViewDetachedFromWindow(holder);
        }
        // Stops any running view animation so it does not carry over when the view is reused.
        holder.itemView.clearAnimation();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Calls the plain bind first. In this class it does nothing, but a subclass override runs
        // before the range checks below.
        this.onBindViewHolder(holder, position);
        Logger2.info(TAG, "onBindViewHolder: ");
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        } else if (isPlaceholderPosition(position)) {
            // A background resource takes priority over placeholderView; when it is set, the
            // container is emptied and only the background shows.
            if (placeholderVisible) {
                HyPlaceHolderView holderView = (HyPlaceHolderView) holder;
                RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                holderView.itemView.setLayoutParams(itemParams);
                if (placeholderBackgroundRes > 0) {
                    holderView.getPlaceholderView().removeAllViews();
                    holderView.getPlaceholderView().setBackgroundResource(placeholderBackgroundRes);
                } else if (placeholderView != null) {
                    // 先从旧的父布局中移除
                    if (placeholderView.getParent() != null) {
                        ((ViewGroup) placeholderView.getParent()).removeAllViews();
                    }
                    // Clears any background left from an earlier bind that used
                    // placeholderBackgroundRes.
                    holderView.getPlaceholderView().setBackgroundResource(0);
                    holderView.getPlaceholderView().removeAllViews();
                    holderView.getPlaceholderView().addView(placeholderView);
                }
                holderView.getPlaceholderView().setVisibility(View.VISIBLE);
            } else {
                HyPlaceHolderView holderView = (HyPlaceHolderView) holder;
                // Zero size keeps the slot in the list without taking space.
                RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(0, 0);
                holderView.itemView.setLayoutParams(itemParams);
                holderView.getPlaceholderView().setVisibility(View.GONE);
            }
        } else {
            // Same offset as getItemViewType, so the wrapped adapter sees positions starting at 0.
            int adjustPos = position - getHeaderCount() - getSpacerCount();
            wrappedAdapter.onBindViewHolder(holder, adjustPos, payloads);
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {//防止快速点击多次
                    @Override
                    public void onClick(View v) {
                        if (!clickDisabled) {
                            // Position is worked out again at click time from the layout position,
                            // since rows may have moved after this bind; with 2 headers, a click
                            // at layout position 5 reports item 2.
                            int position = holder.getLayoutPosition() - getHeaderCount() - getSpacerCount();
                            if (wrappedAdapter instanceof HyBaseNormalAdapter) {
                                Logger2.info("bigcatduan", "position: " + position + "  adapter data: " + ((HyBaseNormalAdapter) wrappedAdapter).getItems().size());
                                // For HyBaseNormalAdapter the position is checked against its item
                                // list, so taps on a stale or removed row are dropped.
                                if (position >= 0 && position < ((HyBaseNormalAdapter) wrappedAdapter).getItems().size()) {
                                    itemClickListener.onItemClick(v, position);
                                }
                            } else {
                                itemClickListener.onItemClick(v, position);
                            }
                        }
                    }
                }, 1500L));
            }
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!clickDisabled) {
                            int position = holder.getLayoutPosition() - getHeaderCount() - getSpacerCount();
                            return itemLongClickListener.onItemLongClick(v, position);
                        } else {
                            return false;
                        }
                    }
                });
            }

            if (itemDragListener != null) {
                // A view keeps only one long-click listener, so when itemDragListener is set it
                // replaces the one set for itemLongClickListener.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!clickDisabled) {
                            int position = holder.getLayoutPosition() - getHeaderCount() - getSpacerCount();
                            return itemDragListener.onItemLongTouch(v, position, touchX, touchY);
                        } else {
                            return false;
                        }
                    }
                });

                // Records raw screen coordinates on every touch event and returns false, so the
                // touch still reaches click and long-click handling.
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (itemDragListener != null) {
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();
                            touchX = x;
                            touchY = y;
                        }
                        return false;
                    }
                });
            }
        }
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // A header view can be in only one holder; if it already has a parent, an empty View is
        // returned instead.
        if (isHeaderViewType(viewType)) {
            int headerPos = headerViews.indexOfKey(viewType);
            View headerView = headerViews.valueAt(headerPos);
            if (headerView.getParent() != null) { // headerView被复用了
                return wrapInViewHolder(new View(context));
            } else {
                return wrapInViewHolder(headerView);
            }
        } else if (isPlaceholderViewType(viewType)) {
            // Inflated with the application context and no parent; binding later sets its layout
            // params.
            View placeholderContainer = LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.placeholer_recyclerview, null, false);
            return new HyPlaceHolderView(placeholderContainer);
        } else if (isFooterViewType(viewType)) {
            int footPos = footerViews.indexOfKey(viewType);
            View footView = footerViews.valueAt(footPos);
            // For factory footers, a view already in use is passed back to the factory to get a
            // new one. The new view is used only if it has no parent; otherwise an empty View is
            // returned.
            if (footView.getParent() != null && footerFactories.get(viewType) != null) { // viewType对应的ViewFactory以创建了ViewHolder
                ViewFactory factory = footerFactories.get(viewType);
                View newFooterView = factory.createView(footView);
                if (newFooterView != null) {
                    // 用户可能复用了View
                    if (newFooterView.getParent() != null) {
                        Logger2.report(new Throwable("bigcatduan -- newFooterView.getParent() != null"));
                        // 这时返回一个空的ViewHolder，至少不会报错
                        return wrapInViewHolder(new View(context));
                    } else {
                        return wrapInViewHolder(newFooterView);
                    }
                } else {
                    Logger2.report(new Throwable("bigcatduan -- newFooterView == null"));
                    return wrapInViewHolder(new View(context));
                }
            } else {
                // A footer without a factory falls back to an empty View when its view is already
                // attached.
                return wrapInViewHolder(footView.getParent() != null ? new View(context) : footView);
            }
        } else {
            // Every other view type belongs to the wrapped adapter.
            RecyclerView.ViewHolder holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
            return holder;
        }
    }

    /**
     * Does nothing here. RecyclerView binds through the payload overload, which calls this first
     * so a subclass can act before the range checks.
     */
    @Override

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Header, footer and load holders are RecycleViewHolder subclasses and release their
        // resources. Other HyBaseViewHolder holders are reset.
        if (holder instanceof RecycleViewHolder) {
            RecycleViewHolder viewHolder = (RecycleViewHolder) holder;
            viewHolder.release();
        } else if (holder instanceof HyBaseViewHolder) {
            ((HyBaseViewHolder) holder).onReset();
        }
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    /**
     * createView gets null for the first view. From onCreateViewHolder it gets the view already in
     * use when another copy is needed.
     */
    public interface ViewFactory<T extends View> {
        T createView(T recycledView);

    }

    /**
     * 回收时释放Lottie加载动画的ViewHolder
     */
    public class ProgressViewHolder extends RecycleViewHolder {
        /**
         * Either field is null when the header or footer view has no child with that id.
         */
        public LottieAnimationView pullProgress;
        public LottieAnimationView pullProgressSecondary;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            pullProgress = (LottieAnimationView) itemView.findViewById(R.id.pull_to_refresh_progress);
            pullProgressSecondary = (LottieAnimationView) itemView.findViewById(R.id.pull_to_refresh_progress1);
        }

        @Override
        public void release() {
            // Cancels both animations so they stop when the holder is recycled.
            if (pullProgressSecondary != null) {
                pullProgressSecondary.cancelAnimation();
            }
            if (pullProgress != null) {
                pullProgress.cancelAnimation();
            }
        }
    }


}
