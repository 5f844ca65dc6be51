package hy.sohu.com.app.common.net.mqtt;

import hy.sohu.com.comm_lib.utils.rxbus.RxBusEvent;

public class MqttDataEvent implements RxBusEvent {
    public int type;    //推送的类型
}
