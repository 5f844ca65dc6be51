/*
 * Routes a ShareData request to Weixin chat, Weixin timeline, Weibo or QQ, and picks a picture or
 * a link message for each platform from the data's content type. The SDK clients and a local
 * broadcast manager live in static fields that init fills, and share calls init before it
 * dispatches, so the direct share methods rely on an earlier init. QQ results come back through
 * the host activity's onActivityResult, which must be forwarded here. They reach one shared
 * listener, which turns them into local broadcasts on the "share_action" action with a status code
 * in the "share_key" extra.
 */
package com.sohu.sohuhy.sns_lib_share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.sohu.sohuhy.WBShareActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

public class ShareUtil {
    /**
     * SDK clients are created once by init and reused by every later share call, and they stay
     * null until init runs.
     */
    private static IWXAPI mWxApi;
    private static Tencent mTencent;
    /**
     * The one listener passed to every QQ share and result call, so all QQ outcomes funnel into
     * the three broadcast methods.
     */
    private static IUiListener mQQListener = new BaseUiListener();
    private static IWeiboShareAPI mWeiboApi;
    /**
     * Set by init; the onShare methods send nothing while it is null.
     */
    private static LocalBroadcastManager mBroadcastManager;
    /**
     * Overwritten on each share call, so only the latest listener is held.
     */
    private static OnShareListener mOnShareListener;

    /**
     * Each client is created only when its field is null, so repeated calls do not rebuild or
     * re-register it. The Weibo client is built only when the Weibo app is present, so it stays
     * null until a call is made with Weibo installed.
     */
    public static void init(Context context) {

        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(context, ShareEnv.WX_APP_ID, true);
            mWxApi.registerApp(ShareEnv.WX_APP_ID);
        }

        if (mTencent == null) {
            mTencent = Tencent.createInstance(ShareEnv.TENCENT_APP_ID, context);
        }

        if (mWeiboApi == null && Utils.isWeiboInstalled(context)) {
            mWeiboApi = WeiboShareSDK.createWeiboAPI(context, ShareEnv.WB_APP_ID);
            mWeiboApi.registerApp();
        }

        if (mBroadcastManager == null) {

            mBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
    }

