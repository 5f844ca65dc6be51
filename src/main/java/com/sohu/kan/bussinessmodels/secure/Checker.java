/*
 * Contract for the device checkers in this package: onCheck returns one reading of type T, and
 * three shared result-level constants are defined alongside it.
 */
package com.sohu.kan.bussinessmodels.secure;

public interface Checker<T> {
    /**
     * 未知结果
     */
    int DEFAULT = 0;
    /**
     * 可能存在
     */
    int SEEM = 1;
    /**
     * 检测存在
     */
    int ERROR = 2;

    /**
     * check
     */
    T onCheck();
}
