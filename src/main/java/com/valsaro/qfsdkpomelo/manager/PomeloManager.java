/*
 * Manages one room connection over a PomeloClient for either a live room (type 0) or an
 * interactive classroom (type 1), and turns most server pushes into android.os.Message objects
 * sent to the caller's Handler. reconnectSocket is the entry point: type 1 uses a fixed host and
 * port, while type 0 first fetches a host list over HTTP and picks a domain by domainIndex. Both
 * paths then go through enterPrepare, which builds the client, installs the listener, prunes older
 * clients and calls enter. After a successful enter, chat and gift history is fetched once per
 * entry, guarded by isFirstEnter. The handler, room model and connection state live in fields of
 * one lazily created instance, so init or reconnectSocket must run before the send methods or
 * listener callbacks touch mHandler and mDataModel.
 */
package com.valsaro.qfsdkpomelo.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.google.gson.Gson;
import com.sohu.daylily.http.DaylilyRequest;
import com.sohu.daylily.http.RequestManagerEx;
import com.sohu.daylily.interfaces.IDataResponseListener;
import com.sohu.daylily.interfaces.impl.DoNothingParser;
import com.sohu.http.center.ErrorType;
import com.valsaro.qfsdkbase.net.DefaultResultParser;
import com.valsaro.qfsdkbase.utils.IPUtil;
import com.valsaro.qfsdkpomelo.impl.DataEventImpl;
import com.valsaro.qfsdkpomelo.interfaces.IErrorMsg;
import com.valsaro.qfsdkpomelo.interfaces.IRequestResult;
import com.valsaro.qfsdkpomelo.model.BroadcastMessage;
import com.valsaro.qfsdkpomelo.model.CustomBroadcastMessage;
import com.valsaro.qfsdkpomelo.model.CustomPersonBroadcastMessage;
import com.valsaro.qfsdkpomelo.model.CustomRoomBroadcastMessage;
import com.valsaro.qfsdkpomelo.model.EduChatHistoryMessage;
import com.valsaro.qfsdkpomelo.model.EduHistoryDataMessage;
import com.valsaro.qfsdkpomelo.model.GiftMessage;
import com.valsaro.qfsdkpomelo.model.GroupMsg;
import com.valsaro.qfsdkpomelo.model.GuestMsg;
import com.valsaro.qfsdkpomelo.model.HeadLineMessage;
import com.valsaro.qfsdkpomelo.model.HostDomainModel;
import com.valsaro.qfsdkpomelo.model.HostListDataModel;
import com.valsaro.qfsdkpomelo.model.HostListModel;
import com.valsaro.qfsdkpomelo.model.LightMessage;
import com.valsaro.qfsdkpomelo.model.LinkAudioAuMessage;
import com.valsaro.qfsdkpomelo.model.LinkAudioMessage;
import com.valsaro.qfsdkpomelo.model.LinkVideoAuMessage;
import com.valsaro.qfsdkpomelo.model.LinkVideoMessage;
import com.valsaro.qfsdkpomelo.model.LiveDataModel;
import com.valsaro.qfsdkpomelo.model.PrivateMsg;
import com.valsaro.qfsdkpomelo.model.RoomInfo;
import com.valsaro.qfsdkpomelo.model.User;
import com.valsaro.qfsdkpomelo.model.UserMessage;
import com.valsaro.qfsdkpomelo.net.RequestFactory;
import com.valsaro.qfsdkpomelo.pomelo.DataEvent;
import com.valsaro.qfsdkpomelo.pomelo.PomeloClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-room state is kept in instance fields, but host, port and token are static, so those three
 * outlive release() and are seen by any later instance.
 */
public class PomeloManager {



    /**
     * Created on the first getInstance call; release() only drops this reference and leaves any
     * open client as it is.
     */
    private static PomeloManager sInstance = null;

    /**
     * Room model of the current connection; its type selects the connection path, and its uid is
     * used to drop the user's own echoed messages.
     */
    private LiveDataModel mDataModel;


    /**
     * Client in use; null after disconnect or clearRoomInfo, which is what isConnected, reconnect
     * and the send methods check before doing anything.
     */
    private PomeloClient mClient ;
    /**主要是记录接入的服务器是否需要重试，服务器列表*/
    private LinkedList<PomeloClient> mClients = new LinkedList<PomeloClient>();
    /**
     * Maps a client's hashCode to the recet flag it was entered with; enterPrepare keeps only the
     * newest entry and a successful enter clears the map, so retryEnterRoom falls back to true
     * when it finds no entry.
     */
    private HashMap<Integer,Boolean> mClientRecet = new HashMap<Integer, Boolean>();

    /**
     * Target of every outgoing Message; replaced by each reconnectSocket call and set to null by
     * clearRoomInfo.
     */
    private Handler mHandler;
    /**
     * Shared by host-list and history requests, so cancelAllDataRequest in requestHostList also
     * cancels a pending history fetch.
     */
    private RequestManagerEx mRequestManager = new RequestManagerEx();
    /**
     * Stays -1 until the first disconnect call, then holds the wall-clock millis of the latest
     * one.
     */
    private long mLastExitTime = -1;
    /**
     * Set from mDataModel.rid in enter before the server answers, so it names the last room
     * attempted, not necessarily one that was joined.
     */
    private String mLastEnterRoomId = "";



