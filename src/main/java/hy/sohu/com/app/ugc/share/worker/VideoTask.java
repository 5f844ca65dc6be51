/*
 * Runs one video feed publish as a chain of stages: make a first-frame thumbnail, transcode if
 * needed, upload the cover image, get a video id from the SUUpload SDK, upload the file, then
 * publish the feed. Each stage starts the next from its completion callback. Every failure ends in
 * handlePublishFailure, and a good publish ends in handlePublishSuccess. Progress on the shared
 * request only rises through fixed steps and is posted as a FeedUpdateEvent.
 * LocalVideoDataManagerImpl persists the request, so a resumed task skips stages whose results
 * (cover imageId, vid, isUploadSuccess) are already saved.
 */
package hy.sohu.com.app.ugc.share.worker;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sohu.uploadsdk.SUUpload;
import com.sohu.uploadsdk.commontool.DeviceUtils;
import com.sohu.uploadsdk.model.SUCreateInfoInput;
import com.sohu.uploadsdk.model.SUCreateInfoOutput;
import com.sohu.uploadsdk.model.SUUploadInfoInput;
import com.sohu.uploadsdk.model.SUUploadReport;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;
import hy.sohu.com.app.ugc.share.bean.SUUploadReportInfoBean;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;
import hy.sohu.com.app.ugc.share.bean.UploadVideoInfoBean;
import hy.sohu.com.app.ugc.share.bean.VideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VideoReportData;
import hy.sohu.com.app.ugc.share.cache.LocalVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.app.ugc.share.util.DecorationUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BooleanCallback;
import unnamed.CollectionUtils2;
import unnamed.DeviceInfo4;
import unnamed.FailedFeedHelper;
import unnamed.FeedConvertEvent;
import unnamed.FeedPublisher;
import unnamed.FeedUpdateEvent;
import unnamed.GsonUtils;
import unnamed.BitmapUtil;
import unnamed.Logger2;
import unnamed.MediaUtils;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ResultCallback;
import unnamed.RxBus;
import unnamed.SessionManager;
import unnamed.SpUtilMigrations;
import unnamed.StatEvent;
import unnamed.StringUtil2;
import unnamed.TimeUtils;
import unnamed.UserManager2;

/**
 * A Runnable so that submitTask can hand it to FailedFeedHelper. run() does only the synchronous
 * setup. Every later stage continues from SDK, upload, transcoder or handler callbacks, so the
 * pipeline goes on after run() returns and these callbacks keep using this object's fields.
 */
public class VideoTask implements Runnable {

    private static final String TAG = "VideoTask";
    /**
     * Used to move SDK calls, the cover upload of an already transcoded video and the transcode
     * watchdog onto the main thread. onTranscodeFailed clears every callback and message queued on
     * it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns false and does nothing when the request has no source path or its localId is already
     * pending. A second submit of a request that is still running is therefore dropped. The
     * pending mark and the decoration found from the content and @-list are both set before the
     * task is handed to the executor.
     */
    public static boolean submitTask(VideoFeedRequest request) {
        if (!isValidRequest(request)) {
            return false;
        }
        if (LocalVideoDataManagerImpl.getInstance4().isPending(request.localId)) {
            return false;
        }
        LocalVideoDataManagerImpl.getInstance4().addPendingId(request.localId);
        request.decoration = DecorationUtil.INSTANCE.findDecoration(request.content,
                request.atList);
        FailedFeedHelper.execute(new VideoTask(request));
        return true;
    }

    /**
     * Only a null request or an empty source path is rejected. Other fields, such as imageFiles,
     * are not checked here even though run() reads the first image entry.
     */
    public static boolean isValidRequest(VideoFeedRequest request) {
        return request != null && !TextUtils.isEmpty(request.localSrcVideoPath);
    }

    /**
     * Diagnostic trail for this task. Each failure point appends a line and logs the whole text so
     * far as a Throwable, so a later error also carries the history of earlier stages.
     */
    private StringBuilder log = new StringBuilder();

    public VideoFeedRequest request = null;

    /**
     * Last byte counts from the upload progress callback. uploadVideo resets them to 0 before each
     * upload, and postFeed includes them in its statistics event. They stay 0 when the file was
     * already uploaded and that stage is skipped.
     */
    private long uploadedSize = 0;
    private long totalSize = 0;

    public VideoTask(VideoFeedRequest request) {
        this.request = request;
    }

    /**
     * Sends one publish statistics event. Circle name and id are joined with an underscore only
     * when circle_id is non-empty. The location source prefers the map caption and falls back to
     * the city when the caption is empty. feedId goes into the image-url slot and is empty for
     * failures and for the pre-publish report in postFeed.
     */
    public static void reportPublishEvent(VideoFeedRequest displayable, String feedId,
            String activityInfo)  {
        StatEvent statEvent = new StatEvent();
        statEvent.setSourceId(304);
        statEvent.setActivityInfo(activityInfo);
        statEvent.setImageUrl(feedId);
        statEvent.setPageNum(1);
        statEvent.setPageSize(2);
        statEvent.setPageIndex(2);
        if (!TextUtils.isEmpty(displayable.circle_id)) {
            statEvent.setMessage(displayable.circle_name + "_" + displayable.circle_id);
        }
        if (displayable.mMapDataBean != null) {
            statEvent.setSource(
                    !TextUtils.isEmpty(displayable.mMapDataBean.caption) ? displayable.mMapDataBean.caption :
                            displayable.mMapDataBean.city);
        }
        ReportManager.getInstance().report(statEvent);
    }

    /**
     * The manager's enabled flag works as an in-flight marker. It is set before the report call
     * and cleared in every completion branch, so a call made while a batch is outstanding returns
     * at once. All stored records are marked sending and sent as one batch. A parsed status of 1
     * deletes the sent records. Any other status, unparsable JSON or an empty reply resets them to
     * unsent so the next call sends them again.
     */
    public static void reportUnsentRecords() {

        if (LocalVideoDataManagerImpl.getInstance4().isEnabled()) {
            return;
        }
        Looper.getMainLooper().getThread();
        Thread.currentThread();

        SUUpload suUpload = new SUUpload();
        if (!CollectionUtils2.isEmpty(
                LocalVideoDataManagerImpl.getInstance4().getReportInfos())) {

            List<SUUploadReport> mSUUploadReportInfo = new ArrayList<>();

            for (int i = 0; i < LocalVideoDataManagerImpl.getInstance4().getReportInfos().size(); i++) {
                mSUUploadReportInfo.add(
                        LocalVideoDataManagerImpl.getInstance4().getReportInfos().get(i).getSUUploadReport());
                LocalVideoDataManagerImpl.getInstance4().getReportInfos().get(i).setIsSending(true);
            }

            if (mSUUploadReportInfo.size() > 0) {
                LocalVideoDataManagerImpl.getInstance4().setEnabled(true);

                suUpload.report(mSUUploadReportInfo, "302", UserManager2.getInstance().getPassportIdFromStore(),
                        UserManager2.getInstance().getUserId(), SessionManager.getInstance().getGid(),
                        new SUUpload.ReportListener() {
                            @Override
                            public void onReportComplete(String result) {
                                // Whatever the reply, the in-flight flag is cleared first, so a
                                // failed report never blocks later calls.
                                if (!TextUtils.isEmpty(result)) {
                                    UploadVideoInfoBean uploadVideoInfoBean = GsonUtils.fromJsonClass(result,
                                            UploadVideoInfoBean.class);

                                    if (uploadVideoInfoBean != null && uploadVideoInfoBean.status == 1) {
                                        LocalVideoDataManagerImpl.getInstance4().setEnabled(false);
                                        LocalVideoDataManagerImpl.getInstance4().deleteSendingReports();
                                    } else {
                                        LocalVideoDataManagerImpl.getInstance4().setEnabled(false);
                                        LocalVideoDataManagerImpl.getInstance4().resetSendingState();
                                    }
                                } else {
                                    LocalVideoDataManagerImpl.getInstance4().setEnabled(false);
                                    LocalVideoDataManagerImpl.getInstance4().resetSendingState();
                                }
                            }
                        });
            } else {
                LocalVideoDataManagerImpl.getInstance4().setEnabled(false);
            }
        }
    }

