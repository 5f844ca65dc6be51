package unnamed;

import android.view.View;

/**
 * Click on one row of a list, with the row's view and its adapter position.
 */
public interface OnItemClickListener2 {
    void onItemClick(View view, int position);
}
