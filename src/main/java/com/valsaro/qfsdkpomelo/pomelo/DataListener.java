package com.valsaro.qfsdkpomelo.pomelo;

import java.util.EventListener;

/**
 * pomelo事件监听器
 *
 */
public interface DataListener extends EventListener {
    /**
     * 下发的接收事件
     */
    public void receiveData(DataEvent ev);
}
