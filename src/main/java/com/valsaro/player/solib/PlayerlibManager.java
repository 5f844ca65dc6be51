/*
 * Finds the native player libraries, registers their location with the player SDK, and runs the
 * download handshake with a LibLoadListener. getInstance runs init once, which records the app
 * data directory and calls checkSo. checkSo prefers the packaged "rawso" asset and falls back to
 * the five libraries under getCurrentSoDir. The isSoExit flag is set by the asset path, the
 * download-directory path, checkServiceSo, a completed download and setMylibdir; initSohuPlayer
 * reads it to report success at once, wait for a running download, or ask the listener to confirm
 * a download. Download callbacks are forwarded to whichever listener was set last.
 */
package com.valsaro.player.solib;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.sohu.player.DLog;
import com.sohu.player.DecSohuBinaryFile;
import com.sohu.player.SDKUpdateLib;
import com.sohu.player.TeaPlayerManager;
import com.valsaro.player.SohuMediaPlayerTools;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.net.entity.LibVersion;
import com.valsaro.player.net.protocol.LibVersionProtocol;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.LogManager;

import java.io.File;
import java.io.InputStream;

public class PlayerlibManager implements DownloadLibComfirmListener {

    private static final String TAG = "PlayerlibManager";
    public static final String SO_FILE_NAME = "rawso";
    public static final String TEA_CODECS_SO = "libtea_codecs.so";
    public static final String TEA_NB_SO = "libteanb.so";
    public static final String VR_IJKPLAYER_SO = "libijkplayer.so";
    public static final String VR_IJKSDL_SO = "libijksdl.so";
    public static final String VR_IJKFFMPEG_SO = "libijkffmpeg.so";
    /**
     * Created lazily in getInstance under the class lock, together with its context and the init
     * scan.
     */
    private static PlayerlibManager mInstance;

    public static final String SDK_SO_NORMAL = "sdk_so_122_normal.zip";

    public static final String MYLIB_DIR = "mylib/lib/";

    public static final String APP_LIB_DIR = "lib/";

    public static final int DOWNLOAD_SUCCESS = 100;
    public static final int DOWNLOAD_FAILED = 101;

    /**
     * Becomes true once any library source is found or loaded; nothing in this class sets it back
     * to false.
     */
    private boolean isSoExit = false;

    private static boolean isSupportSohuPlayer = false;

    /**
     * Holds the file name that setMylibdir accepted, stored with soThirdPath only after the file
     * is confirmed to exist.
     */
    private String SO_FILE_THIRD_NAME = "";
    private static final String SO_DEC_NAME = "libDecRes_sdk.so";

    /**
     * Static and always ending in a separator after init, so onDownloadonComplete can append
     * "mylib/lib/" + "rawso" directly, giving "<dataDir>/mylib/lib/rawso".
     */
    private static String APPDATADIR;
    private Context mContext;
    private LibDownloadRunnable libDownloadRunnable;
    private LibLoadListener libloadListener;
    private String soThirdPath = "";
    /**
     * Stays empty until setMySecdir receives both a non-empty directory and a non-empty name.
     */
    private String secPath = "";

    public String getSecPath() {
        return secPath;
    }

    /**
     * Carries byte counts for a download; onProgressUpdate reads the public fields directly rather
     * than the getters.
     */
    public static class DownloadProgressEntity {
        public long totalSize;
        public long downloadedSize;

        public long getDownloadedSize() {
            return downloadedSize;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setDownloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }
    }

    /**
     * Context and init are assigned before the instance is returned, so the checkSo scan runs
     * exactly once, on first access.
     */
    public synchronized static PlayerlibManager getInstance() {
        if (mInstance == null) {
            mInstance = new PlayerlibManager();
            mInstance.mContext = AppContext.getContext();
            mInstance.init();
        }
        return mInstance;
    }

    private void init() {
        APPDATADIR = mContext.getApplicationInfo().dataDir;
        if (!APPDATADIR.endsWith(File.separator)) {
            APPDATADIR += File.separator;
        }
        checkSo();
    }

    private void isAgreeDownload(boolean isAgreeDownload) {
        if (libloadListener != null) {
            libloadListener.onLoadResult(false);
        }

        if (libloadListener != null) {
            libloadListener.onFailed();
        }
    }

    /**
     * Probes for the asset by opening it: a missing asset throws, which is logged and turns into
     * false. A stream that does open is closed at once.
     */
    private boolean isSoExistAsset() {
        AssetManager assetsManager = AppContext.getContext().getAssets();
        try {
            InputStream in = assetsManager.open(SO_FILE_NAME);
            if (in != null) {
                in.close();
                return true;
            }
        } catch (Exception e) {
            LogManager.d(TAG, "isSoExistAsset e = " + e.toString());
        }
        return false;
    }

    /**
     * An empty path gives false without touching the file system. For example, ("/x/lib", "a.so")
     * is normalised to "/x/lib/" and checks "/x/lib/a.so".
     */
    private boolean isSoExistPath(String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }

