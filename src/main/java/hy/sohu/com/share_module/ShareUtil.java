/*
 * Sends share requests from the app to WeChat, QQ and Weibo, and reports each outcome as a
 * ShareResultEvent on RxBus. share() is the entry point: it lazily creates the platform SDK
 * clients through init(), records the platform code, then routes by that code and by ShareData's
 * content type to an image, link or mini-program sender. WeChat requests all funnel through
 * wxApiSendReq. QQ results come back through onActivityResult and a listener, and every outcome
 * helper tags its event with the static platformType. The static SDK clients are shared by all
 * callers and are cleared by detach() when the starting activity is destroyed.
 */
package hy.sohu.com.share_module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sohu.sohuhy.WBShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoadUtils;
import unnamed.ImageUtils;
import unnamed.Logger2;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import unnamed.RxBus;
import unnamed.RxSchedulers;
import unnamed.SocialSdkProvider;
import unnamed.StringUtil2;
import unnamed.ThreadPoolManager;
import unnamed.ToastUtil;

/**
 * 分享操作类
 */
public class ShareUtil {
    //微信分享
    private static IWXAPI mWxApi;
    //qq分享
    private static Tencent mTencent;
    //微博分享
    private static IWBAPI mWeiboApi;
    //弹出来分享的平台 用于event发送
    private static int platformType;
    /**
     * Path of a temporary image for WeChat; deleteWxShareImage deletes the file and resets this to
     * empty after every success, cancel or failure.
     */
    private static String wxSharePath = "";

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes; with needRecycle the bitmap is
     * recycled and must not be used by the caller afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bm, boolean needRecycle) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // PNG is lossless, so Android ignores the quality value of 100 here.
        bm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

        // Recycling is safe at this point because the encoded bytes are already in the stream.
        if (needRecycle) {
            bm.recycle();
        }

        byte[] result = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true unconditionally, so in shareImageToWx the choice between a content URI and
     * embedded bitmap data depends only on checkVersionValid.
     */
    public static boolean checkAndroidNotBelowN() {
            return true;
    }

    /**
     * Compares the installed WeChat's reported SDK support level against a fixed threshold; mWxApi
     * must already be set by init, since it is dereferenced without a check.
     */
    public static boolean checkVersionValid() {
        if (mWxApi.getWXAppSupportAPI() >= 0x27000D00) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the deletion inside an Observable with the shared RxSchedulers transformer; a blank
     * path does nothing, so calling this several times in a row is harmless.
     */
    private static void deleteWxShareImage() {
            Observable.create((ObservableOnSubscribe<Void>) emitter -> {
                        if(StringUtil2.isNotBlank(wxSharePath)){
                            ImageUtils.deleteImage(HyApp.context, wxSharePath);
                            wxSharePath = "";
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe();
    }
    
    /**
     *  当不需要分享时，调用此方法
     */
    public static void detach() {
        // Releases the WeChat client through its own detach and drops all three SDK references;
        // the next share() recreates them through init.
        if (mWxApi != null) {
            mWxApi.detach();
            mWxApi = null;
        }
        if(mWeiboApi!=null){
            mWeiboApi = null;
        }
        if(mTencent!=null){
            mTencent = null;
        }
    }

    /**
     * Also used by the thumbnail download callback in shareLinkToWx to see whether detach ran
     * while the image was loading.
     */
    public static IWXAPI getWxApi() {
        return mWxApi;
    }

    /**
     * Public entry to the same send path the private helpers use.
     */
    public static void sendReqToWx(SendMessageToWX.Req req)  {
        wxApiSendReq(req);
    }

    /**
     * Lists installed packages whose name contains "tencent.mm" but not "service" or "push"; for
     * example "com.tencent.mm" is kept and "com.tencent.mm.push" is dropped.
     */
    private static List<String> getWechatRelatedPackages(Context context) {
        List<String> results = new ArrayList<>();
        List<ApplicationInfo> applist = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo info:applist) {
            String pkg = info.packageName;
            if(pkg.contains("tencent.mm") && !pkg.contains("service") && !pkg.contains("push")){ // 现在已知com.tencent.mm为微信包名
                results.add(pkg);
            }
        }
        // Guarantees the main WeChat package is in the list even when the scan did not find it.
        if(!results.contains("com.tencent.mm")){
            results.add("com.tencent.mm");
        }
        return results;
    }

    /**
     * Grants read and write access for the URI to one package; an empty name returns at once.
     */
    private static void grantUriPermissionToPackage(Context context, Uri fileUri, String packageName) {
        if (TextUtils.isEmpty(packageName)){
            return;
        }
        try {
            // Throws NameNotFoundException for a package that is not installed, which skips the
            // grant and only prints the stack trace.
            context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES );
            context.grantUriPermission(packageName, fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Idempotent: each client is created only while its field is null, so repeated share() calls
     * reuse the existing clients.
     */
    public static void init(Context context) {
        if(mWxApi==null){
            mWxApi = SocialSdkProvider.getWeChatApi(context);
        }
        if(mTencent==null){
            mTencent = SocialSdkProvider.getTencentApi(context);
        }
        // The Weibo client is created only when Weibo is installed, so mWeiboApi can stay null
        // while the other two clients are set.
        if (mWeiboApi == null && DensityUtils.isWeiboInstalled(context)) {
            mWeiboApi = SocialSdkProvider.getWeiboApi(context);
        }
    }

    /**
     * Builds a new listener on each call that maps QQ completion, cancel and error to the shared
     * success, cancel and fail helpers; warnings are ignored.
     */
    private static IUiListener mQQListener() {
        return new IUiListener() {

            @Override
            public void onComplete(Object o) {
                onShareSuccess();
            }

            @Override
            public void onCancel() {
                onShareCancel();
            }

            @Override
            public void onError(UiError error) {
                onShareFail();
            }

            @Override
            public void onWarning(int i) {
            }
        };
    }

    /**
     * Must be forwarded from the host activity's onActivityResult so the QQ SDK can deliver
     * results to a listener.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener());
        // For request code 10100 with result 10103, 10104 or 11103, the data is also passed to
        // handleResultData with a second listener.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mQQListener());
            }
        }
    }

    /**
     * Posts code 24 without deleting any temporary image, because no share was started.
     */
    public static void onAppNotInstalled() {
        RxBus.getInstance().post(new ShareResultEvent(24, platformType));
    }

    /**
     * Each outcome helper first removes the temporary WeChat image, then posts its code; cancel
     * posts 22 and shows no toast.
     */
    public static void onShareCancel() {
        deleteWxShareImage();
        RxBus.getInstance().post(new ShareResultEvent(22, platformType));
    }

    /**
     * Shows a failure toast and posts code 21; it is called from background executors and Rx
     * callbacks as well as the main thread.
     */
    public static void onShareFail() {
        deleteWxShareImage();
        ToastUtil.showToastText(HyApp.context, "分享失败");
        RxBus.getInstance().post(new ShareResultEvent(21, platformType));
    }

    /**
     * Shows a success toast and posts code 20 with the platform recorded by the last share() call.
     */
    public static void onShareSuccess() {
        deleteWxShareImage();
        ToastUtil.showToastText(HyApp.context, "分享成功");
        RxBus.getInstance().post(new ShareResultEvent(20, platformType));
    }

    /**
     * 开始分享
     *
     * @param activity 发起分享的activity
     */
    public static void share(Activity activity, ShareData shareData) {
        // shareData is dereferenced without a null check, so a null argument throws here.
        Logger2.debug("zf","share platformType = "+shareData.getPlatformType());
                // Each call registers one lifecycle callback, which removes itself only when this
                // same activity is destroyed.
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity1) {
                        // Other activities being destroyed are ignored; only the starting activity
                        // triggers detach and unregistering.
                        if (activity == activity1) {
                            detach();
                            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                            Logger2.print("eeeee" + activity1.toString());
                        }
                    }
                });
                // Clients must exist before the switch, because each case tests its client for
                // null.
                init(activity);
                // Stored before dispatch so that any event posted during this share carries the
                // right platform code.
                platformType = shareData.getPlatformType();
                // Codes: 1 WeChat chat, 2 WeChat timeline, 3 Weibo, 4 QQ; any other value does
                // nothing and posts no event.
                switch (shareData.getPlatformType()) {
                    case 1:
                        if (mWxApi != null && DensityUtils.isWxInstalled(activity)) {
                            shareToWx(activity, shareData);
                        } else {
                            onAppNotInstalled();
                            ToastUtil.showToastByResId(activity, R.string.weixin_uninstall);
                        }
                        break;
                    case 2:
                        if (mWxApi != null && DensityUtils.isWxInstalled(activity)) {
                            shareToWxFrientCircle(activity, shareData);
                        } else {
                            onAppNotInstalled();
                            ToastUtil.showToastByResId(activity, R.string.weixin_uninstall);
                        }
                        break;
                    case 4:

                        if (mTencent != null && DensityUtils.isQQInstalled(activity)) {
                            shareToQQ(activity, shareData);
                        } else {
                            onAppNotInstalled();
                            ToastUtil.showToastByResId(activity, R.string.qq_uninstall);
                        }
                        break;
                    case 3:
                        if (mWeiboApi != null && DensityUtils.isWeiboInstalled(activity)) {
                            // Weibo is handed to WBShareActivity with the whole ShareData under
                            // the "key" extra instead of being shared here.
                            Intent intent = new Intent(activity,WBShareActivity.class);
                            intent.putExtra("key",shareData);
                            activity.startActivity(intent);
                        } else {
                            onAppNotInstalled();
                            ToastUtil.showToastByResId(activity, R.string.weibo_uninstall);
                        }
                        break;
                    default:
                        break;
                }
    }

    /**
     * 分享到微信
     *
     * @param context     上下文
     * @param shareData 微信分享所需数据
     */
    public static void shareToWx(Context context, ShareData shareData) {
        // Content type 1 sends an image, 0 a link and 2 a mini program, each looked up with
        // platform index 1; other types send nothing.
        if (shareData.getContentType(1) == 1) {
            shareImageToWx(shareData, SendMessageToWX.Req.WXSceneSession, 1);
        } else if (shareData.getContentType(1) == 0) {
            shareLinkToWx(context, shareData, SendMessageToWX.Req.WXSceneSession, 1);
        } else if (shareData.getContentType(1) == 2) {
            shareMiniProgressToWx(shareData, 1);
        }
    }

    /**
     * 分享到微信朋友圈
     *
     * @param context     上下文
     * @param shareData 分享所需数据
     */
    public static void shareToWxFrientCircle(Context context, ShareData shareData) {
        // The timeline supports only image (1) and link (0) content, looked up with platform index
        // 2.
        if (shareData.getContentType(2) == 1) {
            shareImageToWx(shareData, SendMessageToWX.Req.WXSceneTimeline, 2);
        } else if (shareData.getContentType(2) == 0) {
            shareLinkToWx(context, shareData, SendMessageToWX.Req.WXSceneTimeline, 2);
        }
    }

    /**
     * 分享图片到微信
     *
     * @param shareData 分享所需数据
     * @param screne      微信分享场景：wx：0；wx_circle：1
     */
    public static void shareImageToWx(ShareData shareData, int screne, int type) {
        // Any exception thrown while building the request ends in onShareFail.
        try {
            if (shareData == null) {
                onShareFail();
                return;
            }

            // type selects which platform's image path ShareData returns; an empty path or a
            // missing file fails before any WeChat call.
            String imagePath = shareData.getImageUrl(type);
            if (TextUtils.isEmpty(imagePath)) {
                onShareFail();
                return;
            }
            File file = new File(imagePath);
            if (!file.exists()) {
                Logger2.warn("ShareUtil", "Share image file not found: " + imagePath);
                onShareFail();
                return;
            }

            // When the WeChat support level is high enough, the file is passed as a content URI
            // path; otherwise the decoded bitmap is embedded in the request.
            if (checkVersionValid() && checkAndroidNotBelowN()) {
                // Conversion runs inside an Observable, so a failure becomes onError and ends in
                // onShareFail instead of throwing to the caller.
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                            String destPath = wxConvertToContentUri(file, HyApp.context);
                            Logger2.debug("zf++"," filePath = "+imagePath+"\n"
                                    +" , destPath = "+destPath);
                            // wxConvertToContentUri returns an empty string when the file is gone,
                            // which is turned into an error here.
                            if(TextUtils.isEmpty(destPath)){
                                emitter.onError(new IllegalStateException("Failed to convert file URI"));
                            }else{
                                emitter.onNext(destPath);
                                emitter.onComplete();
                            }
                        })
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String destPath) {
                                // The image object carries only the content URI string; WeChat
                                // reads the file through the read permission granted during
                                // conversion.
                                WXImageObject imageObject = new WXImageObject();
                                imageObject.setImagePath(destPath);

                                WXMediaMessage msg = new WXMediaMessage(imageObject);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = "supplier";
                                req.message = msg;
                                req.scene = screne;
                                ShareUtil.sendReqToWx(req);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger2.debug("zf++","onError e = "+e.getMessage());
                                onShareFail();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                // Decodes the whole file into memory; a file that cannot be decoded gives a null
                // bitmap, which is passed on as is.
                Bitmap img = BitmapFactory.decodeFile(shareData.getImageUrl(type));
                WXImageObject imageObject = new WXImageObject(img);
                WXMediaMessage msg = new WXMediaMessage(imageObject);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "supplier";
                req.message = msg;
                req.scene = screne;
                wxApiSendReq(req);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onShareFail();
        }
    }

    /**
     * 分享链接到微信
     *
     * @param context
     * @param data    分享所需数据
     * @param screne  微信分享场景：wx：0；wx_circle：1
     */
    public static void shareLinkToWx(Context context, final ShareData data, int screne, int platformType) {
        // platformType here is the lookup index for ShareData (1 chat, 2 timeline), not the static
        // field of the same name.
        try {
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = data.getLink(platformType);
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = data.getTitle(platformType);
            msg.description = data.getContent(platformType);

            // Background tasks hold the context weakly and return without sending if it has been
            // collected.
            final WeakReference<Context> weakReference = new WeakReference<>(context);

            // Thumbnail sources are tried in order: a ready bitmap, then raw icon bytes, then a
            // thumbnail URL, else the link is sent without a thumbnail.
            if (data.getIconBitmap(platformType) != null) {
                ThreadPoolManager.getInstance().getDiskExecutor().execute(() -> {
                    if (weakReference.get() == null) {
                        return;
                    }
                    try {
                        // Compression runs on the disk executor, so the request is sent from that
                        // thread through wxApiSendReq.
                        msg.thumbData = ImageUtils.compressThumbnail(data.getIconBitmap(platformType));

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Transaction id has the form wx_share_<millis>_<scene>; for example
                        // 123456 ms with scene 1 gives "wx_share_123456_1".
                        req.transaction = String.format("wx_share_%d_%d",
                                System.currentTimeMillis(), screne);
                        req.message = msg;
                        req.scene = screne;
                        ShareUtil.wxApiSendReq(req);
                    } catch (Exception e) {
                        Logger2.error("ShareUtil", "Bitmap 压缩失败", e);
                        onShareFail();
                    }
                });
            } else if (data.getIcon(platformType) != null) {
                // 多线程处理图片压缩
                ThreadPoolManager.getInstance().getDiskExecutor().execute(() -> {
                    if (weakReference.get() == null) {
                        return;
                    }
                    try {
                        byte[] iconData = data.getIcon(platformType);

                        // 仅在图标数据过大时压缩
                        if (iconData.length > 32768) {
                            // Only icons over 32768 bytes are recompressed: a 40000-byte icon is
                            // decoded and compressed, a 20000-byte icon is used unchanged; if
                            // decoding returns null the original bytes are kept.
                            Bitmap iconBitmap = ImageUtils.bytesToBitmap(iconData);
                            if (iconBitmap != null) {
                                iconData = ImageUtils.compressThumbnail(iconBitmap);
                                // The temporary bitmap is recycled once its compressed bytes are
                                // taken.
                                if (!iconBitmap.isRecycled()) {
                                    iconBitmap.recycle();
                                }
                            }
                        }
                        msg.thumbData = iconData;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.format("wx_share_%d_%d",
                                System.currentTimeMillis(), screne);
                        req.message = msg;
                        req.scene = screne;
                        ShareUtil.wxApiSendReq(req);
                    } catch (Exception e) {
                        Logger2.error("ShareUtil", "Byte[] 压缩失败", e);
                        onShareFail();
                    }
                });
            } else if (!TextUtils.isEmpty(data.getThumbnailUrl(platformType))) {
                // 从网络下载图片并压缩
                ImageLoadUtils.downloadIntoTarget(
                        context,
                        data.getThumbnailUrl(platformType),
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                Logger2.warn("ShareUtil", "网络图片下载失败");
                                onShareFail();
                            }

                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        Transition<? super Bitmap> transition) {
                                // A null client means detach ran during the download, so the
                                // request is dropped without posting any event.
                                if (getWxApi() == null) {
                                    return;
                                }
                                try {
                                    byte[] thumbData = ImageUtils.compressThumbnail(resource);
                                    msg.thumbData = thumbData;

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = String.format("wx_share_%d_%d",
                                            System.currentTimeMillis(), screne);
                                    req.message = msg;
                                    req.scene = screne;
                                    ShareUtil.sendReqToWx(req);
                                } catch (Exception e) {
                                    Logger2.error("ShareUtil", "图片压缩失败", e);
                                    onShareFail();
                                }
                            }
                        }
                );
            } else {
                // With no thumbnail source the request is sent at once with only title,
                // description and link.
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.format("wx_share_%d_%d",
                        System.currentTimeMillis(), screne);
                req.message = msg;
                req.scene = screne;
                ShareUtil.wxApiSendReq(req);
            }

        } catch (NullPointerException e) {
            // A null link, title or other field from ShareData lands here and reports failure.
            Logger2.error("ShareUtil", "分享参数为空", e);
            onShareFail();
            return;
        } catch (Exception e) {
            Logger2.error("ShareUtil", "分享失败", e);
            onShareFail();
        }
    }

    /**
     * Always targets the chat scene; type only selects which platform's fields ShareData returns.
     */
    public static void shareMiniProgressToWx(ShareData shareData, int type) {
        try {
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.webpageUrl = shareData.getLink(type);
            object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            object.userName = shareData.getMininame(type);     // 小程序原始id
            object.path = shareData.getMiniPath(type);            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(object);
            msg.title = shareData.getTitle(type);                  // 小程序消息title
            msg.thumbData = shareData.getIcon(type);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Uses an empty transaction id, unlike the link path's generated ids.
            req.transaction = "";
            req.message = msg;
            // An exception while building this request is only printed, so no ShareResultEvent is
            // posted for it.
            req.scene = SendMessageToWX.Req.WXSceneSession; // 会话

            wxApiSendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到QQ
     *
     * @param activity    上下文
     * @param shareData 分享所需数据
     */
    public static void shareToQQ(Activity activity, ShareData shareData) {
        // QQ supports image (1) and link (0) content, looked up with platform index 4; results
        // arrive later through onActivityResult.
        if (shareData.getContentType(4) == 1) {
            shareImageToQQ(activity, shareData);
        } else if (shareData.getContentType(4) == 0) {
            shareLinkToQQ(activity, shareData);
        }
    }

    /**
     * 分享图片到QQ
     *
     * @param activity    上下文
     * @param shareData 分享所需数据
     */
    public static void shareImageToQQ(Activity activity, ShareData shareData) {
        try {
            Bundle params = new Bundle();
            // The image is given to QQ as a local path, with req_type 5 and the key imageLocalUrl.
            String imgUrl = shareData.getImageUrl(4);
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imgUrl);
            mTencent.shareToQQ(activity, params, mQQListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享链接到QQ
     *
     * @param activity
     * @param shareData 分享所需数据
     */
    public static void shareLinkToQQ(Activity activity, ShareData shareData) {
        try {
            Bundle params = new Bundle();
            // Link shares use req_type 1; title and summary are added only when non-empty, while
            // targetUrl, imageUrl and appName are always set.
            params.putInt("req_type", 1);
            if (!TextUtils.isEmpty(shareData.getTitle(4))) {
                params.putString("title", shareData.getTitle(4));
            }

            if (!TextUtils.isEmpty(shareData.getContent(4))) {
                params.putString("summary", shareData.getContent(4));
            }

            params.putString("targetUrl", shareData.getLink(4));

            // The QQ preview image is the thumbnail URL, not the local image used by
            // shareImageToQQ.
            params.putString("imageUrl", shareData.getThumbnailUrl(4));
            params.putString("appName", activity.getString(R.string.app_name));
            mTencent.shareToQQ(activity, params, mQQListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微博
     *
     * @param activity    上下文
     * @param shareData 分享所需数据
     */
    public static void shareToWeibo(Activity activity, ShareData shareData) {
        // Weibo supports image (1) and link (0) content with platform index 3; share() itself
        // sends Weibo through WBShareActivity.
        if (shareData.getContentType(3) == 1) {
            shareImageToWeibo(activity, shareData);
        } else if (shareData.getContentType(3) == 0) {
            shareLinkToWeibo(activity, shareData);
        }
    }

    /**
     * 分享图片到微博
     *
     * @param activity    上下文
     * @param shareData 分享所需数据
     */
    public static void shareImageToWeibo(Activity activity, ShareData shareData) {
        try {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            ImageObject imageObject = new ImageObject();

            // 1. 获取原始图像尺寸
            //    使用 inJustDecodeBounds 避免将图片完整加载到内存
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(shareData.getImageUrl(3), options);
            int rawHeight = options.outHeight;
            int rawWidth = options.outWidth;

            // 仅对图像最长边 > 1080 px 的图片进行降采样。
            int lengthThreshold = 1080;
            // 高度超过此值的图片至少做二倍降采样
            int lengthLimit = 5300;
            Logger2.debug("bigcatduan123", "width: " + rawWidth + " height: " + rawHeight);

            // Doubles inSampleSize until the longest side fits 1080: a 4000x6000 image goes 1, 2,
            // 4, 8 (6000/8 = 750) and ends at 8, while 2000x1500 stops at 2 and 1080x720 stays at
            // 1.
            int inSampleSize = 1;
            int maxSize = Math.max(rawWidth, rawHeight);
            while (maxSize / inSampleSize > lengthThreshold) {
                inSampleSize <<= 1;
            }
            // Forces at least 2x downsampling for images taller than 5300 px.
            if (rawHeight > lengthLimit) {
                inSampleSize = Math.max(inSampleSize, 2);
            }
            options.inSampleSize = Math.max(1, inSampleSize);
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving the decoded
            // size.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(shareData.getImageUrl(3), options);

            if (bitmap == null) {
                onShareFail();
                return;
            } else {
                // 降采样后再进一步压缩文件大小
                Bitmap bitmapCompressed = ImageUtils.compressToMaxSize(bitmap, 358400);
                // The original is recycled only when compressToMaxSize returned a new bitmap, so
                // the bitmap being shared is never recycled here.
                if (bitmapCompressed != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                imageObject.setImageData(bitmapCompressed);
                weiboMessage.imageObject = imageObject;

                // 文本
                if (!TextUtils.isEmpty(shareData.getContent(3))) {
                    TextObject textObject = new TextObject();
                    textObject.text = shareData.getContent(3);
                    weiboMessage.textObject = textObject;
                }

                // mWeiboApi is used without a null check; a null client throws and the catch only
                // prints the trace.
                mWeiboApi.shareMessage(activity, weiboMessage, true);

                // 分享后清理内存
                if (bitmapCompressed != null && !bitmapCompressed.isRecycled()) {
                    // Recycled right after shareMessage returns, so the image data must already
                    // have been taken by the SDK at this point.
                    bitmapCompressed.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享链接到微博
     *
     * @param activity
     * @param shareData 分享所需数据
     */
    public static void shareLinkToWeibo(Activity activity, ShareData shareData) {
        try {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // A link share is sent as plain text built from the title and the link, with no image.
            textObject.text = DensityUtils.buildShareText(shareData.getTitle(3), shareData.getLink(3));
            weiboMessage.textObject = textObject;

            mWeiboApi.shareMessage(activity, weiboMessage, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every WeChat request goes through here; the send runs inside an Observable with the shared
     * RxSchedulers transformer.
     */
    private static void wxApiSendReq(SendMessageToWX.Req req) {
        Observable.create(emitter -> {
                    // The client is copied to a local so a detach between the check and the call
                    // cannot null it; with no client the request is dropped silently.
                    IWXAPI api = mWxApi;
                    if (api != null) {
                        api.sendReq(req);
                        emitter.onComplete();
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe();
    }

    /**
     * 文件转content://uri  android 7.0兼容处理
     *
     * @param fileUri 图片文件
     */

    public static String wxConvertToContentUri(File fileUri, Context context) {
        // 打印输入文件信息
        Logger2.debug("zf++", "wxConvertToContentUri fileUri = " + fileUri);

        // Returns the content URI as a string, or an empty string when the file is null or
        // missing.
        if (fileUri != null && fileUri.exists()) {
            String packageName = context.getPackageName();
            // The authority is the app's package name plus ".FileProvider" and must match the
            // FileProvider declared in the manifest, or getUriForFile throws.
            String authority = packageName + ".FileProvider";
            Uri uri = FileProvider.getUriForFile(context, authority, fileUri);
            // Read access is granted only to com.tencent.mm, so WeChat can open the URI placed in
            // the image request.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } else {
            // 记录文件不存在的日志
            Logger2.debug("zf++", "wxConvertToContentUri  Notexists= ");
            // Callers must treat the empty string as failure; shareImageToWx turns it into
            // onError.
            return "";
        }

    }
}