    /**
     * Main-thread target posted by uploadVideoSafe.
     */
    private void uploadVideoPosted(VideoFeedRequest videoFeedRequest) {
        uploadVideo(videoFeedRequest);
    }

    /**
     * Main-thread target for a type 3 video whose transcoded file already exists. The cover is
     * taken from that file with a forced size read.
     */
    private void uploadTranscodedCover() {
        uploadCover(request.transcodeVideoPath);
    }

    /**
     * Start time falls back to 0 when the path has no timeline, but the error log below also needs
     * a timeline, so a missing one only skips that log. The timeline is not removed here, unlike
     * on success. A retry therefore keeps the first start time in recordStartTime. Example: start
     * 10:00:00, failure 10:02:30 gives 150000 ms, which is at least 120000, so the full timeline
     * is logged.
     */
    private void handlePublishFailure(VideoFeedRequest videoFeedRequest, int errorCode,
            String errorMessage) {
        long startTime;
        if (StaticMemory.getVideoReportMap()
                .get(videoFeedRequest.localSrcVideoPath) == null) {
            startTime = 0;
        } else {
            startTime = StaticMemory.getVideoReportMap().get(videoFeedRequest.localSrcVideoPath).getStartTime();
        }

        long currentTime = TimeUtils.getServerTimeMillis();
        StaticMemory.appendReportContent(videoFeedRequest.localSrcVideoPath,
                "视频发布失败时间 ： " + TimeUtils.formatMonthDayTimeSeconds(currentTime) + ",errorCode = " + errorCode + ",errorText = " + errorMessage);


        if (StaticMemory.getVideoReportMap().get(videoFeedRequest.localSrcVideoPath) != null
                && currentTime - startTime >= 2 * 60 * 1000) {
            String reportContent = StaticMemory.getVideoReportMap().get(videoFeedRequest.localSrcVideoPath)
                    .getContent();
            Logger2.e(new Throwable("zf----" + videoFeedRequest.localSrcVideoPath +": \n" + reportContent));
        }
        Logger2.d("kami", "video publish faill error = " + errorMessage);
        // Removing the pending id lets submitTask accept this localId again. Dropping the report
        // info stops reportUnsentRecords from sending metadata for a failed upload. Progress -1 is
        // set directly, bypassing setProgress, which only allows increases.
        videoFeedRequest.isSending = false;

        LocalVideoDataManagerImpl.getInstance4().removePendingId(videoFeedRequest.localId);
        LocalVideoDataManagerImpl.getInstance4().removeReportInfo(videoFeedRequest.localId);
        videoFeedRequest.uploadProgress = -1;

        FeedUpdateEvent displayContentEvent = new FeedUpdateEvent(videoFeedRequest);

        // When ResponseHandler treats the code as special, the event marks the feed as removed and
        // the saved request is deleted on the io executor, so it is not offered for a resend. For
        // other codes the saved request stays. A null message becomes an empty string, so
        // listeners never see null.
        displayContentEvent.removed = ResponseHandler.isSpecialErrorCode(errorCode);
        if (errorMessage != null) {
            displayContentEvent.message = errorMessage;
        } else {
            displayContentEvent.message = "";
        }
        displayContentEvent.errorCode = errorCode;
        if (displayContentEvent.removed) {
            HyApp.getAppExecutors().ioExecutor().execute(() -> LocalVideoDataManagerImpl.getInstance4().removeByKey(videoFeedRequest.localId));
        }
        RxBus.getInstance().post(displayContentEvent);
        String statEventReprotContent = BaseShareActivity.getContentString(
                videoFeedRequest.biContent,
                "0", null,
                errorMessage);
        reportPublishEvent(videoFeedRequest, "", statEventReprotContent);
    }

    /**
     * Reads the timeline's start time without a null check; run() creates that timeline through
     * recordStartTime before any stage. After the two-minute check it deletes the timeline, the
     * pending id, the report info and the saved request, so nothing is left to resume. The event
     * carries the new feed id, status, @-list and anchor indices from the response.
     */
    private void handlePublishSuccess(VideoFeedRequest videoFeedRequest,
            PublishFeedResponseBean publishFeedResponseBean) {

        long startTime = StaticMemory.getVideoReportMap().get(videoFeedRequest.localSrcVideoPath).getStartTime();
        long currentTime = TimeUtils.getServerTimeMillis();
        StaticMemory.appendReportContent(videoFeedRequest.localSrcVideoPath,
                "视频发布成功时间 ： " + TimeUtils.formatMonthDayTimeSeconds(currentTime));

        if (currentTime - startTime >= 2 * 60 * 1000) {
            String reportContent = StaticMemory.getVideoReportMap().get(videoFeedRequest.localSrcVideoPath)
                    .getContent();
            Logger2.e(new Throwable("zf----" + videoFeedRequest.localSrcVideoPath +": \n" + reportContent));
        }
        StaticMemory.removeVideoReport(videoFeedRequest.localSrcVideoPath);


        videoFeedRequest.isSending = false;
        LocalVideoDataManagerImpl.getInstance4().removePendingId(videoFeedRequest.localId);
        LocalVideoDataManagerImpl.getInstance4().removeReportInfo(videoFeedRequest.localId);
        LocalVideoDataManagerImpl.getInstance4().removeByKey(videoFeedRequest.localId);
        videoFeedRequest.uploadProgress = 100;
        RxBus.getInstance().post(
                new FeedUpdateEvent(videoFeedRequest, publishFeedResponseBean.newFeedId,
                        publishFeedResponseBean.feedStatus, publishFeedResponseBean.at,
                        publishFeedResponseBean.anchorIndices));

        String statEventReprotContent = BaseShareActivity.getContentString(videoFeedRequest.biContent,
                "0",
                null, null);
        reportPublishEvent(videoFeedRequest, publishFeedResponseBean.newFeedId,
                statEventReprotContent);
    }

