/*
 * Wraps the RTMP player in a facade that an app configures with a monitor, a screen view and a
 * play item before calling play. The constructor builds the underlying player and registers seven
 * listener objects that forward player events to the current monitor, dropping them when no
 * monitor is set. play runs environmentCheck first and starts the stream only when the player, the
 * view and a non-empty URL are all present; otherwise the monitor hears about the failure. Pause,
 * stop, mute and isPlaying pass straight through to the player, and release frees the player and
 * clears the item and monitor.
 */
package com.valsaro.rtmp.api;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.player.util.LogManager;
import com.valsaro.rtmp.player.RtmpSohuPlayer;

public class RtmpVideoPlayer {

    private final static String TAG = "RtmpVideoPlayer";

    private static boolean isSupport = false;
    private Context mContext;
    /**
     * Holds the last mute state given to setNoVolume; init resets it to false.
     */
    private boolean noVolume = false;
    private boolean needAlpha = false;

    private RtmpSohuPlayer mRtmpSohuPlayer;
    private RtmpPlayerMonitor mRtmpMonitor;
    private RtmpSohuScreenView mScreenView;
    private RtmpPlayItem mPlayItem;


    /**
     * Uses hardware decoding, the same as passing true to the two-argument constructor.
     */
    public RtmpVideoPlayer(Context context){
        mContext = context;
        init(true);
    }

    /**
     * @param isHardWare
     *            是否是硬件解码
     *            * false:软解码
     *            * true:硬解码 (默认为硬解码)
     */
    public RtmpVideoPlayer(Context context, boolean isHardWare) {
        mContext = context;
        init(isHardWare);
    }

    public void setNeedAlpha(boolean needAlpha) {
        this.needAlpha = needAlpha;
    }

    public boolean getNeedAlpha() {
        return needAlpha;
    }

    /**
     * The listener fields are instance initializers, so they are already assigned when the
     * constructor body calls this. Each listener reads mRtmpMonitor only when its event fires, so
     * a monitor set at any later time still receives events.
     */
    private void init(boolean isHardWare){
            noVolume = false;
            mRtmpSohuPlayer = new RtmpSohuPlayer(mContext, isHardWare);
            mRtmpSohuPlayer.setOnRtmpVideoSizeChangedListener(mVideoSizeChangedListener);
            mRtmpSohuPlayer.setOnRtmpBufferedListener(mBufferedListener);
            mRtmpSohuPlayer.setOnRtmpStateChangedListener(mStateChangedListener);
            mRtmpSohuPlayer.setOnRtmpPreparedListener(mPreparedListener);
            mRtmpSohuPlayer.setOnRtmpCompletionListener(mCompletionListener);
            mRtmpSohuPlayer.setOnRtmpErrorListener(mErrorListener);
            mRtmpSohuPlayer.setOnRtmpCatonAnalysisListener(mCatonAnalysisListener);
    }

    /**
     * Can be called before or after play. Events reach the monitor only from the moment it is set,
     * and passing null silences them.
     */
    public void setRtmpPlayerMonitor(RtmpPlayerMonitor playerMonitor) {
        LogManager.d(TAG, "setPlayerMonitor");
        mRtmpMonitor = playerMonitor;
    }

    /**
     * The view is also registered with the player as its video view build listener, and
     * environmentCheck refuses to play while no view is set.
     */
    public void setRtmpScreenView(RtmpSohuScreenView surfaceView) {
        mScreenView = surfaceView;
        if(mRtmpSohuPlayer !=null){
            mRtmpSohuPlayer.setOnRtmpVideoViewBuildListener(mScreenView);
        }
    }

    public void setRtmpPlayItem(RtmpPlayItem playItem) {
        mPlayItem = playItem;
    }



    /**
     *  开始播放
     */
    public void play(){
        // A failed check notifies the monitor twice: first with the specific reason from
        // environmentCheck, then with "not ready".
        if(!environmentCheck()){
            if(mRtmpMonitor != null){
                mRtmpMonitor.onFail("not ready");
            }
            return;
        }
        // The URL and the adapt-screen flag are read from the item at call time, so a changed item
        // takes effect only on the next play call.
        mRtmpSohuPlayer.play(mPlayItem.getRtmpUrl(), mPlayItem.isAdaptScreen());
    }

    /**
     * 静音或解除静音
     *
     * @param noVolume
     */
    public void setNoVolume(boolean noVolume) {
        // The state is stored even when there is no player, and a present player receives it
        // immediately.
        this.noVolume = noVolume;
        if (mRtmpSohuPlayer != null) {
            mRtmpSohuPlayer.setNoVolume(noVolume);
        }
    }

    /**
     * 手动暂停播放。
     */
    public void pause(){
        if(mRtmpSohuPlayer != null){
            mRtmpSohuPlayer.pause();
        }
    }

    /**
     * 手动停止播放。
     */
    public void stop(){
        if(mRtmpSohuPlayer != null ){
            mRtmpSohuPlayer.stop();
        }
    }

