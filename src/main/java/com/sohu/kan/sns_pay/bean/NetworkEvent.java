/*
 * Event carrying whether a network connection is present, set in the constructor.
 */
package com.sohu.kan.sns_pay.bean;

/**
 * 网络切换事件类
 */

public class NetworkEvent {
    public boolean isConnection;

    public NetworkEvent(boolean isConnection) {
        this.isConnection = isConnection;
    }
}
