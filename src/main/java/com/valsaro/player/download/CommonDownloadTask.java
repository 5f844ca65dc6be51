/*
 * Fills in a download record's metadata and size, then streams the file over HTTP to its save
 * directory with resume support. download() runs requestVideoDetail only while the total size is
 * still zero. That step takes one of two paths: a nonzero vid fetches video details through
 * VideoInfoProtocol, and a zero vid asks the server for the length of the stored url. It then
 * checks the base class's canceled and removed flags, prepares the directory and checks free
 * space. Finally it calls download(url, 10), which follows redirects, writes the body, reports
 * progress and retries after exceptions, all while updating the shared mDownloadInfo.
 */
package com.valsaro.player.download;

import android.text.TextUtils;

import com.valsaro.api.DownloadInfo;
import com.valsaro.player.net.AdvancedHttpClient;
import com.valsaro.player.net.HttpEngine;
import com.valsaro.player.net.entity.VideoInfo;
import com.valsaro.player.net.protocol.VideoInfoProtocol;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public class CommonDownloadTask extends AbstractDownloadTask {

	private static final String TAG = "CommonDownloadTask";

	/**
	 * isNew is read later by download() to delete a leftover file with the same save name.
	 */
	protected CommonDownloadTask(DownloadInfo downloadInfo,
			DownloadManager downloadManager, boolean isNew) {
		super(downloadInfo, downloadManager, isNew);
	}

	@Override
	protected boolean requestVideoDetail() {
		if (mDownloadInfo.getVid() != 0) {
			LogManager.d(TAG, "requestVideoDetail by vid : " + mDownloadInfo.getVid());
			VideoInfo videoInfo = new VideoInfoProtocol(mContext, mDownloadInfo.getVid(),
					mDownloadInfo.getSite(), mDownloadInfo.getSid()).request();
			if (videoInfo == null) {
				LogManager.e(TAG, "SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR "
						+ mDownloadInfo);
				onError(5);
				return false;
			}

			// The underscore-joined name is kept until the save directory is set, then stored with
			// the ".sohutv" suffix.
			String videoName = videoInfo.getVideo_name() + "_" + videoInfo.getVideo_order() + "_"
					+ videoInfo.getTotal_duration() + "_" + videoInfo.getCid() + "_"
					+ videoInfo.getAid() + "_" + mDownloadInfo.getVid();
			// Values the caller already supplied are kept; only empty or zero fields are filled
			// from the server reply.
			if (TextUtils.isEmpty(mDownloadInfo.getAlbum_name())) {
				mDownloadInfo.setAlbum_name(videoInfo.getAlbum_name());
			}
			if (mDownloadInfo.getCid() == 0) {
				mDownloadInfo.setCid(videoInfo.getCid());
			}
			if (mDownloadInfo.getmJI() == 0) {
				mDownloadInfo.setmJI(videoInfo.getVideo_order());
			}
			if (mDownloadInfo.getSid() == 0) {
				mDownloadInfo.setSid(videoInfo.getAid());
			}
			if (TextUtils.isEmpty(mDownloadInfo.getTitle())) {
				mDownloadInfo.setTitle(videoInfo.getVideo_name());
			}
			if (TextUtils.isEmpty(mDownloadInfo.getCateCode())) {
				mDownloadInfo.setCateCode(videoInfo.getCate_code());
			}
			// The time length and save file name are always overwritten, so the file is named by
			// the vid in decimal and the same vid always maps to the same file.
			mDownloadInfo.setTimeLength((int) videoInfo.getTotal_duration());
			mDownloadInfo.setSaveFileName(mDownloadInfo.getVid() + "");
			// prefer the high-resolution horizontal picture, then fall back
			String iconUrl = videoInfo.getHor_high_pic();
			if (TextUtils.isEmpty(iconUrl)) {
				iconUrl = videoInfo.getHor_big_pic();
			}
			if (TextUtils.isEmpty(iconUrl)) {
				iconUrl = videoInfo.getVideo_big_pic();
			}
			mDownloadInfo.setVideoIconPath(iconUrl);
			mDownloadInfo.setArea(videoInfo.getArea());
			if (!TextUtils.isEmpty(videoInfo.getArea_id())) {
				// Integer.parseInt throws NumberFormatException on a non-numeric area id, and
				// nothing in this method catches it.
				mDownloadInfo.setArea_id(Integer.parseInt(videoInfo.getArea_id()));
			}
			if (videoInfo.getCrid() != 0) {
				mDownloadInfo.setCrid(videoInfo.getCrid());
			}
			mDownloadInfo.setTvid(videoInfo.getTv_id());

			checkSaveDir();

			mDownloadInfo.setSohuTVName(videoName + ".sohutv");
			mDownloadInfo.setTotalFileSize(videoInfo.getFile_size_mobile());
			if (TextUtils.isEmpty(videoInfo.getDownload_url())) {
				LogManager.e(TAG, "can not get download url by vid mDownloadInfo:" + mDownloadInfo);
				onError(6);
				return false;
			}
			// The server's url goes through the manager's addDownloadArgs before it is stored.
			mDownloadInfo.setDownloadUrl(mDownloadManager.addDownloadArgs(videoInfo.getDownload_url()));
			mDownloadInfo.setDefinition(22);
			mDownloadInfo.setDownloadVideoType(0);
			this.mDownloadTable.updtateDownloadInfo(mDownloadInfo);
			return true;

		} else {
			LogManager.d(TAG, "requestVideoDetail by url : " + mDownloadInfo.getDownloadUrl());
			// no vid: ask the server for the size of the file behind the url
			long fileLength = HttpEngine.getInstance(mContext).getFileLength(
					mDownloadInfo.getDownloadUrl());

			LogManager.d(TAG, "downloadByUrl," + mDownloadInfo.getDownloadUrl() + ", and the length is " + fileLength);

			// A length of zero or less means the size is unknown, and that is reported with the
			// same error code as a failed detail request.
			if (fileLength > 0) {
				mDownloadInfo.setTotalFileSize(fileLength);
				if (TextUtils.isEmpty(mDownloadInfo.getSaveDir())) {
					mDownloadInfo.setSaveDir(getDefaultSaveDir());
				}
				if (TextUtils.isEmpty(mDownloadInfo.getSaveFileName())) {
					// A missing name becomes the current time in milliseconds followed by ".mp4".
					mDownloadInfo.setSaveFileName((System.currentTimeMillis() + ".mp4"));
				}
				mDownloadInfo.setDefinition(22);
				mDownloadInfo.setDownloadVideoType(0);
				this.mDownloadTable.updtateDownloadInfo(mDownloadInfo);
				return true;
			} else {
				LogManager.e(TAG, "SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR");
				onError(5);

				return false;
			}
		}

	}

	/**
	 * Replaces any save directory already on the record with the default one; the vid path relies
	 * on this.
	 */
	protected void checkSaveDir() {
		mDownloadInfo.setSaveDir(getDefaultSaveDir());
	}

	@Override
	void download() {
		// A nonzero size means the details were fetched before, as for a resumed task, so the
		// network request is skipped.
		if (mDownloadInfo.getTotalFileSize() == 0) {
			// the file size is unknown yet, fetch the video details first
			if (!requestVideoDetail()) {
				LogManager.e(TAG, "requestVideoDetail failed");
				return;
			}
			// The flag is checked only after the blocking request returns; a removed task also
			// loses its table row and triggers a removal notice.
			if (canceled) {
				LogManager.e(TAG, "task has been canceled during requesting detail ,removed: " + removed);
				if (removed) {
					mDownloadTable.removeDownloadTask(getTaskId());
					mDownloadManager.notifyRemoved(mDownloadInfo);
				}
				return;
			}
		}

		// create the save directory, or drop a stale file for a new task
		File temFile = new File(mDownloadInfo.getSaveDir() + "/");
		if (!temFile.exists()) {
			boolean makedir = temFile.mkdirs();
			if (!makedir) {
				LogManager.e(TAG, "can NOT create save directory " + mDownloadInfo.getSaveDir() + "/");
				onError(9);
				return;
			}
		} else if (isNew) {
			File saveFile = new File(mDownloadInfo.getSaveDir() + "/", mDownloadInfo.getSaveFileName() + "");
			if (saveFile.exists()) {
				saveFile.delete();
			}
		}

		// require the whole file plus a 20 MB reserve to be free
		if (mDownloadManager.getAvailableSize(mDownloadInfo.getSaveDir() + "/") < mDownloadInfo.getTotalFileSize() + 20971520L) {
			onError(13);
			return;
		}

		// The budget of 10 is shared by redirects and exception retries.
		download(mDownloadInfo.getDownloadUrl(), 10);
	}

	/**
	 * Each redirect or retry is a recursive call with the budget reduced by one, so all work for
	 * one task stays on the calling thread.
	 */
	void download(String downloadURL, int redirectTimes) {
		FileOutputStream fos = null;
		InputStream is = null;
		AdvancedHttpClient hc = AdvancedHttpClient.createDefaultClient(mContext);
		// A missing client is reported as a network error and removes the task without any retry.
		if (null == hc) {
			LogManager.e(TAG, "null == client");
			notifyNetworkError("AdvancedHttpClient.createDefaultClient() got nothing");
			mDownloadManager.removeCurrentTask(getTaskId());
			return;
		}
		HttpGet request = new HttpGet(downloadURL.trim());
		request.addHeader("Connection", "Keep-Alive");
		// resume from what is already on disk
		request.addHeader("Range", "bytes=" + mDownloadInfo.getDownloadedSize() + "-");
		// Requesting no content encoding keeps the received byte counts in line with the Range
		// offsets and the total file size.
		request.addHeader("Accept-Encoding", "identity");

		boolean retry = true;

		try {
			HttpResponse response = hc.execute(request);

			StatusLine statusLine = response.getStatusLine();
			// A missing status line gives -1, which falls through to the default branch.
			int statusCode = (statusLine == null ? -1 : statusLine.getStatusCode());
			LogManager.d(TAG, "download code : " + statusCode);

			switch (statusCode) {
			case HttpStatus.SC_MOVED_PERMANENTLY:// 301
			case HttpStatus.SC_MOVED_TEMPORARILY:// 302
			case HttpStatus.SC_SEE_OTHER:// 303
			case HttpStatus.SC_TEMPORARY_REDIRECT:// 307

				Header locationHeader = response.getFirstHeader("location");
				if (locationHeader != null) {
					String newUrl = locationHeader.getValue();
					LogManager.d(TAG, "download url has been redirected new url is: " + newUrl);

					// The new url is not saved on the record, so a later resume starts again from
					// the stored url.
					download(newUrl, redirectTimes - 1);
				} else {
					LogManager.e(TAG, "download url has been redirected, but new url is unknown");
					notifyNetworkError("download url has been redirected,but no new url is specyfied");
					mDownloadManager.removeCurrentTask(getTaskId());
				}
				break;

			case HttpStatus.SC_OK:// 200
			case HttpStatus.SC_PARTIAL_CONTENT:// 206
				is = response.getEntity().getContent();

				File saveFile = new File(mDownloadInfo.getSaveDir() + "/", mDownloadInfo.getSaveFileName() + "");
				LogManager.d(TAG, "getSaveDir() = " + mDownloadInfo.getSaveDir());
				LogManager.d(TAG, "getSaveFileName() = " + mDownloadInfo.getSaveFileName());
				LogManager.d(TAG, "saveFile = " + saveFile.getAbsolutePath());
				// Appending on 206 places the resumed bytes after the part already on disk, matching
				// the Range offset; a 200 carries the whole body, so the file restarts from zero.
				if (statusCode == HttpStatus.SC_OK) {
					mDownloadInfo.setDownloadedSize(0);
				}
				fos = new FileOutputStream(saveFile, statusCode == HttpStatus.SC_PARTIAL_CONTENT);

				byte buffer[] = new byte[4096];
				int readSize = -1;

				while (true) {

					readSize = is.read(buffer, 0, buffer.length);

					if (readSize == -1) {
						break;
					}

					// Cancellation is checked after each read and before the write, so the chunk
					// just read is discarded.
					if (isCanceled()) {
						LogManager.d(TAG, "during the while, download task has been canceled");
						break;
					}

					fos.write(buffer, 0, readSize);

					long downloadedSize = mDownloadInfo.getDownloadedSize() + readSize;
					mDownloadInfo.setDownloadedSize(downloadedSize);

					// The integer division truncates to whole percent: 512 of 1000 bytes gives
					// 51200 / 1000 = 51, which becomes 0.51.
					float progress = (downloadedSize * 100 / mDownloadInfo.getTotalFileSize()) / 100f;
					mDownloadInfo.setDownloadProgress(progress);

					// Free space is checked only on the calls where onProgress returns true.
					if (onProgress()) {
						// stop when the remaining part plus the 20 MB reserve no longer fits
						if (mDownloadManager.getAvailableSize(mDownloadInfo.getSaveDir()) < (mDownloadInfo.getTotalFileSize() - mDownloadInfo.getDownloadedSize()) + 20971520L) {
							onError(13);
							canceled = true;
							// With a zero budget, the retry check at the end makes no further
							// attempt, and a later exception in this call is reported.
							redirectTimes = 0;
							break;
						}
					}
				}

				// A canceled task that is not removed keeps its partial file and downloaded size,
				// so a later Range request can resume it; a removed task loses both.
				if (isCanceled()) {
					if (removed) {
						saveFile.delete();
						mDownloadTable.removeDownloadTask(getTaskId());

						mDownloadManager.notifyRemoved(mDownloadInfo);
					}
				} else {
					LogManager.d(TAG, "Download completed");

					// Only the completion path stores state 7, persists the record and tells the
					// manager.
					mDownloadInfo.setDownloadState(7);
					mDownloadTable.updtateDownloadInfo(mDownloadInfo);
					mDownloadManager.notifyCompleted(mDownloadInfo);

					mDownloadManager.removeCurrentTask(getTaskId());

				}

				break;

			default:
				// Every other status, including -1, ends the task without retrying.
				notifyNetworkError("returned code is known, code: " + statusCode);
				mDownloadManager.removeCurrentTask(getTaskId());

				break;
			}

			// Cleared after a 200/206 body, any redirect or an unexpected status;
			// exceptions reach the retry check at the end while the budget lasts.
			retry = false;

		} catch (Exception e) {
			LogManager.e(TAG, e.getMessage());

			// Exceptions are reported only once the budget is spent; otherwise the retry check at
			// the end retries.
			if (redirectTimes == 0) {
				notifyNetworkError("exception has occured");
				mDownloadManager.removeCurrentTask(getTaskId());
			}
		} finally {
			// Only expired connections are closed here; the client's other connections are left
			// open.
			if (hc != null) {
				hc.getConnectionManager().closeExpiredConnections();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LogManager.e(TAG, e.getMessage());
				}
			}
			// the input stream is closed off the download thread
			final InputStream in_final = is;
			// Closing the stream can block on the network, so it is handed to the executor instead
			// of running here.
			TaskExecutor.getInstance().executeUnimportantTask(new Runnable() {
				@Override
				public void run() {
					try {
						if (in_final != null) {
							in_final.close();
						}
					} catch (IOException e) {
						LogManager.e(TAG, e.getMessage());
					}
				}
			});
		}

		// After an exception with budget 10, the log shows 9 left and download(url, 9) runs; after
		// about ten failures, the call made with 0 reports the error.
		if (retry && redirectTimes > 0) {
			LogManager.e(TAG, "ready to retry download url: " + downloadURL + --redirectTimes + " times left");
			download(downloadURL, redirectTimes);
		}
	}
}
