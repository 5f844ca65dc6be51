/*
 * Downloads the Sohu Video APK over HTTP into the directory from SohuAppUtil.getAPKFilePath(), as
 * a single shared instance. downloadApk asks the caller's listener whether to start, then holds
 * the instance lock while doDownloadApk streams the body into a temp file and renames it to
 * sohu_video.apk. Failures retry by recursion with a count that falls from RETRYCOUNT. The
 * caller's listener and every registered observer get the same start-free callbacks (progress,
 * completion, failure). When an attempt ends without a pending retry, the observer list is
 * cleared, so observers must be added again for each download.
 */
package com.valsaro.player.sohuvideoapp;

import android.content.Context;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.net.AdvancedHttpClient;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.NetworkUtil;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

/**
 * 搜狐视频apk下载工具（单例），下载到sdcard缓存目录下的packageName/apkFile/apkFileName
 */
public class SohuApkDownloadUtil {

	private static final String TAG = "SohuApkDownloadUtil";
	
	/**
	 * Created lazily by getInstance; the class lock guards creation.
	 */
	private static SohuApkDownloadUtil _instance;
	/** 下载的apk文件名,网络下载的临时apk文件名 */
	private static final String FILE_NAME = "sohu_video.apk";
	/**
	 * Body bytes go into this file first and are renamed to FILE_NAME only after the stream hits
	 * end of data, so a partial file never carries the final name.
	 */
	private static final String FILE_NAME_TEMP = "apk_temp";
	/**
	 * With 5, attempts run at counts 5, 4, 3, 2, 1 and 0, so up to six tries; failure is reported
	 * only once the count is below 1.
	 */
	private static final int RETRYCOUNT = 5;
	/** 文件缓存大小 */
	private static final int CACHE_SIZE = 2048;
	/** 是否正在下载 */
	private boolean downlading = false;
	/**
	 * Taken from AppContext once at construction and used to build the HTTP client.
	 */
	private Context mContext;
	/**
	 * 监听器集合，观察者模式
	 */
	private List<ApkDownloadListener> downloadObservers = new ArrayList<ApkDownloadListener>();

	private SohuApkDownloadUtil() {
		mContext = AppContext.getContext();
	}

	public boolean isDownloading() {
		return downlading;
	}

	public static synchronized  SohuApkDownloadUtil getInstance(){
		if (_instance ==null) {
			_instance = new SohuApkDownloadUtil();
		}
		return _instance;
	}


	/**
	 * 添加下载监听器
	 */
	public void addDownloadObserver(ApkDownloadListener downloadListener) {

		// Duplicates are found with List.contains, so a listener equal to one already present is
		// ignored.
		synchronized (downloadObservers) {
			// 监听器唯一性判断
			if (downloadObservers.contains(downloadListener)) {
				// 存在,不做处理
				return;
			} else {
				downloadObservers.add(downloadListener);
			}
		}
	}

	public void downloadApk(ApkDownloadListener downloadListener, String url,
			String cpath, boolean canInWifiOnly) {
		// The listener sees the current busy flag and can decline; a declined call returns without
		// touching the flag or the lock.
		if (!downloadListener.onDownloadStart(downlading)) {
			LogManager.d("SohuApkDownloadUtil", "call downloadAPk,but now willing to wait");
			return;
		} else {
			LogManager.d("SohuApkDownloadUtil", "ready to download");
		}
		// The instance lock makes downloads run one at a time; a second caller blocks here until
		// the first finishes, then downloads again.
		synchronized (this) {
			downlading = true;
			doDownloadApk(downloadListener, url, cpath, canInWifiOnly, RETRYCOUNT);
			downlading = false;
		}
	}

