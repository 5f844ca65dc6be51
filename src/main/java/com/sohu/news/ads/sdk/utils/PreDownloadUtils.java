/*
 * Fetches lists of ad resource addresses from the pre-download endpoint, at most once per day in
 * an early-morning window, and queues them with the download manager. It starts those downloads at
 * once only when Wi-Fi is connected. preDownload checks the hour and the stored last-download day,
 * then issues two requests, each on its own thread, through getPreData. getPreData builds the
 * parameters and uses convertUrl to split them into endpoint and body. getZipCache later turns a
 * downloaded zip into a file URL of its unpacked index page.
 */
package com.sohu.news.ads.sdk.utils;

import android.text.TextUtils;

import com.sohu.news.ads.sdk.core.OpenLoader;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.UrlEntity;
import com.sohu.news.ads.sdk.net.HttpNet;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.upload.AdDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreDownloadUtils {

	/**
	 * 预下载，在当前时间在1:00到11:00之间并且今天没下载过数据，才请求接口拿数据下载.
	 * 
	 */
	public static void preDownload() throws Exception {
		int currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);// 当前小时
		int currentDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);// 当前日期
		int lastDate = SPTools.getLastDownloadDate();
		if (currentTime < 11 && currentTime > 0 && currentDate != lastDate) {
			getPreData("12224", "1", "");
			getPreData("12355", "10", "30000001");
		} else {
			YPLog.i("不在时间段内或今天已下载过");
		}
	}

	/**
	 * 请求预加载广告
	 * 
	 * @param itemspaceId
	 *            广告位ID
	 * @param adpType
	 *            广告类型
	 * @param adps
	 *            广告尺寸，为空时使用屏幕尺寸
	 */
	private static void getPreData(final String itemspaceId,
			final String adpType, final String adps) {
		// Network work runs on a new thread, so the caller gets no result and errors are only
		// logged.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					YPLog.i("线程－准备预下载Open");
					// 开始请求open数据
					JSONObject result = null;
					JSONArray openArray = null;
					HashMap<String, String> openHeadParams = new HashMap<String, String>();
					openHeadParams.put("url", Const.preDownloadOpen);
					openHeadParams.put("apt", "1");
					openHeadParams.put("itemspaceid", itemspaceId);
					openHeadParams.put("adp_type", adpType);
					// An empty size string falls back to the device screen size.
					if (TextUtils.isEmpty(adps)) {
						openHeadParams.put("adps",
								Utils.getDeviceScreenSize4News());
					} else {
						openHeadParams.put("adps", adps);
					}
					String sv = "Android" + Utils.getAppVersion();
					openHeadParams.put("sv", sv);
					// The endpoint is stored under the key url so that convertUrl can separate it
					// from the body parameters.
					String[] requestUrl = convertUrl(openHeadParams);
					String openHeadUrl = requestUrl[0];
					String openHeadBody = requestUrl[1];
					// 参数拼接完成，开始通信

					InputStream openStream = HttpNet.getInstance()
							.getInputStream(openHeadUrl, openHeadBody);
					if (openStream != null) {
						String content = HttpNet.getInstance().ReadInputSream(
								openStream);
						YPLog.i("预下载Open接口数据:" + content);
						// status defaults to 0, so a reply without it is treated like a failure
						// and nothing is queued.
						int status = 0;
						result = new JSONObject(content);
						if (result.has("status")) {
							status = result.getInt("status");
						}
						if (status == 1) {
							if (result.has("data")) {
								openArray = result.getJSONArray("data");
							}

							if (openArray != null && openArray.length() > 0) {
								for (int i = 0; i < openArray.length(); i++) {
									String urlString = openArray.getString(i);

									// Each non-empty entry becomes a download task that targets
									// the open cache directory; blank entries are skipped.
									if (Utils.isNotEmpty(urlString)) {
										AdDownloadManager
												.getInstance()
												.addTask(
														urlString,
														Utils.getOpenCacheDirectory()
																.getAbsolutePath());
									}
								}
								if (openArray.length() > 0) {
									// Saved once the array has any entry, even if every entry was
									// blank. This blocks further attempts until the day of month
									// changes.
									SPTools.savePreferences("lastdownload_date",
											Calendar.getInstance().get(
													Calendar.DAY_OF_MONTH));
									// Without Wi-Fi the tasks stay queued and are not started
									// here.
									if (Utils.isWifiConnected()) {// 如果wifi连着，直接开始下载
										AdDownloadManager.getInstance()
												.startDownloadOpenPreData();
										YPLog.i("wifi下===预下载open已经开始下载");
									}
								}
							}
						}
					}
				} catch (Exception e) {
					YPLog.printeException(e);
				}
			}
		}).start();
	}

	/**
	 * 
	 * @param param
	 *            参数
	 * @return [url, params]
	 */
	private static String[] convertUrl(HashMap<String, String> param) {
		// Works on a copy, so removing url leaves the caller's map unchanged. The remaining
		// entries are joined into one encoded parameter string that is returned with the host.
		HashMap<String, String> localParams = (HashMap<String, String>) param
				.clone();
		String host = localParams.remove("url");
		String paramsString = Utils.hashMaptoString(localParams);
		String appendParamsString = Utils.convertUrl(paramsString);
		return new String[] { host, appendParamsString };
	}
	
    public static String getZipCache(String zipUrl)
    {
        if(AdDownloadManager.getInstance().isFileExist(zipUrl))
        {
            UrlEntity urlEntity = AdDownloadManager.getInstance().queryEntityByUrl(zipUrl);
            String unzipLocation = (new StringBuilder()).append(Utils.getOpenCacheDirectory().getAbsolutePath()).append(File.separator).append((new File(urlEntity.getPath())).getName()).append("HTML").toString();
            YPLog.d((new StringBuilder("getCache===html unzip file path=")).append(unzipLocation).toString());
            try
            {
                if(!(new File(unzipLocation)).exists())
                {
                    YPLog.d((new StringBuilder("getCache===html unziping path=")).append(unzipLocation).toString());
                    OpenLoader.UnZipFolder(urlEntity.getPath(), unzipLocation);
                }
                return (new StringBuilder("file://")).append(unzipLocation).append(File.separator).append("index.html").toString();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // A failed unzip removes the partial folder, so the next call unpacks again
                // instead of finding an incomplete one.
                Utils.deleteRecursively(new File(unzipLocation));
            }          
        }
        
        return "";
    }

}
