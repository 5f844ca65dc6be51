package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter;

import android.view.View;

/**
 * Click on a wrapped item; position counts within the wrapped adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
