/*
 * Wraps a native media player behind the AbstractMediaPlayer interface. Most instance methods pass
 * straight through to private native methods, while static methods load the native library once
 * and run process-wide setup, preload, cache and logging calls. Native code calls back into
 * postEventFromNative, onSelectCodec and onNativeInvoke with the weak reference given to _setup,
 * so events for a collected player are dropped. Events are posted to an EventHandler on the
 * creating thread's looper, or the main looper if that thread has none. Size, aspect and rotation
 * messages update the cached video geometry there, and the other messages become notify callbacks.
 * The library must be loaded through globalInitialize or globalInitializeFromApkLoad before a
 * player is built, because the constructor calls native methods at once.
 */
package com.sohu.sofa.sofaplayer_java;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.chromium.net.CronetEngine;

/**
 * The cached geometry fields are written only by EventHandler and cleared by reset(). The public
 * getters derive their results from these fields plus the auto-rotate option.
 */
public class SofaMediaPlayer extends AbstractMediaPlayer {
    /**
     * Log levels accepted by setLogLevel, which takes values from SOFA_LOG_UNKNOWN to
     * SOFA_LOG_SILENT inclusive and ignores anything else.
     */
    public static   final int SOFA_LOG_UNKNOWN   = 0;
    public static   final int SOFA_LOG_DEFAULT   = 1;
    
    public static   final int SOFA_LOG_VERBOSE   = 2;
    public static   final int SOFA_LOG_DEBUG     = 3;
    public static   final int SOFA_LOG_INFO      = 4;
    public static   final int SOFA_LOG_WARN      = 5;
    public static   final int SOFA_LOG_ERROR     = 6;
    public static   final int SOFA_LOG_FATAL     = 7;
    public static   final int SOFA_LOG_SILENT    = 8;
    
