/*
 * Generic result listener: onSuccess gets the loaded value, and onFailed gets a code and a
 * non-null message.
 */
package com.sohu.scad.native_.request;

import com.sohu.scadsdk.utils.UnConfusion;

import org.jetbrains.annotations.NotNull;

public interface IAdCallback<T> extends UnConfusion {
    void onSuccess(T t);

    void onFailed(int code, @NotNull String msg);

}
