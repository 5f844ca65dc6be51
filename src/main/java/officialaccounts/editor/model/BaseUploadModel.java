/*
 * Tracks the upload of one local file for an editor item and mirrors its state on an optional
 * VideoLoadingBar. doUpload starts an upload through the injected IUploadEngine when the path is
 * local and the status is initial or failed. Otherwise it replays the current state (success,
 * remote path, skipped or in progress) onto the data and view. Engine callbacks first update
 * mUploadStatus and mUploadProgress, then post view changes to the UI thread through Task.
 * setUploadEngine must precede doUpload for an upload to start, and bindLoadingView must precede
 * it for the bar to be drawn.
 */
package officialaccounts.editor.model;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;
import com.sohu.sns.lib.bolts.Task;

import java.util.UUID;
import java.util.concurrent.Callable;

import officialaccounts.editor.interfaces.IUploadEngine;
import officialaccounts.editor.util.StyleHelper;

public abstract class BaseUploadModel implements IDataItem {

    private static final String TAG = "Editor_BaseUploadModel";
    /** 上传进度*/
    public transient int mUploadProgress = 0;
    /** 上传状态*/
    public transient int mUploadStatus = IUploadEngine.STATUS_UPLOAD_INITIAL;
    private transient IUploadEngine mUploadEngine;
    /**
     * A fresh random UUID for each upload attempt; cancelUpload hands it back to the engine
     * together with the path.
     */
    private transient String mUploadId;
    private transient VideoLoadingBar mLoadingView;

    /**
     * Set just before engine.upload; isNeedShowLoadingUI measures the 245 ms threshold from it.
     */
    protected transient long mStartUploadTime;

    /**
     * Without an engine, doUpload never starts an upload and cancelUpload does nothing.
     */
    public void setUploadEngine(IUploadEngine uploadEngine) {
        mUploadEngine = uploadEngine;
    }


    /**
     * 返回需要上传的本地文件路径
     *
     * @return 本地路径或URL
     */
    protected abstract String getUploadLocalPath();

    /**
     * Branches are tested in order: start a new upload, replay success, treat a remote path as
     * done, treat SKIP as success, else redraw the stored progress. For example, a local path
     * whose status is SUCCESS is replayed as finished and not uploaded again.
     */
    public void doUpload() {
        if (mUploadEngine != null && isNeedUpload()) {
            LogUtils.d(TAG, "upload file start...");
            mUploadStatus = IUploadEngine.STATUS_UPLOAD_START;
            mUploadId = UUID.randomUUID().toString();
            // Resets the bar to zero-progress loading but hides it; a later progress or failure
            // callback shows it.
            if (mLoadingView != null) {
                mLoadingView.setStatus(VideoLoadingBar.Status.RESET);
                mLoadingView.setStatus(VideoLoadingBar.Status.LOADING);
                mLoadingView.setProgress(0);
                ViewUtils.dismiss(mLoadingView);
            }
            mStartUploadTime = System.currentTimeMillis();
            // Each callback changes the fields at once and routes view work through
            // Task.UI_THREAD_EXECUTOR, so the bar is only touched on the UI thread.
            mUploadEngine.upload(mUploadId, getUploadLocalPath(), new FileUploadListener<FileUploadListener.IUploadResult>() {

                @Override
                public void onUploadSuccess(String filePath, IUploadResult uploadResult) {
                    LogUtils.d(TAG, "onUploadSuccess filePath: " + filePath);
                    updateDataWhenSuccess(uploadResult);
                    // Passing STATUS_UPLOAD_START (1) rules out the currStatus == 0 clause, so the
                    // success state is drawn only if the upload took over 245 ms; a faster upload
                    // leaves the bar hidden as doUpload left it.
                    if (isNeedShowLoadingUI(IUploadEngine.STATUS_UPLOAD_START)) {
                        LogUtils.d(TAG, "more than 245ms, need show loading ui");
                        updateUIOnMainThreadWhenSuccess();
                    }

                }

                @Override
                public void onUploadFail(String filePath, String errorMsg) {
                    updateDataWhenFail();
                    // Failure is drawn regardless of elapsed time.
                    updateUIOnMainThreadWhenFail();
                }

                @Override
                public void onUploadProgress(String filePath, int progress) {
                    updateDataWhenProgress(progress);
                    // Progress 0 always shows the bar; for example, progress 30 reported at 100 ms
                    // is stored but not drawn.
                    if (isNeedShowLoadingUI(progress)) {
                        updateUIOnMainThreadWhenProgress(progress);
                    }
                }
            });
        } else if (mUploadStatus == IUploadEngine.STATUS_UPLOAD_SUCCESS) {
            LogUtils.d(TAG, "upload success");
            updateDataWhenSuccess();
            updateUIOnMainThreadWhenSuccess();
        } else if (!StyleHelper.isLocalUrl(getUploadLocalPath())) {
            //不是本地图片，直接设置为上传成功
            LogUtils.d(TAG, "is not local url do not upload");
            updateDataWhenSuccess();
            updateUIOnMainThreadWhenSuccess();
        } else if (mUploadStatus == IUploadEngine.STATUS_UPLOAD_SKIP) {
            // STATUS_UPLOAD_SKIP is never assigned in this class; when mUploadStatus holds it, the
            // item is shown as uploaded.
            updateDataWhenSuccess();
            updateUIOnMainThreadWhenSuccess();
        } else {
            //上传中
            LogUtils.d(TAG, "uploading progress: " + mUploadProgress);
            // Reached for START or UPLOADING, or for a local path when no engine is set; it sets
            // UPLOADING and redraws mUploadProgress without the 245 ms check.
            updateDataWhenProgress(mUploadProgress);
            updateUIOnMainThreadWhenProgress(mUploadProgress);
        }
    }

