/*
 * Static helpers that forward to the native player engine for version, CPU info, log level,
 * preloading, DRM and offline URLs, and that hold process-wide cache settings. setCacheConfig and
 * setCacheSize store the cache directory and byte limit in static fields. The cache-removal calls
 * and genCachePathPrefix read those fields later, so the settings must be made first.
 * deleteCacheIfNeed and clearAllCache share sLastCheckTime, which limits conditional removal
 * passes to one per five minutes.
 */
package com.valsaro.media;

import com.sohu.sofa.sofaplayer_java.CPUInfo;
import com.sohu.sofa.sofaplayer_java.SofaDataSource;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayer;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;

/**
 * 播放器提供的工具方法，如获取版本号、设置缓存等。
 * 
 */
public class SofaMediaPlayerTools {

	/**
	 * 获得当前so版本号
	 * @return so版本号字符串
	 */
	public static String getVersion() {
		return SofaMediaPlayer.getVersion();
	}

	/**
	 * 获取当前CPU信息
	 * @return CPU信息字符串
	 */
	public static String getCpuInfo() {
		return CPUInfo.getInstance().getInfomation();
	}

	/**
	 * 设置播放器SO Debug开关
	 * 
	 * @param isOn
	 *            是否开启播放器SO Debug
	 */
	public static void setDebugMode(boolean isOn) {
        LogManager.d(TAG, "dev-------setDebugMode() call with: enable = " + isOn);
		// Enabling maps to log level 1 and disabling maps to 8. getDebugMode treats any level
		// other than 8 as on.
		int iLogLevel = 1;
		if (!isOn) {
			iLogLevel = 8;
		}
		SofaMediaPlayer.setLogLevel(iLogLevel);
	}



	/**
	 * 获取播放器SO Debug开关是否打开
	 * @return 播放器SO Debug开关是否打开
	 */
	public static boolean getDebugMode() {
		return SofaMediaPlayer.getLogLevel() != 8;
	}

	/**
	 * 设置SO层自维护的缓存的存储路径
	 *
	 * @param path
	 *            缓存路径
	 */
	public static void setCacheConfig(String path) {
        LogManager.d(TAG, "dev-------setCacheConfig() call with: cachePath = " + path);
		// Only stores the path; nothing is created or checked here.
		sCacheDir = path;
	}

	/**
	 * 运营商类型
	 */
	public static class OperatorType {
		public static final int UNKNOWN = 0;
		public static final int CHINA_UNICOM = 1/* 中国联通 */;
	}

	/**
	 * 设置本地缓存的上限大小
	 *
	 * @param cacheSizeMB
	 *            设置的cache大小(MB)
	 */
	public static void setCacheSize(int cacheSizeMB) {
		// Converts megabytes to bytes, so 100 becomes 104,857,600. A zero or negative value makes
		// getCacheSize fall back to the default.
		sCacheSize = cacheSizeMB * 1024 * 1024L;
	}

	/**
	 * 开启预加载
	 */
	public static void startPreloadTask() {
		SofaMediaPlayer.startPreloadTask();
	}

	/**
	 * 停止预加载
	 */
	public static void stopPreloadTask() {
		SofaMediaPlayer.stopPreloadTask();
	}

	/**
	 * 删除所有缓存文件
	 */
	public static void clearAllCache() {
		// Resetting the timestamp means a deleteCacheIfNeed call within five minutes after this
		// one is skipped.
		SofaMediaPlayerTools.sLastCheckTime = System.currentTimeMillis();
		SofaMediaPlayer.checkAndRemoveCache(sCacheDir, 6400000, 0);
	}

	/**
	 * 根据一定规则，删除缓存文件 <br/>
	 * 每5分钟最多执行一次，多了会被忽略
	 *
	 */
	public static void deleteCacheIfNeed() {
		long now = System.currentTimeMillis();
		// Math.abs also lets a pass run when the clock has moved back by at least the interval.
		// Because sLastCheckTime starts at 0, the first call always runs.
		if (Math.abs(now - SofaMediaPlayerTools.sLastCheckTime) >= CHECK_INTERVAL) {
			SofaMediaPlayerTools.sLastCheckTime = now;
            SofaMediaPlayer.checkAndRemoveCache(sCacheDir, 6400000, 1);
        }
	}

