/*
 * Holds decoder compatibility flags for the player, fetched in the background by a blacklist
 * request for a given player version. The single process-wide instance is created lazily under a
 * lock. startSearchBlack() starts the request only while every flag still holds its default and no
 * request is running. The worker thread writes the volatile fields, and the getters read them from
 * any thread.
 */
package com.valsaro.player.solib;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.net.entity.BlackSupport;
import com.valsaro.player.net.protocol.BlackListProtocol;
import com.valsaro.player.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能描述：播放器对应版本解码兼容黑名单. <br/>
 */
public class PlayerBlackList {

    private static PlayerBlackList mInstance;

    /**
     * -1 is both the starting value and the value for any code other than 127, so a -1 here cannot
     * tell "not fetched" apart from "not supported".
     */
    private volatile int sohuDecodeType = -1;
    private volatile int sohu265DecodeType = -1;

    private volatile int vrDecodeType = -1;
    private volatile boolean supportVR = false;

    /**
     * Stops requests from overlapping, because compareAndSet lets only one caller start the task.
     */
    private final AtomicBoolean mSearching = new AtomicBoolean(false);

    private PlayerBlackList() {
    }

    public static synchronized PlayerBlackList getInstance() {
        if (mInstance == null) {
            mInstance = new PlayerBlackList();
        }
        return mInstance;
    }

    public int getSohu265DecodeType() {
        return sohu265DecodeType;
    }

    public int getSohuDecodeType() {
        return sohuDecodeType;
    }

    public int getVrDecodeType() {
        return vrDecodeType;
    }

    public boolean isSupportVR() {
        return supportVR;
    }

    /***
     * 开始查询是否解兼容 播放器.
     *
     * @param version 当前播放器版本号.
     */
    public void startSearchBlack(final String version) {
        // 请求
        if (sohuDecodeType == -1 && sohu265DecodeType == -1 && vrDecodeType == -1 && !supportVR
                && mSearching.compareAndSet(false, true)) {
            // If an earlier response was null or left every field at its default, a later call
            // sends the request again.
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        BlackSupport result = new BlackListProtocol(AppContext.getContext(), version).request();
                        if (result != null) {
                            // A code of 127 maps to 1 and any other code to -1. The VR code maps 1
                            // to 0, 2 to 1, and anything else to -1.
                            sohuDecodeType = result.getSohuCode() == 127 ? 1 : -1;
                            sohu265DecodeType = result.getSohu265Code() == 127 ? 1 : -1;
                            supportVR = result.isSupportVR();
                            if (result.getVrCode() == 1) {
                                vrDecodeType = 0;
                            } else if (result.getVrCode() == 2) {
                                vrDecodeType = 1;
                            } else {
                                vrDecodeType = -1;
                            }
                        }
                    } finally {
                        // This is reset even when the request throws, so a later call can try
                        // again.
                        mSearching.set(false);
                    }
                }
            });
        }
    }

}
