/*
 * Base RecyclerView holder that keeps its bound item and reads list-wide state from a
 * BaseRecycleViewModel. The view model is shared through the nearest ViewModelStoreOwner, and each
 * list's state is keyed by the identity hash of its parent ViewGroup. The getters for position,
 * total count and has-more refresh from the model when a key and model exist. Otherwise they
 * return the last value cached in their field. Subclasses show the item by overriding bindData,
 * updateUI or bindView.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.Logger2;
import unnamed.PageLifecycleCallback;

public abstract class HyBaseViewHolder<T> extends RecyclerView.ViewHolder implements PageLifecycleCallback {

    public ViewGroup parentGroup;
    public T data;
    public static int INVALID_KEY = -1;
    public int key;
    public int allCount;
    public int position;
    public boolean hasMore;
    public BaseRecycleViewModel viewModel;


    public HyBaseViewHolder(View itemView, ViewGroup parentGroup) {
        super(itemView);
        // init runs before parentGroup is assigned, so an override cannot read parentGroup there.
        init();
        this.parentGroup = parentGroup;
    }

    public void init() {

    }

    public HyBaseViewHolder(LayoutInflater inflater, ViewGroup parentGroup, int layoutId) {
        // Inflates without attaching, leaving the RecyclerView to add the view.
        this(inflater.inflate(layoutId, parentGroup, false), parentGroup);
    }


    // Position among the data items, excluding the leading entries of the list
    public int computePosition() {
        // Key 0 means no parent has been found yet; the last set position is returned unchanged.
        if (getKey() == 0 || getViewModel() == null) {
            return position;
        }
        // Example: layout position 5, one header and a leading offset of 2 give data position 2.
        position = getLayoutPosition() - viewModel.getHeaderCount(key) - viewModel.getLeadingOffset(key);
        return position;
    }

    public BaseRecycleViewModel getViewModel() {
        // If no owner is found, the model stays null and the lookup is tried again on the next
        // call.
        if (viewModel == null) {
            ViewModelStoreOwner owner = ActivityUtils.findViewModelStoreOwner(itemView.getContext());
            if (owner != null) {
                viewModel = new ViewModelProvider(owner).get(BaseRecycleViewModel.class);
            }
        }
        return viewModel;
    }

    public boolean checkHasMore() {
        if (getKey() != 0 && getViewModel() != null) {
            // Without a key or model, the previous hasMore value, false by default, is returned.
            hasMore = viewModel.hasMore(key);
        }
        Logger2.e("zf", " key = "+ key+ ", hasMore = " + hasMore);
        return hasMore;
    }


    public void onReset() {
    }

    public void setAllCount(int count) {
        allCount = count;
    }

    public void setData2(T data) {
        this.data = data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The bound item; the same as {@link #data}. */
    public T getMData() {
        return data;
    }

    public void setMData(T data) {
        this.data = data;
    }

    public android.content.Context getMContext() {
        return itemView.getContext();
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public void bindPayloads(List<Object> payloads) {

    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }


    /**
     * Shows the bound item. Holders override this or one of its other names, updateUI or
     * bindView.
     */
    public void bindData() {
        // The default chain is bindData, then updateUI, then bindView, so overriding any one of
        // the three replaces the steps after it.
        updateUI();
    }

    public void updateUI() {
        bindView();
    }

    public void bindView() {
    }

    public void postPosition() {
        if (getKey() == 0 || getViewModel() == null) return;
        // postValue delivers the position on the main thread, so this can be called from any
        // thread.
        viewModel.getPositionLiveData(key).postValue(computePosition());
    }

    public int getAllCount() {
        if (getKey() != 0 && getViewModel() != null) {
            allCount = viewModel.getAllCount(key);
        }
        Logger2.e("zf", "allCount = " + allCount);
        return allCount;
    }

    // The key identifies the parent list in the shared view model
    public int getKey() {
        if (parentGroup != null) {
            // The identity hash, not equals or hashCode, ties every holder of one parent to the
            // same model entry.
            key = System.identityHashCode(parentGroup);
        } else if (itemView.getParent() != null) {
            // A holder built with a null parent learns and caches its parent once it is attached.
            parentGroup = (ViewGroup) itemView.getParent();
            key = System.identityHashCode(parentGroup);
        }
        return key;
    }
}
