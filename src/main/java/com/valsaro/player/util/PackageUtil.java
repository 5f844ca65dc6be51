/*
 * Finds the current process name by matching this process id in ActivityManager's running process
 * list, falling back to the first line of /proc/<pid>/cmdline. readSingleLineStringFromFile and
 * getFile serve that fallback. getFile creates a missing directory or file, so reading a path that
 * did not exist leaves an empty file behind and yields an empty string.
 */
package com.valsaro.player.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class PackageUtil {
	public static String getCurProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager != null && isNotEmpty(activityManager.getRunningAppProcesses())) {
				for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
					if (appProcess.pid == pid) {
						return appProcess.processName;
					}
				}
			}
		} catch (Exception e) {
		}

		// Reached when no running process matches this pid, the list is empty or null, or the
		// lookup throws.
		return getBakProcessName();
	}

	private static String getBakProcessName() {
		String result = readSingleLineStringFromFile("/proc/" + android.os.Process.myPid(), "cmdline");
		if (StringUtil.isNotBlank(result)) {
			// String.trim removes every leading and trailing character up to U+0020, which
			// includes the NUL bytes that end cmdline arguments.
			return result.trim();
		}
		return "";
	}

	/**
	 * Returns "" for blank arguments, a file getFile cannot supply, or a blank first line; only
	 * the first line is read.
	 */
	public static String readSingleLineStringFromFile(String path, String fileName) {
		if (StringUtil.isBlank(path) || StringUtil.isBlank(fileName)) {
			return "";
		}

		String string = "";
		File file = getFile(path, fileName);
		if (file == null || !file.exists() || !file.isFile()) {
			return string;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			if (StringUtil.isNotBlank(line)) {
				string = line;
			}
			reader.close();
		} catch (IOException e) {
			LogManager.e("PackageUtil", "IOException", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogManager.e("PackageUtil", "IOException", e);
				}
			}
		}
		return string;
	}

	private static File getFile(String path, String fileName) {
		File dir = new File(path);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}
		File file = new File(dir, fileName);
		if (file.exists()) {
			return file;
		}

		try {
			if (file.createNewFile()) {
				return file;
			}
		} catch (IOException e) {
			LogManager.e("PackageUtil", "IOException", e);
		}

		return null;
	}

	public static <V> boolean isNotEmpty(List<V> list) {
		return list != null && !list.isEmpty();
	}
}
