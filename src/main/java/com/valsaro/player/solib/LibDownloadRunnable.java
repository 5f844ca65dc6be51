/*
 * Downloads one library file over HTTP into a file named "rawso" under a given directory, and
 * reports progress, completion and failure to the PlayerlibManager passed in. The caller must set
 * the running flag to true before run() executes, or run() returns at once. Clearing the flag
 * mid-transfer stops the read loop without either callback. run() takes the URL from the
 * PlayerlibManager singleton, then makes up to three attempts, each starting the file again from
 * zero. Bad responses and exceptions lead to a retry, and only the last attempt reports failure.
 */
package com.valsaro.player.solib;

import android.text.TextUtils;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class LibDownloadRunnable implements Runnable {

    private final static String TAG = "LibDownloadRunnable";

    /** 是否正常在下载 */
    private volatile boolean isRunning = false;

    public String downloadUrl;
    public long downloadedSize;
    public PlayerlibManager.DownloadProgressEntity progressEntity;
    public String downloadDir;
    public PlayerlibManager libMgr;


    /** 缓冲区大小 */
    public static final int CACHE_SIZE = 1024 * 100;
    /** 最多尝试次数，超过3次停止下载 */
    public static final int RECONNECTTIMES = 3;
    /** 连接超时设置 */
    public static final int CONNECT_TIME_OUT = 30 * 1000;
    /** 读取数据超期设置 */
    public static final int READ_TIME_OUT = 30 * 1000;

    /**
     * A WAP proxy is used only when the device is not on Wi-Fi and NetworkUtil reports a non-empty
     * WAP host; run() then sends the connection through that host on port 80.
     */
    public static boolean isNeedProxy() {
        if (NetworkUtil.isWifi(AppContext.getContext()) == false
                && TextUtils.isEmpty(NetworkUtil.getHostbyWAP(AppContext.getContext())) == false) {
            return true;
        } else {
            return false;
        }
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * The running flag is cleared before the manager is notified, so isRunning() already reads
     * false inside the callback.
     */
    public void onDownloadComplete() {
        this.isRunning = false;
        libMgr.onDownloadonComplete();
    }

    public void onFailed() {
        this.isRunning = false;
        libMgr.onFailed();
    }


    public void refreshUI(PlayerlibManager.DownloadProgressEntity progressEntity) {
        libMgr.onProgressUpdate(progressEntity);
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public LibDownloadRunnable(String downloadDir, PlayerlibManager libMgr) {
        this.downloadDir = downloadDir;
        this.libMgr = libMgr;
    }

    @Override
    public void run() {
        // Without an earlier setRunning(true) this task does nothing and no callback fires.
        if (!this.isRunning) {
            return;
        }

        // The URL is read from the PlayerlibManager singleton, not from the libMgr field. An empty
        // or null URL fails at once, before any attempt.
        String url = PlayerlibManager.getInstance().getDownloadUrl();

        LogManager.d(TAG, "start download libs\' uri:"
                + url);

        if (TextUtils.isEmpty(url)) {
            onFailed();
            return;
        }

        this.downloadUrl = url;

        InputStream is = null;
        HttpURLConnection httpCon = null;
        FileOutputStream fos = null;
        URL urlCon = null;

        // There are at most RECONNECTTIMES (3) attempts. At i=0 and i=1 an error leads quietly to
        // a retry; only i=2 calls onFailed.
        for (int i = 0; i < RECONNECTTIMES; i++) {
            try {
                LogManager.d(TAG, " download times i=" + i);

                urlCon = new URL(this.downloadUrl);
                if (!new File(downloadDir).exists()) {
                    new File(downloadDir).mkdirs();
                }
                File saveToFile = new File(downloadDir, "rawso");

                // Each attempt throws away any partial file, so a retry starts again from byte 0
                // and does not resume.
                if (saveToFile.exists()) {
                    saveToFile.delete();
                }

                setDownloadedSize(0);
                progressEntity = new PlayerlibManager.DownloadProgressEntity();
                // After the delete this is normally 0, so the Range header below becomes
                // "bytes=0-" and asks for the whole resource.
                long fileLength = saveToFile.length();

                boolean needProxy = isNeedProxy();

                Proxy proxy = null;
                if (needProxy) {
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                            NetworkUtil.getHostbyWAP(AppContext.getContext()), 80));
                }
                if (null != proxy && needProxy) {
                    httpCon = (HttpURLConnection) urlCon.openConnection(proxy);
                } else {
                    httpCon = (HttpURLConnection) urlCon.openConnection();
                }
                httpCon.setRequestMethod("GET");
                String header = "bytes=" + fileLength + "-";
                httpCon.setRequestProperty("Connection", "Keep-Alive");
                httpCon.setRequestProperty("RANGE", header);
                httpCon.setConnectTimeout(CONNECT_TIME_OUT);
                httpCon.setReadTimeout(READ_TIME_OUT);
                httpCon.setUseCaches(false);
                // disable compress of resource
                httpCon.setRequestProperty("Accept-Encoding", "identity");
                httpCon.connect();

                int responseCode = httpCon.getResponseCode();
                // Any status of 300 or above, redirects included, counts as a failed attempt.
                // Before the last attempt the loop moves on, and the finally block still closes
                // the connection.
                if (responseCode >= 300) {
                    if (i + 1 == RECONNECTTIMES) {
                        onFailed();
                        return;
                    } else {
                        continue;
                    }
                }

                // getContentLength() returns -1 when the length is unknown, and the entity then
                // carries -1 as its total.
                long totalsize = httpCon.getContentLength();
                progressEntity.setTotalSize(totalsize);

                if (totalsize <= 0) {
                    LogManager.e("xxl", " http请求连接内容长度小于等于0");
                    // 只有最后一次尝试才放弃，否则仍继续读取
                    if (i + 1 == RECONNECTTIMES) {
                        onFailed();
                        return;
                    }
                }

                is = httpCon.getInputStream();
                // The file is opened in append mode, but it was deleted above, so writing starts
                // on an empty file.
                fos = new FileOutputStream(saveToFile, true);

                byte buf[] = new byte[CACHE_SIZE];
                int count;
                // Each call reads up to CACHE_SIZE (102400 bytes). Each chunk is flushed and the
                // running total is sent to the UI; for example, three full chunks report 307200.
                // Clearing isRunning ends the loop after the current chunk.
                while ((count = is.read(buf, 0, CACHE_SIZE)) != -1
                        && this.isRunning) {
                    fos.write(buf, 0, count);
                    fos.flush();
                    setDownloadedSize(getDownloadedSize() + count);
                    progressEntity.setDownloadedSize(getDownloadedSize());
                    refreshUI(progressEntity);
                }
                // If the loop ended because isRunning was cleared, neither onDownloadComplete nor
                // onFailed is called and the method just returns.
                if (this.isRunning) {
                    onDownloadComplete();
                }
                return;
            } catch (Exception e) {
                LogManager.e("xxl", " download error exception !");
                e.printStackTrace();
                if (i + 1 == RECONNECTTIMES) {
                    onFailed();
                }
            } finally {
                // This runs after every attempt, on continue and return as well, so each attempt's
                // stream and connection are released before the next one opens.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    if (httpCon != null) {
                        httpCon.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
