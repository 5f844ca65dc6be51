/*
 * RecyclerView adapter over a list of Data items. Each item's own view type chooses the layout and
 * view-holder class, and binding is handed to the holder's bind with the item. The adapter can
 * register itself on RxBus for download-status events, and it unregisters when detached from its
 * RecyclerView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;

import java.util.List;

public class MpvRecyclerAdapter extends RecyclerView.Adapter {
    private static final String TAG = "MPV_RecyclerViewAdapter";
    public boolean selectable = false;
    public Context context;
    public RecyclerView recyclerView;
    public LayoutInflater inflater;
    public List dataList;

    public MpvRecyclerAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero items rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields type 0, which onCreateViewHolder's switch sends to its default
        // branch with no holder.
        if (dataList == null || dataList.size() == 0) {
            return 0;
        } else {
            return ((Data) dataList.get(position)).getViewItemType();
        }
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void bindItem(DataViewHolder holder, int position) {
        Logger2.log(TAG, "onBindViewHolder position: " + position);
        holder.bind(position, (Data) dataList.get(position));
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        DataViewHolder holder;
        Logger2.log(TAG, "onCreateViewHolder");
        // Types 1, 3, 4 and 5 share item_resource and differ only in holder class; type 2 uses
        // item_alpha_select. Every holder gets this adapter, through which it can read shared
        // state such as selectable.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_resource, parent, false);
                holder = new ImageItemViewHolder(view, this);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_alpha_select, parent, false);
                holder = new AlphaSelectViewHolder(view, this);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_resource, parent, false);
                holder = new DownloadIconViewHolder(view, this);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_resource, parent, false);
                holder = new UnlockItemViewHolder(view, this);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_resource, parent, false);
                holder = new LockIconViewHolder(view, this);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * Needed for onDownloadStatusChanged to receive events; pair it with unregister or rely on
     * onDetachedFromRecyclerView.
     */
    public void register() {
        RxBus.getInstance().register(this);
    }

    public void setItems(List items) {
        // Stores the caller's list reference, so later edits to that list need another notify call
        // to show.
        dataList = items;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void unregister() {
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((DataViewHolder) viewHolder, position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Logger2.log(TAG, "onDetachedFromRecyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
        RxBus.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread as the annotation asks; it only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStatusChanged(DownloadStatusEvent downloadStatusEvent) {
        Logger2.log(TAG, "onDownloadStatusChanged");
    }
}
