/*
 * Helpers that locate and check the cached installer for the app named by QIANFAN_PACKAGENAME, ask
 * the remote version service for its download URL and numeric version, and keep the version of the
 * last downloaded installer in a one-line text file. getApkFilePath is the shared base for every
 * path. The APK and the version file both live in its directory, so the existence checks, the
 * reader and the writer all agree on one location. getDownloadAPKUrl caches its first successful
 * answer in the static urlAndversion, so later callers reuse it without another request.
 */
package com.valsaro.rtmp.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;
import com.valsaro.rtmp.qianfanapp.QianfanVersion;
import com.valsaro.rtmp.qianfanapp.QianfanVersionProtocol;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class QianfanAppUtil {

	private static final String TAG = QianfanAppUtil.class.getSimpleName();

	public static final String QIANFAN_PACKAGENAME = "com.sohu.qianfan";
	public static final String QIANFAN_APK_FILE_PATH = "qianfanApkFile/";
	public static final String QIANFAN_APK_FILE_NAME = "qianfan_show.apk";
	public static final String QIANFAN_APK_FILE_TEMP_NAME = "qianfan_show_temp";
	public static final String VERSION_FILE_NAME = "qianfan_versionName";

	/**
	 * Prefers the external cache directory and falls back to the internal cache when the external
	 * one is unavailable. The result always ends with a separator plus the subdirectory, e.g.
	 * "/x/cache" becomes "/x/cache/qianfanApkFile/", so callers can append a file name directly.
	 * The directory itself is not created here.
	 */
	public static final String getApkFilePath(Context context) {
		String rootDir = null;
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null) {
			rootDir = context.getCacheDir().getAbsolutePath();
		} else {
			rootDir = context.getExternalCacheDir().getAbsolutePath();
		}

		if (!rootDir.endsWith(File.separator)) {
			rootDir += File.separator;
		}

		rootDir += QIANFAN_APK_FILE_PATH;

		LogManager.d(TAG, "getApkFilePath--path = ");

		return rootDir;
	}

	/**
	 * @param context
	 *            context
	 * @return boolean
	 */
	public static boolean isQianfanShowExist(Context context) {
		// A null context reports "not installed" rather than throwing.
		if (context == null)
			return false;

		try {
			PackageManager packageManager = context.getPackageManager();
			// Flag 0 asks for no extra package details. NameNotFoundException is the normal signal
			// for an absent package and maps to false.
			PackageInfo packInfo = packageManager.getPackageInfo(QIANFAN_PACKAGENAME, 0);
			return packInfo != null;
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		}
		return false;
	}

	/**
	 * Empty arguments and a missing directory both return false before the file itself is probed.
	 */
	public static boolean checkApkFileExit(String apkFilePath, String apkFileName) {
		if (TextUtils.isEmpty(apkFilePath) || TextUtils.isEmpty(apkFileName)) {
			return false;
		}

		File apkDir = new File(apkFilePath);
		if (!apkDir.exists()) {
			return false;
		}

		File apk = new File(apkFilePath, apkFileName);
		return apk.exists();
	}

	/**
	 * Creates the cache directory as a side effect when it is missing, so later writes into it can
	 * succeed. It returns only whether the version file exists.
	 */
	public static boolean checkVersionFileExit(Context context) {
		File dir = new File(QianfanAppUtil.getApkFilePath(context));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String versionName = QianfanAppUtil.getApkFilePath(context) + VERSION_FILE_NAME;
		File versionFile = new File(versionName);
		return versionFile.exists();
	}

	/**
	 * Returns the first line of the version file, or null when the file is absent or cannot be
	 * read. An empty file also gives null from readLine. The finally block closes the reader on
	 * both the return path and the error paths.
	 */
	public static String getVersionNameFromFile(Context context) {
		String rootDir = QianfanAppUtil.getApkFilePath(context);
		String versionFileName = rootDir + VERSION_FILE_NAME;
		File file = new File(versionFileName);
		if (!file.exists()) {
			return null;
		}
		BufferedReader reader = null;
		try {
			FileReader readerF = new FileReader(file);
			reader = new BufferedReader(readerF);

			return reader.readLine();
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

		return null;
	}

	/**
	 * Cached pair of [updateUrl, numeric version], shared by every caller in the process. Once it
	 * is non-null it is returned as is and never refreshed here.
	 */
	public static String[] urlAndversion = null;
	public static final String DOWNLOAD_ERROR_NO_AVAILABLE_SIZE = "DownloadErrorNoAvailableSize";

	/**
	 * @param context
	 *            context
	 * @return String[]
	 */
	public static String[] getDownloadAPKUrl(Context context) {
		if (urlAndversion != null)
			return urlAndversion;

		QianfanVersion appVersion = null;
		QianfanVersionProtocol proto = new QianfanVersionProtocol(context);
		appVersion = proto.request();
		if (appVersion != null) {
			String updateUrl = appVersion.getUpdateurl();
			String latestVer = appVersion.getLatestver();

			try {
				String zeros = "000";
				latestVer = (latestVer.replace(".", "") + zeros).substring(
						0, 4);
				urlAndversion = new String[2];
				urlAndversion[0] = updateUrl;
				urlAndversion[1] = StringUtil.string2Int(latestVer)
						+ "";
			} catch (Exception e) {
				LogManager.d(TAG, "error occured when get versionCode from versionName");
			}
			return urlAndversion;
		}

		return null;
	}

	/**
	 * Replaces the version file rather than appending to it: any old file is deleted and a fresh
	 * one holds the version with no newline, which getVersionNameFromFile reads back as its first
	 * line. A null or empty version is ignored, leaving any existing file untouched. If the
	 * directory does not exist yet, createNewFile throws an IOException that is only printed.
	 */
	public static void writeVersionToFile(Context context, String versionName) {
		if (TextUtils.isEmpty(versionName))
			return;

		File file = new File(getApkFilePath(context), VERSION_FILE_NAME);
		if (file.exists()) {
			file.delete();
		}

		BufferedWriter writer = null;
		try {
			file.createNewFile();
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(versionName);
			writer.flush();
			LogManager.d(TAG, "versionName = " + versionName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
