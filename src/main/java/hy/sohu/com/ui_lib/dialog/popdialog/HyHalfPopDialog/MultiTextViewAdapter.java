/*
 * Binds a list of PopMenuItem entries, each with an icon, a main text and a description, into rows
 * of the view_halfpopdialog_multi_text layout for a RecyclerView. Items and the click listener
 * come in through the two-argument constructor or the setters. A long-click listener can be
 * chained on with withLongClickListener. Each bind loads the icon, fills both texts, hides the
 * divider under the final row and installs click and long-click handlers that report the row's
 * position. Both listeners are read only when an event fires, so each must be set before the user
 * taps or presses a row, or its getter throws.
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
import unnamed.ImageLoader;
import unnamed.PopMenuItem;
import unnamed.ItemActionListener;
import unnamed.ItemLongClickListener;

public final class MultiTextViewAdapter extends RecyclerView.Adapter<MultiTextViewAdapter.ViewHolder> {
    /**
     * Left null by the no-argument constructor, and getClickListener throws if a row is tapped
     * before it is set.
     */
    public ItemActionListener clickListener;
    public ItemLongClickListener longClickListener;
    @NotNull
    public ArrayList<PopMenuItem> items = new ArrayList();

    @NotNull
    public final ArrayList<PopMenuItem> getItems() {
        return this.items;
    }

    @NotNull
    public final ItemActionListener getClickListener() {
        ItemActionListener listener = this.clickListener;
        // Follows Kotlin lateinit rules: a missing listener raises
        // UninitializedPropertyAccessException naming the property instead of returning null.
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOnItemClickListener");
        }

        return listener;
    }

    @NotNull
    public final ItemLongClickListener getLongClickListener() {
        ItemLongClickListener listener = this.longClickListener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOnItemLongClickListener");
        }

        return listener;
    }

    public MultiTextViewAdapter() {
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, but the parent is still
        // passed so the root layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_halfpopdialog_multi_text, parent, false);
        return new hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.MultiTextViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.MultiTextViewAdapter.ViewHolder holder, final int position) {
        // Throws IndexOutOfBoundsException if position lies outside items, for example when the
        // list was swapped without notifying the adapter.
        PopMenuItem item = this.items.get(position);
        ImageLoader.load(holder.getImageView(), item.getIcon());
        TextView content = holder.getContent();
        // A view field is null when the layout lacks that id, so each one is checked before use.
        if (content != null) {
            content.setText(item.getText());
        }

        TextView desc = holder.getDesc();
        if (desc != null) {
            desc.setText(item.getDesc());
        }

        // no divider under the last item
        View divider = holder.getDivider();
        if (divider != null) {
            // 8 and 0 are View.GONE and View.VISIBLE. With 3 items, only layout position 2 equals
            // getItemCount() - 1, so only that row hides its divider.
            divider.setVisibility(holder.getLayoutPosition() == this.getItemCount() - 1 ? 8 : 0);
        }

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // item, and it reports the position given to this bind.
        holder.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                MultiTextViewAdapter.this.getClickListener().onItemClick(position);
            }
        }));
        holder.itemView.setOnLongClickListener((View.OnLongClickListener)(new View.OnLongClickListener() {
            public boolean onLongClick(@Nullable View v) {
                MultiTextViewAdapter.this.getLongClickListener().onItemLongClick(position);
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        }));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setItems(@NotNull ArrayList<PopMenuItem> items) {
        // Stores the caller's list itself, not a copy, so later changes to that list appear in
        // getItemCount and in binding once the adapter is notified.
        this.items = items;
    }

    public final void setClickListener(@NotNull ItemActionListener listener) {
        this.clickListener = listener;
    }

    @NotNull
    public final MultiTextViewAdapter withLongClickListener(@NotNull ItemLongClickListener listener) {
        this.setLongClickListener(listener);
        return this;
    }

    public final void setLongClickListener(@NotNull ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Sets the items and the click listener together, but the long-click listener still has to be
     * added before any long press.
     */
    public MultiTextViewAdapter(@NotNull ArrayList<PopMenuItem> items, @NotNull ItemActionListener listener) {
        super();
        this.items = items;
        this.setClickListener(listener);
    }

    /**
     * Looks up the row's child views once at creation so that binding does not repeat the lookups.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView imageView;
        @Nullable
        public View divider;
        @Nullable
        public TextView content;
        @Nullable
        public TextView desc;

        @Nullable
        public final ImageView getImageView() {
            return this.imageView;
        }

        public final void setImageView(@Nullable ImageView imageView) {
            this.imageView = imageView;
        }

        @Nullable
        public final View getDivider() {
            return this.divider;
        }

        public final void setDivider(@Nullable View divider) {
            this.divider = divider;
        }

        @Nullable
        public final TextView getContent() {
            return this.content;
        }

        public final void setContent(@Nullable TextView content) {
            this.content = content;
        }

        @Nullable
        public final TextView getDesc() {
            return this.desc;
        }

        public final void setDesc(@Nullable TextView desc) {
            this.desc = desc;
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            // findViewById returns null for an id absent from the inflated layout, which is why
            // every field is nullable.
            this.imageView = (ImageView)itemView.findViewById(R.id.multi_iv);
            this.content = (TextView)itemView.findViewById(R.id.tv_content);
            this.desc = (TextView)itemView.findViewById(R.id.tv_desc);
            this.divider = itemView.findViewById(R.id.text_item_divider);
        }
    }
}
