/*
 * Keeps a RecyclerView adapter's rows in a LinkedList and pairs each edit of that list with the
 * matching RecyclerView notify call, so the view stays in step with the data. Subclasses supply
 * rows through two delegation chains: creation runs from onCreateViewHolder through
 * createItemViewHolder, onHyCreateViewHolder and onCreateItemViewHolder, and a full bind runs from
 * onBindViewHolder through bindItem, onHyBindViewHolder and onBindItemViewHolder. Removals arrive
 * either as direct calls, which report to an optional DataChangeListener, or as indexes posted to
 * a BaseRecycleViewModel LiveData keyed by recyclerId. attachRecyclerView subscribes to that
 * LiveData, and the subscription is dropped and renewed as the RecyclerView leaves and rejoins the
 * window.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.BaseRecycleViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.CustomLifeCycleViewHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import unnamed.CollectionUtil;
import unnamed.DataChangeListener;
import unnamed.Logger2;
import unnamed.PageLifecycleCallback;

/**
 * 描述：RecyclerView通用ItemAdapter
 */
public abstract class HyBaseNormalAdapter<T, VH extends RecyclerView.ViewHolder>  extends RecyclerView.Adapter<VH> {
    /**
     * Written only by setContext, which also writes mContext; getContext2 and getAdapterContext
     * both return it.
     */
    public Context context;

    /**
     * The constructor creates this list empty. Every method except isDataEmpty and removeItem uses
     * it without a null check, so it must not be set to null.
     */
    @Nullable
    public LinkedList<T> items;

    /**
     * Told about clears, single removals and range removals, each after the matching notify call.
     */
    @Nullable
    public DataChangeListener<T> listener;


    @Nullable
    public Fragment fragment;

    /**
     * Set by attachRecyclerView. replaceAllData scrolls it to the top, and clearData(false)
     * notifies whatever adapter it holds.
     */
    @JvmField
    @Nullable
    public RecyclerView recyclerView;

    @JvmField
    @NotNull
    public LayoutInflater inflater;

    /**
     * Key for this list's remove stream in the view model. attachRecyclerView sets it, and
     * detachLifecycle does nothing while it is zero or negative, as it is before attachment.
     */
    public int recyclerId;

    /**
     * Filled lazily by getViewModel. observeRemovals reads the field directly, so it registers
     * nothing until getViewModel has run.
     */
    @Nullable
    public BaseRecycleViewModel viewModel;

    /**
     * Non-null while a remove observer is registered. observeRemovals registers only when this is
     * null, and detachLifecycle sets it back to null.
     */
    @Nullable
    public LifecycleOwner lifecycleOwner;

    @JvmField
    public int flags;

    /** The same objects as context and inflater, under the names older adapters use. */
    public Context mContext;

    public LayoutInflater mInflater;