    /**
     * First reports the upload outcome (vid, SDK message, byte counts) as a statistics event. It
     * then sets progress to 95 directly and publishes. Only a non-null, status-ok response with
     * data counts as success. onStatus and onError pass the status, or -1, to
     * handlePublishFailure.
     */
    private void postFeed(final VideoFeedRequest videoFeedReq, String message) {

        String statEventReprotContent = BaseShareActivity.getContentString(request.biContent,
                "0",
                null, "视频上传成功", videoFeedReq.videoVid + "", message,
                "uploadedSize=" + uploadedSize, "totalSize=" + totalSize);
        reportPublishEvent(videoFeedReq, "", statEventReprotContent);

        request.uploadProgress = 95;
        RxBus.getInstance().post(new FeedUpdateEvent(request));
        Logger2.d(TAG, "postFeed");
        FeedPublisher.publishVideoFeed(videoFeedReq, new ResultCallback() {
            public void handleResponse(BaseResponse response) {
                Logger2.d(TAG, "publishVideoFeed success");
                if (response != null && response.isStatusOk() && response.data != null) {
                    videoFeedReq.feedId = ((PublishFeedResponseBean) response.data).getNewFeedId();
                    handlePublishSuccess(videoFeedReq, (PublishFeedResponseBean) response.data);
                    // Runs after success is already handled. It compares the duration of the
                    // uploaded file (transcoded if present, else the source) with the request's
                    // videoDuration in seconds. Milliseconds are truncated: 62400 ms becomes 62,
                    // and with videoDuration "60" the gap of 2 gives only an info log. A gap of 5
                    // seconds or more logs an error. Parse or metadata exceptions go to the catch
                    // below.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        if (!TextUtils.isEmpty(videoFeedReq.transcodeVideoPath)) {
                            retriever.setDataSource(videoFeedReq.transcodeVideoPath);
                        } else {
                            retriever.setDataSource(videoFeedReq.localSrcVideoPath);
                        }
                        int fileDuration = Integer.parseInt(
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                        int duration = fileDuration / 1000;
                        int videoDuration = Integer.parseInt(request.videoDuration);
                        Logger2.i("zf--", "cjf---videoFeed post ok:---feedId=" + request.feedId + "---tid=" + TimeUtils.formatDateTimeSeconds(Long.parseLong(request.tid)) + "---" +
                                "videoVid=" + request.videoVid + "" + "---localSrcVideoPath=" + request.localSrcVideoPath + "---transcodeVideoPath=" + request.transcodeVideoPath +
                                "---videoFromeType=" + request.videoFromeType + "---videoDuration=" + videoDuration * 1000 + "---videoFile_length=" + fileDuration);

                        if (Math.abs(videoDuration - duration) >= 5) {
                            Logger2.e(new Throwable("zf---videoFeed post ok:---feedId=" + request.feedId + "---tid=" + TimeUtils.formatDateTimeSeconds(Long.parseLong(request.tid)) + "---" +
                                    "videoVid=" + request.videoVid + "" + "---localSrcVideoPath=" + request.localSrcVideoPath + "---transcodeVideoPath=" + request.transcodeVideoPath +
                                    "---videoFromeType=" + request.videoFromeType + "---videoDuration=" + videoDuration * 1000 + "---videoFile_length=" + fileDuration));
                        }
                    } catch (Exception e) {
                        log.append("publishVideoFeed exception = " + e.getMessage()).append("\n");
                        Logger2.e(new Throwable(log.toString()));
                        // handlePublishSuccess has already run by now. A metadata error does not
                        // undo the publish; it is only logged.
                    } finally {
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    // A null response gives -1. Otherwise the server status is passed on, and it
                    // decides in handlePublishFailure whether the feed is marked removed.
                    int errorCode = response != null ? response.status : -1;
                    String errorText = ResponseHandler.extractErrorMessage(response);

                    handlePublishFailure(videoFeedReq, errorCode, errorText);
                    log.append("publishVideoFeed error = " + errorCode + ", text = " +
                            errorText).append("\n");
                    Logger2.e(new Throwable(log.toString()));

                }
            }

            @Override
            public void onStatus(int status, String errorText) {
                Logger2.d(TAG, "publishVideoFeed onFailure");
                handlePublishFailure(request, status, errorText);
                log.append("publishVideoFeed onFailure " + status + ", " +
                        errorText).append("\n");
                Logger2.e(new Throwable(log.toString()));

            }

            @Override
            public void onError(Throwable e) {
                Logger2.d(TAG, "publishVideoFeed onError");
                String throwableMessage = e != null ? e.getMessage() : null;
                handlePublishFailure(request, -1, throwableMessage);
                log.append("publishVideoFeed onError " +
                        throwableMessage).append("\n");
                Logger2.e(new Throwable(log.toString()));
            }

            @Override
            public void onSuccess(Object success) {
                handleResponse((BaseResponse) success);
            }
        });
    }

