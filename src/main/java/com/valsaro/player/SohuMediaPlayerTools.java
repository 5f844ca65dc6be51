/*
 * Initializes the native SofaMediaPlayer library once per process, caching whether that succeeded
 * (reported as M3U8 support) and the library version. Both getters call initPlayerConfig on first
 * use, and the results live in static fields shared through the singleton. If globalInitialize
 * throws, the attempt is still marked done with support false, so later calls do not retry unless
 * forceInit is true. After a call that does not throw, it also sets debug mode and the native log
 * output.
 */
package com.valsaro.player;

import com.sohu.sofa.sofaplayer_java.SofaMediaPlayer;
import com.valsaro.media.SofaMediaPlayerTools;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.util.LogManager;

public class SohuMediaPlayerTools {

    private static final String TAG = "SohuMediaPlayerTools";
    private static String mSohuPlayerVersionValue = "";
    private static SohuMediaPlayerTools mInstance;
    private static boolean mSupportM3U8Initiated = false;
    private static boolean mSupportM3U8Value = false;

    /**
     * The class lock ensures concurrent first calls create only one instance.
     */
    public static SohuMediaPlayerTools getInstance() {
        synchronized (SohuMediaPlayerTools.class) {
            if (mInstance == null) {
                mInstance = new SohuMediaPlayerTools();
            }
            return mInstance;
        }
    }

    /**
     * Returns an empty string unless initialization succeeded, because the version is read only
     * after globalInitialize returns true.
     */
    public String getSohuPlayerVersionCode() {
        if (!mSupportM3U8Initiated) {
            initPlayerConfig();
        }
        return mSohuPlayerVersionValue;
    }

    /**
     * 初始化sohu播放器对象
     */
    public synchronized void initPlayerConfig(boolean forceInit) {
        // Without forceInit, the first outcome is reused, whether it was success or failure.
        if (!forceInit && mSupportM3U8Initiated) {
            return;
        }
        // Error is caught as well as Exception because a native load failure such as
        // UnsatisfiedLinkError extends Error.
        try {
            mSupportM3U8Value = SofaMediaPlayer.globalInitialize(AppContext.getContext());
        } catch (Exception | Error e) {
            LogManager.e("initPlayerConfig", "xyz-----call SofaMediaPlayer.globalInitialize() failed :", e);
            mSupportM3U8Initiated = true;
            mSupportM3U8Value = false;
            return;
        }
        mSupportM3U8Initiated = true;
        if (mSupportM3U8Value) {
            SofaMediaPlayerTools.startPreloadTask();
            mSohuPlayerVersionValue = SofaMediaPlayerTools.getVersion();
        }

        // setDebugMode 可能抛出 UnsatisfiedLinkError
        try {
            SofaMediaPlayerTools.setDebugMode(Constants.DEBUG);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogManager.e("initPlayerConfig", " error? " + e);
        }

        try {
            SofaMediaPlayerTools.setDebugMode(Constants.DEBUG);
            LogManager.d(TAG, "SofaMediaPlayer.getVersion() ? " + SofaMediaPlayer.getVersion());

            // 仅在调试模式下打开播放器内部的日志输出
            if (Constants.DEBUG) {
                SofaMediaPlayer.toggleLog(1, 1);
                // Forwards every native log line to LogManager at debug level.
                SofaMediaPlayer.setOnLogListener(new SofaMediaPlayer.OnLogListener() {
                    @Override
                    public void onLog(int i, String s, String s1) {
                        LogManager.d(TAG, "onLog i ? " + i + ", s ? " + s + ", s1 ? " + s1);
                    }
                });
            } else {
                SofaMediaPlayer.toggleLog(0, 0);
            }
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogManager.e(TAG, "initPlayerConfig setDebugMode" + e);
        } catch (Exception | Error e) {
            LogManager.e(TAG, "initPlayerConfig setDebugMode" + e);
        }
    }

    /**
     * The first call runs initialization, so the result is the outcome of globalInitialize.
     */
    public boolean isPlayerSupportM3U8() {
        if (mSupportM3U8Initiated) {
            LogManager.d(TAG, "isPlayerSupportM3U8 mSupportM3U8Initiated mSupportM3U8Value ? " + mSupportM3U8Value);
            return mSupportM3U8Value;
        } else {
            initPlayerConfig();
            LogManager.d(TAG, "isPlayerSupportM3U8 else mSupportM3U8Initiated mSupportM3U8Value ? " + mSupportM3U8Value);
            return mSupportM3U8Value;
        }
    }

    /**
     * Both overloads synchronize on the instance, so concurrent first calls initialize only once.
     */
    public synchronized void initPlayerConfig() {
        initPlayerConfig(false);
    }

}
