/*
 * Bus event carrying a type plus two unread counts: private messages and all other unread
 * messages.
 */
package hy.sohu.com.app.common.net.mqtt;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class NewMsgMqttDataEvent implements BusEvent {
    public int type;

    //私信数
    public int followMsgCount;
    //其他未读消息数
    public int otherMsgCount;
}
