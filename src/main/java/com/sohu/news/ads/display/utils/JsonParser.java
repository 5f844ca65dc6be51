/*
 * Fetches ad data over HTTP through HttpNet, reads the response body into a string and turns the
 * JSON into PrivateStartImage objects or an OpenAdBean. Each ad object may carry a "special.dict"
 * that maps resource roles to other key names in the same object. parserPrivateJsonObj follows
 * those names and stores the raw resource JSON strings, and parserSourceTag later parses such a
 * string into a PrivateResourceObj. parserOpenAd chains these steps for one ad: fetch, parse, copy
 * the common fields, then read the loading video, picture, share text and HTML resources. Most
 * failures are logged and end in null, an empty list or a partly filled bean.
 */
package com.sohu.news.ads.display.utils;

import com.sohu.news.ads.display.model.BaseAd;
import com.sohu.news.ads.display.model.OpenAdBean;
import com.sohu.news.ads.display.model.PrivateResourceObj;
import com.sohu.news.ads.display.model.PrivateStartImage;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.net.HttpNet;
import com.sohu.news.ads.sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下发Json的解析获取
 * 
 * 
 */
public class JsonParser {

	/**
	 * Key names for resource objects; parserSourceTag reads file, click, imp, text and adcode
	 * through these constants.
	 */
	private static final String file = "file";
	private static final String offline = "offline";
	private static final String online = "online";
	private static final String adid = "adid";
	private static final String text = "text";
	private static final String tag = "tag";
	private static final String click = "click";
	private static final String impressions = "imp";
	private static final String form = "form";
	private static final String adcode = "adcode";

	private static JsonParser instance = null;

	/**
	 * Creates the instance on the first call and hands back that same object on later calls.
	 */
	public static JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	private JsonParser() {
	}

	/**
	 * Passes url and data to HttpNet and expects the body to be a JSON array of ads. Returns null
	 * when the body is empty or an IOException occurs; otherwise returns the list from
	 * parserPrivateJson, which may be empty.
	 */
	public ArrayList<PrivateStartImage> parserNewsPrivateProtol(String url, String data) {
		ArrayList<PrivateStartImage> list = null;
		try {
			InputStream inputStream = HttpNet.getInstance().getInputStream(url, data);
			String jsonData = ReadInputSream(inputStream);
			if (Utils.isNotEmpty(jsonData)) {
				YPLog.i("Net jsonData==" + jsonData);
				list = parserPrivateJson(jsonData);
			}
		} catch (IOException e) {
			YPLog.printeException(e);
			YPLog.i("解析广告的Json数据后的格式list:" + list);
		}
		return list;
	}

	/**
	 * 直接请求获取Json的内容
	 */
	public String getNewsPrivateJson(String url, String data) {
		// Returns the raw body without parsing it: null on an IOException or a null stream,
		// otherwise the text as read. An empty body is still returned, and only the log line is
		// skipped.
		String jsonData = null;
		try {
			InputStream inputStream = HttpNet.getInstance().getInputStream(url, data);
			jsonData = ReadInputSream(inputStream);
			if (Utils.isNotEmpty(jsonData)) {
				YPLog.i("Net jsonData==" + jsonData);
			}
		} catch (IOException e) {
			YPLog.printeException(e);
		}
	
		return jsonData;
	}

