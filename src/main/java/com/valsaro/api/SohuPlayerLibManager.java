/*
 * Loads the player's native library through the PlayerlibManager singleton and offers static calls
 * to steer that load. The initializer must run first: it wraps the caller's listener in a Handler,
 * hands that Handler to the singleton inside a LibLoadListener, and keeps the singleton in a
 * static field. Load events come back as Handler messages whose codes 1 to 6 are mapped to
 * listener calls. Cancel and confirm act only through the stored field, so they do nothing before
 * initialization or after a cancel or refusal clears it. The path, support and download-need calls
 * query the singleton directly.
 */
package com.valsaro.api;

import android.os.Handler;
import android.os.Message;

import com.valsaro.player.solib.LibLoadListener;
import com.valsaro.player.solib.PlayerlibManager;
import com.valsaro.player.util.LogManager;

/**
 * sdk库安装卸载管理类
 *
 */
public class SohuPlayerLibManager {

    public static final String TAG = "SohuPlayerLibManager";

    /**
     * Set by the initializer and cleared on cancel or refusal; while it is null, cancelDownloadLib
     * and onDownloadLibComfirm skip the manager.
     */
    private static PlayerlibManager mSohuPlayerlibManager = null;

    /**
     * 初始化并加载sdk库 调用内置播放器时必须先初始化
     *
     * @param listener 库加载状态回调
     */
    public static void initSohuPlayer(final SohuPlayerLibLoadListener listener) {
        LogManager.d(TAG, "initSohuPlayer");

        // The no-argument Handler binds to the Looper of the calling thread, so listener callbacks
        // run on that thread, and the initializer must be called on a thread that has a Looper,
        // such as the main thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogManager.d(TAG, "initSohuPlayer handleMessage msg=" + msg.what);
                switch (msg.what) {
                    case 1:
                        if (listener != null)
                            listener.onAskForDownload();
                        break;
                    case 2:
                        if (listener != null)
                            listener.onDownloadComplete();
                        break;
                    case 3:
                        // Progress messages carry the sizes in msg.obj; a null payload is dropped
                        // rather than reported.
                        LibLoadListener.ProgressEntity entity = (LibLoadListener.ProgressEntity) msg.obj;
                        if (listener != null && entity != null)
                            listener.onProgressUpdate(entity.downloadedSize, entity.totalSize);
                        break;
                    case 4:
                        if (listener != null)
                            listener.onFailed();
                        break;
                    case 5:
                        // arg1 carries the load result: 1 maps to true and any other value to
                        // false.
                        if (listener != null)
                            listener.onLoadResult(msg.arg1 == 1);
                        break;
                    case 6:
                        if (listener != null)
                            listener.onDownloadCancel();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
		mSohuPlayerlibManager = PlayerlibManager.getInstance();
		mSohuPlayerlibManager.initSohuPlayer(new LibLoadListener(handler));
    }

    /**
     * 取消安装播放器库
     */
    public static void cancelDownloadLib() {
        LogManager.d(TAG, "cancelDownloadLib");
        if (mSohuPlayerlibManager != null) {
			mSohuPlayerlibManager.cancelDownloadlibs();
            // Clearing the field makes later confirm or cancel calls no-ops until the initializer
            // runs again.
            mSohuPlayerlibManager = null;
        }
    }

    /**
     * 确认是否安装播放器库
     *
     * @param confirm 是否确认安装
     */
    public static void onDownloadLibComfirm(boolean confirm) {
        LogManager.d(TAG, "onDownloadLibComfirm");
        if (mSohuPlayerlibManager != null) {
			mSohuPlayerlibManager.onComfirm(confirm);
        }
        // A refusal clears the field even when it was already null; a confirmation keeps it, so
        // the download can still be cancelled.
        if (!confirm) {
            mSohuPlayerlibManager = null;
        }
    }

    /**
     * 外部指定自定义播放库路径 使用自定义播放库时调用。
     *
     * @param path     自定义播放库文件夹全路径
     * @param fileName 播放库名称
     */
    public static void setMylibPath(String path, String fileName) {
        LogManager.d(TAG, "setMylibPath, path = " + path + "; fileName=" + fileName);
        PlayerlibManager.getInstance().setMylibdir(path, fileName);
    }

    /**
     * 外部指定自定义解码库路径 使用自定义解码库时调用。
     *
     * @param path 自定义解码库文件夹路径
     */
    public static void setMyDecdir(String path) {
        LogManager.d(TAG, "setMyDecdir, path=" + path);
        PlayerlibManager.getInstance().setMyDecdir(path);
    }

    /**
     * 外部指定自定义库安全文件位置 使用自定义播放库/解码库时调用
     *
     * @param mylibpath 自定义播放库文件夹路径
     * @param decdir    自定义解码库文件夹路径
     */
    public static void setMySecdir(String mylibpath, String decdir) {
        LogManager.d(TAG, "setMySecdir, path=" + mylibpath + "; fileName=" + decdir);
        PlayerlibManager.getInstance().setMySecdir(mylibpath, decdir);
    }

    /**
     * 获取Sdk动态库版本
     *
     * @return 返回  动态库版本
     */
    public static String getDownLoadSoVersion() {
        LogManager.d(TAG, "getDownLoadSoVersion = 122_1");
        return "122_1";
    }

    /**
     * 获取是否支持SohuPlayer
     *
     * @return ture-支持，false-不支持
     */
    public static boolean isSupportSohuPlayer() {
        LogManager.d(TAG, "isSupportSohuPlayer");
        return PlayerlibManager.getInstance().isSurportSohuPlayer();
    }

	/**
	 * 是否需要下载播放器库
	 */
    public static boolean isNeedDownLoadSo() {
        LogManager.d(TAG, "isNeedDownLoadSo");
        // Inverts the manager's check for an existing library, so a download is reported as needed
        // only when none is found.
        return !PlayerlibManager.getInstance().isSoExit();
    }

}
