package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

/**
 * Told when a title bar is double-clicked, to bring a list back to its top. The three methods
 * fall through to each other, so an implementation overrides whichever one it needs.
 */
public interface DoubleClickToTopListener {

    default void onDoubleClickToTop() {
        onDoubleClick();
    }

    default void onDoubleClick() {
        scrollToTop();
    }

    default void scrollToTop() {
    }
}
