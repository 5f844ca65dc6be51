/*
 * Initializes and shuts down the SDK through static calls and sets global debug flags. The init
 * overloads chain down to the three-argument form. That form rejects a null context, overrides the
 * version and partner constants only for non-empty strings, hands the application context to
 * AppContext and starts the edit library. close stops the statistics service through that context
 * and shuts down the shared task executor. The debug methods set static flags on Constants,
 * LogManager and the protocol classes.
 */
package com.valsaro.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.sofa.sofaediter.SvEditAres;
import com.valsaro.media.SofaMediaPlayerTools;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.Switch;
import com.valsaro.player.net.protocol.LibVersionProtocol;
import com.valsaro.player.net.protocol.SwitchProtocol;
import com.valsaro.player.net.protocol.VideoInfoProtocol;
import com.valsaro.player.statistic.LogService;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.MyException;
import com.valsaro.player.util.TaskExecutor;

/**
 * 搜狐播放sdk <br>
 * 负责sdk的初始化<br>
 */
public class SohuPlayerSDK {

    private static final String TAG = "SohuPlayerSDK";

    /**
     * 初始化，请保证全局调用一次，建议在Application中使用此方法初始化
     */
    public static final void init(Context ctx) {
        LogManager.d(TAG, "init");
        Log.d("SOHU_Player", "date version=20180713");
        init(ctx, null);
    }

    /**
     * 初始化，请保证全局调用一次，建议在Application中使用此方法初始化
     */
    public static final void init(Context ctx, String version) {
        init(ctx, version, null);
    }

    /**
     * 初始化，请保证全局调用一次，建议在Application中使用此方法初始化
     */
    public static final void init(Context ctx, String version, String userName) {
        if (ctx == null) {
            Log.e(TAG, "U cannot give us a null context for initSDK, are u kidding me ?");
            // A null context fails fast with MyException before any global state is touched.
            throw new MyException("U cannot give us a null context for initSDK, are u kidding me ?");
        }
        // A null or empty version keeps the existing constant, so the one-argument init leaves
        // both defaults in place.
        if (!TextUtils.isEmpty(version)) {
            Constants.QIANFAN_VERSION_NAME = version;
        }
        if (!TextUtils.isEmpty(userName)) {
            Constants.QIANFAN_PARTNER = userName;
        }
        // The application context is passed instead of ctx itself, so an Activity given here is
        // not what AppContext receives.
        AppContext.init(ctx.getApplicationContext());
        //启动编辑库
        SvEditAres.start(ctx, 1);
        Log.i("MainApplication", SvEditAres.isLoaded() + "");
    }

    public static final void initWithPlayer(Context ctx) {
    }

    public static final void initWithPlayer(Context ctx, String userName) {
    }

    public static final void initWithPlayer(Context ctx, String version, String userName) {
    }

    /**
     * 关闭服务，此方法会关闭后台统计的service和线程池
     */
    public static final void close() {
        LogManager.d(TAG, "close");
        // Before init the context is null, so only the executor shutdown happens.
        if (AppContext.getContext() != null) {
            Intent stopIntent = new Intent(AppContext.getContext(), LogService.class);
            AppContext.getContext().stopService(stopIntent);
        }
        TaskExecutor.getInstance().shutdown(true);
    }

    /**
     * 打开日志
     */
    public static void openLog() {
        Log.d(TAG, "openLog");
        Constants.DEBUG = true;
        LogManager.setDebug(Constants.DEBUG);
        try {
            // 打开播放器调试模式
            SofaMediaPlayerTools.setDebugMode(true);
        } catch (Exception e) {
            LogManager.e("openLog", " e? " + e);
        } catch (UnsatisfiedLinkError e) {
            LogManager.e("openLog", " error? " + e);
        }
    }

    public static void changeToPlayTestVid(){
        VideoInfoProtocol.isDebug = true;
    }
    /**
     * 开启和关闭版本号Debug模式
     */

    public static void changeVersionDebug(boolean isDebug){
        Constants.DEBUG = isDebug;
        LogManager.setDebug(isDebug);
        VideoInfoProtocol.isDebug = isDebug;
        SwitchProtocol.isDebug = isDebug;
        // Requests the server switch again after the flags change; it uses the context from
        // AppContext, so init should have run first.
        Switch.getInstance(AppContext.getContext()).tryRequestServerSwitch();
    }
    /**
     * 开启日志
     */
    public static void changeDebugLog(){
        LibVersionProtocol.setDebug(true);
        Constants.DEBUG=true;
    }
    /**
     * 使用测试域名
     */
    public static void useTestUrl(){
        Constants.USE_TEST_URL = true;
    }
}
