/*
 * Callback set driven by SnsVideoPlayerControl. Every method except reset is called from its
 * SohuPlayerMonitor override of the same name, after any PLAYSTATUS change that override makes,
 * and only while a listener is set.
 */
package com.sohu.kan.controllers.video;

import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;

/**
 * 播放器的监听类
 */

public interface SnsVideoListener {

    void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext);
    void onLoadSuccess();
    void onStartLoading();
    void onPrepared();
    void onPreparing();
    void onLoadFail(SohuPlayerLoadFailure loadFailureInfo);
    void onError(SohuPlayerError playerError);
    void onPlay();
    void onStop();
    void onProgressUpdated(int position, int progress);
    void onDefinitionChanged();
    void onComplete();
    void onPause();


    //广告播放完毕
    void onAppPlayOver();

    //广告开始播放
    void onAppPlayStart();

    // 播放当前缓存进度回调
    void onCacheProgressUpdated(int position);

    /**
     * 暂停广告播放时调用
     */
    void onPausedAdvertShown();

    /**
     * 跳过片头方法
     */
    void onSkipHeader();

    /**
     * 跳过片尾方法
     */
    void onSkipTail();

    /**
     * 选集切换监听
     */
    void onPlayItemChanged(SohuPlayerItemBuilder newItem, int itemIndex);


    void onBuffering(int percent);

    /**
     * Called from SnsVideoPlayerControl.reset after PLAYSTATUS is set to STOP and before the
     * playing feed is cleared.
     */
    void reset();
}
