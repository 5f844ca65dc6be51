/*
 * Downloads one URL into a destination file and reports to an optional IDownloadNotifier. resume
 * runs runTask on the caller's thread or on the DownloadExecutor pool, and mRunning lets only one
 * run at a time start through it. stop and cancel only set volatile flags, which the copy loop
 * checks between reads. A resumed run asks for the bytes after the current file length, writes the
 * expected total to the .cfg file beside the file, and deletes the .cfg when the download
 * completes. cancel deletes both files: at once if the task is idle, otherwise when the running
 * copy ends.
 */
package com.sohu.news.ads.sdk.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file to its destination path. A resumable task continues a partial file with a
 * Range request; the expected length is kept beside it in "&lt;path&gt;.cfg".
 */
public class DownloadTask {
    private static final int BUFFER = 16 * 1024;
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    private final DownloadExecutor mExecutor;
    private final URL mUrl;
    private final String mDestPath;
    private final IDownloadNotifier mNotifier;
    /**
     * These flags are volatile because stop and cancel are called from other threads while the
     * copy loop reads them.
     */
    private volatile boolean mStopped;
    private volatile boolean mCancelled;
    private volatile boolean mRunning;

    public DownloadTask(DownloadExecutor executor, URL url, String destPath, IDownloadNotifier notifier) {
        mExecutor = executor;
        mUrl = url;
        mDestPath = destPath;
        mNotifier = notifier;
    }

    public IDownloadNotifier getDownloadStateChangeNotifier() {
        return mNotifier;
    }

    /** Stops the transfer and keeps the partial file for a later resume. */
    public void stop() {
        mStopped = true;
    }

    /** Stops the transfer and deletes the partial file. */
    public void cancel() {
        mCancelled = true;
        mStopped = true;
        // When the task is idle the files are deleted now; otherwise runTask deletes them once its
        // loop sees the flag.
        if (!mRunning) {
            deleteFiles();
        }
    }

    /** Continues a stopped task, on the caller's thread or on the pool. */
    public void resume(boolean inBackground) {
        // The check and the set happen together under the lock, so two concurrent resume calls
        // cannot both start a run.
        synchronized (this) {
            if (mRunning) {
                return;
            }
            mRunning = true;
        }
        // The flags are cleared only after the run is claimed, so an earlier stop or cancel does
        // not end the new run at once.
        mStopped = false;
        mCancelled = false;
        if (inBackground && mExecutor != null) {
            try {
                mExecutor.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        runTask(true, true);
                    }
                });
            } catch (RuntimeException e) {
                // If the pool rejects the task, the run is released so that a later resume can try
                // again; the exception still reaches the caller.
                mRunning = false;
                throw e;
            }
        } else {
            runTask(true, true);
        }
    }

    /**
     * useResumable keeps an existing file and continues from its length; false deletes the file
     * first. needProgress gates the progress reports sent at most once a second. Any failure goes
     * to onError, unless the task was cancelled, in which case the files are deleted instead.
     */
    public void runTask(boolean useResumable, boolean needProgress) {
        mRunning = true;
        long downloaded = 0;
        long startTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            File dest = new File(mDestPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!useResumable && dest.exists()) {
                dest.delete();
            }
            // Example: a 40000-byte partial file gives downloaded = 40000 and the header
            // "bytes=40000-".
            downloaded = useResumable && dest.exists() ? dest.length() : 0;
            notifyPrepare();
            conn = (HttpURLConnection) mUrl.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (mExecutor != null && mExecutor.getUserAgent() != null) {
                conn.setRequestProperty("User-Agent", mExecutor.getUserAgent());
            }
            if (downloaded > 0) {
                conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + mUrl);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 reply carries the whole file, so writing restarts at offset 0, and
                // setLength below cuts off the old partial data.
                downloaded = 0; // server ignored the range: start again
            }
            String name = mUrl.getPath();
            name = name.substring(name.lastIndexOf('/') + 1);
            if (mNotifier != null && name.length() > 0) {
                mNotifier.onFileNameReturned(name);
            }
            long length = conn.getContentLength();
            // Content-Length counts only the bytes being sent, so the bytes already on disk are
            // added: 60000 sent after 40000 kept gives 100000. An unknown length gives -1, which
            // is also what the .cfg file receives.
            long total = length >= 0 ? length + downloaded : -1;
            writeCfg(total);
            if (mNotifier != null) {
                mNotifier.onReceiveFileLength(downloaded, total);
            }
            InputStream in = conn.getInputStream();
            RandomAccessFile out = new RandomAccessFile(dest, "rw");
            try {
                // Truncates the file to the resume point before writing, so no stale bytes remain
                // beyond it.
                out.setLength(downloaded);
                out.seek(downloaded);
                byte[] buf = new byte[BUFFER];
                long lastReport = System.currentTimeMillis();
                long bytesSinceReport = 0;
                int n;
                // The stop flag is checked before each read, so a stop takes effect after at most
                // one more buffer; a read that blocks can wait up to TIMEOUT.
                while (!mStopped && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    downloaded += n;
                    bytesSinceReport += n;
                    long now = System.currentTimeMillis();
                    if (needProgress && mNotifier != null && now - lastReport >= 1000) {
                        // Bytes per second since the last report: 48000 bytes over 1200 ms gives
                        // 40000. Math.max keeps the divisor at 1 or more.
                        int speed = (int) (bytesSinceReport * 1000 / Math.max(1, now - lastReport));
                        mNotifier.onProgressUpdate(downloaded, total, speed);
                        lastReport = now;
                        bytesSinceReport = 0;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancel during the copy deletes the partial file and the .cfg and reports nothing
            // to the notifier.
            if (mCancelled) {
                deleteFiles();
                return;
            }
            // A stop keeps both files for a later resume and reports nothing.
            if (mStopped) {
                return;
            }
            // The .cfg is removed only here, so it stays beside a stopped or failed download.
            new File(mDestPath + ".cfg").delete();
            if (mNotifier != null) {
                int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
                // When the length was unknown, the bytes received are reported as the total. The
                // elapsed time is in whole seconds, rounded down.
                mNotifier.onComplete(downloaded, total < 0 ? downloaded : total, seconds);
            }
        } catch (Throwable e) {
            // Catching Throwable means errors end here too. For a cancelled task they lead to
            // deleting the files rather than to onError.
            if (mCancelled) {
                deleteFiles();
            } else if (mNotifier != null) {
                mNotifier.onError(downloaded, e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // mRunning is cleared last, so resume can start another run only after the connection
            // is closed.
            mRunning = false;
        }
    }

    private void notifyPrepare() {
        if (mNotifier != null) {
            mNotifier.onPrepare();
        }
    }

    /**
     * Writes the total as decimal UTF-8 text, with -1 meaning unknown.
     */
    private void writeCfg(long total) {
        try {
            FileOutputStream cfg = new FileOutputStream(mDestPath + ".cfg");
            try {
                cfg.write(String.valueOf(total).getBytes("UTF-8"));
            } finally {
                cfg.close();
            }
        } catch (IOException ignored) {
            // the cfg only helps a later resume
        }
    }

    private void deleteFiles() {
        new File(mDestPath).delete();
        new File(mDestPath + ".cfg").delete();
    }
}
