/*
 * Runs one story video publish as a chain of asynchronous steps on a shared StoryVideoRequest:
 * run() prepares the cover frame and checks the network and files, startTranscode() optionally
 * transcodes, the cover image is uploaded, createVideo() obtains a vid from the upload SDK,
 * uploadVideo() sends the file, and postFeedRequest() publishes the feed. Each step starts the
 * next one from inside its own callback, so the order is fixed by the callbacks rather than by one
 * caller. Progress and failures are reported by posting a StoryVideoHolder on LiveDataBus, and any
 * failing step ends the chain through publishFailed().
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sohu.uploadsdk.SUUpload;
import com.sohu.uploadsdk.commontool.DeviceUtils;
import com.sohu.uploadsdk.model.SUCreateInfoInput;
import com.sohu.uploadsdk.model.SUCreateInfoOutput;
import com.sohu.uploadsdk.model.SUUploadInfoInput;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.map.bean.StoryVideoRequest;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;
import hy.sohu.com.app.ugc.share.bean.SUUploadReportInfoBean;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.app.ugc.share.worker.TranscoderManager2;
import hy.sohu.com.app.ugc.share.worker.TranscoderManager2.SourceInfo;
import hy.sohu.com.app.ugc.share.worker.TranscoderManager2.TranscodeCallback;
import hy.sohu.com.app.ugc.share.worker.TranscoderManager2.TranscodeTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频上传任务<br/>
 * <ul>
 * <li>1. 创建缩略图 -> 10%</li>
 * <li>2. 视频转码 -> 70%</li>
 * <li>3. 上传封面图</li>
 * <li>4. 创建视频 -> 75%</li>
 * <li>5. 上传视频</li>
 * <li>6. 调用发布接口 -> 95%</li>
 * <li>7. 发布成功 -> 100%</li>
 * </ul>
 */
public class VideoUploadTask implements Runnable {
    private static final String TAG = "StoryRecordActivity";

    /**
     * Shared mutable state for the whole chain: every step reads and writes its fields (progress,
     * paths, vid, sizes), often from different threads.
     */
    public StoryVideoRequest request = null;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    public Handler handler = null;
    /**
     * Written only by the upload SDK's progress callback and reset to 0 at the start of each
     * uploadVideo() call; they do not feed updateProgress().
     */
    public long uploadedSize = 0L;
    public long totalSize = 0L;

    public VideoUploadTask(StoryVideoRequest request) {
        // The Handler is built on the main looper explicitly, so the constructor can run on any
        // thread.
        handler = new Handler(Looper.getMainLooper());
        this.request = request;
    }

    /**
     * 上传任务是否已启动
     */
    public static boolean startTask(StoryVideoRequest request) {
        // Returns false without scheduling anything for an invalid request; true means only that
        // the task was handed to the executor, not that publishing worked.
        if (!isRequestValid(request)) {
            return false;
        }
        FailedFeedHelper.execute(new VideoUploadTask(request));
        return true;
    }

    /**
     * 判断上传请求是否有效
     */
    public static boolean isRequestValid(StoryVideoRequest request) {
        // A request is usable only when it is non-null and has a non-empty local source path;
        // nothing else is checked here.
        return request != null && !TextUtils.isEmpty(request.localSrcVideoPath);
    }

    public static void sendPublishReport(StoryVideoRequest request, String drawbackFeedId) {
        // 发布feed统计
        AnalyticsEvent mAnalyticsEvent = new AnalyticsEvent();
        mAnalyticsEvent.setSourceId(374);
        mAnalyticsEvent.setImageUrl(drawbackFeedId);
        mAnalyticsEvent.setSource(request.getBuildingData().getName());
        if (!TextUtils.isEmpty(request.circle_id)) {
            // The circle label is name and id joined by an underscore, e.g. circle_name "A" and
            // circle_id "7" give "A_7"; with an empty id no message is set.
            mAnalyticsEvent.setMessage(request.circle_name + "_" + request.circle_id);
        }
        ReportManager.getInstance().report(mAnalyticsEvent);
    }

    public static void doNothingStatic() {

    }

