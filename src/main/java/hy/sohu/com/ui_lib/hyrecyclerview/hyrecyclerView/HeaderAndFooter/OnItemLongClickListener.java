package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter;

import android.view.View;

/**
 * Long click on a wrapped item; position counts within the wrapped adapter. Returns whether the
 * click was consumed.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
