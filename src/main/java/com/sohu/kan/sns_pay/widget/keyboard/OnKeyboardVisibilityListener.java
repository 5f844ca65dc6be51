/*
 * Callback given the new visibility value each time the keyboard view's visibility changes.
 */
package com.sohu.kan.sns_pay.widget.keyboard;

public interface OnKeyboardVisibilityListener {
    void onVisibilityChange(int visibility);
}