	public OpenAdBean parserOpenAd(String url, String data) {
		// The bean is created before the try, so a non-null bean is returned even when fetching or
		// parsing fails part way. A null result from parserPrivateJsonObj makes copyToBaseAd
		// throw, and the catch then leaves the bean with no fields set.
		OpenAdBean openAd = new OpenAdBean();
		try {
			InputStream inputStream = HttpNet.getInstance().getInputStream(url, data);
			String jsonData = ReadInputSream(inputStream);
			if (Utils.isNotEmpty(jsonData)) {
				YPLog.i("OpenNet jsonData==" + jsonData);
				PrivateStartImage privateStartImage = parserPrivateJsonObj(jsonData);
				copyToBaseAd(openAd, privateStartImage);
				// parserSourceTag catches its own parse errors and returns null, so each resource
				// below is applied only when its string parsed.
				PrivateResourceObj loadingVideo = parserSourceTag(privateStartImage.getLoadingVideoResource());
				if (loadingVideo != null) {
					openAd.setLoadingVideo(loadingVideo.getAdcode());
					openAd.setClick(loadingVideo.getClick());
				}
				// This block runs after the video block, so when both resources exist the
				// picture's click replaces the video's click.
				PrivateResourceObj loadingPic = parserSourceTag(privateStartImage.getLoadingPicResource());
				if (loadingPic != null) {
					// Only an "image" type sets the picture, but click, imp and click_imp are
					// copied for a resource of any type.
					if (loadingPic.getType().equals("image")) {
						openAd.setLoadingPic(loadingPic.getAdcode());
					}
					openAd.setClick(loadingPic.getClick());
					openAd.setImp(loadingPic.getImp());
					openAd.setClickImp(loadingPic.getClick_imp());
				}
				PrivateResourceObj shareText = parserSourceTag(privateStartImage.getShareTxtResource());
				if (shareText != null) {
					openAd.setShareText(shareText.getText());
				}
				PrivateResourceObj loadingHtml = parserSourceTag(privateStartImage.getLoadingHtmlResource());
				if (loadingHtml != null) {
					openAd.setLoadingHtml(loadingHtml.getAdcode());
				}
			}
		} catch (Exception e) {
			YPLog.printeException(e);
			YPLog.i("解析广告的Json数据后的格式list:16908298");
		}
		return openAd;
	}
	
	/**
	 * 拷贝
	 * 
	 * @param baseAd
	 * @param impression
	 */
	private void copyToBaseAd(BaseAd baseAd, PrivateStartImage impression) {
		// Copies only the fields that BaseAd shares with PrivateStartImage. The resource-specific
		// values are set afterwards by parserOpenAd.
		baseAd.setDspSource(impression.getDspSource());
		baseAd.setAdid(impression.getAdid());
		baseAd.setClickmonitor(impression.getClickmonitor());
		baseAd.setError(impression.getError());
		baseAd.setForm(impression.getForm());
		baseAd.setImpressionid(impression.getImpressionid());
		baseAd.setMonitorkey(impression.getMonitorkey());
		baseAd.setTag(impression.getTag());
		baseAd.setViewmonitor(impression.getViewmonitor());
		baseAd.setOffline(impression.getOffline());
		baseAd.setPosition(impression.getPosition());
		baseAd.setItemspaceid(impression.getItemspaceid());
		baseAd.setDu(impression.getDu());
	}

	/**
	 * Reads the stream to its end and closes it, then returns the bytes as a string. A null stream
	 * returns null without reading anything.
	 */
	private String ReadInputSream(InputStream inStream) throws IOException {
		if (inStream != null) {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			YPLog.i("ReadInputSream::inStream");
			try {
				// Each read may fill less than the buffer, so only len bytes are written. For
				// example, a 2500-byte body can arrive as 1024, 1024 and 452, and writing the
				// whole buffer would copy stale bytes.
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
			} finally {
				// The stream is closed whether or not the read completes; a read error still
				// propagates to the caller.
				inStream.close();
			}
			// ByteArrayOutputStream.toString() decodes the bytes with the platform default
			// charset.
			return outStream.toString();
		} else {
			YPLog.i("ReadInputSream::inStream==null");
			return null;
		}
	}

