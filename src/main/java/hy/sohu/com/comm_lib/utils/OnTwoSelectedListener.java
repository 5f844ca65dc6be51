/*
 * Selection callback whose onSelected receives two values at once, one of type T and one of type
 * R, plus an onCancel that takes no arguments.
 */
package hy.sohu.com.comm_lib.utils;

public interface OnTwoSelectedListener<T, R> {
    void onSelected(T t, R r);
    void onCancel();
}
