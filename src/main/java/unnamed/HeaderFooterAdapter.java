/*
 * Wraps another RecyclerView adapter in one position space: header views, a single placeholder row
 * for the empty state, the wrapped items, then footer views. Positions are translated to the
 * wrapped adapter by subtracting headerCount() plus placeholderCount(). Headers and footers take
 * view types from static counters, while the placeholder has a fixed type. Header changes and
 * footer removal are posted while the RecyclerView computes layout. Listeners attached at bind
 * time report wrapped positions, and header and placeholder counts are pushed to a view model
 * keyed by the RecyclerView's identity hash.
 */
package unnamed;

import com.sohu.sohuhy.R;

import androidx.lifecycle.ViewModelStoreOwner;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemLongClickListener;

public class HeaderFooterAdapter extends RecyclerView.Adapter {

    public Context context;
    public RecyclerView.Adapter wrappedAdapter;
    /**
     * Header views keyed by the view type they are shown with; keyAt(i) gives the type of adapter
     * position i.
     */
    public ViewList headerViews = new ViewList();
    public ViewList footerViews = new ViewList();
    /**
     * Factories stored under the same keys as the footer views they built; a footer added with
     * addFooterView has no entry here.
     */
    public ViewList footerFactories = new ViewList();
    /**
     * When true, the placeholder row is bound full size with the empty background or empty view;
     * otherwise it is bound zero size and hidden.
     */
    public boolean emptyShown = false;
    /**
     * Static counters: each added header or footer takes the current value and increments it, so
     * keys stay distinct across every adapter instance in the process.
     */
    public static int headerKeyBase = 10000000;
    public static int footerKeyBase = 20000000;
    /**
     * Fixed view type of the placeholder row; header and footer types come from the counters
     * above.
     */
    public static int placeholderType = 30000000;
    public OnItemClickListener2 clickListener;
    public OnItemLongClickListener longClickListener;
    public ItemDragListener dragListener;
    public View emptyView;
    public int emptyBackgroundRes = 0;
    /**
     * Raw screen coordinates of the last touch on a content item, handed to the drag listener when
     * a long press starts a drag.
     */
    public int touchRawX = 0;
    public int touchRawY = 0;
    public boolean updatePending = false;

    public boolean clickDisabled = false;
    public RecycleViewModel recycleViewModel;
    public RecyclerView recyclerView;
    public int recyclerViewId;
    public long lastUpdateTime = 0;

    public HeaderFooterAdapter(Context context, RecyclerView.Adapter wrappedAdapter) {
        this.context = context;
        this.wrappedAdapter = wrappedAdapter;
    }

    public int footerCount() {
        return footerViews.size();
    }

    public int headerIndexOf(View view) {
        return headerViews.indexOfValue(view);
    }

    public int headerCount() {
        return headerViews.size();
    }

