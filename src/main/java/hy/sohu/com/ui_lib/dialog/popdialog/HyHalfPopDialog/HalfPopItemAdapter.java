/*
 * RecyclerView adapter that renders a list of IconItem entries as icon-plus-label buttons for the
 * half-screen dialog. onCreateViewHolder inflates a button layout and looks up its three views
 * once. onBindViewHolder copies the item's icon resource, text and click listener onto them. The
 * list is held by reference, so changes to it show only after the owner notifies the adapter.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description
 */
public class HalfPopItemAdapter extends RecyclerView.Adapter {
    private List<HyHalfPopItemCheckDialog.IconItem> items = new ArrayList<>();
    private Context context;

    public HalfPopItemAdapter(Context context, List<HyHalfPopItemCheckDialog.IconItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The child views are found here rather than in the holder constructor, so a holder is only
     * filled in when created through this method.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View content = LayoutInflater.from(context).inflate(R.layout.item_pop_dialog_button, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(content);
        viewHolder.root = (LinearLayout) content.findViewById(R.id.ll_root);
        viewHolder.icon = (ImageView) content.findViewById(R.id.iv_button_img);
        viewHolder.text = (TextView) content.findViewById(R.id.tv_button_text);
        return viewHolder;
    }

    public void bindItem(ItemViewHolder holder, int position) {
        final HyHalfPopItemCheckDialog.IconItem item = items.get(position);
        holder.icon.setImageResource(item.icon);
        holder.text.setText(item.text);
        // The listener is set on every bind, so a recycled row never keeps a previous item's
        // handler; a null listener clears it.
        holder.root.setOnClickListener(item.onClickListener);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView icon;
        public TextView text;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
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
        bindItem((ItemViewHolder) viewHolder, i);
    }


}
