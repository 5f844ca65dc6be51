/*
 * Detects a translucent or floating Activity running on Android 8.0 or 8.1 in an app whose target
 * SDK is not 26. When that holds, it uses reflection to reset the Activity's requested screen
 * orientation to unspecified. Both the window style check and the orientation change read hidden
 * platform members by reflection and only print errors when they fail.
 */
package com.sohu.framework.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class QAdapterUtils {
	private static final String TAG = "QAdapterUtils";

	/**
	 * Changes the Activity's own ActivityInfo object in place through its private mActivityInfo
	 * field.
	 */
	private static void fixOrientation(Activity activity) {
		try {
			Field fmActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
			fmActivityInfo.setAccessible(true);
			ActivityInfo ai = (ActivityInfo) fmActivityInfo.get(activity);
			ai.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only resets the orientation when isTranTheme4AndroidO returns true.
	 */
	public static void hookOrientation(Activity activity) {
		try {
			if (isTranTheme4AndroidO(activity)) {
				fixOrientation(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isAndroidO4NonTheme(Activity activity) {
		int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
		int sdkVersion = Build.VERSION.SDK_INT;
		// Example: target 28 on an SDK 27 device gives true; target 26 gives false on any device.
		boolean isTran4AndroidO = targetSdkVersion != Build.VERSION_CODES.O
				&& (sdkVersion == Build.VERSION_CODES.O || sdkVersion == Build.VERSION_CODES.O_MR1);
		Log.d(TAG, "isTran4AndroidO:" + isTran4AndroidO + ",targetSdkVersion: " + targetSdkVersion + ", sdkVersion:"
				+ sdkVersion);
		return isTran4AndroidO;
	}

	public static boolean isTranTheme4AndroidO(Activity activity) {
		int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
		int sdkVersion = Build.VERSION.SDK_INT;
		boolean isTran4AndroidO = targetSdkVersion != Build.VERSION_CODES.O
				&& (sdkVersion == Build.VERSION_CODES.O || sdkVersion == Build.VERSION_CODES.O_MR1)
				&& isTranslucentOrFloating(activity);
		Log.d(TAG, "isTran4AndroidO:" + isTran4AndroidO + ",targetSdkVersion: " + targetSdkVersion + ", sdkVersion:"
				+ sdkVersion + ",isTran4AndroidO: " + isTran4AndroidO);
		return isTran4AndroidO;
	}

	/**
	 * Reads the hidden Window attribute set from the Activity's theme and runs the platform's
	 * private check on it; if any reflection step fails it returns true.
	 */
	public static boolean isTranslucentOrFloating(Activity activity) {
		try {
			Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
			Field mFiled = styleableClass.getDeclaredField("Window");
			mFiled.setAccessible(true);
			int[] windowStyleable = (int[]) mFiled.get(null);
			final TypedArray ta = activity.obtainStyledAttributes(windowStyleable);
			try {
				Method method = ActivityInfo.class.getDeclaredMethod("isTranslucentOrFloating", TypedArray.class);
				method.setAccessible(true);
				boolean isTranslucentOrFloating = (Boolean) method.invoke(null, ta);
				return isTranslucentOrFloating;
			} finally {
				// The TypedArray is recycled even when the reflective call throws.
				ta.recycle();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return true;
	}

	public static boolean overAndroidQ() {
        String ver = Build.VERSION.RELEASE;
        // True for any SDK above 28, or when the release string is "Q" or "10".
        return  "Q".equalsIgnoreCase(ver) || "10".equalsIgnoreCase(ver) || Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
}
