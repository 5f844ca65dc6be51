/*
 * RecyclerView adapter for a list of strings in the half-screen dialog, with an optional
 * single-selection highlight. Each row shows its text. When selection is enabled, the row at
 * selectedPosition gets a visible check icon and a different text colour, and the other rows are
 * reset. Tapping a row moves the selection and then calls the listener, but only when a listener
 * is set.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description
 */
public class HalfPopItemRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; setItems swaps it without notifying, so the new list shows only after the
     * caller notifies the adapter.
     */
    private List<String> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener<String> listener;

    /**
     * 选中位置，默认为0
     */
    private int selectedPosition = 0;

    /**
     * 是否可以选择条目
     * 默认置为false
     */
    private boolean selectionEnabled = false;

    public interface OnItemClickListener<T> {
        void onItemClick(T t, int position);
    }

    public HalfPopItemRecycleViewAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * The old position is notified before it is overwritten, and the new one after. The rebind
     * happens on a later layout pass, when selectedPosition already holds the new value. For
     * example, moving from 0 to 2 redraws rows 0 and 2 only. When selection is disabled nothing is
     * redrawn, though the position is still stored.
     */
    public void setSelection(boolean selectionEnabled, int selectedPosition) {
        this.selectionEnabled = selectionEnabled;
        if (this.selectionEnabled) {
            notifyItemChanged(this.selectedPosition);
            notifyItemChanged(selectedPosition);
        }
        this.selectedPosition = selectedPosition;
    }

    public RecycleItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View content = LayoutInflater.from(context).inflate(R.layout.item_pop_dialog_phone_num, parent, false);
        return new RecycleItemViewHolder(content);
    }


    public void bindItem(RecycleItemViewHolder holder, final int position) {
        final String item = items.get(position);
        holder.text.setText(item);
        // Both branches set the icon visibility and the colour, because a recycled holder may
        // carry another row's selected look.
        if (selectionEnabled && selectedPosition == position) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.text.setTextColor(context.getResources().getColor(R.color.Ylw_1));
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.text.setTextColor(context.getResources().getColor(R.color.Blk_1));
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap neither moves the selection nor reports.
                if (null != listener) {
                    // position is the value captured when this row was bound.
                    setSelection(selectionEnabled, position);
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    class RecycleItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public TextView text;
        public ImageView selectedIcon;

        public RecycleItemViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.ll_root);
            text = (TextView) itemView.findViewById(R.id.pop_dialog_item_textView);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((RecycleItemViewHolder) viewHolder, i);
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        this.listener = listener;
    }

}
