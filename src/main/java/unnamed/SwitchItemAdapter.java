/*
 * Feeds a list of PopDialogItem into RecyclerView rows, each with a title and a switch. The
 * adapter keeps the caller's list object itself, not a copy. onCreateViewHolder inflates a row,
 * onBindViewHolder copies the item into it and installs the toggle listener, and each toggle
 * reaches the listener given at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.widgets.SwitchButton;

import java.util.ArrayList;

/**
 * Binds each PopDialogItem's title and checked state to a switch row, and reports toggle changes to
 * the listener with the row position.
 */
public final class SwitchItemAdapter extends RecyclerView.Adapter<SwitchItemAdapter.SwitchViewHolder> {
    public ItemActionListener mOnItemCheckListener;
    /**
     * The caller's own list; getItemCount and binding read it live, so changes to it show only
     * after the RecyclerView is notified.
     */
    public ArrayList<PopDialogItem> items;

    public SwitchItemAdapter(ArrayList<PopDialogItem> arrayList, ItemActionListener itemActionListener) {
        new ArrayList<>();
        this.items = arrayList;
        this.setOnItemCheckListener(itemActionListener);
    }

    public final void setOnItemCheckListener(ItemActionListener itemActionListener) {
        this.mOnItemCheckListener = itemActionListener;
    }

    /**
     * Throws when no listener is held, which only happens if null was passed to the constructor or
     * setter.
     */
    public final ItemActionListener getOnItemCheckListener() {
        ItemActionListener itemActionListener = this.mOnItemCheckListener;
        if (itemActionListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOnItemCheckClickListener");
            itemActionListener = null;
        }
        return itemActionListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(SwitchViewHolder switchViewHolder, final int i) {
        Object obj = this.items.get(i);
        PopDialogItem menuItemBean = (PopDialogItem) obj;
        TextView titleView = switchViewHolder.getTitleView();
        if (titleView != null) {
            titleView.setText(menuItemBean.getText());
        }
        // Both states are written because holders are recycled; without the false branch a row
        // reused from a checked item would keep its toggle on.
        if (menuItemBean.isChecked()) {
            SwitchButton toggleButton = switchViewHolder.getToggleButton();
            if (toggleButton != null) {
                toggleButton.setIsToggleOn(true);
            }
        } else {
            SwitchButton toggleButton2 = switchViewHolder.getToggleButton();
            if (toggleButton2 != null) {
                toggleButton2.setIsToggleOn(false);
            }
        }
        SwitchButton toggleButton3 = switchViewHolder.getToggleButton();
        if (toggleButton3 != null) {
            // Replaces any listener from an earlier bind, and captures position i as it was at
            // bind time.
            toggleButton3.setOnToggleChangeListener(z -> notifyItemCheck(switchViewHolder, this, i, z));
        }
    }

    /**
     * Sets the toggle to the new state, then passes (position, checked) to the listener; the
     * PopDialogItem itself is not updated here.
     */
    public static final void notifyItemCheck(SwitchViewHolder switchViewHolder, SwitchItemAdapter switchItemAdapter, int i, boolean z) {
        SwitchButton toggleButton = switchViewHolder.getToggleButton();
        if (toggleButton != null) {
            toggleButton.setIsToggleOn(z);
        }
        switchItemAdapter.getOnItemCheckListener().onItemCheck(i, z);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public SwitchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.switch_item_layout, viewGroup, false);
        return new SwitchViewHolder(inflate);
    }

    public static final class SwitchViewHolder extends RecyclerView.ViewHolder {
        public SwitchButton toggleButton;
        public TextView titleView;

        public SwitchViewHolder(View view) {
            super(view);
            // Either view is null if the layout lacks its id, which is why binding checks both
            // getters.
            this.titleView = (TextView) view.findViewById(R.id.switchItemTitle);
            this.toggleButton = (SwitchButton) view.findViewById(R.id.switchItemToggle);
        }

        public final SwitchButton getToggleButton() {
            return this.toggleButton;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }
}
