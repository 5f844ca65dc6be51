/*
 * Sends requests over HttpURLConnection for the network library. get_Sync performs a GET with
 * query parameters and a long read timeout. The postFile and postBitmap variants wrap their input
 * as FilePart entries and pass them to FilePost.post, which writes the form parameters and then a
 * multipart body, and the reply is parsed with NetJsonUtils. Synchronous calls turn failures into
 * ExecutionException. postFile_Async runs the same post on Task's background executor and reports
 * progress, success and failure on the main thread. Downloads go straight to SnsHttpGetFile.
 */
package com.sohu.sns.lib.agent.httpurl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sohu.sns.lib.agent.NetJsonUtils;
import com.sohu.sns.lib.agent.NetLogUtils;
import com.sohu.sns.lib.agent.httpurl.http.SnsHttpPost;
import com.sohu.sns.lib.agent.httpurl.http.bean.UploadEntity;
import com.sohu.sns.lib.agent.httpurl.http.config.SnsHttpMethod;
import com.sohu.sns.lib.agent.httpurl.http.download.FileDownLoadListener;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;
import com.sohu.sns.lib.agent.httpurl.http.download.SnsHttpGetFile;
import com.sohu.sns.lib.bolts.Task;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * HttpURLConnection 请求：长轮询、文件下载与 multipart 文件上传
 */
public class SnsHttpAgent {

    private static final String TAG = "SnsHttpAgent";

    /** Long polls are held open by the server, so the read timeout is longer than for other calls. */
    private static final int LONG_POLL_READ_TIMEOUT = 90 * 1000;

    /**
     * Bound to the main looper, so the async listener callbacks run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> T get_Sync(String url, Map<String, String> headers, Map<String, String> params,
                                 Class<T> cls) throws InterruptedException, ExecutionException {
        HttpURLConnection conn = null;
        try {
            // params become the query string; a malformed URL is an IOException and so ends up as
            // ExecutionException.
            conn = (HttpURLConnection) new URL(FilePost.query(url, params)).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(LONG_POLL_READ_TIMEOUT);
            conn.setRequestMethod(SnsHttpMethod.GET);
            new FilePost().headers(conn, headers);
            int responseCode = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP ResponseCode=" + responseCode);
            }
            // An empty body or JSON that Gson cannot parse gives null rather than an error,
            // because json2Obj swallows the failure.
            return NetJsonUtils.json2Obj(new FilePost().read(conn), cls);
        } catch (IOException e) {
            // Only IOException is wrapped; unchecked exceptions propagate as they are.
            throw new ExecutionException(e.getMessage(), e);
        } finally {
            // disconnect runs on every path, including failures after the connection was opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void getFile_Sync(String url, Map<String, String> headers, Map<String, String> params,
                                    String destFilePath, FileDownLoadListener listener) {
        new SnsHttpGetFile()._get_File(url, headers, params, destFilePath, listener);
    }

    public static <T> T postFile_Sync(String url, Map<String, String> headers, Map<String, String> params,
                                      Map<String, File> files, Class<T> cls) throws InterruptedException, ExecutionException {
        // Each map entry becomes one part whose field name is the key; a null map sends only the
        // form parameters.
        List<FilePart> parts = new ArrayList<FilePart>();
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                parts.add(new FilePart(entry.getKey(), entry.getValue()));
            }
        }
        return sync(url, headers, params, parts, cls);
    }

    public static <T> T postFile_Sync(String url, Map<String, String> headers, Map<String, String> params,
                                      List<File> files, Class<T> cls) throws InterruptedException, ExecutionException {
        List<FilePart> parts = new ArrayList<FilePart>();
        if (files != null) {
            for (File file : files) {
                // Every file in the list shares the field name file, in list order.
                parts.add(new FilePart("file", file));
            }
        }
        return sync(url, headers, params, parts, cls);
    }

    /**
     * Uploads the bytes of file from seekStart (inclusive) to seekEnd (exclusive) as one part.
     */
    public static <T> T postFile_Sync(String url, Map<String, String> headers, Map<String, String> params,
                                      String fileKey, File file, long seekStart, long seekEnd, Class<T> cls)
            throws InterruptedException, ExecutionException {
        List<FilePart> parts = new ArrayList<FilePart>();
        FilePart part = new FilePart(fileKey, file);
        // end is exclusive and is clamped to the file length in FilePart.length: start 100 and end
        // 300 on a 250-byte file sends bytes 100 to 249, which is 150 bytes.
        part.start = seekStart;
        part.end = seekEnd;
        parts.add(part);
        return sync(url, headers, params, parts, cls);
    }

