/*
 * Downloads one APK over HTTP and reports the result to the caller's listener and to any
 * registered observers. downloadApk runs the whole transfer on the calling thread while holding
 * the instance lock. doDownloadApk checks free space and network type, streams the body into a
 * temp file, then renames it to qianfan_show.apk in the APK directory. A failed attempt calls
 * doDownloadApk again with one less retry. The observer list is shared between calls and is
 * cleared when an attempt that reached the request ends with no exception retry pending.
 */
package com.valsaro.rtmp.api;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.net.AdvancedHttpClient;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.NetworkUtil;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public class QianfanShowApkDownloadUtil {
	private static final String TAG = "QianfanShowApkDownloadUtil";
	/**
	 * Listener from the latest downloadApk call; addDownloadObserver will not also add it as an
	 * observer, so it is not notified twice.
	 */
	private QianfanShowApkDownloadListener listener;
	private Context mContext;
	/**
	 * Set only inside the locked block of downloadApk and reset in its finally; callers see it
	 * through onDownloadStart.
	 */
	private boolean downlading = false;
	private static QianfanShowApkDownloadUtil mInstance = null;
	/**
	 * Copy-on-write, so the notify loops can iterate while other threads add observers; additions
	 * still lock the list to keep contains-then-add atomic.
	 */
	private List<QianfanShowApkDownloadListener> downloadObservers = new CopyOnWriteArrayList<QianfanShowApkDownloadListener>();
	/**
	 * Starting retry budget: each failed attempt recurses with one less until 0, so at most six
	 * attempts are made.
	 */
	private static final int RETRYCOUNT = 5;
	private static final int CACHE_SIZE = 2048;
	public interface QianfanShowApkDownloadListener {
		boolean onDownloadStart(boolean isDownloading);

		boolean onProgressed(int donwloadedSize, int totalSize);

		void onDownloadCompleted(String filePath);

		void onDownloadFailed(String reason);
	}

	public boolean isDownloading() {
		return downlading;
	}

	/**
	 * Lazily creates the single instance under the class lock.
	 */
	public static synchronized QianfanShowApkDownloadUtil getInstance() {
		if (mInstance == null) {
			mInstance = new QianfanShowApkDownloadUtil();
		}
		return mInstance;
	}

	private QianfanShowApkDownloadUtil() {
		mContext = AppContext.getContext();
	}

	public void addDownloadObserver(QianfanShowApkDownloadListener observer) {
		synchronized (this.downloadObservers) {
			if (!downloadObservers.contains(observer) && observer != listener) {
				downloadObservers.add(observer);
			}
		}
	}

	public void downloadApk(final QianfanShowApkDownloadListener listener,
			final String url, final String completedPath,
			final boolean onlyWifi) {
		// The listener is told whether a download is running and returns false to back out; this
		// check takes no lock, so callers that pass it run one after another on the lock below.
		if (!listener.onDownloadStart(downlading)) {
			LogManager.d(TAG, "call downloadAPk,but now willing to wait");
			return;
		}
		LogManager.d(TAG, "ready to download");
		// The finally block resets the flag even if an exception leaves doDownloadApk.
		synchronized (this) {
			downlading = true;
			this.listener = listener;
			try {
				doDownloadApk(listener, url, completedPath, onlyWifi, RETRYCOUNT);
			} finally {
				downlading = false;
			}
		}
	}

	/**
	 * Free bytes are available blocks times block size, taken from external storage if mounted,
	 * else the data directory; e.g. 20,000 blocks of 4096 bytes give 81,920,000. Any StatFs error
	 * returns 0.
	 */
	private long getAvailableSize(){
		long availableSize = 0;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			LogManager.e(TAG, "getAvailableSize 有SD卡");
			File sdcardDir = Environment.getExternalStorageDirectory();
			
			try {
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();
				
				availableSize = availCount * blockSize;
			} catch (Exception e) {
				LogManager.e(TAG, "getAvailableSize path= "+sdcardDir.getPath());
				e.printStackTrace();
				return 0;
			}
		}else{
			LogManager.e(TAG, "getAvailableSize 没SD卡");
			File sdcardDir = Environment.getDataDirectory();
			
			try {
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();
				
				availableSize = availCount * blockSize;
			} catch (Exception e) {
				LogManager.e(TAG, "getAvailableSize path2= "+sdcardDir.getPath());
				e.printStackTrace();
				return 0;
			}
		}
		return availableSize;
	}
	
	private void doDownloadApk(final QianfanShowApkDownloadListener listener,
			String url, String completedPath, final boolean onlyWifi,
			final int retry) {
		
		LogManager.d(TAG, "getAvailableSize() = "+getAvailableSize());
		// 50 * 1024 * 1024 = 52,428,800 bytes; a 0 from a failed probe also fails here, with no
		// retry.
		if(getAvailableSize() < 50* 1024* 1024){
			listener.onDownloadFailed("DownloadErrorNoAvailableSize");
			for (QianfanShowApkDownloadListener observer : downloadObservers) {
				observer.onDownloadFailed("DownloadErrorNoAvailableSize");
			}
			return;
		}
		
		int netType = NetworkUtil.getNetworkType(mContext);

		// When onlyWifi is set, any network type other than 1 fails at once, without retry.
		if (onlyWifi && netType != 1) {
			listener.onDownloadFailed("download apk can only in wifi");
			for (QianfanShowApkDownloadListener observer : downloadObservers) {
				observer.onDownloadFailed("download apk can only in wifi");
			}
			return;
		}

		File cacheFile = new File(QianfanAppUtil.getApkFilePath(mContext),
				"qianfan_show.apk");

		// A finished APK left by an earlier run is deleted before downloading again.
		if (cacheFile.exists()) {
			cacheFile.delete();
		}
		AdvancedHttpClient client = AdvancedHttpClient
				.createDefaultClient(mContext);

		// A missing client counts as a failed attempt and uses up one retry.
		if (null == client) {
			LogManager.e(TAG, "null == client");
			if (retry < 1) {
				listener.onDownloadFailed("null == client");
				for (QianfanShowApkDownloadListener observer : downloadObservers) {
					observer.onDownloadFailed("null == client");
				}
			} else {
				doDownloadApk(listener, url, completedPath, onlyWifi, retry - 1);
			}
			return;
		}

		HttpGet httpGet = new HttpGet(url.trim());
		
		httpGet.addHeader("Connection", "Keep-Alive");
		httpGet.addHeader("Accept-Encoding", "identity");//防止服务器做gzip压缩，导致长度错误
		
		HttpEntity httpEntity = null;
		int buffer_size = CACHE_SIZE;
		InputStream is = null;
		FileOutputStream fos = null;
		// 出错后剩余的重试次数，在清理完成后再重试
		int retryLeft = 0;
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			// A missing status line gives -1, which is then handled like any non-OK response.
			int responseCode = statusLine == null ? -1 : statusLine
					.getStatusCode();
			LogManager.d(TAG, "download code : " + responseCode);
			httpEntity = response.getEntity();

			// The nested retry runs before this return, so this call's finally, which may clear
			// observers, runs only after that attempt ends.
			if (responseCode != HttpStatus.SC_OK || httpEntity == null) {
				if (retry < 1) {
					listener.onDownloadFailed("responseCode != HttpStatus.SC_OK || httpEntity == null");
					for (QianfanShowApkDownloadListener observer : downloadObservers) {
						observer.onDownloadFailed("responseCode != HttpStatus.SC_OK || httpEntity == null");
					}
				} else {
					doDownloadApk(listener, url, completedPath, onlyWifi,
							retry - 1);
				}
				return;
			}

			// 获取所需的资源长度
			int totalLength = (int) httpEntity.getContentLength();
			 
			is = httpEntity.getContent();
			 
			// The body goes to the temp file first; the APK name appears only after the whole
			// stream is copied.
			File tmpFile = createTempFile();
			fos = new FileOutputStream(tmpFile, false); 
			// Bytes so far are reported with totalLength, which is negative if the server sends no
			// length; reads of 2048 then 1000 bytes report 2048, then 3048.
			int downloaded = 0;
			byte buffer[] = new byte[buffer_size];
			int len;
			while ((len = is.read(buffer, 0, buffer_size)) != -1)
			{
				// 如果设置了只能在wifi下下载，而用户中途切换了网络，则中止下载
				if(onlyWifi && 1!=NetworkUtil.getNetworkType(AppContext.getContext())){
					listener.onDownloadFailed("download apk can only in wifi");
					for (QianfanShowApkDownloadListener observer : downloadObservers) {
						observer.onDownloadFailed("download apk can only in wifi");
					}
					return;
				}
				fos.write(buffer, 0, len);
				downloaded += len;
				
				// Only the caller's listener can cancel: a false return deletes the temp file and
				// tells observers it failed, but the listener gets no failure callback.
				if (!listener.onProgressed(downloaded, totalLength)) {
					LogManager.d(TAG, "abord by onProgressed");
					tmpFile.delete();
					for (QianfanShowApkDownloadListener observer : downloadObservers) {
						observer.onDownloadFailed("abord by onProgressed");
					}
					return;
				}
				for (QianfanShowApkDownloadListener observer : downloadObservers) {
					observer.onProgressed(downloaded, totalLength);
				}
			}
			
			// Callbacks receive completedPath unchanged, while the file on disk is the fixed APK
			// name in the APK directory.
			if (renameTempFile()) {
				listener.onDownloadCompleted(completedPath);
				for (QianfanShowApkDownloadListener observer : downloadObservers) {
					observer.onDownloadCompleted(completedPath);
				}
			} else {
				listener.onDownloadFailed("rename failed");
				for (QianfanShowApkDownloadListener observer : downloadObservers) {
					observer.onDownloadFailed("rename failed");
				}
			}
		} catch (final Exception e) {
			LogManager.e(TAG, e.getMessage());
			if (retry < 1) {
				listener.onDownloadFailed(e.getMessage());
				for (QianfanShowApkDownloadListener observer : downloadObservers) {
					observer.onDownloadFailed(e.getMessage());
				}
			} else {
				// Only the count is kept here, so the retry starts after the finally block has
				// released the stream and file.
				retryLeft = retry;
			}
		} finally {
			synchronized (this.downloadObservers) {
				// While an exception retry is pending the observers are kept, so the next attempt
				// still notifies them.
				if (retryLeft == 0) {
					downloadObservers.clear();
				}
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					LogManager.e(TAG, e.getMessage());
				}
			}
			final InputStream inputToClose = is;
			// The response stream is closed on a task submitted to TaskExecutor instead of on this
			// thread.
			TaskExecutor.getInstance().executeUnimportantTask(new Runnable() {
				@Override
				public void run() {
					try {
						if (null != inputToClose)
							inputToClose.close();
					} catch (IOException e) {
						LogManager.e(TAG, e.getMessage());
					}
				}
			});
			if (client != null) {
				client.getConnectionManager().closeExpiredConnections();
			}
		}
		// retryLeft is nonzero only after a caught exception with budget left; e.g. retry 5
		// becomes a call with 4.
		if (retryLeft > 0) {
			LogManager.e(TAG, "ready to retry download url: " + url + (retryLeft - 1) + " times left");
			doDownloadApk(listener, url, completedPath, onlyWifi, retryLeft - 1);
		}
	}

	/**
	 * Creates the APK directory if needed and deletes any stale temp file, so every attempt writes
	 * from an empty file.
	 */
	private File createTempFile() {
		File dirFile = new File(QianfanAppUtil.getApkFilePath(mContext));
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File tmpFile = new File(dirFile, "qianfan_show_temp");
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		return tmpFile;
	}

	/**
	 * Returns false if the move fails, which is reported as "rename failed".
	 */
	private boolean renameTempFile() {
		File tmpFile = new File(QianfanAppUtil.getApkFilePath(mContext),
				"qianfan_show_temp");
		File apkFile = new File(QianfanAppUtil.getApkFilePath(mContext),
				"qianfan_show.apk");
		return tmpFile.renameTo(apkFile);
	}
}
