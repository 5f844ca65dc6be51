package unnamed;

import android.view.View;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;

/**
 * Click on one row of a list, with the row's view and its adapter position.
 */
public interface OnItemClickListener2 extends OnItemClickListener {
    void onItemClick(View view, int position);
}
