/*
 * Builds first-party tracking URLs for ad actions and queues them in TrackingManager's database,
 * together with any third-party monitor URLs. Each expose method takes a fixed endpoint set in the
 * constructor, appends the tracking map and fixed query parameters through buildUrl, and saves the
 * result with an action type. Methods that receive a URL list first pass it to exposeThirdUrl,
 * which routes each entry by its prefix. The static EXTRASTRING is shared and is appended to every
 * first-party URL while it is non-empty.
 */
package com.sohu.news.ads.display;

import android.text.TextUtils;

import com.sohu.adsdk.tracking.TrackingManager;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.adsdk.tracking.expose.Plugin_VastTag;
import com.sohu.news.ads.display.iterface.ITracking;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class TrackingFactory implements ITracking {

	private static TrackingFactory tFactory = null;
	private final String TAG = "TrackingFactory";

	/** 第三方监测URL前缀，以不同的字符串区分出来以方便上报分别处理 */
	private final String PRE_ADMASTERString = "ADMASTER_SDK_IMP";
	private final String PRE_MIAOZHENString = "MIAOZHEN_SDK_IMP";

	// 加载
	private String vMoniterUrl;

	// 点击
	private String cMoniterUrl;
	// 电话点击
	private String telMoniterUrl;

	// 兴趣
	private String noiMoniterUrl;

	// 浏览展示
	private String avMoniterUrl;

	// 关闭
	private String closeMoniterUrl;

	// 视频播放
	private String vpMoniterUrl;

	/**
	 * Appended verbatim after timetag, so any text set here has to begin with its own "&".
	 */
	public static String EXTRASTRING = "";

	/**
	 * Each endpoint is a base URL plus a path and "?", so buildUrl can append the query string
	 * directly; av has its own base, and the others share one.
	 */
	private TrackingFactory() {
		cMoniterUrl = Const.NEWS_TRACKING_URL + "c?";
		avMoniterUrl = Const.NEWS_TRACKING_AV_URL + "av?";
		closeMoniterUrl = Const.NEWS_TRACKING_URL + "close?";
		vMoniterUrl = Const.NEWS_TRACKING_URL + "v?";
		noiMoniterUrl = Const.NEWS_TRACKING_URL + "noi?";
		vpMoniterUrl = Const.NEWS_TRACKING_URL + "vp?";
		telMoniterUrl = Const.NEWS_TRACKING_URL + "tel?";
	}

	/**
	 * 动态单例
	 */
	public static TrackingFactory getInstatnce() {
		// Lazy creation without a lock; in JsonAdsLoader this is only called while its instance
		// lock is held.
		if (tFactory == null) {
			tFactory = new TrackingFactory();
		}
		return tFactory;
	}

	private String buildUrl(String host, Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// Utils.convertUrl processes the host together with the query string made from the map
		// entries; then the supply id, app version and current time in whole seconds are appended,
		// so 1234567 ms gives timetag=1234.
		sb.append(Utils.convertUrl(host + Utils.hashMaptoString(map)));
		sb.append("&supplyid=");
		sb.append(Const.SUPPLIY_ID);
		sb.append("&appv=");
		sb.append(Utils.getAppVersion());
		sb.append("&timetag=");
		sb.append(System.currentTimeMillis() / 1000);
		if (!TextUtils.isEmpty(EXTRASTRING)) {
			sb.append(EXTRASTRING);
		}
		return sb.toString();
	}

	@Override
	public void exposeClick(Map<String, String> map, ArrayList<String> click_imp_list) {
		YPLog.i(TAG, "exposeClick,click_imp_list="+click_imp_list);
		// Third-party click URLs are queued before the first-party one, and all of them use the
		// click action type.
		exposeThirdUrl(click_imp_list , Plugin_ExposeAction.EXPOSE_CLICK);
		String url = buildUrl(cMoniterUrl, map);
		YPLog.i(TAG, "exposeClick,url=" + url);
		TrackingManager.getInstance().saveTracking2Db(
				Plugin_ExposeAdBoby.DISPLAY, url, Plugin_VastTag.DISPLAY,
				Plugin_ExposeAction.EXPOSE_CLICK);
	}
	
	@Override
	public void exposeTelClick(Map<String, String> map, ArrayList<String> click_imp_list) {
		// Same flow as exposeClick, but the first-party URL goes to the tel endpoint.
		YPLog.i(TAG, "exposeClick,click_imp_list="+click_imp_list);
		exposeThirdUrl(click_imp_list , Plugin_ExposeAction.EXPOSE_CLICK);
		String url = buildUrl(telMoniterUrl, map);
		YPLog.i(TAG, "exposeClick,url=" + url);
		TrackingManager.getInstance().saveTracking2Db(
				Plugin_ExposeAdBoby.DISPLAY, url, Plugin_VastTag.DISPLAY,
				Plugin_ExposeAction.EXPOSE_CLICK);
	}

	// 浏览展示
	@Override
	public void exposeShow(Map<String, String> map) {
		String url = buildUrl(avMoniterUrl, map);
		YPLog.i(TAG, "exposeShow,url=" + url);
		TrackingManager.getInstance().saveTracking2Db(
				Plugin_ExposeAdBoby.DISPLAY, url, Plugin_VastTag.DISPLAY,
				Plugin_ExposeAction.EXPOSE_SHOW);
	}

	// 关闭
	@Override
	public void exposeClose(Map<String, String> map) {
		String url = buildUrl(closeMoniterUrl, map);
		YPLog.i(TAG, "exposeShow,url=" + url);
		// Saved with the show action type; only the close endpoint distinguishes it from a show
		// report.
		TrackingManager.getInstance().saveTracking2Db(
				Plugin_ExposeAdBoby.DISPLAY, url, Plugin_VastTag.DISPLAY,
				Plugin_ExposeAction.EXPOSE_SHOW);
	}

	@Override
	public void exposeLoad(Map<String, String> map, ArrayList<String> imp_list) {
		YPLog.i(TAG, "exposeLoad,imp_list="+imp_list);
		// Impression URLs for a load are queued with the show action type.
		exposeThirdUrl(imp_list , Plugin_ExposeAction.EXPOSE_SHOW);
		String url = buildUrl(vMoniterUrl, map);
		YPLog.i(TAG, "exposeLoad,url=" + url);
		TrackingManager.getInstance().saveTracking2Db(
				Plugin_ExposeAdBoby.DISPLAY, url, Plugin_VastTag.DISPLAY,
				Plugin_ExposeAction.EXPOSE_SHOW);
	}

	@Override
	public void exposeVideoPlay(Map<String, String> map, ArrayList<String> tracking_list) {
		YPLog.i(TAG, "exposeVideoPlay,tracking_list="+tracking_list);
		// Video play URLs, both third-party and first-party, are saved with the click action type.
		exposeThirdUrl(tracking_list, Plugin_ExposeAction.EXPOSE_CLICK);
		String url = buildUrl(vpMoniterUrl, map);
		YPLog.i(TAG, "exposeVideoPlay,url=" + url);
		TrackingManager.getInstance().saveTracking2Db(
				Plugin_ExposeAdBoby.DISPLAY, url, Plugin_VastTag.DISPLAY,
				Plugin_ExposeAction.EXPOSE_CLICK);
	}

	@Override
	public void exposeInterest(Map<String, String> map) {
		String url = buildUrl(noiMoniterUrl, map);
		YPLog.i(TAG, "exposeInterest,url=" + url);
		TrackingManager.getInstance().saveTracking2Db(
				Plugin_ExposeAdBoby.DISPLAY, url, Plugin_VastTag.DISPLAY,
				Plugin_ExposeAction.EXPOSE_SHOW);
	}

	@Override
	public void exposeNoAd(Map<String, String> map) {
		// Reuses the load endpoint; the trailing status=0 is what marks this as a no-ad report.
		String url = buildUrl(vMoniterUrl, map) + "&status=0";
		YPLog.i(TAG, "exposeNoAd,url=" + url);
		TrackingManager.getInstance().saveTracking2Db(
				Plugin_ExposeAdBoby.DISPLAY, url, Plugin_VastTag.DISPLAY,
				Plugin_ExposeAction.EXPOSE_SHOW);
	}

	/**
	 * 上报所有第三方监测url，按前缀区分监测方
	 */
	private void exposeThirdUrl(ArrayList<String> thirdUrlList ,Plugin_ExposeAction type) {
		// A null list is skipped, and null or empty entries inside a list are skipped too.
		if (thirdUrlList != null) {
			try {
				for (String url : thirdUrlList) {
					if (Utils.isNotEmpty(url)) {
						if (url.startsWith(PRE_ADMASTERString)) {
							url =  url.substring(PRE_ADMASTERString.length() + 1,
									url.length());
							YPLog.i(TAG, "tracking admaster "+type.name()+",url="+ url);
							TrackingManager.getInstance().saveTracking2Db(
									Plugin_ExposeAdBoby.DISPLAY, url.trim(),
									Plugin_VastTag.ADMASTER, type);
						} else if (url.startsWith(PRE_MIAOZHENString)) {
							url =  url.substring(PRE_MIAOZHENString.length() + 1,
									url.length());
							YPLog.i(TAG, "tracking miaozhen "+type.name()+",url="+ url);
							TrackingManager.getInstance().saveTracking2Db(
									Plugin_ExposeAdBoby.DISPLAY, url.trim(),
									Plugin_VastTag.MIAOZHEN, type);
						}else{
							// Entries with neither prefix are saved untrimmed under the
							// first-party tag.
							YPLog.i(TAG, "tracking normal "+type.name()+",url="+ url);
							TrackingManager.getInstance().saveTracking2Db(
									Plugin_ExposeAdBoby.DISPLAY, url,
									Plugin_VastTag.DISPLAY, type);
						}
					}
				}
			} catch (Exception e) {
				// The catch wraps the whole loop, so an exception on one entry stops the entries
				// after it.
				YPLog.printeException(e);
			}
		}
	}
}