    public int placeholderCount() {
        return 1;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public int getWrappedItemCount() {
        return wrappedAdapter.getItemCount();
    }

    /**
     * Return whether the position is a footer position.
     */
    public boolean isFooterPosition(int position) {
        // Example: 2 headers, the placeholder and 5 wrapped items put footers at positions 8 and
        // above.
        boolean result = position >= headerCount() + placeholderCount() + getWrappedItemCount();
        return result;
    }

    /**
     * Return whether the viewType is a footer type.
     */
    public boolean isFooterType(int viewType) {
        return footerViews.indexOfKey(viewType) >= 0;
    }

    /**
     * Return whether the position is a head position.
     */
    public boolean isHeaderPosition(int position) {
        return position < headerCount();
    }

    /**
     * Return whether the viewType is a head type.
     */
    public boolean isHeaderType(int viewType) {
        return headerViews.indexOfKey(viewType) >= 0;
    }

    /**
     * Return whether the position is a placeholder position.
     */
    public boolean isPlaceholderPosition(int position) {
        // The placeholder always sits right after the headers, so with 2 headers it is position 2.
        return position == headerCount();
    }

    /**
     * Return whether the viewType is a placeholder type.
     */
    public boolean isPlaceholderType(int viewType) {
        return viewType == placeholderType;
    }

    public void removeFooterView(final View view) {
        final int index = footerViews.indexOfValue(view);
        if (index < 0) {
            return;
        }
        // During a layout pass the removal is posted to run later instead of notifying
        // immediately.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The index is looked up again because other changes may have shifted it, or
                    // removed the view, before the post runs.
                    int current = footerViews.indexOfValue(view);
                    if (current >= 0) {
                        HeaderFooterAdapter.this.doRemoveFooter(current);
                    }
                }
            });
        } else {
            doRemoveFooter(index);
        }
    }

    public void removeHeaderView(final View view) {
        final int index = headerViews.indexOfValue(view);
        if (index < 0) {
            return;
        }
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int current = headerViews.indexOfValue(view);
                    if (current >= 0) {
                        HeaderFooterAdapter.this.doRemoveHeader(current);
                    }
                }
            });
        } else {
            doRemoveHeader(index);
        }
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    public void setClickListener(OnItemClickListener2 listener) {
        clickListener = listener;
    }

    public void setLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setDragListener(ItemDragListener listener) {
        dragListener = listener;
    }

    public void setEmptyBackground(int resId) {
        emptyBackgroundRes = resId;
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    @Override
    public int getItemCount() {
        // Includes the placeholder row even when the empty state is hidden, so the count is never
        // below one.
        return getWrappedItemCount() + headerCount() + placeholderCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        // Ranges are tested in order: headers, placeholder, footers, then wrapped items. Example
        // with 2 headers and 5 items: position 9 is footer index 9-2-1-5=1, and position 4 is
        // wrapped position 1.
        if (isHeaderPosition(position)) {
            result = headerViews.keyAt(position);
        } else if (isPlaceholderPosition(position)) {
            result = placeholderType;
        } else if (isFooterPosition(position)) {
            result = footerViews.keyAt(position - headerCount() - placeholderCount() - getWrappedItemCount());
        } else {
            result = wrappedAdapter.getItemViewType(position - headerCount() - placeholderCount());
        }
        return result;
    }

    public RecycleViewModel getRecycleViewModel() {
        // Created lazily from the view model owner found for the context; if none is found it
        // stays null and the lookup repeats on the next call.
        if (recycleViewModel == null) {
            ViewModelStoreOwner owner = ActivityUtils.findViewModelOwner(context);
            if (owner != null) {
                recycleViewModel = (RecycleViewModel) new ModelProvider(owner).get(RecycleViewModel.class);
            }
        }
        return recycleViewModel;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager present at attach time gets the lookup. Headers, placeholder
        // and footers then span the full row, while each wrapped item takes one span.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean result = isHeaderPosition(position) || isPlaceholderPosition(position) || isFooterPosition(position);
                    return result ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Holder for header and footer views that looks up two optional animation views by id and,
     * when recycled, calls v() on each one that was found.
     */
    public abstract class LottieHolder extends RecyclableViewHolder {
        public LottieAnimationView firstAnimation;
        public LottieAnimationView secondAnimation;

        public LottieHolder(View itemView) {
            super(itemView);
            firstAnimation = itemView.findViewById(R.id.lottieFirst);
            secondAnimation = itemView.findViewById(R.id.lottieSecond);
        }

        @Override
        public void onViewRecycled() {
            if (secondAnimation != null)
                secondAnimation.v();
            if (firstAnimation != null)
                firstAnimation.v();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The two-argument overload does nothing, and header and footer rows need no binding since
        // their views arrive ready-made.
        onBindViewHolder(holder, position);
        Logger2.debug("HeaderAndFooterAdapter", "onBindViewHolder: ");
        if (isHeaderPosition(position) || isFooterPosition(position)) {
        } else if (isPlaceholderPosition(position)) {
            // When the empty state is shown, the row is made full size and its container visible;
            // otherwise it collapses to zero size and is hidden.
            if (emptyShown) {
                ((FooterViewHolder) holder).itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                // A positive background resource takes precedence over emptyView and clears the
                // container's children.
                if (emptyBackgroundRes > 0) {
                    ((FooterViewHolder) holder).getContainer().removeAllViews();
                    ((FooterViewHolder) holder).getContainer().setBackgroundResource(emptyBackgroundRes);
                } else if (emptyView != null) {
                    // emptyView is detached from any previous parent, by clearing that parent's
                    // children, before it is added to this container.
                    if (emptyView.getParent() != null) {
                        ((ViewGroup) emptyView.getParent()).removeAllViews();
                    }
                    ((FooterViewHolder) holder).getContainer().setBackgroundResource(0);
                    ((FooterViewHolder) holder).getContainer().removeAllViews();
                    ((FooterViewHolder) holder).getContainer().addView(emptyView);
                }
                ((FooterViewHolder) holder).getContainer().setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                ((FooterViewHolder) holder).getContainer().setVisibility(View.GONE);
            }
        } else {
            // The wrapped adapter sees positions with headers and placeholder removed; payloads
            // are passed on so partial binds still reach it.
            int adjPosition = position - headerCount() - placeholderCount();
            wrappedAdapter.onBindViewHolder(holder, adjPosition, payloads);
            if (clickListener != null) {
                // Listeners are set again on every bind, replacing those from this holder's
                // previous binding.
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!clickDisabled) {
                            // The position is computed when clicked, from the current layout
                            // position, so it follows items that moved since binding.
                            int position = holder.getLayoutPosition() - headerCount() - placeholderCount();
                            if (wrappedAdapter instanceof BaseListAdapter) {
                                Logger2.debug("quietfox", "position: " + position + "  adapter data: " + ((BaseListAdapter) wrappedAdapter).getDatas().size());
                                // With a BaseListAdapter, clicks whose position falls outside its
                                // data list are dropped; other adapters get the position
                                // unchecked.
                                if (position >= 0 && position < ((BaseListAdapter) wrappedAdapter).getDatas().size()) {
                                clickListener.onItemClick(view, position);
                                }
                            } else {
                                clickListener.onItemClick(view, position);
                            }
                        }
                    }
                }, 1500L));
            }
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning false while clicks are disabled leaves the long press
                        // unconsumed.
                        if (!clickDisabled) {
                            int position = holder.getLayoutPosition() - headerCount() - placeholderCount();
                            return longClickListener.onItemLongClick(view, position);
                        }
                        return false;
                    }
                });
            }
            if (dragListener != null) {
                // When both listeners are set, this handler replaces the long-click one set just
                // above, so a long press starts a drag instead.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!clickDisabled) {
                            int position = holder.getLayoutPosition() - headerCount() - placeholderCount();
                            return dragListener.onDragStart(view, position, touchRawX, touchRawY);
                        }
                        return false;
                    }
                });
                // Remember the last touch point for the drag listener
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (dragListener != null) {
                            int rawXX = (int) motionEvent.getRawX();
                            int rawYY = (int) motionEvent.getRawY();
                            touchRawX = rawXX;
                            touchRawY = rawYY;
                        }
                        // Returning false leaves the touch unconsumed, so click and long-click
                        // handling still see it.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header view already attached to a parent cannot be added to a second one, so an empty
        // View stands in for it.
        if (isHeaderType(viewType)) {
            int index = headerViews.indexOfKey(viewType);
            View headerView = (View) headerViews.valueAt(index);
            if (headerView.getParent() != null) {
                return createSimpleHolder(new View(context));
            } else {
                return createSimpleHolder(headerView);
            }
        } else if (isPlaceholderType(viewType)) {
            // The placeholder layout is inflated with no parent and wrapped in a FooterViewHolder,
            // which onBindViewHolder relies on when it casts.
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.placeholder_item, null, false);
            return new FooterViewHolder(view);
        } else if (isFooterType(viewType)) {
            int index = footerViews.indexOfKey(viewType);
            View footerView = (View) footerViews.valueAt(index);
            // A detached footer is used as is; an attached one without a factory gets an empty
            // View; otherwise the factory builds a new view from the attached one.
            if (footerView.getParent() == null) {
                return createSimpleHolder(footerView);
            }
            if (footerFactories.get(viewType) == null) {
                return createSimpleHolder(new View(context));
            }
            // The factory receives the attached footer view. A null result, or one that already
            // has a parent, is logged and replaced by an empty View.
            View newFooterView = ((ViewFactory) footerFactories.get(viewType)).createView(footerView);
            if (newFooterView != null) {
                if (newFooterView.getParent() != null) {
                    Logger2.error(new Throwable("quietfox -- newFooterView.getParent() != null"));
                    return createSimpleHolder(new View(context));
                }
                return createSimpleHolder(newFooterView);
            }
            Logger2.error(new Throwable("quietfox -- newFooterView == null"));
            return createSimpleHolder(new View(context));
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attach and detach events reach the wrapped adapter only for BaseRecycleViewHolder
        // holders.
        if (holder instanceof BaseRecycleViewHolder) {
            getWrappedAdapter().onViewAttachedToWindow(holder);
        }
        int position = holder.getLayoutPosition();
        // In a staggered grid, header, placeholder and footer rows span all columns. Content rows
        // are reset to one column because holders are reused.
        if (isHeaderPosition(position) || isPlaceholderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(false);
            }
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BaseRecycleViewHolder) {
            getWrappedAdapter().onViewDetachedFromWindow(holder);
        }
        // Any running animation on the item view is stopped when it leaves the window.
        holder.itemView.clearAnimation();

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // RecyclableViewHolder is checked first, so simple header and footer holders release their
        // animations; holders of neither type get no call.
        if (holder instanceof RecyclableViewHolder) {
            ((RecyclableViewHolder) holder).onViewRecycled();
        } else if (holder instanceof BaseRecycleViewHolder) {
            ((BaseRecycleViewHolder) holder).onViewRecycled();
        }
    }

    public interface ViewFactory {
        View createView(View parentView);
    }

    public void addFooter(ViewFactory factory) {
        if (factory != null) {
            // The factory is first called with a null parent view; a null result adds nothing.
            View view = factory.createView(null);
            if (view != null) {
                // Both maps share the key so onCreateViewHolder can find the factory for this
                // footer's view type.
                int key = footerKeyBase++;
                footerViews.put(key, view);
                footerFactories.put(key, factory);
                // Notifies at the footer's index plus headers, placeholder and wrapped items. For
                // example, the first footer after 2 headers and 5 items is position 8.
                notifyItemInserted(footerViews.indexOfValue(view) + headerCount() + placeholderCount() + getWrappedItemCount());
            }
        }
    }

    public void addFooterView(View footerView) {
        footerViews.put(footerKeyBase++, footerView);
        notifyItemInserted(footerViews.indexOfValue(footerView) + headerCount() + placeholderCount() + getWrappedItemCount());
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Pushes the current header and placeholder counts under this RecyclerView's key, if a
        // view model can be found.
        this.recyclerViewId = System.identityHashCode(recyclerView);
        if (getRecycleViewModel() != null) {
            recycleViewModel.setHeaderCount(recyclerViewId, headerCount());
            recycleViewModel.setPlaceholderCount(recyclerViewId, placeholderCount());
        }
    }

    /**
     * Adds a header view; while the RecyclerView is computing layout the insertion is posted.
     *
     * @param headerView header view
     */
    public void addHeaderView(final View headerView) {
        // A view already registered as a header is logged and ignored.
        if (headerViews.indexOfValue(headerView) >= 0) {
            Logger2.error(new Throwable("quietfox -- addHeaderView() but index >= 0"));
            return;
        }
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    HeaderFooterAdapter.this.doAddHeaderView(headerView);
                }
            });
        } else {
            doAddHeaderView(headerView);
        }
    }

    public final RecyclerView.ViewHolder createSimpleHolder(View view) {
        return new LottieHolder(view) {
        };
    }

    public void hideEmpty() {
        if (emptyShown == true) {
            emptyShown = false;
            notifyItemChanged(headerCount());
        }
    }

    public final void doAddHeaderView(View headerView) {
        // Checked again because a posted add may run after the same view was already added another
        // way.
        if (headerViews.indexOfValue(headerView) >= 0) {
            Logger2.error(new Throwable("quietfox -- doAddHeaderView() but view already exists"));
            return;
        }
        headerViews.put(headerKeyBase++, headerView);
        // Headers come first, so the view's index in headerViews is its adapter position.
        int index = headerViews.indexOfValue(headerView);
        if (getRecycleViewModel() != null) {
            recycleViewModel.setHeaderCount(recyclerViewId, headerCount());
            recycleViewModel.setPlaceholderCount(recyclerViewId, placeholderCount());
        }
        notifyItemInserted(index);
    }

    public final void doRemoveFooter(int index) {
        footerViews.removeAt(index);
        // Footer indexes are offset by headers, placeholder and wrapped items to get the adapter
        // position.
        notifyItemRemoved(index + headerCount() + placeholderCount() + getWrappedItemCount());
    }

    public final void doRemoveHeader(int index) {
        // The header's index is its adapter position, so it is notified as is after the counts are
        // pushed to the view model.
        headerViews.removeAt(index);
        if (getRecycleViewModel() != null) {
            recycleViewModel.setHeaderCount(recyclerViewId, headerCount());
            recycleViewModel.setPlaceholderCount(recyclerViewId, placeholderCount());
        }
        notifyItemRemoved(index);
    }

    public void showEmpty() {
        // Only a real change notifies; the placeholder at position headerCount() is rebound to its
        // full-size empty state.
        if (emptyShown == false) {
            emptyShown = true;
            notifyItemChanged(headerCount());
        }
    }
}
