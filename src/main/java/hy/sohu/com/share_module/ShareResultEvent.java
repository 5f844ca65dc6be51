/*
 * Carries a share result code and its platform code as a BusEvent, posted for listeners on the
 * live-data bus.
 */
package hy.sohu.com.share_module;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * 分享结果返回
 */

public class ShareResultEvent implements BusEvent {
    public int result;                                          //分享结果
    public int platform;                                        //平台

    public ShareResultEvent(int result,int platform){
        this.result = result;
        this.platform = platform;
    }
}
