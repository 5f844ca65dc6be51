/*
 * Builds and shows two-column picker dialogs on HyPickerView: an area picker fed from a
 * parent-to-children map, and a year/month picker fed from PickerDateUtil. In each dialog, moving
 * the first column reloads the second column's data. The right button hands the selection to a
 * callback and then dismisses, while the left button only dismisses. The picked year and month are
 * kept in fields, so a later date dialog from the same manager opens on them; they start at
 * PickerDateUtil's current year and month.
 */
package hy.sohu.com.app.discover.view.util;

import android.app.Activity;

import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean;
import hy.sohu.com.app.profilesettings.bean.ParentArea;
import hy.sohu.com.ui_lib.pickerview.HyPickerView;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import hy.sohu.com.ui_lib.pickerview.PickerDateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewFriendDialogManager {

    /**
     * Only the area picker stores its dialog here, so it can close one that is still showing
     * before opening another.
     */
    private HyPickerView dialog;
    /**
     * Updated whenever the year column moves and again on confirm, so a cancelled dialog still
     * leaves the last scrolled-to year behind.
     */
    private int mCurPickYear = PickerDateUtil.curYear;
    /**
     * Changed only on confirm.
     */
    private int mCurPickMonth = PickerDateUtil.curMonth;

    public interface OnClickCallback {
        void onResult(AreaInfoListBean.AreaInfo info);
    }

    public interface OnTimeCallback {
        void onResult(int year, int month);
    }

    public void showHomePickerDialog(Activity mActivity, HashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> areaMap, OnClickCallback listener) {
        // The previous area dialog is closed without animation so that two dialogs never stack.
        if (dialog != null && dialog.isShowing())
            dialog.dismissNoAnima();
        dialog = new HyPickerView(mActivity);
        List<HyPickerView.PickerModel> list = new ArrayList<>();
        final HyPickerView.PickerModel<ParentArea> pickerModel1 = new HyPickerView.PickerModel<ParentArea>();
        final HyPickerView.PickerModel<AreaInfoListBean.AreaInfo> pickerModel2 = new HyPickerView.PickerModel<AreaInfoListBean.AreaInfo>();
        // The parent column lists the map's keys in the HashMap's iteration order, which is not
        // insertion order.
        pickerModel1.setData(areaMap.keySet());
        pickerModel1.setOnValueChangeListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                ParentArea area = pickerModel1.getSelectedItem();
                pickerModel2.setData(areaMap.get(area));
            }
        });
        list.add(pickerModel1);
        // Seeds the child column with the first value list in iteration order; an empty map leaves
        // the child column without data.
        for (ArrayList<AreaInfoListBean.AreaInfo> value : areaMap.values()) {
            pickerModel2.setData(value);
            break;
        }
        list.add(pickerModel2);
        dialog.setPickerModels(list, new HyPickerView.OnButtonClickListener() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // The result is the child item selected at click time; the parent selection is not
                // passed back.
                listener.onResult(pickerModel2.getSelectedItem());
                dialog.dismiss();
            }
        });
        // After the models are attached, a fixed default parent key is selected and the child
        // column is reloaded from the list stored under a ParentArea built with that same key.
        // HashMap.get finds that list only if ParentArea's equals and hashCode treat the two
        // objects as the same key; otherwise it returns null.
        pickerModel1.setSelectedKey("30271");
        pickerModel2.setData(areaMap.get(new ParentArea("30271", "北京")));
        // A fixed default child key is then selected inside that reloaded list.
        pickerModel2.setSelectedKey("40639");
        dialog.show();
    }

    public void showPickDateDialog(Activity mActivity, OnTimeCallback listener) {
        HyPickerView dialog = new HyPickerView(mActivity);
        List<HyPickerView.PickerModel> list = new ArrayList<>();
        final HyPickerView.PickerModel<PickerDateUtil.DateItem> pickerModel1 = new HyPickerView.PickerModel<PickerDateUtil.DateItem>();
        final HyPickerView.PickerModel<PickerDateUtil.DateItem> pickerModel2 = new HyPickerView.PickerModel<PickerDateUtil.DateItem>();
        pickerModel1.setData(PickerDateUtil.getYearList());
        pickerModel1.setOnValueChangeListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                PickerDateUtil.DateItem pickerItem = pickerModel1.getSelectedItem();
                // The year is saved as soon as the column moves and the month list is rebuilt for
                // it.
                mCurPickYear = pickerItem.getKey();
                pickerModel2.setData(PickerDateUtil.getMonthList(mCurPickYear));
            }
        });
        list.add(pickerModel1);
        // The initial month list comes from the saved year, so it matches the year that is
        // restored below.
        pickerModel2.setData(PickerDateUtil.getMonthList(mCurPickYear));
        pickerModel2.setOnValueChangeListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            }
        });
        list.add(pickerModel2);
        dialog.setPickerModels(list, new HyPickerView.OnButtonClickListener() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Both columns are read again on confirm, so the result reflects what is on screen
                // rather than only what the change listener saw.
                mCurPickYear = pickerModel1.getSelectedItem().getKey();
                mCurPickMonth = pickerModel2.getSelectedItem().getKey();
                listener.onResult(mCurPickYear, mCurPickMonth);
                dialog.dismiss();
            }
        });
        // The saved year and month are restored after the models are set; on the first use these
        // are PickerDateUtil's current values.
        pickerModel1.setSelectedKey(mCurPickYear);
        pickerModel2.setSelectedKey(mCurPickMonth);
        dialog.show();
    }
}
