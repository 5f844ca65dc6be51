package com.sohu.daylily.interfaces;

import com.sohu.daylily.http.NetworkResponseEx;

/**
 * Turns a reply body into the result handed to IDataResponseListener.onSuccess.
 */
public interface IResultParserEx {
    Object parse(NetworkResponseEx networkResponse, String responseBody) throws Exception;
}
