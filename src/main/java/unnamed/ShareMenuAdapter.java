/*
 * Shows PopDialogItem entries in a RecyclerView, one row per item, each inflated from
 * share_menu_item with a title and a check icon. onCreateViewHolder builds a MenuViewHolder, which
 * finds both views and sets the check bitmap once. onBindViewHolder casts the holder and hands it
 * to bindItem, which styles the row and installs a click handler. Clicks go through
 * handleItemClick to the listener given to the constructor. That listener must be non-null when a
 * click arrives, or getItemClickListener throws.
 */
package unnamed;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter over PopDialogItem entries. It keeps the caller's list reference, so outside changes need
 * a notify call to show.
 */
public final class ShareMenuAdapter extends RecyclerView.Adapter {

    /**
     * This empty list is replaced by the constructor argument, so it is never used.
     */
    public ArrayList items = new ArrayList();

    public ShareMenuAdapter(ArrayList items1, ItemActionListener itemListener) {
        super();
        items = items1;
        setItemClickListener(itemListener);
    }

    /**
     * Read only through getItemClickListener, which rejects null.
     */
    public ItemActionListener mOnItemClickListener;

    /**
     * The view argument is ignored, and only the bound position reaches the listener.
     */
    public static void handleItemClick(ShareMenuAdapter adapter, int position, View view) {
        adapter.getItemClickListener().onItemClick(position);
    }

    public final void setItemClickListener(ItemActionListener listener) {
        mOnItemClickListener = listener;
    }

    public final ItemActionListener getItemClickListener() {
        ItemActionListener listener = mOnItemClickListener;
        if (listener == null) {
            // This call throws, so a null listener is never returned.
            Intrinsics.throwUninitializedPropertyAccessException("mOnItemClickListener");
        }

        return listener;
    }

    /**
     * Both selection branches set the color and the icon visibility, so a recycled holder never
     * keeps the previous row's styling. Each view is null-checked because findViewById may not
     * find it.
     */
    public void bindItem(MenuViewHolder holder, int position) {
        PopDialogItem item = (PopDialogItem) items.get(position);
        TextView titleView = holder.getTitleView();
        if (titleView != null) {
            titleView.setText(item.getText());
        }
        if (item.isSelected()) {
            TextView selectedTitle = holder.getTitleView();
            if (selectedTitle != null) {
                selectedTitle.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorSelected));
            }
            ImageView iconView = holder.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
        } else {
            TextView normalTitle = holder.getTitleView();
            if (normalTitle != null) {
                normalTitle.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorNormal));
            }
            ImageView iconView = holder.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        }
        // A custom color on the item overrides the selection color
        if (item.getTextColor() != 0) {
            TextView customTitle = holder.getTitleView();
            if (customTitle != null) {
                customTitle.setTextColor(item.getTextColor());
            }
        }
        // The lambda captures the position from this bind. If the list changes without a rebind,
        // clicks report the old index.
        holder.itemView.setOnClickListener(view -> handleItemClick(this, position, view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder holder1 = (MenuViewHolder) holder;
        bindItem(holder1, position);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated with attachToRoot false, because RecyclerView attaches rows itself.
        View itemView = inflater.inflate(R.layout.share_menu_item, parent, false);

        return new MenuViewHolder(Objects.requireNonNull(itemView));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so outside edits change it at once.
        return items.size();
    }

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;

        public MenuViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.menuTitle);
            iconView = (ImageView) view.findViewById(R.id.menuIcon);
            ImageView icon = iconView;
            if (icon != null) {
                // The check bitmap is set once per holder, and bindItem only shows or hides it.
                icon.setImageBitmap(IconBitmapFactory.createIcon(R.string.ic_checked, 20, R.color.colorSelected));
            }

        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }

}