    /**
     * Calls fetchVideoId directly when already on the main thread and otherwise posts it to
     * mainHandler. The vid request then always starts on the main thread, whichever thread
     * delivered the cover-upload result. uploadVideoSafe and reportUploadsSafe follow the same
     * pattern.
     */
    private void fetchVideoIdSafe(VideoFeedRequest videoFeedRequest) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            fetchVideoId(videoFeedRequest);
        } else {
            mainHandler.post(() -> fetchVideoIdPosted(videoFeedRequest));
        }
    }

    private void uploadVideoSafe(VideoFeedRequest videoFeedRequest) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            uploadVideo(videoFeedRequest);
        } else {
            mainHandler.post(() -> uploadVideoPosted(videoFeedRequest));
        }
    }

    private void reportUploadsSafe() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            reportUnsentRecords();
        } else {
            mainHandler.post(VideoTask::reportUnsentRecords);
        }
    }

    /**
     * Builds the upload report record that reportUnsentRecords sends later, always from the source
     * video, not the transcoded file. Length is ms/1000 as a float: 12345 gives "12.345". Rotation
     * is shifted by 90 and 360 wraps to 0: 0→90, 90→180, 270→0. The ratio is width/height: 1920
     * and 1080 give 1.7777778, and it stays 1 when either value is missing or zero. The record is
     * upserted even after an exception, holding only the fields set before it.
     */
    private void saveVideoMetadata(long videoId) {
        SUUploadReportInfoBean mSUUploadReportInfoBean = new SUUploadReportInfoBean();
        StringBuilder audioCode = new StringBuilder("");

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(request.localSrcVideoPath);
            audioCode.append(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));

            retriever.setDataSource(request.localSrcVideoPath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String resolution = Integer.parseInt(width) + "x" + Integer.parseInt(height);

            long duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            float videoDuration = ((int) duration) / 1000f;
            int videoRotate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) + 90;
            if (videoRotate == 360) {
                videoRotate = 0;
            }
            mSUUploadReportInfoBean.setLocalId(request.localId);
            mSUUploadReportInfoBean.setVid(videoId + "");
            mSUUploadReportInfoBean.setResolution(resolution);
            mSUUploadReportInfoBean.setSealedFormat(audioCode.toString());
            mSUUploadReportInfoBean.setVideoCode("");
            mSUUploadReportInfoBean.setAudioCode("");
            mSUUploadReportInfoBean.setPhoneModel(DeviceInfo4.getInstance().getModel());
            mSUUploadReportInfoBean.setAppVersion(DeviceInfo4.getInstance().getVersionName());
            mSUUploadReportInfoBean.setSysVersion("Android:" + DeviceInfo4.getInstance().getSystemVersion());
            mSUUploadReportInfoBean.setLength(videoDuration + "");
            mSUUploadReportInfoBean.setRotate(videoRotate + "");
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            float whStr = 1;
            if (widthStr != null && heightStr != null) {
                float widthFloat = Float.parseFloat(widthStr);
                float heightFloat = Float.parseFloat(heightStr);
                if (widthFloat != 0 && heightFloat != 0) {
                    whStr = widthFloat / heightFloat;
                }
            }
            mSUUploadReportInfoBean.setWhRatio(whStr + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LocalVideoDataManagerImpl.getInstance4().upsertReportInfo(mSUUploadReportInfoBean);

    }

    /**
     * Unless forced, an existing non-zero width and height are kept, so the size that came with an
     * edited first frame survives. New values are accepted only when MediaUtils returns exactly
     * two positive numbers. Otherwise the request is left unchanged.
     */
    private void readVideoSize(String path, boolean force) {
        if (!force) {
            if (request.width != 0 && request.height != 0) {
                return;
            }
        }
        int[] size = MediaUtils.getImageSize(path);
        if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
            request.width = size[0];
            request.height = size[1];
        }
    }

    /**
     * Only videoFromeType 3 and 4 lead to a further stage; for any other value no stage follows.
     * For type 3, an existing transcoded file skips transcoding and the cover upload is posted to
     * the main thread. Otherwise transcoding starts and isTransCoding is set, which run() checks
     * to turn away other type 3 tasks meanwhile. Type 4 works from the source file, with an
     * unforced size read when an edited frame exists.
     */
    private void startTranscode() {
        Logger2.d("debug_t_log", "VideoTask startTranscode");
        StaticMemory.appendReportContent(request.localSrcVideoPath,
                "VideoTask startTranscode : " + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));

        setProgress(20);
        log.append("Video type = " + request.videoFromeType).append("\n");

        if (request.videoFromeType == 3) {
            if (request.transcodeVideoPath != null &&
                    new File(request.transcodeVideoPath).exists()) {
                setProgress(60);
                //仅上传图片
                StaticMemory.appendReportContent(request.localSrcVideoPath,
                        "已经转码过，无需重复转码:" + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
                mainHandler.post(this::uploadTranscodedCover);
            } else {
                String transcodeFilePath = MediaUtils.getRecordedVideoFile(request
                        .localSrcVideoPath).toString();
                int[] wh = MediaUtils.getVideoSize(request
                        .localSrcVideoPath);
                request.isTransCoding = true;
                transcodeVideo(wh, transcodeFilePath);
            }
        } else if (request.videoFromeType == 4) {
            setProgress(60);
            if (!TextUtils.isEmpty(request.videoEditFirstFrame)) {
                uploadFirstFrame(request.localSrcVideoPath, false);
            } else {
                uploadCover(request.localSrcVideoPath);
            }

        }
    }

    /**
     * Progress only moves up: a call with 20 after 60 leaves 60. An event is still posted on every
     * call, so listeners refresh either way.
     */
    private void setProgress(int progress) {
        if (progress > request.uploadProgress) {
            request.uploadProgress = progress;
        }
        RxBus.getInstance().post(new FeedUpdateEvent(request));
    }

    /**
     * Passes isVideo as true, so readVideoSize overwrites any stored width and height with the
     * size read from the given file.
     */
    private void uploadCover(String previewSrc) {
        uploadFirstFrame(previewSrc, true);
    }

    /**
     * Skips the upload when the first image entry already has an imageId from an earlier attempt,
     * and goes straight to the vid stage. Otherwise it reads the size (forced only for a video
     * path) and uploads the cover. Progress goes to 70 in both outcomes. On success the request is
     * saved first, so the new imageId survives a resume. On failure the task ends with code -4.
     */
    private void uploadFirstFrame(String path, boolean isVideo) {
        log.append("---uploadFirstFrameImg : " + path).append("\n");
        MediaFileBean cover = request.imageFiles.get(0);
        if (cover != null && StringUtil2.isNotBlank(cover.requestParams.imageId)) {
            StaticMemory.appendReportContent(request.localSrcVideoPath,
                    "已经上传过封面图，无需重复上传 :" + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
            fetchVideoIdSafe(request);
        } else {
            Logger2.d("hy_video_transcoder_log", "上传封面图");
            Logger2.d("debug_t_log", "上传封面图");
            StaticMemory.appendReportContent(request.localSrcVideoPath, "上传封面图");
            readVideoSize(path, isVideo);
            uploadCoverImage(new BooleanCallback() {
                @Override
                public void onResult(Object result) {
                    handleResult((Boolean) result);
                }

                public void handleResult(Boolean success) {
                    setProgress(70);
                    if (success) {
                        Logger2.d("hy_video_transcoder_log", "上传封面图成功");
                        Logger2.d("debug_t_log", "上传封面图成功");
                        StaticMemory.appendReportContent(request.localSrcVideoPath, "上传封面图成功");

                        LocalVideoDataManagerImpl.getInstance4().saveRequest(request);
                        fetchVideoIdSafe(request);
                    } else {
                        Logger2.d("hy_video_transcoder_log", "上传封面图失败");
                        Logger2.d("debug_t_log", "上传封面图失败");
                        StaticMemory.appendReportContent(request.localSrcVideoPath, "上传封面图失败");

                        handlePublishFailure(request, -4, "out of time");
                    }
                }
            });
        }
    }

    /**
     * Uploads the single file at firstFramePath. Success needs response data with at least one
     * file; that file's upload key becomes the imageId of the first image entry. If the list is
     * empty, the entry is created from the transcoded path. Every failure callback reports false,
     * and uploadFirstFrame turns that into a publish failure.
     */
    private void uploadCoverImage(BooleanCallback callback) {
        final List<String> compressedImages = new ArrayList<>();
        compressedImages.add(request.firstFramePath);
        ResultCallback uploadCallBack = new ResultCallback() {
            @Override
            public void onStatus(int status, String errorText) {
                callback.onResult(false);
                log.append("---uploadImage : failed - onFailure = " + status + "," + errorText).append("\n");
                Logger2.e(new Throwable(log.toString()));
            }

            public void handleResponse(BaseResponse response) {
                if (response != null && response.data != null && ((UploadResultBean) response.data).files != null && ((UploadResultBean) response.data).files.size() > 0) {
                    log.append("---uploadImage : success - " + response.status + "").append("\n");

                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes only the image header, so outWidth and outHeight are filled without
                    // allocating pixels. They are -1 when the file cannot be decoded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(request.firstFramePath, options);
                    int width = options.outWidth;
                    int height = options.outHeight;

                    if (request.imageFiles.size() == 0) {
                        request.imageFiles.add(new MediaFileBean(request.transcodeVideoPath));
                    }
                    MediaFileBean mediaFileBean = request.imageFiles.get(0);
                    mediaFileBean.requestParams.imageId = ((UploadResultBean) response.data).files.get(0).getUploadKey();
                    mediaFileBean.bp = request.firstFramePath;
                    mediaFileBean.tp = request.firstFramePath;

                    // Without an edited frame, the sizes come from the decoded thumbnail. With
                    // one, they come from the request's width and height, which are also passed to
                    // uploadForVideo below.
                    if (TextUtils.isEmpty(request.videoEditFirstFrame)) {
                        mediaFileBean.requestParams.w = width;
                        mediaFileBean.requestParams.h = height;
                        mediaFileBean.tw = width;
                        mediaFileBean.th = height;
                        mediaFileBean.bw = width;
                        mediaFileBean.bh = height;
                    } else {
                        mediaFileBean.requestParams.w = request.width;
                        mediaFileBean.requestParams.h = request.height;
                        mediaFileBean.tw = request.width;
                        mediaFileBean.th = request.height;
                        mediaFileBean.bw = request.width;
                        mediaFileBean.bh = request.height;
                    }
                    mediaFileBean.type = request.imageFiles.get(0).type;

                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                    log.append("---uploadImage : failed - response = " + GsonUtils.toJson(response)).append("\n");
                    Logger2.e(new Throwable(log.toString()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.d("kami", "e = " + throwable.getMessage());
                callback.onResult(false);
                log.append("---uploadImage : failed - onError = " + throwable.getMessage()).append("\n");
                Logger2.e(new Throwable(log.toString()));
            }

            @Override
            public void onSuccess(Object success) {
                handleResponse((BaseResponse) success);
            }
        };
        if (!TextUtils.isEmpty(request.videoEditFirstFrame)) {
            UploadImage.uploadForVideo(compressedImages, request.width, request.height, uploadCallBack);
        } else {
            UploadImage.uploadForVideo(compressedImages, uploadCallBack);
        }
    }

    /**
     * A request already marked isUploadSuccess goes straight to publishing, so a resumed task
     * never sends the file again. Otherwise the transcoded file is uploaded if present, else the
     * source, under the vid from fetchVideoId.
     */
    private void uploadVideo(VideoFeedRequest videoFeedRequest) {
        if (videoFeedRequest.isUploadSuccess) {
            StaticMemory.appendReportContent(request.localSrcVideoPath,
                    "视频已经上传成功无需再次上传 : " + TimeUtils.formatMonthDayTimeSeconds(
                            TimeUtils.getServerTimeMillis()));
            postFeed(videoFeedRequest, "视频已经上传成功");
            reportUploadsSafe();
            return;
        } else {
            Logger2.d("hy_video_transcoder_log", "上传视频");
            Logger2.d("debug_t_log", "上传视频");
            StaticMemory.appendReportContent(request.localSrcVideoPath,
                    "上传视频 : " + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));

            SUUploadInfoInput suUploadInfoInput = new SUUploadInfoInput();
            if (!TextUtils.isEmpty(videoFeedRequest.transcodeVideoPath)) {
                suUploadInfoInput.setLocalPath(videoFeedRequest.transcodeVideoPath);
            } else {
                suUploadInfoInput.setLocalPath(videoFeedRequest.localSrcVideoPath);
            }
            suUploadInfoInput.setGid(SessionManager.getInstance().getGid());
            suUploadInfoInput.setPartner("93");
            suUploadInfoInput.setPassport(UserManager2.getInstance().getUserId());
            suUploadInfoInput.setSysver(DeviceUtils.getVersionRelease());
            suUploadInfoInput.setToken(UserManager2.getInstance().getPassportIdFromStore());
            suUploadInfoInput.setUploadFrom(302);
            suUploadInfoInput.setIsToken(1);
            suUploadInfoInput.setFast(142);
            suUploadInfoInput.setAppver(DeviceInfo4.getInstance().getVersionName());
            suUploadInfoInput.setAppid("YOUR_APP_ID");
            suUploadInfoInput.setUa(DeviceInfo4.getInstance().getUserAgent());

            SUUpload suUpload = new SUUpload();
            suUploadInfoInput.setVid(videoFeedRequest.videoVid);
            long startTime = System.currentTimeMillis();


            // Reset before each attempt so byte counts from an earlier upload never reach
            // postFeed's report.
            uploadedSize = 0;
            totalSize = 0;
            suUpload.startUpload(suUploadInfoInput, new SUUpload.UploadListener() {
                private long lastUploaded = 0;

                @Override
                public void onUploaded(SUUpload suUpload, int statusCode) {
                    Logger2.i(TAG, "---onUploaded---");
                    Logger2.i(TAG, "code: " + statusCode);
                    log.append("--onUploaded-- code = " + statusCode + "path = " + request.localSrcVideoPath);
                    if (!TextUtils.isEmpty(request.transcodeVideoPath)) {
                        log.append("--transPath = " + request.transcodeVideoPath);
                    }
                    log.append("\n");
                    String failMessage = "";
                    // The cases fall through. Each sets failMessage only while it is still blank,
                    // so the first matching case's text wins. Example, code 25: it sets its own
                    // text, 26 to 30 leave it, and the block under 31 records it, marks the upload
                    // done, saves and publishes.
                    switch (statusCode) {
                        case 1:
                            Logger2.d("hy_video_transcoder_log", "上传视频成功,上传耗时=" + (System.currentTimeMillis() - startTime));
                            Logger2.d("debug_t_log", "上传视频成功,上传耗时=" + (System.currentTimeMillis() - startTime));
                            StaticMemory.appendReportContent(request.localSrcVideoPath,
                                    "上传视频成功,上传耗时=" + (System.currentTimeMillis() -
                                            startTime) + " :" + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
                            Logger2.d("yh_py", "上传成功耗时=" + (System.currentTimeMillis() - startTime) + "");
                            Logger2.d("yh_py", "上传视频成功=" + System.currentTimeMillis() + "");
                            Logger2.i(TAG, "tag: 上传视频成功");
                            videoFeedRequest.isUploadSuccess = true;
                            LocalVideoDataManagerImpl.getInstance4().saveRequest(videoFeedRequest);
                            postFeed(videoFeedRequest, "上传视频成功");
                            reportUploadsSafe();
                            break;
                        // Codes 23 to 31: the file is on the server, so the feed is still posted
                        case 23:
                            failMessage = "正在转码，不可播放";
                        case 24:
                            if (StringUtil2.isBlankText(failMessage)) {
                                failMessage = "转码失败，不可播放";
                            }
                        case 25:
                            if (StringUtil2.isBlankText(failMessage)) {
                                failMessage = "转码成功，图片上传未完成，未审核";
                            }
                        case 26:
                            if (StringUtil2.isBlankText(failMessage)) {
                                failMessage = "转码成功，未审核，用户自已可以播放，其他人不可播放";
                            }
                        case 27:
                            if (StringUtil2.isBlankText(failMessage)) {
                                failMessage = "视频审核后，用户再次编辑";
                            }
                        case 29:
                            if (StringUtil2.isBlankText(failMessage)) {
                                failMessage = "监控审核删除，不可播放";
                            }
                        case 30:
                            if (StringUtil2.isBlankText(failMessage)) {
                                failMessage = "监控审核通过，可以播放";
                            }
                        case 31:
                            if (StringUtil2.isBlankText(failMessage)) {
                                failMessage = "监控审核通过，只能自已，对外不可看";
                            }
                            StaticMemory.appendReportContent(request.localSrcVideoPath,
                                    failMessage + " : " + TimeUtils.formatMonthDayTimeSeconds(
                                            TimeUtils.getServerTimeMillis()));
                            videoFeedRequest.isUploadSuccess = true;
                            LocalVideoDataManagerImpl.getInstance4().saveRequest(videoFeedRequest);
                            postFeed(videoFeedRequest, failMessage);
                            reportUploadsSafe();
                            break;
                        // Code 22 clears the vid and saves, so the next attempt asks for a new vid
                        // instead of reusing this one. It then falls through 3 and 28 into default
                        // and fails. Codes 3, 28 and any unlisted code also end in default with -1
                        // and a message naming the SDK code; an unlisted code leaves failMessage
                        // empty.
                        case 22:
                            videoFeedRequest.videoVid = 0;
                            LocalVideoDataManagerImpl.getInstance4().saveRequest(videoFeedRequest);
                            if (StringUtil2.isBlankText("")) {
                                failMessage = "上传未完成，超过72小时，请重新创建视频";
                            }
                        case 3:
                            if (StringUtil2.isBlankText(failMessage)) {
                                failMessage = "上传视频失败";
                            }
                        case 28:
                            if (StringUtil2.isBlankText(failMessage)) {
                                failMessage = "用户自己删除，不可播放";
                            }
                        default:
                            log.append("onUploaded failed :" + statusCode).append("\n");
                            Logger2.e(new Throwable(log.toString()));

                            Logger2.d("hy_video_transcoder_log", "上传视频失败");
                            Logger2.d("debug_t_log", "上传视频失败");
                            StaticMemory.appendReportContent(request.localSrcVideoPath,
                                    failMessage + " : " + TimeUtils.formatMonthDayTimeSeconds(
                                            TimeUtils.getServerTimeMillis()));
                            handlePublishFailure(request, -1, "上传视频失败, code=" + statusCode);
                            break;
                    }
                    Logger2.w(TAG, "int code = " + statusCode);
                }

                // The else-if chain records at most one milestone per callback: the first callback
                // that passes 10, 30, 50 or 70 percent, judged against lastUploaded from the
                // previous callback, or completion. The bar maps to 75 + fraction × 20 and snaps
                // to 80, 85, 90 or 95. So 0% gives 75 and shows 80, 30% gives 81 and shows 85, 60%
                // gives 87 and shows 90, and 75% or more shows 95.
                @Override
                public void onUpdateProgress(SUUpload suUpload, long uploadedSize,
                        long totoalSize) {
                    Logger2.d("debug_t_log", "上传视频，进度：uploadedSize = " + uploadedSize + ",totoalSize = " + totoalSize);
                    if (uploadedSize > 0.1 * totoalSize && lastUploaded <= 0.1 * totoalSize) {
                        StaticMemory.appendReportContent(request.localSrcVideoPath,
                                "上传视频，进度：uploadedSize = " + uploadedSize + ",totoalSize = " + totoalSize);
                    } else if (uploadedSize > 0.3 * totoalSize && lastUploaded <= 0.3 * totoalSize) {
                        StaticMemory.appendReportContent(request.localSrcVideoPath,
                                "上传视频，进度：uploadedSize = " + uploadedSize + ",totoalSize = " + totoalSize);
                    } else if (uploadedSize > 0.5 * totoalSize && lastUploaded <= 0.5 * totoalSize) {
                        StaticMemory.appendReportContent(request.localSrcVideoPath,
                                "上传视频，进度：uploadedSize = " + uploadedSize + ",totoalSize = " + totoalSize);
                    } else if (uploadedSize > 0.7 * totoalSize && lastUploaded <= 0.7 * totoalSize) {
                        StaticMemory.appendReportContent(request.localSrcVideoPath,
                                "上传视频，进度：uploadedSize = " + uploadedSize + ",totoalSize = " + totoalSize);
                    } else if (uploadedSize == totoalSize) {
                        StaticMemory.appendReportContent(request.localSrcVideoPath,
                                "上传视频，进度：uploadedSize = " + uploadedSize + ",totoalSize = " + totoalSize);
                    }
                    lastUploaded = uploadedSize;
                    Logger2.i(TAG, "uploadedSize = " + uploadedSize + ",totoalSize = " + totoalSize);
                    // Copied to the task fields so postFeed can report the last byte counts.
                    VideoTask.this.uploadedSize = uploadedSize;
                    VideoTask.this.totalSize = totoalSize;
                    int p = (int) (75 + 1.0f * uploadedSize / totoalSize * 20);

                    if (p < 80) {
                        setProgress(80);
                    } else if (p < 85) {
                        setProgress(85);
                    } else if (p < 90) {
                        setProgress(90);
                    } else {
                        setProgress(95);
                    }
                }

                @Override
                public void onCanceled(SUUpload suUpload) {
                    Logger2.d(TAG, "onCanceled");
                    Logger2.d("hy_video_transcoder_log", "上传视频失败");
                    Logger2.d("debug_t_log", "上传视频失败");
                    StaticMemory.appendReportContent(request.localSrcVideoPath, "上传视频失败");

                    log.append("onUploaded onCanceled").append("\n");
                    Logger2.e(new Throwable(log.toString()));
                    handlePublishFailure(request, -1, "上传视频失败");
                }
            }, HyApp.getContext().getApplicationContext());
        }
    }

    /**
     * Restores saved timelines first. The loop walks from the end so that remove(i) does not shift
     * unvisited entries. Any entry started more than two minutes ago is logged as an error and
     * dropped from the saved list. Every entry, dropped or not, still goes into the pending map
     * that recordStartTime reads. The pruned list is written back.
     */
    @Override
    public void run() {
        ArrayList<VideoReportData> allVideoData = (ArrayList<VideoReportData>) SpUtilMigrations.getInstance().getObjectByType(
                "video_report_data", new TypeToken<ArrayList<VideoReportData>>() {
                }.getType());
        if (allVideoData != null && allVideoData.size() >= 1) {
            for (int i = allVideoData.size() - 1; i >= 0;i--) {
                VideoReportData reportData = allVideoData.get(i);
                Logger2.i("zf---", "####### " + reportData.getLocalPath() + ": " + reportData.getStartTime());
                long startTime = reportData.getStartTime();
                if (TimeUtils.getServerTimeMillis() - startTime > 2 * 60 * 1000) {
                    String reportContent = reportData.getContent();
                    allVideoData.remove(i);
                    Logger2.i("zf---", "####### post buly exception" + reportData.getLocalPath() + ": " + reportData.getStartTime());
                    Logger2.e(new Throwable("zf----" + reportData.getLocalPath() + ": \n" + reportContent));
                }
                StaticMemory.getPendingMap().put(reportData.getLocalPath(), reportData);
            }
            SpUtilMigrations.getInstance().putObject("video_report_data", allVideoData);
        }
        // Must come before any stage, because handlePublishSuccess reads this timeline's start
        // time without a null check.
        recordStartTime();
        String tag = TAG;
        Logger2.d(tag, "Video task run");
        log.append("Video Path : " + request.localSrcVideoPath + ", Video Task Start").append("\n");
        // The request is marked pending and saved before any work, so it can be resumed from
        // storage if the task stops.
        LocalVideoDataManagerImpl.getInstance4().addPendingId(request.localId);
        LocalVideoDataManagerImpl.getInstance4().saveRequest(request);
        Logger2.i("kami", "Video localSrcVideoPath = " + request.localSrcVideoPath);

        // Without an edited frame, a thumbnail is taken from the source video and its decoded size
        // is stored. With one, the edited frame is used with the request's width and height. Both
        // branches write to the first image entry, so imageFiles must not be empty here.
        if(TextUtils.isEmpty(request.videoEditFirstFrame)) {
            request.firstFramePath = MediaUtils.saveThumbnail(request.localSrcVideoPath).toString();
            BitmapFactory.Options options = BitmapUtil.getBitmapOptions(request.firstFramePath);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(request.firstFramePath, options);
            int width = options.outWidth;
            int height = options.outHeight;


            MediaFileBean mediaFileBean = (MediaFileBean) request.imageFiles.get(0);
            mediaFileBean.bh = height;
            mediaFileBean.bw = width;
        }else{
            request.firstFramePath = request.videoEditFirstFrame;
            MediaFileBean mediaFileBean = (MediaFileBean) request.imageFiles.get(0);
            mediaFileBean.bh = request.height;
            mediaFileBean.bw = request.width;
        }


        RxBus.getInstance().post(new FeedConvertEvent(request.onConvert2Real(), request.frompageId));

        setProgress(1);
        Logger2.d(tag, "Video task progress = " + 1);

        // A missing first-frame file ends the task through the failure path before any upload.
        if (!new File(request.firstFramePath).exists()) {
            handlePublishFailure(request, -1, "文件不存在");
            return;
        }

        setProgress(10);
        Logger2.d(tag, "Video task progress = " + 10);
        // Clears the recording folders of files that TimeUtils judges at least a day old. This
        // happens on every run.
        deleteOldFiles(MediaUtils.getRecordedVideoDir());
        deleteOldFiles(MediaUtils.getRecordedPicDir());

        // With four or more saved requests, or a type 3 video while another is transcoding, the
        // task drops its pending id and returns. No failure event is sent and progress stays at
        // 10, so the feed waits until it is submitted again.
        if (LocalVideoDataManagerImpl.getInstance4().getRequestCount() >= 4) {
            LocalVideoDataManagerImpl.getInstance4().removePendingId(request.localId);
            Logger2.d("debug_t_log", "未通过条件判定1");
            StaticMemory.appendReportContent(request.localSrcVideoPath, "未通过条件判定1");
            return;
        }

        if (request.videoFromeType == 3 && LocalVideoDataManagerImpl.getInstance4().hasTranscoding()) {
            Logger2.d("debug_t_log", "未通过条件判定2，" + LocalVideoDataManagerImpl.getInstance4().hasTranscoding());
            StaticMemory.appendReportContent(request.localSrcVideoPath, "未通过条件判定2，" + LocalVideoDataManagerImpl.getInstance4().hasTranscoding());
            LocalVideoDataManagerImpl.getInstance4().removePendingId(request.localId);
            return;
        }

        startTranscode();
    }

    /**
     * On completion, work moves to the worker executor. There it stores the transcoded path, takes
     * a new thumbnail from that file, saves the request and starts the cover upload with a forced
     * size read, then detaches the callbacks. Progress on multiples of 5 maps into 20–60: 50 gives
     * 40, 100 gives 60. Each progress event re-arms the 5-second watchdog, so it fires only after
     * five seconds without progress.
     */
    private void transcodeVideo(int[] outSize, String videoTranscodePath) {
        log.append("cropAndTranscode").append("\n");
        startTranscoder(outSize, request.localSrcVideoPath,
                videoTranscodePath, new TranscoderManager2.TranscodeCallback() {
                    @Override
                    public void onTranscodeDone(TranscoderManager2.TranscodeTask task) {
                        Logger2.i(TAG, "---onTranscodeCompleted---");
                        task.mode = 0;
                        mainHandler.removeCallbacks(timeoutTask);
                        HyApp.getAppExecutors().workerExecutor()
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        log.append("---onTranscodeCompleted").append("\n");
                                        request.transcodeVideoPath = task.outputPath;
                                        request.isTransCoding = false;
                                        String firstFramePath = MediaUtils.saveThumbnail(request.transcodeVideoPath).toString();
                                        request.firstFramePath = firstFramePath;
                                        LocalVideoDataManagerImpl.getInstance4().saveRequest(request);
                                        uploadCover(request.transcodeVideoPath);
                                        TranscoderManager2.getInstance().detachCallbacks();
                                    }
                                });
                    }

                    @Override
                    public void onTranscodeProgress(int progress) {
                        Logger2.i(TAG, "---onTranscodeProgress: " + progress);
                        if (progress % 5 == 0) { // 每5%的进度变化才更新
                            setProgress(20 + (int) (40 * (progress / 100.0f)));
                        }

                        log.append("---onTranscodeProgress: " + progress).append("\n");

                        mainHandler.removeCallbacks(timeoutTask);
                        mainHandler.postDelayed(timeoutTask, 5000);
                    }

                    @Override
                    public void onTranscodeFailed(int errorCode) {
                        Logger2.i(TAG, "---onTranscodeFailed---");
                        // Removes everything queued on mainHandler, including the watchdog and any
                        // stage posted there, before reporting the failure.
                        mainHandler.removeCallbacksAndMessages(null);
                        log.append("---onTranscodeFailed : " + errorCode).append("\n");
                        Logger2.e(new Throwable(log.toString()));
                        request.isTransCoding = false;
                        handlePublishFailure(request, -1, "视频转码失败");
                    }

                    @Override
                    public void onTranscodeCanceled(TranscoderManager2.TranscodeTask task) {
                        // A cancelled transcode is reported as failure -1 through
                        // onTranscodeFailed. The task mode is then reset and the callbacks
                        // detached.
                        mainHandler.removeCallbacks(timeoutTask);
                        onTranscodeFailed(-1);
                        task.mode = 0;
                        TranscoderManager2.getInstance().detachCallbacks();
                    }


                });
    }

    // Cancels the transcode when no progress arrives within the timeout
    private Runnable timeoutTask = new Runnable() {
        // Appends a timeout line and logs the trail, then cancels only if the manager still
        // reports transcoding. Exceptions from the manager are swallowed, so the watchdog never
        // throws on the main thread.
        @Override
        public void run() {
            try {
                log.append("---onTranscodeProgress: 超时").append("\n");
                Logger2.e(new Throwable(log.toString()));
                if (TranscoderManager2.getInstance().isTranscoding()) {
                    TranscoderManager2.getInstance().cancelTranscode();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * A null root is ignored. Entries are deleted one by one, and the result of delete() is not
     * checked.
     */
    private void deleteOldFiles(File fileRoot) {
        if (fileRoot != null) {
            File[] fileList = fileRoot.listFiles();
            for (int i = fileList.length - 1; i >= 0; i--) {
                File file = fileList[i];
                long lastModify = file.lastModified();
                boolean old = TimeUtils.isAtLeastOneDayBefore(lastModify, System.currentTimeMillis());
                if (old) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The source info is stored on the shared TranscoderManager2 singleton, which the enqueue
     * reads. Both steps run in one task on the transcode executor, so the info is always set
     * before enqueueTranscode for this call.
     */
    public void startTranscoder(int[] size, String inputPath, String outputPath,
                                TranscoderManager2.TranscodeCallback callback) {
        HyApp.getAppExecutors().transcodeExecutor()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        TranscoderManager2.SourceInfo sourceInfo = new TranscoderManager2.SourceInfo();
                        sourceInfo.size = size;
                        sourceInfo.inputPath = inputPath;
                        sourceInfo.outputPath = outputPath;
                        TranscoderManager2.getInstance().sourceInfo = sourceInfo;
                        TranscoderManager2.getInstance()
                                .enqueueTranscode(callback);
                    }
                });
    }

    /**
     * An existing vid skips creation and goes on to metadata and upload. Type 4 creates the vid
     * from the source file and other types from the transcoded file. The title prefers the name
     * parsed from the transcoded path. Result codes 9 and 1 are handled alike: the vid is stored,
     * mapped to the source path in preferences, and saved before the metadata and upload, so a
     * resume reuses it. Any other code fails with -1.
     */
    private void fetchVideoId(VideoFeedRequest videoFeedRequest) {
        log.append("--getVideoId start").append("\n");
        if (videoFeedRequest.videoVid != 0) {
            setProgress(75);
            StaticMemory.appendReportContent(request.localSrcVideoPath,
                    "已经获取过vid无需重复获取，vid=" + videoFeedRequest.videoVid + " : " + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
            saveVideoMetadata(videoFeedRequest.videoVid);
            uploadVideoSafe(videoFeedRequest);
            return;
        }
        SUCreateInfoInput suCreateInfoInput = new SUCreateInfoInput();
        if (videoFeedRequest.videoFromeType == 4) {
            suCreateInfoInput.setLocalPath(videoFeedRequest.localSrcVideoPath);
        } else {
            suCreateInfoInput.setLocalPath(videoFeedRequest.transcodeVideoPath);
        }
        String videoName = TextUtils.isEmpty(videoFeedRequest.parseTranscodeVideoName()) ? videoFeedRequest.videoName : videoFeedRequest.parseTranscodeVideoName();
        suCreateInfoInput.setTitle(videoName);

        suCreateInfoInput.setGid(SessionManager.getInstance().getGid());
        suCreateInfoInput.setImei(DeviceInfo4.getInstance().getDeviceIdPlaceholder());
        suCreateInfoInput.setPartner("93");
        suCreateInfoInput.setPassport(UserManager2.getInstance().getUserId());
        suCreateInfoInput.setSysver(DeviceUtils.getVersionRelease());

        suCreateInfoInput.setToken(UserManager2.getInstance().getPassportIdFromStore());

        suCreateInfoInput.setUploadFrom(302);
        suCreateInfoInput.setIsToken(1);
        suCreateInfoInput.setFast(142);
        suCreateInfoInput.setAppver(DeviceInfo4.getInstance().getVersionName());
        suCreateInfoInput.setAppid("YOUR_APP_ID");
        suCreateInfoInput.setUa(DeviceInfo4.getInstance().getUserAgent());

        setProgress(75);
        String content = TextUtils.isEmpty(videoFeedRequest.content) ? "" : videoFeedRequest.content;
        suCreateInfoInput.setDesp(content);

        final SUUpload suUpload = new SUUpload();
        StaticMemory.appendReportContent(request.localSrcVideoPath, "获取视频VID : " + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
        suUpload.createVideo(suCreateInfoInput, new SUUpload.CreateVideoListener() {

            @Override
            public void onCreatedVideo(SUUpload suUpload, SUCreateInfoOutput suCreateInfoOutput) {
                int resultCode = suCreateInfoOutput.getResultCode();
                switch (resultCode) {
                    case 9: {

                        long vId = suCreateInfoOutput.getId();
                        Logger2.d("hy_video_transcoder_log", "获取VID成功，vid=" + vId);
                        Logger2.d("debug_t_log", "获取VID成功，vid=" + vId);
                        StaticMemory.appendReportContent(request.localSrcVideoPath, "获取VID成功，vid=" + vId + ":" + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
                        SpUtilMigrations.getInstance().putString(
                                "upload_video_local_url_" + vId, videoFeedRequest.localSrcVideoPath);
                        videoFeedRequest.videoVid = vId;
                        LocalVideoDataManagerImpl.getInstance4().saveRequest(videoFeedRequest);
                        saveVideoMetadata(videoFeedRequest.videoVid);
                        uploadVideoSafe(videoFeedRequest);
                        break;
                    }
                    case 1: {
                        long vId = suCreateInfoOutput.getId();
                        log.append("--getVideoId success result = " + vId).append("\n");
                        Logger2.d("hy_video_transcoder_log", "获取VID成功，vid=" + vId);
                        Logger2.d("debug_t_log", "获取VID成功，vid=" + vId);
                        StaticMemory.appendReportContent(request.localSrcVideoPath, "获取VID成功，vid=" + vId + " : " + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
                        SpUtilMigrations.getInstance().putString(
                                "upload_video_local_url_" + vId, videoFeedRequest.localSrcVideoPath);
                        videoFeedRequest.videoVid = vId;
                        LocalVideoDataManagerImpl.getInstance4().saveRequest(videoFeedRequest);
                        saveVideoMetadata(videoFeedRequest.videoVid);
                        uploadVideoSafe(videoFeedRequest);
                        break;
                    }
                    default: {
                        log.append("--getVideoId failed resultCode = " + resultCode).append("\n");
                        Logger2.e(new Throwable(log.toString()));
                        Logger2.d("hy_video_transcoder_log", "获取VID失败");
                        Logger2.d("debug_t_log", "获取VID失败");
                        StaticMemory.appendReportContent(request.localSrcVideoPath, "获取VID失败 :" + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
                        handlePublishFailure(videoFeedRequest, -1, "创建视频失败");
                    }
                }

            }
        });
    }

    /**
     * Moves a timeline that run() restored for this path into the report map. A new path starts
     * now and gets a first-start line. An existing one keeps its original start and gets a line
     * with both times, so the two-minute checks count from the first attempt.
     */
    public void recordStartTime() {
        VideoReportData reportData = (VideoReportData) StaticMemory.getPendingMap().get(request.localSrcVideoPath);
        if (reportData != null) {
            StaticMemory.putVideoReport(request.localSrcVideoPath,
                    reportData);
        }
        VideoReportData video = StaticMemory.getVideoReportMap().get(request.localSrcVideoPath);

        if (video == null) {
            long currentTime = TimeUtils.getServerTimeMillis();
            StaticMemory.startVideoReport(request.localSrcVideoPath, currentTime);

            StaticMemory.appendReportContent(request.localSrcVideoPath,
                    "视频首次发布开始时间 ： " + TimeUtils.formatMonthDayTimeSeconds(currentTime));
        } else {
            StaticMemory.putVideoReport(request.localSrcVideoPath, video);
            StaticMemory.appendReportContent(request.localSrcVideoPath,
                    "视频首次发布开始时间 ： " + TimeUtils.formatMonthDayTimeSeconds(video.getStartTime()) + ",继续发布开始时间 ：" + TimeUtils.formatMonthDayTimeSeconds(
                            TimeUtils.getServerTimeMillis()));
        }


    }

    /**
     * Main-thread target posted by fetchVideoIdSafe.
     */
    private void fetchVideoIdPosted(VideoFeedRequest videoFeedRequest) {
        fetchVideoId(videoFeedRequest);
    }
}
