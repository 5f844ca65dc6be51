package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

/**
 * A page whose content can be brought back to its top.
 */
public interface ToTopScrollable extends DoubleClickToTopListener {
}