    private static final   String TAG = "SofaMediaPlayer";
    /**
     * Loader used whenever a caller passes none. It resolves the name through System.loadLibrary,
     * so the platform adds its own shared-library prefix and suffix.
     */
    private      static   final SofaLibLoader sLocalLibLoader = new SofaLibLoader() {
            @Override
            public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
                System.loadLibrary(libName);
            }
        };
    
    /**
     * Not assigned in Java. EventHandler reads it and drops every message while it is 0.
     */
    private              long                mNativeMediaPlayer;
    /**
     * Stays -1 until setLogLevel stores a valid level, and getLogLevel returns it unchanged.
     */
    public   static      volatile int        sLogLevel = -1;
    /**
     * Stream geometry from native messages 400, 401 and 402, stored as reported without rotation.
     * The getters swap fields when isWHReverse holds.
     */
    private              int                 mVideoWidth;
    private              int                 mVideoHeight;
    private              int                 mVideoSarNum;
    private              int                 mVideoSarDen;
    /**
     * Width over height, scaled by SAR when both SAR parts are positive. It stays 0 until a
     * positive size arrives.
     */
    private              float               mDisplayAspectRatio;
    private              int                 mVideoRotate;
    /**
     * Null only when no looper can be found, in which case native events are dropped.
     */
    private              EventHandler        mEventHandler;
    /**
     * Last source and options passed to a setDataSource variant. curOptions drives isAutoRotate,
     * the Cronet flag in changeResolution and the render-type check in EventHandler.
     */
    private SofaDataSource curDataSource;
    private SofaMediaPlayerOptions curOptions;
    private      OnMediaCodecSelectListener mOnMediaCodecSelectListener;
    private      SurfaceHolder mSurfaceHolder;
    /**
     * Static, so a single listener receives log messages from every player instance.
     */
    private static OnLogListener mOnLogListener;
    private SofaMediaPlayerMonitor monitor;
    
    /**
     * Set once the library loads and never cleared. A failed load leaves it false, so the next
     * initialize call tries to load again.
     */
    private static       volatile boolean             mIsLibLoaded      = false;

    /**
     * The native library must already be loaded, since initPlayer calls _setup and
     * _initialize_native.
     */
    public SofaMediaPlayer(Context context) {
        initPlayer(context);
    }
    
    /**
     * Returns false outright on one named chipset. Otherwise type 265 is accepted only from API 28
     * on, while 261 and 263 are accepted at any API level. Example: type 265 on API 27 skips both
     * branches and returns false.
     */
    public static boolean isSupportH265(int type) {
        if ("Spreadtrum SC9853".equals(CPUInfo.getInstance().getHardware())) {
            return false;
        }
        if(Build.VERSION.SDK_INT>=28){
            if(type==261||type==263||type==265){
                return true;
            }
        }else if(type==261||type==263){
            return true;
        }
        return false;
    }
    
    /**
     * Picks the looper that will deliver native events: the calling thread's if it has one,
     * otherwise the main looper.
     */
    private void initPlayer(Context context) {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        /*
		 * Native setup requires a weak reference to our object. It's easier to
		 * create it here than in C++.
		 */
        _setup(new WeakReference<SofaMediaPlayer>(this));
        // The connectivity service is handed to native initialization, and the boolean result of
        // _initialize_native is discarded.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        _initialize_native(cm);
    }


    /**
     * Width and height are swapped when auto-rotate is on and the rotation is 90 or 270. Every
     * size, SAR and aspect-ratio getter follows this rule.
     */
    private boolean isWHReverse() {
        return   isAutoRotate() && (mVideoRotate==90 ||  mVideoRotate == 270);
    }


    @SuppressWarnings("unused")
    public static boolean globalInitialize(Context context) {
        // Delegates using the default System.loadLibrary loader.
        return globalInitialize(context, sLocalLibLoader);
    }
    
    public static boolean globalInitializeFromApkLoad() {
        // Same as globalInitialize but passes the class loader instead of a Context, using the
        // default loader.
        return globalInitializeFromApkLoad(sLocalLibLoader);
    }
    
    /**
     * Builds and immediately shuts down a Cronet engine before checking the library flag, so the
     * Cronet classes are exercised even when this returns false. Native Cronet setup runs only
     * once the player library is loaded.
     */
    public static boolean cronetInitialize(Context context, String eui, String dui){
        CronetEngine engine = new CronetEngine.Builder(context).build();
        if (engine != null) {
            engine.shutdown();
        }
        
        if (!mIsLibLoaded)
            return false;

        _cronetInitialize(eui,dui);
        return true;
    }
    
    public static String  getVersion(){
        return _getVersion();
    }

    /**
     * Returns the load state after trying. Once loaded, a later call skips loading but runs
     * _globalInitialize again.
     */
    public static boolean globalInitialize(Context context, SofaLibLoader libLoader) {
        // The native initializer is reached only after a successful load.
        if (!mIsLibLoaded)
            loadLibrariesOnce(libLoader);
        if (mIsLibLoaded)
            _globalInitialize(context);
        return mIsLibLoaded;
    }

    /**
     * Same flow as globalInitialize, but hands native code this class's own ClassLoader instead of
     * a Context.
     */
    public static boolean globalInitializeFromApkLoad(SofaLibLoader libLoader) {
        if (!mIsLibLoaded)
            loadLibrariesOnce(libLoader);
        if (mIsLibLoaded)
            _globalInitializeWithJarClassLoader(SofaMediaPlayer.class.getClassLoader());
        return mIsLibLoaded;
    }

    /**
     * Only UnsatisfiedLinkError is caught and logged. A SecurityException from the loader
     * propagates to the caller and leaves mIsLibLoaded false.
     */
    private static void loadLibrariesOnce(SofaLibLoader libLoader) {
        if (!mIsLibLoaded) {
            if (libLoader == null)
                libLoader = sLocalLibLoader;
            try {
                libLoader.loadLibrary("sofaplayer");
                mIsLibLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                android.util.Log.e(TAG, "sofaplayer not available: " + e.getMessage());
            }
        }
    }

    /**
     * Returns false without touching native code until the library is loaded, and true once the
     * native call returns.
     */
    public static boolean kugouVipereffectsInitialize(String eui) {
        if (!mIsLibLoaded)
            return false;

        _kugouVipereffectsInitialize(eui);
        return true;
    }

    /**
     * Same guard as the other feature initializers: false before the library loads, true after the
     * native call.
     */
    public static boolean drmInitialize(String eui,int sm) {
        if (!mIsLibLoaded)
            return false;

        _drmInitialize(eui,sm);
        return true;
    }

    /**
     * Clears only the cached geometry, not the native player. EventHandler calls it on the stop
     * message, so the getters report zeros until new size messages arrive.
     */
    public void reset() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoSarNum = 0;
        mVideoSarDen = 0;
        mDisplayAspectRatio = 0.0f;
        mVideoRotate = 0;
    }


    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // A plain path gets a source with disk caching switched off plus default options. Both are
        // cached so later option lookups see them.
        curDataSource = new SofaDataSource().setPath(path).setOpenDiskCache(false).setUseDiskCache(false);
        curOptions = SofaMediaPlayerOptions.defaultOptions();
        _setDataSourceWithOptions(curDataSource,curOptions);
    }

    @Override
    public void setDataSource(SofaDataSource dataSource)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Options fall back to defaults, replacing any set by an earlier setDataSourceWithOptions
        // call.
        curOptions = SofaMediaPlayerOptions.defaultOptions();
        curDataSource = dataSource;
        _setDataSourceWithOptions(dataSource,curOptions);
    }

    @Override
    public void setDataSourceWithOptions(SofaDataSource dataSource,SofaMediaPlayerOptions options)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Both values are cached before the native call, so they stay in place even if that call
        // throws.
        curDataSource = dataSource;
        curOptions = options;
        _setDataSourceWithOptions(dataSource,options);

    }


    @Override
    public void prepare() throws IllegalStateException {
        _prepare();
    }

    @Override
    public void start() throws IllegalStateException {
        _start();
    }

    @Override
    public void stop() throws IllegalStateException {
        _stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        _pause();
    }

    public void init(){
        _init();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // The holder is kept and its surface passed on. A null holder passes null, which detaches
        // the video surface.
        mSurfaceHolder = sh;
        Surface surface;
        if (sh != null) {
            surface = sh.getSurface();
        } else {
            surface = null;
        }
        _setVideoSurface(surface);
    }

    @Override
    public void setSurface(Surface surface) {
        // Drops any held SurfaceHolder so that only the raw surface is tracked.
        mSurfaceHolder = null;
        _setVideoSurface(surface);
    }


    @Override
    public int getVideoWidth() {
        if (isWHReverse())
            return mVideoHeight;
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        if (isWHReverse())
            return mVideoWidth;
        return mVideoHeight;
    }

    @Override
    public int changeResolution(int type,String url) {
        // Reads the Cronet flag from the cached options, so a setDataSource variant must have run
        // first. The native result is returned unchanged.
        return _changeResolutionWithEnableCronet(type,url,curOptions.isEnableCronet());

    }

    @Override
    public int changeResolutionWithEnableCronet(int type,String url, boolean enableCronet) {
        return _changeResolutionWithEnableCronet(type,url,enableCronet);
    }


    @Override
    public boolean isPlaying() {
        return _isPlaying();
    }

    @Override
    public void seekTo(long timeMs) throws IllegalStateException {
        _seekTo(timeMs);
    }

    @Override
    public long getCurrentPosition() {
        return _getCurrentPosition();
    }


    @Override
    public long getDuration() {
        return _getDuration();
    }


    @Override
    public long getPlayableDuration() {
        return _getPlayableDuration();
    }

    @Override
    public float getDisplayAspectRatio() {
        // Inverting the ratio matches the swapped width and height. Example: 16/9 ≈ 1.78 becomes
        // 0.5625 for a stream rotated 90 degrees.
        if (isWHReverse())
            return 1.0f / mDisplayAspectRatio;
        return mDisplayAspectRatio;
    }

    @Override
    public int getVideoSarNum() {
        if (isWHReverse())
            return mVideoSarDen;
        return mVideoSarNum;
    }

    @Override
    public int getVideoSarDen() {
        if (isWHReverse())
            return mVideoSarNum;
        return mVideoSarDen;
    }

    @Override
    public int getVideoRotationDegrees() {

        // With auto-rotate the rotation counts as already applied, so 0 is reported. Otherwise the
        // cached native rotation is returned.
        if ( isAutoRotate()) {
            return 0;
        } else {
            return mVideoRotate;
        }
    }

    @Override
    public boolean isAutoRotate() {
        // With no options yet there is no auto-rotate, so the geometry getters return unswapped
        // values before any data source is set.
        if (curOptions == null)
            return false;

        return  curOptions.isMediacodecAutoRotate();
    }

    @Override
    public void setVolumeFactor(float rate) {
        _setVolumeFactor(rate);
    }

    @Override
    public void setPlayRate(float rate) {
        _setPlayRate(rate);
    }

    @Override
    public boolean isAvailable() {
        // Returns true only for native state codes -1, 0 and 6, and false for every other code.
        int state = _getCurrentState();
        if( state==-1 ||
            state==0 ||
            state==6 ){
            return true;
        }
        return false;
    }

    @Override
    public boolean isBuffering() {
         return _isBuffering();
    }

    @Override
    public boolean isSeeking() {

        return _isSeeking();
    }

    @Override
    public boolean isFindAudio() {
        return _isFindAudio();
    }

    @Override
    public boolean isFindVideo(){
         return _isFindVideo();
     }


    @Override
    public void forceRender() { _forceRender(); }


    @Override
    public void setMute(boolean mute) {
        _setMute(mute);
    }


    @Override
    public void setLoop(int loop_) {
        _setLoop(loop_);
    }

    @Override
    public void setSegments(long[] segments, int start, int end) {
        _setSegments(segments, start, end);
    }

    @Override
    public void setEnableAdaptiveBitrate(boolean enabelAb) {
        _setEnableAdaptiveBitrate(enabelAb);
    }

    @Override
    public void setBlind(boolean blind) {
        _setBlind(blind);

    }


    @Override
    public void setCurrentResolutionType(int type) {
        _setCurrentResolutionType(type);
    }

    @Override
    public int getCurrentResolutionType() {
        return _getCurrentResolutionType();
    }

    /**
     * Returns the same raw native state code that isAvailable tests.
     */
    @Override
    public int getCurrentMediaPlayerStatus() {
        return _getCurrentState();
    }

    @Override
    public double getCurrentVideoFrameTimestamp() {
        return _getCurrentVideoFrameTimestamp();
    }


    @Override
    public String getDataSourceAndOptionsDescription(){
        return _getDataSourceAndOptionsDescription();
    }

    @Override
    public void cancelRecord() {
         _cancelRecord();
    }

    @Override
    public void startScreenshot(String path) {
          _startScreenshot(path);
    }

    @Override
    public void startScreenshotWithFixedScale(String path, int scale) {
        _startScreenshotWithFixedScale(path,scale);
    }

    @Override
    public boolean isRecording() {
        return _isRecording();
    }

    @Override
    public void startRecord(SofaRecordParams recordParams) {
        _startRecord(recordParams);
    }

    @Override
    public void stopRecord() {
         _stopRecord();
    }

    @Override
    public void setEnableKugouSurround(boolean enable) {
        _setEnableKugouSurround(enable);
    }
    
    @Override
    public void release() {
        _release();
    }

    @Override
    public SofaMediaPlayerMonitor syncMonitor() {
        // The monitor is created once and reused, so each call refills and returns the same
        // instance. A caller holding it sees it change on the next sync.
        if (monitor == null) {
            monitor = new SofaMediaPlayerMonitor();
        }
        _syncMonitor(monitor);
        // Duration is read from the native player after the sync, then sub-item setup runs on the
        // filled monitor.
        monitor.setDuration(getDuration());
        monitor.initSofaMediaPlayerMonitorSubItem();
        return monitor;
    }
    

    public void setRenderRatio(float ratio) {
        _setRenderRatio(ratio);
    }

    public void setRenderFov(float fov) {
        _setRenderFov(fov);
    }

    public void setPoseRotate(float euiX, float euiY, float euiZ,float acX, float acY, float acZ,float kalmanRatio) {
        _setPoseRotate(euiX,euiY,euiZ,acX,acY,acZ,kalmanRatio);
    }

    /**
     * Native callback. It resolves the weak reference and forwards what and args to
     * notifyOnUrlWillOpen, and ignores the call if the player has been collected.
     */
    private static void onNativeInvoke(Object weakThiz, int what, Bundle args) {
        SofaMediaPlayer player = (SofaMediaPlayer) ((WeakReference) weakThiz).get();
        if (player == null) {
            return;
        }
        player.notifyOnUrlWillOpen(what, args);
    }
    
    /**
     * Native callback asking which decoder to use. It returns null when the reference is missing,
     * of the wrong type or collected. Otherwise it returns the name chosen by the player's
     * listener, or by DefaultMediaCodecSelector when no listener is set.
     */
    private static String  onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            return null;

        SofaMediaPlayer player = (SofaMediaPlayer) ((WeakReference<?>) weakThiz).get();
        if (player == null) {
            return null;
        }
        
        OnMediaCodecSelectListener listener = player.mOnMediaCodecSelectListener;
        if (listener == null)
            listener = DefaultMediaCodecSelector.sInstance;
        
        return listener.onMediaCodecSelect(player, mimeType, profile, level);
    }


    /**
     * Native event entry point. Events are passed to the player's EventHandler instead of being
     * handled here, so listeners run on that handler's looper thread.
     */
    @SuppressWarnings("unused")
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2, Object obj) {
        // log messages go to the log listener instead of the event handler when one is set
        if ( what == 2001
                && obj != null
                && mOnLogListener != null
                ) {
            // arg1 carries the level and obj the text. This branch runs before the player lookup,
            // so logs still arrive after the player is collected.
            mOnLogListener.onLog(arg1, TAG, (String)obj);
            return;
        }
		
        // With no reference, a collected player or no handler, the event is dropped silently.
        if (weakThiz == null)
            return;

        SofaMediaPlayer player = (SofaMediaPlayer) ((WeakReference) weakThiz).get();
        if (player == null) {
            return;
        }

        if (player.mEventHandler != null) {
            Message m = player.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            player.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Holds the player weakly so queued messages do not keep it alive. Each message runs on the
     * looper chosen in initPlayer.
     */
    public static class EventHandler extends Handler {
        private final WeakReference<SofaMediaPlayer> mWeakPlayer;

        public EventHandler(SofaMediaPlayer mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<SofaMediaPlayer>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            SofaMediaPlayer player = (SofaMediaPlayer) mWeakPlayer.get();
            // Messages that arrive while the native handle is 0 are ignored.
            if (player == null||player.mNativeMediaPlayer==0) {
                return;
            }

            switch (msg.what) {
                case 100:   //CONST_FFP_MSG_PREPARED
                    player.notifyOnPrepared();
                    return;

                case 101:
                    player.notifyOnSeekComplete();
                    return;

                case 103:
                    player.notifyOnCompletion();
                    return;

                case 200:
                    player.notifyOnPlayerStateChanged(msg.arg1,msg.arg2);
                    return;

                case 120:  // CONST_FFP_MSG_SCREENSHOT_START
                    player.notifyOnScreenshotStart();
                    return;
                case 121: { // CONST_FFP_MSG_SCREENSHOT_FINISH
                    String path = null;
                    if(msg.obj!=null){
                       path = (String)msg.obj;
                    }
                    player.notifyOnScreenshotComplete(path,msg.arg1);
                    return;
                }
                case 130:  // CNST_FFP_MSG_LOOP_ONE_COMPLETION
                    player.notifyOnLoopOnceCompletion();
                    return;

                case 140:  //CONST_FFP_MSG_CHANGE_RESOLUTION_START
                    player.notifyOnChangeResolutionStart(msg.arg1);
                    return;
                case 141:   //CONST_FFP_MSG_CHANGE_RESOLUTION_COMPLETION
                    player.notifyOnChangeResolutionCompletion(msg.arg1,msg.arg2);
                    return;
                case 142:
                    player.notifyonChangeResolutionVideoFlushFromKeyFrame(msg.arg1);
                    return;

                case 400:
                    // For render type 200 the reported width is halved before caching. Message 401
                    // applies the same halving to its arg1, the SAR numerator.
                    if (player.curOptions.getRenderType() == 200) {
                        msg.arg1 = msg.arg1 / 2;
                    }
                    // The ratio is rebuilt from the size, then scaled by SAR when known. Example:
                    // 1920x1080 with SAR 4/3 gives 1.778 * 4 / 3 ≈ 2.37.
                    player.mVideoWidth = msg.arg1;
                    player.mVideoHeight = msg.arg2;
                    if (player.mVideoWidth > 0 && player.mVideoHeight > 0) {
                        player.mDisplayAspectRatio = (float) player.mVideoWidth / player.mVideoHeight;
                    }
                    if (player.mVideoSarNum > 0 && player.mVideoSarDen > 0) {
                        player.mDisplayAspectRatio = player.mDisplayAspectRatio * player.mVideoSarNum / player.mVideoSarDen;
                    }
                    player.sendSizeChangeNotify();
                    return;

                case 401:
                    if (player.curOptions.getRenderType() == 200) {
                        msg.arg1 = msg.arg1 / 2;
                    }

                    // SAR arrives separately from size, so the ratio is rebuilt from the cached
                    // size whenever either one changes.
                    player.mVideoSarNum = msg.arg1;
                    player.mVideoSarDen = msg.arg2;
                    if (player.mVideoWidth > 0 && player.mVideoHeight > 0) {
                        player.mDisplayAspectRatio = (float) player.mVideoWidth / player.mVideoHeight;
                    }
                    if (player.mVideoSarNum > 0 && player.mVideoSarDen > 0) {
                        player.mDisplayAspectRatio = player.mDisplayAspectRatio * player.mVideoSarNum / player.mVideoSarDen;
                    }
                    player.sendSizeChangeNotify();
                    return;

                case 402:
                    // Rotation 0 is stored without a size notification. Any other value sends the
                    // geometry at once, swapped or raw depending on auto-rotate.
                    player.mVideoRotate = msg.arg1;
                    if (player.mVideoRotate != 0) {
                        player.sendSizeChangeNotify();
                    }

                    return;

                case 403:  //CONST_FFP_MSG_FIRST_VIDEO_FRAME_RENDERED
                    player.notifyOnFirstVideoFrameRendered();
                    return;

                case 404: //CONST_FFP_MSG_FIRST_AUDIO_FRAME_RENDERED
                    player.notifyOnFirstAudioFrameRendered();
                    return;

                case 405:
                    player.notifyOnSeekRealComplete();
                    return;

                case 406:
                    // Message 406 counts as seek completion only when no video stream was found.
                    if(!player.isFindVideo()){
                        player.notifyOnSeekRealComplete();
                    }
                    return;

                case 407:  //CONST_FFP_MSG_VIDEODECODER_OPEN
                    player.notifyOnVideoCodecCreated();
                    return;

                case 408:  //CONST_FFP_MSG_AUDIODECODER_OPEN
                    player.notifyOnAudioCodecCreated();
                    return;

                case 500:  //CONST_FFP_MSG_BUFFERING_START
                    player.notifyOnBufferingStart(msg.arg1,msg.arg2);
                    return;
                case 501:  //CONST_FFP_MSG_BUFFERING_END
                    player.notifyOnBufferingEnd();
                    return;
                case 502: {
                    // A negative buffer percent or millisecond value is clamped to 0 before
                    // notifying.
                    int percent = msg.arg1 < 0 ? 0 : msg.arg1;
                    long bufferedMs = msg.arg2;
                    player.notifyOnBufferingUpdate(percent, bufferedMs >= 0 ? bufferedMs : 0);
                    return;
                }

                case 506: {
                    // The playable duration comes from the int arg1, widened to long and clamped
                    // at 0.
                    long playableDuration = msg.arg1;
                    player.notifyPlayableDurationUpdate(playableDuration >= 0 ? playableDuration : 0);
                    return;
                }

                case 2000: {
                    String info = null;
                    if(msg.obj!=null){
                        info = (String)msg.obj;
                    }
                    player.notifyOnInfo(msg.arg1,msg.arg2,info);
                    return;
                }

                case 1000:  //CONST_FFP_MSG_ERROR
                    player.notifyOnError(msg.arg1,msg.arg2);
                    return;
                case 450:
                    player.notifyOnMediaRecoveryStart(msg.arg1);
                    return;
                case 451:
                    player.notifyOnMediaRecoveryEnd();
                    return;
                case 1001:
                    player.notifyOnRecordError(msg.arg1);
                    return;
                case 102://CONST_FFP_MSG_STOPED
                    // The play summary is built from a fresh monitor sync before reset clears the
                    // cached geometry and the stop listener runs.
                    player.notifyOnPlaySummaryReport(player.syncMonitor().getPlaySummary(getVersion()));
                    player.reset();
                    player.notifyOnStoped();
                    return;
                case 108:
                    player.notifyOnRecordStart();
                    return;

                case 109://CONST_FFP_MSG_RECORD_CANCEL
                    player.notifyOnRecordCancel();
                    return;

                case 110://CONST_FFP_MSG_RECORD_COMPLETION
                    player.notifyOnRecordComplete();
                    return;

                case 600:
                    // Messages 600, 601 and 411 carry their payload in obj and are skipped when it
                    // is null.
                    if(msg.obj!=null){
                        player.notifyOnDidNetwork((SofaMediaPlayerMonitor)msg.obj);
                    }
                    return;

                case 601:
                    if(msg.obj!=null){
                        player.notifyOnDidCornetNetwork((String)msg.obj);
                    }
                    return;

                case 13001:
                    player.notifyOnAdaptiveBitrateCanChange(msg.arg1);
                    return;

                case 411:
                    if(msg.obj!=null){
                        player.notifyOnVideoDropFrame((String)msg.obj);
                    }
                    return;
                default:
                    return;

            }

        }

    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static class DefaultMediaCodecSelector implements OnMediaCodecSelectListener {
        public static final DefaultMediaCodecSelector sInstance = new DefaultMediaCodecSelector();

        @Override
        public String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level) {
            // A null or empty MIME type returns null without scanning.
            if (TextUtils.isEmpty(mimeType))
                return null;

            ArrayList<SofaMediaCodecInfo> candidateCodecList = new ArrayList<SofaMediaCodecInfo>();
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                if (codecInfo.isEncoder())
                    continue;

                String[] types = codecInfo.getSupportedTypes();
                if (types == null)
                    continue;

                for (String type : types) {
                    if (TextUtils.isEmpty(type))
                        continue;

                    if (type.equalsIgnoreCase(mimeType)) {
                        SofaMediaCodecInfo candidate = SofaMediaCodecInfo.setupCandidate(codecInfo, mimeType);
                        // A codec that setupCandidate rejects is skipped, and dumpProfileLevels
                        // runs on each accepted candidate.
                        if (candidate == null)
                            continue;

                        candidateCodecList.add(candidate);
                        candidate.dumpProfileLevels(mimeType);
                    }
                }
            }

            if (candidateCodecList.isEmpty()) {
                return null;
            }
            
            // Ties keep the earliest candidate, because only a strictly higher rank replaces it.
            SofaMediaCodecInfo bestCodec = candidateCodecList.get(0);

            for (SofaMediaCodecInfo codec : candidateCodecList) {
                if (codec.mRank > bestCodec.mRank) {
                    bestCodec = codec;
                }
            }

            // Even the best candidate is refused when its rank is below 600, and null is returned.
            // Example: ranks 400 and 550 give null, while ranks 400 and 700 pick the codec ranked
            // 700.
            if (bestCodec.mRank < 600) {
                return null;
            }

            return bestCodec.mCodecInfo.getName();
        }
    }
    
    /**
     * Static natives act on process-wide state and need only the loaded library. Instance natives
     * are bound to this player object.
     */
    private static native void _cancelPreloadTask(String originalUrl);
    private static native void _checkAndRemoveCache(String url, long millisSeconds,float usage);
    private static native void _drmInitialize(String eui,int sm);
    private static native void _cronetInitialize(String eui,String dui);
    private static native void _flushPreloadTask();
    private static native String _getVersion();
    private static native void _globalInitialize(Context context);
    private static native String _getOfflineDrmUrl(SofaDataSource sourceItem);
    private static native void _globalInitializeWithJarClassLoader(ClassLoader classLoader);
    private static native void _kugouVipereffectsInitialize(String eui);
    private static native void _pushPreloadTask(SofaPreloadItem item);
    private static native void _setKugouSurroundParams(float speakerGain,int mode,float rearLeftGain,float rearRightGain,float centerGain);
    private static native void _setLogLevel(int logLevel);
    private static native void _startPreloadTask();
    private static native void _stopPreloadTask();
    private static native void _toggleLog(int logType,int value);
    private        native  void    _cancelRecord();
    private native int _changeResolutionWithEnableCronet(int type,String newSrc, boolean enableCronet);
    private native void _forceRender();
    private native long _getCurrentPosition();
    private native long _getDuration();
    private native long _getPlayableDuration();
    private native double _getCurrentVideoFrameTimestamp();
    private native int _getCurrentState();
    private native String _getDataSourceAndOptionsDescription();
    private native void _start();
    private native void _pause();
    private native void _init();
    private native void _setDataSourceWithOptions(SofaDataSource sourceItem,SofaMediaPlayerOptions options);
    private native void _prepare();
    private native void _stop();
    private native void _setLoop(int loop);
    private native void _setVideoSurface(Surface surface);
    private native void _seekTo(long msec);
    private native void _setPlayRate(float rate);
    private native void _setVolumeFactor(float factor);
    private native void _setMute(boolean mute);
    private native boolean _isPlaying();
    private native boolean _isBuffering();
    private native boolean _isSeeking();
    private native boolean _isFindAudio();
    private native boolean _isFindVideo();
    private native void _release();
    private native void _setup(Object mediaplayer_this);
    private native void _syncMonitor(SofaMediaPlayerMonitor player);
    private native boolean _initialize_native(ConnectivityManager manager);

    private native void _setEnableAdaptiveBitrate(boolean enableAdaptive);
    private native void _setSegments(long[] segments,int start,int end);
    private native void _setBlind(boolean isBlind);
    private native void _setCurrentResolutionType(int type);
    private native int  _getCurrentResolutionType();

    private native void _startScreenshot(String outDir);
    private native void _startScreenshotWithFixedScale(String outDir,int scale);
    private native void _startRecord(SofaRecordParams record);
    private native void _stopRecord();
    private native boolean _isRecording();
    private native void _setEnableKugouSurround(boolean isEnable);
    private native void _setRenderRatio(float ratio);
    private native void _setRenderFov(float fov);
    private native void _setPoseRotate(float euiX, float euiY, float euiZ,float acX, float acY, float acZ,float kalmanRatio);

    /**
     * Returns a decoder name, or null for none. onSelectCodec asks it and falls back to
     * DefaultMediaCodecSelector when it is unset.
     */
    public interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level);
    }
    
    public interface OnLogListener {
        void onLog(int level, String tag, String content);
    }
    
    /**
     * With null set, log events fall through to the player's event handler, which has no case for
     * them and drops them.
     */
    public static void setOnLogListener(OnLogListener listener) {
        mOnLogListener = listener;
    }
    
    /**
     * Out-of-range values are ignored silently, leaving both the cached and the native level
     * unchanged.
     */
    public static void setLogLevel(int level) {
        if (!(level < SOFA_LOG_UNKNOWN || level > SOFA_LOG_SILENT)) {
            sLogLevel = level;
            _setLogLevel(level);
        }
    }
    
    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void toggleLog(int type, int value) {
        _toggleLog(type, value);
    }
    
    public static void startPreloadTask() {
        _startPreloadTask();
    }
    
    public static void stopPreloadTask() {
        _stopPreloadTask();
    }

    /**
     * Reads the geometry through the public getters, so the notification carries the same swapped
     * values callers see.
     */
    private void sendSizeChangeNotify() {
        int w = getVideoWidth();
        int h = getVideoHeight();
        int sarNum = getVideoSarNum();
        int sarDen = getVideoSarDen();
        float ratio = getDisplayAspectRatio();
        int degrees = getVideoRotationDegrees();
        notifyOnVideoSizeChanged(w,h,sarNum,sarDen,ratio,degrees);
    }
    
    /**
     * The preload and cache helpers are static pass-throughs to native code. Unlike the feature
     * initializers, they do not check mIsLibLoaded.
     */
    static public void pushPreloadTask(SofaPreloadItem item) {
        _pushPreloadTask(item);
    }
    
    static public void flushPreloadTask() {
        _flushPreloadTask();
    }
    
    static public void cancelPreloadTask(String tag) {
        _cancelPreloadTask(tag);
    }
    
    static public void checkAndRemoveCache(String tag,long sec,float usage){
        _checkAndRemoveCache(tag,sec,usage);
    }
    static public String getOfflineDrmUrl(SofaDataSource sourceItem){
        return  _getOfflineDrmUrl(sourceItem);
    }

    /**
     * Returns false without calling native code until the library has loaded.
     */
    public static boolean setKugouSurroundParams(float speakerGain,int mode,float rearLeftGain,float rearRightGain,float centerGain) {
        if ( !mIsLibLoaded )
            return false;
        _setKugouSurroundParams(speakerGain,mode,rearLeftGain,rearRightGain,centerGain);
        return true;
    }


}
