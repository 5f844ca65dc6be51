package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter;

import android.view.View;

/**
 * Long press on a wrapped item, with the raw screen coordinates of the touch that started it.
 */
public interface OnItemLongTouchListener {
    boolean onItemLongTouch(View view, int position, int downRawX, int downRawY);
}
