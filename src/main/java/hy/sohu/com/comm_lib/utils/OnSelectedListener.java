/*
 * Callback that passes one chosen value of type T to onSelected, plus an onCancel that takes no
 * arguments.
 */
package hy.sohu.com.comm_lib.utils;

public interface OnSelectedListener<T> {
    void onSelected(T t);
    void onCancel();
}
