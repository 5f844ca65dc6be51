/*
 * Wraps an optional error message. The no-argument constructor leaves it null, so getErrorMessage
 * may return null.
 */
package com.sohu.scadsdk.networkservice;

import org.jetbrains.annotations.Nullable;

public final class HttpError {
    @Nullable
    private String errorMessage;

    public HttpError() {
    }

    public HttpError(@Nullable String str) {
        this.errorMessage = str;
    }

    @Nullable
    public final String getErrorMessage() {
        return this.errorMessage;
    }
}
