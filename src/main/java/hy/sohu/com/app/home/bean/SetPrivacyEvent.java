/*
 * Bus event that pairs a privacy feature id with its new status; both are set once in the
 * constructor.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * 隐私设置成功广播
 */
public class SetPrivacyEvent implements BusEvent {

    public int feature_id;// 该值是隐私列表的id，不是setting的id，隐私id和setting的下标 一一对应绑定
    public int status;

    public SetPrivacyEvent(int feature_id, int status) {
        this.feature_id = feature_id;
        this.status = status;
    }
}