    /**
     * Position in the fetched domain list; advanced only when chooseFineHost gets recet true and
     * reset to 0 only by clearRoomInfo.
     */
    private int domainIndex = 0;
    private String rid = "";
    private String mIp = "";
    /**
     * Static, so host, port and token are shared by every instance and kept across release.
     */
    private static String mHost;
    private static int mPort;
    private static String mToken;
    private boolean isAnchor;

    /**
     * True from a successful enter until the next disconnect or scheduled re-entry; reconnect does
     * nothing while it is false.
     */
    private boolean isEnterConnected = false;



    /**
     * Guards the history fetch so it runs once per entry; set false when a history response
     * arrives and back to true by clearRoomInfo or reConnectAndFetchHistory.
     */
    private boolean isFirstEnter = true;


    /**
     * Remaining automatic re-entries after enter failures; restored to 3 only by clearRoomInfo,
     * not by reconnectSocket.
     */
    private int mReconnectTimes = 3 ;

    private static final String TAG = "PomeloManager";

    public static final long REENTER_TIME_OUT = 5000;

    /**进入房间成功callback*/
    private IOnEnterSucessListener mEnterListener;


    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private PomeloManager(){

    }

    /**
     * Lazy creation with a plain null check; every call after the first returns the same object
     * until release clears the reference.
     */
    public static PomeloManager getInstance(){
        if(sInstance == null){

            sInstance = new PomeloManager();

        }
        return sInstance;
    }

    /**
     * 初始化房间信息
     * @param data
     */
    public void init(LiveDataModel data ,Handler handler) {
        // Works on sInstance rather than this, closing any live connection and resetting all room
        // fields before the new room is loaded.
        if(sInstance != null){

            if(sInstance.isConnected()){
                sInstance.disconnect();
            }
            sInstance.clearRoomInfo();
        }
        // Stores room id and anchor flag, then starts a connection with recet false, so domain
        // selection starts at the current domainIndex.
        sInstance.refreshRoomInfo(data,handler);
    }

    private void refreshRoomInfo(LiveDataModel data, Handler handler){
        setRid(data.rid);
        setAQ(data.isAnchor);
        reconnectSocket(handler,false,data);
    }




    /**
     * Resets everything a fresh entry depends on, including the retry budget and isFirstEnter;
     * mClient is dropped without a disconnect call, which init has already made when a connection
     * was open.
     */
    private void clearRoomInfo(){
        domainIndex = 0;
        mClient = null;
        rid = "";
        mToken = "";
        mIp = "";
        isAnchor = false;
        mHandler = null;
        isEnterConnected = false;
        mReconnectTimes = 3;
        isFirstEnter = true;
    }


    /**
     * Always disconnects first, which also empties mClients; a type other than 0 or 1 stops there
     * with no new connection. recet true marks the attempt as a retry and, on the type 0 path,
     * moves on to the next domain.
     */
    public void reconnectSocket(Handler handler,boolean recet,LiveDataModel data){
        mDataModel = data;
        mHandler = handler;
        disconnect();
        // type 1：互动课堂，type 0：直播
        if (data.type == 1){
            // The classroom endpoint is fixed and written both into the model and into the static
            // fields, so no host-list request is made for type 1.
            mDataModel.host = "classroom-socket.example";
            mHost = mDataModel.host;
            mDataModel.port = 5021;
            mPort = mDataModel.port;
            enterPrepare(recet);
        } else if (data.type == 0){
            // Live rooms resolve their host asynchronously; enterPrepare runs later from the
            // request callback.
            requestHostList(recet);
        }
    }

    /**有解析域名或者没解析域名的情况，需要获取域名解析失败可以重试*/
    private void enterPrepare(boolean recet){
        // A new client is created per attempt; the listener and the pruning step come after this
        // assignment because both read mClient.
        mClient = new PomeloClient(mHost,mPort);
        initListener();
        cleanOutDateClient();
        //记录当前client是否为重试接入
        mClientRecet.clear();
        // Keyed by hashCode, so the lookup in retryEnterRoom only matches the exact client created
        // here.
        mClientRecet.put(mClient.hashCode(),recet);
        enter(recet);
    }


