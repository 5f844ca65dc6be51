/*
 * Receiver for live-room events, each method taking the payload as a plain Object that the
 * implementer must cast to whatever the sender put in Message.obj. LiveSocketHandler maps its
 * message codes onto these methods.
 */
package com.valsaro.qfsdkpomelo.manager;

/**
 * 接收到消息回调
 * 
 */
public interface ILiveCallBack {

    /**
     * 收到礼物数据
     */
    void onReceiveGift(Object data);

    /**
     * 收到tid统计数据
     */
    void onReceiveAuLinkVideo(Object data);

    /**
     * 收到广播消息
     */
    void onReceiveBroadcast(Object data);

    /**
     * LiveSocketHandler calls this for WHAT_RECEIVE_BROADCAST, while WHAT_RECEIVE_CUSTOM_BROADCAST
     * goes to onReceiveBroadcast, so the two broadcast kinds arrive through separate methods.
     */
    void handlerReceiveBroadcast(Object data);
    /**
     * 收到游客聊天消息
     */
    void onReceiveGuestChat(Object data);

    /**
     * 心跳检测包
     */
    void onReceiveMonitor(Object data,boolean isMy);

    /**
     * 收到群聊消息
     */
    void onReceiveGroupChat(Object data);

    /**
     * 收到pomelo返回错误消息
     */
    void onErrorResponse(Object data);

    /**
     * 收到pomelo断开连接
     */
    void onErrorDISCONNECT();

    /**
     * 收到小喇叭消息
     */
    void onReceiveRoomBroadcast(Object data);

    /**
     * 收到私聊消息
     */
    void onReceivePChat(Object data);

    /**
     * 收到大喇叭消息
     */
    void onReceivePersonBroadcast(Object data);

    /**
     * 收到爆灯数据
     */
    void onReceiveBurstLight(Object data);

    /**
     * 收到观看人数
     */
    void onReceiveViewsNum(Object data);

    /**
     * 收到守护通知
     */
    void onReceiveGuard(Object data);

    void onReceiveBubbleHit(Object data);
    /**
     * 收到头条数据
     */
    void onReceiveHeadLine(Object data);

    /**
     * The three onSend methods receive the objects of the WHAT_SEND_PRIVATE, WHAT_SEND_PUBLIC and
     * WHAT_SEND_GIFT codes respectively.
     */
    void onSendPChat(Object mid);

    void onSendGroupMsg(Object data);

    void onSendGift(Object data);

    void onReceiveLinkShowUser(Object data);

    void onReceiveLinkShowUserAnchor(Object data);
    /**
             * 把消息添加到飞屏控制器里
     */
    void addFlyScreenTask(Object data);
}
