// Stand-in for Alibaba vlayout (the served 1.2.40 AAR is built on support recyclerview-v7, not androidx): one RecyclerView adapter made of sub-adapters laid end to end, each with its own layout helper.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Integer, Adapter> adapterByType = new HashMap<>();
    private final Map<Integer, Integer> subTypeByType = new HashMap<>();
    private final Map<Adapter, Map<Integer, Integer>> typeBySubType = new HashMap<>();
    private final Map<RecyclerView.ViewHolder, Adapter> ownerOfHolder = new WeakHashMap<>();
    private int total;

    /** An adapter, its layout helper, its first position and the observer that follows its changes. */
    private final class Entry extends RecyclerView.AdapterDataObserver {
        final Adapter adapter;
        final LayoutHelper helper;
        int start;

        Entry(Adapter adapter) {
            this.adapter = adapter;
            this.helper = adapter.onCreateLayoutHelper();
        }

        @Override
        public void onChanged() {
            updateRanges();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(start + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(start + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateRanges();
            notifyItemRangeInserted(start + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateRanges();
            notifyItemRangeRemoved(start + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateRanges();
            if (itemCount == 1) {
                notifyItemMoved(start + fromPosition, start + toPosition);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, false);
    }

    /** With consistent item types, a view type means the same view in every sub-adapter. */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
    }

    public void setAdapters(List<? extends Adapter> adapters) {
        detachAll();
        for (Adapter adapter : adapters) {
            attach(adapter);
        }
        updateRanges();
    }

    public void addAdapter(Adapter adapter) {
        attach(adapter);
        updateRanges();
    }

    /** Puts the adapter at index among the sub-adapters (clamped to the ends). */
    public void addAdapter(int index, Adapter adapter) {
        Entry entry = new Entry(adapter);
        adapter.registerAdapterDataObserver(entry);
        entries.add(Math.max(0, Math.min(index, entries.size())), entry);
        updateRanges();
        notifyDataSetChanged();
    }

    public void removeAdapter(Adapter adapter) {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry.adapter == adapter) {
                entries.remove(i);
                adapter.unregisterAdapterDataObserver(entry);
                updateRanges();
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void removeLastAdapter() {
        if (!entries.isEmpty()) {
            Entry last = entries.remove(entries.size() - 1);
            last.adapter.unregisterAdapterDataObserver(last);
            updateRanges();
        }
    }

    public void clear() {
        detachAll();
        updateRanges();
    }

    public int getAdaptersCount() {
        return entries.size();
    }

    public Adapter findAdapterByIndex(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index).adapter : null;
    }

    private void attach(Adapter adapter) {
        Entry entry = new Entry(adapter);
        adapter.registerAdapterDataObserver(entry);
        entries.add(entry);
    }

    private void detachAll() {
        for (Entry entry : entries) {
            entry.adapter.unregisterAdapterDataObserver(entry);
        }
        entries.clear();
    }

    private void updateRanges() {
        List<LayoutHelper> helpers = new ArrayList<>();
        int position = 0;
        for (Entry entry : entries) {
            entry.start = position;
            int count = entry.adapter.getItemCount();
            entry.helper.setRange(position, position + count - 1);
            helpers.add(entry.helper);
            position += count;
        }
        total = position;
        layoutManager.setLayoutHelpers(helpers);
    }

    private Entry findEntryByPosition(int position) {
        for (Entry entry : entries) {
            if (position >= entry.start && position < entry.start + entry.adapter.getItemCount()) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        Entry entry = findEntryByPosition(position);
        if (entry == null) {
            return RecyclerView.INVALID_TYPE;
        }
        int subType = entry.adapter.getItemViewType(position - entry.start);
        if (hasConsistItemType) {
            adapterByType.put(subType, entry.adapter);
            subTypeByType.put(subType, subType);
            return subType;
        }
        Map<Integer, Integer> types = typeBySubType.get(entry.adapter);
        if (types == null) {
            types = new HashMap<>();
            typeBySubType.put(entry.adapter, types);
        }
        Integer type = types.get(subType);
        if (type == null) {
            type = adapterByType.size();
            types.put(subType, type);
            adapterByType.put(type, entry.adapter);
            subTypeByType.put(type, subType);
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Adapter adapter = adapterByType.get(viewType);
        if (adapter == null) {
            throw new IllegalStateException("no sub-adapter makes view type " + viewType);
        }
        return adapter.onCreateViewHolder(parent, subTypeByType.get(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Entry entry = findEntryByPosition(position);
        if (entry != null) {
            ownerOfHolder.put(holder, entry.adapter);
            entry.adapter.onBindViewHolder(holder, position - entry.start);
            entry.adapter.onBindViewHolderWithOffset(holder, position - entry.start, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Entry entry = findEntryByPosition(position);
        if (entry != null) {
            ownerOfHolder.put(holder, entry.adapter);
            entry.adapter.onBindViewHolder(holder, position - entry.start, payloads);
            entry.adapter.onBindViewHolderWithOffset(holder, position - entry.start, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        Adapter owner = ownerOfHolder.get(holder);
        if (owner != null) {
            owner.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        Adapter owner = ownerOfHolder.get(holder);
        if (owner != null) {
            owner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        Adapter owner = ownerOfHolder.get(holder);
        if (owner != null) {
            owner.onViewDetachedFromWindow(holder);
        }
    }

    /** A sub-adapter: a RecyclerView adapter that also names the layout helper of its range. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();

        /** Called after each bind with the holder's position in the whole DelegateAdapter. */
        protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }
    }
}
