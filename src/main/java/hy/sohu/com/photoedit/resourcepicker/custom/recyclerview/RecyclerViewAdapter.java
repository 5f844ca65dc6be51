/*
 * A RecyclerView adapter that shows a list of ListItem entries, picks a view holder from each
 * item's view type, and redraws single rows when download status events arrive over RxBus. Callers
 * supply data through setItems and must call register before any events are delivered. Calling
 * unregister, or detaching the adapter from its RecyclerView, stops delivery. Each holder is given
 * the adapter itself, so it can read shared state such as editMode.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.photoedit.R;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder.BaseViewHolder;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder.CategoryLineViewHolder;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder.ImageFilterViewHolder;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder.ImagesViewHolder;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder.PhotoFrameViewHolder;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder.StickerViewHolder;

import java.util.List;

import unnamed.ListItem;
import unnamed.DownloadableItem;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.Logger2;
import unnamed.DownloadStatusEvent;
import unnamed.RxBus;

public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final String TAG = "MPV_RecyclerViewAdapter";
    public static final boolean DEBUG = true;
    public Context context;
    /**
     * Null until setItems is called; getItemCount then reports 0, so nothing is bound.
     */
    public List<? extends ListItem> items;
    public LayoutInflater inflater;
    public RecyclerView recyclerView;

    /**
     * Holders read this through getEditMode. setEditMode only assigns it and sends no notify, so
     * rows already on screen keep their old look until they are rebound.
     */
    public boolean editMode = false;

    public RecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Guards the lookup below when no list has been set or the list is empty.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.get(position).getViewType();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (DEBUG) {
            Logger2.e(TAG, "onDetachedFromRecyclerView");
        }
        super.onDetachedFromRecyclerView(recyclerView);
        // The subscription is dropped here, so register must be called again if the adapter is
        // attached to a list later.
        RxBus.getInstance().unregister(this);
    }


    public boolean getEditMode() {
        return editMode;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (DEBUG) {
            Logger2.e(TAG, "onBindViewHolder position: " + position);
        }
        holder.bind(position, items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (DEBUG) {
            Logger2.e(TAG, "onCreateViewHolder");
        }
        // Type 2 uses the category-line layout, while types 1, 3, 4 and 5 share the image layout
        // and differ only in holder class.
        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.item_photo_editor_category_line, parent, false);
                return new CategoryLineViewHolder(view, this);
            case 1:
                view = inflater.inflate(R.layout.item_photo_editor_image, parent, false);
                return new ImagesViewHolder(view, this);
            case 3:
                view = inflater.inflate(R.layout.item_photo_editor_image, parent, false);
                return new ImageFilterViewHolder(view, this);
            case 4:
                view = inflater.inflate(R.layout.item_photo_editor_image, parent, false);
                return new PhotoFrameViewHolder(view, this);
            case 5:
                view = inflater.inflate(R.layout.item_photo_editor_image, parent, false);
                return new StickerViewHolder(view, this);
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStatusChanged(DownloadStatusEvent e) {
        Logger2.e(TAG, "onDownloadStatusChanged");
        // Only items that are ListItems carry a position and view type that can be matched to a
        // row.
        if (e == null || e.item == null || !(e.item instanceof ListItem)) {
            return;
        }
        int position = ((ListItem) e.item).getPosition();
        // The item's own type must still match the row's type. For example, an event for an item
        // at position 3 with type 5 refreshes row 3 only if row 3 still holds a type-5 entry.
        if (position >= 0 && position < getItemCount()
                && ((ListItem) e.item).getViewType() == getItemViewType(position)) {
            recyclerView.setHasFixedSize(true);
            // The item is marked as downloaded before the notify, so the rebind below sees the new
            // state.
            if (e.item instanceof DownloadableItem) {
                ((DownloadableItem) e.item).setDownloaded(true);
            }
            // Rebinds only this row instead of the whole list.
            notifyItemChanged(((ListItem) e.item).getPosition());
        }
    }

    public void register() {
        RxBus.getInstance().register(this);
    }

    public void setItems(List<? extends ListItem> items) {
        // The caller's list is kept by reference, so later edits to it show only after a further
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void unregister() {
        RxBus.getInstance().unregister(this);
    }
}
