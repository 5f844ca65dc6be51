/*
 * Binds PopMenuItem entries into single-line rows of view_halfpopdialog_textview for a
 * RecyclerView. Selected items get the Ylw_1 text color and a visible selection icon, and the
 * others get Blk_1 with the icon hidden. A nonzero item text color then overrides either color.
 * Items and the click listener come from the two-argument constructor or the setters. The listener
 * is read only when a row is tapped, and it throws if it was never set. Each ViewHolder builds its
 * selection icon bitmap once, when it is created, so binding only toggles colors and visibility.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PopMenuItem;
import unnamed.BitmapUtil;
import unnamed.ItemActionListener;

public final class TextViewAdapter extends RecyclerView.Adapter<TextViewAdapter.ViewHolder> {
    /**
     * Null after the no-argument constructor until setClickListener runs.
     */
    public ItemActionListener clickListener;
    @NotNull
    public ArrayList<PopMenuItem> items = new ArrayList();

    @NotNull
    public final ArrayList<PopMenuItem> getItems() {
        return this.items;
    }

    @NotNull
    public final ItemActionListener getClickListener() {
        ItemActionListener listener = this.clickListener;
        // Follows Kotlin lateinit rules by throwing UninitializedPropertyAccessException instead
        // of handing back null.
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOnItemClickListener");
        }

        return listener;
    }

    public TextViewAdapter() {
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_halfpopdialog_textview, parent, false);
        return new hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.TextViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.TextViewAdapter.ViewHolder holder, final int position) {
        // Throws IndexOutOfBoundsException if position is outside the current items list.
        PopMenuItem item = this.items.get(position);
        TextView title = holder.getTitle();
        if (title != null) {
            title.setText(item.getText());
        }

        // Both branches set the color and the icon visibility, because a recycled holder may still
        // show the previous item's state.
        if (item.isSelected()) {
            title = holder.getTitle();
            if (title != null) {
                title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.Ylw_1));
            }

            ImageView selectedIcon = holder.getSelectedIcon();
            if (selectedIcon != null) {
                selectedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            title = holder.getTitle();
            if (title != null) {
                title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.Blk_1));
            }

            ImageView selectedIcon = holder.getSelectedIcon();
            if (selectedIcon != null) {
                selectedIcon.setVisibility(View.GONE);
            }
        }

        // an explicit item color overrides the selection color
        if (item.getTextColor() != 0) {
            // A textColor of 0 counts as unset and leaves the selection color in place. Any other
            // value replaces that color, even on a selected row, whose icon stays visible.
            title = holder.getTitle();
            if (title != null) {
                title.setTextColor(item.getTextColor());
            }
        }

        // Reinstalled on each bind so that a tap reports this bind's position to the listener.
        holder.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                TextViewAdapter.this.getClickListener().onItemClick(position);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setItems(@NotNull ArrayList<PopMenuItem> items) {
        // Keeps the caller's list reference rather than a copy, and the rows only change once the
        // adapter is notified.
        this.items = items;
    }

    public final void setClickListener(@NotNull ItemActionListener listener) {
        this.clickListener = listener;
    }

    /**
     * Supplies both the items and the required click listener, so no setter call is needed before
     * taps.
     */
    public TextViewAdapter(@NotNull ArrayList<PopMenuItem> items, @NotNull ItemActionListener listener) {
        super();
        this.items = items;
        this.setClickListener(listener);
    }

    /**
     * Caches the title and selection icon views once per created row.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public TextView title;
        @Nullable
        public ImageView selectedIcon;

        @Nullable
        public final TextView getTitle() {
            return this.title;
        }

        public final void setTitle(@Nullable TextView title) {
            this.title = title;
        }

        @Nullable
        public final ImageView getSelectedIcon() {
            return this.selectedIcon;
        }

        public final void setSelectedIcon(@Nullable ImageView selectedIcon) {
            this.selectedIcon = selectedIcon;
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            this.title = (TextView)itemView.findViewById(R.id.tv_content);
            this.selectedIcon = (ImageView)itemView.findViewById(R.id.iv_selected);
            ImageView icon = this.selectedIcon;
            if (icon != null) {
                // The bitmap is built once per holder rather than per bind, and it is colored
                // Ylw_1 to match the selected text color.
                icon.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_xuanzhong_4,20,R.color.Ylw_1));
            }

        }
    }
}
