/*
 * RecyclerView adapter that shows each PopDialogItem of a list as a row with icon, title and
 * description, and forwards row clicks and long clicks to listeners as the item's index. Each
 * ItemViewHolder looks up its child views once when created, and bindItem fills whichever of them
 * the inflated layout contains. Listeners are fetched when a click happens rather than when the
 * row is bound, so a listener set after binding still takes effect. A getter whose listener is
 * null throws instead of returning.
 */
package unnamed;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter for PopDialogItem rows. A click listener is set in the constructor, but a long-click
 * listener must be added before the first long press.
 */
public final class ItemListAdapter extends RecyclerView.Adapter {
    public ArrayList items;
    public ItemActionListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;

    public ItemListAdapter(ArrayList items, ItemActionListener itemClickListener) {
        // The empty list is immediately replaced by the caller's list, so the adapter reads that
        // same list object and sees changes made to it later.
        this.items = new ArrayList();
        this.items = items;
        setItemClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final ItemActionListener getItemClickListener() {
        ItemActionListener itemActionListener = this.itemClickListener;
        if (itemActionListener != null) {
            return itemActionListener;
        }
        // throwUninitializedPropertyAccessException always throws, so the null return is never
        // reached; a null listener passed to the constructor makes every click throw.
        Intrinsics.throwUninitializedPropertyAccessException("mOnItemClickListener");
        return null;
    }

    public final ItemLongClickListener getItemLongClickListener() {
        ItemLongClickListener longClickListener = this.itemLongClickListener;
        if (longClickListener != null) {
            return longClickListener;
        }
        // Same rule for long presses: until a long-click listener is set, a long press throws
        // here.
        Intrinsics.throwUninitializedPropertyAccessException("mOnItemLongClickListener");
        return null;
    }

    public void bindItem(final ItemListAdapter.ItemViewHolder holder, final int position) {
        Object item = this.items.get(position);
        PopDialogItem menuItemBean = (PopDialogItem) item;
        ImageLoadUtils.loadImageLogError(holder.getImageView(), menuItemBean.getIcon());
        TextView titleView = holder.getTitleView();
        // findViewById yields null when the layout lacks an id, so each optional view is checked
        // before use.
        if (titleView != null) {
            titleView.setText(menuItemBean.getText());
        }
        TextView subtitleView = holder.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setText(menuItemBean.getDesc());
        }
        View actionView = holder.getActionView();
        if (actionView != null) {
            // Uses the holder's layout position, not the position argument: only the row at index
            // getItemCount() - 1 gets visibility 8, and every other row gets 0.
            actionView.setVisibility(holder.getLayoutPosition() == getItemCount() - 1 ? 8 : 0);
        }
        // Both listeners report the position captured at this bind, and it stays as is until the
        // row is bound again.
        holder.itemView.setOnClickListener(view -> getItemClickListener().onItemClick(position));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ItemListAdapter.this.getItemLongClickListener().onItemLongClick(position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public ItemListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies layout parameters.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item, parent, false);
        return new ItemListAdapter.ItemViewHolder(Objects.requireNonNull(inflate));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemListAdapter.ItemViewHolder holder = (ItemListAdapter.ItemViewHolder) viewHolder;
        bindItem(holder, position);
    }

    public final void setItemClickListener(ItemActionListener itemActionListener) {
        this.itemClickListener = itemActionListener;
    }

    public final void setItemLongClickListener(ItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    /**
     * Same as setItemLongClickListener but returns this, so it can be chained after construction.
     */
    public final ItemListAdapter withItemLongClickListener(ItemLongClickListener listener) {
        setItemLongClickListener(listener);
        return this;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View actionView;
        public TextView titleView;
        public TextView subtitleView;

        /**
         * Child views are looked up once per holder and reused on every later bind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iconImage);
            this.titleView = (TextView) itemView.findViewById(R.id.titleText);
            this.subtitleView = (TextView) itemView.findViewById(R.id.subtitleText);
            this.actionView = itemView.findViewById(R.id.actionView);
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final View getActionView() {
            return this.actionView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }
    }
}
