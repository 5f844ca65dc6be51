package com.sohu.kan.events;

/**
 * 同步sdk数据并返回数据
 */

public class ShareFromSdkEvent {
    public int status; //  0 获取数据完成，成功 status=0; -1 获取数据完成，失败 status=-1;
    /**
     * Only 0 and -1 are documented; other values are not rejected.
     */
    public ShareFromSdkEvent(int status){
        this.status=status;
    }
}
