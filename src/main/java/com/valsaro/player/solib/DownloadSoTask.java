/*
 * Downloads a zipped native library from an address supplied by a server protocol, checks its MD5
 * against the server's value and unpacks it into the current library directory. A caller runs
 * downloadRawso with an optional Handler, which receives what 1 on start, what 2 for each progress
 * step, what 3 on success and what 4 on failure. startDownloadRawso retries by calling itself with
 * a decreasing count, then hands the saved archive to unZip, which uses isInsideDir to keep every
 * entry under the target directory. One shared instance holds a flag that isDownloading reports
 * while a download is running.
 */
package com.valsaro.player.solib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.net.entity.ServiceLib;
import com.valsaro.player.net.protocol.ServiceLibProtocol;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.FileUtil;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSoTask {

	private final static String TAG = "DownloadSoTask";

	/**
	 * Lazily created single instance; getInstance is synchronized so concurrent first calls build
	 * only one.
	 */
	private static DownloadSoTask mInstance = null;

	private Context mContext;
	/**
	 * Volatile so isDownloading can read it without taking the monitor that downloadRawso holds
	 * for the whole download.
	 */
	private volatile boolean mIsDownloading = false;

	private DownloadSoTask() {

		mContext = AppContext.getContext();
	}

	public synchronized static DownloadSoTask getInstance() {
		if (mInstance == null)
			mInstance = new DownloadSoTask();
		return mInstance;
	}
	
	/**
	 * A proxy is used only off Wi‑Fi and only when a WAP host is reported; that host is then used
	 * as an HTTP proxy on port 80.
	 */
	private boolean isNeedProxy() {
		return !NetworkUtil.isWifi(mContext) && !TextUtils.isEmpty(NetworkUtil.getHostbyWAP(mContext));
	}

	/**
	 * Each failed attempt calls this again with retryCount - 1, so a start value of 5 gives at
	 * most five tries; for example a 302 followed by a 200 uses two tries.
	 */
	private void startDownloadRawso(Handler downloadHandler,
			String downloadUrl, String md5Code, int retryCount) {

		String soDir;
		File dir;
		File file;
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		InputStream is = null;

		LogManager.d(TAG, "startDownloadRawso(), md5Code="
				+ md5Code + ", retryCount="
				+ retryCount + ", downloadUrl=" + downloadUrl);

		// The count has run out, so a failure statistic is logged and what 4 is sent to end the
		// download.
		if (retryCount < 1) {
			StatisticHelper.sendUserActionLog(19064, "", "", "");
			if (downloadHandler != null)
				downloadHandler.sendEmptyMessage(4);
			return;
		}

		soDir = PlayerlibManager.getInstance().getCurrentSoDir();
		dir = new File(soDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		// The directory is emptied before the archive is written into it.
		FileUtil.deleteFilesInDir(dir);

		final String zipFile = "sdk_so_122_normal.zip";
		file = new File(dir, zipFile);

		try {
			URL url = new URL(downloadUrl);
			Proxy proxy = null;
			if (isNeedProxy()) {
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(NetworkUtil.getHostbyWAP(mContext), 80));
			}
			if (proxy != null) {
				LogManager.d(TAG, "this is http with proxy");
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				LogManager.d(TAG, "this is http without proxy");
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setUseCaches(false);
			// Identity encoding is requested, which keeps the reported content length equal to the
			// archive size.
			conn.setRequestProperty("Accept-Encoding", "identity");

			conn.connect();

			int responseCode = conn.getResponseCode();
			LogManager.d(TAG, "responseCode=" + responseCode);
			// Any status of 300 or more stops this attempt; 301, 302 and 303 follow the Location
			// header and all other codes repeat the same URL, and both cases use up one retry.
			if (responseCode >= 300) {
				// 可尝试重定向
				if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
						|| responseCode == HttpURLConnection.HTTP_MOVED_TEMP
						|| responseCode == HttpURLConnection.HTTP_SEE_OTHER) {

					String redirectUrl = conn.getHeaderField("Location");
					// A redirect with no target cannot be followed, so it fails at once instead of
					// retrying.
					if(TextUtils.isEmpty(redirectUrl)) {
						StatisticHelper.sendUserActionLog(19076, "", "", "");
						if (downloadHandler != null)
							downloadHandler.sendEmptyMessage(4);
						return;
					}
					startDownloadRawso(downloadHandler,
							redirectUrl, md5Code, retryCount - 1);
				} else {
					StatisticHelper.sendUserActionLog(19066, "", "",
							"");
					startDownloadRawso(downloadHandler,
							downloadUrl, md5Code, retryCount - 1);
				}

				return;
			}

			int contentSize = conn.getContentLength();
			// A missing or zero length means the server gives no size to report progress against,
			// so the attempt is retried.
			if (contentSize <= 0) {
				LogManager.e(TAG, "contentSize <= 0");
				startDownloadRawso(downloadHandler,
						downloadUrl, md5Code, retryCount - 1);
				return;
			}

			is = conn.getInputStream();
			// The stream is opened in append mode.
			fos = new FileOutputStream(file, true);

			int readLenTotal = 0;
			int readLen;
			byte buf[] = new byte[1024 * 100];
			long startTime = System.currentTimeMillis();

			while ((readLen = is.read(buf)) != -1) {
				fos.write(buf, 0, readLen);
				fos.flush();

				readLenTotal += readLen;
				// Each progress message carries the running byte count in arg1 and the expected
				// total in arg2, for example 102400 of 3000000 after the first full buffer.
				if (downloadHandler != null) {
					Message msg = downloadHandler.obtainMessage();
					msg.what = 2;
					msg.arg1 = readLenTotal;
					msg.arg2 = contentSize;
					downloadHandler.sendMessage(msg);
				}
			}
			long endTime = System.currentTimeMillis();
			// Elapsed milliseconds are turned into seconds, so 2500 ms becomes 2.5, and sent as a
			// download-time statistic.
			float time = ((endTime - startTime) * 1.0F) / 1000;
			JSONObject object = new JSONObject();
			try {
				object.put("time", String.valueOf(time));
			} catch (JSONException e1) {
			}
			LogManager.e(TAG, "time = " + time);
			StatisticHelper.sendUserActionLog(19067, "", "", object.toString());
			// The download succeeded, so success or failure now depends only on the MD5 check and
			// extraction.
			final boolean unZipSuccess = unZip(md5Code);
			LogManager.i(TAG, "startDownloadRawso(), unZipSuccess="+unZipSuccess);
			if (unZipSuccess) {
				StatisticHelper.sendUserActionLog(19068, "", "",
						"");
				if (downloadHandler != null)
					downloadHandler.sendEmptyMessage(3);
			} else {
				StatisticHelper.sendUserActionLog(19069, "", "", "");
				if (downloadHandler != null)
					downloadHandler.sendEmptyMessage(4);
			}
		} catch (Exception e) {

			LogManager.e(TAG, "startDownloadRawso(), exception, e=" + e.getMessage());
			startDownloadRawso(downloadHandler, downloadUrl, md5Code,
					retryCount - 1);

		} finally {
			LogManager.d(TAG, "startDownloadRawso()-- finally");
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the archive exists, its MD5 equals md5Code and every entry is written
	 * without an IOException; a missing file returns false with no statistic.
	 */
	private boolean unZip(String md5Code) {
		ZipEntry zipEntry = null;
		ZipInputStream zis = null;
		String fileZipName = "sdk_so_122_normal.zip";
		String soDir = PlayerlibManager.getInstance().getCurrentSoDir();
		File file = new File(soDir, fileZipName);
		boolean bResult = false;

		if (file.exists()) {
			final String fileMD5 = FileUtil.getFileMD5(file);
			LogManager.i(TAG, "unZip(), fileMD5="
					+ fileMD5);
			LogManager.i(TAG, "unZip(), serviceMd5="
					+ md5Code);
			// An empty or different checksum skips extraction and logs the file length instead.
			if (!TextUtils.isEmpty(fileMD5) && fileMD5.equals(md5Code)) {
				LogManager
						.v(TAG,
								"unZip(), zipFile exists!, start unZip file");
				String unzipFileName = file.getAbsolutePath();
				try {
					zis = new ZipInputStream(new FileInputStream(unzipFileName));

					while ((zipEntry = zis.getNextEntry()) != null) {
						String zipEntryName = zipEntry.getName();
						File entryBaseDir = new File(PlayerlibManager
								.getInstance().getCurrentSoDir());
						// Each entry is resolved against the library directory and rejected if its
						// canonical path leaves it; the IOException stops extraction and bResult
						// stays false.
						if (!isInsideDir(entryBaseDir, new File(entryBaseDir,
								zipEntryName))) {
							throw new IOException(
									"zip entry outside target dir: "
											+ zipEntryName);
						}
						if (zipEntry.isDirectory()) {
							// Directory entry names end in a separator, which is removed before
							// the directory is created.
							zipEntryName = zipEntryName.substring(0,
									zipEntryName.length() - 1);
							String dirPath = PlayerlibManager.getInstance()
									.getCurrentSoDir() + zipEntryName;

							File unzipDirFile = new File(dirPath);
							unzipDirFile.mkdirs();
							LogManager
									.v(TAG,
											"unZip(), zipEntry is a dir, dir path = "
													+ dirPath);
						} else {
							File soDir_V = new File(PlayerlibManager
									.getInstance().getCurrentSoDir());
							if (!soDir_V.exists()) {
								soDir_V.mkdir();
							}
							File file_V = new File(soDir_V, zipEntryName);
							// Entries are written into the library directory under the names they
							// have in the archive.
							file_V.createNewFile();
							FileOutputStream fos = new FileOutputStream(file_V);
							try {
								byte[] bbf = new byte[1024];
								int readLen;
								// ZipInputStream.read returns -1 at the end of the current entry,
								// so this loop copies one entry only.
								while ((readLen = zis.read(bbf)) != -1) {
									fos.write(bbf, 0, readLen);
									fos.flush();
								}
							} finally {
								fos.close();
							}
							LogManager
									.v(TAG,
											"unZip(), zipEntry is a file, file path = "
													+ file_V.getAbsolutePath());
						}
					}

					bResult = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					LogManager.e(TAG, "unZip(), FileNotFoundException", e);
				} catch (IOException e) {
					e.printStackTrace();
					LogManager.e(TAG, "unZip(), IOException", e);
				} finally {
					if (zis != null) {
						try {
							zis.close();
						} catch (IOException e) {
							e.printStackTrace();
							LogManager.e(TAG, "unZip(), IOException", e);
						}
					}
				}
			} else {
				long length = file.length();
				LogManager.e(TAG,
						"unZip(), MD5 is not same!!, zipFile length="
								+ length);
				JSONObject object = new JSONObject();
				try {
					object.put("length", String.valueOf(length));
				} catch (JSONException e) {
				}
				StatisticHelper.sendUserActionLog(19074, "", "", object.toString());
			}
		}

		return bResult;
	}

	/**
	 * Canonical paths remove "..", "." and symbolic links first; with base /a/so, an entry "../x"
	 * becomes /a/x and fails, and the added separator stops /a/sox from matching /a/so.
	 */
	private static boolean isInsideDir(File dir, File target)
			throws IOException {
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * The monitor makes a second caller wait until the running download has finished.
	 */
	public void downloadRawso(Handler downloadHandler) {

		synchronized (this) {
			mIsDownloading = true;
			if (downloadHandler != null)
				downloadHandler.sendEmptyMessage(1);

			ServiceLibProtocol serviceLibProtocol = new ServiceLibProtocol(
					mContext);
			ServiceLib serviceLib = serviceLibProtocol.request();

			// The download needs both an address and a checksum, and a missing response counts as
			// failure with no retries.
			if (null == serviceLib
					|| TextUtils.isEmpty(serviceLib.getUpdateUrl())
					|| TextUtils.isEmpty(serviceLib.getSoMd5Code())) {

				LogManager.e(TAG,
						"startDownloadRawso(), serviceLib is null");
				StatisticHelper.sendUserActionLog(19065, "", "", "");
				StatisticHelper.sendUserActionLog(19064, "", "", "");
				if (downloadHandler != null)
					downloadHandler.sendEmptyMessage(4);
				mIsDownloading = false;
				return;
			}
			startDownloadRawso(downloadHandler, serviceLib.getUpdateUrl(),
					serviceLib.getSoMd5Code(), 5);
			// The flag is cleared after all retries and extraction have returned, so isDownloading
			// stays true for the whole run.
			mIsDownloading = false;
		}
	}

	public boolean isDownloading() {
		LogManager.d(TAG, "isDownloading(), mIsDownloading="+mIsDownloading);
		return mIsDownloading;
	}

}
