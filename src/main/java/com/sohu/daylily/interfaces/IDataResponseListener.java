package com.sohu.daylily.interfaces;

import com.sohu.http.center.ErrorType;

/**
 * Outcome of a live SDK request, on the main thread.
 */
public interface IDataResponseListener {
    void onSuccess(Object respObj, boolean fromCache);

    void onFailure(ErrorType errorType);

    void onCancelled();
}
