/*
 * Builds two-column picker dialogs. In the area dialog, choosing a parent area refills a second
 * column with that area's children, and confirming reports the chosen child. In the key dialog,
 * choosing a year refills a month column, and confirming reports both keys. The year and month
 * keys live in fields, start at DateUtil2's current year and month, and persist across calls. So a
 * later key dialog reopens on the last chosen values. Each dialog fills its columns and sets
 * listeners, then hands them to setPickerColumns, applies preset selections and only then shows.
 */
package unnamed;

import android.app.Activity;

import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean;
import hy.sohu.com.app.profilesettings.bean.ParentArea;
import hy.sohu.com.ui_lib.pickerview.DateUtil2;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaPicker {

    public interface AreaSelectListener {
        void onAreaSelected(AreaInfoListBean.AreaInfo info);
    }

    public interface KeySelectListener {
        void onKeysSelected(int firstKey,int secondkey);
    }

    /**
     * Shared by the year listener, the confirm handler and the initial selection. It changes on
     * every year scroll, even if the dialog is later cancelled.
     */
    private int firstSelectedKey = DateUtil2.currentYear;
    private int secondSelectedKey = DateUtil2.currentMonth;

    private PickerDialog dialog;

    /**
     * The map's keys become the first column, so HashMap iteration order decides the column order
     * and which entry counts as first.
     */
    public void showAreaPicker(Activity activity, final HashMap<ParentArea, List<AreaInfoListBean.AreaInfo>> areas, AreaSelectListener areaListener) {
        // Only one area dialog is kept in the field, so an open one is closed before the field is
        // replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PickerDialog(activity);
        List<PickerDialog.PickerColumn> items = new ArrayList<>();
        final PickerDialog.PickerColumn provinceColumn = new PickerDialog.PickerColumn();
        final PickerDialog.PickerColumn cityColumn = new PickerDialog.PickerColumn();
        provinceColumn.setItems(areas.keySet());
        // Looks up the children of the parent now selected, which depends on ParentArea equality
        // matching the map's keys.
        provinceColumn.setValueChangedListener(new NumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                ParentArea parent = (ParentArea) provinceColumn.getSelectedItem();
                cityColumn.setItems(areas.get(parent));
            }
        });
        items.add(provinceColumn);
        // start with the cities of the first entry
        for (List areaList : areas.values()) {
            cityColumn.setItems(areaList);
            break;
        }
        items.add(cityColumn);
        dialog.setPickerColumns(items, new PickerDialog.ButtonListener() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Reads the child column only at confirm time, and the cast requires that column
                // to hold AreaInfo items.
                AreaInfoListBean.AreaInfo areaInfo = (AreaInfoListBean.AreaInfo) cityColumn.getSelectedItem();
                areaListener.onAreaSelected(areaInfo);
                dialog.dismiss();
            }
        });
        // Preselects a fixed parent key and loads its children through a newly built equal
        // ParentArea. If the map lacks that key, get returns null.
        provinceColumn.selectByKey("30271");
        cityColumn.setItems(areas.get(new ParentArea("30271", "北京")));
        cityColumn.selectByKey("40639");
        dialog.show();
    }

    public void showKeyPicker(Activity activity, KeySelectListener listener) {
        // This dialog is a local, unlike the area dialog, so each call creates an independent
        // dialog and never dismisses an earlier one.
        final PickerDialog dialog = new PickerDialog(activity);
        final List<PickerDialog.PickerColumn> items = new ArrayList<>();
        final PickerDialog.PickerColumn yearColumn = new PickerDialog.PickerColumn();
        final PickerDialog.PickerColumn monthColumn = new PickerDialog.PickerColumn();
        yearColumn.setItems(DateUtil2.getYears());
        yearColumn.setValueChangedListener(new NumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                DateUtil2.DateItem item = (DateUtil2.DateItem) yearColumn.getSelectedItem();
                firstSelectedKey = item.getKey();
                // The month list depends on the year, so every year change reloads the month
                // column for that year.
                monthColumn.setItems(DateUtil2.getMonthsOfYear(firstSelectedKey));
            }
        });
        items.add(yearColumn);
        // Loads months for the stored year so the column matches the year preselected below.
        monthColumn.setItems(DateUtil2.getMonthsOfYear(firstSelectedKey));
        // Month scrolling needs no action here; the month is read only when confirming.
        monthColumn.setValueChangedListener(new NumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {

            }
        });
        items.add(monthColumn);
        dialog.setPickerColumns(items, new PickerDialog.ButtonListener() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Re-reads both columns and stores them, so the next call opens on this pair.
                firstSelectedKey = (Integer) yearColumn.getSelectedItem().getKey();
                secondSelectedKey = (Integer) monthColumn.getSelectedItem().getKey();
                listener.onKeysSelected(firstSelectedKey,secondSelectedKey);
                dialog.dismiss();
            }
        });
        yearColumn.selectByKey(firstSelectedKey);
        monthColumn.selectByKey(secondSelectedKey);
        dialog.show();
    }
}
