package unnamed;

import android.view.View;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.FilterData;

/**
 * Told by the filter/crop panel of the photo editor what the user does there.
 */
public interface ToolbarListener {
    void onFilterSelected(View v, int position, FilterData filterData);

    void onValueChanged(float value);

    void confirmFilter();

    void cancelFilter();

    void resetFilter();

    void restoreFilter();

    void startEdit();

    void finishEdit();

    void hidePanel();

    void onRotate();

    void onRatioChanged(float ratio);
}