    /**
     * 安全上传视频
     */
    public final void uploadVideoSafely(StoryVideoRequest request) {
        // On the main thread the upload starts directly; from any other thread it is posted to the
        // main-looper handler, so uploadVideo() always begins on the UI thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            uploadVideo(request);
        } else {
            handler.post(() -> uploadVideoTask(request));
        }
    }

    public final void doNothingSafely() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            doNothingStatic();
        } else {
            handler.post(VideoUploadTask::doNothingStatic);
        }
    }

    /**
     * 上报视频信息
     */
    public final void reportUploadInfo(long vid) {
        // Fills a report bean with the source video's format, size, length, rotation and aspect
        // ratio, plus device and app details; each metadata retriever is released in its own
        // finally block.
        SUUploadReportInfoBean mVideoInfo = new SUUploadReportInfoBean();
        // Despite its name, this builder ends up holding the MIME type, which later becomes the
        // sealed format.
        StringBuilder videoSize = new StringBuilder("");
        MediaMetadataRetriever retrieverForMine = new MediaMetadataRetriever();
        try {
            retrieverForMine.setDataSource(request.localSrcVideoPath);
            String mime = retrieverForMine.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            videoSize.append(mime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retrieverForMine.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ///获取视频相关信息
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(request.localSrcVideoPath);
            // Integer.parseInt throws if a key is missing (null), and the outer catch then skips
            // every field after that point.
            int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String videoResolution = videoWidth + "x" + videoHeight;
            // Duration is in milliseconds, so 15300 becomes 15.3 seconds.
            float videoTime = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0f;
            // The stored rotation is shifted by 90 and wrapped: 0 gives 90, 90 gives 180, and 270
            // gives 360, which the next line turns into 0.
            int videoRotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) + 90;
            videoRotation = videoRotation == 360 ? 0 : videoRotation;
            mVideoInfo.setLocalId(request.localId);
            mVideoInfo.setVid(vid + "");

            mVideoInfo.setResolution(videoResolution);
            mVideoInfo.setSealedFormat(videoSize.toString());
            mVideoInfo.setVideoCode("");
            mVideoInfo.setAudioCode("");

            mVideoInfo.setPhoneModel(DeviceInfo4.getInstance().getModel());
            mVideoInfo.setAppVersion(DeviceInfo4.getInstance().getVersionName());
            mVideoInfo.setSysVersion("Android:" + DeviceInfo4.getInstance().getSystemVersion());
            mVideoInfo.setLength(videoTime + "");
            mVideoInfo.setRotate(videoRotation + "");
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // The ratio defaults to 1.0 and is replaced only when both dimensions exist and are
            // non-zero, e.g. 1080 by 1920 gives 0.5625.
            float whRatio = 1.0f;
            if (widthStr != null && heightStr != null) {
                float width = Float.parseFloat(widthStr);
                float height = Float.parseFloat(heightStr);
                if (width != 0 && height != 0) {
                    whRatio = width / height;
                }
            }
            mVideoInfo.setWhRatio(whRatio + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public final void applyCoverSize(String filePath, boolean forced) {
        // Without forced, dimensions already on the request win; the file is read only when forced
        // or when either side is still 0.
        if (!forced && request.width != 0 && request.height != 0) {
            return;
        }
        int[] size = ImageSizeUtils.readSize(filePath, true);
        // A missing or non-positive size leaves the request's width and height unchanged instead
        // of storing bad values.
        if (size == null || size.length != 2 || size[0] <= 0 || size[1] <= 0) {
            return;
        }
        request.width = size[0];
        request.height = size[1];
    }

    /**
     * 开始转码
     */
    public final void startTranscode() {
        Logger2.debug(TAG, "VideoTask startTranscode");
        // Type 3 (recorded) goes through transcoding; type 4 (picked) skips it and jumps straight
        // to 70% and the cover upload.
        updateProgress(20);
        if (request.videoFromeType == 3) {
            // 拍摄视频
            // 转码后路径
            String destPath = MediaUtils.getRecordedVideoFile(request.localSrcVideoPath).toString();
            // isTransCoding stays true until the transcode callback either finishes or fails.
            int[] size = ImageSizeUtils.readSize(request.localSrcVideoPath, false);
            request.isTransCoding = true;
            startTranscodeTask(size, destPath);
        } else if (request.videoFromeType == 4) {
            // 选取的视频
            updateProgress(70);
            // 空的话，说明未编辑
            if (!TextUtils.isEmpty(request.videoEditFirstFrame)) {
                // An edited cover keeps the dimensions already on the request (not forced); an
                // unedited one forces them to be re-read from the given path.
                uploadCoverImage(request.localSrcVideoPath, false);
            } else {
                uploadFirstFrame(request.localSrcVideoPath);
            }
        }
    }

    /**
     * 更新上传进度
     */
    public final void updateProgress(int progress) {
        // Progress only moves forward here, but the holder is posted on every call; after a
        // failure the value is -1, so any later call raises it again.
        if (progress >= request.uploadProgress) {
            request.uploadProgress = progress;
        }
        LiveDataBus.post(new StoryVideoHolder(request));
    }

    /**
     * 上传首帧图
     */
    public final void uploadFirstFrame(String firstFramePath) {
        // 上传封面图
        uploadCoverImage(firstFramePath, true);
    }

    /**
     * 上传封面图
     */
    public final void uploadCoverImage(String path, boolean notEdit) {
        Logger2.debug(TAG, "上传封面图");
        // The path only feeds the size lookup; uploadImageFile() always uploads
        // request.firstFramePath. Success moves on to creating the vid, and failure ends the chain
        // with code -4.
        applyCoverSize(path, notEdit);
        uploadImageFile(new BooleanCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    Logger2.debug(TAG, "上传封面图成功");
                    createVideoSafely(request);
                } else {
                    Logger2.debug(TAG, "上传封面图失败");
                    publishFailed(request, -4, "out of time");
                }
            }
        });
    }

    /**
     * 调用接口上传图片
     */
    public final void uploadImageFile(BooleanCallback<Boolean> callback) {
        List<String> filePathList = new ArrayList<>();
        // Exactly one file, the first-frame image prepared in run(), is uploaded.
        filePathList.add(request.firstFramePath);
        ResultCallback<BaseResponse<UploadResultBean>> resultCallBack =
                new ResultCallback<BaseResponse<UploadResultBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger2.debug(TAG, "e = " + e.getMessage());
                        callback.onResult(Boolean.FALSE);
                    }

                    @Override
                    public void onStatus(int status, String message) {
                        callback.onResult(Boolean.FALSE);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UploadResultBean> baseResponse) {
                        // A response with no data or an empty file list counts as a failure, so
                        // the callback always reports exactly once per outcome.
                        if (baseResponse == null || baseResponse.data == null ||
                                baseResponse.data.files == null || baseResponse.data.files.size() <= 0) {
                            callback.onResult(Boolean.FALSE);
                            return;
                        }
                        int width = 0;
                        int height = 0;
                        // A bounds-only decode fills outWidth and outHeight without allocating a
                        // bitmap; if the file cannot be decoded, these stay at -1.
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        op.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(request.firstFramePath, op); // 不读取文件内容，只获取图片信息
                        width = op.outWidth;
                        height = op.outHeight;
                        // This guarantees an element at index 0 for the assignments below; run()
                        // itself expects the list to be non-empty already.
                        if (request.imageFiles.size() == 0) {
                            request.imageFiles.add(new MediaFileBean(request.transcodeVideoPath));
                        }
                        MediaFileBean imageFile = request.imageFiles.get(0);

                        // The server's upload key from the first returned file becomes the image
                        // id that the feed request will carry.
                        imageFile.requestParams.imageId = baseResponse.data.files.get(0).getUploadKey();
                        imageFile.bp = request.firstFramePath;
                        imageFile.tp = request.firstFramePath;
                        // Unedited covers use the decoded frame size; edited covers use the crop
                        // size already on the request, matching the overload chosen below.
                        if (TextUtils.isEmpty(request.videoEditFirstFrame)) {// 未编辑
                            imageFile.requestParams.w = width;
                            imageFile.requestParams.h = height;
                            imageFile.tw = width;
                            imageFile.th = height;
                            imageFile.bw = width;
                            imageFile.bh = height;
                        } else {//编辑过的 取request裁剪的width
                            imageFile.requestParams.w = request.width;
                            imageFile.requestParams.h = request.height;
                            imageFile.tw = request.width;
                            imageFile.th = request.height;
                            imageFile.bw = request.width;
                            imageFile.bh = request.height;
                        }
                        imageFile.type = request.imageFiles.get(0).type;
                        callback.onResult(Boolean.TRUE);
                    }
                };
        // Edited covers pass the crop width and height along with the upload; unedited ones let
        // the upload use its own sizing.
        if (!TextUtils.isEmpty(request.videoEditFirstFrame)) {// 编辑过的
            UploadImage.uploadForVideo(filePathList, request.width, request.height, resultCallBack);
        } else {
            UploadImage.uploadForVideo(filePathList, resultCallBack);
        }
    }

    /**
     * 上传视频
     */
    public final void uploadVideo(StoryVideoRequest request) {
        Logger2.debug(TAG, "上传视频");
        final StoryVideoRequest videoRequest = request;
        SUUploadInfoInput mInput = new SUUploadInfoInput();
        // 需要上传的文件路径
        if (!TextUtils.isEmpty(videoRequest.transcodeVideoPath)) {
            mInput.setLocalPath(videoRequest.transcodeVideoPath);
        } else {
            mInput.setLocalPath(videoRequest.localSrcVideoPath);
        }
        // Identity fields (gid, passport, token, app and device details) come from the session and
        // user singletons and match those sent when the vid was created.
        mInput.setGid(SessionManager.getInstance().getGid());
        mInput.setPartner("YOUR_PARTNER_ID");
        mInput.setPassport(UserManager2.getInstance().getUserId());
        mInput.setSysver(DeviceUtils.getVersionRelease());
        mInput.setToken(UserManager2.getInstance().getPassportIdFromStore());
        mInput.setUploadFrom(302);
        mInput.setIsToken(1);
        mInput.setFast(142);
        mInput.setAppver(DeviceInfo4.getInstance().getVersionName());
        mInput.setAppid("YOUR_APP_ID");
        mInput.setUa(DeviceInfo4.getInstance().getUserAgent());
        SUUpload mUpload = new SUUpload();
        // The vid from createVideo() must already be set, since it tells the SDK which created
        // video this content belongs to.
        mInput.setVid(videoRequest.videoVid);
        long uploadStartTime = System.currentTimeMillis();
        // Counters are cleared before starting so that figures from an earlier attempt never leak
        // into this one.
        uploadedSize = 0;
        totalSize = 0;
        mUpload.startUpload(mInput, new SUUpload.UploadListener() {
            @Override
            public void onCanceled(SUUpload uploadTask) {
                Logger2.debug(TAG, "onCanceled");
                String failMsg = "上传视频失败";
                Logger2.debug(TAG, failMsg);
                // Cancellation is treated as a failure with code -1.
                publishFailed(VideoUploadTask.this.request, -1, failMsg);
            }

            @Override
            public void onUpdateProgress(SUUpload uploadTask,
                                         long uploadedSize, long totoalSize) {
                Logger2.debug(TAG, "上传视频，进度：uploadedSize = " + uploadedSize + ",totoalSize = " + totoalSize);
                Logger2.debug(TAG, "uploadedSize = " + uploadedSize + ",totoalSize = " + totoalSize);
                // The outer fields are qualified explicitly because the callback parameters shadow
                // them.
                VideoUploadTask.this.uploadedSize = uploadedSize;
                VideoUploadTask.this.totalSize = totoalSize;
            }

            @Override
            public void onUploaded(SUUpload mUpload, int retCode) {
                String failMsg = "";
                Logger2.debug(TAG, "---onUploaded---");
                Logger2.debug(TAG, "code: " + retCode);

                // The cases rely on fall-through: each status case sets failMsg only if no earlier
                // case set it, so the first case entered picks the message.
                switch (retCode) {
                    case 1:
                        Logger2.debug(TAG, "上传视频成功,上传耗时=" + (System.currentTimeMillis() - uploadStartTime));
                        Logger2.debug(TAG, "上传成功耗时=" + (System.currentTimeMillis() - uploadStartTime));
                        Logger2.debug(TAG, "上传视频成功=" + System.currentTimeMillis());
                        Logger2.debug(TAG, "tag: 上传视频成功");
                        // 发布feed
                        postFeedRequest(videoRequest, "上传视频成功");
                        doNothingSafely();
                        break;
                    // Codes 23 to 31 (except 28) all reach the feed publish below, e.g. 26 sets
                    // its message, then cases 27 to 31 skip theirs because failMsg is no longer
                    // blank.
                    case 23:
                        failMsg = "正在转码，不可播放";
                    case 24:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "转码失败，不可播放";
                    case 25:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "转码成功，图片上传未完成，未审核";
                    case 26:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "转码成功，未审核，用户自已可以播放，其他人不可播放";
                    case 27:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "视频审核后，用户再次编辑";
                    case 29:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "监控审核删除，不可播放";
                    case 30:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "监控审核通过，可以播放";
                    case 31:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "监控审核通过，只能自已，对外不可看";
                        // These statuses still publish the feed, passing the status text as the
                        // message.
                        postFeedRequest(videoRequest, failMsg);
                        doNothingSafely();
                        break;
                    // Codes 3, 22 and 28 fall through into default, so they fail like any unknown
                    // code, with the numeric code in the posted label.
                    case 3:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "上传视频失败";
                    case 22:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "上传未完成，超过72小时，请重新创建视频";
                    case 28:
                        if (StringUtil2.isBlankText(failMsg))
                            failMsg = "上传视频失败";
                    default:
                        Logger2.debug(TAG, "上传视频失败");
                        publishFailed(VideoUploadTask.this.request, -1, "上传视频失败, code=" + retCode);
                        break;
                }
                Logger2.info(TAG, "int code = " + retCode);
            }
        }, HyApp.getInstance().getApplicationContext());
    }

    /**
     * 开始视频转码任务
     */
    public final void startTranscodeTask(final int[] size, final String destFile) {
        // The source is always the original local path; the destination is the recorded-video file
        // derived from it in startTranscode().
        runTranscode(size, request.localSrcVideoPath, destFile, new TranscodeCallback() {

            @Override
            public void onTranscodeCanceled(TranscodeTask transcodeTask) {
                // Cancellation goes through the same failure path as a real failure before the
                // task mode is reset and the callbacks are detached.
                onTranscodeFailed(-1);
                transcodeTask.mode = 0;
                TranscoderManager2.getInstance().detachCallbacks();
            }

            @Override
            public void onTranscodeDone(TranscodeTask transcodeTask) {
                Logger2.debug(TAG, "---onTranscodeCompleted---");
                transcodeTask.mode = 0;
                // The continuation is moved from the transcoder's callback thread onto the
                // callback executor before the request is touched.
                HyApp.getExecutors().callbackExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        updateProgress(70);
                        // The output path must be stored before uploadFirstFrame(), because
                        // createVideo() and uploadVideo() later read transcodeVideoPath.
                        request.transcodeVideoPath = transcodeTask.outputPath;
                        request.isTransCoding = false;
                        uploadFirstFrame(request.transcodeVideoPath);
                        TranscoderManager2.getInstance().detachCallbacks();
                    }
                });

            }

            @Override
            public void onTranscodeFailed(int exception) {
                Logger2.debug(TAG, "---onTranscodeFailed---");
                // Clearing the flag before publishing the failure makes sure the posted holder
                // already shows that transcoding has stopped.
                request.isTransCoding = false;
                publishFailed(request, -1, "视频转码失败");
            }

            @Override
            public void onTranscodeProgress(int progress) {
                Logger2.debug(TAG, "---onTranscodeProgress: " + progress);
            }
        });
    }

    /**
     * 删除某文件夹下的老文件，只保留一天以内的
     */
    public final void deleteOldFiles(File dir) {
        if (dir != null) {
            File[] files = dir.listFiles();
            // Walks the listing from the end and deletes each file last modified at least one day
            // before now; a null dir is ignored.
            for (int i = files.length - 1; i >= 0; --i) {
                File file = files[i];
                if (TimeUtils.isAtLeastOneDayBefore(file.lastModified(), System.currentTimeMillis())) {
                    file.delete();
                }
            }
        }
    }

    public void runTranscode(final int[] size, final String sourcePath, final String destPath, final TranscodeCallback callback) {
        HyApp.getExecutors().transcodeExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The source info is set on the manager singleton and the callback is enqueued
                // inside the same executor task, so both happen in that order on the transcode
                // executor.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.size = size;
                sourceInfo.inputPath = sourcePath;
                sourceInfo.outputPath = destPath;
                TranscoderManager2.getInstance().sourceInfo = sourceInfo;
                TranscoderManager2.getInstance().enqueueTranscode(callback);
            }
        });
    }

    /**
     * 创建视频任务
     */
    public final void createVideoTask(StoryVideoRequest request) {
        // 创建vid
        createVideo(request);
    }

    /**
     * 上传视频任务
     */
    public final void uploadVideoTask(StoryVideoRequest request) {
        uploadVideo(request);
    }

    /**
     * 上传视频失败，做相应处理
     */
    public final void publishFailed(StoryVideoRequest request, int code, String failMsg) {
        Logger2.debug(TAG, "video publish faill error = " + failMsg);
        // The failure holder is built from the field, while the flags are cleared on the argument;
        // in this chain both are the same request object.
        request.isSending = false;
        request.uploadProgress = -1;
        StoryVideoHolder videoHolder = new StoryVideoHolder(VideoUploadTask.this.request);
        // A null message becomes an empty label, and the code is carried as the holder's mode,
        // e.g. -2 for no network or -4 for a cover upload failure.
        videoHolder.setLabel(failMsg == null ? "" : failMsg);
        videoHolder.setMode(code);
        LiveDataBus.post(videoHolder);

    }

    /**
     * 发布成功，上报并更新进度
     */
    public final void publishSucceeded(StoryVideoRequest request, PublishFeedResponseBean responseBean) {
        request.isSending = false;
        // Progress is set to 100 before the report and the update, so updateProgress() always
        // accepts it and posts the final state.
        request.uploadProgress = 100;
        sendPublishReport(request, responseBean.newFeedId);
        updateProgress(request.uploadProgress);
    }

    public final void postFeedRequest(final StoryVideoRequest finalVideoRequest, String msg) {
        // 95% is written directly as well as through updateProgress(), so it is set even after an
        // earlier -1.
        request.uploadProgress = 95;
        updateProgress(95);
        Logger2.debug(TAG, "postFeed");
        StoryVideoApi.loadStoryVideo(finalVideoRequest, new ResultCallback<BaseResponse<PublishFeedResponseBean>>() {
            @Override
            public void onError(Throwable e) {
                Logger2.debug(TAG, "publishVideoFeed onError");
                publishFailed(request, -1, e == null ? null : e.getMessage());
            }

            @Override
            public void onStatus(int status, String message) {
                Logger2.debug(TAG, "publishVideoFeed onFailure");
                publishFailed(request, status, message);
            }

            @Override
            public void onSuccess(BaseResponse<PublishFeedResponseBean> response) {
                Logger2.debug(TAG, "publishVideoFeed success");
                // Success needs a non-null response, an ok status and data; anything else fails
                // with the response status, or -1 for a null response.
                if (response != null && response.isStatusOk() && response.data != null) {
                    finalVideoRequest.feedId = response.data.getNewFeedId();
                    publishSucceeded(finalVideoRequest, response.data);
                    return;
                }
                int status = response != null ? response.status : -1;
                String message = ResponseHandler.extractErrorMessage(response);
                publishFailed(finalVideoRequest, status, message);
            }
        });
    }

    /**
     * 安全创建视频
     */
    public final void createVideoSafely(StoryVideoRequest request) {
        // Same main-thread routing as uploadVideoSafely(): createVideo() always runs on the UI
        // thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            createVideo(request);
        } else {
            handler.post(() -> createVideoTask(request));
        }
    }

    /**
     * 创建视频
     */
    public final void createVideo(StoryVideoRequest request) {
        final StoryVideoRequest videoRequest = request;
        SUCreateInfoInput mInput = new SUCreateInfoInput();
        // 视频的本地路径
        if (videoRequest.videoFromeType == 4) {// 相册视频
            mInput.setLocalPath(videoRequest.localSrcVideoPath);
        } else {
            mInput.setLocalPath(videoRequest.transcodeVideoPath);
        }
        // The title prefers the name parsed from the transcode path and falls back to videoName
        // when that is empty.
        mInput.setTitle(TextUtils.isEmpty(videoRequest.parseTranscodeVideoName()) ? videoRequest.videoName : videoRequest.parseTranscodeVideoName());
        mInput.setGid(SessionManager.getInstance().getGid());
        mInput.setImei(DeviceInfo4.getInstance().getDeviceIdPlaceholder());
        mInput.setPartner("YOUR_PARTNER_ID");
        mInput.setPassport(UserManager2.getInstance().getUserId());
        mInput.setSysver(DeviceUtils.getVersionRelease());
        mInput.setToken(UserManager2.getInstance().getPassportIdFromStore());
        mInput.setUploadFrom(302);
        mInput.setIsToken(1);
        mInput.setFast(142);
        mInput.setAppver(DeviceInfo4.getInstance().getVersionName());
        mInput.setAppid("YOUR_APP_ID");
        mInput.setUa(DeviceInfo4.getInstance().getUserAgent());
        // Progress reaches 75% before the SDK call, so the bar advances even while the vid request
        // is pending.
        updateProgress(75);
        String desp = videoRequest.content;
        if (TextUtils.isEmpty(desp)) {
            desp = "";
        }
        mInput.setDesp(desp);
        SUUpload mUpload = new SUUpload();
        // 执行创建视频功能
        Logger2.debug(TAG, "获取视频VID");
        Logger2.debug(TAG, "获取视频VID");
        mUpload.createVideo(mInput, new SUUpload.CreateVideoListener() {
            @Override
            public void onCreatedVideo(SUUpload uploadTask, SUCreateInfoOutput mOutput) {
                int retCode = mOutput.getResultCode();
                // Result codes 9 and 1 are both handled as success, with identical steps.
                if (retCode == 9) {
                    // 获取视频ID,vid用于上传视频内容
                    long vid = mOutput.getId();
                    Logger2.debug(TAG, "获取VID成功，vid=" + vid);
                    Logger2.debug(TAG, "获取VID成功，vid=" + vid);
                    // The local source path is saved under a key built from the vid, e.g. vid 123
                    // gives "upload_video_local_url_123".
                    SpUtilMigrations.getInstance().putString("upload_video_local_url_" + vid, videoRequest.localSrcVideoPath);
                    videoRequest.videoVid = vid;
                    reportUploadInfo(vid);
                    uploadVideoSafely(videoRequest);
                } else if (retCode == 1) {
                    long vid = mOutput.getId();
                    Logger2.debug(TAG, "获取VID成功，vid=" + vid);
                    Logger2.debug(TAG, "获取VID成功，vid=" + vid);
                    SpUtilMigrations.getInstance().putString("upload_video_local_url_" + vid, videoRequest.localSrcVideoPath);
                    videoRequest.videoVid = vid;
                    reportUploadInfo(vid);
                    uploadVideoSafely(videoRequest);
                } else {
                    Logger2.debug(TAG, "获取VID失败");
                    Logger2.debug(TAG, "获取VID失败");
                    String failMsg = "创建视频失败";
                    publishFailed(videoRequest, -1, failMsg);
                }
            }
        });
    }

    @Override
    public void run() {
        // Entry point of the chain; the cover frame must be ready before the network and file
        // checks, because the existence check uses firstFramePath.
        Logger2.debug(TAG, "Video task run");
        Logger2.debug(TAG, "Video localSrcVideoPath = " + request.localSrcVideoPath);

        // 未编辑
        if (TextUtils.isEmpty(request.videoEditFirstFrame)) {
            // 创建缩略图
            request.firstFramePath = MediaUtils.saveThumbnail(request.localSrcVideoPath).toString();
            // For an unedited video, a thumbnail is saved from the source and its decoded bounds
            // become the cover's base width and height.
            BitmapFactory.Options bitmapOptionsTmp = ImageUtils.readImageBounds(request.firstFramePath);
            BitmapFactory.Options bitmapOptions = bitmapOptionsTmp;
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(request.firstFramePath, bitmapOptions);
            int width = bitmapOptions.outWidth;
            int height = bitmapOptions.outHeight;

            // The request must already hold at least one image file here, or get(0) throws.
            MediaFileBean imageFile = (MediaFileBean) request.imageFiles.get(0);
            imageFile.bh = height;
            imageFile.bw = width;
        } else {
            // An edited first frame is used as the cover directly, with the crop size already on
            // the request.
            request.firstFramePath = request.videoEditFirstFrame;
            MediaFileBean imageFile = (MediaFileBean) request.imageFiles.get(0);
            imageFile.bh = request.height;
            imageFile.bw = request.width;
        }
        // Progress 1 is posted before any check, so a failure right after still follows a visible
        // start.
        updateProgress(1);
        Logger2.debug(TAG, "Video task progress = 1");
        // Without a mobile or Wi-Fi connection the task fails with code -2 and an empty label,
        // before any upload begins.
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            publishFailed(request, -2, null);
            return;
        }
        // 检测文件存在
        File firstFrameFile = new File(request.firstFramePath);
        // A missing cover file stops the chain here rather than later, during the image upload.
        if (!firstFrameFile.exists()) {
            publishFailed(request, -1, "文件不存在");
            return;
        }
        updateProgress(10);
        Logger2.debug(TAG, "Video task progress = 10");
        // 删除旧文件
        deleteOldFiles(MediaUtils.getRecordedVideoDir());
        deleteOldFiles(MediaUtils.getRecordedPicDir());
        startTranscode();
    }
}
