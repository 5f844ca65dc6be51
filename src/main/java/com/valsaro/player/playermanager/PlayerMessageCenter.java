/*
 * A process-wide singleton relay that implements both PlayEvent.OnEventListener and
 * DisplayEvent.OnEventListener. Each PlayEvent callback is forwarded to at most one registered
 * listener and dropped when none is set. register replaces any earlier listener, and unRegister
 * clears the slot only when given the current one. onVideoSizeChanged has an empty body, so
 * display size events go nowhere.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.BasePlayer;
import com.valsaro.player.statistic.bean.PlayErrorLogItem;

public class PlayerMessageCenter implements PlayEvent.OnEventListener, DisplayEvent.OnEventListener {
    private static PlayerMessageCenter mInstance;
    private PlayEvent.OnEventListener mOnEventListener;

    private PlayerMessageCenter() {
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * inner check stops two racing threads from each creating one.
     */
    public static PlayerMessageCenter getInstance() {
        if (mInstance == null) {
            synchronized (PlayerMessageCenter.class) {
                if (mInstance == null) {
                    mInstance = new PlayerMessageCenter();
                }
            }
        }

        return mInstance;
    }

    @Override
    public void onVideoSizeChanged(BasePlayer player, int rateWidth, int rateHeight) {
    }

    public void onDecodeTypeChanged(boolean isHardDecode, int currentPlayPosition, int ret) {
        if (mOnEventListener != null) {
            mOnEventListener.onDecodeTypeChanged(isHardDecode, currentPlayPosition, ret);
        }
    }

    public void onBuffering(int percent, int playerState) {
        if (mOnEventListener != null) {
            mOnEventListener.onBuffering(percent, playerState);
        }
    }

    public void onError(int errorType, int ex, String msg, PlayErrorLogItem playErrorLogItem) {
        if (mOnEventListener != null) {
            mOnEventListener.onError(errorType, ex, msg, playErrorLogItem);
        }
    }

    public void onNotify(int notifyMsg, int param) {
        if (mOnEventListener != null) {
            mOnEventListener.onNotify(notifyMsg, param);
        }
    }

    /**
     * Replaces any current listener; only one listener receives events at a time.
     */
    public void register(PlayEvent.OnEventListener listener) {
        mOnEventListener = listener;
    }

    public void unRegister(PlayEvent.OnEventListener listener) {
        // Compares by identity, so a caller that has already been replaced cannot remove its
        // successor.
        if (listener == mOnEventListener) {
            mOnEventListener = null;
        }
    }
}