	/**
	 * 下载实现逻辑，失败时递归重试
	 */
	private void doDownloadApk(ApkDownloadListener downloadListener,
			String url, String cpath, boolean canInWifiOnly, int retryCount) {
		// Passed to every recursive retry below.
		final int sub_int_retry_count = retryCount - 1;
		OutputStream outputStream = null;
		InputStream inputStream_final = null;
		int type = NetworkUtil.getNetworkType(AppContext.getContext());
		// Any network type other than 1 fails at once with the wifi-only message. This returns
		// before the try block, so the observer list is kept.
		if (canInWifiOnly && type != 1) {
			// 网络不可用
			downloadListener.onDownloadFailed("download apk can only in wifi");
			// 遍历通知所有监听器
	
			{
				Iterator<ApkDownloadListener> iterator = downloadObservers
						.iterator();
				while (iterator.hasNext()) {
					// 取出监听器列表中的元素调用
					iterator.next().onDownloadFailed(
							"download apk can only in wifi");
				}
			}
			return;
		}
		// Any earlier APK is removed before the request, so a failed attempt leaves no final file.
		File destinationFile = new File(SohuAppUtil.getAPKFilePath(), SohuApkDownloadUtil.FILE_NAME);
		if (destinationFile.exists()) {
			destinationFile.delete();
		}
		AdvancedHttpClient client = AdvancedHttpClient.createDefaultClient(mContext);
		if (null == client) {
			LogManager.e(TAG,"null == client");
			// A null client retries without any request or stream. It returns before the try
			// block, so observers are not cleared on this path.
			if (retryCount < 1) {
				downloadListener.onDownloadFailed("null == client");
				// 遍历通知所有监听器
				{
					Iterator<ApkDownloadListener> iterator = downloadObservers
							.iterator();
					while (iterator.hasNext()) {
						// 取出监听器列表中的元素调用
						iterator.next().onDownloadFailed("null == client");
					}
				}

			} else {
				doDownloadApk(downloadListener, url, cpath, canInWifiOnly,
						sub_int_retry_count);
			}
			return;
		}
		HttpGet get = new HttpGet(url.trim());
		get.addHeader("Connection", "Keep-Alive");
		// Asks for an unencoded body, so the bytes counted below match the content length.
		get.addHeader("Accept-Encoding", "identity");
		// 异常后是否在清理完成后重新下载
		boolean retry = false;
		// 数据已读取完毕，此后出现异常不再重试
		boolean downloaded = false;
		try {
			HttpResponse httpResponse = null;
			httpResponse = client.execute(get);
			StatusLine statusLine = httpResponse.getStatusLine();
			int responseCode = -1 ;
			if (statusLine != null) {
				responseCode = statusLine.getStatusCode();
			}
			LogManager.d(TAG,"download code : " + responseCode);
			HttpEntity httpEntity = httpResponse.getEntity();
			// A non-200 status, or a missing status line (code stays -1), or no entity counts as
			// failure. When a retry runs here, it happens inside the try, and this attempt's
			// finally then clears the observers after the nested call returns.
			if (responseCode != HttpStatus.SC_OK || httpEntity == null) {
				if (retryCount < 1) {
					downloadListener
							.onDownloadFailed("responseCode != HttpStatus.SC_OK || httpEntity == null");
					// 遍历通知所有监听器
					{
						Iterator<ApkDownloadListener> iterator = downloadObservers
								.iterator();
						while (iterator.hasNext()) {
							// 取出监听器列表中的元素调用
							iterator.next()
									.onDownloadFailed(
											"responseCode != HttpStatus.SC_OK || httpEntity == null");
						}
					}
				} else {
					doDownloadApk(downloadListener, url, cpath, canInWifiOnly,
							sub_int_retry_count);
				}
				return;
			}
			// Apache's HttpEntity gives a negative length when it is unknown, and that value
			// reaches onProgressed unchanged.
			int contentLength = (int) httpEntity
					.getContentLength();
			final InputStream in = httpEntity.getContent();
			final InputStream in_final = in;
			inputStream_final = in_final;
			final File temp =createTempFile(SohuAppUtil.getAPKFilePath());
			outputStream = new FileOutputStream(temp, false);
			int hasReadSoFar = 0;
			byte[] buffer = new byte[CACHE_SIZE];
			int readCount = 0;
			// Reads up to 2048 bytes at a time. The network is checked again on each chunk, so
			// leaving wifi mid-download stops it without retrying.
			while ((readCount = in_final.read(buffer, 0, buffer.length)) != -1) {
				if (canInWifiOnly
						&& NetworkUtil.getNetworkType(AppContext.getContext()) != 1) {
					downloadListener
							.onDownloadFailed("download apk can only in wifi");
					// 遍历通知所有监听器
					{
						Iterator<ApkDownloadListener> iterator = downloadObservers
								.iterator();
						while (iterator.hasNext()) {
							// 取出监听器列表中的元素调用
							iterator.next()
									.onDownloadFailed(
											"download apk can only in wifi");
						}
					}

					temp.delete();
					return;
				}
				// 写文件
				outputStream.write(buffer, 0, readCount);
				hasReadSoFar += readCount;
				// Progress is cumulative. For a 5000-byte body, the calls get 2048, 4096 and 5000
				// against 5000.
				if(downloadListener.onProgressed(hasReadSoFar, contentLength)) {
					synchronized (downloadObservers) {
						Iterator<ApkDownloadListener> iterator = downloadObservers
								.iterator();
						while (iterator.hasNext()) {
							// 取出监听器列表中的元素调用
							iterator.next().onProgressed(hasReadSoFar, contentLength);
						}
					}
				} else {
					// A false return aborts the download. Only the observers get the failure
					// message; the caller's listener decided the abort itself.
					LogManager.d(TAG,"abord by onProgressed");
					temp.delete();
						{
							Iterator<ApkDownloadListener> iterator = downloadObservers
									.iterator();
							while (iterator.hasNext()) {
								// 取出监听器列表中的元素调用
								iterator.next().onDownloadFailed("abord by onProgressed");
							}
						}
						return;
				}
			}
			// Set once the stream is fully read, so an exception after this point, such as from a
			// callback, is reported instead of retried.
			downloaded = true;
			if (renameTempFile(SohuAppUtil.getAPKFilePath(),FILE_NAME)) {
				// cpath is passed through unchanged; the file itself is always written under
				// getAPKFilePath().
				downloadListener.onDownloadCompleted(cpath);
				// 遍历通知所有监听器
				{
					Iterator<ApkDownloadListener> iterator = downloadObservers
							.iterator();
					while (iterator.hasNext()) {
						// 取出监听器列表中的元素调用
						iterator.next().onDownloadCompleted(cpath);
					}
				}
			}else {
				downloadListener.onDownloadFailed("rename failed");
				// 遍历通知所有监听器
				{
					Iterator<ApkDownloadListener> iterator = downloadObservers
							.iterator();
					while (iterator.hasNext()) {
						// 取出监听器列表中的元素调用
						iterator.next().onDownloadFailed("rename failed");
					}
				}
			}

		} catch (Exception e) {
			LogManager.e(TAG,e.getMessage());
			// Exceptions during the request or the read schedule a retry while the count allows
			// it. The retry runs after finally, once this attempt's streams are closed.
			if (retryCount < 1 || downloaded) {
				downloadListener.onDownloadFailed(e.getMessage());
				// 遍历通知所有监听器
				{
					Iterator<ApkDownloadListener> iterator = downloadObservers
							.iterator();
					while (iterator.hasNext()) {
						// 取出监听器列表中的元素调用
						iterator.next().onDownloadFailed(e.getMessage());
					}
				}
			} else {
				retry = true;
			}
		} finally {
			
			// 重置加载回调列表
			if (!retry) {
				synchronized (downloadObservers) {
					downloadObservers.clear();
				}
			}
			if (null != outputStream) {
				try {
					outputStream.close();
				} catch (IOException e) {
					LogManager.e(TAG,e.getMessage());
				}
			}
			final InputStream in_final = inputStream_final;
			// The response stream is handed to TaskExecutor to close instead of being closed
			// inline here.
			TaskExecutor.getInstance().executeUnimportantTask(new Runnable() {
				@Override
				public void run() {
					try {
						if (null != in_final) {
							in_final.close();
						}
					} catch(IOException e) {
						LogManager.e(TAG,e.getMessage());
					}
				}
			});
			if (client != null) {
				client.getConnectionManager().closeExpiredConnections();
			}
		}
		if (retry) {
			LogManager.e(TAG,"ready to retry download url: " + url
					 + sub_int_retry_count
					+ " times left");
			// 重新下载
			doDownloadApk(downloadListener, url, cpath, canInWifiOnly,
					sub_int_retry_count);
		}
	}

