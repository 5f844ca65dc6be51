/*
 * Runs one download on whichever thread calls run(). buildUrl appends the params to the URL, and
 * the GET response is streamed into a sibling temp file with onLoad progress after each chunk. The
 * temp file then replaces the target, and onSuccess follows. A non-200 status reports onFailure
 * once and ends without retrying. The attempt counter lives in the instance and is never reset, so
 * running the same object again continues the old count.
 */
package com.sohu.kan.controllers.newchat.util.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Downloads fileParams.getUrl() (GET, params in the query) to fileParams.getFilePath(). The bytes
 * go to a ".tmp" file first, so the target exists only when it is complete. Each thrown exception
 * starts another attempt while auto-resume allows it.
 */
public class FileDownloadRunnable extends FileBaseRunnable {

    protected FileParams mFileParams;

    protected FileRequestListener mListener;

    protected boolean isAutoResume;

    /**
     * Attempts made so far. It is raised in the finally block of every attempt, including attempts
     * that return.
     */
    protected int autoResumeCount;

    protected int autoResumeMaxCount;

    public FileDownloadRunnable(FileParams fileParams, FileRequestListener listener) {
        this.mFileParams = fileParams;
        this.mListener = listener;
    }

    /**
     * count is the number of extra attempts; 0 or less disables retrying.
     */
    public void setAutoResume(int count) {
        // For example, setAutoResume(2) allows up to three attempts in total.
        this.isAutoResume = count > 0;
        this.autoResumeMaxCount = count;
    }

    @Override
    public void run() {
        do {
            // Progress restarts at 0 on each attempt, because every attempt writes the temp file
            // from the beginning.
            long current = 0;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new java.net.URL(buildUrl()).openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setRequestMethod("GET");
                addHeaders(connection, mFileParams.getHeaders());
                // Any status other than 200, including 206, ends the run after a single onFailure
                // with 0 bytes. The finally block still counts the attempt.
                if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                    if (null != mListener) {
                        mListener.onFailure(mFileParams, 0, new Exception("HTTP ERROR ResponseCode=" + connection.getResponseCode()));
                    }
                    connection.disconnect();
                    return;
                }
                // getContentLength gives -1 when the length is unknown or exceeds int range, and
                // that -1 reaches onLoad as total.
                long total = connection.getContentLength();
                File target = new File(mFileParams.getFilePath());
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                File temp = new File(target.getPath() + ".tmp");
                in = connection.getInputStream();
                out = new FileOutputStream(temp);
                byte[] buffer = new byte[BUFFER_SIZE_DEFAULT];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    if (null != mListener) {
                        mListener.onLoad(mFileParams, total, current, false);
                    }
                }
                out.flush();
                // Closed and set to null before the rename, so the bytes are flushed to the temp
                // file and the finally block does not close it again.
                out.close();
                out = null;
                // An existing target is removed first, since File.renameTo onto an existing file
                // fails on some platforms.
                if (target.exists()) {
                    target.delete();
                }
                // A failed rename is thrown, so it counts as a failed attempt and can be retried.
                if (!temp.renameTo(target)) {
                    throw new IOException("rename failed: " + temp);
                }
                if (null != mListener) {
                    mListener.onSuccess(mFileParams, mFileParams.getUrl());
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // With retrying off, every failure is reported. With it on, only the last allowed
                // attempt reports: for a maximum of 2, that is the third attempt, when
                // autoResumeCount is already 2.
                if (null != mListener && (!isAutoResume || autoResumeCount >= autoResumeMaxCount)) {
                    mListener.onFailure(mFileParams, current, e);
                }
            } finally {
                autoResumeCount++;
                closeQuietly(in);
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (isAutoResume && autoResumeCount <= autoResumeMaxCount);
    }

    private String buildUrl() throws IOException {
        String url = mFileParams.getUrl();
        Map<String, String> params = mFileParams.getParams();
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Continues an existing query string. For example, "path?a=1" with b = "x y" becomes
        // "path?a=1&b=x+y", since URLEncoder writes a space as '+'.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // An encoding error is an IOException, so it fails the current attempt in run() and is
            // retried like any other failure.
            sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