    /**
     * Hands every activity result to the QQ SDK so mQQListener can be invoked. For the listed
     * request and result code combinations, the data is also passed to Tencent.handleResultData
     * with the same listener.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data,
                mQQListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                Tencent.handleResultData(data, mQQListener);
            }
        }
    }

    /**
     * Null data does nothing at all. Otherwise the platform type picks the route: 1 and 2 go to
     * Weixin chat and timeline, 3 opens WBShareActivity, and 4 goes to QQ. Each route first checks
     * that the app is installed and shows a short toast if it is not. Any other type only runs
     * init and stores the listener.
     */
    public static void share(Activity activity, ShareData data, OnShareListener shareListener) {
        if (data != null) {
            init(activity);
            mOnShareListener = shareListener;
            switch (data.getPlatformType()) {
                case 1:
                    if (Utils.isWeixinInstalled(activity)) {
                        shareToWx(data);
                    } else {
                        Toast.makeText(activity, R.string.weixin_uninstall, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if (Utils.isWeixinInstalled(activity)) {
                        shareToWxFrientCircle(data);
                    } else {
                        Toast.makeText(activity, R.string.weixin_uninstall, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Weibo sharing is carried out by WBShareActivity
                    if (Utils.isWeiboInstalled(activity)) {
                        Intent intent = new Intent(activity, WBShareActivity.class);
                        // The putExtra overload used here requires ShareData to be Parcelable or
                        // Serializable.
                        intent.putExtra("key", data);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, R.string.weibo_uninstall, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    if (Utils.isQQInstalled(activity)) {
                        shareToQQ(activity, data);
                    } else {
                        Toast.makeText(activity, R.string.qq_uninstall, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Content type 1 sends an image and 0 sends a link; any other value sends nothing. All fields
     * are read for platform 3.
     */
    public static void shareToWeibo(ShareData data) {
        if (data.getContentType(3) == 1) {
            shareImageToWeibo(data);
        } else if (data.getContentType(3) == 0) {
            shareLinkToWeibo(data);
        }
    }

    /**
     * The image is given by path only, with no text or thumbnail, and the transaction id is the
     * current time in milliseconds.
     */
    public static void shareImageToWeibo(ShareData data) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = data.getImageUrl(3);
        weiboMessage.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboApi.sendRequest(request);
    }

    /**
     * Builds a webpage card plus a text body. The thumbnail is decoded from a file path and
     * re-encoded as JPEG at quality 85. Any exception, including a decode that returns null, is
     * printed and the request is not sent.
     */
    public static void shareLinkToWeibo(ShareData data) {
        try {
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = data.getTitle(3);
            mediaObject.description = data.getContent(3);
            mediaObject.actionUrl = data.getLink(3);
            ByteArrayOutputStream thumb = new ByteArrayOutputStream();
            BitmapFactory.decodeFile(data.getThumbnailUrl(3)).compress(Bitmap.CompressFormat.JPEG, 85, thumb);
            mediaObject.thumbData = thumb.toByteArray();

            // 初始化从第三方到微博的消息请求
            TextObject textObject = new TextObject();
            // The link is appended with no separator; for example, title "A", content "B" and link
            // "L" give "A, BL".
            textObject.text = data.getTitle(3) + ", " + data.getContent(3) + data.getLink(3);

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = textObject;
            weiboMessage.mediaObject = mediaObject;

            // 发送请求消息到微博，唤起微博分享界面
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            mWeiboApi.sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same branching as for Weibo, but reading the content type for platform 4.
     */
    public static void shareToQQ(Activity activity, ShareData data) {
        if (data.getContentType(4) == 1) {
            shareImageToQQ(activity, data);
        } else if (data.getContentType(4) == 0) {
            shareLinkToQQ(activity, data);
        }
    }

    /**
     * Sends only the local image path, with req_type 5; the shared listener reports the outcome.
     */
    public static void shareImageToQQ(Activity context, ShareData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", data.getImageUrl(4));//待分享本地图片路径
        mTencent.shareToQQ(context, bundle, mQQListener);
    }

    /**
     * Sends the title, summary, target link, image URL and this app's name with req_type 1,
     * reading every field for platform 4.
     */
    public static void shareLinkToQQ(Activity context, ShareData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", data.getTitle(4));
        bundle.putString("summary", data.getContent(4));
        bundle.putString("targetUrl", data.getLink(4));
        bundle.putString("imageUrl", data.getImageUrl(4));
        bundle.putString("appName", context.getString(R.string.app_name));
        mTencent.shareToQQ(context, bundle, mQQListener);
    }

    /**
     * Chat and timeline share the two builders below; the link branch passes the literal scenes 0
     * and 1, while the image branch uses the SDK constants.
     */
    public static void shareToWx(ShareData data) {
        if (data.getContentType(1) == 1) {
            shareImageToWx(data, SendMessageToWX.Req.WXSceneSession);
        } else if (data.getContentType(1) == 0) {
            shareLinkToWx(data, 0);
        }
    }

    public static void shareToWxFrientCircle(ShareData data) {
        if (data.getContentType(2) == 1) {
            shareImageToWx(data, SendMessageToWX.Req.WXSceneTimeline);
        } else if (data.getContentType(2) == 0) {
            shareLinkToWx(data, 1);
        }
    }

    /**
     * The full bitmap decoded from the file is wrapped in the message, with no thumbnail and no
     * transaction id set.
     */
    public static void shareImageToWx(ShareData data, int scene) {
        Bitmap bmp = BitmapFactory.decodeFile(data.getImageUrl(1));
        WXImageObject mWXImageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mWXImageObject;

        SendMessageToWX.Req mReq = new SendMessageToWX.Req();
        mReq.message = msg;
        mReq.scene = scene;

        mWxApi.sendReq(mReq);
    }

    /**
     * Wraps the link in a webpage object with a title and description; the transaction is the
     * empty string and the scene chooses the target.
     */
    public static void shareLinkToWx(ShareData data, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = data.getLink(1);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = data.getTitle(1);
        msg.description = data.getContent(1);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.message = msg;
        req.scene = scene;
        mWxApi.sendReq(req);
    }

    /**
     * Maps the three QQ callbacks one to one onto the broadcast methods, dropping the response and
     * error details.
     */
    private static class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            onShareSuccess();
        }

        @Override
        public void onError(UiError e) {
            onShareFail();
        }

        @Override
        public void onCancel() {
            onShareCancel();
        }
    }

    /**
     * Success, failure and cancel broadcast 20, 21 and 22 on the same action. Receivers must
     * register for that action with the LocalBroadcastManager, and nothing is sent before init has
     * run.
     */
    public static void onShareSuccess() {
        if (mBroadcastManager != null) {
            Intent intent = new Intent("share_action");
            intent.putExtra("share_key", 20);
            mBroadcastManager.sendBroadcast(intent);
        }
    }

    public static void onShareFail() {
        if (mBroadcastManager != null) {
            Intent intent = new Intent("share_action");
            intent.putExtra("share_key", 21);
            mBroadcastManager.sendBroadcast(intent);
        }
    }

    public static void onShareCancel() {
        if (mBroadcastManager != null) {
            Intent intent = new Intent("share_action");
            intent.putExtra("share_key", 22);
            mBroadcastManager.sendBroadcast(intent);
        }
    }
}
