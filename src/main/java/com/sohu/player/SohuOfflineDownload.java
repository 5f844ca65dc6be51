/*
 * Singleton front for a native download server. The constructor enables it only if the player is
 * supported and the P2P load flag is set, and each public method returns -1 or does nothing
 * otherwise. A link error or exception in init clears the static flag, which disables every later
 * call in the process.
 */
package com.sohu.player;

/** select download server port.
 *  1. if support sohuplayer, 2. load p2p so,  3. support p2p download
 */
public class SohuOfflineDownload {
	private static final String TAG = "SohuOfflineDownload";

	private static boolean supportP2PDownload = false;

	private boolean is_init = false;

	private static SohuOfflineDownload mInstance = null;

	private SohuOfflineDownload() {
		SohuMediaPlayer.loadSo();
		supportP2PDownload = SohuMediaPlayer.isSupportSohuPlayer() && SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo;
	}

	public static SohuOfflineDownload getInstance() {

		return SingletonContainer.instance;
	}

	public static class SingletonContainer {
		private static SohuOfflineDownload instance = new SohuOfflineDownload();

		private SingletonContainer() {
		}
	}

	public short getDownloadServerPort() {
		if (supportP2PDownload) {
			return getServerPort();
		}

		// -1 as a short signals no P2P support.
		return -1;
	}

	public long init(String aCacheDir, String aServerIp, String aUserId,
			String aReserve, int iTaskMax, int iCacheCount,
			int iCleanCacheThresHold) {
		if (!supportP2PDownload) {
			return -1;
		}

		// Once initialized, init returns 0 without calling the native code again.
		long nRet = 0;
		if (!is_init) {
			try {
				nRet = initServer(aCacheDir, aServerIp, aUserId, aReserve,
						iTaskMax, iCacheCount, iCleanCacheThresHold);
				DLog.v(TAG, "P2PDownload:init ret = " + nRet);
				// A nonzero result leaves is_init false, so the next init retries.
				if (nRet == 0) {
					is_init = true;
				}

			} catch (UnsatisfiedLinkError e) {
				DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
				DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());

				supportP2PDownload = false;
				nRet = -1;

			} catch (Exception e) {
				DLog.i(TAG, "Exception:" + e.toString());

				supportP2PDownload = false;
				nRet = -1;
			}
		}
		return nRet;
	}

    public void p2pSetNetworkType(int netType, int allowConnByOthers, String num) {
		if(!supportP2PDownload)
			return;

		DLog.i(TAG, "p2pSetNetworkType:allowConnect = " + allowConnByOthers);

		// Arguments are passed in order, so allowConnByOthers arrives as iIsOldMain and num as
		// aNetName.
		onSetNetworkType(netType, allowConnByOthers, num);
    }

	private static native short getServerPort();

	private static native long initServer(String aCacheDir, String aServerIp,
			String aUserId, String aReserve, int iTaskMax, int iCacheCount,
			int iCleanCacheThresHold);

	private static native void onSetNetworkType(int iNetType, int iIsOldMain, String aNetName);

	private static native void uninitServer();


	/**
	 * Integer network-type codes that callers can pass as netType.
	 */
	public static class SHNetType {
		public static final int SHNET_NONE = 0;
		public static final int SHNET_WIRELINE = 1;
		public static final int SHNET_WIFI = 2;
		public static final int SHNET_3G = 3;
		public static final int SHNET_2G = 4;
	}

	public static class SohuPlatformType {
		public static final int PLATFORM_ANDROID_PAD = 5;
		public static final int PLATFORM_ANDROID_PHONE = 4;
		public static final int PLATFORM_ANDROID_TV = 6;
	}

	/**
	 * Forwards to native uninitServer only while P2P download is supported.
	 */
	public void uninit()
	{
		if(!supportP2PDownload)
			return;

		uninitServer();
	}

}
