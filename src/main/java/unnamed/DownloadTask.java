/*
 * Holds one download's settings and progress and is created from a Builder. The constructor copies
 * the builder's values, derives a file name from the URL when none was given, derives the
 * temporary path from the file name, and forces an https scheme when requested. It also takes a
 * unique id from a static counter. After construction, the only values changed through methods are
 * the downloaded size, the total size and the error code.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.upgrade.bean.ApkDownloadBean;

import java.util.HashMap;

public final class DownloadTask {
    public int taskId;
    public String cacheDir;
    public String tempPath;
    public boolean useHttps;
    public boolean allowResume;
    public boolean wifiOnly;
    public boolean notify;
    public String url;
    public String title;
    public String fileName;
    public String httpMethod;
    public HashMap headers;
    public int threadCount;
    public long downloadedSize;
    public long totalSize;
    public int errorCode;
    /**
     * Shared by all tasks. Each construction takes the current value and then increments it, so
     * the first task gets 1000 and the next gets 1001.
     */
    public static int nextId = 1000;
    public ApkDownloadBean apkBean;

    public DownloadTask(Builder builder) {
        // These defaults are overwritten below by the builder's values, which carry the same
        // defaults.
        this.threadCount = 1;
        this.httpMethod = "GET";
        this.url = Builder.getUrl(builder);
        this.title = Builder.getTitle(builder);
        if (!TextUtils.isEmpty(Builder.getFileName(builder))) {
            this.fileName = Builder.getFileName(builder);
        } else {
            String currentUrl = this.url;
            this.fileName = DownloadManager2.md5(currentUrl.substring(currentUrl.lastIndexOf("/")));
        }

        this.useHttps = Builder.isUseHttps(builder);
        this.allowResume = Builder.isAllowResume(builder);
        this.headers = Builder.getHeaders(builder);
        this.httpMethod = Builder.getHttpMethod(builder);
        // Only the suffix is appended; no directory is joined, so cacheDir is not part of this
        // path.
        this.tempPath = this.fileName + ".temp";
        this.wifiOnly = Builder.isWifiOnly(builder);
        this.apkBean = Builder.getApkBean(builder);
        this.notify = Builder.isNotify(builder);
        if (this.useHttps && !this.url.startsWith("https")) {
            this.url = "https" + this.url.substring(4);
        }

        this.threadCount = Builder.getThreadCount(builder);
        this.taskId = nextId++;
        this.cacheDir = Builder.getCacheDir(builder);
    }

    public int getTaskId() {
        return this.taskId;
    }

    public ApkDownloadBean getApkBean() {
        return this.apkBean;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public long getDownloadedSize() {
        return this.downloadedSize;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isAllowResume() {
        return this.allowResume;
    }

    public HashMap getHeaders() {
        return this.headers;
    }

    public String getHttpMethod() {
        return this.httpMethod;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    public boolean isNotify() {
        return this.notify;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTempPath() {
        return this.tempPath;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Collects settings through chaining setters that return this; the static accessors let the
     * task constructor read them. headers and cacheDir have no setter and change only through
     * their public fields.
     */
    public static class Builder {
        public String url;
        public String title;
        public String fileName;
        public boolean useHttps;
        public boolean allowResume;
        public boolean wifiOnly;
        public String httpMethod = "GET";
        public HashMap headers;
        public int threadCount = 1;
        public boolean notify;
        public String cacheDir;
        public ApkDownloadBean apkBean;

        public Builder() {
        }

        public Builder setApkBean(ApkDownloadBean apkBean) {
            this.apkBean = apkBean;
            return this;
        }

        public Builder enableHttps() {
            this.useHttps = true;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * For null or empty input, it calls ThrowHelper4.fail and returns null instead of the
         * builder, leaving url unchanged.
         */
        public Builder setUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
                return this;
            } else {
                ThrowHelper4.fail("url is empty !!!");
                return null;
            }
        }

        /**
         * The value is stored without validation.
         */
        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public Builder enableResume() {
            this.allowResume = true;
            return this;
        }

        public Builder enableNotify() {
            this.notify = true;
            return this;
        }

        public Builder enableWifiOnly() {
            this.wifiOnly = true;
            return this;
        }

        /**
         * Each call creates a new task with a new id, so one builder can produce several tasks.
         */
        public DownloadTask build() {
            return new DownloadTask(this);
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static String getFileName(Builder builder) {
            return builder.fileName;
        }

        public static boolean isUseHttps(Builder builder) {
            return builder.useHttps;
        }

        public static boolean isAllowResume(Builder builder) {
            return builder.allowResume;
        }

        public static boolean isWifiOnly(Builder builder) {
            return builder.wifiOnly;
        }

        public static String getHttpMethod(Builder builder) {
            return builder.httpMethod;
        }

        public static HashMap getHeaders(Builder builder) {
            return builder.headers;
        }

        public static int getThreadCount(Builder builder) {
            return builder.threadCount;
        }

        public static boolean isNotify(Builder builder) {
            return builder.notify;
        }

        public static String getCacheDir(Builder builder) {
            return builder.cacheDir;
        }

        public static ApkDownloadBean getApkBean(Builder builder) {
            return builder.apkBean;
        }
    }
}
