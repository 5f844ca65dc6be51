/*
 * One-method listener that receives a single value of type T.
 */
package com.sohu.kan.common.view;

public interface Callback<T> {

    void onCallback(T t);
}
