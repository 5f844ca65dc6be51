/*
 * Callback that fills in the SwipeMenu passed to create.
 */
package com.sohu.kan.common.view.swipitem_deprecated;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
