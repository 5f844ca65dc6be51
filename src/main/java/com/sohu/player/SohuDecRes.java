/*
 * Loads the decode native library once and exposes its version query and file-decode call. The
 * name is SDKUpdateLib's prefix and suffix around "DecRes".
 */
package com.sohu.player;

import android.os.Build;

import java.io.File;

public class SohuDecRes {
	static boolean loadSuccess = false;

	// 加载解密so
	public static void loadLib() {
		if (!loadSuccess) {
			String abi = Build.CPU_ABI;
			DLog.e("abi === " + abi);
			// Any ABI string containing "64" is treated as 64-bit.
			if (abi.contains("64")) {
				DecSohuBinaryFile.enableArm64(true);
			} else {
				DecSohuBinaryFile.enableArm32(true);
			}

			try {
				String libName = SDKUpdateLib.getDecPrefix() + "DecRes"
						+ SDKUpdateLib.getDecSuffix();
				// Example: with path "/data/x" and empty prefix and suffix, this loads
				// "/data/x/DecRes.so".
				if (SDKUpdateLib.getDecSOPath() != null
						&& SDKUpdateLib.getDecSOPath().length() > 0)
					System.load(SDKUpdateLib.getDecSOPath() + File.separator
							+ libName + ".so");
				else
					System.loadLibrary(libName);
				loadSuccess = true;
			} catch (UnsatisfiedLinkError | Exception e) {
				loadSuccess = false;
			}
		}
	}


	public static boolean resDecode(String srcFile, String outPath) {
		loadLib();
		if (loadSuccess) {
			int nRet = Decode(srcFile, outPath);
			// Native 0 means success; any other code becomes false.
			if (nRet == 0) {
				return true;
			}
		}
		return false;
	}

	public static String version() {
		if (loadSuccess) {
			return getVersion();
		}
		// Returns null while the library is not loaded.
		return null;
	}
	
	private static native String getVersion();
	
	private static native int Decode(String srcFile, String outPath);
}
