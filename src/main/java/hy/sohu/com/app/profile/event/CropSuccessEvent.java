/*
 * Bus event that carries the Intent returned by a successful crop to its subscribers.
 */
package hy.sohu.com.app.profile.event;

import android.content.Intent;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * @Description: 裁切成功事件
 */
public class CropSuccessEvent implements BusEvent {
    public Intent mData;

    public CropSuccessEvent(Intent data) {
        this.mData = data;
    }
}
