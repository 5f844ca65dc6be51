/*
 * A DoubleClickToTopListener under another name; it adds no methods.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

public interface OnDoubleClickToTopListener extends DoubleClickToTopListener {
}
