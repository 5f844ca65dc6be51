/*
 * Listener that receives a boolean telling whether the keyboard is visible.
 */
package com.sohu.kan.common.callbacks;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isVisible);
}
