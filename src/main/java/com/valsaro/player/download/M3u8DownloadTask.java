/*
 * Downloads one video delivered as an HLS playlist. It looks up the video's details and the
 * playlist URL for the chosen quality, fetches and parses the playlist into segments, then fetches
 * each segment into a per-video folder while reporting progress, errors and completion to the
 * download manager. download() drives the flow: requestVideoDetail() fills the shared
 * mDownloadInfo when the size or URL is missing, onDownloadStart() may first fetch or offer to
 * install a companion APK, getDownloadSegments() writes local playlist copies and returns the
 * segments, and downloadSegment() fetches each segment with retries. The inherited canceled and
 * removed flags are checked between steps and end the flow early, and the stored record is deleted
 * only when removed is set.
 */
package com.valsaro.player.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valsaro.api.DownloadInfo;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.config.Switch;
import com.valsaro.player.net.AdvancedHttpClient;
import com.valsaro.player.net.HttpEngine;
import com.valsaro.player.net.entity.VideoInfo;
import com.valsaro.player.net.protocol.VideoInfoProtocol;
import com.valsaro.player.playermanager.PackageAddedReceiver;
import com.valsaro.player.sohuvideoapp.SohuApkDownloadUtil;
import com.valsaro.player.sohuvideoapp.SohuAppUtil;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.DateUtil;
import com.valsaro.player.util.FileUtil;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public class M3u8DownloadTask extends AbstractDownloadTask {

	private static final String TAG = "M3u8DownloadTask";

	/**
	 * isNew is read later by download(), which wipes an existing save folder before starting when
	 * it is true.
	 */
	protected M3u8DownloadTask(DownloadInfo downloadInfo,
			DownloadManager downloadManager, boolean isNew) {
		super(downloadInfo, downloadManager, isNew);
	}

	/**
	 * Fetches VideoInfo by vid, site and sid and merges it into mDownloadInfo. Album, cid, episode
	 * order, sid, title, category and duration text are filled only when empty or zero, while time
	 * length, icon, area, tvid, save names, URL and size are overwritten. Returns false after
	 * reporting an error when the request yields nothing or the chosen quality has no URL, and
	 * persists the record on success.
	 */
	@Override
	protected boolean requestVideoDetail() {
		LogManager.d(TAG, "requestVideoDetail by vid info: " + mDownloadInfo);

		VideoInfo videoInfo = new VideoInfoProtocol(mContext,
				mDownloadInfo.getVid(), mDownloadInfo.getSite(), mDownloadInfo
						.getSid()).request();

		if (videoInfo == null) {
			LogManager.e(TAG,
					"SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR "
							+ mDownloadInfo);
			onError(SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR);
			return false;
		}

		// Built from server values only, e.g. name A, order 3, duration 1200, cid 2, aid 77 and
		// vid 9 give A_3_1200_2_77_9, which later gets the .sohutv suffix.
		String sohuTVFileName = videoInfo.getVideo_name() + "_"
				+ videoInfo.getVideo_order() + "_"
				+ videoInfo.getTotal_duration() + "_" + videoInfo.getCid()
				+ "_" + videoInfo.getAid() + "_" + mDownloadInfo.getVid();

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

		mDownloadInfo.setTimeLength((int) videoInfo.getTotal_duration());

		// vid_site names both the per-video folder and the prefix of every playlist and segment
		// file, e.g. vid 123 on site 1 gives folder 123_1 and segments 123_1_1, 123_1_2 and so on.
		mDownloadInfo.setSaveFileName(mDownloadInfo.getVid() + "_"
				+ mDownloadInfo.getSite());

		// Uses the first non-empty picture, trying high, then big horizontal, then big video.
		String bigImage = videoInfo.getHor_high_pic();
		if (TextUtils.isEmpty(bigImage)) {
			bigImage = videoInfo.getHor_big_pic();
		}
		if (TextUtils.isEmpty(bigImage)) {
			bigImage = videoInfo.getVideo_big_pic();
		}

		mDownloadInfo.setVideoIconPath(bigImage);
		if(TextUtils.isEmpty(mDownloadInfo.getDuration())){
			mDownloadInfo.setDuration(String.valueOf(videoInfo.getTotal_duration()));
		}
		mDownloadInfo.setArea(videoInfo.getArea());
		// Guarded because parseInt throws on an empty string; a non-numeric id would still throw.
		if (!TextUtils.isEmpty(videoInfo.getArea_id())) {
			mDownloadInfo.setArea_id(Integer.parseInt(videoInfo.getArea_id()));
		}
		if (videoInfo.getCrid() != 0) {
			mDownloadInfo.setCrid(videoInfo.getCrid());
		}
		mDownloadInfo.setTvid(videoInfo.getTv_id());

		mDownloadInfo.setSohuTVName(sohuTVFileName + ".sohutv");

		checkSaveDir();
		// Definition 1, 2, 4 and 8 select the normal, high, super and original URL and size; any
		// other value falls back to the generic download URL with the mobile size.
		switch (mDownloadInfo.getDefinition()) {
		case 1:
			mDownloadInfo.setDownloadUrl(videoInfo.getUrl_nor());
			mDownloadInfo.setTotalFileSize(videoInfo.getFile_size_nor());
			break;
		case 2:
			mDownloadInfo.setDownloadUrl(videoInfo.getUrl_high());
			mDownloadInfo.setTotalFileSize(videoInfo.getFile_size_high());
			break;
		case 4:
			mDownloadInfo.setDownloadUrl(videoInfo.getUrl_super());
			mDownloadInfo.setTotalFileSize(videoInfo.getFile_size_super());
			break;
		case 8:
			mDownloadInfo.setDownloadUrl(videoInfo.getUrl_original());
			mDownloadInfo.setTotalFileSize(videoInfo.getFile_size_original());
			break;

		default:
			mDownloadInfo.setDownloadUrl(videoInfo.getDownload_url());
			mDownloadInfo.setTotalFileSize(videoInfo.getFile_size_mobile());
			break;
		}

		if (TextUtils.isEmpty(mDownloadInfo.getDownloadUrl())) {
			// 没有下载地址无法继续，下载地址获取失败
			LogManager.e(TAG,
					"can not get download url by vid mDownloadInfo:"
							+ mDownloadInfo);
			onError(6);
			return false;
		}

		mDownloadInfo.setDownloadVideoType(1);

		// Persisting here lets a later download() skip this request, since it only re-fetches when
		// the size is zero or the URL is empty.
		mDownloadTable.updtateDownloadInfo(mDownloadInfo);

		return true;
	}

	/**
	 * Overwrites any stored save dir, so the video folder always sits under the default directory.
	 */
	protected void checkSaveDir() {
		mDownloadInfo.setSaveDir(getDefaultSaveDir());
	}

	/**
	 * Runs the whole transfer with blocking calls on the caller's thread, from detail lookup to
	 * completion notice, and removes itself from the manager's current task when it ends by error
	 * or completion.
	 */
	@Override
	public void download() {
		if (mDownloadInfo.getTotalFileSize() == 0
				|| TextUtils.isEmpty(mDownloadInfo.getDownloadUrl())) {
			if (!requestVideoDetail()) {
				LogManager.e(TAG, "requestVideoDetail failed");
				return;
			}
			// A cancel that arrives during the detail request is first noticed here; the stored
			// record is deleted only when the task was also removed.
			if (canceled) {
				LogManager
						.e(TAG,
								"task has been canceled during requesting detail ,removed: "
										+ removed);
				if (removed) {
					mDownloadTable.removeDownloadTask(getTaskId());
					mDownloadManager.notifyRemoved(mDownloadInfo);
				}
				return;
			}
		}

		File dirFile = new File(mDownloadInfo.getSaveDir() + "/"
				+ mDownloadInfo.getSaveFileName() + "/");
		LogManager.d(TAG, "downing dirFile : " + dirFile.getAbsolutePath());
		// An existing folder is kept for resuming unless isNew is set, in which case it is deleted
		// and recreated so old segments are not reused.
		if (dirFile.exists()) {
			LogManager.d(TAG, "file exist isNew: " + isNew);
			if (isNew) {
				FileUtil.deleteFile(dirFile);
				if (!dirFile.mkdirs()) {
					// 文件夹创建失败
					LogManager.e(TAG, "can NOT create save directory "
							+ mDownloadInfo.getSaveDir());
					onError(9);
					return;
				}
			}
		} else {
			if (!dirFile.mkdirs()) {
				// 文件夹创建失败
				LogManager.e(TAG, "can NOT create save directory "
						+ mDownloadInfo.getSaveDir());
				onError(9);
				return;
			}
		}
		String saveDir = mDownloadInfo.getSaveDir() + "/"
				+ mDownloadInfo.getSaveFileName() + "/";
		// 当前剩余空间小于文件大小+20971520（20M），下载失败，提示空间不足
		if (mDownloadManager.getAvailableSize(saveDir) < mDownloadInfo
				.getTotalFileSize()
				+ 20971520L) {
			onError(13);
			return;
		}

		// False means the APK step canceled the task and has already handled removal.
		if (!onDownloadStart()) {
			return;
		}

		List<M3U8Segment> segmentList = getDownloadSegments(mDownloadInfo
				.getDownloadUrl());

		// Null or empty covers a failed playlist fetch, a URL line without a preceding #EXTINF,
		// and any parse exception; the task is stored with state 8 and reported.
		if (segmentList == null || segmentList.size() == 0) {
			LogManager
					.e(TAG,
							"SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR "
									+ mDownloadInfo);
			mDownloadInfo.setDownloadState(8);
			mDownloadTable.updtateDownloadInfo(mDownloadInfo);
			mDownloadManager.notifyErrorCode(mDownloadInfo,
					SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR);
			mDownloadManager.removeCurrentTask(getTaskId());
			return;
		}
		float totalDuration = calculateDuration(segmentList);
		float currendDuration = 0;
		boolean downloadStatus = false;
		int segmentsLength = segmentList.size();

		for (int i = 0; i < segmentsLength; i++) {
			M3U8Segment downloadSegment = segmentList.get(i);
			currendDuration += downloadSegment.getDuration();
			// Progress is a fraction from 0 to 1 of summed duration, not bytes, and is set before
			// the segment is fetched; with durations 10, 10 and 20 it reads 0.25, 0.5, then 1.
			mDownloadInfo.setDownloadProgress(currendDuration * 100
					/ totalDuration / 100);
			// Resume rule: segment i is skipped when the file of segment i+1 exists, so the last
			// file on disk, possibly partial, is fetched again and the final segment is never
			// skipped. With files _1 and _2 present out of three, _1 is skipped, _2 is refetched
			// and _3 is fetched.
			if ((i + 1) < segmentsLength) {
				M3U8Segment nextSegment = segmentList.get(i + 1);
				File sementFile = new File(nextSegment.getSaveDir(),
						nextSegment.getFileName());
				if (sementFile.exists()) {
					LogManager.d(TAG, "current segment"
							+ downloadSegment.getVid() + " serial "
							+ downloadSegment.getSerial()
							+ " has been downloaded ,continue to next");
					continue;
				}
			}
			// Ten retries after the first try allow up to 11 requests per segment, and each
			// followed redirect uses one of them.
			downloadStatus = downloadSegment(downloadSegment, 10);
			if (isCanceled()) {
				LogManager
						.d(TAG,
								"task was canceled while downloading segment "
										+ downloadSegment);
				return;
			}
			// One failed segment ends the whole task without a completion notice; downloadSegment
			// reports its own errors.
			if (!downloadStatus) {
				LogManager
						.d(TAG,
								"there is problem when downloading segment ,maybe canceled. "
										+ downloadSegment);
				mDownloadManager.removeCurrentTask(getTaskId());
				return;
			}
		}
		LogManager.d(TAG, mDownloadInfo.getVid() + "Download completed");
		mDownloadInfo.setDownloadState(7);
		// Set to exactly 1 whatever the summed-duration fraction reached.
		mDownloadInfo.setDownloadProgress(1);
		mDownloadTable.updtateDownloadInfo(mDownloadInfo);
		mDownloadManager.notifyCompleted(mDownloadInfo);
		mDownloadManager.removeCurrentTask(getTaskId());
	}

	/**
	 * 计算目录大小
	 */
	private long calculateDirSize() {
		if (mDownloadInfo == null) {
			return 0;
		}
		// Counts every entry in the video folder except the .m3u8 and .link playlist copies, so
		// segment files and the .sohutv copy are included; used to reset downloadedSize after a
		// partial segment is deleted.
		long dirSize = 0;
		String saveDir = mDownloadInfo.getSaveDir() + "/"
				+ mDownloadInfo.getSaveFileName() + "/";
		File[] files = new File(saveDir).listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if ((mDownloadInfo.getSaveFileName() + ".m3u8")
						.equals(pathname.getName())
						|| (mDownloadInfo.getSaveFileName() + ".link")
								.equals(pathname.getName())) {
					return false;
				}
				return true;
			}
		});
		for (File file : files) {
			dirSize += file.length();
		}
		return dirSize;
	}

	/**
	 * 用于下载单个分段的视频，
	 * 如果出现下载失败，则自动重试，重试比例是10次为最后一次失败，则整个视频的下载作为失败处理 <br/>
	 * 同时，该方法还会处理文件写入失败、网络异常、和多种http状态码
	 */
	private boolean downloadSegment(final M3U8Segment segment, int retryTime) {

		LogManager.d(TAG, "ready to download segment," + "vid:"
				+ segment.getVid() + " serial:" + segment.getSerial());

		boolean downloadOk = false;
		File segmentFile = new File(segment.getSaveDir(), segment.getFileName());
		File saveDir = segmentFile.getParentFile();

		OutputStream segmentFileOS = null;
		if (null != saveDir && saveDir.exists()) {
			// Deleting the partial file and recounting the folder keeps downloadedSize from
			// counting the same bytes twice when the segment is fetched again.
			if (segmentFile.exists()) {// 上次下载中断后的本地文件
				segmentFile.delete();
				long downSize = calculateDirSize();
				mDownloadInfo.setDownloadedSize(downSize);
			}
		} else {
			saveDir.mkdirs();
		}

		AdvancedHttpClient client = AdvancedHttpClient
				.createDefaultClient(mContext);
		if (null == client) {
			LogManager.e(TAG, "null == client");
			notifyNetworkError("AdvancedHttpClient.createDefaultClient() got nothing");
			return false;
		}

		HttpGet pureHttpRequest = new HttpGet((segment.getUrl()).trim());
		pureHttpRequest.addHeader("Connection", "Keep-Alive");
		// Asking for identity encoding keeps the bytes written equal to the bytes counted toward
		// downloadedSize.
		pureHttpRequest.addHeader("Accept-Encoding", "identity");

		// 剩余重试次数小于该值时才通知错误
		final int RETRY_TIMES_MAX = 1;

		InputStream inputStream = null;
		try {
			HttpResponse httpResponse = client.execute(pureHttpRequest);
			StatusLine statusLine = httpResponse.getStatusLine();
			// A missing status line becomes -1 and so takes the default branch.
			int code = statusLine == null ? -1 : statusLine
					.getStatusCode();
			LogManager.d(TAG, "segment code : " + code + ", vid:"
					+ segment.getVid() + " serial:" + segment.getSerial());
			switch (code) {
			case HttpStatus.SC_OK:
				inputStream = httpResponse.getEntity().getContent();
				// 追加的方式：
				segmentFileOS = new FileOutputStream(segmentFile, true);
				byte buffer[] = new byte[4096];
				int readLen = 0;
				// Reads 4096 bytes at a time; each chunk is appended and added to downloadedSize
				// before onProgress is consulted.
				while ((readLen = inputStream.read(buffer, 0, buffer.length)) != -1) {
					if (isCanceled()) {
						LogManager.d(TAG,
								"during the while, download task has been canceled, vid:"
										+ segment.getVid() + " serial:"
										+ segment.getSerial());
						break;
					}
					segmentFileOS.write(buffer, 0, readLen);
					mDownloadInfo.setDownloadedSize(mDownloadInfo
							.getDownloadedSize() + readLen);
					// When onProgress returns true, free space is checked against the remaining
					// bytes plus 20971520 (20 MiB). On a shortage retryTime is zeroed and canceled
					// is set, so neither the retry below nor the segment loop in download()
					// continues.
					if (onProgress()) {
						// 剩余空间不足时报错。
						long free_space = mDownloadManager
								.getAvailableSize(mDownloadInfo.getSaveDir() + "/"
										+ mDownloadInfo.getSaveFileName() + "/");
						if (free_space < mDownloadInfo.getTotalFileSize()
								- mDownloadInfo.getDownloadedSize()
								+ 20971520L) {
							onError(13);
							retryTime = 0;
							canceled = true;
							break;
						}
					}
				}
				// Canceled covers both a user cancel and the space shortage above; the folder and
				// record are deleted only when removed is set.
				if (isCanceled()) {// 如果是取消，则删除
					if (removed) {
						// 仅当remove时才会去删除数据
						FileUtil.deleteFile(saveDir);
						mDownloadTable.removeDownloadTask(getTaskId());
						mDownloadManager.notifyRemoved(mDownloadInfo);
					}
				} else {
					downloadOk = true;
				}
				break;
			// Redirects store the location on the segment and recurse with one fewer retry, so
			// later retries also use the new URL.
			case HttpStatus.SC_MOVED_TEMPORARILY:
			case HttpStatus.SC_MOVED_PERMANENTLY:
			case HttpStatus.SC_SEE_OTHER:
			case HttpStatus.SC_TEMPORARY_REDIRECT:
				Header locationheader = httpResponse.getFirstHeader("location");
				if (locationheader != null) {
					String newUrl = locationheader.getValue();
					LogManager.d(TAG,
							"download url has been redirected new url is: "
									+ newUrl);
					segment.setUrl(newUrl);
					downloadOk = downloadSegment(segment, retryTime - 1);
				} else {
					LogManager
							.e(TAG,
									"download url has been redirected, but new url is unknown");
					notifyNetworkError("download url has been redirected , but no new url is specified");
				}
				break;
			default:
				notifyNetworkError("returned code unknown ,code: " + code);
				break;
			}
		} catch (SocketException socketEx) {
			LogManager.e(TAG, "SocketException " + socketEx.getMessage());
			// Errors are reported only when retryTime has reached 0, i.e. on the last attempt;
			// earlier failures retry silently.
			if(retryTime < RETRY_TIMES_MAX){
				notifyNetworkError("SocketException");
			}
		} catch (IOException ioe) {
			LogManager.e(TAG, "iOException" + ioe.getMessage());
			if(retryTime < RETRY_TIMES_MAX){
				notifyIOError();
			}
		} finally {// 释放资源
			if (null != client) {
				client.getConnectionManager().closeExpiredConnections();
			}
			if (null != segmentFileOS) {
				try {
					segmentFileOS.close();
				} catch (IOException ex) {
					LogManager.e(TAG, ex.getMessage());
				}
			}
			// The network stream is closed on a background task, so returning from here does not
			// wait for the close.
			final InputStream streamToClose = inputStream;
			TaskExecutor.getInstance().executeUnimportantTask(new Runnable() {

				@Override
				public void run() {
					try {
						if (null != streamToClose) {
							streamToClose.close();
						}
					} catch (IOException ex) {
						LogManager.e(TAG, ex.getMessage());
					}
				}
			});
		}
		// Each retry recurses one stack frame deeper; a cancel or a zeroed retryTime ends the
		// chain.
		if (!downloadOk && retryTime > 0 && !isCanceled()) {
			LogManager
					.e(TAG,
							"ready to retry download segment" + " vid: "
									+ segment.getVid() + " serial: "
									+ segment.getSerial() + "   "
									+ (retryTime - 1) + " times left");
			downloadOk = downloadSegment(segment, retryTime - 1);
		}
		return downloadOk;
	}

	/**
	 * 获取远程m3u8并解析出分段列表，同时在本地生成m3u8、link和sohutv文件
	 */
	private List<M3U8Segment> getDownloadSegments(String m3u8URL) {
		InputStream stream = null;
		BufferedReader reader = null;

		// 获取远程m3u8文件
		for (int i = 0; i < 3; i++) {
			stream = HttpEngine.getInstance(mContext).executeForInputStream(
					getM3U8Url(m3u8URL));
			if (stream != null)
				break;
		}
		if (stream == null) {
			LogManager.e(TAG,
					"get inputstream failed , url: " + getM3U8Url(m3u8URL));
			return null;
		}
		reader = new BufferedReader(new InputStreamReader(stream));

		List<M3U8Segment> segmentList = new ArrayList<M3U8Segment>();

		String tmpLine = "";
		int serial = 0;
		M3U8Segment segment = null;
		Writer writer = null;
		Writer sohuwriter = null;
		Writer linkWriter = null;
		try {
			// Three files are written line by line together: the .m3u8 file and the file named by
			// getSohuTVName() get segment URLs replaced by local paths, while the .link file keeps
			// the original lines.
			writer = new FileWriter(new File(mDownloadInfo.getSaveDir() + "/"
					+ mDownloadInfo.getSaveFileName() + "/",
					mDownloadInfo.getSaveFileName() + ".m3u8"));
			linkWriter = new FileWriter(new File(mDownloadInfo.getSaveDir()
					+ "/" + mDownloadInfo.getSaveFileName() + "/",
					mDownloadInfo.getSaveFileName() + ".link"));
			sohuwriter = new FileWriter(new File(mDownloadInfo.getSaveDir()
					+ "/" + mDownloadInfo.getSaveFileName() + "/",
					mDownloadInfo.getSohuTVName()));

			while ((tmpLine = reader.readLine()) != null) {

				// Empty lines are dropped from all three files.
				if (TextUtils.isEmpty(tmpLine)) {
					continue;
				}

				tmpLine = tmpLine.trim();
				// 写入本地m3u8的内容，分段url替换为本地文件路径
				String localLine = tmpLine;
				// An #EXTINF line opens a new segment numbered from 1, and its duration is the
				// text between the 8-character tag and the last character, e.g. #EXTINF:10.5,
				// gives 10.5. A non-numeric value throws and the parse returns null.
				if (tmpLine.startsWith("#EXTINF:")) {// 新的视频

					serial++;
					segment = new M3U8Segment();
					segmentList.add(segment);

					segment.setVid(mDownloadInfo.getVid());
					segment.setSaveDir(mDownloadInfo.getSaveDir() + "/"
							+ mDownloadInfo.getSaveFileName() + "/");
					segment.setFileName(mDownloadInfo.getSaveFileName() + "_"
							+ serial);
					segment.setSerial(serial);

					String duration = tmpLine.substring(8,
							tmpLine.length() - 1);
					segment.setDuration(Float.parseFloat(duration));

					LogManager.d(TAG, "hit a segment , serial: " + serial
							+ ", duration: " + duration);
					
				} else if (tmpLine.startsWith(HTTP_PREFIX)
						|| tmpLine.startsWith("https://")) {// http相关

					// A URL line belongs to the segment opened by the preceding #EXTINF and then
					// clears it, so a second URL line without a new #EXTINF fails the whole parse.
					if (segment != null) {

						LogManager.d(TAG, "segment url: " + tmpLine
								+ " filePath: " + segment.getSaveDir()
								+ segment.getFileName());

						segment.setUrl(tmpLine);
						// The local path is the folder path plus the file name, e.g. the segment
						// with serial 3 in folder 9_1 becomes that folder followed by 9_1_3.
						localLine = segment.getSaveDir() + segment.getFileName();
						segment = null;
					} else {
						LogManager.e(TAG,
								"hit a segment url,but the segment is null");
						return null;
					}
				}
				linkWriter.write(tmpLine);
				linkWriter.write(System.getProperty("line.separator"));
				writer.write(localLine);
				writer.write(System.getProperty("line.separator"));
				sohuwriter.write(localLine);
				sohuwriter.write(System.getProperty("line.separator"));
			}
		} catch (Exception ex) {
			LogManager.e(TAG, "", ex);
			return null;
		} finally {
			try {
				reader.close();
				if (null != writer) {
					writer.close();
				}
				if (null != linkWriter) {
					linkWriter.close();
				}
				if (null != sohuwriter) {
					sohuwriter.close();
				}
			} catch (IOException ioe) {
				LogManager.e(TAG, "", ioe);
			}
		}

		return segmentList;
	}

	private String getM3U8Url(String m3u8URL) {
		return mDownloadManager.addDownloadArgs(m3u8URL);
	}

	/**
	 * The APK step runs first only when the in-app constant or switch is on; afterwards canceled
	 * means it failed, and the record is deleted only if removed.
	 */
	private boolean onDownloadStart() {
		if (Constants.PLAY_DOWNLOAD_INAPP
				|| Switch.getInstance(mContext).getPlayDownloadInApp()) {
			downloadSohuTvApp();
			if (canceled) {
				LogManager.d(TAG,
						"download apk canceled with task,removed: " + removed);
				if (removed) {
					mDownloadTable.removeDownloadTask(getTaskId());
					mDownloadManager.notifyRemoved(mDownloadInfo);
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * 检查并下载搜狐视频客户端apk
	 */
	private void downloadSohuTvApp() {
		LogManager.d(TAG, "call downloadSohuTvApp()");
		// Nothing happens when the app check reports it installed; otherwise a URL and version
		// pair is required.
		if (SohuAppUtil.isValsaRoExist()) {
			LogManager.d(TAG, "sohuTv app is installed");
			return;
		}
		String urlAndversion[] = SohuAppUtil
				.getDownloadAPKUrl(AppContext.getContext());
		// Without that pair, the video task itself fails with code 7 and is marked canceled so
		// that onDownloadStart() stops the download.
		if (null == urlAndversion) {
			LogManager.e(TAG, "urlAndversion is null");
			mDownloadInfo.setDownloadState(8);
			mDownloadTable.updtateDownloadInfo(mDownloadInfo);
			mDownloadManager.notifyErrorCode(mDownloadInfo, 7);
			mDownloadManager.removeCurrentTask(mDownloadInfo.getTaskId());
			canceled = true;
			return;
		}
		String downloadURL = urlAndversion[0];
		String timestamp = urlAndversion[1];
		// The second element serves both as the timestamp passed to the downloader and, parsed as
		// an int, as the newest version code; a non-numeric value throws NumberFormatException.
		final int update_versionCode = Integer.valueOf(urlAndversion[1]);
		if (SohuAppUtil.checkApkFileExit(SohuAppUtil.getAPKFilePath(),
				"sohu_video.apk")) {
			// 检测下载apk是否需要更新：
			PackageManager packageManager = AppContext.getContext()
					.getPackageManager();
			// 获取下载目录下的apk压缩包文件信息(PackageInfo)
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(
					SohuAppUtil.getAPKFilePath() + File.separator
							+ "sohu_video.apk", 0);
			if (packageInfo != null) {
				LogManager.d(TAG, "sohuTv apk exists,vserionCode:"
						+ packageInfo.versionCode + " ,update_versionCode: "
						+ update_versionCode);
				if (packageInfo.versionCode >= update_versionCode) {// 已下载的apk版本不低于最新版本
					// 根据配置项是否决定弹框安装apk、每天是否弹出
					if (!Switch.getInstance(mContext).getInstallAPKExist()) {
						LogManager.d(TAG, "getInstallAPKExist switch if off");
						return;
					}
					long now = System.currentTimeMillis();
					long lastTimesstamp = PreferencesUtil
							.getInstance(mContext)
							.getLastCheckTimestampInstallApk();
					LogManager.d(TAG, "getInstallAPKExist swtich is on, now: "
							+ now + " ,lastTimestamp " + lastTimesstamp);
					// The installer is opened only when more than TIME_ONEDAY has passed since the
					// stored value, and the value then stored is DateUtil.getCurrentDay() rather
					// than now.
					if (now - lastTimesstamp > DateUtil.TIME_ONEDAY) {
						// The receiver sends action log 19028 when a package-added event arrives
						// after the installer is opened.
						PackageAddedReceiver receiver = new PackageAddedReceiver(mContext,new PackageAddedReceiver.OnReceiverListener() {
							@Override
							public void onReceive(){
								StatisticHelper.sendUserActionLog(19028,"", "","");
							}
						});
						receiver.register();
						SohuAppUtil.openFile(new File(SohuAppUtil
								.getAPKFilePath(), "sohu_video.apk"));
						PreferencesUtil
								.getInstance(mContext)
								.setLastCheckTimestampInstallApk(
										DateUtil.getCurrentDay());
					}
				} else {// 如果文件版本小于当前版本信息，则删除该apk文件
					new File(SohuAppUtil.getAPKFilePath(),
							"sohu_video.apk").delete();
				}
			}
		}
		// Reached unless the app is installed, the URL pair is missing, or an up-to-date APK
		// exists with the install switch off.
		SohuApkDownloadUtil.getInstance().downloadApk(
				new SohuApkDownloadUtil.ApkDownloadListener() {
					@Override
					public boolean onProgressed(int downbyte, int allbyte) {
						// The manager's UI listener is only told while the app check still reports
						// it not installed.
						if (null != mDownloadManager.getApkDownloadListener()
								&& !SohuAppUtil.isValsaRoExist()) {
							mDownloadManager.getApkDownloadListener()
									.onApkProgressed(downbyte, allbyte);
						}
						// Returns false once the task is canceled, passing the task's cancel state
						// to the APK downloader at each progress step.
						return !canceled;
					}

					@Override
					public boolean onDownloadStart(boolean isDownloading) {
						LogManager.d(TAG, "onDownloadStart, isDownloading: "
								+ isDownloading);
						if (null != mDownloadManager.getApkDownloadListener()
								&& !SohuAppUtil.isValsaRoExist()) {
							mDownloadManager.getApkDownloadListener()
									.onApkDownloadStart();
						}
						return true;
					}

					@Override
					public void onDownloadFailed(String errMsg) {
						LogManager.d(TAG, "onDownloadFailed " + errMsg);
						if (null != mDownloadManager.getApkDownloadListener()
								&& !SohuAppUtil.isValsaRoExist()) {
							mDownloadManager.getApkDownloadListener()
									.onApkDownloadFailed(errMsg);
						}
						// A task that is already canceled keeps its state; otherwise the video
						// task fails with code 7 and leaves the manager.
						if(canceled) return;
						mDownloadInfo
								.setDownloadState(8);
						mDownloadTable.updtateDownloadInfo(mDownloadInfo);
						mDownloadManager
								.notifyErrorCode(
										mDownloadInfo,
										7);
						mDownloadManager.removeCurrentTask(mDownloadInfo
								.getTaskId());
					}

					@Override
					public void onDownloadCompleted(String savePath) {
						LogManager.d(TAG, "onDownloadCompleted");
						// Logs 19047 on every completion, and also 19048 when a UI listener is set
						// and the app check reports it not installed.
						StatisticHelper.sendUserActionLog(19047,"","", "");
						if (null != mDownloadManager.getApkDownloadListener()
								&& !SohuAppUtil.isValsaRoExist()) {
							StatisticHelper.sendUserActionLog(19048,"","", "");
						}
					}
				}, downloadURL, timestamp, false);
	}

	private float calculateDuration(List<M3U8Segment> segmentList) {
		// Sums the #EXTINF durations and gives 0 for an empty list, which download() never passes
		// in.
		float durationTsum = 0f;
		for (M3U8Segment segment : segmentList) {
			durationTsum += segment.getDuration();
		}
		return durationTsum;
	}

	public static final String HTTP_PREFIX = "http://";
	public static final String BEGIN_M3U8 = "#EXTM3U";
	public static final String END_M3U8 = "#EXT-X-ENDLIST";
	public static final String M3U8_INF_HEAD = "#EXTINF:";
	public static final String M3U8_TARGETDURATION = "#EXT-X-TARGETDURATION:";
	public static final String M3U8_DISCONTINUITY = "#EXT-X-DISCONTINUITY";
	public static final String M3U8_VERSION = "#EXT-X-VERSION:2";
	public static final String M3U8_INF = "#EXTINF:{0},\n{1}";
}
