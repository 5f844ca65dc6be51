package com.sohu.kan.controllers.newchat.util.http;

/**
 * A file request: where the file is written (or read), plus the caller's data handed back to the
 * listener.
 */
public class FileParams<T> extends HttpParams {

    private String filePath;

    private T data;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
