/*
 * Runs one image-text feed submission in the background, from local bookkeeping through image
 * preparation, upload and the publish request. `newTask` validates a request and queues a runnable
 * on a single-thread pool, so queued feeds run one at a time in submission order. `run` marks the
 * feed as sending, reports progress through `FeedDataManager` and, for `fromType` 0 to 4, converts
 * GIFs to a still frame, compresses each image, uploads them in one batch and copies the returned
 * keys and URLs back onto the request before publishing. Other `fromType` values skip the upload
 * and share directly. Each outcome ends in a send callback paired with a share callback.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ImageUri;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextResponse;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoUtils;
import com.sohu.kan.bussinessmodels.feed.FeedDataManager;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.snscommonmethod.SnsCommonMethodExecutor;
import com.sohu.kan.common.images.gifdecoder.GifImageDecoder;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.TimeUtility;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.image.ValreRaJpegUtil;
import com.sohu.kan.controllers.newchat.bean.event.ChatBaseEvent;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.events.DeleteFeedEvent;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import com.sohu.kan.sns_bi.snslogrecorder.LogRecordAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicCsAndShareRunable implements Runnable {
    private final static String TAG = PicCsAndShareRunable.class.getSimpleName();

    /**
     * A single worker thread, so at most one feed is compressed and uploaded at any moment and
     * later tasks wait in the queue.
     */
    private static ExecutorService executors = Executors.newFixedThreadPool(1);
    private TweetPhotoTextRequest newFeed = null;
    /**
     * Collects only the first URL returned by each upload call.
     */
    List<String> uploadedUrls = new ArrayList<String>();

    /**
     * Returns true only when the request passed `isFeedValid` and was queued; the work itself runs
     * later on the executor thread.
     */
    public static boolean newTask(TweetPhotoTextRequest newFeed) {
        boolean success = false;
        if (isFeedValid(newFeed)) {
            executors.execute(new PicCsAndShareRunable(newFeed));
            success = true;
        }
        return success;
    }

    public PicCsAndShareRunable(TweetPhotoTextRequest newFeed) {
        this.newFeed = newFeed;
    }

    /**
     * The `isFeedSending` check means a second task for the same `localId` does nothing while the
     * first is still marked as sending.
     */
    public void run() {
        LogUtils.d(TAG, "---compressPic_uploadPic_pubFeed begin---");

        if (!LocalTweetFeedManager.getInstance().isFeedSending(newFeed.localId)) {
            LocalTweetFeedManager.getInstance().setFeedSending(newFeed.localId);
            EventHelper2.getDefault().post(new DeleteFeedEvent(20));


            // Progress rises through fixed checkpoints: 1 after marking, 5 after the network
            // check, 8 before compressing, 50 before the upload, 92 before publishing and 100 on a
            // good server response.
            FeedDataManager.getInstance().setFeedProgress(newFeed.localId, 1);

            // With no connection the feed is stored locally for a later attempt, and the share
            // caller is told it failed.
            if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
                onSendFail(newFeed);
                onShareFail(newFeed);
                sendErrorLog("run", " Network error");
                return;
            }

            FeedDataManager.getInstance().setFeedProgress(newFeed.localId, 5);


            // This repeats the `isFeedValid` emptiness check because the public constructor lets a
            // task run without going through `newTask`.
            if (newFeed.imageFiles == null || newFeed.imageFiles.size() == 0) {
                onSendFail(newFeed);
                // The toast must be posted to the main looper because `run` executes on the
                // executor thread.
                if (newFeed.sourceAppId != null || newFeed.fromType == 4) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SnsApplication.getInstance().getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return;
            }


            long startTime = System.currentTimeMillis();
            long compressEndTime = 0;
            FeedDataManager.getInstance().setFeedProgress(newFeed.localId, 8);

            // Types 0 to 4 upload the images first; any other type, such as 5, goes straight to
            // the share request.
            if(shouldUploadPic()){
                // The loop walks this copy, so removing an entry from `imageFiles` in the catch
                // block does not shift the items being iterated.
                ArrayList<MediaFileBean> tempSrcPhotos = new ArrayList<MediaFileBean>();
                tempSrcPhotos.addAll(newFeed.imageFiles);

                String srcPath;
                int index = 0;
                ArrayList<String> destPathArray = new ArrayList<String>();
                while (index < tempSrcPhotos.size()) {
                    srcPath = tempSrcPhotos.get(index).getUri();
                    try {
                        //图片为GIF格式时，将第一帧转存成图片
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Decoding bounds only reads the header, so the MIME type is learned
                        // without loading the pixels.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(srcPath,opts);
                        if (opts != null && opts.outMimeType != null && opts.outMimeType.toLowerCase().contains("gif")){
                            GifImageDecoder d = new GifImageDecoder();
                            d.read(new FileInputStream(srcPath));
                            Bitmap temp = d.getFrame(0);
                            File f = new File(srcPath);
                            // The first frame is saved beside the original with a leading
                            // underscore; for example `/dir/a.gif` becomes `/dir/_a.gif`.
                            String temGifFrame = f.getParent() + "/_" + f.getName();
                            BitmapUtility.saveBitmapToSdcard(temp, 100,temGifFrame);
                            // The request's own entry is pointed at the frame file, so later steps
                            // and any stored copy use the still image.
                            if (newFeed.imageFiles.size()>= index+1) {
                                newFeed.imageFiles.get(index).setUri(temGifFrame);
                                srcPath = temGifFrame;
                            }
                        }
                        String destPath = srcPath;
                        // Mobile connections use the separate `_4G` compression routine; other
                        // connections use the default one.
                        if(NetworkUtils.isMobileConnect(SnsApplication.getInstance())){
                            destPath = ValreRaJpegUtil.compressImageAndReturnDestPath_4G(srcPath);
                        }else{
                            destPath = ValreRaJpegUtil.compressImageAndReturnDestPath(srcPath);
                        }
                        // If compression yields no path or no file, the uncompressed source is
                        // uploaded instead, so one image never leaves a gap in `destPathArray`.
                        if (TextUtils.isEmpty(destPath) || !new File(destPath).exists()) {
                            destPath = srcPath;
                        }
                        destPathArray.add(destPath);
                        index++;
                        // Progress is 8 × (images done + 1); with three images it reports 16, 24
                        // and 32.
                        FeedDataManager.getInstance().setFeedProgress(newFeed.localId, 8 * (index + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failing image is dropped from the request before it is stored
                        // through `onSendFail`, and the whole feed stops at the first bad image.
                        newFeed.imageFiles.remove(index);
                        sendErrorLog("PubAndCompressTask: compress pic " + srcPath + " error", e);
                        onSendFail(newFeed);
                        onShareFail(newFeed);
                        return;
                    }

                }
                long compressPicTime = System.currentTimeMillis();
                compressEndTime = compressPicTime;
                LogUtils.d(TAG, "compressPic Time: " + (compressEndTime - startTime));
                LogUtils.e("upload_picture", "图片压缩耗时: " + (compressPicTime - startTime));

                // 上传图片
                FeedDataManager.getInstance().setFeedProgress(newFeed.localId, 50);

                //上传所有图片
                try {
                    // Every prepared path is sent in one synchronous call; a null result or an
                    // empty file list is treated as a failure.
                    ApiBeans.UploadPicData dataArray = uploadImage(destPathArray);
                    if (dataArray != null && dataArray.data != null
                            && dataArray.data.files != null && dataArray.data.files.size() > 0) {
                        // Server results are matched to images by position, so `files.get(i)`,
                        // `getUploadUrl().get(i)`, `destPathArray.get(i)` and `imageFiles.get(i)`
                        // must all refer to the same picture.
                        for (int i = 0; i < dataArray.data.files.size(); ++i) {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            // Width and height come from the compressed file that was uploaded,
                            // not from the original.
                            BitmapFactory.decodeFile(destPathArray.get(i), opts);
                            int height = opts.outHeight;
                            int width = opts.outWidth;

                            newFeed.imageFiles.get(i).uploadedImageId = new ImageUri();
                            newFeed.imageFiles.get(i).uploadedImageId.index = i;
                            // Both records carry the same index, size and type; `uploadedImageId`
                            // stores the upload key and `upLoadedImageUri` stores the matching
                            // URL.
                            newFeed.imageFiles.get(i).uploadedImageId.url  = dataArray.data.files.get(i).getUploadKey();
                            newFeed.imageFiles.get(i).uploadedImageId.width = width;
                            newFeed.imageFiles.get(i).uploadedImageId.height = height;
                            newFeed.imageFiles.get(i).uploadedImageId.type = newFeed.imageFiles.get(i).getType();

                            newFeed.imageFiles.get(i).upLoadedImageUri = new ImageUri();
                            newFeed.imageFiles.get(i).upLoadedImageUri.index = i;
                            newFeed.imageFiles.get(i).upLoadedImageUri.url  = dataArray.data.getUploadUrl().get(i);
                            newFeed.imageFiles.get(i).upLoadedImageUri.width = width;
                            newFeed.imageFiles.get(i).upLoadedImageUri.height = height;
                            newFeed.imageFiles.get(i).upLoadedImageUri.type = newFeed.imageFiles.get(i).getType();
                        }
                        // With two files this reports 66, and the next step immediately sets 92.
                        FeedDataManager.getInstance().setFeedProgress(newFeed.localId, 50 + 8 * dataArray.data.files.size());
                    } else {
                        onSendFail(newFeed);
                        onShareFail(newFeed);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onSendFail(newFeed);
                    onShareFail(newFeed);
                    return;
                }
                FeedDataManager.getInstance().setFeedProgress(newFeed.localId, 92);

                //发布feed
                publishPicFeed(newFeed);
            }else{
                // Without an upload the progress jumps straight from 8 to 92.
                FeedDataManager.getInstance().setFeedProgress(newFeed.localId, 92);
                //不上传图片
                sharePicForH5(newFeed);
            }

            long upload_end = System.currentTimeMillis();
            LogUtils.d(TAG, "---compressPic_uploadPic end: " + (upload_end - startTime));
            LogUtils.e("upload_picture", "上传图片耗时: " + (upload_end - compressEndTime));
            LogUtils.e("upload_picture", "发Feed总耗时: " + (upload_end - startTime));

        }
    }

    private boolean shouldUploadPic() {
        return newFeed.fromType == 0 ||
                newFeed.fromType == 2 ||
                newFeed.fromType == 1 ||
                newFeed.fromType == 4 ||
                newFeed.fromType == 3;
    }

    /**
     * Single-path variant of the upload; it logs the path and the result, then records the first
     * returned URL as the list variant does.
     */
    private ApiBeans.UploadPicData uploadImage(String destPath) throws Exception {
        LogUtils.d(TAG, "begin upload: " + destPath);
        long start = System.currentTimeMillis();
        ApiBeans.UploadPicData dest = ApiRequest.uploadPicForFeed_Sync(destPath);
        LogUtils.d(TAG, "end upload src: " + destPath);
        LogUtils.d(TAG, "end upload dest: " + dest);
        long end = System.currentTimeMillis();

        if (dest != null && dest.data != null) {
            List<String> destPaths = dest.data.getUploadUrl();
            if (destPaths.size() >= 1) {
                uploadedUrls.add(destPaths.get(0));
            }
        }
        return dest;
    }

    /**
     * Throws whatever the synchronous request throws; `run` catches it and fails the feed.
     */
    private ApiBeans.UploadPicData uploadImage(List<String> destPath) throws Exception {
        long start = System.currentTimeMillis();
        ApiBeans.UploadPicData dest = ApiRequest.uploadPicForFeed_Sync(destPath);
        long end = System.currentTimeMillis();

        if (dest != null && dest.data != null) {
            List<String> destPaths = dest.data.getUploadUrl();
            if (destPaths.size() >= 1) {
                uploadedUrls.add(destPaths.get(0));
            }
        }
        return dest;
    }

    /**
     * Type 0 goes through the user-referred photo request; every other uploading type uses the
     * outer share-picture request.
     */
    public void publishPicFeed(final TweetPhotoTextRequest params) {
        LogUtils.d(TAG, "---publishPicFeed---");

        if (params.fromType == 0) {
            postFeedWithUserReferredAndPhotos(params);
        } else {
            postFeedWithOutterSharePic(params);
        }
    }

    /**
     * Both callbacks go through `onShareResponse` or `onShareErrorResponse`; on a response this
     * variant also posts event 6011 to the main thread so the chat screen learns a feed went out.
     */
    private void postFeedWithOutterSharePic(final TweetPhotoTextRequest params) {
        final RequestCallBackListener<TweetPhotoTextResponse> listener = new RequestCallBackListener<TweetPhotoTextResponse>() {
            @Override
            public void onResponse(TweetPhotoTextResponse response, String cookie) {
                // Event 6011 is posted after `onShareResponse` regardless of whether the response
                // status was OK.
                onShareResponse(params, response, cookie);

                //在聊天页面广播动态发送成功事件
                EventHelper.getInstance().postEventMainThread(6011, new ChatBaseEvent());
            }

            @Override
            public void onErrorResponse(Exception e) {
                onShareErrorResponse(params, e);
            }
        };

        ApiRequest.postFeedWithOutterSharePic(params, listener);
    }

    /**
     * Unlike the outer-share variants, a response here posts no chat event.
     */
    private void postFeedWithUserReferredAndPhotos(final TweetPhotoTextRequest params) {
        final RequestCallBackListener<TweetPhotoTextResponse> listener = new RequestCallBackListener<TweetPhotoTextResponse>() {
            @Override
            public void onResponse(TweetPhotoTextResponse response, String cookie) {
                onShareResponse(params, response, cookie);
            }

            @Override
            public void onErrorResponse(Exception e) {
                onShareErrorResponse(params, e);
            }
        };

        ApiRequest.postFeedWithUserReferredAndPhotos(params, listener);
    }

    /**
     * Used for type 5, the only type in this class sent as a share URL; a response also posts the
     * chat event 6011.
     */
    private void postFeedWithOutterShareUrl(final TweetPhotoTextRequest params) {
        final RequestCallBackListener<TweetPhotoTextResponse> listener = new RequestCallBackListener<TweetPhotoTextResponse>() {
            @Override
            public void onResponse(TweetPhotoTextResponse response, String cookie) {
                onShareResponse(params, response, cookie);
                EventHelper.getInstance().postEventMainThread(6011, new ChatBaseEvent());
            }
            @Override
            public void onErrorResponse(Exception e) {
                onShareErrorResponse(params, e);
            }
        };
        ApiRequest.postFeedWithOutterShareUrl(params, listener);
    }

    /**
     * Reached only when `shouldUploadPic` is false, so the request still holds its local image
     * entries with no uploaded URIs.
     */
    public void sharePicForH5(final TweetPhotoTextRequest params) {
        LogUtils.d(TAG, "---publishPicFeed---");
        if (params.fromType == 5) {
            postFeedWithOutterShareUrl(params);
        } else {
            postFeedWithOutterSharePic(params);
        }
    }

    /**
     * A response can still carry a failing status, so success needs `isStatusOk`; otherwise the
     * raw JSON is logged as an error.
     */
    private void onShareResponse(TweetPhotoTextRequest params, TweetPhotoTextResponse response, String cookie) {
        LogUtils.d(TAG, "---publishPicFeed ok---response: " + response.jsonStr);

        if (response.isStatusOk()) {
            params.feedId = response.getNewFeedId();

            // `Locale.ENGLISH` keeps the timestamp digits and month names stable whatever the
            // device locale is.
            DateFormat formatter = new SimpleDateFormat(DateUtil.DATETIME_FORMAT_SECOND, Locale.ENGLISH);
            params.publishTime = formatter.format(TimeUtility.getNow());

            // This uses the field's `localId`, which matches `params` because `run` always passes
            // `newFeed` down to the publish methods.
            FeedDataManager.getInstance().setFeedProgress(newFeed.localId, 100);

            onSendSuccess(params);
            onShareSuccess(params);
        } else {
            onSendFail(params);
            onShareFail(params);
            sendErrorLog("publishPicFeed", "Error: " + response.jsonStr);
        }
    }

    /**
     * A null exception still produces a log call, but with empty text, which `sendErrorLog` then
     * drops.
     */
    private void onShareErrorResponse(TweetPhotoTextRequest params, Exception e) {
        LogUtils.d(TAG, "---publishPicFeed fail---");
        onSendFail(params);
        onShareFail(params);
        StringBuilder sb = new StringBuilder();
        if (e != null) {
            sb.append("exception: ").append(e.getMessage());
        }
        sendErrorLog("publishPicFeed", sb.toString());
    }

    /**
     * Builds the broadcast sent back to an external sharing app; callers in this class use code 1
     * for success and 3 for failure.
     */
    public static Intent getCallBackIntent(int callBackCode,String mPackageName) {
        Intent intent = new Intent("com.sohu.snssharesdk.ACTION_SHARE");
        intent.putExtra("responseCode",callBackCode);
        intent.putExtra("packageName",mPackageName);
        intent.putExtra("snsShareVersion", DeviceInfoUtils.getVersionCode(SnsApplication.getInstance()));
        return intent;
    }

    /**
     * 喵吧feed发送结果添加本地动态数据
     */
    public synchronized void onSendSuccess(TweetPhotoTextRequest params) {
        // Clearing the sending mark lets a later task with the same `localId` run; the stored
        // local copy is deleted because the server now has the feed.
        params.isSending = false;
        LocalTweetFeedManager.getInstance().removeFeedSending(params.localId);
        LocalTweetFeedManager.getInstance().deleteLocalFeed(params.localId);
        LocalTweetFeedManager.getInstance().broadLocalFeedSent(params);
        //喵喵的分享成功回调
        SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult",
                SnsCommonMethodExecutor.getShareForSnsMap(1), null);
    }

    /**
     * 喵吧feed发送结果失败，暂时存储
     */
    public synchronized void onSendFail(TweetPhotoTextRequest params) {
        // Unlike success, the request is kept through `setLocalFeed` with its failure count
        // raised, so it can be shown or resent later.
        params.timeOfFail++;
        params.isSending = false;
        LocalTweetFeedManager.getInstance().removeFeedSending(params.localId);
        LocalTweetFeedManager.getInstance().setLocalFeed(params);
        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(4, params.localId));
        //喵喵的分享失败回调
        SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult",
                SnsCommonMethodExecutor.getShareForSnsMap(0), null);
    }

    /**
     * 分享内容结果回调
     */
    public synchronized void onShareSuccess(TweetPhotoTextRequest params) {
        // For types 3, 4 and 5 the share result is dispatched here and also in `onSendSuccess`, so
        // that method is invoked twice on success.
        if(params.fromType == 3
                || params.fromType == 5
                || params.fromType == 4){
            //喵喵的分享成功回调
            ISohuNews.callbackShareSuccess(true);
            SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult",
                    SnsCommonMethodExecutor.getShareForSnsMap(1), null);
        }else if(params.fromType == 1){
            // Type 1 is answered by broadcast to the package named in the task's own request;
            // types 0 and 2 get no share callback.
            SnsApplication.getInstance().sendBroadcast(getCallBackIntent(1,newFeed.mPackageName));
        }
    }

    /**
     * Mirrors `onShareSuccess` with a false result, share map 0 and broadcast code 3.
     */
    public synchronized void onShareFail(TweetPhotoTextRequest params) {
        if(params.fromType == 3
                || params.fromType == 5
                || params.fromType == 4){
            //喵喵的分享失败回调
            ISohuNews.callbackShareSuccess(false);
            SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult",
                    SnsCommonMethodExecutor.getShareForSnsMap(0), null);
        }else if(params.fromType == 1){
            SnsApplication.getInstance().sendBroadcast(getCallBackIntent(3,newFeed.mPackageName));
        }
    }

    /**
     * 客户端上传图文动态，参数合法性检测
     */
    private static boolean isFeedValid(TweetPhotoTextRequest request) {
        // A request is rejected when it is null, has no images, or already has a `feedId`, which
        // marks it as published.
        return !(request == null || CollectionUtils.isEmpty(request.imageFiles) || StringUtils.isNotEmpty(request.feedId));
    }

    /**
     * Only `errorInfo` is recorded, under the fixed tag `sharePicFeed` and this class's name; an
     * empty message records nothing.
     */
    private void sendErrorLog(String errorMethod, String errorInfo) {
        if (!TextUtils.isEmpty(errorInfo)) {
            LogRecordAgent.appLogRecord("sharePicFeed", LogRecordAgent.LogFunction.Picture, PicCsAndShareRunable.class.getSimpleName(), LogRecordAgent.ErrorType.ERROR, errorInfo);
        }
    }

    /**
     * Records only the exception's message as an EXCEPTION entry; a null exception records
     * nothing.
     */
    private void sendErrorLog(String errorMethod, Exception e) {
        if (e != null) {
            LogRecordAgent.appLogRecord("sharePicFeed", LogRecordAgent.LogFunction.Picture, PicCsAndShareRunable.class.getSimpleName(), LogRecordAgent.ErrorType.EXCEPTION, e.getMessage());
        }
    }
}
