/*
 * Turns an ad server JSON payload, passed in a string map, into a flat map of ad display fields,
 * and files the tracking report for the requested action. Each public entry point passes its own
 * action code to manager. Manager parses the "jsondata" entry through JsonParser, builds a
 * tracking parameter map from the caller's map, fills the ad map, then hands the tracking map and
 * the matching impression URL list to TrackingFactory. Calls run one at a time on the single
 * shared instance, and any failure yields null instead of an exception.
 */
package com.sohu.news.ads.display;

import android.text.TextUtils;

import com.sohu.news.ads.display.iterface.IJsonAdsLoader;
import com.sohu.news.ads.display.model.PrivateResourceObj;
import com.sohu.news.ads.display.model.PrivateStartImage;
import com.sohu.news.ads.display.utils.JsonParser;
import com.sohu.news.ads.sdk.log.YPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JsonAdsLoader implements IJsonAdsLoader {

	/**
	 * Action codes set by the public methods; manager's switch uses them to choose the
	 * TrackingFactory report, and LOAD_CODE is the only code that also reports the no-ad case.
	 */
	private static final int LOAD_CODE = 1;
	private static final int SHOW_CODE = 2;
	private static final int CLICK_CODE = 3;
	private static final int PHONE_CLICK_CODE = 5;
	private static final int VP_CODE = 4;
	private static final int AD_CLOSE_CODE = 6;

	private static JsonAdsLoader loader = null;

	private JsonAdsLoader() {
	}

	/**
	 * Double-checked lazy creation; manager locks on the instance returned here, and manager can
	 * only be reached through that instance, so the lock object always exists.
	 */
	public static IJsonAdsLoader getInstance() {
		if (loader == null) {
			synchronized (JsonAdsLoader.class) {
				if (loader == null) {
					loader = new JsonAdsLoader();
				}
			}
		}
		return loader;
	}

	/**
	 * The only entry point that returns manager's result: the ad field map, or null when the input
	 * is empty, cannot be parsed, is marked as an error or throws.
	 */
	@Override
	public Map<String, String> adLoad(HashMap<String, String> map) {
		return manager(map, LOAD_CODE);
	}

	@Override
	public void adShow(HashMap<String, String> map) {
		manager(map, SHOW_CODE);
	}

	@Override
	public void adClick(HashMap<String, String> map) {
		manager(map, CLICK_CODE);
	}

	@Override
	public void phoneAdClick(HashMap<String, String> map) {
		manager(map, PHONE_CLICK_CODE);
	}

	@Override
	public void adClose(HashMap<String, String> map) {
		manager(map, AD_CLOSE_CODE);
	}

	@Override
	public void videoPlay(HashMap<String, String> map) {
		manager(map, VP_CODE);
	}

	/**
	 * 请求广告，将广告包装在map里
	 */
	private Map<String, String> manager(HashMap<String, String> map,
			int actioncode) {
		// Locks on the shared singleton, so concurrent calls from any thread, including the
		// tracking work they trigger, run one after another.
		synchronized (loader) {
			try {
				// A null or empty map, or a missing or empty "jsondata" entry, returns null before
				// any report is sent.
				if (map == null || map.size() <= 0) {
					YPLog.i("JsonAdsLoader  actioncode== " + actioncode
							+ "  map为空");
					return null;
				}
				YPLog.i("JsonAdsLoader actioncode== " + actioncode + "  map="
						+ map.toString());
				String jsonData = map.get("jsondata");
				if (TextUtils.isEmpty(jsonData)) {
					YPLog.i("JsonAdsLoader actioncode== " + actioncode
							+ "  jsondata为空");
					return null;
				}
				PrivateStartImage privateStartImage = JsonParser.getInstance()
						.parserPrivateJsonObj(jsonData);
				if (privateStartImage == null) {
					YPLog.i("JsonAdsLoader actioncode== " + actioncode
							+ " privateStartImage为空");
					return null;
				}
				// Built before the error check because the no-ad report sent on load also needs
				// it.
				Map<String, String> trackingmap = buildTrackingMap(map,
						privateStartImage);
				// An error value of "1" means the server had no ad; only a load reports that, and
				// every action then returns null.
				if ("1".equals(privateStartImage.getError())) {
					YPLog.i("JsonAdsLoader   actioncode== " + actioncode
							+ "  error=1");
					if (actioncode == LOAD_CODE)// 只在加载时上报无广告
						TrackingFactory.getInstatnce().exposeNoAd(
								trackingmap);
					return null;
				}
				Map<String, String> admap = new HashMap<String, String>();
				ArrayList<String> imp;
				ArrayList<String> click_imp;
				ArrayList<String> tracking_imp;
				ArrayList<String> phone_click_imp;
				// Each list stays null when no resource supplies it; exposeThirdUrl skips a null
				// list, so only the first-party report goes out.
				imp = null;
				click_imp = null;
				tracking_imp = null;
				phone_click_imp = null;
				if (!TextUtils.isEmpty(privateStartImage.getDspSource())) {
					admap.put("dsp_source", privateStartImage.getDspSource());
				}
				if (!TextUtils.isEmpty(privateStartImage.getItemspaceid())) {
					admap.put("ad_itemspaceid",
							privateStartImage.getItemspaceid());
				}
				// When isHasSpecial is 0, the ad is assembled from separately tagged resources;
				// any other value means one resource carries both the click and the image.
				if (privateStartImage.isHasSpecial() == 0) {
					PrivateResourceObj pictureResource = JsonParser
							.getInstance().parserSourceTag(
									privateStartImage.getPictureResource());
					PrivateResourceObj shareResource = JsonParser
							.getInstance().parserSourceTag(
									privateStartImage.getShareTxtResource());
					PrivateResourceObj adResource = JsonParser.getInstance()
							.parserSourceTag(privateStartImage.getAdTxtResource());
					PrivateResourceObj adTitleResource = JsonParser
							.getInstance().parserSourceTag(
									privateStartImage.getTitleResource());
					PrivateResourceObj downloadResource = JsonParser
							.getInstance().parserSourceTag(
									privateStartImage.getDownloadResource());
					PrivateResourceObj videoResource = JsonParser
							.getInstance().parserSourceTag(
									privateStartImage.getVideoResource());
					PrivateResourceObj summaryResource = JsonParser
							.getInstance().parserSourceTag(
									privateStartImage.getSummaryResource());
					PrivateResourceObj phoneResource = JsonParser
							.getInstance().parserSourceTag(
									privateStartImage.getPhoneResource());
					
					// resource ends up as the last non-null entry in the order picture, share, ad
					// text, title, download, video, summary, and its impression lists feed every
					// report; for example, with only picture and title present, the title's lists
					// are used.
					PrivateResourceObj resource = null;
					if (pictureResource != null) {
						admap.put("ad_click", pictureResource.getClick());
						admap.put("ad_image", pictureResource.getFile());
						resource = pictureResource;
					}
					if (shareResource != null) {
						admap.put("share_txt", shareResource.getText());
						resource = shareResource;
					}
					if (adResource != null) {
						admap.put("ad_txt", adResource.getText());
						resource = adResource;
					}
					if (adTitleResource != null) {
						admap.put("ad_title", adTitleResource.getText());
						resource = adTitleResource;
					}
					if (downloadResource != null) {
						admap.put("download_url", downloadResource.getText());
						resource = downloadResource;
					}
					if (videoResource != null) {
						admap.put("video_url", videoResource.getFile());
						resource = videoResource;
					}
					if (summaryResource != null) {
						admap.put("ad_summary", summaryResource.getText());
						resource = summaryResource;
					}
					
					if (resource != null) {
						imp = resource.getImp();
						click_imp = resource.getClick_imp();
						tracking_imp = resource.getTracking_imp();
					}
					
					// The phone resource adds no field to the map; it only supplies the list for
					// the phone click report.
					if(phoneResource !=null){
						phone_click_imp = phoneResource.getTel_imp();
					}
				} else {
					// Here the single resource is dereferenced directly, so if parserSourceTag
					// returns null the resulting exception is caught below and null is returned.
					PrivateResourceObj resource = JsonParser.getInstance()
							.parserSourceTag(
									privateStartImage.getResource());
					admap.put("ad_click", resource.getClick());
					admap.put("ad_image", resource.getFile());
					imp = resource.getImp();
					click_imp = resource.getClick_imp();
					tracking_imp = resource.getTracking_imp();
				}
				// Picks the report for the action; show and close send no third-party list, and a
				// phone click sends the phone resource's list through the ordinary click report.
				switch (actioncode) {
				case LOAD_CODE:// 加载上报

					TrackingFactory.getInstatnce().exposeLoad(trackingmap,
							imp);
					break;
				case SHOW_CODE:// 展示
					TrackingFactory.getInstatnce().exposeShow(
							trackingmap);
					break;
				case PHONE_CLICK_CODE:// 电话点击
					TrackingFactory.getInstatnce().exposeClick(
							trackingmap, phone_click_imp);
					break;
				case CLICK_CODE:// 点击
					TrackingFactory.getInstatnce().exposeClick(
							trackingmap, click_imp);
					break;
				case VP_CODE:// 视频播放
					TrackingFactory.getInstatnce().exposeVideoPlay(
							trackingmap, tracking_imp);
					break;
				case AD_CLOSE_CODE:// 广告关闭
					TrackingFactory.getInstatnce().exposeClose(
							trackingmap);
				default:
					break;
				}
				YPLog.i("JsonAdsLoader actioncode== " + actioncode + "  admap="
						+ admap.toString());
				return admap;
			} catch (Exception e) {
				YPLog.printeException(e);
				YPLog.i("JsonAdsLoader  actioncode== " + actioncode
						+ "  exception");
			}
			return null;
		}
	}

	/**
	 * 构建上报参数
	 */
	private Map<String, String> buildTrackingMap(HashMap<String, String> map,
			PrivateStartImage privateStartImage) {
		// Copies the caller's map, so the removals and additions below leave the input unchanged;
		// dropping the raw JSON and these four request keys keeps them out of the report URL,
		// which buildUrl makes from every remaining entry.
		HashMap<String, String> trackingMap = (HashMap<String, String>) map
				.clone();
		trackingMap.remove("adps");
		trackingMap.remove("apt");
		trackingMap.remove("itemspaceid");
		trackingMap.remove("sv");
		trackingMap.remove("jsondata");
		// Adds the monitor key, impression id, position, ad space id and the two monitor values
		// from the parsed ad; a getter that returns null puts a null value into the map.
		trackingMap.put("mkey", privateStartImage.getMonitorkey()); // 监播KEY
		trackingMap.put("impid", privateStartImage.getImpressionid());
		trackingMap.put("position", privateStartImage.getPosition());
		trackingMap.put("apid", privateStartImage.getItemspaceid());
		trackingMap
				.put("viewmonitor", privateStartImage.getViewmonitor());
		trackingMap.put("clickmonitor",
				privateStartImage.getClickmonitor());
		return trackingMap;
	}
}
