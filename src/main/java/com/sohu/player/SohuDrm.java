/*
 * Holder-class singleton whose constructor loads the player libraries and records whether they are
 * supported. init calls native DRMInit only when supported.
 */
package com.sohu.player;

public class SohuDrm {
	private static final String TAG = "SohuDrm";
	private static boolean supportSohuDrm = false;

	private SohuDrm() {
		DLog.v(TAG, "call SohuDrm SingletonContainer");
		SohuMediaPlayer.loadSo();
		supportSohuDrm = SohuMediaPlayer.isSupportSohuPlayer();
	}

	public static SohuDrm getInstance() {
		DLog.v(TAG, "call SohuDrm getInstance");
		return SingletonContainer.instance;
	}

	public static class SingletonContainer {
		private static SohuDrm instance = new SohuDrm();

		private SingletonContainer() {
		}
	}

	public long init(String aucPrefix, String aucCacheSpace) {
		DLog.v(TAG, "call SohuDrm init1" + "supportSohuDrm=" + supportSohuDrm);
		if (!supportSohuDrm) {
			return -1;
		}
		// Any nonzero native result, like missing support, is reported as -1.
		if (DRMInit(aucPrefix, aucCacheSpace) == 0) {
			return 0;
		} else {
			return -1;
		}
	}

	private native static long DRMInit(String aucPrefix, String aucCacheSpace);
}
