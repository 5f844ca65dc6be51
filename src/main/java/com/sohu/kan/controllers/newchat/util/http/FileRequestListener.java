package com.sohu.kan.controllers.newchat.util.http;

/**
 * Result and progress of a file request (FileDownloadRunnable); called on the download thread.
 */
public interface FileRequestListener {

    /**
     * The file is complete at fileParams.getFilePath(); response is the requested url.
     */
    void onSuccess(FileParams fileParams, String response);

    void onFailure(FileParams fileParams, long current, Exception e);

    /**
     * current of total bytes; isUp is false for a download.
     */
    void onLoad(FileParams fileParams, long total, long current, boolean isUp);
}
