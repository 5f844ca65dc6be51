/*
 * Uploads videos by first transcoding each one to a local file and then uploading that file with
 * file type "2". Only one transcode runs at a time: upload starts one when mIsTranscodeing is
 * false and otherwise queues the request in mTranscodeList. Each transcode outcome, and a failed
 * native library download, calls nextTranscode. That clears the flag on the UI thread and replays
 * the oldest queued request through upload. cancelUpload either drops a queued request or cancels
 * the running transcode, then cancels any HTTP upload under the same id.
 */
package officialaccounts.editor.engine;

import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.VideoUtil;
import com.sohu.kan.controllers.videorecoder.util.VideoFileUtil;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPVideo;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.uploadsdk.SUTranscoder;
import com.valsaro.api.SohuPlayerLibManager;
import com.valsaro.player.solib.DownloadSoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoUploadEngine extends AbstractUploadEngine {
    private static final String TAG = TAG_PREFIX + VideoUploadEngine.class.getSimpleName();

    /**
     * FIFO queue of requests waiting for the transcoder; nextTranscode takes from index 0.
     */
    private List< TranscodeModel > mTranscodeList = new ArrayList<>();
    /**
     * Volatile because it is set in upload and cleared either in a task on the UI thread executor
     * or in cancelUpload.
     */
    private volatile boolean mIsTranscodeing = false;
    /**
     * Id of the most recently started transcode; it is not cleared when that transcode ends.
     */
    private String mCurTranscodeId;

    @Override
    public synchronized void upload(final String id, final String filePath, final FileUploadListener
            listener) {
        LogUtils.d(TAG, "upload transcodeing: " + mIsTranscodeing);
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.d(TAG, "filePath is null");
            listener.onUploadFail(filePath, "filePath is null");
            return;
        }
        if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
            LogUtils.d(TAG, "no network");
            listener.onUploadFail(filePath, "no network");
            return;
        }
        // A queued request gets progress 0 at once. Its empty-path and network checks run again
        // when nextTranscode replays it.
        if (mIsTranscodeing) {
            TranscodeModel model = new TranscodeModel();
            model.id = id;
            model.filePath = filePath;
            model.listener = listener;
            mTranscodeList.add(model);
            if (listener != null) {
                listener.onUploadProgress(filePath, 0);
            }
        } else {
            mIsTranscodeing = true;
            // The transcode output goes to this recorded-video file, and that file, not filePath,
            // is what gets uploaded later.
            File recoderVideoFile = VideoFileUtil.getRecordedVideoFile();
            transcodeVideo(id, filePath, recoderVideoFile.toString(), listener);
        }
    }

    @Override
    public void cancelUpload(String filePath, String id) {
        // An id other than the running transcode's is only removed from the queue.
        // TranscodeModel.equals compares ids, so a bare model holding just the id matches the
        // queued entry.
        if (TextUtils.isEmpty(mCurTranscodeId) || !mCurTranscodeId.equals(id)) {
            if (mTranscodeList.size() > 0) {
                TranscodeModel temp = new TranscodeModel();
                temp.id = id;
                mTranscodeList.remove(temp);
            }
        } else {
            try {
                // If this call throws, the flag is cleared here, so the next upload call starts a
                // transcode instead of queuing.
                SUTranscoder.getInstance().cancelTranscode();
            } catch (Exception e) {
                mIsTranscodeing = false;
                e.printStackTrace();
            }
        }
        // Runs in every case, cancelling any HTTP upload that doUpload has already registered
        // under this id.
        super.cancelUpload(filePath, id);
    }

    private void transcodeVideo(String id, final String videoPath, final String descVideoPath,
                                final FileUploadListener listener) {
        mCurTranscodeId = id;
        if (SohuPlayerLibManager.isNeedDownLoadSo()) { //| 下载SO
            // When the native library must be fetched first, the transcode waits for the download,
            // and sizing and transcoding then run from the completion callback.
            DownloadSoManager.getInstance().startDownloadSo(new DownloadSoManager.DownloadSoListener() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadProgress(final int progress, final int total) {
                }

                @Override
                public void onDownloadCompleted() {
                    int[] videoWH = VideoUtil.getCropVideoWH(videoPath);
                    LogUtils.d(TAG, "videoWH: " + videoWH);
                    cropAndTranscode(videoPath, videoWH, descVideoPath, listener);
                }

                @Override
                public void onDownloadFailed() {
                    LogUtils.d(TAG, "onDownloadFailed");
                    // A failed download frees the transcoder slot before failing this request, so
                    // queued requests still get their turn.
                    nextTranscode();
                    listener.onUploadFail(videoPath, "download so failed");
                    SnsMPVideo.downloadSoFailed(SnsMPAgent.getCallerStackTraceElement());
                }
            });
        } else {
            int[] videoWH = VideoUtil.getCropVideoWH(videoPath);
            LogUtils.d(TAG, "videoWH: " + videoWH);
            cropAndTranscode(videoPath, videoWH, descVideoPath, listener);
        }
    }

    private void cropAndTranscode(final String originVideoPath, int[] videoWH, final String descVideoPath,
                                  final FileUploadListener listener) {
        // The scale is set only for a two-element array with both sides positive. For example,
        // [720, 1280] sets 720 by 1280, while null or [0, 1280] skips setScale.
        if (videoWH != null && videoWH.length == 2 && videoWH[0] > 0 && videoWH[1] > 0) {
            LogUtils.d(TAG, "videoWH[0]: " + videoWH[0]);
            LogUtils.d(TAG, "videoWH[1]: " + videoWH[1]);
            SUTranscoder.getInstance().setScale(videoWH[0], videoWH[1]);
        }
        SUTranscoder.getInstance().transcodeVideo(originVideoPath, descVideoPath, new SUTranscoder
                .TranscodeListener() {
            @Override
            public void onTranscodeProgress(double progress) {
                // Given progress as a fraction, 0.5 is reported as 25, so transcoding fills 0 to
                // 50 of the listener's scale.
                LogUtils.d(TAG, "onTranscodeProgress: " + progress);
                // * 转码占总进度的前50%
                listener.onUploadProgress(originVideoPath, (int) (progress * 50));
            }

            @Override
            public void onTranscodeCompleted() {
                LogUtils.d(TAG, "onTranscodeCompleted");
                // The queue advances before the upload starts, so the next queued transcode can
                // begin while this file uploads.
                nextTranscode();
                try {
                    // Uploads the transcoded file, but failures reported to the listener still
                    // name the original path.
                    doUpload(mCurTranscodeId, descVideoPath, "2", listener, ApiBeans.ArticleImageUploadBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onUploadFail(originVideoPath, "upload video failed");
                }
            }

            @Override
            public void onTranscodeCanceled() {
                LogUtils.d(TAG, "onTranscodeCanceled");
                // A cancel reports nothing to the listener; it only frees the slot for the next
                // queued request.
                nextTranscode();
            }

            @Override
            public void onTranscodeFailed(int errorCode) {
                LogUtils.d(TAG, "onTranscodeFailed");
                nextTranscode();
                listener.onUploadFail(originVideoPath, "transcode video failed");
            }
        });
    }

    private void nextTranscode() {
        LogUtils.d(TAG, "nextTranscode");
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Clearing the flag before calling upload lets the replayed request start its
                // transcode instead of being queued again.
                mIsTranscodeing = false;
                if (mTranscodeList.size() > 0) {
                    // If a replayed request fails its path or network check, it is reported as
                    // failed. The rest of the queue then waits until a new upload starts a
                    // transcode whose outcome calls nextTranscode again.
                    TranscodeModel model = mTranscodeList.get(0);
                    mTranscodeList.remove(0);
                    if (model != null) {
                        upload(model.id, model.filePath, model.listener);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Queued upload request. Equality and hash use id alone when it is non-null and fall back to
     * identity otherwise.
     */
    private static class TranscodeModel {
        public String id;
        public String filePath;
        public FileUploadListener listener;

        @Override
        public boolean equals(Object obj) {
            if (id != null && obj != null && obj instanceof TranscodeModel) {
                TranscodeModel model = (TranscodeModel) obj;
                return id.equals(model.id);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            if (id != null) {
                return id.hashCode();
            }
            return super.hashCode();
        }
    }
}
