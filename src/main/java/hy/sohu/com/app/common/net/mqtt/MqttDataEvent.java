/*
 * Bus event carrying only an integer push type for subscribers.
 */
package hy.sohu.com.app.common.net.mqtt;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class MqttDataEvent implements BusEvent {
    public int type;    //推送的类型
}
