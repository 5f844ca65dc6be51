/*
 * Exposes the SDK's entry points to a host app and reports a room's live status through
 * OnLiveStatusListener. A singleton holds the application context from init, and account state
 * comes from UserManager, which notifyLogin feeds. Status arrives in two ways: getLiveInfo
 * requests room info once over HTTP, and connectChatManager subscribes to room broadcasts through
 * PomeloManager, LiveSocketHandler and mCallback. Both paths pass live, push and a stream address
 * to getStreamerUrl, which fetches that address, retries on failure and calls the listener with
 * the final stream URL. init should run before the other methods, since they pass mContext on.
 */
package com.valsaro.qfsdksns.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.valsaro.player.config.Constants;
import com.valsaro.qfsdkbase.utils.AppUtil;
import com.valsaro.qfsdkbase.utils.CookieUtil;
import com.valsaro.qfsdkbase.utils.RSAUtil;
import com.valsaro.qfsdkbase.utils.URLConnectionUtil;
import com.valsaro.qfsdkpomelo.manager.ILiveCallBack;
import com.valsaro.qfsdkpomelo.manager.LiveSocketHandler;
import com.valsaro.qfsdkpomelo.manager.PomeloManager;
import com.valsaro.qfsdkpomelo.model.CustomRoomBroadcastMessage;
import com.valsaro.qfsdkpomelo.model.LiveDataModel;
import com.valsaro.qfsdksns.manager.UserManager;
import com.valsaro.qfsdksns.net.RequestFactory;
import com.valsaro.qfsdksns.service.QianfanApkDownloadService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 千帆SDK对合作方开放的接口，上层统一调用本文件<br>
 * <p/>
 * 调用流程<br>
 * 1.初始化SDK，调用QianfanSnsSDK.getInstance().init(); <br>
 * 2.账户session由sdk内部自行维护，合作方初始化后，可直接调取启动千帆app和加载直播间的方法<br>
 * 3.登录、退出由合作方完成。需要合作方调用{@linkplain QianfanSnsSDK#notifyLogin}接口<br>
 * 使得sdk内部进行登录操作<br>
 */
public class QianfanSnsSDK {
    private static final String TAG = "QianfanSnsSDK";

    private static QianfanSnsSDK mInstance = null;
    private Context mContext = null;
    private PomeloManager mPomeloManager;
    /**
     * Retries left for the current getStreamerUrl chain. It is set to MAX_RETRY_COUNT before each
     * chain starts and reset to 0 by any successful fetch.
     */
    private int mRetryCount = 0;
    /**
     * With 3, a chain makes at most four requests: the first one plus three retries.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Receives room status. Every failure path in this class reports the fallback triple (0, 1,
     * "").
     */
    public interface OnLiveStatusListener{
        void onStatusChange(int live, int push, String streamUrl);
    }


    private QianfanSnsSDK() { }
    /**
     * Synchronized lazy creation, so concurrent first calls all share one instance.
     */
    public static synchronized QianfanSnsSDK getInstance(){
        if(mInstance == null){ mInstance = new QianfanSnsSDK(); }
        return mInstance;
    }

    /**
     * 合作方初始化sdk<br>
     * @param context
     */
    public final void init(Context context, boolean isDebug){
        // Only the first non-null context is kept, and it is reduced to the application context so
        // the singleton holds no Activity. Later calls and isDebug change nothing.
        if (context != null && mContext == null){ mContext = context.getApplicationContext(); }
    }

    /**
     * 登录通知<br>
     * 当用户通过第三方SDK登录后，将登录数据传递<br>
     * @param passport
     * @param token
     * @param gid
     * @param appId
     * @param appVer
     */
    public void notifyLogin(String passport, String token, String gid, String uid, String appId, String appVer, String ua, final UserManager.LoginCallback callback){
        // Delegates entirely to UserManager.setLogin, which stores the credentials and decides
        // whether a new server login is needed. The callback may run on a background thread.
        UserManager.getInstance(mContext).setLogin(passport, token, gid, uid, appId, appVer, ua, callback);
    }

    /**
     * 判断手机是否安装了千帆app<br>
     * @return
     */
    public boolean isQianfanAppInstalled() { return AppUtil.isQianfanInstalled(mContext); }

    /**
     * 启动千帆安装过程
     * @param context
     */
    public void startInstallQianfanApk(final Context context) {
        // Starts QianfanApkDownloadService with the caller's context rather than mContext, so it
        // does not depend on init.
        Intent intent = new Intent(context, QianfanApkDownloadService.class);
        context.startService(intent);
    }

    /**
     * 启动千帆直播间<br>
     * @param context
     */
    public void startQianfanLive(Context context){
        UserManager um = UserManager.getInstance(mContext);
        // Nothing is launched unless the app is installed and a passport is stored. Otherwise the
        // call returns silently.
        if(isQianfanAppInstalled() && !TextUtils.isEmpty(um.getPassport())){
            StringBuffer uri_data = new StringBuffer("qfcommon://qf.sohupublish");
            // The encrypted k parameter is added only once a server login has stored both uid and
            // cookies. Without them the bare scheme URI is opened.
            if(!TextUtils.isEmpty(um.getUid()) && !TextUtils.isEmpty(um.getCookies())){
                uri_data.append("?k=");

                StringBuffer params = new StringBuffer();
                // Example plaintext before encryption:
                // partner=<PARTNER>&pp=<passport>&token=<token>&gid=<gid>&uid=<uid>&cookie=<cookie
                // string>. The values are appended raw, with no URL encoding.
                params.append("partner=").append(Constants.PARTNER);
                params.append("&pp=").append(um.getPassport());
                params.append("&token=").append(um.getToken());
                params.append("&gid=").append(um.getGid());
                params.append("&uid=").append(um.getUid());
                params.append("&cookie=").append(CookieUtil.generateCookieStr(um.getCookies()));
                // The query string is RSA-encrypted with a public key, then Base64-encoded, then
                // URL-encoded. The last step is needed because Base64 output can contain '+', '/',
                // '=' and line breaks, which are not valid as raw URI characters.
                byte[] encode = RSAUtil.encryptByPublicKeyForSpilt(params.toString().getBytes());
                // If encryption returns null, the URI is opened with an empty k value.
                if(encode != null){
                    try {
                        uri_data.append(URLEncoder.encode(new String(Base64.encode(encode, Base64.DEFAULT)), "utf-8"));
                    } catch (UnsupportedEncodingException e) { }
                }
            }

            Uri uri = Uri.parse(uri_data.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context such as a Service or the application context.
            if (! (context instanceof Activity)) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); }
            context.startActivity(intent);
        }
    }

    /**
     * 获取直播间信息<br>
     * @param roomId
     */
    public void getLiveInfo(final String roomId, final OnLiveStatusListener listener){
        String url = RequestFactory.getRoomInfoRequest(roomId);
        URLConnectionUtil.getResponse(url, new URLConnectionUtil.IOnResponseCallback() {
            @Override
            public void onSuccess(String responseMessage) {
                if(null != responseMessage){
                    // These defaults are reported if JSON parsing throws. A network failure
                    // reports the same values.
                    int live = 0, push = 1;
                    String streamerUrl = "";
                    if(listener != null){
                        try {
                            JSONObject rootJo = new JSONObject(responseMessage);
                            JSONObject anchorRoomJo = rootJo.optJSONObject("message");
                            // Status is read from message.anchorRoom. rUrl is not the stream
                            // itself but an address that getStreamerUrl fetches to obtain the
                            // stream URL.
                            if(null != anchorRoomJo && anchorRoomJo.has("anchorRoom")){
                                anchorRoomJo = anchorRoomJo.optJSONObject("anchorRoom");

                                live = anchorRoomJo.optInt("live");
                                push = anchorRoomJo.optInt("push");
                                streamerUrl = anchorRoomJo.optString("rUrl");
                                // Restores the full retry budget before this chain starts.
                                mRetryCount = MAX_RETRY_COUNT;
                                getStreamerUrl(live, push, streamerUrl, listener);
                            }
                        } catch (JSONException e) {
                            listener.onStatusChange(live, push, streamerUrl);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if(null != listener){ listener.onStatusChange(0, 1, ""); }
            }
        });
    }

    /**
     * Receives room broadcasts from LiveSocketHandler; only the anchor-status broadcast is acted
     * on and every other event is ignored. It must stay declared above mSocketHandler: field
     * initializers run in textual order, so otherwise mSocketHandler would be built with a null
     * callback.
     */
    private ILiveCallBack mCallback = new ILiveCallBack() {
        @Override
        public void onReceiveRoomBroadcast(Object roomBroadcast) {
            if(roomBroadcast instanceof CustomRoomBroadcastMessage){
                CustomRoomBroadcastMessage broadcastMessage = (CustomRoomBroadcastMessage)roomBroadcast;
                // Only acType 28 is handled, and its payload object is cast to
                // AnchorStatusChangeBC.
                switch (broadcastMessage.acType) {
                    case 28:
                        CustomRoomBroadcastMessage.AnchorStatusChangeBC anchorStatusChangeBC = (CustomRoomBroadcastMessage.AnchorStatusChangeBC) broadcastMessage.object;
                        int liveStatus = anchorStatusChangeBC.type;
                        String pushType = anchorStatusChangeBC.pushType;
                        String streamerUrl = anchorStatusChangeBC.receive;
                        // Broadcasts arriving before connectChatManager or after
                        // disconnectChatManager are dropped here, because mStatusListener is null
                        // at those times.
                        if(null != mStatusListener){
                            int push = 0;
                            try {
                                // pushType arrives as a string. A null or non-numeric value leaves
                                // push at 0; for example "1" gives 1 but "" gives 0.
                                push = Integer.parseInt(pushType);
                            } catch (Exception e) { }
                            mRetryCount = MAX_RETRY_COUNT;
                            getStreamerUrl(liveStatus, push, streamerUrl, mStatusListener);
                        }
                        break;
                }
            }
        }

        @Override
        public void onSendGroupMsg(Object objSendGroupChat) {

        }

        @Override
        public void onReceiveBroadcast(Object receiveBroadcastObject) {

        }

        @Override
        public void addFlyScreenTask(Object addFlyScreenTaskObject) {

        }

        @Override
        public void handlerReceiveBroadcast(Object receiveBroadcastObject) {

        }

        @Override
        public void onReceiveGroupChat(Object objReceiveGroupChat) {

        }

        @Override
        public void onReceivePChat(Object objReceivePChat) {

        }

        @Override
        public void onSendPChat(Object objSendPChat) {

        }

        @Override
        public void onReceivePersonBroadcast(Object personBroadcast) {

        }

        @Override
        public void onReceiveMonitor(Object onReceiveMonitorObject, boolean isKick) {

        }

        @Override
        public void onSendGift(Object objSend) {

        }

        @Override
        public void onReceiveGift(Object objReceive) {

        }

        @Override
        public void onReceiveViewsNum(Object viewsNum) {

        }

        @Override
        public void onReceiveHeadLine(Object objHeadLine) {

        }

        @Override
        public void onReceiveGuard(Object objAddGuard) {

        }

        @Override
        public void onReceiveBurstLight(Object burstLightObject) {

        }

        @Override
        public void onReceiveGuestChat(Object objReceiveGuestChat) {

        }

        @Override
        public void onErrorResponse(Object objErrorResponse) {

        }

        @Override
        public void onErrorDISCONNECT() {

        }

        @Override
        public void onReceiveAuLinkVideo(Object objAuLinkVideo) {

        }

        @Override
        public void onReceiveLinkShowUser(Object objLinkShowUser) {

        }

        @Override
        public void onReceiveLinkShowUserAnchor(Object objLinkShowUserAnchor) {

        }

        @Override
        public void onReceiveBubbleHit(Object bubbleHit) {

        }
    };
    /**
     * Target for status updates from broadcasts. connectChatManager sets it and
     * disconnectChatManager clears it.
     */
    private OnLiveStatusListener mStatusListener = null;
    /**
     * Dispatches socket events to mCallback. One instance serves every connectChatManager call.
     */
    private LiveSocketHandler mSocketHandler = new LiveSocketHandler(mCallback);

    /**
     * 连接聊天broker服务器，监听直播状态<br>
     * @param roomId
     * @param listener
     */
    public void connectChatManager(String roomId, final OnLiveStatusListener listener){
        // Describes this connection as a non-anchor viewer of the live room given by roomId.
        LiveDataModel liveDataModel = new LiveDataModel();
        liveDataModel.rid = roomId;
        liveDataModel.isAnchor = false;
        liveDataModel.isLive = true;
        liveDataModel.type = 0;

        mPomeloManager = PomeloManager.getInstance();
        mPomeloManager.init(liveDataModel, mSocketHandler);
        // Broadcast results reach this listener only through mCallback, which reads
        // mStatusListener.
        mStatusListener = listener;
        mPomeloManager.setSucessEnterListener(new PomeloManager.IOnEnterSucessListener() {
            @Override
            public void onEnterSucess() {
            }
        });

    }

    /**
     * 断开聊天服务<br>
     */
    public void disconnectChatManager(){
        if(null != mPomeloManager){
            mPomeloManager.disconnect();
            mPomeloManager = null;
        }

        // removeCallbacksAndMessages(null) drops every pending message on the handler, so queued
        // broadcasts are not delivered after disconnecting.
        if(null != mSocketHandler){ mSocketHandler.removeCallbacksAndMessages(null); }
        mStatusListener = null;
    }

    /**
     * 带重试机制的获取推流地址<br>
     * 请求失败时，按mRetryCount剩余次数重新请求<br>
     * @param live
     * @param push
     * @param streamerUrl
     * @param listener
     */
    private void getStreamerUrl(final int live, final int push, final String streamerUrl, final OnLiveStatusListener listener){
        // An empty address skips the request and reports the status with an empty URL, so the
        // caller still gets a callback.
        if(TextUtils.isEmpty(streamerUrl)){
            if(null != listener){ listener.onStatusChange(live, push, ""); }
        } else {
            URLConnectionUtil.getResponse(streamerUrl, new URLConnectionUtil.IOnResponseCallback() {
                @Override
                public void onSuccess(String responseMessage) {
                    // Any successful response ends the retry chain.
                    mRetryCount = 0;
                    if(null != responseMessage && null != listener){
                        String streamerUrl = "";
                        try {
                            JSONObject streamerJo = new JSONObject(responseMessage);
                            // The final stream URL is the url field of the fetched JSON.
                            if(null != streamerJo && streamerJo.has("url")){
                                streamerUrl = streamerJo.optString("url");
                                listener.onStatusChange(live, push, streamerUrl);
                            }
                        } catch (JSONException e) {
                            listener.onStatusChange(live, push, streamerUrl);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Trace with MAX_RETRY_COUNT 3: failures take the count from 3 to 2, 1 and 0,
                    // sending a new request each time. The fourth failure reports (0, 1, ""), the
                    // same fallback as a network failure in getLiveInfo.
                    if(mRetryCount > 0){
                        mRetryCount--;
                        getStreamerUrl(live, push, streamerUrl, listener);
                    } else {
                        if(null != listener){ listener.onStatusChange(0, 1, ""); }
                    }
                }
            });
        }
    }

}
