/*
 * Generic single-method callback taking one value of type T.
 */
package com.sohu.kan.common.callbacks;

public interface GenericCallback<T> {
    void call(T t);
}