	/**
	 * 解析Json数据，将多个广告对象存入List中
	 * 
	 * @param jsonData
	 * @return
	 */
	private ArrayList<PrivateStartImage> parserPrivateJson(String jsonData) {
		// Tries the body as an array first. If that throws, for example because the body is a
		// single object, it retries the body as an object that carries an error.
		ArrayList<PrivateStartImage> list = new ArrayList<PrivateStartImage>();
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			if (jsonArray != null && jsonArray.length() > 0) {
				PrivateStartImage psi = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					// Each element is serialized again and passed to parserPrivateJsonObj.
					// Elements that fail to parse come back null and are skipped, so the list can
					// be shorter than the array.
					psi = parserPrivateJsonObj(jo.toString());
					if(psi!=null){//有时候解析可能出错了，可能为null
						list.add(psi);
					}

				}
			}
		} catch (Exception jsone) {
			// The retry also runs when a non-object element made getJSONObject throw part way
			// through the array. Parsing the array text as an object then fails, so the list keeps
			// only the elements added before that point.
			try {
				JSONObject jObject = new JSONObject(jsonData);
				if(jObject.has("error")){
					PrivateStartImage psi = new PrivateStartImage();
					psi.setImpressionid(jObject.optString("impressionid", ""));
					psi.setItemspaceid(jObject.optString("itemspaceid", ""));
					// getString throws when error, clickmonitor or viewmonitor is missing, so
					// nothing is added and the list comes back empty. The two optString fields
					// fall back to "".
					psi.setError(jObject.getString("error"));// 必须有
					psi.setClickmonitor(jObject.getString("clickmonitor"));// 必须有
					psi.setViewmonitor(jObject.getString("viewmonitor"));// 必须有
					YPLog.i("has(error) message::" + psi.toString());
					list.add(psi);
				}
			} catch (Exception e) {
				e.printStackTrace();
				YPLog.i("parserPrivateJson:" + e.toString());
			}
		}
		return list;
	}

	

	/**
	 * 解析Json数据，将get和add方法中根据name去寻找，得到不同的Json的value
	 * 
	 * @param json
	 * @return
	 */
	public PrivateStartImage parserPrivateJsonObj(String json) {
		// Any exception here, such as malformed JSON, a "special" without "dict", or a non-integer
		// "du", discards the whole object and returns null.
		try {
			PrivateStartImage privateStartImge = new PrivateStartImage();
			JSONObject jObject = new JSONObject(json);
			YPLog.i("parserPrivateJsonObj..." + json);
			// hasSpecial is set to 0 when "special" exists and to 1 when it does not.
			if (jObject.has("special")) {
				privateStartImge.setHasSpecial(0);
				JSONObject specialObject = new JSONObject(jObject.getString("special"));
				JSONObject dictObject = new JSONObject(specialObject.getString("dict"));
				String pictureKey = null, shareTextKey = null, adTextKey = null, titleKey = null;
				String downloadKey = null, videoKey = null, summaryKey = null;
				String loading_video_key = null, loading_pic_key = null, loading_html_key = null;
				String phone_key = null;
				if (dictObject.has("picture")) {
					pictureKey = dictObject.getString("picture");
				}
				// Checked after "picture", so "loading_pic" wins when both exist. With dict
				// {"picture":"r1","loading_pic":"r2"}, pictureKey ends up as "r2". In the same
				// way, "txt" overrides "ad_txt".
				if (dictObject.has("loading_pic")) {
					pictureKey = dictObject.getString("loading_pic");
				}
				if (dictObject.has("ad_txt")) {
					adTextKey = dictObject.getString("ad_txt");
				}
				if (dictObject.has("txt")) {
					adTextKey = dictObject.getString("txt");
				}
				if (dictObject.has("share_txt")) {
					shareTextKey = dictObject.getString("share_txt");
				}
				if (dictObject.has("title")) {
					titleKey = dictObject.getString("title");
				}
				if (dictObject.has("android_link")) {
					downloadKey = dictObject.getString("android_link");
				}
				if (dictObject.has("video")) {// 视频的广告
					videoKey = dictObject.getString("video");
				}
				if (dictObject.has("summary")) {
					summaryKey = dictObject.getString("summary");
				}
				if (dictObject.has("loading_video")) {
					loading_video_key = dictObject.getString("loading_video");
				}
				if (dictObject.has("loading_pic")) {
					loading_pic_key = dictObject.getString("loading_pic");
				}
				if (dictObject.has("loading_link")) {
					loading_html_key = dictObject.getString("loading_link");
				}
				if (dictObject.has("phone")) {
					phone_key = dictObject.getString("phone");
				}
				
				
				
				// dict中的值是本对象中对应资源的键名
				if (Utils.isNotEmpty(pictureKey)) {
					// Each lookup uses the name taken from dict. With dict {"loading_video":"r3"},
					// the string stored under "r3" in this object becomes the loading video
					// resource. A name with no matching key is skipped without error.
					if (jObject.has(pictureKey)) {
						privateStartImge.setPictureResource(jObject.getString(pictureKey));
					}
				}
				if (Utils.isNotEmpty(shareTextKey)) {
					if (jObject.has(shareTextKey)) {
						privateStartImge.setShareTxtResource(jObject.getString(shareTextKey));
					}
				}
				if (Utils.isNotEmpty(adTextKey)) {
					if (jObject.has(adTextKey)) {
						privateStartImge.setAdTxtResource(jObject.getString(adTextKey));
					}
				}
				if (Utils.isNotEmpty(titleKey)) {
					if (jObject.has(titleKey)) {
						privateStartImge.setTitleResource(jObject.getString(titleKey));
					}
				}
				if (Utils.isNotEmpty(downloadKey)) {
					if (jObject.has(downloadKey)) {
						privateStartImge.setDownloadResource(jObject.getString(downloadKey));
					}
				}
				if (Utils.isNotEmpty(videoKey)) {
					if (jObject.has(videoKey)) {
						privateStartImge.setVideoResource(jObject.getString(videoKey));
					}
				}
				if (Utils.isNotEmpty(summaryKey)) {
					if (jObject.has(summaryKey)) {
						privateStartImge.setSummaryResource(jObject.getString(summaryKey));
					}
				}
				if (Utils.isNotEmpty(loading_video_key)) {
					if (jObject.has(loading_video_key)) {
						privateStartImge.setLoadingVideoResource(jObject.getString(loading_video_key));
					}
				}
				if (Utils.isNotEmpty(loading_pic_key)) {
					if (jObject.has(loading_pic_key)) {
						privateStartImge.setLoadingPicResource(jObject.getString(loading_pic_key));
					}
				}
				if (Utils.isNotEmpty(loading_html_key)) {
					if (jObject.has(loading_html_key)) {
						privateStartImge.setLoadingHtmlResource(jObject.getString(loading_html_key));
					}
				}
				if (Utils.isNotEmpty(phone_key)) {
					if (jObject.has(phone_key)) {
						privateStartImge.setPhoneResource(jObject.getString(phone_key));
					}
				}
			} else {
				privateStartImge.setHasSpecial(1);
			}

			// 公有部分
			if (jObject.has("adid")) {
				// These common fields are read whether or not "special" is present. Each one is
				// set only when its key exists, and absent keys leave the object's defaults.
				privateStartImge.setAdid(jObject.getString("adid"));
			}
			if (jObject.has("form")) {
				privateStartImge.setForm(jObject.getString("form"));
			}
			if (jObject.has("impressionid")) {
				privateStartImge.setImpressionid(jObject.getString("impressionid"));
			}
			if (jObject.has("clickmonitor")) {
				privateStartImge.setClickmonitor(jObject.getString("clickmonitor"));
			}
			if (jObject.has("viewmonitor")) {
				privateStartImge.setViewmonitor(jObject.getString("viewmonitor"));
			}
			if (jObject.has("itemspaceid")) {
				privateStartImge.setItemspaceid(jObject.getString("itemspaceid"));
			}
			if (jObject.has("monitorkey")) {
				privateStartImge.setMonitorkey(jObject.getString("monitorkey"));
			}
			if (jObject.has("position")) {
				privateStartImge.setPosition(jObject.getString("position"));
			}
			if (jObject.has("du")) {
				// getInt throws on a value that cannot be read as an int, and that discards the
				// whole object. offline and online below are handled differently.
				privateStartImge.setDu(jObject.getInt("du"));
			}
			if (jObject.has("dsp_source")) {
				privateStartImge.setDspSource(jObject.getString("dsp_source"));
			}
			if (jObject.has("offline")) {
				// A value that cannot be parsed as a long is logged and stored as 0, and the rest
				// of the object still parses. For example, "abc" gives offline 0.
				long offline = 0l;
				try {
					offline = Long.parseLong(jObject.getString("offline"));
				} catch (NumberFormatException e) {
					YPLog.printeException(e);
				}
				privateStartImge.setOffline(offline);
			}
			if (jObject.has("onform")) {
				privateStartImge.setOnform(jObject.getInt("onform"));
			}
			if (jObject.has("online")) {
				long online = 0l;
				try {
					online = Long.parseLong(jObject.getString("online"));
				} catch (NumberFormatException e) {
					YPLog.printeException(e);
				}
				privateStartImge.setOnline(online);
			}
			if (jObject.has("resource")) {
				String resourceJson = jObject.getString("resource");
				privateStartImge.setResource(resourceJson);
			}
			if (jObject.has("weight")) {
				privateStartImge.setWeight(jObject.getInt("weight"));
			}
			if (jObject.has("tag")) {
				// tag is read with getLong, so a non-numeric tag makes the whole object null.
				privateStartImge.setTag(jObject.getLong("tag"));
			}
			if (jObject.has("error")) {
				privateStartImge.setError(jObject.getString("error"));
			}
			return privateStartImge;
		} catch (Exception e1) {
			YPLog.printeException(e1);
			return null;
		}

	}

	/**
	 * 获取广告的具体资源和地址
	 * 
	 * @param str
	 * @throws JSONException
	 */
	public PrivateResourceObj parserSourceTag(String str) throws JSONException {
		// A null or empty string returns null without parsing. JSON errors are caught inside the
		// try, so callers receive null rather than the declared JSONException.
		if (Utils.isNotEmpty(str)) {
			try {
				YPLog.i("parserSourceTag..." + str);
				JSONObject object = new JSONObject(str);
				PrivateResourceObj source = new PrivateResourceObj();
				if (object.has(adcode)) {
					source.setAdcode(object.getString(adcode));
				}
				if (object.has("admaster_imp")) {
					// Array values are appended one by one to the lists returned by the getters.
					// If a key holds something other than an array, getJSONArray throws and the
					// method returns null.
					JSONArray array = object.getJSONArray("admaster_imp");
					for (int j = 0; j < array.length(); j++) {
						String aimp = array.getString(j);
						source.getAdmaster_imp().add(aimp);
					}
				}
				if (object.has("tel_imp")) {
					JSONArray array = object.getJSONArray("tel_imp");
					for (int j = 0; j < array.length(); j++) {
						String string = array.getString(j);
						source.getTel_imp().add(string);
					}
				}
				if (object.has(click)) {
					source.setClick(object.getString(click));
				}
				if (object.has(file)) {
					source.setFile(object.getString(file));
				}
				if (object.has("height")) {
					// height is read with getInt, so a value that is not an integer makes the
					// whole resource come back null.
					source.setHeight(object.getInt("height"));
				}
				if (object.has(impressions)) {
					JSONArray imp = object.getJSONArray(impressions);
					for (int j = 0; imp != null && j < imp.length(); j++) {
						source.getImp().add(imp.getString(j));
					}
				}
				if (object.has("click_imp")) {
					JSONArray clickimp = object.getJSONArray("click_imp");
					for (int j = 0; clickimp != null && j < clickimp.length(); j++) {
						source.getClick_imp().add(clickimp.getString(j));
					}
				}
				if (object.has("tracking_imp")) {
					JSONArray clickimp = object.getJSONArray("tracking_imp");
					for (int j = 0; clickimp != null && j < clickimp.length(); j++) {
						source.getTracking_imp().add(clickimp.getString(j));
					}
				}
				if (object.has("md5")) {
					source.setMd5(object.getString("md5"));
				}
				if (object.has("miaozhen_imp")) {
					JSONArray clickimp = object.getJSONArray("miaozhen_imp");
					for (int j = 0; clickimp != null && j < clickimp.length(); j++) {
						source.getMiaozhen_imp().add(clickimp.getString(j));
					}
				}
				if (object.has(text)) {
					source.setText(object.getString(text));
				}
				if (object.has("type")) {
					source.setType(object.getString("type"));
				}
				// Keys that are not present leave the object's defaults, so the result can be an
				// object with no fields set when the input is "{}".
				return source;
			} catch (Exception e) {
				YPLog.printeException(e);
			}
		}
		return null;
	}
}
