/*
 * Builds a half-screen popup showing one scrolling number picker per column in equal-width slots,
 * with cancel and confirm buttons. Callers describe each column with a PickerColumn holding
 * PickerItem keys and display strings plus optional listeners, then call buildPicker. buildPicker
 * inflates the layout, creates and links one NumberPickerView per column and wires the buttons to
 * a PickerActionListener. Once built, each column reads and selects its value through its linked
 * picker, and setItems or setDisplayValues push new strings to it.
 */
package hy.sohu.com.ui_lib.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.BaseHalfPopupDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils2;

public class HyPickerView extends BaseHalfPopupDialog {

    public Context pickerContext;
    public View contentView;
    public LinearLayout contentContainer;



    public HyNormalButton leftButton;

    public HyNormalButton rightButton;

    public HyPickerView(Context context) {
        super(context);
    }

    public HyPickerView(Context context, int themeResId) {
        super(context, themeResId);
    }



    /**
     * rightButton is null until buildPicker runs, so this must be called after it.
     */
    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }



    @Override
    public void initContent() {

    }

    /**
     * Ties a collection of items to one picker; picker stays null until buildPicker links it, and
     * until then reads return empty results and updates are only stored.
     */
    public static class PickerColumn<T> {
        public NumberPickerView.OnValueChangeListener valueChangeListener;
        public NumberPickerView.OnValueChangeListenerInScrolling scrollListener;
        public String[] values;
        /**
         * Set by setItems so the next getDisplayValues rebuilds the cached strings from items.
         */
        public boolean valuesDirty = false;
        public Collection<PickerItem<T>> items;
        public NumberPickerView picker;

        public String getCurrentValue() {
            if (picker != null) {
                return picker.getContentByCurrValue();
            }
            return "";
        }

        /**
         * Matches the picker's shown string against each item's value in iteration order, so with
         * duplicate strings the first item wins; null when unlinked or nothing matches.
         */
        public PickerItem<T> getCurrentItem() {
            if (picker != null) {
                String value =  picker.getContentByCurrValue();
                for (PickerItem<T> item : items) {
                    if (value.equals(item.getValue())) {
                        return item;
                    }
                }
            }
            return null;
        }

        public String[] getDisplayValues() {
            // Rebuilds when the cache is null, empty or dirty, so an empty array from
            // setDisplayValues is replaced by the item values, and null items give an empty array.
            if (values == null || values.length <= 0 || valuesDirty) {
                List<String> list = new ArrayList<>();
                if (items != null) {
                    for (PickerItem<T> item : items) {
                        list.add(item.getValue());
                    }
                }
                values = list.toArray(new String[list.size()]);
                valuesDirty = false;
            }
            return values;
        }

        /**
         * The first item in the collection's iteration order, or null for a null or empty
         * collection.
         */
        public PickerItem<T> getFirstItem() {
            if (!CollectionUtils2.isEmpty(items)) {
                Iterator<PickerItem<T>> iterator = items.iterator();
                if (iterator.hasNext()) {
                    return iterator.next();
                }
            }
            return null;
        }

        public boolean isScrolling() {
            // Any scroll state other than 0 counts as scrolling.
            return picker != null && picker.getCurScrollState() != 0;
        }

        public void setItems(Collection<PickerItem<T>> items) {
            valuesDirty = true;
            this.items = items;
            if (picker != null) {
                // The dirty flag forces a rebuild here, so the picker shows the new items' values.
                picker.updateDisplayedValues(getDisplayValues());
            }
        }

        /**
         * Replaces the cache directly; unless the array is null or empty or the cache is still
         * dirty, these strings are shown as given and need not match the items.
         */
        public void setDisplayValues(String[] displayedValues) {
            this.values = displayedValues;
            if (picker != null) {
                picker.updateDisplayedValues(getDisplayValues());
            }
        }

        /**
         * Sets the picker to the position of the first item whose key equals key, counting in
         * iteration order; this relies on the minimum of 0 and the item-ordered strings that
         * buildPicker sets. An absent key leaves the selection unchanged.
         */
        public void selectByKey(T key) {
            if (picker != null && items != null) {
                int index = 0;
                for (PickerItem item : items) {
                    if(key.equals(item.getKey())){
                        picker.setValue(index);
                        break;
                    }
                    index++;
                }
            }
        }

        public void setScrollListener(NumberPickerView.OnValueChangeListenerInScrolling scrollListener) {
            this.scrollListener = scrollListener;
        }

        public void setValueChangeListener(NumberPickerView.OnValueChangeListener valueChangeListener) {
            this.valueChangeListener = valueChangeListener;
        }
    }

    public interface PickerItem<T> {
        T getKey();
        String getValue();
    }

    /**
     * Column listeners must be set before this call, since they are copied to the pickers only
     * here. A null list returns without building anything.
     */
    public void buildPicker(List<PickerColumn> columns, PickerActionListener listener) {
        if (columns == null) {
            return;
        }
        contentView = inflater.inflate(R.layout.picker_view, null);
        contentContainer = contentView.findViewById(R.id.content_container);
        leftButton = contentView.findViewById(R.id.pop_btn_left);
        rightButton = contentView.findViewById(R.id.pop_btn_right);

        // The weight sum equals the column count and each picker gets weight 1, so three columns
        // each take a third of the width.
        contentContainer.setWeightSum(columns.size());
        for (PickerColumn column : columns) {
            NumberPickerView picker = (NumberPickerView) inflater.inflate(R.layout.picker_item, null);
            // This link is what lets the column's getters and setters reach the picker.
            column.picker = picker;
            if (column.valueChangeListener != null) {
                picker.setOnValueChangedListener(column.valueChangeListener);
            }
            if (column.scrollListener != null) {
                picker.setOnValueChangeListenerInScrolling(column.scrollListener);
            }
            picker.setMinValue(0);
            picker.updateDisplayedValues(column.getDisplayValues());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f  // weight值（等分）
            );
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            contentContainer.addView(picker, layoutParams);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A confirm tap while any column is still scrolling dismisses the dialog
                    // without onConfirm, so the listener never reads a value taken mid-scroll;
                    // with a null listener the tap does nothing.
                    for (PickerColumn column : columns) {
                        if (column.isScrolling()) {
                            dismiss();
                            return;
                        }
                    }
                    listener.onConfirm();
                }
            }
        });
        // Installs the freshly inflated view as the dialog's content.
        this.setDialogView(contentView);
    }


    public interface PickerActionListener {
        void onCancel();
        void onConfirm();
    }
}
