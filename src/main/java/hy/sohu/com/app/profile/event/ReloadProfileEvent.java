/*
 * Bus event with no fields: receiving it is the signal to reload profile data.
 */
package hy.sohu.com.app.profile.event;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * @Description: 重新拉取个人主页数据
 */
public class ReloadProfileEvent implements BusEvent {

    public ReloadProfileEvent() {
    }

}
