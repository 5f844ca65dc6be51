package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * desc: 分享动态act打开事件
 */
public class ShareFeedActivityOpenedEvent implements BusEvent {
}
