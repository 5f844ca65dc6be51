/*
 * RecyclerView adapter that shows each PopMenuItem as a row with its title and a SwitchButton
 * toggle. onCreateViewHolder inflates pop_dialog_item_check, and the ViewHolder looks up the two
 * child views once. onBindViewHolder copies the item's title and checked flag into those views and
 * attaches a toggle listener. When the user flips a toggle, onToggleChanged sets the switch to the
 * new state and reports the bound position and state to the ItemActionListener.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ItemActionListener;
import unnamed.PopMenuItem;
import unnamed.ar5;

public final class CheckBoxViewAdapter extends RecyclerView.Adapter<CheckBoxViewAdapter.ViewHolder> {
    /**
     * Caches the row's two views; either is null when the inflated layout lacks its id, and every
     * use checks for that.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public TextView titleView;
        @Nullable
        public SwitchButton switchButton;

        @Nullable
        public final TextView getTitleView() {
            return this.titleView;
        }

        public final void setTitleView(@Nullable final TextView textView) {
            this.titleView = textView;
        }

        @Nullable
        public final SwitchButton getSwitchButton() {
            return this.switchButton;
        }

        public final void setSwitchButton(@Nullable final SwitchButton switchButton) {
            this.switchButton = switchButton;
        }

        public ViewHolder(@NotNull final View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.pop_dialog_item_check_textView);
            switchButton = (SwitchButton) view.findViewById(R.id.pop_dialog_item_check_ImageView);
        }
    }

    /**
     * Holds the caller's list itself, not a copy, when it is given through the two-argument
     * constructor or setItems, so the caller's later edits change what is shown once the adapter
     * is notified.
     */
    @NotNull
    public ArrayList<PopMenuItem> items;
    /**
     * Set by the two-argument constructor or by setOnItemCheckClickListener, which must happen
     * before any toggle is flipped.
     */
    public ItemActionListener onItemCheckClickListener;

    @NotNull
    public final ArrayList<PopMenuItem> getItems() {
        return this.items;
    }

    public final void setItems(@NotNull final ArrayList<PopMenuItem> list) {
        this.items = list;
    }

    @NotNull
    public final ItemActionListener getOnItemCheckClickListener() {
        ItemActionListener itemClickListener = this.onItemCheckClickListener;
        if (itemClickListener != null) {
            return itemClickListener;
        }
        ar5.S("mOnItemCheckClickListener");
        return null;
    }

    public final void setOnItemCheckClickListener(@NotNull final ItemActionListener itemClickListener) {
        this.onItemCheckClickListener = itemClickListener;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_dialog_item_check, parent, false);
        return new ViewHolder(Objects.requireNonNull(inflate));
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
        final Object value = this.items.get(position);
        final PopMenuItem popMenuItem = (PopMenuItem) value;
        TextView titleView = holder.getTitleView();
        if (titleView != null) {
            titleView.setText(popMenuItem.getTitle());
        }
        // The switch is set from the item on every bind, because a recycled holder still shows the
        // previous item's state.
        if (popMenuItem.isChecked()) {
            SwitchButton switchButton = holder.getSwitchButton();
            if (switchButton != null) {
                boolean b = true;
                switchButton.setIsToggleOn(b);
            }
        } else {
            SwitchButton switchButton2 = holder.getSwitchButton();
            if (switchButton2 != null) {
                boolean b2 = false;
                switchButton2.setIsToggleOn(b2);
            }
        }
        SwitchButton value2 = holder.getSwitchButton();
        if (value2 != null) {
            // The lambda captures this bind's position, so the listener is told the adapter
            // position as it was at bind time.
            value2.setOnToggleChangeListener((on) -> onToggleChanged(holder, this, position, on));
        }
    }

    /**
     * Sets the switch to the reported state, then calls onItemCheck with the position and that
     * state; for example, flipping row 2 on calls onItemCheck(2, true).
     */
    public static void onToggleChanged(final ViewHolder holder, final CheckBoxViewAdapter adapter, final int position, final boolean on) {
        SwitchButton switchButton = holder.getSwitchButton();
        if (switchButton != null) {
            switchButton.setIsToggleOn(on);
        }
        adapter.getOnItemCheckClickListener().onItemCheck(position, on);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public CheckBoxViewAdapter() {
        this.items = new ArrayList<PopMenuItem>();
    }

    public CheckBoxViewAdapter(@NotNull final ArrayList<PopMenuItem> items, @NotNull final ItemActionListener onItemCheckClickListener) {
        this.items = new ArrayList<PopMenuItem>();
        this.items = items;
        setOnItemCheckClickListener(onItemCheckClickListener);
    }

}