    /**
	 * 创建sd卡下缓存文件夹目录
	 */
	public void checkSaveDir() {
		// Only creates the directory and logs when it is writable; nothing is returned or thrown.
		File path = new File(SohuAppUtil.getAPKFilePath());
		// 创建目录
		path.mkdirs();
		if (path.isDirectory() && path.canWrite()) {
			LogManager.d(TAG,"file path is writable");
		}

	}
	
	private boolean renameTempFile(String filePath,String filename) {
		File file_temp = new File(filePath, FILE_NAME_TEMP);
		File file = new File(filePath, filename);
		// Returns File.renameTo's result; false sends the "rename failed" callbacks.
		return file_temp.renameTo(file);
	}
	
	/**
	 * Makes the directory if needed and deletes a stale temp file. It returns the File without
	 * creating it; the FileOutputStream creates it.
	 */
	private File createTempFile(String filePath) {
		File path = new File(filePath);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file_temp = new File(filePath, FILE_NAME_TEMP);
		if (file_temp.exists()) {
			file_temp.delete();
		}
		return file_temp;
	}

	/**
	 * 下载监听器
	 */
	public static interface ApkDownloadListener {
		/**
		 * @param downlading 当前是否正在下载
		 * @return false时不进行下载
		 */
		boolean onDownloadStart(boolean downlading);
		
		/**
		 * Gets the cpath given to downloadApk, not the saved file's path.
		 */
		void onDownloadCompleted(String apkDownloadInfoWithType);

		void onDownloadFailed(String errstr);

		/**
		 * @return false时中止下载
		 */
		boolean onProgressed(int readCount, int contentLength);
	}
}
