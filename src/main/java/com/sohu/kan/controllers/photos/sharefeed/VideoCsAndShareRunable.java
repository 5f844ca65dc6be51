/*
 * Uploads one local or recorded video feed and publishes it as a post, reporting progress, timing
 * and failures along the way. Each request enters through newTask onto a shared single-thread
 * executor, where run checks the data, network and thumbnail, then startTranscode hops to the main
 * thread to either transcode a local video or go straight on with a recorded one. Both paths then
 * upload the first-frame image on the executor, create a video id (getVideoId), upload the file
 * (uploadVideo) and post the feed (postFeed). Every failure path goes through onSendFail, success
 * ends in onSendSuccess, and the ending of a transcode starts the next waiting local video through
 * reSendLocalVideo.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ImageUri;
import com.sohu.kan.bussinessmodels.common.beans.feed.SUUploadReportInfo;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextResponse;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.feed.FeedDataManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.snscommonmethod.SnsCommonMethodExecutor;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.TimeUtility;
import com.sohu.kan.common.utils.VideoUtil;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.videorecoder.VideoCopyRunable;
import com.sohu.kan.controllers.videorecoder.util.VideoFileUtil;
import com.sohu.kan.events.DeleteFeedEvent;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPVideo;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.sns_bi.snslogrecorder.LogRecordAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.player.SohuMediaMetadataRetriever;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;
import com.sohu.uploadsdk.SUTranscoder;
import com.sohu.uploadsdk.SUUpload;
import com.sohu.uploadsdk.commontool.DeviceUtils;
import com.sohu.uploadsdk.model.SUCreateInfoInput;
import com.sohu.uploadsdk.model.SUCreateInfoOutput;
import com.sohu.uploadsdk.model.SUUploadInfoInput;
import com.sohu.uploadsdk.model.SUUploadReport;
import com.valsaro.api.SohuPlayerLibManager;
import com.valsaro.player.solib.DownloadSoManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCsAndShareRunable implements Runnable {

    private static final String TAG = VideoCsAndShareRunable.class.getSimpleName();
    /**
     * One shared worker thread for every instance, so run bodies and the synchronous first-frame
     * uploads queued here execute one at a time, in submission order.
     */
    private static ExecutorService executors = Executors.newFixedThreadPool(1);
    /**
     * The feed being sent; every step reads and mutates this same object, and the success and
     * failure handlers hand it back to LocalVideoFeedManager.
     */
    private VideoLocalFeedData mVideoLocalFeedData = null;
    private long mStartTime;
    /**
     * Set when transcoding starts and ends; postFeed reports their difference only when mType is
     * 0.
     */
    private long mStartTransCodeTime;
    private long mEndTransCodeTime;
    /**
     * Set in uploadVideo and read in postFeed to report upload duration, so they cover id
     * creation, file upload and feed posting.
     */
    private long mStartUploadTime;
    private long mEndUploadTime;
    /**
     * 0 for a transcoded local video, 1 for a recorded video, set in startTranscode and reported
     * with the timings in postFeed.
     */
    private int mType;

    /**
     * Status codes passed to SnsBiMediaAgent.video_upload_status to say which stage failed or that
     * the whole send succeeded.
     */
    private static final String CREATE_VIDEO_FAIL = "02";
    private static final String TRANSCODE_FAIL = "01";
    private static final String UPLOAD_VIDEO_FAIL = "03";
    private static final String UPLOAD_PIC_FAIL = "04";
    private static final String UPLOAD_INFO_FAIL = "05";
    private static final String SUCCESS = "1";
    private static final String FAIL = "0";

    /**
     * Collects the first upload URL of each first-frame image this instance uploads.
     */
    List<String> uploadedUrls = new ArrayList<String>();

    /**
     * Entry point for a send; a null feed is dropped silently, otherwise the work is queued behind
     * any earlier task on the shared executor.
     */
    public static void newTask(VideoLocalFeedData vfd) {

        LogUtils.d(TAG, "---newTask---");

        if (!isFeedValid(vfd)) {
            return;
        }

        executors.execute(new VideoCsAndShareRunable(vfd));
    }

    public VideoCsAndShareRunable(VideoLocalFeedData vfd) {
        this.mVideoLocalFeedData = vfd;
    }

    /**
     * Runs on the executor thread and performs the checks that must pass before any transcoding or
     * upload starts; every failure here goes through onSendFail so the feed stays in the local
     * list for a later retry.
     */
    public void run() {

        LogUtils.d(TAG, "---VideoCsAndShareRunable begin---");

        // Guards against sending the same localId twice; the sending mark set below is cleared
        // only by onSendSuccess, onSendFail or the transcode gate further down.
        boolean isSending = LocalVideoFeedManager.getInstance().isVideoSending(mVideoLocalFeedData.localId);
        if (isSending) {
            return;
        }
        LocalVideoFeedManager.getInstance().setVideoSending(mVideoLocalFeedData.localId);

        EventHelper2.getDefault().post(new DeleteFeedEvent(20));

        if (TextUtils.isEmpty(mVideoLocalFeedData.localSrcVideoPath)) {

            LogUtils.e(TAG, "---data error---");
            onSendFail(mVideoLocalFeedData);
            sendErrorLog("VideoCsAndShareRunable","Error: localSrcVideoPath is null");

        } else {

            mStartTime = System.currentTimeMillis();

            // The thumbnail path is derived from the source video path; for local videos it is
            // replaced later with the one derived from the transcoded file.
            mVideoLocalFeedData.firstFramePath = VideoFileUtil.createVideoThumbnailPathByVideoPath(mVideoLocalFeedData.localSrcVideoPath).toString();

            EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(5, mVideoLocalFeedData.localId));

            // No network fails the send immediately, before any thumbnail check or file cleanup.
            if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {

                LogUtils.e(TAG, "---networkerror---");
                onSendFail(mVideoLocalFeedData);

            } else if (!new File(mVideoLocalFeedData.firstFramePath).exists()) {

                onSendFail(mVideoLocalFeedData);
                SnsBiMediaAgent.video_upload_status(FAIL, "");
                sendErrorLog("VideoCsAndShareRunable","The first frame pic creation failed");

            } else {

                FeedDataManager.getInstance().setFeedProgress(mVideoLocalFeedData.localId, 10);

                // Prunes the recorded-video and first-frame directories of files whose
                // last-modified time TimeUtility treats as before yesterday.
                delBeforeYesterdayFile(VideoFileUtil.getRecordedVideoDir());
                delBeforeYesterdayFile(VideoFileUtil.getRecordedVideoFirstPicDir());

                // Only local videos are transcoded, so only they take part in the one-at-a-time
                // transcode gate.
                if (mVideoLocalFeedData.videoFromeType == PhotoWallActivity.LOCAL_VIDEO) {

                    // only one local video is transcoded at a time
                    List<VideoLocalFeedData> mList = LocalVideoFeedManager.getInstance().getLocalVideoDataList();
                    boolean isTransing = false;
                    for (int i = 0; i < mList.size(); i++) {
                        VideoLocalFeedData mVfd = mList.get(i);
                        // Another local video, with a different localId, already marked as
                        // transcoding blocks this one.
                        if (mVfd.isTransCoding && mVfd.videoFromeType == PhotoWallActivity.LOCAL_VIDEO
                                && !mVfd.localId.equals(mVideoLocalFeedData.localId)) {
                            isTransing = true;
                            break;
                        }
                    }

                    // When blocked, the sending mark is removed without calling onSendFail, so no
                    // failure is counted; reSendLocalVideo, called when the running transcode
                    // ends, later starts the next local video from the list.
                    if (isTransing) {
                        LocalVideoFeedManager.getInstance().removeVideoSending(mVideoLocalFeedData.localId);
                        return;
                    }

                    // Marks this feed so later tasks see it in the gate above; reSendLocalVideo
                    // and the transcode failure and download failure handlers clear it.
                    mVideoLocalFeedData.isTransCoding = true;
                }

                startTranscode();
            }
        }
    }

    /**
     * Posts its whole body to the main thread, choosing by videoFromeType between transcoding
     * (local) and direct upload (recorded); any other type posts nothing beyond the progress
     * update.
     */
    public void startTranscode() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            public void run() {

                FeedDataManager.getInstance().setFeedProgress(mVideoLocalFeedData.localId, 20);

                if (mVideoLocalFeedData.videoFromeType == PhotoWallActivity.LOCAL_VIDEO) {

                    mType = 0;

                    LogUtils.d(TAG, "---transcodeVideo---");

                    // Any previous output file is deleted first so the transcoder writes into a
                    // fresh file at the same path.
                    File recoderVideoFile = VideoFileUtil.getRecordedVideoFile();
                    if (recoderVideoFile.exists()) {
                        recoderVideoFile.delete();
                    }
                    final String descVideoPath = recoderVideoFile.toString();

                    // When the player native library still has to be downloaded, transcoding waits
                    // for the download callback; otherwise it starts at once with the same steps.
                    if (SohuPlayerLibManager.isNeedDownLoadSo()) {

                        DownloadSoManager.getInstance().startDownloadSo(new DownloadSoManager.DownloadSoListener() {
                            @Override
                            public void onDownloadStart() {

                            }

                            @Override
                            public void onDownloadProgress(int currentSize, int totalSize) {

                            }

                            @Override
                            public void onDownloadCompleted() {

                                mStartTransCodeTime = System.currentTimeMillis();

                                // Crop size from the source, used by cropAndTranscode only when it
                                // holds two positive values.
                                final int[] videoWH = VideoUtil.getCropVideoWH(mVideoLocalFeedData.localSrcVideoPath);

                                LogUtils.d(TAG, "videoWH: " + videoWH);

                                cropAndTranscode(videoWH, descVideoPath);
                            }

                            @Override
                            public void onDownloadFailed() {

                                // A failed library download fails the send and clears the
                                // transcoding mark, so the gate in run no longer blocks other
                                // local videos.
                                onSendFail(mVideoLocalFeedData);
                                mVideoLocalFeedData.isTransCoding = false;
                                SnsMPVideo.downloadSoFailed(SnsMPAgent.getCallerStackTraceElement());
                            }
                        });
                    } else {

                        mStartTransCodeTime = System.currentTimeMillis();

                        final int[] videoWH = VideoUtil.getCropVideoWH(mVideoLocalFeedData.localSrcVideoPath);

                        LogUtils.d(TAG, "videoWH: " + videoWH);

                        cropAndTranscode(videoWH, descVideoPath);
                    }

                } else if (mVideoLocalFeedData.videoFromeType == PhotoWallActivity.RECORDED_VIDEO) {

                    mType = 1;

                    // Recorded videos skip transcoding, so progress jumps straight from 20 to 70.
                    FeedDataManager.getInstance().setFeedProgress(mVideoLocalFeedData.localId,70);

                    if (SohuPlayerLibManager.isNeedDownLoadSo()) {
                        DownloadSoManager.getInstance().startDownloadSo(new DownloadSoManager.DownloadSoListener() {
                            @Override
                            public void onDownloadStart() {

                            }

                            @Override
                            public void onDownloadProgress(int currentSize, int totalSize) {

                            }

                            @Override
                            public void onDownloadCompleted() {

                                // Dimensions come from the source file because there is no
                                // transcoded file for recorded videos.
                                setVideoWH(mVideoLocalFeedData.localSrcVideoPath);

                                // uploadImage makes a blocking network call, so it runs on the
                                // executor rather than the main thread; getVideoId is started back
                                // on the main thread only when the image upload succeeded, and
                                // uploadImage has already called onSendFail otherwise.
                                executors.execute(new Runnable() {
                                    public void run() {
                                        if (uploadImage()) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                public void run() {
                                                    getVideoId(mVideoLocalFeedData);
                                                }
                                            });
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDownloadFailed() {

                                onSendFail(mVideoLocalFeedData);
                                SnsMPVideo.downloadSoFailed(SnsMPAgent.getCallerStackTraceElement());
                            }
                        });
                    } else {

                        setVideoWH(mVideoLocalFeedData.localSrcVideoPath);

                        executors.execute(new Runnable() {
                            public void run() {
                                if (uploadImage()) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            getVideoId(mVideoLocalFeedData);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
        // Logged right after the post returns, before the posted runnable has run, so it measures
        // from mStartTime up to scheduling.
        long compressEndTime = System.currentTimeMillis();
        LogUtils.d(TAG, "end Time: " + (compressEndTime - mStartTime));
    }

    /**
     * Builds the upload report for this feed from the source file's metadata and stores it with
     * LocalVideoFeedManager, where uploadVideoInfo later sends it in a batch.
     */
    private void setUploadReportInfo(long vid) {
        SUUploadReportInfo info = new SUUploadReportInfo();
        info.setLocalId(mVideoLocalFeedData.localId);
        info.setVid(vid + "");

        StringBuilder codecName = new StringBuilder("");


        // The platform retriever supplies only the container MIME type, kept as the sealed format;
        // a failure leaves the format empty but still releases the retriever.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(mVideoLocalFeedData.localSrcVideoPath);
            codecName.append(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                retr.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        SohuMediaMetadataRetriever retr_sdk = new SohuMediaMetadataRetriever();
        try {
            retr_sdk.setDataSource(mVideoLocalFeedData.localSrcVideoPath);

            // Any missing or unparsable value here throws into the catch, leaving this and all
            // later fields unset while the report is still stored at the end.
            int widthInt = Integer.parseInt(retr_sdk.extractMetadata("width"));
            int heightInt = Integer.parseInt(retr_sdk.extractMetadata("height"));
            String resolution = widthInt + "x" + heightInt;
            String videoCodecName = retr_sdk.extractMetadata("video_codec");
            String audioCodecName = retr_sdk.extractMetadata("audio_codec");

            int durationInt = Integer.parseInt(retr_sdk.extractMetadata("duration"));
            // Duration in milliseconds becomes seconds as a float string, for example 12500 gives
            // "12.5".
            String durationString = durationInt / (float) 1000.0 + "";

            int rotateInt = Integer.parseInt(retr_sdk.extractMetadata("rotate"));
            // The reported rotation is the metadata value plus 90, with 360 wrapped to 0: 0 gives
            // 90, 90 gives 180, 270 gives 0.
            rotateInt += 90;
            if (rotateInt == 360) {
                rotateInt = 0;
            }

            info.setResolution(resolution);
            info.setSealedFormat(codecName.toString());
            info.setVideoCode(TextUtils.isEmpty(videoCodecName) ? "" : videoCodecName);
            info.setAudioCode(TextUtils.isEmpty(audioCodecName) ? "" : audioCodecName);
            info.setPhoneModel(DeviceInfoDataManager.getInstance().getBuildModel());
            info.setAppVersion(DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance()));
            info.setSysVersion("Android:" + DeviceInfoDataManager.getInstance().getAndroidVersion());
            info.setLength(durationString);
            info.setRotate(rotateInt + "");

            String pa_w_str = retr_sdk.extractMetadata("sarwidth");
            String pa_h_str = retr_sdk.extractMetadata("sarheight");
            // Width-to-height ratio of the sample aspect values, for example 4 and 3 give about
            // 1.33; it stays 1 when either value is missing or zero.
            float par = 1;
            if (pa_w_str != null && pa_h_str != null) {
                float pa_w = Float.parseFloat(pa_w_str);
                float pa_h = Float.parseFloat(pa_h_str);
                if (pa_w != 0 && pa_h != 0) {
                    par = pa_w / pa_h;
                } else {
                    par = 1;
                }
            } else {
                par = 1;
            }

            info.setWhRatio(par + "");
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                retr_sdk.release();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }

        LocalVideoFeedManager.getInstance().addLocalVideoInfoData(info);
    }

    /**
     * Starts transcoding the source into descVideoPath and drives the rest of the local-video send
     * from the transcoder callbacks.
     */
    public void cropAndTranscode(int[] videoWH, String descVideoPath) {

        // The scale is applied only for a two-element array with both sides positive; otherwise
        // the transcoder keeps whatever scale it already has.
        if (videoWH != null && videoWH.length == 2 && videoWH[0] > 0 && videoWH[1] > 0) {
            LogUtils.d(TAG, "videoWH[0]: " + videoWH[0]);
            LogUtils.d(TAG, "videoWH[1]: " + videoWH[1]);
            SUTranscoder.getInstance().setScale(videoWH[0],videoWH[1]);
        }

        SUTranscoder.getInstance().transcodeVideo(mVideoLocalFeedData.localSrcVideoPath, descVideoPath, new SUTranscoder.TranscodeListener() {
            @Override
            public void onTranscodeProgress(double progress) {

                LogUtils.d(TAG, "---onTranscodeProgress: " + progress);

                // Maps transcoder progress onto the 20 to 70 band of the feed progress, for
                // example 0.5 gives 45 and 1 gives 70.
                progress = 20 + progress * 50;
                FeedDataManager.getInstance().setFeedProgress(mVideoLocalFeedData.localId, (int) (progress));
            }

            @Override
            public void onTranscodeCompleted() {

                LogUtils.d(TAG, "---onTranscodeCompleted---");
                FeedDataManager.getInstance().setFeedProgress(mVideoLocalFeedData.localId, 70);

                mEndTransCodeTime = System.currentTimeMillis();
                // The transcode time is reported only when the clock moved forward.
                if (mEndTransCodeTime > mStartTransCodeTime) {
                    SnsBiMediaAgent.video_trans_code_time("" + (mEndTransCodeTime - mStartTransCodeTime));
                }

                // Setting transcodeVideoPath makes getVideoId and uploadVideo upload the
                // transcoded file instead of the source.
                mVideoLocalFeedData.transcodeVideoPath = descVideoPath;

                String transcodeFirstFrameUrl = VideoFileUtil.createVideoThumbnailPathByVideoPath(mVideoLocalFeedData.transcodeVideoPath).toString();
                mVideoLocalFeedData.firstFramePath = transcodeFirstFrameUrl;

                // Stores the updated paths in the local video list, so a retry after a later
                // failure reuses this state.
                LocalVideoFeedManager.getInstance().addLocalVideoData(mVideoLocalFeedData);

                EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(5, mVideoLocalFeedData.localId));

                // Width and height are taken from the transcoded file, as its size can differ from
                // the source after scaling.
                setVideoWH(mVideoLocalFeedData.transcodeVideoPath);

                // 上传
                executors.execute(new Runnable() {
                    public void run() {
                        if (uploadImage()) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    getVideoId(mVideoLocalFeedData);
                                }
                            });
                        }
                    }
                });

                // Called right after queuing the upload, so the next waiting local video can begin
                // transcoding while this one uploads.
                reSendLocalVideo();
            }

            @Override
            public void onTranscodeCanceled() {
                LogUtils.d(TAG, "---onTranscodeCanceled---");
                // Cancellation fails the send and releases the transcode slot through
                // reSendLocalVideo, which also clears isTransCoding.
                onSendFail(mVideoLocalFeedData);
                sendErrorLog("VideoCsAndShareRunable","Error: onTranscodeCanceled");
                SnsBiMediaAgent.video_upload_status(FAIL, "");
                reSendLocalVideo();
            }

            @Override
            public void onTranscodeFailed(int exitCode) {

                LogUtils.d(TAG, "---onTranscodeFailed---");
                onSendFail(mVideoLocalFeedData);
                sendErrorLog("VideoCsAndShareRunable","onTranscodeFailed ErrorCode: " + exitCode);
                // The transcoder exit code is reported in the second argument, with an empty
                // status code.
                SnsBiMediaAgent.video_upload_status("", exitCode + "");
                mVideoLocalFeedData.isTransCoding = false;

                reSendLocalVideo();
            }
        });
    }

    /**
     * Asks the upload service for a video id for the file about to be uploaded, then continues
     * with uploadVideo when an id is returned.
     */
    public void getVideoId(final VideoLocalFeedData params) {

        LogUtils.d(TAG, "---getVideoId---");

        SUCreateInfoInput info = new SUCreateInfoInput();

        // The transcoded file is preferred; recorded videos, which are never transcoded, fall back
        // to the source path.
        final String localPath = TextUtils.isEmpty(params.transcodeVideoPath) ? params.localSrcVideoPath : params.transcodeVideoPath;
        info.setLocalPath(localPath);

        // The title prefers the name parsed from the transcoded file and falls back to videoName
        // when that is empty.
        String videoName = TextUtils.isEmpty(params.parseTranscodeVideoName()) ? params.videoName :  params.parseTranscodeVideoName();

        info.setTitle(videoName);
        info.setGid(DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance().getApplicationContext()));
        info.setImei(DeviceInfoDataManager.getInstance().getDeviceId(SnsApplication.getInstance()));
        // Account, device and app fields sent with the request; uploadVideo fills its input with
        // the same values, so changes here should be mirrored there.
        info.setPartner("93");
        info.setPassport(Global.getPassportId());
        info.setSysver(DeviceUtils.getVersionRelease());
        info.setToken(Global.getToken());
        info.setUploadFrom(302);
        info.setIsToken(1);
        info.setFast(142);
        info.setAppver(DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance().getApplicationContext()));
        info.setAppid(SnsConfig.PASSPORT_APP_ID);
        info.setUa(DeviceInfoDataManager.getInstance().getUA(SnsApplication.getInstance()));

        FeedDataManager.getInstance().setFeedProgress(mVideoLocalFeedData.localId, 80);

        String content = StringUtils.isEmpty(params.content) ? "" : params.content;
        info.setDesp(content);

        SUUpload upload = new SUUpload();
        upload.createVideo(info, new SUUpload.CreateVideoListener() {
            @Override
            public void onCreatedVideo(SUUpload suUpload, SUCreateInfoOutput suCreateInfoOutput) {

                int resultCode = suCreateInfoOutput.getResultCode();

                LogUtils.d(TAG, "resultCode: " + resultCode);

                long vid = -1;

                // Result codes 1 and 9 both carry an id and continue the upload; only code 1 also
                // queues VideoCopyRunable with the id, upload path and thumbnail. Any other code
                // fails the send with the service's error message.
                switch (resultCode) {

                    case 1:
                        LogUtils.d(TAG, "ResultCode.SUCCESS: " + resultCode);
                        vid = suCreateInfoOutput.getId();
                        LogUtils.d(TAG, "vid: " + vid);
                        VideoCopyRunable.newTask(vid + "", localPath, params.firstFramePath);
                        params.videoVid = vid;
                        // The report is stored before the upload starts, so uploadVideoInfo,
                        // called after a successful upload, can find it; onSendFail removes it
                        // again by localId.
                        setUploadReportInfo(params.videoVid);
                        uploadVideo(params);
                        break;

                    case 9:
                        LogUtils.d(TAG, "ResultCode.VIDEO_IS_CREATED: " + resultCode);
                        vid = suCreateInfoOutput.getId();
                        LogUtils.d(TAG, "vid: " + vid);
                        params.videoVid = vid;
                        setUploadReportInfo(params.videoVid);
                        uploadVideo(params);
                        break;

                    default:
                        onSendFail(params, suCreateInfoOutput.getErrmsg());
                        sendErrorLog("VideoCsAndShareRunable","Error: resultCode is" + resultCode + " create video vid error");
                        SnsBiMediaAgent.video_upload_status(CREATE_VIDEO_FAIL, "");
                        break;
                }

                LogUtils.d(TAG, "vid: " + vid);
            }
        });
    }

    /**
     * Sends every stored upload report in one batch; the sending flag keeps a second batch from
     * starting until this one's callback runs.
     */
    public static void uploadVideoInfo() {

        if (LocalVideoFeedManager.getInstance().getVideoInfoSending()) {
            return;
        }

        SUUpload upload = new SUUpload();

        List<SUUploadReport> infoList = new ArrayList<SUUploadReport>();

        // Each report is marked as sending while it is added, so LocalVideoFeedManager can tell
        // which entries belong to this batch.
        for (int i = 0; i < LocalVideoFeedManager.getInstance().getLocalVideoInfoList().size(); i++) {

            infoList.add(((SUUploadReportInfo) LocalVideoFeedManager.getInstance().getLocalVideoInfoList().get(i)).getSUUploadReport());

            ((SUUploadReportInfo) LocalVideoFeedManager.getInstance().getLocalVideoInfoList().get(i)).setIsSending(true);
        }

        if (infoList.size() > 0) {

            LocalVideoFeedManager.getInstance().setVideoInfoSending(true);

            upload.report(infoList, "302", Global.getToken(), Global.getPassportId(), DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance().getApplicationContext()), new SUUpload.ReportListener() {
                @Override
                public void onReportComplete(String s) {

                    // Only a non-empty response that parses to status 1 counts as success; an
                    // empty or other response clears the flag and takes the failure path in
                    // LocalVideoFeedManager.
                    if (!TextUtils.isEmpty(s)) {

                        ApiBeans.UploadVideoInfoBean infoBean = (ApiBeans.UploadVideoInfoBean) JsonUtils.getFromStr(ApiBeans.UploadVideoInfoBean.class, s);

                        if (infoBean != null && infoBean.status == 1) {

                            LocalVideoFeedManager.getInstance().setVideoInfoSending(false);
                            LocalVideoFeedManager.getInstance().uploadVideoInfoSuccess();

                        } else {

                            LocalVideoFeedManager.getInstance().setVideoInfoSending(false);
                            LocalVideoFeedManager.getInstance().uploadVideoInfoFail();

                        }
                    } else {

                        LocalVideoFeedManager.getInstance().setVideoInfoSending(false);
                        LocalVideoFeedManager.getInstance().uploadVideoInfoFail();
                    }
                }
            });
        } else {

            // With nothing to send, the flag is simply cleared and no request is made.
            LocalVideoFeedManager.getInstance().setVideoInfoSending(false);
        }
    }

    /**
     * Uploads the video file for the id from getVideoId and, when the service returns a code that
     * lets it continue, posts the feed and sends the stored reports.
     */
    private void uploadVideo(final VideoLocalFeedData params) {

        FeedDataManager.getInstance().setFeedProgress(mVideoLocalFeedData.localId, 90);

        mStartUploadTime = System.currentTimeMillis();

        // 上传视频地址
        String videoLocalPath;
        SUUploadInfoInput infoInput = new SUUploadInfoInput();
        // Uses the same file choice as getVideoId, so the uploaded file matches the one the id was
        // created for.
        if (!TextUtils.isEmpty(params.transcodeVideoPath)) {
            videoLocalPath = params.transcodeVideoPath;
            infoInput.setLocalPath(videoLocalPath);
        } else {
            videoLocalPath = params.localSrcVideoPath;
            infoInput.setLocalPath(videoLocalPath);
        }

        infoInput.setGid(DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance().getApplicationContext()));
        infoInput.setPartner("93");
        infoInput.setPassport(Global.getPassportId());
        infoInput.setSysver(DeviceUtils.getVersionRelease());
        infoInput.setToken(Global.getToken());
        infoInput.setUploadFrom(302);
        infoInput.setIsToken(1);
        infoInput.setFast(142);
        infoInput.setAppver(DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance().getApplicationContext()));
        infoInput.setAppid(SnsConfig.PASSPORT_APP_ID);
        infoInput.setUa(DeviceInfoDataManager.getInstance().getUA(SnsApplication.getInstance()));

        SUUpload upload = new SUUpload();

        // The id returned by createVideo links this upload to the created video.
        infoInput.setVid(params.videoVid);
        upload.startUpload(infoInput, new SUUpload.UploadListener() {
            @Override
            public void onUpdateProgress(SUUpload suUpload, long uploadedSize, long totalSize) {

                LogUtils.d(TAG, "uploadedSize = " + uploadedSize + ",totoalSize = " + totalSize);

            }

            @Override
            public void onUploaded(SUUpload suUpload, int code) {

                LogUtils.d(TAG, "---onUploaded---");

                String tag = "";

                LogUtils.d(TAG, "code: " + code);

                switch (code) {

                    // Code 1 and the listed 2x and 3x codes all continue to postFeed and
                    // uploadVideoInfo; they differ only in the debug tag.
                    case 1:
                        tag = "上传视频成功";
                        LogUtils.d(TAG, "tag: " + tag);
                        postFeed(params);
                        uploadVideoInfo();
                        break;

                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 29:
                    case 30:
                    case 31:
                        postFeed(params);
                        uploadVideoInfo();
                        break;

                    // Codes 3, 22 and 28 set a tag and then fall through into the default failure
                    // path, so the tag appears in the error log; every other code fails with an
                    // empty tag.
                    case 3:
                    case 22:
                    case 28:
                        tag = "用户自己删除，不可播放";
                    default:
                        onSendFail(mVideoLocalFeedData);
                        SnsBiMediaAgent.video_upload_status(UPLOAD_VIDEO_FAIL, "");
                        sendErrorLog("VideoCsAndShareRunable","Error: upload video error." + "code is " + code + ". tag is " + tag);

                        break;

                }

                LogUtils.i(TAG, "int code = " + code);
            }

            // A cancelled upload fails the send with the video upload failure code.
            @Override
            public void onCanceled(SUUpload suUpload) {

                LogUtils.e(TAG, "onCanceled");
                onSendFail(mVideoLocalFeedData);
                SnsBiMediaAgent.video_upload_status(UPLOAD_VIDEO_FAIL, "");
                sendErrorLog("VideoCsAndShareRunable","Error: onCanceled.upload video error");
            }
        }, SnsApplication.getInstance().getApplicationContext());
    }

    /**
     * Publishes the feed with the uploaded video and image and, on an OK response, records the new
     * feed id, status and publish time before finishing as a success.
     */
    private void postFeed(final VideoLocalFeedData params) {

        FeedDataManager.getInstance().setFeedProgress(mVideoLocalFeedData.localId, 95);

        ApiRequest.postFeedWithVideo(params, new RequestCallBackListener<TweetPhotoTextResponse>() {

            @Override
            public void onResponse(TweetPhotoTextResponse response, String visaResponse) {

                LogUtils.d(TAG, "---postFeedWithVideo ok---" + "response: " + response.jsonStr);

                if (response.isStatusOk()) {


                    mEndUploadTime = System.currentTimeMillis();
                    // Timing is reported only when the clock did not go backwards; durations are
                    // in seconds with two decimals, for example 3456 ms gives "3.46", and the
                    // transcode duration stays "0" for recorded videos.
                    if ((mEndUploadTime - mStartUploadTime) >= 0) {
                        SnsBiMediaAgent.video_upload_time("" + (mEndUploadTime - mStartUploadTime));
                        String t_duration_str = "" + 0;
                        if (mType == 0) {
                            t_duration_str = String.format("%.2f", (float)(mEndTransCodeTime - mStartTransCodeTime) / 1000);
                        }
                        String up_duration_str = String.format("%.2f", (float)(mEndUploadTime - mStartUploadTime) / 1000);
                        SnsBiMediaAgent.trans_and_send_video_time(response.getNewFeedId(), t_duration_str, up_duration_str, mType + "");
                    }

                    params.feedId = response.getNewFeedId();
                    params.feedStatus = response.getFeedStatus();
                    // Publish time is the current time formatted with
                    // DateUtil.DATETIME_FORMAT_SECOND in an English locale.
                    params.publishTime = new SimpleDateFormat(DateUtil.DATETIME_FORMAT_SECOND, Locale.ENGLISH).format(TimeUtility.getNow());

                    // Progress reaches 100 first and onSendSuccess runs 350 ms later on the UI
                    // thread, which leaves the full progress value in place for that interval.
                    FeedDataManager.getInstance().setFeedProgress(mVideoLocalFeedData.localId, 100);

                    Task.delay(350).continueWith(new Continuation<Void, Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {
                            onSendSuccess(params);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

                    SnsBiMediaAgent.video_upload_status(SUCCESS, "");

                } else {

                    LogUtils.e(TAG, "---postFeedWithVideo Failed---");
                    onSendFail(mVideoLocalFeedData);
                    SnsBiMediaAgent.video_upload_status(UPLOAD_INFO_FAIL, "");
                    sendErrorLog("VideoCsAndShareRunable","Error: post video feed error." + response.jsonStr);

                }
            }

            @Override
            public void onErrorResponse(Exception error) {

                // A request error fails the send without an error log or upload status report,
                // unlike a non-OK response.
                LogUtils.e(TAG, "---postFeedWithVideo Failed---");
                onSendFail(mVideoLocalFeedData);
            }
        });
    }

    /**
     * Uploads the first-frame image synchronously and, on success, fills the feed's first image
     * entry with its upload key, URL and pixel size; returns false after calling onSendFail, so
     * callers only need to stop.
     */
    private boolean uploadImage() {

        LogUtils.d(TAG, "--- upload ----");
        boolean flag = false;

        String itemThumbnailUrl = mVideoLocalFeedData.firstFramePath;

        try {
            final ApiBeans.UploadPicData uploadImageInfo = uploadImage(itemThumbnailUrl);
            // Success requires a response with at least one file entry; anything else, including a
            // null response, counts as a failed image upload.
            if (uploadImageInfo != null && uploadImageInfo.data != null && uploadImageInfo.data.files != null && uploadImageInfo.data.files.size() > 0) {

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decoding with inJustDecodeBounds reads only the image size, without loading its
                // pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(itemThumbnailUrl, opts);
                int width = opts.outWidth;
                int height = opts.outHeight;

                // Creates the first image entry from the thumbnail path when the feed has none, so
                // index 0 always exists below.
                if (mVideoLocalFeedData.imageFiles.size() == 0) {
                    mVideoLocalFeedData.imageFiles.add(new MediaFileBean(itemThumbnailUrl));
                }
                // uploadedImageId carries the upload key and upLoadedImageUri the upload URL; both
                // share index 0 and the decoded width and height.
                mVideoLocalFeedData.imageFiles.get(0).uploadedImageId = new ImageUri();
                mVideoLocalFeedData.imageFiles.get(0).uploadedImageId.index = 0;
                mVideoLocalFeedData.imageFiles.get(0).uploadedImageId.url = uploadImageInfo.data.files.get(0).getUploadKey();
                mVideoLocalFeedData.imageFiles.get(0).uploadedImageId.width = width;
                mVideoLocalFeedData.imageFiles.get(0).uploadedImageId.height = height;

                mVideoLocalFeedData.imageFiles.get(0).upLoadedImageUri = new ImageUri();
                mVideoLocalFeedData.imageFiles.get(0).upLoadedImageUri.index = 0;
                mVideoLocalFeedData.imageFiles.get(0).upLoadedImageUri.url = uploadImageInfo.data.getUploadUrl().get(0);
                mVideoLocalFeedData.imageFiles.get(0).upLoadedImageUri.width = width;
                mVideoLocalFeedData.imageFiles.get(0).upLoadedImageUri.height = height;
                mVideoLocalFeedData.imageFiles.get(0).upLoadedImageUri.type = mVideoLocalFeedData.imageFiles.get(0).getType();

                flag = true;
            } else {
                onSendFail(mVideoLocalFeedData);
                SnsBiMediaAgent.video_upload_status(UPLOAD_PIC_FAIL, "");
                if (uploadImageInfo != null) {
                    sendErrorLog("VideoCsAndShareRunable","Error: first frame upload status: " + uploadImageInfo.status);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSendFail(mVideoLocalFeedData);
            SnsBiMediaAgent.video_upload_status(UPLOAD_PIC_FAIL, "");
            sendErrorLog("VideoCsAndShareRunable","Error: first frame upload error: " + e.getMessage());
        }


        return flag;
    }

    /**
     * Blocking upload of the given file; it must not run on the main thread, which is why callers
     * queue it on the executor.
     */
    private ApiBeans.UploadPicData uploadImage(String fileName) throws Exception {
        LogUtils.d(TAG, "begin upload: " + fileName);
        ApiBeans.UploadPicData dest = null;
        dest = ApiRequest.uploadVideoForFeed_Sync(fileName);
        LogUtils.d(TAG, "end upload src: " + fileName);
        LogUtils.d(TAG, "end upload dest: " + dest);
        if (dest != null && dest.data != null) {
            ArrayList<String> uploadUrl = dest.data.getUploadUrl();
            if (uploadUrl.size() >= 1) {
                uploadedUrls.add(uploadUrl.get(0));
            }
        }
        return dest;
    }

    /**
     * Only rejects null; any non-null feed is accepted.
     */
    private static boolean isFeedValid(VideoLocalFeedData request) {
        if (request == null) {
            return false;
        }
        return true;
    }

    /**
     * Clears every sending mark, removes the feed from the local list, announces success with
     * event code 6 and the share result 1, then deletes edited photos on a background thread.
     */
    public synchronized void onSendSuccess(VideoLocalFeedData params) {
        params.isSending = false;
        LocalVideoFeedManager.getInstance().removeVideoSending(params.localId);
        LocalVideoFeedManager.getInstance().removeLocalVideoData(params);
        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(6, params));

        SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult", SnsCommonMethodExecutor.getShareForSnsMap(1), null);

        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                FileUtil.deleteEditPhotos();
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Shared failure handler: counts the failure, clears the sending marks, keeps the feed in the
     * local list for a retry, drops its pending upload report and announces failure with event
     * code 7 and share result 0.
     */
    public synchronized void onSendFail(VideoLocalFeedData params) {
        params.timeOfFail++;
        params.isSending = false;
        LocalVideoFeedManager.getInstance().removeVideoSending(params.localId);
        LocalVideoFeedManager.getInstance().addLocalVideoData(params);

        LocalVideoFeedManager.getInstance().removeVideoInfoById(params.localId);

        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(7, params.localId));

        SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult", SnsCommonMethodExecutor.getShareForSnsMap(0), null);


    }

    /**
     * Same as the other onSendFail but passes errorTag in the failure event.
     */
    public synchronized void onSendFail(VideoLocalFeedData params, String errorTag) {
        params.timeOfFail++;
        params.isSending = false;
        LocalVideoFeedManager.getInstance().removeVideoSending(params.localId);
        LocalVideoFeedManager.getInstance().addLocalVideoData(params);

        LocalVideoFeedManager.getInstance().removeVideoInfoById(params.localId);
        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(7, errorTag, params.localId));

        SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult", SnsCommonMethodExecutor.getShareForSnsMap(0), null);


    }

    /**
     * Deletes, newest index first, each file in the directory whose last-modified time
     * TimeUtility.isBeforeYesterday accepts; a null directory is skipped.
     */
    private void delBeforeYesterdayFile(File fileDir) {
        if (fileDir != null) {
            File[] tempList = fileDir.listFiles();
            for (int i = tempList.length - 1; i >= 0; i--) {
                File tempFile = tempList[i];
                final long time = tempFile.lastModified();
                if (TimeUtility.isBeforeYesterday(time, System.currentTimeMillis())) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * Records an error only when the message is non-empty; every caller here passes the class name
     * as method.
     */
    private void sendErrorLog(String method, final String errMsg) {
        if (TextUtils.isEmpty(errMsg)) return;
        LogRecordAgent.appLogRecord("sharePicFeed", LogRecordAgent.LogFunction.Video, method, LogRecordAgent.ErrorType.ERROR, errMsg);
    }

    /**
     * Releases this feed's transcode slot and starts the first other local video found in the
     * list, marking it as sending before queuing it with newTask.
     */
    public void reSendLocalVideo() {

        mVideoLocalFeedData.isTransCoding = false;

        List<VideoLocalFeedData> mList = LocalVideoFeedManager.getInstance().getLocalVideoDataList();
        for (int i = 0; i < mList.size(); i++) {

            VideoLocalFeedData mVfd = mList.get(i);
            if (mVfd.videoFromeType == PhotoWallActivity.LOCAL_VIDEO && !mVfd.localId.equals(mVideoLocalFeedData.localId)) {
                // Sets only the feed's own isSending field; run checks LocalVideoFeedManager's
                // sending registry, which this does not touch.
                mVfd.isSending = true;
                newTask(mVfd);
                break;
            }
        }
    }

    /**
     * Overwrites the feed's width and height only when the crop size has two positive values,
     * otherwise the previous values stay.
     */
    private void setVideoWH(String path) {

        int[] videoWH = VideoUtil.getCropVideoWH(path);

        if (videoWH != null && videoWH.length == 2 && videoWH[0] > 0 && videoWH[1] > 0) {
            mVideoLocalFeedData.width = videoWH[0];
            mVideoLocalFeedData.height = videoWH[1];
        }
    }
}
