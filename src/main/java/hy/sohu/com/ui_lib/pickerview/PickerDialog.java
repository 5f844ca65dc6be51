/*
 * A dialog that places one NumberPickerView per PickerColumn side by side, above two buttons.
 * setPickerColumns inflates the views, binds each column to its picker and wires the buttons to a
 * ButtonListener. After that, each column sets and reads its selection through its bound picker,
 * whose value is an index into the column's items. Labels are rebuilt lazily whenever the items
 * change.
 */
package hy.sohu.com.ui_lib.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseDialog;
import unnamed.CollectionUtils2;
import unnamed.ResourceIds3;
import hy.sohu.com.ui_lib.R;

public class PickerDialog extends BaseDialog {

    /**
     * These fields are assigned only in setPickerColumns, so setRightText must run after it.
     */
    public LinearLayout pickerContainer;
    public HyNormalButton leftButton;
    public HyNormalButton rightButton;

    public View contentView;

    public PickerDialog(Context context) {
        super(context);
    }

    /**
     * Returns early when columns is null, and each element must be a PickerColumn. The weight sum
     * equals the column count and every picker gets weight 1 at zero width, so three columns each
     * take a third of the width.
     */
    public void setPickerColumns(final List columns, final ButtonListener listener) {
        if (columns == null) {
            return;
        }

        contentView = layoutInflater.inflate(R.layout.dialog_picker, null);

        pickerContainer = (LinearLayout) contentView.findViewById(R.id.picker_container);
        leftButton = (HyNormalButton) contentView.findViewById(R.id.left_button);
        rightButton = (HyNormalButton) contentView.findViewById(R.id.right_button);

        pickerContainer.setWeightSum(columns.size());
        Iterator it = columns.iterator();
        while (it.hasNext()) {
            PickerColumn pickerColumn = (PickerColumn) it.next();
            NumberPickerView pickerView = (NumberPickerView) layoutInflater.inflate(R.layout.item_number_picker, null);
            // Binding the picker here is what lets setItems, selectByKey, getSelectedItem and
            // isScrolling act; before binding they skip, return null or return false.
            pickerColumn.pickerView = pickerView;
            NumberPickerView.ValueChangedListener valueChangedListener = pickerColumn.valueChangedListener;
            if (valueChangedListener != null) {
                pickerView.setOnValueChangedListener(valueChangedListener);
            }
            // The picker's value is an index from 0 into the display values, and selectByKey
            // relies on this.
            pickerView.setMinValue(0);
            pickerView.refreshDisplayedValues(pickerColumn.getDisplayValues());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            params.gravity = Gravity.CENTER_VERTICAL;
            pickerContainer.addView(pickerView, params);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnLeftClicked();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the right button neither confirms nor dismisses.
                if (listener != null) {
                    // a column still scrolling closes the dialog without confirming
                    Iterator<PickerColumn> it = columns.iterator();
                    while (it.hasNext()) {
                        if (it.next().isScrolling()) {
                            dismiss();
                            return;
                        }
                    }
                    listener.OnRightClicked();
                }
            }
        });

        setDialogContentView(contentView);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }

    @Override
    public void initView() {

    }

    /**
     * getValue is the label that is shown and matched by getSelectedItem, and getKey is what
     * selectByKey compares using equals.
     */
    public interface PickerItem {
        String getValue();

        Object getKey();
    }

    public static class PickerColumn {
        public NumberPickerView.ValueChangedListener valueChangedListener;
        public String[] displayValues;
        public Collection items;
        public NumberPickerView pickerView;

        // set when items change so the display values get rebuilt
        public boolean stale = false;

        public PickerColumn() {
        }

        public void setValueChangedListener(NumberPickerView.ValueChangedListener valueChangedListener) {
            this.valueChangedListener = valueChangedListener;
        }

        /**
         * Labels are rebuilt in iteration order when none are cached or the column is stale. Null
         * or empty items give an empty array, which is rebuilt on every call because the length
         * check treats it as uncached.
         */
        public String[] getDisplayValues() {
            if (displayValues == null || displayValues.length <= 0 || stale) {
                List<String> list = new ArrayList<>();
                if (items != null) {
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        PickerItem item = (PickerItem) it.next();
                        list.add(item.getValue());
                    }
                }
                displayValues = list.toArray(new String[list.size()]);
                stale = false;
            }
            return displayValues;
        }

        /**
         * The loop returns on its first pass, so this is the first item in iteration order, or
         * null when items is empty.
         */
        public PickerItem getFirstItem() {
            if (!CollectionUtils2.isEmpty(items)) {

                for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                    return (PickerItem) iterator.next();
                }
            }
            return null;
        }

        public boolean isScrolling() {
            // An unbound column reports false, a scroll state of 0 counts as idle, and any other
            // state counts as scrolling.
            return pickerView != null && pickerView.getCurScrollState() != 0;
        }

        /**
         * The column is marked stale before the items are swapped so that getDisplayValues
         * rebuilds. A bound picker refreshes at once; otherwise the labels are built when
         * setPickerColumns binds one.
         */
        public void setItems(Collection items) {
            this.stale = true;
            this.items = items;
            if (pickerView != null) {
                pickerView.refreshDisplayedValues(getDisplayValues());
            }
        }

        /**
         * Selects the index of the first item whose key equals the given key, so key 3 in the
         * month list selects index 2. Nothing changes when no key matches or the column is
         * unbound, and the key must be non-null because equals is called on it.
         */
        public void selectByKey(Object key) {
            if (pickerView != null && items != null) {
                int index = 0;
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    PickerItem item = (PickerItem) it.next();
                    if (key.equals(item.getKey())) {
                        pickerView.setValue(index);
                        break;
                    }
                    index++;
                }
            }
        }

        /**
         * Matches by label rather than position: the picker's current text is compared with each
         * item's value, so with duplicate labels the first item wins. Returns null when the column
         * is unbound or nothing matches.
         */
        public PickerItem getSelectedItem() {
            if (pickerView != null && items != null) {
                String value = pickerView.getContentByCurrValue();
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    PickerItem item = (PickerItem) it.next();
                    if (value.equals(item.getValue())) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    /**
     * OnRightClicked fires only when no column is scrolling.
     */
    public interface ButtonListener {
        void OnLeftClicked();

        void OnRightClicked();
    }

}
