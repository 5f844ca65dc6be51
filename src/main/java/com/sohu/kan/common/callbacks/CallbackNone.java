/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.sohu.kan.common.callbacks;

public interface CallbackNone {
    void call();
}
