/*
 * Receives the new x and y position of a dragged view.
 */
package com.sohu.kan.bussinessmodels.live.view;

public interface MoveEventCallback {
    void onMoveEvent(final int x, final int y);
}
