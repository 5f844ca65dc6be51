/*
 * Shows one NumberPickerView column per PopPickerModel side by side, with a left and a right
 * button. build inflates the layout, gives every column equal width, stores each created picker
 * back into its model, fills it from the model's display strings and wires the buttons to
 * OnPopSelectDialogClick. The models stay the caller's handle afterwards: their getters read the
 * current picker selection and setDatas repaints the attached picker. None of this reaches a
 * picker until build has linked the view to the model.
 */
package com.sohu.kan.common.view.popdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.view.NumberPickerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 多列选择对话框，每个 PopPickerModel 对应一列 NumberPickerView
 */
public class PopPickerDialog extends PopDialog {

    private Context mContext;
    private View mRootView;
    private LinearLayout mContentContainer;
    private Button mBtnLeft;
    private Button mBtnRight;

    public PopPickerDialog(Context context) {
        super(context);
    }

    public PopPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public PopPickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void build(final List<PopPickerModel> list, final OnPopSelectDialogClick listener) {
        // A null list returns before anything is inflated, so the root and buttons stay null and
        // the inherited build(View) is never reached.
        if (list == null) {
            return;
        }
        mRootView = mInflater.inflate(R.layout.pop_dialog_picker_dialog, null);
        mContentContainer = mRootView.findViewById(R.id.content_container);
        mBtnLeft = mRootView.findViewById(R.id.pop_btn_left);
        mBtnRight = mRootView.findViewById(R.id.pop_btn_right);
        // The weight sum equals the column count and each picker gets weight 1 below, so with 3
        // models each column takes a third of the width.
        mContentContainer.setWeightSum(list.size());
        for (PopPickerModel model : list) {
            NumberPickerView pickerView = (NumberPickerView) mInflater.inflate(R.layout.pop_picker_item, null);
            // The model keeps this picker; getCurPicked, getCurPickedData, setDefaultPos, setDatas
            // and isNPVScrolling all go through it.
            model.mNPV = pickerView;
            if (model.mListener != null) {
                pickerView.setOnValueChangedListener(model.mListener);
            }
            pickerView.setMinValue(0);
            pickerView.refreshByNewDisplayedValues(model.getDatas());
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            viewParams.gravity = Gravity.CENTER_VERTICAL;
            mContentContainer.addView(pickerView, viewParams);
        }
        // The left button only notifies the listener; this class does not dismiss the dialog on
        // it.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnLeftClicked();
                }
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the right button does nothing, not even the dismiss below;
                // otherwise OnRightClicked runs only when every column is idle.
                if (listener != null) {
                    // 任一列仍在滚动时直接关闭，不回调确认
                    for (PopPickerModel model : list) {
                        if (model.isNPVScrolling()) {
                            dismiss();
                            return;
                        }
                    }
                    listener.OnRightClicked();
                }
            }
        });
        build(mRootView);
    }

    /**
     * One column of the picker; T is the type of its entries, each an NPVData.
     */
    public static class PopPickerModel<T extends NPVData> {
        private String[] mDatas;
        private NumberPickerView mNPV;
        private NumberPickerView.OnValueChangeListener mListener;
        private Collection<T> mDataCollection;

        // 数据集合更新后需要重新生成展示数据
        private boolean needRefresh = false;

        /**
         * Returns the picker's current content, or an empty string when no picker is linked yet.
         */
        public String getCurPicked() {
            return mNPV != null ? mNPV.getContentByCurrValue() : "";
        }

        /**
         * 当前选中的数据
         */
        public T getCurPickedData() {
            // Matches by display text, so when two entries share a value the first in iteration
            // order is returned; no match, no picker or no collection yields null.
            if (mNPV != null && mDataCollection != null) {
                String curPickValue = mNPV.getContentByCurrValue();
                for (T data : mDataCollection) {
                    if (curPickValue.equals(data.getValue())) {
                        return data;
                    }
                }
            }
            return null;
        }

        /**
         * pos.equals is called on every key, so pos must be non-null once a picker and collection
         * exist. The index is the entry's iteration position, which lines up with the displayed
         * row only because getDatas walks the same collection in the same order; an unknown pos
         * leaves the selection unchanged.
         */
        public void setDefaultPos(Object pos) {
            if (mNPV != null && mDataCollection != null) {
                int i = 0;
                for (T data : mDataCollection) {
                    if (pos.equals(data.getKey())) {
                        mNPV.setValue(i);
                        return;
                    }
                    ++i;
                }
            }
        }

        public T getFirstData() {
            if (!CollectionUtils.isEmpty(mDataCollection)) {
                Iterator<T> iterator = mDataCollection.iterator();
                if (iterator.hasNext()) {
                    return iterator.next();
                }
            }
            return null;
        }

        /**
         * 展示数据
         */
        public String[] getDatas() {

            // The cache is rebuilt when it is missing, empty or flagged by setDatas(Collection);
            // for example after setDatas(new String[0]) a two-entry collection again yields two
            // strings.
            if (mDatas == null || mDatas.length <= 0 || needRefresh) {
                ArrayList<String> data = new ArrayList<>();
                if (mDataCollection != null) {
                    for (T dataObj : mDataCollection) {
                        data.add(dataObj.getValue());
                    }
                }
                mDatas = data.toArray(new String[data.size()]);
                needRefresh = false;
            }
            return mDatas;
        }

        /**
         * Replaces the display strings without touching mDataCollection, so getCurPickedData and
         * setDefaultPos still search the earlier entries.
         */
        public void setDatas(String[] datas) {
            this.mDatas = datas;
            if (mNPV != null) {
                mNPV.refreshByNewDisplayedValues(getDatas());
            }
        }

        public void setDatas(Collection<T> datas) {
            this.needRefresh = true;
            this.mDataCollection = datas;
            if (mNPV != null) {
                mNPV.refreshByNewDisplayedValues(getDatas());
            }
        }

        public void setOnValueChangedListener(NumberPickerView.OnValueChangeListener listener) {
            this.mListener = listener;
        }

        /**
         * Any scroll state other than 0 counts as scrolling, and a column without a picker counts
         * as idle.
         */
        private boolean isNPVScrolling() {
            return mNPV != null && mNPV.getCurScrollState() != 0;
        }

    }

    /**
     * An entry of a column: getKey identifies it for setDefaultPos, and getValue is the text shown
     * in the picker and matched by getCurPickedData.
     */
    public interface NPVData<T> {
        public T getKey();

        public String getValue();
    }

    public interface OnPopSelectDialogClick {
        public void OnLeftClicked();

        public void OnRightClicked();
    }
}