    /**
     * 释放
     */
    public void release() {
        // After release the item and monitor are null, so a later play fails the check without
        // telling anyone, and no events reach the old monitor. A new item and monitor must be set
        // first.
        if(mRtmpSohuPlayer != null ){
            mRtmpSohuPlayer.release();
        }
        if(mPlayItem != null){
            mPlayItem = null;
        }
        if(mRtmpMonitor != null){
            mRtmpMonitor = null;
        }
    }



    //////////////////////////////////
    // video status methods
    //////////////////////////////////

    private RtmpSohuPlayer.OnRtmpVideoSizeChangedListener mVideoSizeChangedListener =  new RtmpSohuPlayer.OnRtmpVideoSizeChangedListener() {
        // Width and height are forwarded unchanged; the player argument is dropped because only
        // mRtmpSohuPlayer registers these listeners.
        @Override
        public void onRtmpVideoSizeChanged(RtmpSohuPlayer mp, int width, int height) {
            if(mRtmpMonitor != null){
                mRtmpMonitor.onRtmpVideoSizeChanged(width, height);
            }
        }
    };

    private RtmpSohuPlayer.OnRtmpBufferedListener mBufferedListener = new RtmpSohuPlayer.OnRtmpBufferedListener() {
        @Override
        public void onRtmpBuffered(RtmpSohuPlayer mp, int percent, int error) {
            if(mRtmpMonitor != null){
                mRtmpMonitor.onRtmpBuffered(percent, error);
            }
        }
    };

    private RtmpSohuPlayer.OnRtmpStateChangedListener mStateChangedListener = new RtmpSohuPlayer.OnRtmpStateChangedListener() {
        @Override
        public void onRtmpStateChanged(RtmpSohuPlayer mp, int nNewState) {
            if(mRtmpMonitor != null){
                mRtmpMonitor.onStateChanged(nNewState);
            }
        }
    };

    private RtmpSohuPlayer.OnRtmpPreparedListener mPreparedListener = new RtmpSohuPlayer.OnRtmpPreparedListener() {
        @Override
        public void onRtmpPrepared(RtmpSohuPlayer mp) {
            if(mRtmpMonitor != null){
                mRtmpMonitor.onPreparedListener();
            }
        }
    };

    private RtmpSohuPlayer.OnRtmpCompletionListener mCompletionListener = new RtmpSohuPlayer.OnRtmpCompletionListener() {
        @Override
        public void onRtmpCompletion(RtmpSohuPlayer mp) {
            if(mRtmpMonitor != null){
                mRtmpMonitor.onCompletionListener();
            }
        }
    };

    private RtmpSohuPlayer.OnRtmpErrorListener mErrorListener = new RtmpSohuPlayer.OnRtmpErrorListener() {

        // Always returns false after forwarding, whatever the monitor does with the error.
        @Override
        public boolean onRtmpError(RtmpSohuPlayer mp, int nErrorType, int sysErrorcode) {
            if(mRtmpMonitor != null){
                mRtmpMonitor.onError(nErrorType, sysErrorcode);
            }
            return false;
        }
    };

    private RtmpSohuPlayer.OnRtmpCatonAnalysisListener mCatonAnalysisListener = new RtmpSohuPlayer.OnRtmpCatonAnalysisListener() {
        @Override
        public void onRtmpReportCatonInfo(String reason) {
            if(mRtmpMonitor != null){
                mRtmpMonitor.onCatonAnalysisListener(reason);
            }
        }
    };


    /**
     *判断环境信息是否完成
     */
    private boolean environmentCheck(){
        // 判断 mRtmpSohuPlayer 是否存在
        if(mRtmpSohuPlayer == null){
            // The checks run in the order player, view, item and stop at the first miss, so the
            // monitor gets at most one reason per call.
            LogManager.e(TAG, "mRtmpSohuPlayer == null");
            if(mRtmpMonitor != null){
                mRtmpMonitor.onFail("mRtmpSohuPlayer == null");
            }
            return false;
        }
        // 判断 surfaceview 是否存在
        if(mScreenView == null){
            LogManager.e(TAG, "mScreenView == null");
            if(mRtmpMonitor != null){
                mRtmpMonitor.onFail("mScreenView == null");
            }
            return false;
        }
        // 判断 playItem 是否存在
        if(mPlayItem == null || TextUtils.isEmpty(mPlayItem.getRtmpUrl())){
            LogManager.e(TAG, "mPlayItem == null");
            if(mRtmpMonitor != null){
                mRtmpMonitor.onFail("mPlayItem == null");
            }
            return false;
        }
        return true;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        LogManager.d(TAG, "isPlaying() 1");
        // Returns false when there is no player, for example before init has run or if
        // construction failed, rather than throwing.
        if (mRtmpSohuPlayer != null) {
            LogManager.d(TAG, "isPlaying() 2");
            return mRtmpSohuPlayer.isPlaying();
        }
        return false;
    }

    public int[] getPCMInformation() {
        return null;

    }

    public void setRecvAudioStatus(int status) {
    }
}
