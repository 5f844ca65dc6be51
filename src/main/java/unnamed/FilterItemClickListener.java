/*
 * Callback that receives the clicked view, its position and its FilterData item.
 */
package unnamed;

import android.view.View;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.FilterData;

public interface FilterItemClickListener {
    void onFilterItemClick(View view, int position,FilterData item);
}
