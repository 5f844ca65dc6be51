/*
 * Fetches metadata for one video and maps it to a VideoInfo. The constructor stores the video,
 * site and album ids. makeRequest places the video id in the path and the others in the query,
 * choosing the host by the class-wide isDebug flag. handleResponse first tries to recognise a
 * server error reply, and otherwise copies dozens of fields from the "data" object, returning null
 * when that object cannot be read.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.VideoInfo;
import com.valsaro.player.util.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoProtocol extends BaseProtocol<VideoInfo> {

	private static final String TAG = "VideoInfoProtocol";
	/** URL地址 */
	private static final String URL = "http://open.mb.example/v4/video/channelinfo/";
	private static final String TEST_URL = "http://testopen.mb.example/v4/video/channelinfo/";
	/**
	 * Public and static, so setting it switches the host for every instance and every later
	 * request.
	 */
	public static boolean isDebug = false;

	private long vid = 0;
	private int site = 0;
	/**
	 * Zero means no album and leaves the aid parameter out of the request.
	 */
	private int aid = 0;

	public VideoInfoProtocol(Context context, long vid, int site, long aid) {
		super(context);
		this.vid = vid;
		this.site = site;
		// The long argument is narrowed to int, so only its low 32 bits are kept.
		this.aid = (int) aid;
	}

	@Override
	public void handleError(int statusCode) {
		// nothing
	}

	@Override
	public VideoInfo handleResponse(String response) {
		LogManager.d(TAG, "response=" + response);
		VideoInfo info = new VideoInfo();
		// 服务端返回错误码时，如{"errorCode":-23,"statusText":"Invalid ApiKey"}
		if (!TextUtils.isEmpty(response) && !response.contains("data") && response.contains("errorCode")) {
			try {
				LogManager.d(TAG, "handleResponse, 111");
				JSONObject object = new JSONObject(response);
				int errorCode = object.optInt("errorCode", -1);
				String statusText = object.optString("statusText", "");
				LogManager.d(TAG, "handleResponse, 112");
				// For the sample above, the result carries errorCode -23, the status text and the
				// whole raw reply, with no data fields set.
				info.setErrorCode(errorCode);
				info.setStatusText(statusText);
				info.setErrorJson(response);
				LogManager.d(TAG, "handleResponse, 113");
				return info;
			} catch (JSONException e) {
				LogManager.d(TAG, "handleResponse, 114");
				e.printStackTrace();
				// A reply that passes the text test but is not valid JSON yields null.
				return null;
			} catch (Exception e2) {
				// Other exceptions do not return, so control falls through to the normal parse
				// with the same info object.
				LogManager.d(TAG, "e2 ? " + e2);
			}
		}
		try {
			JSONObject object = new JSONObject(response);
			// optJSONObject gives null when "data" is missing, so the first read below throws a
			// NullPointerException that the catch turns into a null result.
			JSONObject data = object.optJSONObject("data");
			// Missing keys become 0 or an empty string, so absent fields cannot be told apart from
			// real zeros except where a default is given.
			info.setAid(data.optLong("aid"));
			info.setAlbum_name(data.optString("album_name"));
			info.setArea(data.optString("area"));
			info.setArea_id(data.optString("area_id"));
			info.setCate_code(data.optString("cate_code"));
			info.setCid(data.optInt("cid"));
			info.setClips_bytes_high(data.optString("clips_bytes_high"));
			info.setClips_bytes_nor(data.optString("clips_bytes_nor"));
			info.setClips_bytes_original(data.optString("clips_bytes_original"));
			info.setClips_bytes_super(data.optString("clips_bytes_super"));
			info.setClips_duration_high(data.optString("clips_duration_high"));
			info.setClips_duration_nor(data.optString("clips_duration_nor"));
			info.setClips_duration_original(data.optString("clips_duration_original"));
			info.setClips_duration_super(data.optString("clips_duration_super"));
			info.setDirector(data.optString("director"));
			info.setDownload_url(data.optString("download_url"));
			info.setEnd_time(data.optInt("end_time"));
			info.setFee(data.optInt("fee"));
			info.setFile_size_high(data.optLong("file_size_high"));
			info.setFile_size_mobile(data.optLong("file_size_mobile"));
			info.setFile_size_nor(data.optLong("file_size_nor"));
			info.setFile_size_original(data.optLong("file_size_original"));
			info.setFile_size_super(data.optLong("file_size_super"));
			info.setHor_big_pic(data.optString("hor_big_pic"));
			info.setHor_high_pic(data.optString("hor_high_pic"));
			info.setIp_limit(data.optInt("ip_limit"));
			info.setIs_download(data.optInt("is_download"));
			info.setIs_original_code(data.optInt("is_original_code"));
			info.setKeyword(data.optString("keyword"));
			info.setLatest_video_count(data.optInt("latest_video_count"));
			info.setMain_actor(data.optString("main_actor"));
			info.setMobile_limit(data.optInt("mobile_limit"));
			info.setPeriod(data.optString("period"));
			info.setPlay_count(data.optInt("play_count"));
			info.setPublish_time(data.optString("publish_time"));
			info.setScore(data.optString("score"));
			info.setSecond_cate_name(data.optString("second_cate_name"));
			info.setShow_date(data.optString("show_date"));
			info.setSite(data.optInt("site"));
			info.setSmall_pic(data.optString("small_pic"));
			info.setStart_time(data.optInt("start_time"));
			info.setTip(data.optString("tip"));
			info.setTotal_duration(data.optInt("total_duration"));
			info.setTotal_video_count(data.optInt("total_video_count"));
			info.setTv_id(data.optString("tv_id"));
			info.setUrl_high(data.optString("url_high"));
			info.setUrl_high_mp4(data.optString("url_high_mp4"));
			info.setUrl_html5(data.optString("url_html5"));
			info.setUrl_nor(data.optString("url_nor"));
			info.setUrl_nor_mp4(data.optString("url_nor_mp4"));
			info.setUrl_original(data.optString("url_original"));
			info.setUrl_original_mp4(data.optString("url_original_mp4"));
			info.setUrl_super(data.optString("url_super"));
			info.setUrl_super_mp4(data.optString("url_super_mp4"));
			info.setVer_high_pic(data.optString("ver_high_pic"));
			info.setVid(data.optInt("vid"));
			info.setVid_high(data.optInt("vid_high"));
			info.setVid_nor(data.optInt("vid_nor"));
			info.setVid_original(data.optInt("vid_original"));
			info.setVid_super(data.optInt("vid_super"));
			info.setVideo_big_pic(data.optString("video_big_pic"));
			info.setVideo_desc(data.optString("video_desc"));
			info.setVideo_first_name(data.optString("video_first_name"));
			info.setVideo_length_type(data.optInt("video_length_type"));
			info.setVideo_name(data.optString("video_name"));
			info.setVideo_order(data.optInt("video_order"));
			info.setVideo_short_name(data.optString("video_short_name"));
			info.setVideo_sub_name(data.optString("video_sub_name"));
			info.setVideo_type(data.optInt("video_type"));
			info.setYear(data.optInt("year"));
			info.setCrid(data.optInt("crid"));
			info.setTv_is_vr(data.optInt("tv_is_vr"));
			// Defaulting to -1 keeps an absent audit level distinct from a real 0.
			info.setAudited_level(data.optInt("audited_level", -1));

			// The four H.265 URLs are read like the others, and an absent one becomes an empty
			// string.
			info.setUrl_nor_h265(data.optString("url_nor_h265"));
			info.setUrl_high_h265(data.optString("url_high_h265"));
			info.setUrl_super_h265(data.optString("url_super_h265"));
			info.setUrl_original_h265(data.optString("url_original_h265"));
		} catch (Exception e) {
			LogManager.d(TAG, "json resolve error" + e.getMessage());
			return null;
		}
		return info;
	}

	@Override
	public String makeRequest() {
		String strAid = "";
		// For example, vid 123, site 1 and aid 0 give a path ending in 123.json and a query ending
		// in &site=1 with no aid.
		if (aid != 0) {
			strAid = "&aid=" + aid;
		}
		if (isDebug) {
			// The release string is appended as is, without formatParamUnder or URL encoding, and
			// the two branches differ only in host.
			return TEST_URL + vid
					+ ".json?plat=6&poid=16&api_key=YOUR_OPEN_API_KEY&sver=" + "5.1.40" + "&sysver=" + android.os.Build.VERSION.RELEASE + "&partner="
					+ Constants.getRealPartner() + "&uid=" + DeviceConstants.getInstance().getmUID() + "&site=" + site + strAid;
		} else {
			return URL + vid
					+ ".json?plat=6&poid=16&api_key=YOUR_OPEN_API_KEY&sver=" + "5.1.40" + "&sysver=" + android.os.Build.VERSION.RELEASE + "&partner="
					+ Constants.getRealPartner() + "&uid=" + DeviceConstants.getInstance().getmUID() + "&site=" + site + strAid;
		}
	}

}