        if (!new File(path + name).exists()) {
            LogManager.w(TAG, "so file not exists:" + path + name);
            return false;
        } else {
            LogManager.d(TAG, "file exist:" + path + name);
        }
        return true;
    }

    /**
     * Both the compiled SDK and so version codes must equal the values stored in preferences.
     * Those values are written by onDownloadonComplete.
     */
    private boolean isSoMatching() {
        LogManager.d(TAG, "Constants.SDK_VERSION_CODE=" + Constants.SDK_VERSION_CODE);
        LogManager.d(TAG, "Constants.SO_VERSION_CODE=" + Constants.SO_VERSION_CODE);
        LogManager.d(TAG, "PreferencesUtil.getInstance(mContext).getSdkVersion()="
                + PreferencesUtil.getInstance(mContext).getSdkVersion());
        LogManager.d(TAG, "PreferencesUtil.getInstance(mContext).getSoVersion()="
                + PreferencesUtil.getInstance(mContext).getSoVersion());

        return Constants.SDK_VERSION_CODE == PreferencesUtil.getInstance(mContext).getSdkVersion()
                && Constants.SO_VERSION_CODE == PreferencesUtil.getInstance(mContext)
                        .getSoVersion();
    }

    /**
     * Stops the runnable through its running flag first, then notifies the listener. If no
     * runnable exists, only the listener is told.
     */
    public void cancelDownloadlibs() {
        if (libDownloadRunnable != null) {
            libDownloadRunnable.setRunning(false);
        }

        if (libloadListener != null) {
            libloadListener.onDownloadCancel();
        }
    }

    /**
     * Does the same registration as the download-directory branch of checkSo, but sends no
     * statistic and returns whether all five libraries were found.
     */
    public boolean checkServiceSo() {
        if (isTeaExist()) {
            isSoExit = true;
            SDKUpdateLib.setLibPrefix("lib");
            TeaPlayerManager.getInstance().setContext(AppContext.getContext());
            SDKUpdateLib.setLibPath(getCurrentSoDir());

            return true;
        }
        return false;
    }

    /**
     * The asset takes priority; the download directory is consulted only when no asset exists. If
     * neither is present, isSoExit stays false and nothing is registered with the SDK.
     */
    public void checkSo() {
        if (isSoExistAsset()) {// 首次用安装包中自带的
            isSoExit = true;
            LogManager.d(TAG, "DecSohuBinaryFile.dec2SBF: assets");
            DecSohuBinaryFile.dec2SBF(AppContext.getContext(), "");
            StatisticHelper.sendUserActionLog(19062, "", "", "");

            // Native SDK logging is switched on only in debug builds, and only on the asset path.
            if (Constants.DEBUG) {// 调试模式下，打开so库日志
                DLog.setDLog(Constants.DEBUG);
                DLog.setSHOW_LOG(Constants.DEBUG);
            }

        } else if (isTeaExist()) {
            isSoExit = true;
            LogManager.d(TAG, "so in download dir");
            TeaPlayerManager.getInstance().setContext(AppContext.getContext());
            SDKUpdateLib.setLibPrefix("lib");
            SDKUpdateLib.setLibPath(getCurrentSoDir());
            StatisticHelper.sendUserActionLog(19061, "", "", "");
        }
    }

    /**
     * Returns the files directory plus "122_1" with no trailing separator. Callers use it through
     * new File(dir, name) or SDKUpdateLib.setLibPath.
     */
    public String getCurrentSoDir() {
        String path = mContext.getFilesDir().getAbsolutePath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        path += "122_1";
        LogManager.d(TAG, "getCurrentSoDir()=" + path);
        return path;
    }

    public String getDownloadUrl() {
        String libUpdateUrl = "";
        LibVersion libVersion = new LibVersionProtocol(AppContext.getContext()).request();
        // A null response leaves the URL as the empty string.
        if (libVersion != null) {
            libUpdateUrl = libVersion.getUpdateUrl();
        }
        LogManager.d(TAG, "libUpdateUrl = " + libUpdateUrl);
        return libUpdateUrl;
    }

    public String getFilePath() {
        String path = mContext.getFilesDir().getAbsolutePath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    public LibLoadListener getLibloadListener() {
        return libloadListener;
    }

    /**
     * The given listener replaces any earlier one before the three-way choice. If no download is
     * running and nothing is loaded, the user is asked through onAskForDownload, with this manager
     * as the confirm callback.
     */
    public void initSohuPlayer(LibLoadListener listener) {
        libloadListener = listener;
        if (isSoExit) {
            LogManager.d(TAG, "soes is already loaded");
            libloadListener.onLoadResult(true);
        } else if (libDownloadRunnable != null && libDownloadRunnable.isRunning()) {
            LogManager.d(TAG, "soes is downloading");
        } else {
            if (libloadListener != null) {
                LogManager.d(TAG, "libloadListener.onAskForDownload(this);");
                libloadListener.onAskForDownload(this);
            }
        }
    }

    public boolean isSoExit() {
        return isSoExit;
    }

    public boolean isSurportSohuPlayer() {
        boolean isSupportPlayer = SohuMediaPlayerTools.getInstance().isPlayerSupportM3U8();
        LogManager.d(TAG, "isSurportSohuPlayer() isSupportSohuPlayer ? " + isSupportPlayer);
        return isSupportPlayer;
    }

    /**
     * All five libraries must exist in getCurrentSoDir; a single missing file gives false.
     */
    public boolean isTeaExist() {
        LogManager.d(TAG, "isTeaExist()");
        String teaDir = getCurrentSoDir();

        File teacodes = new File(teaDir, TEA_CODECS_SO);
        File teaNb = new File(teaDir, TEA_NB_SO);
        File teaplayer = new File(teaDir, VR_IJKFFMPEG_SO);
        File teavr = new File(teaDir, VR_IJKPLAYER_SO);
        File teasdl = new File(teaDir, VR_IJKSDL_SO);

        if (teacodes.exists() && teaNb.exists() && teaplayer.exists() && teavr.exists() && teasdl.exists()) {
            LogManager.d(TAG, "isTeaExist()--true");
            return true;
        } else {
            LogManager.w(TAG, "isTeaExist()--false");
            return false;
        }

    }

    /**
     * Receives the answer to the prompt started in initSohuPlayer and passes it to
     * isAgreeDownload.
     */
    @Override
    public void onComfirm(boolean isAgreeDownload) {
        isAgreeDownload(isAgreeDownload);
    }

    /**
     * The listener hears "complete" and "loaded" before dec2SBF runs on
     * "<dataDir>/mylib/lib/rawso". The version codes are stored last, after which isSoMatching
     * returns true for this build.
     */
    public void onDownloadonComplete() {
        LogManager.d(TAG, "so download completed, going to unzipfile  and loadlibrary...");
        if (libloadListener != null) {
            libloadListener.onDownloadComplete();
            libloadListener.onLoadResult(true);
        }
        isSoExit = true;
        // The "_sdk" suffix is set before dec2SBF, in the same order setMylibdir uses.
        SDKUpdateLib.setDecSuffix("_sdk");
        DecSohuBinaryFile.dec2SBF(AppContext.getContext(), APPDATADIR + MYLIB_DIR + SO_FILE_NAME);

        // 下载success 进行更新对应的相关的版本信息
        PreferencesUtil.getInstance(mContext).setSdkVersion(Constants.SDK_VERSION_CODE);
        PreferencesUtil.getInstance(mContext).setSoVersion(Constants.SO_VERSION_CODE);
    }

    public void onFailed() {
        if (libloadListener != null) {
            libloadListener.onFailed();
        }
    }

    /**
     * Forwards the downloaded size first and the total size second.
     */
    public void onProgressUpdate(DownloadProgressEntity entity) {
        if (libloadListener != null) {
            libloadListener.onProgressUpdate(entity.downloadedSize, entity.totalSize);
        }
    }

    public void setLibloadListener(LibLoadListener libloadListener) {
        this.libloadListener = libloadListener;
    }

    /***
     * 加载第三方私有的so库, 解密so为： libDecRes_sdk.so
     */
    public void setMyDecdir(String myDecdir) {

        // An empty directory is ignored. Otherwise the SDK is pointed at the directory only if
        // libDecRes_sdk.so is found there; if not, the call silently changes nothing.
        if (TextUtils.isEmpty(myDecdir)) {
            return;
        }

        if (!myDecdir.endsWith(File.separator)) {
            myDecdir += File.separator;
        }

        if (isSoExistPath(myDecdir, SO_DEC_NAME)) {
            SDKUpdateLib.setDecPrefix("lib");
            SDKUpdateLib.setDecSOPath(myDecdir);
        }
    }

    /***
     * 加载授权所在的目录
     */
    public void setMySecdir(String mySecdir, String mySecName) {

        if (TextUtils.isEmpty(mySecdir) || TextUtils.isEmpty(mySecName)) {
            return;
        }

        if (!mySecdir.endsWith(File.separator)) {
            mySecdir += File.separator;
        }

        // The two parts are joined without checking that the file exists. For example, ("/x",
        // "name") gives "/x/name".
        secPath = mySecdir + mySecName;

    }

    /***
     * 加载第三方私有的so库,注意只能加载encode so
     */
    public void setMylibdir(String mylibdir, String mylibName) {

        if (TextUtils.isEmpty(mylibdir) || TextUtils.isEmpty(mylibName)) {
            return;
        }

        if (!mylibdir.endsWith(File.separator)) {
            mylibdir += File.separator;
        }

        // Nothing is stored unless the file exists. When it does, isSoExit becomes true, so later
        // initSohuPlayer calls report success without offering a download.
        if (isSoExistPath(mylibdir, mylibName)) {
            this.soThirdPath = mylibdir;
            this.SO_FILE_THIRD_NAME = mylibName;

            isSoExit = true;
            LogManager.d(TAG, "SDKUpdateLib.setDecSuffix = _sdk");
            SDKUpdateLib.setDecSuffix("_sdk");
            LogManager.d(TAG, "DecSohuBinaryFile.dec2SBF:" + soThirdPath + SO_FILE_THIRD_NAME);
            DecSohuBinaryFile.dec2SBF(AppContext.getContext(), soThirdPath + SO_FILE_THIRD_NAME);

        }
    }
}
