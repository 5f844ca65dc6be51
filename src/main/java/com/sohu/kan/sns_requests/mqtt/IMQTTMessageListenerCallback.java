package com.sohu.kan.sns_requests.mqtt;

/**
 * Calls arrive on the MQTT client's callback thread or the reconnect timer thread. Every failure
 * is followed by handleConnectionStatusChange(false).
 */
public interface IMQTTMessageListenerCallback {


    /**
     * 不能在此处进行耗时操作
     *
     * @param id      消息中的data字段
     * @param timeId  消息中的timeId字段
     */
    void handleMessage(String id, String timeId);

    /**
     * 不能在此处进行耗时操作
     *
     * @param id 消息中的data字段
     */
    void handleTask(String id);


    /**
     * 不能在此处进行耗时操作
     *
     * @param id 通知ID
     */
    void handleNotification(String id);

    /**
     * 连接状态变化时调用
     *
     * @param connected true-连接正常；false-连接断开
     */
    void handleConnectionStatusChange(boolean connected);

    /**
     * 处理异常
     *
     * @param error 异常信息
     */
    void handleFailure(final Throwable error);
}
