/*
 * Adds a progress callback with the file name and the downloaded and total amounts to
 * RequestCallBackListener.
 */
package com.sohu.kan.controllers.newchat.util.http;

import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public interface DownloadRequestListener<T> extends RequestCallBackListener<T> {
    void onLoad(String fileName,long download,long total);
}