    /**
     * The inflater is built once here from the given context; a later setContext call does not
     * rebuild it.
     */
    public HyBaseNormalAdapter(@NotNull Context context) {
        super();
        if (items == null) {
            items = new LinkedList<T>();
        }
        setContext(context);
        LayoutInflater inflater = LayoutInflater.from(getContext2());
        this.inflater = inflater;
        this.mInflater = inflater;
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it send no notify calls.
     */
    public final List<T> getDatas() {
        return items;
    }

    public final List<T> getDataList() {
        return items;
    }

    public final Context getAdapterContext() {
        return context;
    }

    /** Replaces all items and redraws the list. */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(@Nullable List<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Left overridable so subclasses can change how a page of rows is added; the default appends.
     */
    public void addData(@Nullable List<? extends T> newItems) {
        appendData(newItems);
    }

    /**
     * Null or empty input sends no notification at all; otherwise the whole list is redrawn
     * instead of getting a range insert.
     */
    public final void appendData(@Nullable List<? extends T> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public void prependItem(@Nullable T item) {
        if (item != null) {
            items.addFirst(item);
            notifyItemRangeInserted(0, 1);
        }
    }

    @JvmOverloads
    public final void addFirstData(@Nullable List<? extends T> newItems, boolean refresh) {
        if (newItems != null) {
            if (items.size() > 0) {
                // 倒序插入到头部，保持原有顺序
                for (int index = newItems.size() - 1; index >= 0; index--) {
                    T item = newItems.get(index);
                    items.addFirst(item);
                }
            } else {
                // With an empty list, a plain addAll already keeps the given order.
                items.addAll(newItems);
            }
            if (refresh) {
                notifyItemRangeInserted(0, newItems.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @JvmOverloads
    public final void addFirstData(@Nullable List<? extends T> newItems) {
        addFirstData(newItems, true);
    }

    /**
     * Removes every observer this owner put on the remove LiveData and clears lifecycleOwner so
     * observeRemovals can register again. An exception from the lookup is swallowed, and the owner
     * is cleared either way.
     */
    public void detachLifecycle() {
        if (lifecycleOwner != null && viewModel != null && recyclerId > 0) {
            try {
                LiveData removeLiveData = viewModel.getRemoveLiveData(recyclerId);
                removeLiveData.removeObservers(lifecycleOwner);
            } catch (Exception ignored) {
            }
            lifecycleOwner = null;
        }
    }

    @JvmOverloads
    public final void clearData(boolean refresh) {
        // The size is read before clear because the range removal must report the count that was
        // there.
        int oldSize = items.size();
        items.clear();
        // true reports a removed range and then a full refresh. false notifies whatever adapter
        // the RecyclerView currently holds, which need not be this one, or this adapter when no
        // RecyclerView is attached.
        if (refresh) {
            notifyItemRangeRemoved(0, oldSize);
            notifyDataSetChanged();
        } else {
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                adapter.notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }

        }

        // The listener hears of the clear only after the notifications have gone out, whichever
        // path was taken.
        DataChangeListener<T> changeListener = listener;
        if (changeListener != null) {
            changeListener.onDataCleared();
        }

    }

    @JvmOverloads
    public final void clearData() {
        clearData(false);
    }

    public final boolean isDataEmpty() {
        return items == null || items.isEmpty();
    }

    @NotNull
    public final List<T> getItems() {
        // The unmodifiable wrapper stops callers from editing rows through the returned list.
        List list = Collections.unmodifiableList(CollectionUtil.toList(items));
        return list;
    }

    @Nullable
    public final DataChangeListener<T> getListener() {
        return listener;
    }

    public final int getRecyclerId() {
        return recyclerId;
    }

    @NotNull
    public final Context getContext2() {
        return context;
    }

    @Nullable
    public final Fragment getFragment() {
        return fragment;
    }

    /**
     * If no ViewModelStoreOwner is found for the context, this returns null and tries again on the
     * next call. ViewModelProvider hands back the same instance for the same owner, so adapters
     * under one owner share this view model, and recyclerId keeps their streams apart.
     */
    @Nullable
    public final BaseRecycleViewModel getViewModel() {
        if (viewModel == null) {
            ViewModelStoreOwner owner = ActivityUtils.getViewModelStoreOwner(getContext2());
            if (owner != null) {
                viewModel = new ViewModelProvider(owner).get(BaseRecycleViewModel.class);
            }
        }

        return viewModel;
    }

    public final void insertItem(@Nullable T item, int position) {
        // position may equal the size, which appends. Null items and out-of-range positions are
        // ignored without notice.
        if (item != null && position >= 0) {
            if (position <= items.size()) {
                items.add(position, item);
                notifyItemRangeInserted(position, 1);
            }

        }
    }

    public final void addItemsAtPosition(@Nullable List<? extends T> newItems, int position) {
        // Same bounds as insertItem: a position equal to the size appends, anything outside
        // 0..size is ignored.
        if (newItems != null && !newItems.isEmpty() && position >= 0) {
            if (position <= items.size()) {
                items.addAll(position, newItems);
                notifyItemRangeInserted(position, newItems.size());
            }

        }
    }

    public final void replaceItem(@NotNull T newItem, int position) {
        // Out-of-range positions are ignored, so nothing is notified.
        if (position >= 0 && position < items.size()) {
            items.set(position, newItem);
            notifyItemChanged(position);
        }

    }

    public final void replaceItemWithPayload(@NotNull T newItem, int position, int payload) {
        if (position >= 0 && position < items.size()) {
            items.set(position, newItem);
            // The boxed payload reaches the three-argument onBindViewHolder, which takes the
            // partial bindPayload path instead of a full bind.
            notifyItemChanged(position, payload);
        }

    }

    public final void replaceItems(@NotNull List<? extends T> newItems, int start) {
        boolean changed = false;
        int index = 0;
        // set is not a structural change to a LinkedList, so overwriting during this for-each does
        // not break the iterator. Example: [a,b,c,d] with start 1 and [x,y] gives [a,x,y,d], then
        // notifyItemRangeChanged(1,2).
        for (T ignored : items) {
            if (index >= start && index < start + newItems.size()) {
                items.set(index, newItems.get(index - start));
                changed = true;
            }
            index++;
        }
        if (changed) {
            notifyItemRangeChanged(start, newItems.size());
        }
    }

    public final void moveItem(int from, int to) {
        // Out-of-range indexes are ignored. When from equals to, nothing is swapped but a move is
        // still notified.
        if (from >= 0 && to >= 0) {
            if (from < items.size() && to < items.size()) {
                int next;
                // Adjacent swaps shift the rows in between by one. Example: from 1 to 3 on
                // [a,b,c,d] gives [a,c,b,d], then [a,c,d,b].
                if (from < to) {
                    for (int i = from; i < to; i = next) {
                        next = i + 1;
                        Collections.swap(items, i, next);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; --i) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                notifyItemMoved(from, to);
            }
        }
    }

    public final void dispatchRemoved(int position, @Nullable T item) {
        DataChangeListener<T> changeListener = listener;
        if (changeListener != null) {
            changeListener.onItemRemoved(position, item);
        }
    }

    public final void bindPayload(@NotNull VH holder, @NotNull T item, int position, @NotNull List<? extends Object> payloads) {
        // Only HyBaseViewHolder receives payloads; other holder types get nothing on a partial
        // bind.
        if (holder instanceof HyBaseViewHolder) {
            ((HyBaseViewHolder) holder).bindPayloads((List) payloads);
        }
    }

    public final void removeData(int index) {
        // Logs every removal at error level, then removes without a full redraw.
        Logger2.e("kl", "removeData index = " + index);
        this.removeDataInternal(index, false);
    }

    public final void removeDataInternal(int index, boolean refreshAll) {
        try {
            // The item is read before removal so the listener receives the removed object. A bad
            // index throws here, which leads to the full-redraw fallback with no listener call.
            T item = getItem(index);
            items.remove(index);
            notifyItemRemoved(index);
            if (index > 0) {
                // Rebinds the row before, because when the last row is removed that row's isLast
                // flag changes.
                this.notifyItemChanged(index - 1);
            }

            if (refreshAll) {
                notifyDataSetChanged();
            }
            dispatchRemoved(index, item);
        } catch (Exception e) {
            this.notifyDataSetChanged();
        }

    }

    public final boolean removeRange(int start, int end) {
        // end is exclusive and clamped to the size. Example: size 5, start 2, end 10 gives min 5,
        // removes rows 2 to 4, notifies (2,3), and the listener gets (2,5) with the clamped end.
        int min = Math.min(end, items.size());
        if (start >= 0 && min > start) {
            boolean removed = false;
            // 倒序删除，避免下标错位
            for (int index = items.size() - 1; -1 < index; index--) {
                if (index >= start && index < min) {
                    items.remove(index);
                    removed = true;
                }
            }
            if (removed) {
                notifyItemRangeRemoved(start, min - start);
                DataChangeListener<T> changeListener = listener;
                if (changeListener != null) {
                    changeListener.onRangeRemoved(start, min);
                }
            }
            return removed;
        } else {
            return false;
        }
    }

    public final boolean removeItem(@NotNull T target) {
        // Objects.equals matches every equal row, so all of them are removed, not only the first.
        return items == null ? false : removeIf(it -> {
            return isEqualItem(target, it);
        });
    }

    private static boolean isEqualItem(Object target, Object it) {
        return Objects.equals(it, target);
    }

    public final boolean removeItems(@NotNull List<? extends T> targets) {
        return this.removeIf((it) -> {
            return containsItem(targets, it);
        });
    }

    private static boolean containsItem(List targets, Object it) {
        return targets.contains(it);
    }

    public final boolean removeIf(@NotNull Function1<? super T, Boolean> predicate) {
        boolean removed = false;
        // Walks from the end so that removing a row does not shift the rows still to be visited.
        // Each removal is notified and reported separately, with the position the row had when it
        // was removed.
        int index = items.size() - 1;
        T item;
        while (-1 < index) {
            // The post-decrement keeps this row's index in current while index moves on to the
            // next one.
            int current = index--;
            item = items.get(current);
            if ((Boolean) predicate.invoke(item)) {
                items.remove(current);
                notifyItemRemoved(current);
                dispatchRemoved(current, item);
                removed = true;
            }
        }
        return removed;
    }

    private void observeRemovals() {
        // Registers only when no observer is held and getViewModel has already filled viewModel,
        // using the same observer as attachRecyclerView.
        if (lifecycleOwner == null && viewModel != null) {
            lifecycleOwner = ActivityUtils.getLifecycleOwner(getContext2());
            if (lifecycleOwner != null) {
                LiveData removeLiveData = viewModel.getRemoveLiveData(recyclerId);
                Observer<Integer> observer = (index) -> {
                    removeIfValid(HyBaseNormalAdapter.this, index);
                };
                removeLiveData.observe(lifecycleOwner, observer);
            }
        }
    }

    private static void removeIfValid(HyBaseNormalAdapter adapter, int index) {
        // Posted indexes are checked against the current count, so values that no longer fit the
        // list are ignored.
        if (index >= 0 && index < adapter.getItemCount()) {
            adapter.removeData(index);
        }
    }

    @NotNull
    public T getItem(int position) {
        // LinkedList.get walks the list and throws for a position outside 0..size-1.
        T item = this.items.get(position);
        return item;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public final void setItem(int position, @NotNull T item) {
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void replaceAllData(@NotNull List<? extends T>... lists) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        items.clear();
        int length = lists.length;
        for (int i = 0; i < length; i ++) {
            if (!((Collection<? extends T>) lists[i]).isEmpty()) {
                items.addAll(lists[i]);
            }
        }
        this.notifyDataSetChanged();
    }

    public final void setListener(@Nullable DataChangeListener<T> listener) {
        this.listener = listener;
    }

    public final void setFragment(@NotNull Fragment fragment) {
        this.fragment = fragment;
    }

    public final void setRecyclerId(int recyclerId) {
        this.recyclerId = recyclerId;
    }

    public final void setContext(@NotNull Context context) {
        // Keeps both context names pointing at the same object; the inflater is not rebuilt.
        this.context = context;
        this.mContext = context;
    }

    /**
     * Unlike setFragment, this accepts null to clear the fragment.
     */
    public final void setFragmentOrNull(@Nullable Fragment fragment) {
        this.fragment = fragment;
    }

    public void attachRecyclerView(@NotNull RecyclerView rv) {
        recyclerView = rv;
        // identityHashCode makes the key depend on the RecyclerView instance, so every adapter
        // attached to the same RecyclerView reads the same remove stream.
        recyclerId = System.identityHashCode(rv);
        // getViewModel fills the viewModel field, which the lines below read directly. Without a
        // view model, nothing is observed and no attach listener is added.
        if (getViewModel() != null) {

            lifecycleOwner = ActivityUtils.getLifecycleOwner(getContext2());
            if (lifecycleOwner != null) {
                LiveData removeLiveData = viewModel.getRemoveLiveData(recyclerId);
                // 收到删除下标时移除对应数据
                Observer<Integer> observer = (index) -> {
                    removeIfValid(HyBaseNormalAdapter.this, index);
                };
                removeLiveData.observe(lifecycleOwner, observer);
            }
            // Reports the current row count to the view model under this list's key.
            viewModel.updateItemCount(recyclerId, getItemCount());
            // The observers are dropped when the list leaves the window, so the lifecycle owner is
            // no longer held, and registered again when it returns.
            rv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NotNull View v) {
                    observeRemovals();
                }

                @Override
                public void onViewDetachedFromWindow(@NotNull View v) {
                    detachLifecycle();
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(@NotNull VH holder, int position, @NotNull List<Object> payloads) {
        // These holder fields are set on every bind, partial ones included, before the payload
        // check picks the path. An empty payload list falls through to the two-argument full bind.
        T item = getItem(position);
        if (holder instanceof CustomLifeCycleViewHolder) {
            CustomLifeCycleViewHolder bindHolder = (CustomLifeCycleViewHolder) holder;
            bindHolder.bindData(item);
        }
        if (holder instanceof HyBaseViewHolder) {
            HyBaseViewHolder baseHolder = (HyBaseViewHolder) holder;
            baseHolder.data = item;
            baseHolder.setAllCount(getItemCount());
            baseHolder.setPosition(position);
        }
        if (!payloads.isEmpty()) {
            this.bindPayload(holder, item, position, payloads);
        } else {
            this.onBindViewHolder(holder, position);
        }
    }

    @Override
    @NotNull
    public VH onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        // Hands off to the overridable create chain.
        return this.createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NotNull VH holder) {
        super.onViewAttachedToWindow(holder);
        // Holders that implement PageLifecycleCallback are told when their row becomes attached to
        // the window.
        if (holder instanceof PageLifecycleCallback) {
            ((PageLifecycleCallback) holder).onVisible();
        }

    }

    @Override
    public void onViewDetachedFromWindow(@NotNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation on the row before it leaves the window, then the holder is
        // told it is no longer visible.
        holder.itemView.clearAnimation();
        if (holder instanceof PageLifecycleCallback) {
            ((PageLifecycleCallback) holder).onInvisible();
        }

    }

    @Override
    public void onViewRecycled(@NotNull VH holder) {
        super.onViewRecycled(holder);
    }

    public final void addItemAt(int position, @NotNull T newItem) {
        // Unlike insertItem, there is no bounds check; a position outside 0..size throws from
        // LinkedList.add.
        items.add(position, newItem);
        notifyItemRangeInserted(position, 1);
    }

    public final void addItemsAt(int position, @NotNull List<? extends T> newItems) {
        // position must be strictly below the size, so this cannot append at the end. Example:
        // with 3 rows, position 3 is ignored.
        if (!newItems.isEmpty() && items.size() > position && position >= 0) {
            items.addAll(position, newItems);
            notifyItemRangeInserted(position, newItems.size());
        }
    }

    public final void addItem(@NotNull T newItem) {
        int oldSize = items.size();
        items.add(newItem);
        notifyItemRangeInserted(oldSize, 1);
    }

    public void addItems(@NotNull List<T> newItems) {
        // Adds at the end without rebinding the old last row.
        addItemsWithRefresh(newItems, false);
    }


    public final void addItemsWithRefresh(@Nullable List<? extends T> newItems, boolean refreshLast) {
        // From an empty list, the whole list is redrawn. Otherwise the old last row can be
        // rebound, since its isLast flag turns false. Example: 4 rows plus 2 gives
        // notifyItemChanged(3) when refreshLast is true, then notifyItemRangeInserted(4,2).
        if (newItems != null && !newItems.isEmpty()) {
            int oldSize = items.size();
            items.addAll(newItems);
            if (oldSize == 0) {
                notifyDataSetChanged();
            } else {

                if (refreshLast) {
                    notifyItemChanged(oldSize - 1);
                }
                notifyItemRangeInserted(oldSize, newItems.size());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull VH holder, int position) {
        T item = getItem(position);
        // isLast is worked out from the current count at bind time, which is why appends and
        // removals rebind the neighbouring row.
        boolean isLast = position == getItemCount() - 1;
        this.bindItem(holder, item, position, isLast);
    }

    /**
     * Binds one row. Subclasses override this or one of its other names, onHyBindViewHolder or
     * onBindItemViewHolder.
     */
    public void bindItem(@NotNull VH holder, @Nullable T item, int position, boolean isLast) {
        onHyBindViewHolder(holder, item, position, isLast);
    }

    public void onHyBindViewHolder(@NotNull VH holder, @Nullable T item, int position, boolean isLast) {
        onBindItemViewHolder(holder, item, position, isLast);
    }

    /**
     * The end of the bind chain; by default it binds nothing.
     */
    public void onBindItemViewHolder(@NotNull VH holder, @Nullable T item, int position, boolean isLast) {
    }

    /**
     * Creates one row's holder. Subclasses override this or one of its other names,
     * onHyCreateViewHolder or onCreateItemViewHolder.
     */
    @NotNull
    public VH createItemViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        return onHyCreateViewHolder(viewGroup, viewType);
    }

    @NotNull
    public VH onHyCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        return onCreateItemViewHolder(viewGroup, viewType);
    }

    @NotNull
    public VH onCreateItemViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        // The end of the create chain: a subclass must override one of the three create methods,
        // or creating the first row throws.
        throw new UnsupportedOperationException(getClass().getName() + " creates no view holder");
    }
}
