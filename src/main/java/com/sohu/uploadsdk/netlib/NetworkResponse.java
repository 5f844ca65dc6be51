/*
 * Carries an HTTP response's status, raw bytes, headers and 304 flag, together with the object
 * parsed from it and cache timing: saveTime in milliseconds and validInterval in seconds, both
 * used by isExpired. The shorter constructors assume status 200 and notModified false.
 */
package com.sohu.uploadsdk.netlib;

import org.apache.http.HttpStatus;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * 网络请求返回的数据及其解析结果
 */
public class NetworkResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 已经被转换之后的数据实体
     */
    public Object parsedData;
    /** HTTP响应状态码. */
    public int statusCode;
    /** Raw data from this response. */
    public byte[] data;
    /** Response headers. */
    public Map<String, String> headers;
    /** True if the server returned a 304 (Not Modified). */
    public boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
            boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    public NetworkResponse(byte[] data) {
        // Uses an immutable empty header map.
        this(HttpStatus.SC_OK, data, Collections.<String, String> emptyMap(), false);
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(HttpStatus.SC_OK, data, headers, false);
    }

    /**
     * 解析后的数据
     * @return
     */
    public Object getParsedData() {
        return parsedData;
    }

    /**保存时间*/
    public long getSaveTime() {
        return saveTime;
    }

    /** 有效时间 秒*/
    public int getValidInterval() {
        return validInterval;
    }

    public boolean isExpired() {
        // The response is expired once the absolute gap between now and saveTime reaches
        // validInterval seconds; e.g. saveTime 10000 with validInterval 60 is expired from now =
        // 70000 on. If both fields are left at 0, the response counts as expired at once.
        return Math.abs(System.currentTimeMillis() - saveTime) >= validInterval * 1000L;
    }

    public void setParsedData(Object parsedData) {
        this.parsedData = parsedData;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setValidInterval(int validInterval) {
        this.validInterval = validInterval;
    }

    protected long saveTime;
    //单位 秒
    protected int validInterval;
}