    /**
     * The bitmap is sent as a JPEG part named fileKey.
     */
    public static <T> T postBitmap_Sync(String url, Map<String, String> headers, Map<String, String> params,
                                        String fileKey, Bitmap bitmap, Class<T> cls) throws InterruptedException, ExecutionException {
        List<FilePart> parts = new ArrayList<FilePart>();
        if (bitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 90, with the whole image held in memory; a null bitmap sends no part at all.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // There is no file, so FilePost names this part fileKey plus .jpg.
            FilePart part = new FilePart(fileKey, null);
            part.bytes = bytes.toByteArray();
            parts.add(part);
        }
        return sync(url, headers, params, parts, cls);
    }

    /**
     * Uploads on a background thread; the listener is called on the main thread. info receives the
     * connection and stream while the upload runs, so a caller can cancel it by closing them.
     */
    public static <T> void postFile_Async(final String url, final Map<String, String> headers,
                                          final Map<String, String> params, final Map<String, File> files,
                                          final FileUploadListener<T> listener, final Class<T> cls,
                                          final UploadEntity info) {
        final List<FilePart> parts = new ArrayList<FilePart>();
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                parts.add(new FilePart(entry.getKey(), entry.getValue()));
            }
        }
        // Progress and results are reported against the first part's path only, or an empty string
        // when there are no files; the map's iteration order decides which file is first.
        final String filePath = parts.isEmpty() ? "" : parts.get(0).file.getAbsolutePath();
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // info is passed so the caller holds the live connection and stream while the
                    // upload runs.
                    String text = new FilePost().post(url, headers, params, parts, info, new Progress() {
                        @Override
                        public void onProgress(final int percent) {
                            // Each change of percentage posts its own main-thread message, and the
                            // listener null check happens at delivery.
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onUploadProgress(filePath, percent);
                                    }
                                }
                            });
                        }
                    });
                    // Parsing happens on the background thread; a null response is still reported
                    // as success.
                    final T response = NetJsonUtils.json2Obj(text, cls);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onUploadSuccess(filePath, response);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, including a non-200 status or a stream closed through info,
                    // reaches onUploadFail with the exception message, which may be null.
                    NetLogUtils.d(TAG, "upload failed: " + e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onUploadFail(filePath, e.getMessage());
                            }
                        }
                    });
                }
                // The Task result is unused; the outcome goes only to the listener.
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    private static <T> T sync(String url, Map<String, String> headers, Map<String, String> params,
                              List<FilePart> parts, Class<T> cls) throws ExecutionException {
        try {
            // Synchronous posts pass no UploadEntity and no progress listener.
            return NetJsonUtils.json2Obj(new FilePost().post(url, headers, params, parts, null, null), cls);
        } catch (Exception e) {
            // Every exception, checked or not, is wrapped here, unlike in get_Sync.
            throw new ExecutionException(e.getMessage(), e);
        }
    }

    private interface Progress {
        void onProgress(int percent);
    }

    private static class FilePart {
        final String key;
        final File file;
        byte[] bytes;
        long start;
        /**
         * end -1 means up to the end of the file; start defaults to 0, and bytes, once set,
         * replace the file as the content.
         */
        long end = -1;

        FilePart(String key, File file) {
            this.key = key;
            this.file = file;
        }

        /**
         * Byte count the part will send; it is used both for the progress total and to bound the
         * read.
         */
        long length() {
            if (bytes != null) {
                return bytes.length;
            }
            // For a 1000-byte file with end -1 and start 200, this gives 800; a start past the end
            // gives 0, never a negative count.
            long to = end < 0 ? file.length() : Math.min(end, file.length());
            return Math.max(0, to - start);
        }
    }

    /**
     * Multipart POST on the SnsHttpPost connection, with file parts added.
     */
    private static class FilePost extends SnsHttpPost {

        /**
         * Bridges to SnsHttpPost's protected helpers so the outer static methods can reach them.
         */
        static String query(String url, Map<String, String> params) throws IOException {
            return appendQuery(url, params);
        }

        void headers(HttpURLConnection conn, Map<String, String> headers) {
            addHeaders(conn, headers);
        }

        String read(HttpURLConnection conn) throws IOException {
            return readStr(conn.getInputStream());
        }

        String post(String url, Map<String, String> headers, Map<String, String> params, List<FilePart> parts,
                    UploadEntity info, Progress progress) throws IOException {
            NetLogUtils.d(TAG, "---post file--- url: " + url);
            HttpURLConnection conn = initConnection(url);
            DataOutputStream outs = null;
            try {
                // Getting the output stream opens the request, so the headers must be added before
                // it.
                addHeaders(conn, headers);
                outs = new DataOutputStream(conn.getOutputStream());
                // Exposed before any body is written, so a caller can close the stream during the
                // upload; cleared again in finally.
                if (info != null) {
                    info.connection = conn;
                    info.dataOutputStream = outs;
                }
                // Form parameters come first, ahead of every file part.
                addParams(outs, params);
                // The total is computed up front so the percentage spans all parts together.
                long total = 0;
                for (FilePart part : parts) {
                    total += part.length();
                }
                long sent = 0;
                // -1 makes the first computed percentage, even 0, get reported.
                int lastPercent = -1;
                byte[] buf = new byte[8192];
                for (FilePart part : parts) {
                    // Byte parts have no file, so their file name comes from the key.
                    String name = part.file != null ? part.file.getName() : part.key + ".jpg";
                    addFileHeader(outs, part.key, name);
                    if (part.bytes != null) {
                        outs.write(part.bytes);
                        // Byte parts are written in one call and raise no progress event, but
                        // their bytes count toward sent, so later file progress starts higher.
                        sent += part.bytes.length;
                    } else {
                        RandomAccessFile in = new RandomAccessFile(part.file, "r");
                        try {
                            in.seek(part.start);
                            long left = part.length();
                            int len;
                            // Reads at most the remaining count, so a range stops at end even in
                            // the middle of a buffer; an early end of file also stops the loop.
                            while (left > 0 && (len = in.read(buf, 0, (int) Math.min(buf.length, left))) != -1) {
                                outs.write(buf, 0, len);
                                left -= len;
                                sent += len;
                                // For example, 3000 of 12000 bytes sent gives 25.
                                int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                                // Only changes are reported, so there is at most one callback per
                                // percentage point.
                                if (progress != null && percent != lastPercent) {
                                    lastPercent = percent;
                                    progress.onProgress(percent);
                                }
                            }
                        } finally {
                            in.close();
                        }
                    }
                    // A line break ends each part's content before the next boundary.
                    outs.writeBytes(END_BYTES);
                }
                // Dashes after the boundary mark it as the last one, ending the body.
                outs.writeBytes(TWO_DASHES_BYTES + BOUNDARY_PREFIX_BYTES + TWO_DASHES_BYTES);
                outs.writeBytes(END_BYTES);
                outs.flush();
                // Anything but 200 throws here, and the callers wrap that exception or report it.
                int responseCode = conn.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP ResponseCode=" + responseCode);
                }
                String text = readStr(conn.getInputStream());
                NetLogUtils.d(TAG, "response: " + text);
                return text;
            } finally {
                // A failure to close is only printed, so it does not hide the request's own result
                // or exception.
                if (outs != null) {
                    try {
                        outs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                conn.disconnect();
                // Cleared after use, so a later cancel through info cannot touch a finished
                // connection.
                if (info != null) {
                    info.connection = null;
                    info.dataOutputStream = null;
                }
            }
        }
    }
}
