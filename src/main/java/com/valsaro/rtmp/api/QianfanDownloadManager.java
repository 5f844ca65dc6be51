/*
 * Runs a check-then-download sequence for the installer on an important background task and
 * reports each step to every registered QianfanCheckAndDownloadListener. The worker first reports
 * whether the app is installed, then whether a cached APK with an up-to-date recorded version
 * exists, then whether a download is already running. It stops at the first of these that makes a
 * new download unnecessary. If a download is running, it only attaches its forwarding observer;
 * otherwise it looks up the URL and version and starts one. The singleton and the static listener
 * list are shared, so listeners stay registered across calls.
 */
package com.valsaro.rtmp.api;

import android.text.TextUtils;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;
import com.valsaro.player.util.TaskExecutor;

import java.util.concurrent.CopyOnWriteArrayList;

public class QianfanDownloadManager {

	/**
	 * 千帆APK下载监听接口
	 *
	 */
	public interface QianfanCheckAndDownloadListener {

		/**
		 * APP 是否存在
		 *
		 * @param isExist
		 *            是否APP已经存在
		 * @return boolean
		 */
		public boolean onAppIsExist(boolean isExist);

		/**
		 * APK 是否存在
		 *
		 * @param isExist
		 *            是否APK已经存在
		 * @return boolean
		 */
		public boolean onApkIsExist(boolean isExist);

		/**
		 * 是否正在下载
		 *
		 * @param isDownloading
		 *            是否正在下载
		 */
		public void onApkIsDownloading(boolean isDownloading);

		/**
		 * 开始下载
		 */
		public void onApkDownloadStart();

		/**
		 * 下载进度
		 */
		public boolean onApkProgressed(int downLoaded, int total);

		/**
		 * 下载失败
		 *
		 * @param msg
		 *            failed message
		 */
		public void onApkDownloadFailed(String msg);

		/**
		 * 下载完毕
		 */
		public void onApkDownloadCompleted(String versionName);

	}

	

