/*
 * Singleton holding the video user id. The id stays null until initVideoData copies it from
 * DeviceConstants.
 */
package com.sohu.kan.sns_news_intfc;

import com.valsaro.player.base.DeviceConstants;

public class VideoServiceForSns {
    /**
     * volatile for the same double-checked locking used in getInstance.
     */
    private volatile static VideoServiceForSns mInstance;
    private static final String TAG = "VideoServiceForSns";
    public String uid; //视频用户ID

    private VideoServiceForSns() {
        uid = null;
    }

    public static VideoServiceForSns getInstance() {
        if (mInstance == null) {
            synchronized (VideoServiceForSns.class) {
                if (mInstance == null) {
                    mInstance = new VideoServiceForSns();
                }
            }
        }

        return mInstance;
    }

    /**
     * Call this before reading uid. Each call re-reads the device value and overwrites any earlier
     * one.
     */
    public void initVideoData() {
        uid = DeviceConstants.getInstance().getmUID();
    }
}
