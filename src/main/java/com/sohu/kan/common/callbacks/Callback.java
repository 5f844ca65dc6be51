/*
 * Single-method callback that receives an untyped Object result.
 */
package com.sohu.kan.common.callbacks;

public interface Callback {
    void call(Object result);
}