	/**
	 * Forwards downloader callbacks to every registered listener. The completion handler writes
	 * the version file before notifying, so a listener that re-checks sees the new version.
	 */
	private QianfanShowApkDownloadUtil.QianfanShowApkDownloadListener qianfanShowApkDownloadListener = new QianfanShowApkDownloadUtil.QianfanShowApkDownloadListener() {

		@Override
		public boolean onProgressed(final int downLoaded, final int total) {
			LogManager.d(TAG, "isDownloading, --onProgressed: current: " + downLoaded + ", total: " + total);
			// The listeners' return values are ignored; the bridge always answers true.
			for (QianfanCheckAndDownloadListener listener : listeners) {
				listener.onApkProgressed(downLoaded, total);
			}
			return true;
		}

		@Override
		public boolean onDownloadStart(boolean isForce) {
			LogManager.d(TAG, "isDownloading, --onDownloadStart");
			for (QianfanCheckAndDownloadListener listener : listeners) {
				listener.onApkDownloadStart();
			}
			// Returns the negation of isForce. checkAndDownloadApk passes false, so downloads
			// started by this class get true.
			if (!isForce) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void onDownloadFailed(final String msg) {
			LogManager.d(TAG, "isDownloading, --onDownloadFailed --msg = " + msg);
			for (QianfanCheckAndDownloadListener listener : listeners) {
				listener.onApkDownloadFailed(msg);
			}
		}

		@Override
		public void onDownloadCompleted(final String versionName) {
			LogManager.d(TAG, "isDownloading, --onDownloadCompleted --versionName = " + versionName);
			QianfanAppUtil.writeVersionToFile(AppContext.getContext(),
					versionName);
			for (QianfanCheckAndDownloadListener listener : listeners) {
				listener.onApkDownloadCompleted(versionName);
			}
		}
	};

	private final static String TAG = QianfanDownloadManager.class
			.getSimpleName();
	private static QianfanDownloadManager mInstance;
	/**
	 * CopyOnWriteArrayList lets callbacks iterate while another thread adds a listener. No method
	 * here removes one, so every added listener keeps receiving events.
	 */
	private static CopyOnWriteArrayList<QianfanCheckAndDownloadListener> listeners = new CopyOnWriteArrayList<QianfanCheckAndDownloadListener>();

	private QianfanDownloadManager() {
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public synchronized static QianfanDownloadManager getInstance() {
		if (mInstance == null) {
			mInstance = new QianfanDownloadManager();
		}
		return mInstance;
	}

	/**
	 * 添加下载状态监听
	 *
	 * @param _listener
	 */
	public void addQianfanCheckAndDownloadListener(
			QianfanCheckAndDownloadListener _listener) {
		// The lock makes the contains-then-add pair atomic, so the same listener is never added
		// twice.
		synchronized (listeners) {
			if (!listeners.contains(_listener)) {
				listeners.add(_listener);
			}
		}
	}

	/**
	 * 判断是否已经安装了千帆APP，如果未安装，则执行下载
	 */
	public void checkAndDownloadApk(final boolean isForce) {

		// All checks and listener callbacks run on the executor's worker, under the task name
		// "downloadQianfanApk", rather than on the caller's thread.
		TaskExecutor.getInstance().executeImportantTask(new Runnable() {

			@Override
			public void run() {
				// 判断是否已经安装了千帆APP
				boolean isQianfanShowExist = QianfanAppUtil
						.isQianfanShowExist(AppContext.getContext());
				LogManager.d(TAG, "qianfan_show is already installed ? = "
						+ isQianfanShowExist);
				for (QianfanCheckAndDownloadListener listener : listeners) {
					// Listeners hear the installed state before any early return, including when
					// the app is present.
					listener.onAppIsExist(isQianfanShowExist);
				}

				// 已安装APP
				if (isQianfanShowExist) {
					return;
				}

				// 没有安装需要重新下载
				// 先判断apk是否存在，若存在判断版本是否需要更新
				// check apk存在
				boolean isApkExit = QianfanAppUtil
						.checkApkFileExit(
								QianfanAppUtil.getApkFilePath(AppContext
										.getContext()),
								QianfanAppUtil.QIANFAN_APK_FILE_NAME);
				if (isApkExit) {
					LogManager.d(TAG, "qianfan_show apk exist");

					// check version file存在
					if (QianfanAppUtil.checkVersionFileExit(AppContext
							.getContext())) {
						LogManager.d(TAG, "Version file is exit");

						// 获得远程apk版本
						String url[] = QianfanAppUtil
								.getDownloadAPKUrl(AppContext.getContext());
						// A failed version lookup leaves the cached APK treated as out of date,
						// and the method falls through to a download.
						if (url == null || url.length < 2) {
							LogManager.d(TAG, "Version is old, new download");
						} else {
							String versionCode = url[1];
							String versionName = QianfanAppUtil
									.getVersionNameFromFile(AppContext
											.getContext());
							if (!TextUtils.isEmpty(versionName)) {
								int convertVersionCode = StringUtil
										.string2Int(versionCode);
								int convertVersionName = StringUtil
										.string2Int(versionName);
								// 比较本地apk和远程apk的版本，若不小于远程，则已经存在， 否则重新下载
								if (convertVersionCode <= convertVersionName) {
									LogManager.d(TAG,
											"Version is new, not download");
									for (QianfanCheckAndDownloadListener listener : listeners) {
										listener.onApkIsExist(true);
									}
									return;
								}
							}
						}

					} else {
						LogManager.d(TAG, "Version file not exit");
					}

				} else {
					LogManager.d(TAG, "qianfan_show apk not exist");
				}

				// Reached when the cached APK is missing or unversioned, or when its recorded
				// version is below the remote one or could not be compared. Listeners therefore
				// hear onApkIsExist(false) before the download state.
				for (QianfanCheckAndDownloadListener listener : listeners) {
					listener.onApkIsExist(false);
				}
			
				// 判断是否正在下载
				boolean isDownloading = QianfanShowApkDownloadUtil.getInstance()
						.isDownloading();
				LogManager.d(TAG, "qianfan_show is now downloading \uff1f = "
						+ isDownloading);
				
				for (QianfanCheckAndDownloadListener listener : listeners) {
					listener.onApkIsDownloading(isDownloading);
				}

				// 只用添加监听
				if (isDownloading) {
					QianfanShowApkDownloadUtil.getInstance()
							.addDownloadObserver(qianfanShowApkDownloadListener);
					return;
				}

				// 执行下载
				// 获取版本url和版本号
				String url[] = QianfanAppUtil.getDownloadAPKUrl(AppContext
						.getContext());
				if (url == null || url.length < 2) {
					LogManager.d(TAG,
							"updateInfo = null, DownloadFailed --msg");

					for (QianfanCheckAndDownloadListener listener : listeners) {
						listener.onApkDownloadFailed("updateInfo = null, DownloadFailed --msg");
					}
					
					return;
				}

				String updateerApkUrl = url[0];
				String versionCode = url[1];
				// Passes false for isForce, so the bridge's onDownloadStart answers true.
				QianfanShowApkDownloadUtil.getInstance().downloadApk(
						qianfanShowApkDownloadListener, updateerApkUrl,
						versionCode, false);
				
			}
		}, "downloadQianfanApk");
	}
}