    /**
     * Only a local path that is not yet uploaded is cancelled, using the id from the latest
     * doUpload, which is null before any upload starts.
     */
    public void cancelUpload() {
        if (mUploadEngine != null && mUploadStatus != IUploadEngine.STATUS_UPLOAD_SUCCESS) {
            if (StyleHelper.isLocalUrl(getUploadLocalPath())) {
                mUploadEngine.cancelUpload(getUploadLocalPath(), mUploadId);
            }
        }
    }

    /**
     * Only stores the view; its state is drawn on the next doUpload or engine callback.
     */
    public void bindLoadingView(VideoLoadingBar loadingView) {
        mLoadingView = loadingView;
    }

    public void unBindLoadingView() {
        ViewUtils.dismiss(mLoadingView);
        mLoadingView = null;
    }

    /**
     * Sets progress to 100 along with SUCCESS; the overload below receives the engine result and
     * by default ignores it.
     */
    protected void updateDataWhenSuccess() {
        mUploadStatus = IUploadEngine.STATUS_UPLOAD_SUCCESS;
        mUploadProgress = 100;
    }

    protected void updateDataWhenSuccess(FileUploadListener.IUploadResult response) {
        updateDataWhenSuccess();
    }

    /**
     * True once more than 245 ms have passed since mStartUploadTime, or when currStatus is 0;
     * callers pass either a progress value or STATUS_UPLOAD_START.
     */
    private boolean isNeedShowLoadingUI(int currStatus) {
        return ((System.currentTimeMillis() - mStartUploadTime) > 245) || currStatus == 0;
    }

    /**
     * Only INITIAL or FAIL with a local path qualify, so calling doUpload again retries a failed
     * upload but never restarts one that is in flight or finished.
     */
    public boolean isNeedUpload() {
        return StyleHelper.isLocalUrl(getUploadLocalPath())
                && (mUploadStatus == IUploadEngine.STATUS_UPLOAD_INITIAL || mUploadStatus == IUploadEngine.STATUS_UPLOAD_FAIL);
    }


    /**
     * mLoadingView is checked both before posting and inside the task, since unBindLoadingView can
     * clear it before the task runs.
     */
    protected void updateUIOnMainThreadWhenSuccess() {
        if (mLoadingView != null) {
            LogUtils.d(TAG, "loading view is not null");
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (mLoadingView != null) {
                        mLoadingView.setStatus(VideoLoadingBar.Status.RESET);
                        mLoadingView.setStatus(VideoLoadingBar.Status.SUCCESS);
                        ViewUtils.dismiss(mLoadingView);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);

        }
    }

    private void updateDataWhenFail() {
        mUploadStatus = IUploadEngine.STATUS_UPLOAD_FAIL;
    }

    /**
     * Unlike success, failure shows the bar so the FAIL state stays visible.
     */
    private void updateUIOnMainThreadWhenFail() {
        if (mLoadingView != null) {
            LogUtils.d(TAG, "loading view is not null");
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (mLoadingView != null) {
                        ViewUtils.show(mLoadingView);
                        mLoadingView.setStatus(VideoLoadingBar.Status.RESET);
                        mLoadingView.setStatus(VideoLoadingBar.Status.FAIL);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);

        }
    }

    /**
     * Every progress callback sets UPLOADING, even progress 100; only onUploadSuccess sets
     * SUCCESS.
     */
    private void updateDataWhenProgress(int progress) {
        mUploadStatus = IUploadEngine.STATUS_UPLOADING;
        mUploadProgress = progress;
    }

    /**
     * The final parameter lets the posted task draw the value passed in, not whatever
     * mUploadProgress holds when it runs.
     */
    private void updateUIOnMainThreadWhenProgress(final int progress) {
        if (mLoadingView != null) {
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (mLoadingView != null) {
                        mLoadingView.setStatus(VideoLoadingBar.Status.RESET);
                        mLoadingView.setStatus(VideoLoadingBar.Status.LOADING);
                        ViewUtils.show(mLoadingView);
                        mLoadingView.setProgress(progress);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);

        }
    }
}
