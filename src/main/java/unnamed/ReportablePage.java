package unnamed;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.DoubleClickToTopListener;

/**
 * A page or list that a double-clicked title bar brings back to its top.
 */
public interface ReportablePage extends DoubleClickToTopListener {
}