	/**
	 * 获取离线资源播放地址
	 * @param sohuCacheId 资源路径
	 * @param drmType 运营商类型，默认是 0
	 * @param drmToken 运营商参数
	 * @return 离线视频url
	 */
	public static String getOfflineVideoUrl(String sohuCacheId, int drmType, String drmToken) {
		SofaDataSource source = new SofaDataSource();
		source.setPath(sohuCacheId).setHlsMnoFreeDataOpType(drmType).setHlsMnoFreeDataParams(drmToken);
		return SofaMediaPlayer.getOfflineDrmUrl(source);
	}

	/**
	 * 获取离线资源播放地址，使用默认运营商类型和空参数
	 * @param sohuCacheId 资源路径
	 * @return 离线视频url
	 */
	public static String getOfflineVideoUrl(String sohuCacheId) {
		// A drmType of 0 equals OperatorType.UNKNOWN.
		return getOfflineVideoUrl(sohuCacheId, 0, "");
	}

	/**
	 * 是否支持h265编码
	 * @param opType 运营商类型
	 * @return 是否支持h265编码
	 */
	public static boolean isSupportH265(int opType) {
		return SofaMediaPlayer.isSupportH265(opType);
	}

	public static boolean initDrm(String url, int opType){
		return SofaMediaPlayer.drmInitialize(url,opType);
	}


	/**
	 * cache监听器
	 */
	public interface SohuCacheListener {
		/**
		 * cache回调
		 * @param errCode 错误码
		 * @param sohuCacheID 缓存id
		 */
		void onSohuCache(int errCode, String sohuCacheID);

	}

	/**
	 * get cache size
	 * @return cache size
	 */
	public static long getCacheSize() {
		// Returns the configured byte limit, or 8,388,608 bytes when none has been set.
		if (sCacheSize > 0) {
			return sCacheSize;
		} else {
			return DEFAULT_CACHE_SIZE;
		}
	}

	/**
	 * interface for record listeners
	 */
	public interface SohuMediaRecordListener {
		/**
		 * 转码返回
		 * @param errCode errCode
		 */
		void onEncodeGifComplete(int errCode);
	}

	/**
	 * Joins the parts with underscores after sCacheDir, with no separator after the directory. For
	 * example, dir "/c/", id "a", encryId "b" and vid "v" give "/c/a_b_v", and a cacheKey "k" adds
	 * "_k". A blank cacheKey is omitted.
	 */
	public static String genCachePathPrefix(String sohuCacheId, String encryId, String vid, String cacheKey) {
		StringBuilder sb = new StringBuilder();
		sb.append(sCacheDir);
		sb.append(sohuCacheId);
		sb.append('_');
		sb.append(encryId);
		sb.append('_');
		sb.append(vid);
		if (StringUtil.isNotBlank(cacheKey)) {
			sb.append('_');
			sb.append(cacheKey);
		}
		return sb.toString();
	}

	private static final String TAG = "SofaMediaPlayerTools";

	/**
	 * Wall-clock milliseconds of the last removal pass, shared by clearAllCache and
	 * deleteCacheIfNeed.
	 */
	private static long sLastCheckTime;

	private static final long DEFAULT_CACHE_SIZE = 8 * 1024 * 1024;

	private static final long MAX_CACHE_SIZE = 6400000;

	/**
	 * Five minutes, that is, 300,000 ms.
	 */
	private static final long CHECK_INTERVAL = 5 * 60 * 1000;

	/**
	 * Set only by setCacheConfig.
	 */
	private static String sCacheDir;

	/**
	 * Stored in bytes; it stays 0 until setCacheSize is called.
	 */
	private static long sCacheSize;


}
