/*
 * Holds shared constants for downloads: status codes, HTTP method names, the charset name, buffer
 * size and timeouts.
 */
package com.sohu.kan.common.utils;

public class DownloadEntity {


    // 下载的状态
    public static final int DownloadStart = 18001;
    /**
     * The codes resolve to Start 18001, Doing 18002, UrlIsEmpty 18003, End 18004 and error 18005,
     * so all five are distinct.
     */
    public static final int DownloadDoing = DownloadStart + 1;
    public static final int DownloadEnd = DownloadDoing + 2;
    public static final int DownladError = DownloadEnd + 1;
    public static final int UrlIsEmpty = DownloadDoing + 1;


    public static final String POST = "POST";
    public static final String GET = "GET";

    public static final String UTF_8 = "utf-8";


    public static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Both timeouts are in milliseconds, 15 seconds each.
     */
    public static final int ConnTimeOutForDownload = 15 * 1000;
    public static final int ConnTimeReadDataForDownload = 15 * 1000;

}
