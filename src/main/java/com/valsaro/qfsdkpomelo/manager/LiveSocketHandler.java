/*
 * Android Handler that turns queued messages into ILiveCallBack calls, picking the method by
 * Message.what from PomeloEventType and passing Message.obj through unchanged. handleMessage runs
 * on the looper of the thread that built the handler, because the constructor names no looper. The
 * callback is held only softly, so once it is reclaimed, each later message is logged and then
 * dropped.
 */
package com.valsaro.qfsdkpomelo.manager;

import android.os.Handler;
import android.os.Message;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.lang.ref.SoftReference;

/**
 * 处理网络callback数据
 * 
 */
public class LiveSocketHandler extends Handler {

    private static final String TAG = LiveSocketHandler.class.getSimpleName();

    /**
     * A soft reference lets the garbage collector clear the callback under memory pressure when
     * nothing else holds it, so the caller must keep its own strong reference to go on receiving
     * events.
     */
    private SoftReference<ILiveCallBack> mCallBack;

    public LiveSocketHandler(ILiveCallBack callBack) {
        mCallBack = new SoftReference<ILiveCallBack>(callBack);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Logs every incoming message at error level with the current time, before the callback
        // check, so messages that are dropped still appear in the log.
        LogUtils.e(TAG+"-lxy", "handleMessage ------- msg="+msg.toString()+"，time:"+System.currentTimeMillis());
        ILiveCallBack callBack = mCallBack.get();
        if (callBack == null) {
            LogUtils.e(TAG, "callback  null");
            return;
        }

        // Codes with no case here, such as WHAT_RECEIVE_LOGOUT or WHAT_RECEIVE_KICK, leave the
        // switch without calling anything.
        switch (msg.what) {
            case PomeloEventType.WHAT_EVENT_DISCONNECT:
                callBack.onErrorDISCONNECT();
                break;
            case PomeloEventType.WHAT_ERROR_RESPONSE:
                callBack.onErrorResponse(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_GIFT:
                callBack.onReceiveGift(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_LINK_SHOW_AU:
                callBack.onReceiveAuLinkVideo(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_BROADCAST:
                callBack.handlerReceiveBroadcast(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_PRIVATE_CHAT:
                callBack.onReceivePChat(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_GROUP_CHAT:
            // Login notices fall through to the group-chat callback, so onReceiveGroupChat gets
            // both group-chat and login payloads and must tell them apart itself if it needs to.
            case PomeloEventType.WHAT_RECEIVE_LOGIN:
                callBack.onReceiveGroupChat(msg.obj);
                break;
            case PomeloEventType.WHAT_SEND_PUBLIC:
                callBack.onSendGroupMsg(msg.obj);
                break;
            case PomeloEventType.WHAT_SEND_GIFT:
                callBack.onSendGift(msg.obj);
                break;
            case PomeloEventType.WHAT_SEND_PRIVATE:
                callBack.onSendPChat(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_GUEST_CHAT:
                callBack.onReceiveGuestChat(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_VIEWSNUM:
                callBack.onReceiveViewsNum(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_GUARD:
                callBack.onReceiveGuard(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_HEAD_LINE:
                callBack.onReceiveHeadLine(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_EXPLOSION_LIGHT:
                callBack.onReceiveBurstLight(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_CUSTOM_BROADCAST:
                callBack.onReceiveBroadcast(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_CUSTOM_ROOM_BROADCAST:
                callBack.onReceiveRoomBroadcast(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_CUSTOM_PERSON_BROADCAST:
                callBack.onReceivePersonBroadcast(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_LINK_SHOW_USER:
                callBack.onReceiveLinkShowUser(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_LINK_SHOW_USER_ANCHOR:
                callBack.onReceiveLinkShowUserAnchor(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_BUBBLE_HIT:
                callBack.onReceiveBubbleHit(msg.obj);
                break;
            case PomeloEventType.WHAT_RECEIVE_FLASH_SCREEN:
                callBack.addFlyScreenTask(msg.obj);
                break;

        }
    }
}
