/*
 * Prefetches offline ads for one video in the background. It first purges rows and media files for
 * expired video ids, then fetches the pre-roll and pause ad responses for any URL that is set. It
 * downloads each referenced media file into external storage and records the ad and its local path
 * through the matching DAO. The URLs and vid must be set through the setters before run executes.
 * A media file is deleted only when the count query for other vids returns zero.
 */
package com.sohu.news.ads.sdk.upload;

import android.content.Context;

import com.sohu.news.ads.sdk.db.OfflineBannerDao;
import com.sohu.news.ads.sdk.db.OfflinePauseDao;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.model.AdsResponse;
import com.sohu.news.ads.sdk.net.HttpNet;
import com.sohu.news.ads.sdk.utils.PullParser;
import com.sohu.news.ads.sdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class DownloadRunnable implements Runnable {
	private final String TAG = "DownloadRunnable";
	private File mOfflineOadDir = null;
	private File mOfflinePauseDir = null;
	private String oadUrl;
	private String padUrl;
	private String vid;
	private OfflineBannerDao mBannerDao = null;
	private OfflinePauseDao mPauseDao = null;

	/**
	 * 构造方法。初始化离线缓存目录和数据库访问对象
	 * 
	 * @param mContext
	 *            上下文
	 */
	public DownloadRunnable(Context mContext) {
		// getExternalFilesDir returns null when external storage is unavailable, and the request
		// methods then return early without downloading.
		mOfflineOadDir = mContext.getExternalFilesDir("LOCALCACHE");
		mOfflinePauseDir = mContext.getExternalFilesDir("PAUSECACHE");
		mBannerDao = new OfflineBannerDao(mContext);
		mPauseDao = new OfflinePauseDao(mContext);
	}

	public void setOadUrl(String oadUrl) {
		this.oadUrl = oadUrl;
	}

	public void setPadUrl(String padUrl) {
		this.padUrl = padUrl;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	@Override
	public void run() {
		try {
			// The lock is on the class rather than the instance, so separate DownloadRunnable
			// objects never interleave purging and downloading against the same tables and
			// directories.
			synchronized (DownloadRunnable.class) {
				// 请求前，删除过期的vid关联的数据
				try {
					YPLog.i(TAG, "查询过期数据,并删除");
					HashSet<String> bannerList = mBannerDao.queryOldDataVid();
					for (String vid : bannerList) {
						deleteBannerData(mBannerDao, vid);
					}
					ArrayList<String> pauseList = mPauseDao.queryOldDataVid();
					for (String vid : pauseList) {
						deletePauseData(mPauseDao, vid);
					}
				} catch (Exception e) {
					YPLog.printeException(e);
				}

				YPLog.i(TAG, "执行线程：" + Thread.currentThread().getName());
				YPLog.i(TAG, "请求离线的广告数据url:" + oadUrl);
				if (Utils.isNotEmpty(oadUrl)) {
					YPLog.i(TAG, "开始请求视频(" + vid + ")的广告");
					YPLog.i(TAG, "开始请求前贴片离线数据...............");
					this.requestBannerAd(vid, oadUrl);
					YPLog.i(TAG, "前贴片请求完成 ");
				}
				if (Utils.isNotEmpty(padUrl)) {
					YPLog.i(TAG, "开始请求暂停广告离线数据...............");
					this.requestPauseAd(vid, padUrl);
					YPLog.i(TAG, "暂停广告请求完成 ");
				}
				YPLog.i(TAG, "结束线程:" + Thread.currentThread().getName());
			}
		} catch (Exception e) {
			// The outer catch keeps any exception from escaping run and ending the worker thread.
			YPLog.printeException(e);
		}
	}

	/**
	 * 请求暂停广告数据
	 * 
	 * @param vid
	 * @param pauseUrl
	 */
	private void requestPauseAd(String vid, String pauseUrl) {
		// Without a pause cache directory there is nowhere to save the image, so the request is
		// skipped entirely.
		if (mOfflinePauseDir == null) {
			return;
		}
		// 解析暂停广告数据，并保存到指定目录
		AdCommon pauseAd = PullParser.getInstance().parserPauseAd(pauseUrl,
				null);
		YPLog.i(TAG, "离线(暂停广告)数据请求完成");
		if (pauseAd != null) {
			String staticUrl = pauseAd.getStaticResource();
			if (Utils.isNotEmpty(staticUrl)) {
				// 通过URL生成文件名，保存图片
				String name = com.sohu.news.ads.sdk.utils.Utils
						.GenerateJPGName(staticUrl);
				// The download happens first, and rows are written only if it succeeds, so no
				// saved ad points to a file that failed to download.
				boolean suc = HttpNet.getInstance().DownloadFile(staticUrl,
						mOfflinePauseDir, name);
				if (suc) {
					String savePath = mOfflinePauseDir.getPath() + "/" + name;
					YPLog.i(TAG, "保存...(暂停广告)离线数据");
					mPauseDao.savePauseAd(vid, pauseAd);
					// Unlike the banner DAO, this call takes the URL first and the local path
					// second.
					mPauseDao.updateDownloadCompleted(staticUrl, savePath);
				}
			}
		} else {
			YPLog.i(TAG, "获取(暂停广告)离线数据失败...");
		}
	}

	/**
	 * 请求前贴片数据
	 * 
	 * @param vid
	 * @param bannerUrl
	 */
	private void requestBannerAd(String vid, String bannerUrl) {
		if (mOfflineOadDir == null) {
			return;
		}
		ArrayList<AdsResponse> bannerList = PullParser.getInstance()
				.parserAds(bannerUrl, null);
		YPLog.i(TAG, "离线(前贴片)数据请求完成");
		// A null or empty list is treated as a failed request, and nothing is saved.
		if (bannerList != null && bannerList.size() > 0) {
			for (AdsResponse adsResponse : bannerList) {
				String mediaFile = adsResponse.getMediaFile();
				if (Utils.isNotEmpty(mediaFile)) {
					// 通过URL生成MD5文件名，保存媒体文件
					String name = com.sohu.news.ads.sdk.utils.Utils
							.MD5(mediaFile);
					boolean suc = HttpNet.getInstance().DownloadFile(mediaFile,
							mOfflineOadDir, name);
					if (suc) {
						String savePath = mOfflineOadDir.getPath() + "/" + name;
						YPLog.i(TAG, "保存...(前贴片)离线数据");
						mBannerDao.saveOfflineBanner(vid, adsResponse);
						// The saved path comes before the original media URL here, the reverse of
						// the pause DAO's order.
						mBannerDao.updateDownloadCompleted(savePath,
								adsResponse.getMediaFile());
					}
				}
			}
		} else {
			YPLog.i(TAG, "获取(前贴片)离线数据失败...");
		}
	}

	/**
	 * 删除当前vid对应的离线数据
	 */
	public void deleteLocalDataByVid() {
		YPLog.i(TAG, "等待删除离线数据...");
		// With an empty vid, nothing is deleted.
		if (Utils.isNotEmpty(vid)) {
			deleteBannerData(mBannerDao, vid);
			deletePauseData(mPauseDao, vid);
		}

	}

	/**
	 * 删除暂停广告数据
	 * @param pauseDao
	 * @param vid
	 */
	private void deletePauseData(OfflinePauseDao pauseDao, String vid) {
		AdCommon pauseAd = pauseDao.queryLocalPauseAd(vid);
		if (pauseAd != null
				&& Utils.isNotEmpty(pauseAd.getStaticResource())) {
			// 检查有没有其他的vid与此mediaFile关联
			int vidCount = pauseDao.queryVidCount(pauseAd.getStaticResource(),
					vid);
			// When the count is above zero, the file is kept, but this vid's table rows are still
			// removed below.
			if (vidCount > 0) {
				YPLog.e(TAG, "还有其他Vid关联此物料，暂不删除:" + pauseAd.getStaticResource());
			} else {
				YPLog.e(TAG, "删除文件:" + pauseAd.getStaticResource());
				// The stored static resource value is treated as a file path, and the boolean
				// result of delete is ignored.
				new File(pauseAd.getStaticResource()).delete();
			}
		}

		// 删除表数据
		pauseDao.deleteDataById(vid);
	}

	/**
	 * 删除前贴片数据
	 * @param bannerDao
	 * @param vid
	 */
	private void deleteBannerData(OfflineBannerDao bannerDao, String vid) {
		// 删除媒体文件，查询出来后检查一下vidCount
		ArrayList<AdsResponse> list = bannerDao.queryLocalBanner(vid);
		// Each stored response's media file is treated as a local path and is removed only if no
		// other vid shares it.
		for (AdsResponse adsResponse : list) {
			String path = adsResponse.getMediaFile();
			// 检查有没有其他的vid与此mediaFile关联
			int vidCount = bannerDao.queryVidCount(path, vid);
			if (vidCount > 0) {
				YPLog.e(TAG, "还有其他Vid关联此物料，暂不删除:" + path);
			} else {
				YPLog.e(TAG, "删除文件:" + path);
				new File(path).delete();
			}
		}

		// 删除表数据
		bannerDao.deleteDataByVid(vid);
	}
}
