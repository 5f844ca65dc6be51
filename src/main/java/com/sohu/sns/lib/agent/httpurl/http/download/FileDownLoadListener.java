/*
 * Receives SnsHttpGetFile's progress, success and failure reports, on the thread that runs the
 * download.
 */
package com.sohu.sns.lib.agent.httpurl.http.download;

import java.util.Map;

/**
 * 文件下载回调
 */
public interface FileDownLoadListener {
    void onSuccess(String url, Map headers, String destFilePath, String response);

    /**
     * @param intercept 失败时已下载的字节数
     */
    void onFailure(String url, Map headers, String destFilePath, long intercept, Exception e);

    /**
     * SnsHttpGetFile passes the Content-Length as total (-1 when unknown), the bytes written so
     * far as seek, and isUp false.
     */
    void onLoad(String url, Map headers, String destFilePath, long total, long seek, boolean isUp);
}
