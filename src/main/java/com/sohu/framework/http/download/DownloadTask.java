/*
 * Downloads one URL into a temporary file, resuming with an HTTP Range request, then checks the
 * file and renames it to its final path. start() looks for an already-finished file, marks the
 * task started and submits a ProxyRunnable wrapping this task to the given ThreadPoolExecutor or
 * to TaskExecutor. run() then works on a worker thread: it takes the resume offset from the temp
 * file, requests bytes from that offset, checks the response and streams the body in through
 * download(). The volatile mStatus is shared between the worker and callers of pause(), and it
 * decides both the copy loop and the outcome. Results reach the listener on the UI thread through
 * the post* methods, which also update the shared DownloadState.
 */
package com.sohu.framework.http.download;

import android.text.TextUtils;
import android.util.Log;

import com.sohu.framework.async.TaskExecutor;
import com.sohu.framework.encrypt.MD5;
import com.sohu.framework.http.HttpManager;
import com.sohu.framework.http.download.entity.DownloadInfo;
import com.sohu.framework.http.download.entity.DownloadState;
import com.sohu.framework.http.download.entity.ProxyRunnable;
import com.sohu.framework.http.download.listener.DownloadListener;
import com.sohu.framework.utils.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {

    private static final String TAG = DownloadTask.class.getSimpleName();

    /**
     * The buffer and the BufferedInputStream both use this size, so each loop pass writes at most
     * this many bytes and makes one changeProgress call.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Holds the progress, paths and sizes for this task and is rebuilt from DownloadInfo by
     * initDownloadState. The post* methods hand this same object to the listener, so listeners see
     * the object the worker mutates.
     */
    private DownloadState mDownloadState;

    private DownloadListener mListener;
    private ThreadPoolExecutor mExecutor;
    /**
     * Lifecycle: 0 new, 1 set by postOnStart, 2 while streaming, 3 paused, 4 failed, 5 succeeded.
     * It is volatile so the copy loop sees a pause() from another thread on its next chunk.
     */
    private volatile int mStatus;
    /**
     * The wrapper last submitted by start(). pause() removes it from the executor, so a task that
     * is still queued never runs.
     */
    private ProxyRunnable mProxyRunnable;

    public DownloadTask(DownloadInfo downloadInfo, DownloadListener listener) {
        this(downloadInfo, listener, null);
    }


    /**
     * With a null executor, start() and pause() fall back to the static TaskExecutor.
     */
    public DownloadTask(DownloadInfo downloadInfo, DownloadListener listener, ThreadPoolExecutor threadPoolExecutor) {
        this.mListener = listener;
        mStatus = 0;
        mExecutor = threadPoolExecutor;
        initDownloadState(downloadInfo);
    }

    // A task can be started when it is idle (0), paused (3) or failed (4).
    private boolean canStart() {
        return mStatus == 0 || mStatus == 3 || mStatus == 4;
    }

    /**
     * Copies the stream into the file, which run() has already positioned, until end of stream or
     * until mStatus leaves 2. The pause check and the switch to 2 share the lock with pause().
     * This means a pause that lands between the request and the streaming is not overwritten by
     * status 2. In that case both streams are closed and the method returns with mStatus still 3.
     */
    private void download(InputStream inputStream, RandomAccessFile accessFile) throws IOException {
        if (inputStream == null || accessFile == null) {
            return;
        }

        synchronized (this) {
            if (mStatus == 3) {
                DownLoadUtils.closeQuietly(accessFile);
                DownLoadUtils.closeQuietly(inputStream);
                return;
            }
            mStatus = 2;
        }
        mDownloadState.status = 2;

        final byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, BUFFER_SIZE);
        try {
            while (true) {
                int len = bufferedInputStream.read(buffer, 0, BUFFER_SIZE);
                // The check comes after the read, so when a pause arrives the chunk just read is
                // neither written nor counted. The next resume fetches it again, because the
                // offset comes from the file length.
                if (len == -1 || mStatus != 2) {
                    break;
                }
                accessFile.write(buffer, 0, len);
                // changeProgress receives each chunk length, and the Action it is given posts a
                // progress callback to the UI thread.
                DownloadState.changeProgress(mDownloadState, len, new DownloadState.Action() {
                    @Override
                    public void call(DownloadState downloadState) {
                        postLoading(downloadState);
                    }
                });
            }
        } finally {
            // All three are closed even when an IOException escapes, which run() then reports as
            // error 10.
            DownLoadUtils.closeQuietly(accessFile);
            DownLoadUtils.closeQuietly(bufferedInputStream);
            DownLoadUtils.closeQuietly(inputStream);
        }
    }

    private void initDownloadState(DownloadInfo downloadInfo) {
        mDownloadState = new DownloadState(downloadInfo);
    }

    private void postLoading(final DownloadState downloadState) {
        TaskExecutor.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onProgress(downloadState);
                }
            }
        });
    }

    /**
     * Marks the task failed before posting, so start() can retry it, since canStart accepts 4. The
     * listener gets a last progress update and then onError. DownloadManager is told by tag only
     * inside the listener check.
     */
    private void postOnError(final int resultCode) {
        Log.d(TAG, "postOnError() , resultCode:" + resultCode);
        mStatus = 4;
        mDownloadState.speed = 0;
        mDownloadState.status = 4;
        mDownloadState.resultCode = resultCode;

        TaskExecutor.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onProgress(mDownloadState);
                    mListener.onError(mDownloadState);
                    DownloadManager.getInstance().onError(mDownloadState.mDownloadInfo.mTag);
                }
            }
        });
    }

    /**
     * Runs on the worker thread once the temp file holds totalSize bytes. If an expected MD5 is
     * set, the temp file's hash must match; otherwise the file is deleted and error 4 is posted.
     * With no MD5 the check is skipped, and tmpFileCheck then moves the file to its final path.
     */
    private void postOnFinish(final File file) {

        if (!TextUtils.isEmpty(mDownloadState.mDownloadInfo.mMD5)) {
            String md5 = MD5.encodeFile(mDownloadState.tmpPath);
            if (!mDownloadState.mDownloadInfo.mMD5.equals(md5)) {
                FileUtil.delFileOrFolder(mDownloadState.tmpPath);
                postOnError(4);
                return;
            }
        }
        tmpFileCheck(file);
    }

    /**
     * onRemove is sent first and the listener is dropped after it, both on the UI thread, so later
     * callbacks from this task reach no one.
     */
    private void postOnRemove() {
        TaskExecutor.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRemove(mDownloadState);
                }
                DownloadTask.this.unRegister();
            }
        });
    }

    /**
     * Status 1 is set at once on the calling thread, before submission, so a second start() call
     * sees the task as busy and only logs.
     */
    private void postOnStart() {
        mStatus = 1;
        mDownloadState.speed = 0;
        mDownloadState.status = 1;

        TaskExecutor.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStart(mDownloadState);
                }
            }
        });
    }

    /**
     * isCached is true when start() finds the final file already on disk, and false after a fresh
     * rename; it is stored in downloaded. fraction is forced to 1 whatever the byte counts are.
     */
    private void postOnSuccess(final File file, final boolean isCached) {
        mStatus = 5;
        mDownloadState.speed = 0;
        mDownloadState.fraction = 1;
        mDownloadState.status = 5;
        mDownloadState.downloaded = isCached;
        TaskExecutor.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onProgress(mDownloadState);
                    mListener.onSuccess(file, mDownloadState);
                    DownloadManager.getInstance().onSuccess(mDownloadState.mDownloadInfo.mTag);
                }
            }
        });
    }

    /**
     * Used both when pause() catches a task still in status 1 and when run() returns from
     * download() with status 3.
     */
    private void postPause() {
        mStatus = 3;
        mDownloadState.speed = 0;
        mDownloadState.status = 3;

        TaskExecutor.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onProgress(mDownloadState);
                }
            }
        });
    }

    /**
     * Renames the temp file onto filePath. If the rename fails, the partial data is deleted and
     * error 12 is posted, so the next run starts from zero.
     */
    private void tmpFileCheck(File tmpFile) {
        File file = new File(mDownloadState.filePath);
        if (tmpFile.renameTo(file)) {
            postOnSuccess(file, false);
        } else {
            FileUtil.delFileOrFolder(mDownloadState.tmpPath);
            postOnError(12);
        }
    }

    public void extra1(Serializable extra1) {
        mDownloadState.extra1 = extra1;
    }

    public DownloadState getDownloadState() {
        return mDownloadState;
    }

    public DownloadListener getListener() {
        return mListener;
    }

    /**
     * Synchronized with the status switch in download(). A task in status 1 is marked paused and
     * reported at once. A task in status 2 only gets mStatus 3 here; the worker stops at its next
     * chunk and reports through postPause in run(). Any other state is only logged.
     */
    public synchronized void pause() {
        if (mExecutor != null) {
            mExecutor.remove(mProxyRunnable);
        } else {
            TaskExecutor.remove(mProxyRunnable);
        }
        if (mStatus == 1) {
            postPause();
        }
        if (mStatus == 2) {
            mDownloadState.speed = 0;
            mStatus = 3;
        } else {
            Log.w(TAG, "only the task with status downloading can pause, current status is " + mStatus);
        }
    }

    public void priority(int priority) {
        mDownloadState.priority = priority;
    }

    public void register(DownloadListener listener) {
        this.mListener = listener;
    }

    /**
     * Pauses first so the worker stops writing before the temp file may be deleted. The final file
     * at filePath is left alone.
     */
    public void remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile) {
            FileUtil.delFileOrFolder(mDownloadState.tmpPath);
        }
        postOnRemove();
    }

    @Override
    public void run() {
        Log.i(TAG, "run(), tmpPath:"+mDownloadState.tmpPath);
        // The resume offset is the temp file's length, not the stored currentSize, so bytes
        // written before a pause or a crash still count. For example, a 3000-byte temp file gives
        // Range bytes=3000-.
        if (!TextUtils.isEmpty(mDownloadState.tmpPath)) {
            File f = new File(mDownloadState.tmpPath);
            if (f.exists()) {
                Log.i(TAG, "run(), tmpPath:" + mDownloadState.tmpPath + ",exists:" + f.exists());
                mDownloadState.currentSize = f.length();
            }
        }

        long startPosition = mDownloadState.currentSize;
        //出现了未知异常
        if (startPosition < 0) {
            Log.d(TAG, "run() -1 , startPosition:" + startPosition);
            postOnError(1);
            return;
        }
        //缓存文件被人为删除了
        if (startPosition > 0 && !TextUtils.isEmpty(mDownloadState.tmpPath) && !new File(mDownloadState.tmpPath).exists()) {
            postOnError(0);
            return;
        }


        Log.i(TAG, "run(), startPosition:" + startPosition);
        Response response;
        try {
            // cancel any pending request with the same tag before starting a new one
            HttpManager.cancel(mDownloadState.mDownloadInfo.mTag);
            // The Range header is always sent, as bytes=0- on a fresh start.
            response = HttpManager.download(mDownloadState.mDownloadInfo.mUrl).headers("Range", "bytes=" + startPosition + "-").tag(mDownloadState.mDownloadInfo.mTag).execute();
        } catch (SocketTimeoutException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            postOnError(9);
            return;
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            postOnError(8);
            return;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            postOnError(2);
            return;
        }

        int code = response.code();
        // Error codes other than 416 are rejected here. Other codes, including 416 and 206, go on
        // to the body handling.
        if (code >= 400 && code != 416) {
            response.close();
            postOnError(5);
            return;
        }
        // A 200 reply to a range request carries the whole file, so the download starts over.
        if (code == 200 && startPosition > 0) {
            // totalSize is cleared so the block below recomputes it from the full body length.
            startPosition = 0;
            mDownloadState.totalSize = 0;
        }


        ResponseBody body = response.body();
        if (body == null) {
            postOnError(6);
            return;
        }
        // totalSize is computed only when it is zero, from body length plus offset. A 416 counts
        // as zero bytes remaining, so with offset 5000 totalSize becomes 5000 and the
        // complete-file branch below can finish the task. If OkHttp reports an unknown length of
        // -1, totalSize ends one below the offset, and the offset > totalSize check rejects it.
        if (mDownloadState.totalSize == 0) {
            long contentLength;
            if (code == 416) {
                contentLength = 0;
            } else {
                contentLength = body.contentLength();
            }
            mDownloadState.totalSize = contentLength + startPosition;
            Log.d(TAG, "run(), check totalSize, startPosition:" + startPosition + ",bodyLength:" + contentLength + ",totalSize:" + mDownloadState.totalSize + ", content-range:" + response.header("Content-Range") + ",status:" + mStatus);
        }
        // Without a configured name, one is taken from the response and URL, and filePath is
        // rebuilt from it. tmpPath is not changed here.
        if (TextUtils.isEmpty(mDownloadState.mDownloadInfo.mFileName)) {
            mDownloadState.mDownloadInfo.mFileName = DownLoadUtils.getNetFileName(response, mDownloadState.mDownloadInfo.mUrl);
            mDownloadState.filePath = new File(mDownloadState.mDownloadInfo.mFolder, mDownloadState.mDownloadInfo.mFileName).getAbsolutePath();
        }

        if (!FileUtil.createFolder(mDownloadState.mDownloadInfo.mFolder)) {
            body.close();
            postOnError(3);
            return;
        }
        Log.i(TAG, "run(),create filename");

        File file = new File(mDownloadState.tmpPath);
        if (startPosition > 0 && !file.exists()) {
            body.close();
            Log.d(TAG, "run() -2 , startPosition:" + startPosition);
            postOnError(1);
            return;
        }
        if (startPosition > mDownloadState.totalSize) {
            body.close();
            Log.d(TAG, "run() -3 , startPosition:" + startPosition);
            postOnError(1);
            return;
        }
        // A fresh start, including one where a 200 reply reset the offset, deletes any stale temp
        // file so the write begins on an empty file.
        if (startPosition == 0 && file.exists()) {
            FileUtil.delFileOrFolder(file);
        }
        // An offset equal to the total means nothing is left to fetch. The task finishes only if
        // the temp file holds exactly that many bytes.
        if (startPosition == mDownloadState.totalSize && startPosition > 0) {
            body.close();
            if (file.exists() && startPosition == file.length()) {
                postOnFinish(file);
            } else {
                Log.d(TAG, "run() -4 , startPosition:" + startPosition);
                postOnError(1);
            }
            return;
        }

        // 设置续传的数据
        RandomAccessFile accessFile;
        try {
            // "rw" mode keeps the existing bytes, and seek places new writes after them.
            accessFile = new RandomAccessFile(file, "rw");
            accessFile.seek(startPosition);
            mDownloadState.currentSize = startPosition;
        } catch (Exception e) {
            e.printStackTrace();
            body.close();
            Log.d(TAG, "run() -5 , startPosition:" + startPosition);
            postOnError(11);
            return;
        }
        //开始下载
        try {
            Log.d(TAG, "run() -download , startPosition:" + startPosition + ", totalSize:" + mDownloadState.totalSize  + ",downloadState:"+ mDownloadState);
            download(body.byteStream(), accessFile);
        } catch (Exception e) {
            postOnError(10);
            return;
        }

        // After download(), 3 means pause() stopped the streaming and 2 means end of stream. At
        // end of stream the file length must equal totalSize before verification; any other status
        // posts error 2.
        if (mStatus == 3) {
            postPause();
        } else if (mStatus == 2) {
            long totalLength = file.length();
            if (totalLength == mDownloadState.totalSize) {
                postOnFinish(file);
            } else {
                Log.d(TAG, "run() -5 , startPosition:" + startPosition + ", totalSize:" + mDownloadState.totalSize + ",downloadState:" + mDownloadState);
                postOnError(1);
            }
        } else {
            postOnError(2);
        }
    }

    /**
     * Ignored while the task is started or streaming, or after success, so a running worker never
     * has its state object replaced.
     */
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        if (canStart()) {
            initDownloadState(downloadInfo);
        }
    }

    public void start() {
        // An existing final file ends at once in a cached success, without any network request.
        if (!TextUtils.isEmpty(mDownloadState.filePath)) {
            File f = new File(mDownloadState.filePath);
            if (f.exists()) {
                postOnSuccess(f, true);
                return;
            }
        }
        boolean isContinue = canStart();
        int status = mStatus;
        if (isContinue) {
            Log.d(TAG, "DownloadTask, start(), mStatus:" + status + ",downloadState:" + mDownloadState);
            postOnStart();
            mProxyRunnable = new ProxyRunnable(mDownloadState.priority, this);
            if (mExecutor != null) {
                mExecutor.execute(mProxyRunnable);
            } else {
                TaskExecutor.execute(mProxyRunnable);
            }
            Log.i(TAG, "start()");
        } else {
            DownloadState state = mDownloadState;
            // After an earlier success, a full-size temp file is checked and renamed again;
            // otherwise error 7 is posted.
            if (status == 5) {
                if (!TextUtils.isEmpty(state.tmpPath)) {
                    File f = new File(mDownloadState.tmpPath);
                    if (f.exists()) {
                        if (f.length() == mDownloadState.totalSize) {
                            postOnFinish(f);
                            return;
                        }
                    }
                }
                postOnError(7);
            } else {
                Log.d(TAG, "the task with tag " + state.mDownloadInfo.mTag + " is already in the download queue, current task status is " + mStatus);
            }
        }
    }

    /**
     * Also called by postOnRemove. Callbacks still queued check mListener and skip the listener
     * once it is null.
     */
    public void unRegister() {
        mListener = null;
    }
}
