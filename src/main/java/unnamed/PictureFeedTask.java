/*
 * Publishes a picture feed in the background. submitPictureFeed claims the request's localId under
 * a class lock and queues a task. run() marks the request pending, saves it, compresses each
 * image, uploads them as one batch and then publishes the feed. Progress is kept in
 * request.uploadProgress and broadcast through RxBus as a FeedUpdateEvent after each step. Upload
 * results are matched back to images by the index string used as each request key. Failures go to
 * handleFailure and publish success to handleSuccess, which both clear the pending mark and send a
 * StatEvent.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.bean.FeedImageUploadBean;
import hy.sohu.com.app.ugc.share.bean.FeedImageUploadRequest;
import hy.sohu.com.app.ugc.share.bean.FeedImageUploadResult;
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;
import hy.sohu.com.app.ugc.share.cache.LocalPictureDataManagerImpl;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.app.ugc.share.util.DecorationUtil;
import hy.sohu.com.app.ugc.share.util.ImageCompressor;
import hy.sohu.com.app.ugc.share.util.ImageFormatChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureFeedTask implements Runnable {
    /**
     * The request being published; run() and every callback read and mutate it in place.
     */
    public PictureFeedRequest request = null;
    /**
     * run() recomputes this as max(99 / (2n + 3), 1) for n images, so the initial 1 is the floor.
     */
    public int progressStep = 1;  // progress number for each step

    public PictureFeedTask(PictureFeedRequest request) {
        this.request = request;
    }

    /**
     * Handles the final publish call from startPublish or startDirectPublish. A null, non-ok or
     * data-less response fails with its status, or -1 when the response is null. Otherwise the new
     * feed id and a timestamp are stored before handleSuccess.
     */
    public ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Object r) {
            BaseResponse response = (BaseResponse) r;
            if (response == null || !response.isStatusOk() || response.data == null) {
                int errorCode = response != null ? response.status : -1;
                String errorMessage = ResponseHandler.extractErrorMessage(response);
                handleFailure(request, errorCode, errorMessage, "onFail mCallback onSuccess:::" + errorMessage);
            } else {
                // Once feedId is set, needsImageUpload returns false, so submitPictureFeed will
                // not queue this request again.
                request.feedId = ((PublishFeedResponseBean) response.data).getNewFeedId();
                request.timeStamp = System.currentTimeMillis();
                handleSuccess(request, (PublishFeedResponseBean) response.data);
            }
        }

        @Override
        public void onError(Throwable e) {
            handleFailure(request, -1, null, "onFail mCallback onError:::null");
        }

        @Override
        public void onStatus(int errorCode, String errorText) {
            handleFailure(request, errorCode, errorText, "onFail mCallback onFailure:::" + errorCode + ":" + errorText);
        }
    };

    /**
     * Returns {caption, tags}, read from PNG or JPEG files only, with tags in the list's toString
     * form. Other formats and any read error return the defaults; errors are logged and not
     * rethrown.
     */
    public static String[] readMetadata(String filePath) {
        String caption = "";
        String existTags = "";
        if (isSupportedImage(new File(filePath))) {
            try {
                StringProvider metadata = MetadataReader.readInfo(new File(filePath));
                List<String> tags = metadata != null ? metadata.getAll() : null;
                existTags = (tags != null && !tags.isEmpty()) ? tags.toString() : "";
                caption = MetadataReader.readCaption(new File(filePath));
            } catch (Exception e) {
                Throwable throwable = e;
                throwable.printStackTrace();
                Logger2.error(new java.lang.Throwable(throwable));
            }
        }
        return new String[]{caption, existTags};
    }

    /**
     * 创建上传单个图片的请求。
     */
    public final FeedImageUploadRequest createUploadRequest(int index, MediaFileBean media, String imagePath) {
        // Missing or non-positive dimensions are measured from the file instead.
        int imageWidth = media.getWidth();
        int imageHeight = media.getHeight();
        if (imageWidth <= 0 || imageHeight <= 0) {
            int[] mediaSize = MediaUtils.getMediaSize(media.getAbsolutePath());
            imageWidth = mediaSize[0];
            imageHeight = mediaSize[1];
        }
        // The index becomes the request key, which the upload callback parses back to find the
        // image in request.imageFiles.
        return new FeedImageUploadRequest(String.valueOf(index), imagePath, media, imageWidth, imageHeight);
    }

    /**
     * 处理图片上传完成（成功或失败）后的统一回调。
     */
    public final void onImagesUploaded(ArrayList<String> temImagePathList, Boolean success) {
        Logger2.debug("zf-uploadImage", "uploadImg success = " + success);
        // Only success continues. On failure uploadImages has already called handleFailure, and
        // the temporary compressed files are left in place.
        if (success) {
            finishUpload();
            // Deletes the compressed copies collected by prepareImagePath, only after finishUpload
            // returns.
            for (String imagePath : temImagePathList) {
                FileUtils3.deleteFile(new File(imagePath));
            }
        }
    }

    public final void handleFailure(PictureFeedRequest request, int status, String message, String errorTag) {
        Logger2.debug("zf---", "PictureTask onFail");
        // Clears isSending and the pending mark, and sets progress to -1 before the event is
        // broadcast.
        request.isSending = false;
        LocalPictureDataManagerImpl.getInstance().removePendingId(request.localId);
        request.uploadProgress = -1;
        FeedUpdateEvent event = new FeedUpdateEvent(request);
        // For codes ResponseHandler treats as special, the event is flagged removed and the stored
        // request is deleted on the disk-IO executor, off the calling thread.
        event.removed = ResponseHandler.isSpecialErrorCode(status);
        event.message = message == null ? "" : message;
        event.errorCode = status;

        if (event.removed) {
            HyApp.getAppExecutors().getDiskIo().execute(() -> {
                LocalPictureDataManagerImpl.getInstance().removeByKey(request.localId);
            });
        }
        RxBus.getInstance().post(event);

        for (MediaFileBean media : request.imageFiles) {
            media.getFileSize();
        }
        // The report carries the error tag, not the user-facing message.
        sendPublishNotice(request, "", errorTag);
    }

    /**
     * Unlike handleFailure, this deletes the stored request synchronously. It reports first, then
     * sets progress to 100 and posts the final event with the server's feed id, status, at list
     * and anchor indices.
     */
    public void handleSuccess(PictureFeedRequest request, PublishFeedResponseBean response) {
        Logger2.debug("zf---", "PictureTask onSuccess");
        request.isSending = false;
        LocalPictureDataManagerImpl.getInstance().removePendingId(request.localId);
        LocalPictureDataManagerImpl.getInstance().removeByKey(request.localId);

        sendPublishNotice(request, response.newFeedId, null);

        request.uploadProgress = 100;
        RxBus.getInstance().post(new FeedUpdateEvent(request, response.newFeedId, response.feedStatus, response.at, response.anchorIndices));
    }

    /**
     * 上传任务入口：创建请求（补充 decoration、异步等），并加入队列。
     */
    public static boolean submitPictureFeed(PictureFeedRequest request) {
        // Only requests with images and no feedId yet are queued.
        if (needsImageUpload(request)) {
            // The class lock makes the isPending check and addPendingId one step. Two submissions
            // with the same localId therefore cannot both queue a task, and the later one gets
            // false.
            synchronized (PictureFeedTask.class) {
                if (LocalPictureDataManagerImpl.getInstance().isPending(request.localId)) {
                    return false;
                }
                LocalPictureDataManagerImpl.getInstance().addPendingId(request.localId);
            }
            // Decoration is computed from content and atList before the task runs.
            request.decoration = DecorationUtil.INSTANCE.findDecoration(request.content, request.atList);
            PictureFeedTask task = new PictureFeedTask(request);
            FailedFeedHelper.execute(task);
            return true;
        }
        return false;
    }

    /**
     * False for a null request, one without images, or one that already has a feedId.
     */
    public static boolean needsImageUpload(PictureFeedRequest request) {
        return request != null
                && !CollectionUtils2.isEmpty(request.imageFiles)
                && TextUtils.isEmpty(request.feedId);
    }

    @Override
    public void run() {
        // With 3 images the step is 99 / 9 = 11. A full run adds the step 2n + 3 times: twice at
        // the start, once per processed image, once per uploaded image and once in finishUpload.
        // That reaches 99 before handleSuccess sets 100. With 50 images the division gives 0, so
        // the floor of 1 applies.
        progressStep = Math.max(99 / (request.imageFiles.size() * 2 + 3), progressStep);
        Logger2.debug("zf---", "oneStep = " + progressStep);

        // 初始化状态
        LocalPictureDataManagerImpl.getInstance().addPendingId(request.localId);
        // Saved before any upload. handleSuccess later removes it by localId, and handleFailure
        // does so only for special codes.
        LocalPictureDataManagerImpl.getInstance().saveRequest(request);
        RxBus.getInstance().post(new FeedConvertEvent(request.onConvert2Real(), request.frompageId));

        request.uploadProgress = progressStep;
        // A checkTokenCode of 6 fails the task with status -2 before any image work, with a tag
        // naming the source package, app name and app id.
        if (request.checkTokenCode == 6) {
            handleFailure(request, -2, null, "GENERATE_TOKEN_FAIL:" + request.sourcePackageName
                    + ":" + request.sourceAppName
                    + ":" + request.sourceAppId);
            return;
        }
        RxBus.getInstance().post(new FeedUpdateEvent(request));
        request.uploadProgress += progressStep;
        RxBus.getInstance().post(new FeedUpdateEvent(request));

        // Only the fromType values in isImageUploadType upload images; every other type publishes
        // directly without uploading.
        boolean shouldUploadPic = isImageUploadType();
        Logger2.debug("zf-uploadImage", "shouldUploadPic = " + shouldUploadPic + ", imageFiles.size = " + request.imageFiles.size());

        final ArrayList<FeedImageUploadRequest> uploadRequests = new ArrayList<>();
        final ArrayList<String> temImagePathList = new ArrayList<>();

        if (shouldUploadPic) {
            for (int i = 0; i < request.imageFiles.size(); i++) {
                MediaFileBean media = request.imageFiles.get(i);
                // Images that already carry an imageId from an earlier successful upload are
                // skipped, so a rerun uploads only what is missing. Skipped images add no
                // progress.
                if (!TextUtils.isEmpty(media.requestParams.imageId)) {
                    Logger2.debug("zf-uploadImage", "skip index = " + i + ", already has imageId = " + media.requestParams.imageId);
                    continue;
                }
                try {
                    String imagePath = processImage(media, temImagePathList);
                    FeedImageUploadRequest uploadRequest = createUploadRequest(i, media, imagePath);
                    uploadRequests.add(uploadRequest);
                    Logger2.debug("zf-uploadImage", "queued index = " + i
                            + ", imagePath = " + imagePath + ", isLivePhoto = " + media.isLivePhoto());

                    request.uploadProgress += progressStep;
                    RxBus.getInstance().post(new FeedUpdateEvent(request));
                } catch (Exception e) {
                    Logger2.debug("zf-uploadImage", "processImage failed at index = " + i + ", e = " + e.getMessage());
                    e.printStackTrace();
                    request.imageFiles.remove(i);
                    handleFailure(request, -1, "compress failed", "compress failed");
                    return;
                }
            }

            Logger2.debug("zf-uploadImage", "uploadRequests.size = " + uploadRequests.size());
            // The callback receives true only when every queued image succeeded; an empty queue
            // reports true at once.
            uploadImages(uploadRequests, success -> onImagesUploaded(temImagePathList, (Boolean) success));
        } else {
            startDirectPublish();
        }
    }

    /**
     * Of these five codes, finishUpload sends 272, 528 and 306 to startPublish and the other two
     * to startDirectPublish.
     */
    public final boolean isImageUploadType() {
        return request.fromType == 272
                || request.fromType == 528
                || request.fromType == 289
                || request.fromType == 290
                || request.fromType == 306;
    }

    /**
     * 处理图片文件，返回图片路径（压缩后或原始路径）。
     * @param temExifPathList 需要清理的临时压缩文件路径列表（上传后删除）
     */
    public final String processImage(MediaFileBean media, ArrayList<String> temExifPathList) {
        String imagePath = media.getAbsolutePath();
        Logger2.debug("kami", "uri = " + imagePath);
        // GIFs, detected by flag or by an extension equal to gif, are uploaded uncompressed.
        if (media.isGif() || "gif".equals(FileUtils3.getExtension(imagePath))) {
            return imagePath;
        }
        // Live photos with isShikuangOn set also keep the original file.
        if (media.isLivePhoto() && media.isShikuangOn) {
            return imagePath;
        }
        return prepareImagePath(media, imagePath, temExifPathList);
    }

    /**
     * 准备图片路径：读取元数据、压缩、写入元数据到压缩图片。
     * @param temExifPathList 用于收集临时压缩文件路径
     */
    public final String prepareImagePath(MediaFileBean media, String imagePath, ArrayList<String> temExifPathList) {
        // Metadata is read from the original first so it can be written into the compressed copy.
        String[] meta = readMetadata(imagePath);
        String caption = meta[0];
        String existTags = meta[1];

        String compressedPath = ImageCompressor.compressMedia(media);
        // An empty result or a missing output file falls back to the original path.
        if (TextUtils.isEmpty(compressedPath) || !new File(compressedPath).exists()) {
            return imagePath;
        }

        // Only a distinct compressed file gets metadata and is queued for deletion, so the
        // original is never deleted.
        if (!compressedPath.equals(imagePath)) {
            writeExifMetadata(compressedPath, caption, existTags);
            temExifPathList.add(compressedPath);  // 供上传成功后删除
        }
        return compressedPath;
    }

    /**
     * 执行批量图片上传。
     * @param callback 上传结果回调，true 表示全部成功
     */
    public final void uploadImages(List<FeedImageUploadRequest> requests, BooleanCallback callback) {
        Logger2.debug("zf-uploadImage", "uploadImg called, requests.size = " + requests.size());
        // With nothing to upload, for example when every image already has an imageId, success is
        // reported at once and finishUpload proceeds.
        if (requests.isEmpty()) {
            callback.onResult(true);
            return;
        }

        ResultCallback uploadCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object r) {
                List<FeedImageUploadResult> results = (List<FeedImageUploadResult>) r;
                Logger2.debug("zf-uploadImage", "uploadFeedImages onSuccess, results.size = " + results.size());
                List<String> failedPaths = new ArrayList<>();
                String errorMessage = null;

                for (FeedImageUploadResult uploadResult : results) {
                    Logger2.debug("zf-uploadImage", "result key = " + uploadResult.key
                            + ", success = " + uploadResult.success
                            + ", data = " + uploadResult.data
                            + ", data.data = " + (uploadResult.data != null ? uploadResult.data.data : null)
                            + ", data.status = " + (uploadResult.data != null ? uploadResult.data.status : null)
                            + ", error = " + uploadResult.error);
                    int index;
                    try {
                        // The key is the index string from createUploadRequest. A non-numeric or
                        // out-of-range key counts as a failure without touching any image.
                        index = Integer.parseInt(uploadResult.key);
                    } catch (NumberFormatException e) {
                        failedPaths.add(uploadResult.key);
                        continue;
                    }

                    if (index < 0 || index >= request.imageFiles.size()) {
                        failedPaths.add(uploadResult.key);
                        continue;
                    }

                    MediaFileBean media = request.imageFiles.get(index);
                    // Success needs the flag plus a non-null payload; anything else records the
                    // image's path as failed.
                    if (uploadResult.success && uploadResult.data != null && uploadResult.data.data != null) {
                        FeedImageUploadBean imageBean = uploadResult.data.data;
                        int imageWidth = media.getWidth();
                        int imageHeight = media.getHeight();
                        // Dimensions fall back to measuring the file, as in createUploadRequest.
                        if (imageWidth <= 0 || imageHeight <= 0) {
                            int[] mediaSize = MediaUtils.getMediaSize(media.getAbsolutePath());
                            imageWidth = mediaSize[0];
                            imageHeight = mediaSize[1];
                        }
                        media.requestParams.w = imageWidth;
                        media.requestParams.imageId = imageBean.image == null ? null : FeedImageUploadBean.getUploadKey(imageBean.image.key);
                        media.requestParams.h = imageHeight;
                        media.requestParams.f = String.valueOf(media.type == 1 ? 1 : 2);

                        // GIFs fill cp and rp with the picture URL and get picType 1; other images
                        // fill tp and bp.
                        if (media.isGif()) {
                            media.cp = imageBean.image == null ? null : imageBean.image.picUrl;
                            media.rp = imageBean.image == null ? null : imageBean.image.picUrl;
                            media.picType = 1;
                            media.requestParams.picType = 1;
                        } else {
                            media.tp = imageBean.image == null ? null : imageBean.image.picUrl;
                            media.bp = imageBean.image == null ? null : imageBean.image.picUrl;
                            // Live photos with isShikuangOn also carry the uploaded video key and
                            // timing, 0 when no video is returned, as picType 2. All other images
                            // become picType 0 and lose their live-photo flag.
                            if (media.isLivePhoto() && media.isShikuangOn) {
                                media.picType = 2;
                                media.requestParams.picType = 2;
                                media.requestParams.video = imageBean.video == null ? null : FeedImageUploadBean.getUploadKey(imageBean.video.key);
                                media.requestParams.startTimeMs = imageBean.video == null ? 0 : imageBean.video.startTimeMs;
                                media.requestParams.durationMs = imageBean.video == null ? 0 : imageBean.video.durationMs;
                            } else {
                                media.picType = 0;
                                media.requestParams.picType = 0;
                                media.isLivePhoto = false;
                            }
                        }
                        media.tw = imageWidth;
                        media.th = imageHeight;
                        media.bw = imageWidth;
                        media.bh = imageHeight;
                        request.uploadProgress += progressStep;
                        // Overwritten for each image, so the value from the last successful image
                        // is kept.
                        request.has_meta_aigc = imageBean.hasMetaAIGC;
                        Logger2.info("has_meta_aigc", "" + imageBean.hasMetaAIGC);
                        RxBus.getInstance().post(new FeedUpdateEvent(request));
                    } else {
                        failedPaths.add(media.getAbsolutePath());
                        // Only the first failure's message is kept, taken from the response if
                        // present, otherwise from the exception.
                        if (errorMessage == null) {
                            if (uploadResult.data != null) {
                                errorMessage = ResponseHandler.extractErrorMessage(uploadResult.data);
                            } else if (uploadResult.error != null) {
                                errorMessage = uploadResult.error.getMessage();
                            } else {
                                errorMessage = "";
                            }
                        }
                    }
                }

                // Any failed entry fails the batch. The callback gets false before handleFailure
                // runs, and onImagesUploaded then does nothing. Images that succeeded keep their
                // imageId for a rerun.
                if (failedPaths.isEmpty()) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                    String errorText = "failed images:" + failedPaths + ", error:" + errorMessage;
                    handleFailure(request, -1, errorMessage, "onFail pic onSuccess:::" + errorText);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger2.debug("zf-uploadImage", "uploadFeedImages onError, e = " + e);
                // Transport errors and status errors fail the whole batch the same way.
                callback.onResult(false);
                handleFailure(request, -1, null, "onFail pic onError:::null");
            }

            @Override
            public void onStatus(int errorCode, String errorText) {
                Logger2.debug("zf-uploadImage", "uploadFeedImages onFailure, errorCode = " + errorCode + ", errorText = " + errorText);
                callback.onResult(false);
                handleFailure(request, errorCode, errorText, "onFail pic onFailure:::" + errorCode + ":" + errorText);
            }
        };

        UploadImage.uploadFeedImages(requests, uploadCallback);
    }

    /**
     * 图片上传完成后执行最终发布。
     */
    public final void finishUpload() {
        // The last progress step before publishing; with 3 fully processed images this brings
        // progress to 99.
        request.uploadProgress += progressStep;
        RxBus.getInstance().post(new FeedUpdateEvent(request));

        // Codes 272, 528 and 306 go to startPublish, and every other code, including 289 and 290,
        // goes to startDirectPublish.
        switch (request.fromType) {
            case 272:
            case 528:
            case 306:
                startPublish();
                break;
            default:
                startDirectPublish();
                break;
        }
    }

    /**
     * Both publish paths pass the outer callback, whose handlers lead to handleSuccess or
     * handleFailure.
     */
    public final void startPublish() {
        FeedPublisher.publishPictureFeed(request, callback);
    }

    public final void startDirectPublish() {
        FeedPublisher.sharePictureFeed(request, callback);
    }

    /** 发送发布通知 */
    public static void sendPublishNotice(PictureFeedRequest request, String feedId, String errorMessage) {
        // Builds a StatEvent with fixed source and paging values, the BI content, the image count
        // and the error tag, and puts the feed id in the image URL field.
        StatEvent event = new StatEvent();
        event.setSourceId(304);
        event.setActivityInfo(BaseShareActivity.getContentString(request.biContent,
                String.valueOf(request.imageFiles.size()), null, errorMessage));
        event.setImageUrl(feedId);
        event.setPageNum(1);
        event.setPageSize(1);
        event.setPageIndex(2);
        // The circle is reported as name_id only when circle_id is set.
        if (!TextUtils.isEmpty(request.circle_id)) {
            event.setMessage(request.circle_name + "_" + request.circle_id);
        }
        // The location source prefers the map caption and falls back to the city when the caption
        // is empty.
        if (request.mMapDataBean != null) {
            event.setSource(TextUtils.isEmpty(request.mMapDataBean.caption)
                    ? request.mMapDataBean.city
                    : request.mMapDataBean.caption);
        }
        ReportManager.getInstance().report(event);
    }

    /**
     * True only for PNG or JPEG; an undetectable (null) format returns false.
     */
    public static boolean isSupportedImage(File file) {
        ImageFormatChecker formatChecker = ImageFormatChecker.INSTANCE;
        ImageFormatChecker.ImageFormat format = formatChecker.detectFormatFromFile(file);
        return format != null
                && (formatChecker.isPng(format)
                || formatChecker.isJpeg(format));
    }

    public static void writeExifMetadata(String imagePath, String caption, String existTags) {
        if (isSupportedImage(new File(imagePath))) {
            try {
                ExifInterface exifInterface = new ExifInterface(imagePath);
                // A caption is written as-is and wins over tags, which are XMP-encoded only when
                // the caption is blank. Nothing is saved when both are blank.
                if (StringUtil2.isNotBlank(caption)) {
                    exifInterface.setAttribute("Xmp", caption);
                    exifInterface.saveAttributes();
                } else if (StringUtil2.isNotBlank(existTags)) {
                    String captionXml = XmpEncoder.INSTANCE.encode(existTags);
                    exifInterface.setAttribute("Xmp", captionXml);
                    exifInterface.saveAttributes();
                }
            } catch (Exception e) {
                Logger2.error(new java.lang.Throwable("ExifInterface==元数据写入失败"));
            }
        }
    }
}
