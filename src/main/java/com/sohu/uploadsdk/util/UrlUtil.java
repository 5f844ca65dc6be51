package com.sohu.uploadsdk.util;

/**
 * Addresses of the upload API. The system property hy.server (scheme://host:port) replaces the
 * scheme, host and port of the built-in base, so a local server can answer.
 */
public class UrlUtil {
    private static final String BASE = "https://upload.api.example";

    private static String base() {
        String server = System.getProperty("hy.server");
        return server == null || server.isEmpty() ? BASE : server;
    }

    public static String getUrlCreateVideoUrl() {
        return base() + "/video/create.do";
    }

    public static String getUrlReuploadUrl() {
        return base() + "/video/reupload.do";
    }

    public static String getUrlReportUrl() {
        return base() + "/video/report.do";
    }

    public static String getUrlUploadPingback() {
        return base() + "/pingback/upload.do";
    }
}
