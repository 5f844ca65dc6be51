package com.sohu.uploadsdk.model;

import com.google.gson.Gson;

/**
 * Reply of the reupload request: status 1 when the server knows the video, and its upload state in data.
 */
public class SUUploadInfoOutput {
    private int status;
    private reuploadContentData data;

    public int getStatus() {
        return status;
    }

    public reuploadContentData getData() {
        return data;
    }

    /**
     * The reply as JSON, recorded in the upload pingback.
     */
    public String getPingbackString() {
        return new Gson().toJson(this);
    }
}
