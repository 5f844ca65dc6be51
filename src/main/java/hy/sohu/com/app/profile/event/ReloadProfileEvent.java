package hy.sohu.com.app.profile.event;

import hy.sohu.com.comm_lib.utils.rxbus.RxBusEvent;

/**
 * @Description: 重新拉取个人主页数据
 */
public class ReloadProfileEvent implements RxBusEvent {

    /**
     * Carries no data; the event type alone signals a profile reload.
     */
    public ReloadProfileEvent() {
    }

}