    /**
     * On a first, non-retry attempt, code 1 or 3 triggers two reconnects: one at once with recet
     * true, which on type 0 advances domainIndex, and one 500 ms later with recet false, which
     * keeps the index. Any other code, or an attempt already marked as a retry, gives a single
     * reconnect with the stored or default flag. Example: stored false and code 3 gives the
     * immediate call recet true and the delayed call recet false.
     */
    public void retryEnterRoom(final Handler handler, int code){
        boolean recet = true;
        // After a successful enter the map is empty, and a different client has no entry, so in
        // both cases recet stays true.
        if(mClient != null && mClientRecet.containsKey(mClient.hashCode())){
            recet = mClientRecet.get(mClient.hashCode());
        }
        if(!recet && (code == 1 || code == 3)){
            recet = true;
            //延迟后从头开始接入域名
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PomeloManager.this.reconnectSocket(handler,false,mDataModel);
                }
            },500);
        }
        reconnectSocket(handler,recet,mDataModel);
    }




    /**
     * Example: domainIndex 0 and recet true gives index 1, so the second domain is tried; if the
     * list has only one entry, getPriorityDomain returns the default host with port 4021.
     */
    private void chooseFineHost(HostListModel hostListModel,boolean recet){
        if(recet){
            domainIndex++;
        }
        HostDomainModel hostDomainModel = getPriorityDomain(hostListModel, domainIndex);
        mHost = hostDomainModel.host;
        mPort = hostDomainModel.port;
        // With no model the token is empty and the local IP, or a fallback literal when IPUtil
        // returns empty, is used; with a model the server-supplied IP is taken and the local one
        // is ignored.
        mToken = hostListModel == null ? "" : hostListModel.getToken();
        String ip = IPUtil.getIP().isEmpty()?"203.0.113.10":IPUtil.getIP();
        mIp =  hostListModel != null ? hostListModel.getIp() : ip;
        LogUtils.e("xx", "dynamic domain  host=" + mHost + " port=" + mPort);
    }

    private void requestHostList(boolean recet) {
        // 服务器地址切换到后台请求
        mRequestManager.cancelAllDataRequest();
        // The request carries the model's cookies, so mDataModel must be assigned first, which
        // reconnectSocket does.
        DaylilyRequest dataRequest = RequestFactory.getHostDomainRequest(mDataModel.cookies);
        //请求服务域名的object
        DefaultResultParser parser = new DefaultResultParser(HostListDataModel.class);
        mRequestManager.startDataRequestAsync(dataRequest, new IDataResponseListener() {

            @Override
            public void onSuccess(Object respObj, boolean fromCache) {
                // A null response ends here with no connection attempt and no retry.
                if (respObj != null) {
                    HostListDataModel hostListModel = (HostListDataModel) respObj;
                    //解析接口获得服务器域名
                    chooseFineHost(hostListModel.getMessage(),recet);
                    enterPrepare(recet);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                // On HTTP failure the default endpoint is used without touching domainIndex;
                // enterPrepare already prunes clients and installs the listener, so the two calls
                // after it repeat that work on the same mClient.
                mHost = "socket-default.example";
                mPort = 4021;
                enterPrepare(recet);
                cleanOutDateClient();
                initListener();
            }

            @Override
            public void onCancelled() {

            }
        }, parser);

    }

    //请求和发送事件的回调就写在initListener
    private void initListener() {
        // Each callback reads the push's body object, skips the push when the message or body is
        // absent, and sends one Message whose what code tells the Handler what kind of push it is;
        // the Message is obtained before the body check, so a skipped push just leaves it unsent.
        mClient.setDataEventListener(new DataEventImpl() {

            @Override
            public void receiveDataOnError() {
                // Socket errors reach the Handler as what 145 with no payload.
                Message message = mHandler.obtainMessage(145);
                message.sendToTarget();
            }

            @Override
            public void receiveDataUserLogin(DataEvent event) {
                LogUtils.e(TAG + "-lxy", "receiveDataUserLogin ------- event=" + event.getMessage().toString() + "，");
                // Join notifications go through handlerEvent, which adds the display text and
                // drops entries without a user name.
                handlerEvent(65,event);

            }

            // Leave pushes are ignored here, so no what 66 Message comes from the listener.
            @Override
            public void receiveDataUserLogout(DataEvent event) {

            }

            // Guest chat whose uid equals the model's uid is dropped so the user's own line is not
            // shown twice.
            public void receiveDataGuestChat(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(99);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        UserMessage userMessage = new UserMessage(jsonArray);
                        if (!TextUtils.equals(userMessage.uid, mDataModel.uid)) {
                            message.obj = userMessage;
                            message.sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void receiveDataGroupChat(DataEvent event) {
                // Group chat is forwarded with no uid filter, so the user's own group messages
                // come back through here too.
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(64);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        UserMessage userMessage = new UserMessage(jsonArray);
                        message.obj = userMessage;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataPrivateChat(DataEvent event) {
                // Own private messages are filtered because sendPrivateMsg already echoes a
                // successful send locally as what 67.
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(67);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        UserMessage userMessage = new UserMessage(jsonArray);
                        if (!TextUtils.equals(userMessage.uid, mDataModel.uid)) {
                            message.obj = userMessage;
                            message.sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void receiveDataBroadcast(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(68);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        BroadcastMessage msg = new BroadcastMessage(jsonArray);
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataFlashScreen(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(70);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        UserMessage userMessage = new UserMessage(jsonArray);
                        message.obj = userMessage;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataForbitUser(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(72);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        UserMessage userMessage = new UserMessage(jsonArray);
                        // The acting user is read from auserId and auserName, replacing the uid
                        // and name the constructor parsed.
                        userMessage.uid = jsonArray.optString("auserId");
                        userMessage.userName = jsonArray.optString("auserName");
                        // Server type maps to display type: 1 or 3 to 7, 2 or 4 to 8, 5 to 9, 6 to
                        // 10; any other value keeps the type UserMessage parsed. Types 3 and 4
                        // also replace the actor name with the administrator label.
                        String type = jsonArray.optString("type");
                        if(TextUtils.equals(type,"1") || TextUtils.equals(type,"3")){
                            userMessage.type = 7;
                        }else if(TextUtils.equals(type,"2") || TextUtils.equals(type,"4")){
                            userMessage.type = 8;
                        }else if(TextUtils.equals(type,"5")){
                            userMessage.type = 9;
                        }else if(TextUtils.equals(type,"6")){
                            userMessage.type = 10;
                        }
                        if(TextUtils.equals(type,"3") || TextUtils.equals(type,"4")){
                            userMessage.userName = "管理员";
                        }
                        // When the affected user (tUserId) is the current user and the type is 8,
                        // what becomes 71, the code a kick-out uses. Example: server type "4"
                        // aimed at this uid arrives as type 8 with the administrator name and what
                        // 71.
                        if(TextUtils.equals(mDataModel.uid,userMessage.tUserId) && userMessage.type == 8)
                            message.what = 71;
                        message.obj = userMessage;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataKickOut(DataEvent event) {
                if (event.getMessage() != null) {
                    // Only a kick-out of the current uid is delivered, and that Message carries no
                    // object.
                    Message message = mHandler.obtainMessage(71);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        User user = new User(jsonArray);
                        if(TextUtils.equals(user.uid,mDataModel.uid))
                            message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataArchorShow(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(73);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        // The payload here is the nested message object: its numeric type string
                        // goes to arg1 and the object itself to obj, and an empty type drops the
                        // push.
                        JSONObject msg = jsonArray.optJSONObject("message");
                        String temp = msg.optString("type");
                        if (!TextUtils.isEmpty(temp)) {
                            int msgType = Integer.parseInt(temp);
                            message.arg1 = msgType;
                            message.obj = msg;
                            message.sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void receiveDataAnchorGuard(DataEvent event) {
                if (event.getMessage() != null) {
                    // Guard pushes are tagged type 11 so the Handler can render them as such.
                    Message message = mHandler.obtainMessage(80);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        UserMessage userMessage = new UserMessage(jsonArray);
                        userMessage.type = 11;
                        message.obj = userMessage;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataAnchorAdmin(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(83);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        UserMessage userMessage = new UserMessage(jsonArray);
                        // Admin pushes are tagged type 12; admin is true only for type "1", and
                        // any other value, including an absent one, means false.
                        userMessage.type = 12;
                        userMessage.admin = TextUtils.equals("1",jsonArray.optString("type")) ? true : false ;
                        message.obj = userMessage;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataGift(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(69);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        GiftMessage giftMessage = new GiftMessage(jsonArray);
                        // Live gifts get type 4, as history gifts do in requestHistoryMessageList,
                        // so both are handled the same way.
                        giftMessage.type = 4;
                        message.obj = giftMessage;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataViewsNum(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(81);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        // The count is passed on as the raw string; optString yields an empty
                        // string when num is absent.
                        String msg = jsonArray.optString("num");
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataFocusNum(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(82);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        String msg = jsonArray.optString("num");
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataExplosionLight(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(86);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        LightMessage msg = new LightMessage(jsonArray);
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            // acType 11 is routed as a room broadcast with what 88, the same code
            // receiveDataCommonRoomBroadcast uses; anything else, including an absent acType that
            // optInt reads as 0, becomes what 87.
            public void receiveDataCommonBroadcast(DataEvent event) {
                if (event.getMessage() != null) {
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        if(jsonArray.optInt("acType") == 11){
                            Message message = mHandler.obtainMessage(88);
                            CustomRoomBroadcastMessage msg = new CustomRoomBroadcastMessage(jsonArray);
                            message.obj = msg;
                            message.sendToTarget();
                        }else{
                            Message message = mHandler.obtainMessage(87);
                            CustomBroadcastMessage msg = new CustomBroadcastMessage(jsonArray);
                            message.obj = msg;
                            message.sendToTarget();
                        }
                    }
                }
            }

            public void receiveDataCommonRoomBroadcast(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(88);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        LogUtils.e("xx",jsonArray.toString());
                        CustomRoomBroadcastMessage msg = new CustomRoomBroadcastMessage(jsonArray);
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            public void receiveDataCommonPersonBroadcast(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(89);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        LogUtils.e("xx",jsonArray.toString());
                        CustomPersonBroadcastMessage msg = new CustomPersonBroadcastMessage(jsonArray);
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataHeadLine(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(85);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        LogUtils.e("xx",jsonArray.toString());
                        HeadLineMessage msg = new HeadLineMessage(jsonArray);
                        LogUtils.e("xx","sys737 ---EVENT_HEAD_LINE　HeadLineMessage = "+msg+"; headLineMessage.hlType = " +msg.hlType +"; headLineMessage.price = " +msg.price);
                        // Example: hlType 2 with price 50000 is dropped, while price 49999 is sent
                        // as type 15; other hlType values are always sent.
                        if(msg.hlType == 2 && msg.price >= 50000){
                            //hlType为2且price不小于50000时不显示
                        }else{
                            msg.type = 15;
                            message.obj = msg;
                            message.sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void receiveDataLinkShow(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(106);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        LogUtils.e("xx",jsonArray.toString());
                        LinkVideoMessage msg = new LinkVideoMessage(jsonArray);
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataLinkShowAu(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(107);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        LogUtils.e("xx",jsonArray.toString());
                        LinkVideoAuMessage msg = new LinkVideoAuMessage(jsonArray);
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataLinkShowUser(DataEvent event) {

                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(108);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        LogUtils.e("xx",jsonArray.toString());
                        // These two link pushes are mapped by Gson instead of a JSONObject
                        // constructor, so the model's field names, or their Gson annotations,
                        // decide which keys are read.
                        Gson gson = new Gson();
                        LinkAudioMessage msg = gson.fromJson(jsonArray.toString(),LinkAudioMessage.class);
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveDataLinkShowUserAnchor(DataEvent event) {
                if (event.getMessage() != null) {
                    Message message = mHandler.obtainMessage(109);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        LogUtils.e("xx",jsonArray.toString());
                        Gson gson = new Gson();
                        LinkAudioAuMessage msg = gson.fromJson(jsonArray.toString(),LinkAudioAuMessage.class);
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void receiveBubbleHit(DataEvent event) {
                if (event.getMessage() != null) {
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if (jsonArray != null) {
                        LogUtils.e("xx", jsonArray.toString());
                        // optInt gives 0 when hitCount is absent; obj carries the count as a boxed
                        // Integer.
                        int hitCount = jsonArray.optInt("hitCount");
                        Message message = mHandler.obtainMessage(105);
                        message.obj = hitCount;
                        message.sendToTarget();

                    }
                }
            }
        });
    }

    /**
     * 获取互动课堂聊天历史消息
     */
    private void requestEduHistoryMessageList() {
        LogUtils.e(TAG,"requestEduHistoryMessageList---isFirstEnter=" + isFirstEnter);
        // Runs only while isFirstEnter is set; the flag is cleared only when a response of the
        // expected class arrives, so a failure leaves it set and the next successful entry tries
        // again.
        if(isFirstEnter){
            DaylilyRequest dataRequest = RequestFactory.getEduHistoryMessageRequest(getRid());
            DefaultResultParser parser = new DefaultResultParser(EduHistoryDataMessage.class);
            mRequestManager.startDataRequestAsync(dataRequest, new IDataResponseListener() {
                @Override
                public void onSuccess(Object respObj, boolean fromCache) {
                    if (respObj != null && respObj instanceof EduHistoryDataMessage) {
                        EduHistoryDataMessage model = (EduHistoryDataMessage) respObj;
                        List<EduChatHistoryMessage> eduChatHistoryMessageList = model.getMessage();
                        LogUtils.e(TAG,"equestEduHistoryMessageList success  mDataModel.uid = " + mDataModel.uid);
                        // With no uid, a simulated join line is shown before the history entries.
                        if(StringUtils.isEmpty(mDataModel.uid))
                            echoLogin();
                        // Walks the list from last to first, so the Handler gets entries in
                        // reverse of the server's order; entries from the current uid and routes
                        // other than onChat are skipped, and each kept one is sent as group chat
                        // (what 64).
                        for (int i = eduChatHistoryMessageList.size()-1 ; i >= 0 ; i--) {
                            EduChatHistoryMessage eduChatHistoryMessage = eduChatHistoryMessageList.get(i);
                            if(!eduChatHistoryMessage.getUserId().equals(mDataModel.uid)){
                                // Built from an empty JSON object, with only the user name and
                                // text filled in from the history entry.
                                UserMessage message = new UserMessage(new JSONObject());
                                message.userName = eduChatHistoryMessage.userName;
                                if(eduChatHistoryMessage.getRoute().equals("onChat")){
                                    message.msg = eduChatHistoryMessage.msg;
                                    Message msg = mHandler.obtainMessage(64);
                                    msg.obj = message;
                                    msg.sendToTarget();
                                }
                            }
                        }
                        isFirstEnter = false;
                    }
                }

                @Override
                public void onFailure(ErrorType errorType) {

                }

                @Override
                public void onCancelled() {

                }
            }, parser);
        }
    }

    /**模拟来到课堂*/
    private void echoLogin() {
        LogUtils.e(TAG,"-----echoLogin-----");
        if(mClient != null){
            LogUtils.e("xx","echoLogin");
            // The constant is parsed only as a template for UserMessage; name, level, text and
            // type are overwritten right after.
            String s = "{\"route\":\"onUserLog\",\"apType\":\"1\",\"time\":\"14:13\",\"drive\":0,\"userId\":\"qq-demouser01\",\"userName\":\"\",\"avatar\":\"\",\"ifAnchor\":2,\"ifVip\":2,\"ifAdmin\":2,\"level\":5,\"ifGuard\":2,\"starFan\":0,\"pcarId\":0,\"meid\":0,\"ml\":0,\"carLevel\":0,\"pcarName\":\"\",\"medals\":\"16|5\",\"adminType\":0}";
            JSONObject userLoginjSonObject = null;
            try {
                userLoginjSonObject = new JSONObject(s);
            } catch (JSONException e) {
                // A parse failure leaves the object null, and then nothing is posted.
                LogUtils.printStackTrace(e);
            }
            if(userLoginjSonObject != null){
                UserMessage userMessage = new UserMessage(userLoginjSonObject);
                userMessage.userName = "";
                userMessage.level = 0;
                userMessage.msg = "来到搜狐课堂！";
                userMessage.type = 3;
                Message message = mHandler.obtainMessage(65);
                message.obj = userMessage;
                message.sendToTarget();
            }

        }
    }

    /**
     * get history message
     */
    private void requestHistoryMessageList() {
        // Same once-per-entry guard as the classroom history, but here the flag is cleared for any
        // non-null response, even a blank body or one that fails to parse.
        if(isFirstEnter){
            TreeMap<String, String> paramsMap = new TreeMap<String, String>();
            paramsMap.put("roomId", mDataModel.rid);
            paramsMap.put("chatCount", "5");
            paramsMap.put("giftCount", "5");
            DaylilyRequest dataRequest = RequestFactory.getHistoryMessageRequest(paramsMap);
            // DoNothingParser passes the raw response through, which is cast to String below;
            // chatCount and giftCount are both sent as the string 5.
            DoNothingParser parser = new DoNothingParser();
            mRequestManager.startDataRequestAsync(dataRequest, new IDataResponseListener() {
                @Override
                public void onSuccess(Object respObj, boolean fromCache) {
                    if (respObj != null) {
                        String result = (String) respObj;
                        if (StringUtils.isNotBlank(result)) {
                            try {
                                JSONObject jsonObje = new JSONObject(result);
                                JSONObject jsonArray = jsonObje.optJSONObject("message");
                                if (jsonArray != null) {
                                    // All history gifts are sent before any history chat, each
                                    // flagged isHistory so the Handler can tell them from live
                                    // ones.
                                    JSONArray giftArrays = jsonArray.optJSONArray("giftList");
                                    if(giftArrays != null){
                                        for(int i=0;i<giftArrays.length();i++){
                                            JSONObject giftJson = giftArrays.optJSONObject(i);
                                            GiftMessage giftMessage = new GiftMessage(giftJson);
                                            giftMessage.type = 4;
                                            giftMessage.isHistory = true;
                                            Message message = mHandler.obtainMessage(69);
                                            message.obj = giftMessage;
                                            message.sendToTarget();
                                        }
                                    }
                                    JSONArray chatArrays = jsonArray.optJSONArray("chatList");
                                    if(chatArrays != null){
                                        for(int i=0;i<chatArrays.length();i++){

                                            JSONObject chatJson = chatArrays.optJSONObject(i);
                                            // The message is built before the uid check, which
                                            // compares the raw userId field with the model's uid.
                                            UserMessage userMessage = new UserMessage(chatJson);
                                            userMessage.isHistory = true;
                                            String route = chatJson.optString("route");
                                            String userId = chatJson.optString("userId");
                                            // Join records in the chat history get the same text
                                            // and type 3 that live joins get in handlerEvent.
                                            if(TextUtils.equals(route,"onUserLog")){
                                                userMessage.msg = "来了";
                                                userMessage.type = 3;
                                            }
                                            //跳过当前用户自己的消息
                                            if(TextUtils.equals(userId,mDataModel.uid)){
                                                continue;
                                            }
                                            Message message = mHandler.obtainMessage(64);
                                            message.obj = userMessage;
                                            message.sendToTarget();
                                        }
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }
                        isFirstEnter = false;
                    }
                }

                @Override
                public void onFailure(ErrorType errorType) {

                }

                @Override
                public void onCancelled() {

                }
            }, parser);
        }
    }




    /**只保留最新的pomeloClient，其他的都清除*/
    private void cleanOutDateClient(){
        // Adds the current client only if it is not already last, so repeated calls for the same
        // client do not add it twice.
        if(mClients.peekLast() != mClient){
            mClients.addLast(mClient);
        }
        if(mClients.size() > 1){
            //最后一个的保留，所以循环到size()-1
            for(int i=0;i<mClients.size()-1;i++){
                // Each removal shifts later elements left and the loop bound is re-read; with two
                // entries, i = 0 removes and disconnects the older one and the loop ends, leaving
                // the newest.
                PomeloClient client = mClients.remove(i);
                client.disconnect();
            }
        }

    }

    //获取每次请求的域名
    private HostDomainModel getPriorityDomain(HostListModel data, int index){
        // The default endpoint is returned whenever no usable entry exists: null model, null list
        // or an index past the end. Example: index 2 on a two-entry list gives the default.
        HostDomainModel model =  new HostDomainModel(4021,"socket-default.example");
        if(data == null)
            return model;
        LogUtils.e("xx","index="+index);
        ArrayList<HostDomainModel> modelArrayList = data.getDomain();
        if(modelArrayList ==null || index >= modelArrayList.size()){//modelArrayList为空或索引越界时使用默认域名
            return model;
        }
        if(data != null){
            // 优先服务器
            if(modelArrayList !=null && modelArrayList.size() > index){
                // A chosen entry with an empty host or port 0 is patched in place, so the patched
                // values are written into the fetched list itself.
                model = modelArrayList.get(index);
                if (TextUtils.isEmpty(model.host)) {
                    model.host = "socket-default.example";
                }
                if (model.port == 0) {
                    model.port = 4021;
                }
            }
        }

        return model;
    }



    /**
     * Client fields and the pruning list are reset only when a client exists, but the exit time is
     * stamped on every call.
     */
    public void disconnect() {
        if (mClient != null) {
            mClient.disconnect();
            mClient = null;
            isEnterConnected = false;
            mClients.clear();
        }
        mLastExitTime = System.currentTimeMillis();
    }

    /**
     * Drops only the singleton reference; it does not disconnect, and the static host, port and
     * token remain set.
     */
    public void release(){
        sInstance = null;
    }

    /**
     * Reconnects the existing client only after a successful enter and only if it has lost its
     * connection; otherwise nothing happens.
     */
    public void reconnect(){
        if(mClient != null && isEnterConnected){
            LogUtils.e("xx", "pomelo reconnect");
            if(!mClient.isConnected()){
                mClient.reconnect();
            }
        }
    }

    /**
     * False when there is no client.
     */
    public boolean isConnected() {
        boolean isConnect = false;
        if(mClient != null)
            isConnect = mClient.isConnected();
        return isConnect;
    }

    /**
     *     默认加入房间会成功回调
     */
    public static interface IOnEnterSucessListener{
        /**
         * Called from enter's success callback on every successful entry, re-entries included.
         */
        void onEnterSucess();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null turns the callback
     * off.
     */
    public void setSucessEnterListener(IOnEnterSucessListener listener){
        mEnterListener = listener;
    }

    public String getLastEnterRoomId(){
        return mLastEnterRoomId;
    }

    public long getLastExitTime(){
        return mLastExitTime;
    }


    /**
     * 重新连接socket并重新获取历史消息
     * @param handler 通知的handler
     * @param data 之前的数据模型
     */
    public void reConnectAndFetchHistory(Handler handler, LiveDataModel data) {
        // recet true makes the type 0 path move to the next domain. isFirstEnter is set after
        // reconnectSocket returns and is read only by the history requests that enter's success
        // callback starts.
        reconnectSocket(handler, true, data);
        isFirstEnter = true;
    }


    /**
     * Builds RoomInfo by room type: the classroom uses the uid as token, the local IP or a
     * fallback literal, an empty anchor flag and the user name; the live room uses the "1"/"0"
     * anchor flag with the token and IP from chooseFineHost. For any other type roomInfo stays
     * null.
     */
    private void enter(boolean recet) {
        RoomInfo roomInfo = null;
        if (mDataModel.type == 1){
            mToken = mDataModel.uid;
            mIp = IPUtil.getIP().isEmpty()?"203.0.113.10":IPUtil.getIP();
            roomInfo = new RoomInfo(recet,"",
                    mIp, getRid(), mToken, mDataModel.uid, mDataModel.name);
        } else if (mDataModel.type == 0){
            roomInfo = new RoomInfo(recet,getAQ(),
                    mIp, getRid(), mToken, mDataModel.uid);
        }
        LogUtils.e("xx","enter ip=" + mIp + " uid=" + mDataModel.uid + "  recetValue=" + recet);
        // Recorded before the result is known, so it is set even if entry fails.
        mLastEnterRoomId = mDataModel.rid;
        mClient.enter(roomInfo, new IRequestResult() {

            @Override
            public void requestSucess() {
                //加入房间信息成功请求历史信息
                isEnterConnected = true;
                if(mEnterListener != null){
                    mEnterListener.onEnterSucess();
                }
                // With the map cleared, a later retryEnterRoom finds no entry and treats its
                // attempt as a retry.
                mClientRecet.clear();
                // isLive takes precedence: a model marked live gets the live history even when its
                // type is 1.
                if(mDataModel.isLive){
                    requestHistoryMessageList();
                }else if(mDataModel.type == 1){
                    requestEduHistoryMessageList();
                }

            }

            @Override
            public void requestFailure() {
                // Each failure schedules a re-entry 300 ms later while the counter is above zero,
                // with recet false so the same domain is reused. The counter drops inside the
                // Runnable after reconnectSocket runs; starting from 3, this allows three retries
                // when each failure arrives after the previous Runnable has finished.
                if(mReconnectTimes > 0 && mHandler != null){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reconnectSocket(mHandler,false,mDataModel);
                            mReconnectTimes--;
                            isEnterConnected = false;
                        }
                    },300);
                }
            }
        }, new IErrorMsg() {

            @Override
            public void OnPostErrorMsg(JSONObject msg) {
                // Server error payloads go to the Handler as what 16.
                postErrorMsg(msg);
            }
        });
    }

    /**
     * 发送私聊消息
     */
    public void sendPrivateMsg(final String tuid,final String fuserName,final String tuname,final  String send){
        // Nothing is sent without a client. On success the message is echoed locally as what 67
        // with type 1, carrying the recipient's uid and name, which is why incoming private chat
        // from the own uid is dropped.
        PrivateMsg bean = new PrivateMsg(tuid, fuserName, tuname, send);
        if(mClient != null){
            mClient.sendPrivateMsg(bean,new IRequestResult() {

                @Override
                public void requestSucess() {
                    Message message = mHandler.obtainMessage(67);
                    UserMessage userMessage = new UserMessage(null);
                    userMessage.uid = tuid;
                    userMessage.userName = tuname;
                    userMessage.msg = send;
                    userMessage.type = 1;
                    message.obj = userMessage;
                    message.sendToTarget();
                }

                @Override
                public void requestFailure() {

                }

            }, new IErrorMsg() {

                @Override
                public void OnPostErrorMsg(JSONObject msg) {
                    //返回发送私有消息错误
                    postErrorMsg(msg);
                }
            });
        }
    }

    /**
     * 发送普通群聊
     * @param send 普通群聊
     */
    public void sendGroupMsg(String send){
        // Null tuid and tuserName mark a plain group message with no mention.
        sendGroupMsg(send, null, null);
    }


    /**
     * 发送群聊：普通消息空tuid和tuserName， @消息都有
     * @param send 直播间消息
     * @param tuid @消息接收人的ID，空表示没有
     * @param tuserName @消息接收人的名字
     */
    public void sendGroupMsg(String send,String tuid,String tuserName){
        // The room id comes from rid, set by init, not from mDataModel. Success and failure
        // callbacks do nothing; only server error payloads reach the Handler.
        GroupMsg bean = new GroupMsg(send, tuid, tuserName, getRid());
        if(mClient != null){
            mClient.sendGroupMsg(bean,new IRequestResult() {
                @Override
                public void requestSucess() {

                }

                @Override
                public void requestFailure() {

                }

            },new IErrorMsg(){

                @Override
                public void OnPostErrorMsg(JSONObject msg) {
                    postErrorMsg(msg);
                }
            });
        }
    }

    /**
     * 游客聊天
     */
    public void sendMsgGuest(final String tuid,final String uid ,final String username,final String send){
        GuestMsg bean = new GuestMsg(tuid, uid, username, send);
        if(mClient == null){
            return;
        }
        // Unlike the other senders, no error callback is passed, so a failed guest message
        // produces no Message.
        mClient.sendMsgGuest(bean, new IRequestResult() {

            @Override
            public void requestSucess() {

            }

            @Override
            public void requestFailure() {

            }

        });
    }

    /**
     * 处理消息 用户进出直播间
     * @param code 消息类型
     * @param event 用户进出直播间对应的事件
     */
    private void handlerEvent(int code,DataEvent event){
        // Code 65 adds the "came" text and 66 the "left room" text, both as type 3; any other code
        // does nothing. Entries with an empty user name are dropped, so nameless joins are not
        // shown.
        switch(code){
            case 65:
            case 66:
                if(event.getMessage() != null){
                    Message message = mHandler.obtainMessage(code);
                    JSONObject jsonArray = event.getMessage().optJSONObject("body");
                    if(jsonArray != null){
                        UserMessage userMessage = new UserMessage(jsonArray);
                        LogUtils.e(TAG + "-lxy", "handlerEvent ------- userMessage=" + userMessage.toString());
                        if(code == 65){
                            userMessage.msg = "来了";
                            userMessage.type = 3;
                        }else{
                            userMessage.msg = "离开房间";
                            userMessage.type = 3;
                        }
                        if(!TextUtils.isEmpty(userMessage.userName)){
                            LogUtils.e(TAG + "-lxy", "handlerEvent ------- userMessage2=" + userMessage.toString() + "，");
                            message.obj = userMessage;
                            message.sendToTarget();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Error payloads are sent as what 16 and dropped when no Handler is set, for example after
     * clearRoomInfo.
     */
    private void postErrorMsg(JSONObject msg){
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = 16;
            message.obj = msg;
            message.sendToTarget();
        }
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setAQ(boolean aQ){
        this.isAnchor = aQ;
    }

    /**
     * Anchor flag as the string "1" or "0", which is the form the live-room RoomInfo receives.
     */
    public String getAQ(){
        return isAnchor?"1":"0";
    }


}
