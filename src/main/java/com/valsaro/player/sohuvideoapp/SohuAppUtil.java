/*
 * Static helpers for the Sohu Video companion app. They check the installed package against a
 * minimum versionCode, fetch the download URL and a four-digit version from VersionProtocol, and
 * build the APK cache path that SohuApkDownloadUtil writes into. They also start the installer on
 * a downloaded file and keep the last version name in a one-line file beside the APK. Several
 * checks create the cache directory as a side effect.
 */
package com.valsaro.player.sohuvideoapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.Switch;
import com.valsaro.player.net.entity.Version;
import com.valsaro.player.net.protocol.VersionProtocol;
import com.valsaro.player.playermanager.PlayEvent;
import com.valsaro.player.playermanager.PlayerManager;
import com.valsaro.player.util.LogManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SohuAppUtil {
    private static final String TAG = "SohuAppUtil";
    private static final String APK_FILE_PATH = "/apkFile/";
    public static final String APK_FILE_NAME_FORTEMP = "sohu_video_temp";
    public static final String APK_FILE_NAME = "sohu_video.apk";
    /** 版本号文件名*/
    public static final String VERSION_FILE_NAME = "sohu_app_versionName";
    /**
     * Overwritten by each getDownloadAPKUrl call that gets a Version: the URL and version pair, or
     * null if parsing fails. A null Version leaves it as it was.
     */
    public static String[] urlAndversion = null;

    /**
     * 检测是否安装了版本号不低于opercode的搜狐视频
     */
    private static boolean isValsaRoExist(int opercode) {
        if (AppContext.getContext() == null) {
            return false;
        }
        final PackageManager pm = AppContext.getContext().getPackageManager();
        PackageInfo info;
        try {
            // A missing package throws NameNotFoundException and gives false; an installed one
            // passes only if its versionCode is at least opercode.
            info = pm.getPackageInfo(Constants.PACKAGENAME, 0);
            if (info != null && info.versionCode >= opercode) {
                return true;

            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean isValsaRoExistWithoutVC() {

        // A fixed minimum, in place of the configured one used by the no-argument overload.
        final int opercode = 3400;
        return isValsaRoExist(opercode);
    }

    public static boolean isValsaRoExist() {
        Switch sw = Switch.getInstance(AppContext.getContext());
        // The minimum versionCode comes from the Switch configuration.
        return isValsaRoExist(sw.getCheckAppVerson());
    }

    /**
     * 判断apk文件是否存在
     *
     * @param filePath apk文件的存储路径
     * @param fileName apk文件名
     * @return
     */
    public static boolean checkApkFileExit(String filePath, String fileName) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        boolean result = false;
        final File filepath = new File(filePath);
        if (!filepath.exists()) {
            // Creates the directory as a side effect even though only the file's existence is
            // returned.
            filepath.mkdirs();
        }
        File SohuFile = new File(filePath, fileName);
        result = SohuFile.exists();
        return result;
    }

    public static void openFile(File file) {
        Intent intent = new Intent();
        // Needed because the intent starts from the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        if (AppContext.getContext() != null) {
            AppContext.getContext().startActivity(intent);
        }
    }

    /**
     * 取得搜狐视频apk的下载地址以及版本(转化为数字)
     * String[0], 下载的url
     * String[1], 版本名去掉点后补000，取前4位
     */
    public static String[] getDownloadAPKUrl(Context context) {
        VersionProtocol versionProtocol = new VersionProtocol(context);
        Version version = versionProtocol.request();
        if (version != null) {
            final String url = version.getUpdateurl();
            final String tempVersion = version.getLatestver();
            try {
                // Dots are removed, zeros are padded and the first four digits kept. "5.2.1"
                // becomes "521", then "521000", then 5210; "6" becomes 6000; "0.9" becomes "0900",
                // and parseInt makes that 900. A null version name throws here, and the catch
                // turns it into a null result.
                String tempStr = tempVersion.replace(".", "");
                tempStr = tempStr + "000";
                tempStr = tempStr.substring(0, 4);
                int verCode = Integer.parseInt(tempStr);
                String typecode = verCode + "";
                urlAndversion = new String[]{url, typecode};
            } catch (Exception e) {
                LogManager.d(TAG,"error occured when get versionCode from versionName");
                urlAndversion = null;
            }
            return urlAndversion;
        }
        return null;
    }

    /**
     * 获取apk文件下载路径
     */
    public static final String getAPKFilePath() {
        String filePath ;
        // Result has the form <external cache dir>/<app package name>/apkFile/, and the separator
        // is added only if missing.
        filePath = AppContext.getContext().getExternalCacheDir().getAbsolutePath();

        final String end = File.separator;
        if (!filePath.endsWith(end)) {
            filePath = filePath + end;
        }
        filePath = filePath + AppContext.getContext().getPackageName();
        return filePath + APK_FILE_PATH;
    }

    /**
     * 获取播放视图所在的Context
     */
    public static Context getCurrentContext() {
        // Gives null when no listener is registered or when it is not a View; otherwise it gives
        // the view's own Context.
        final PlayEvent.OnVideoViewBuildListener parentView = PlayerManager.getInstance().getOnVideoViewBuildListener();
        Context context = null;
        if (parentView == null) {
            LogManager.e(TAG,"mOnVideoViewBuildListener is null,maybe the activity is already destroyed");
        } else if (!(parentView instanceof View)) {
            LogManager.d(TAG,"mOnVideoViewBuildListener is not a View , but a " + parentView.getClass().getName());
        } else {
            final View parentVideoView = (View) parentView;
            context = parentVideoView.getContext();
        }
        return context;
    }

    /**
     * 检查版本号文件是否存在
     *
     * @return 存在版本号文件返回true,否则为false
     */
    public static boolean checkVersionFileExit() {
        File filePath = new File(getAPKFilePath());
        // Creates the directory before checking for the file, just as checkApkFileExit does.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File versionFile = new File(SohuAppUtil.getAPKFilePath(), VERSION_FILE_NAME);
        return versionFile.exists();
    }

    /**
     * 获取存文件在File中的版本号
     */
    public static String getVersionNameFromFile() {
        File filePath = new File(getAPKFilePath());
        if (!filePath.exists()) {
            // A missing directory gives null without reading. A missing file reaches
            // FileNotFoundException and also gives null.
            return null;
        }
        final File versionFile = new File(SohuAppUtil.getAPKFilePath(), VERSION_FILE_NAME);
        String fileVersionName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(versionFile));
            // Only the first line is read; an empty file gives null.
            fileVersionName = reader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileVersionName;
    }

    /**
     * 将版本号写入到File中
     *
     * @param versionName 要写入的版本号
     */
    public static void writeVersionToFile(String versionName) {
        // Null or empty names are ignored, so the existing file is kept.
        if (TextUtils.isEmpty(versionName)) {
            return;
        }
        File versionFile = new File(SohuAppUtil.getAPKFilePath(), VERSION_FILE_NAME);
        if (versionFile.exists()) {
            // The old file is deleted and recreated, so the written name replaces the old one. No
            // newline is added, and getVersionNameFromFile's readLine returns the whole value.
            versionFile.delete();
        }
        BufferedWriter writer = null;
        try {
            versionFile.createNewFile();
            writer = new BufferedWriter(new FileWriter(versionFile));
            writer.write(versionName);
            writer.flush();
            LogManager.d(TAG,"versionName = " + versionName);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
