/*
 * Callback for an asynchronous request: a result on success, or a possibly null error.
 */
package com.sohu.scadsdk.networkservice;

import org.jetbrains.annotations.Nullable;

public interface HttpCallback<T> {
    public void onSuccess(T result);

    public void onError(@Nullable HttpError error);
}
