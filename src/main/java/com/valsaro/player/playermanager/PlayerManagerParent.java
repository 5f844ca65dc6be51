/*
 * Declares the control surface of a player manager, which is fed data through
 * setDataSource(DataProvider). It offers transport calls (play, pause, seekTo, next, prev,
 * playIndex, stop), queries for position, duration, buffering, size, definitions and state,
 * definition switching, volume control and registration of PlayEvent and DisplayEvent listeners.
 * It also defines decoder status codes and decoder-change action codes for use by implementations.
 */
package com.valsaro.player.playermanager;

import com.valsaro.api.SohuPlayerAdvertCallback;
import com.valsaro.player.playermanager.datasource.PlayInfo;

import java.util.List;

public interface PlayerManagerParent {
    // ----------------------------------------------
    /** 解码器可以选择解码的时候 */
    public static final int DECODE_IS_CURRENT = 0;
    /** 解码器在已经解码, 并且还没选择，则等待 */
    public static final int DECODE_SWITCHING = 1;
    /** 解码器在已经解码，已经选择为解码器，并且不需要初始化。 */
    public static final int DECODE_NEED_INIT = 2;
    /** 解码器在黑名单中，返回不可解码。 */
    public static final int DECODE_BLACKLIST = 3;
    /**
     * 解码器Prepare完成后发现native未就绪，此时return false，当二次prepare再判断ready是否就绪(此时解码器状态为DECODE_REJECT_FOR_PREPARE)
     */
    public static final int DECODE_REJECT_FOR_PREPARE = 4;

    // ----------------------------------------------
    /** 内部默认的DecodeChange处理逻辑 */
    public static final int DECODERCHANGE_ACTION_DEFAULT = 0;
    /** 解码器切换，播放器不支持 */
    public static final int DECODECHANGE_ACTION_NOT_SUPPORT = 1;
    /** 解码器切换，用户操作（清晰度、下一个、上一个） */
    public static final int DECODERCHANGE_ACTION_USER_OPERATE = 2;

    /** 设置playinfo的handle */
    void setDataSource(DataProvider handle);
    
    void setOnVideoViewBuildListener(PlayEvent.OnVideoViewBuildListener l);
    
    void play();

    void pause();

    void playOrPause();

    void playIndex(int index, int startPos);

    /**
     * Returns a boolean, so a seek can be refused without an exception.
     */
    boolean seekTo(int position);

    /** 下一路播放 */
    void next(boolean isAuto);

    /** 上一路播放 */
    void prev();

    void setMode(int mode);

    /**
     * One flag keeps the display surface on stop, and the other marks a stop made for a definition
     * change.
     */
    void stop(boolean keepDisplay, boolean isChangeDefinition);

    void registerPlayEventListener(PlayEvent.OnEventListener onEventListener);
    
    void registerDisplayEventListener(DisplayEvent.OnEventListener onEventListener);
    
    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    int getAudioSessionId();

    int getBufferPercentage();

    int getCachePostion();

    int getCurrentPosition();

    int getDuration();

    int getCurrentDefinition();

    List<Integer> getSupportDefinitions();

    void changeDefinition(int definition);

    /**
     * Steps are in milliseconds, and the boolean result reports whether the move was accepted.
     */
    boolean fastForward(int milliSeconds);

    boolean fastBackward(int milliSeconds);

    int[] getVideoWidthAndHeight();

    int getState();

    boolean isAutoPlay();

    PlayInfo getCurrentPlayInfo();

    void setVolume(boolean isVolumeUp);

    void setOnAdListener(SohuPlayerAdvertCallback onPausedListener);

    void visualReset();

    /** 触屏是否可用 */
    void setTouchEnable(boolean isTouchEnable);

    int getBufferSpeed();
    int adjustVolumn(boolean isVolumeUp);

    /** 获取当前是否正在播放片头或片尾广告 */
    boolean isAdvertInPlayback();


    /**
     * Returns an untyped Object, so callers must cast it to the decoder type they expect.
     */
    Object GetMediacodecObj();


}
