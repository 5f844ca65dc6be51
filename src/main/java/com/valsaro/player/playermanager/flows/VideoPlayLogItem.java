/*
 * Builds one video-playback statistics record as an ordered map of report keys to text values.
 * Callers fill the plain fields through the setters; the values are stored as text, and int
 * overloads convert through StringUtil.toString. fillRarams then copies those values, plus device,
 * build and network data, into the param_ fields. fillParams reads those param_ fields into a
 * LinkedHashMap under fixed keys. Call fillRarams before fillParams: until then each param_ field
 * still holds its own key name, so the map would pair every key with itself.
 */
package com.valsaro.player.playermanager.flows;

import android.text.TextUtils;

import com.sohu.valsaro.sdk.android.jni.DCHelper;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.statistic.StatisticItem;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频播放流程
 */
public class VideoPlayLogItem extends StatisticItem {

	/**
	 * Fixed serial version, so a serialized record stays readable only while the field layout is
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Message text reported under "msg". Like most fields here it defaults to "", so a value never
	 * set is reported as an empty string rather than null.
	 */
	private String mMsg = "";
	
	
	/**
	 * The m-prefixed fields hold caller-supplied raw values. fillRarams reads them through their
	 * getters, so changing a field here has no effect until fillRarams runs again.
	 */
	private String mVideoId = ""; //视频唯一id
	private String mSite = "";
	private String mVideoType = "";
	private String mVideoUrl = ""; //视频源
	private String mPlayTime = ""; //playTime
	private String mLivePlayType = ""; //liveplaytype
	private String mExtraInfo = ""; // memo
	/**
	 * Unlike its neighbours this field has no initializer, so it is null until setPoid is called,
	 * and fillRarams then copies null into the "pro" entry.
	 */
	private String mPoid;
	private String mVideoDuration = "";//视频时长
	private String mVideoDefinition = "";
	private String mStartTime = ""; //视频播放开始时间
	private String mCategoryId = ""; //视频分类id
	private String mProductionCompany = ""; //制作公司
	private String mChannelEd = "";
	private String mAlbumId = "";
	private String mLanguage = "";
	private String mArea = "";
	private String mCatecode = "";
	
	/**
	 * Watch, player and screen types get defaults in the constructor rather than here, so a record
	 * reports them even if the caller never sets them.
	 */
	private String mWatchType = "";

	/**
	 * Stored and readable through getPlayId, but fillParams always writes "" for "playid" and
	 * never reads this field.
	 */
	private String mPlayId = "";
	private String mPlayerType = "";
	private String mScreenType = "";
	
	/**
	 * Kept only for getVtype/setVtype; no report key is built from it.
	 */
	private String mVType = "";
	
	private String mCodeType = "";

	/**
	 * Each param_ field starts as the report key it belongs to, for example param_site is "site",
	 * and fillRarams overwrites it with the value to send. Some keys declared here (enterid,
	 * playid, startid, newuser, preid, loc) are not read by fillParams, which writes literals for
	 * them instead.
	 */
	public String param_msg = "msg";
	public String param_device_id = "uid";
	public String param_video_id = "vid";
	public String param_site = "site";
	public String param_video_type = "type";
	public String param_video_url = "url";
	public String param_play_time = "playtime";
	public String param_live_play_type = "ltype";
	public String param_extra_info = "memo";
	public String param_client_version = "cv";
	public String param_operating_system = "mos";
	public String param_operating_system_version = "mosv";
	public String param_platform = "mtype";
	public String param_manufacturer = "mfo";
	public String param_model = "mfov";
	public String param_partner_no = "channelid";
	public String param_product_id = "pro";
	public String param_video_duration = "td";
	public String param_network_type = "webtype";
	public String param_passport = "passport";
	public String param_has_sim = "sim";
	public String param_album_id = "playlistid";
	public String param_video_definition = "version";
	public String param_start_time = "time";
	public String param_category_id = "cateid";
	public String param_production_company = "company";
	public String param_channel_ed = "channeled";
	public String param_language = "language";
	public String param_area = "area";
	public String param_watch_type = "wtype";
	public String param_play_id = "playid";
	public String param_enter_id = "enterid";
	public String param_start_id = "startid";
	public String param_is_new_user = "newuser";
	public String param_globle_category_code = "catecode";
	public String param_parent_action_id = "preid";
	public String param_player_type = "playmode";
	public String param_screen_type = "screen";
	public String param_location = "loc";
	public String param_tkey = "tkey";
	public String param_codetype = "codetype";
	
	/**
	 * Sets the inherited item type to 1 and stores StringUtil.toString of 1 for watch type and of
	 * 0 for player and screen type. Later setter calls replace these defaults.
	 */
	public VideoPlayLogItem() {
		mItemType = 1;
		mWatchType = StringUtil.toString(1);
		mPlayerType = StringUtil.toString(0);
		mScreenType = StringUtil.toString(0);
	}

	//按照顺序定义key值
	@Override
	public Map<String, String> fillParams() {
		
		// LinkedHashMap keeps insertion order, so entries come out in exactly the order of the put
		// calls below. Any serializer that walks this map sees that order, so reorder these lines
		// only deliberately.
		Map<String, String> params = new LinkedHashMap<String, String>();
		
		// Keys are literals, not the param_ fields. Each value comes from a getParam_ getter, so
		// after fillRarams the pair is, for example, "site" -> the site string.
		params.put("msg", getParam_msg());
		params.put("uid", getParam_device_id());
		
		params.put("vid", getParam_video_id());	
		params.put("site", getParam_site());	
		params.put("type", getParam_video_type());
		params.put("url", getParam_video_url());
		
		params.put("playtime", getParam_play_time());
		params.put("ltype", getParam_live_play_type());
		
		params.put("mtype", getParam_platform());
		params.put("mos", getParam_operating_system());
		params.put("mosv", getParam_operating_system_version());
		params.put("pro", getParam_product_id());
		params.put("mfo", getParam_manufacturer());
		params.put("mfov", getParam_model());
		params.put("td", getParam_video_duration());
		params.put("webtype", getParam_network_type());
		
		params.put("memo", getParam_extra_info());
		params.put("version", getParam_video_definition());
		params.put("time", getParam_start_time());
		params.put("passport", getParam_passport());
		
		params.put("cateid", getParam_category_id());
		params.put("company", getParam_production_company());
		params.put("channeled", getParam_channel_ed());
		params.put("playlistid", getParam_album_id());
		
		params.put("language", getParam_language());
		params.put("area", getParam_area());
		params.put("wtype", getParam_watch_type());
		params.put("channelid", getParam_partner_no());
		
		params.put("sim", getParam_has_sim());
		params.put("catecode", getParam_globle_category_code());
		// preid and newuser are always sent empty, whatever the param_parent_action_id and
		// param_is_new_user fields hold.
		params.put("preid", "");
		params.put("newuser", "");
		
		// enterid is always "0", playid and startid always "", so setPlayId and setParam_enter_id
		// do not reach the report.
		params.put("enterid", "0");
		params.put("playid", "");
		params.put("startid", "");
		params.put("playmode", getParam_player_type());
		
		params.put("screen", getParam_screen_type());
		// loc is always empty regardless of param_location.
		params.put("loc", "");
		params.put("cv", getParam_client_version());
		
		// tkey is the value computed by DCHelper in fillRarams; if fillRarams has not run it is
		// still the literal "tkey".
		params.put("tkey", getParam_tkey());
		
		params.put("codetype", getParam_codetype());
		
		return params;
	}

	/**
	 * Copies every caller-set value and the environment data into the param_ fields that
	 * fillParams reads. Running it twice is harmless: the second run simply re-reads current
	 * values, so call it after the last setter change.
	 */
	@Override
	public void fillRarams() {
		
		setParam_msg(getMsg());		
		// Device id, OS version, manufacturer and model come from the shared DeviceConstants
		// instance, not from this record.
		setParam_device_id(DeviceConstants.getInstance().getmUID());
		
		setParam_video_id(getVideoId());
		setParam_site(getSite());
		setParam_video_type(getVideoType());
		setParam_video_url(getVideoUrl());		
		
		setParam_play_time(getPlayTime());
		setParam_live_play_type(getLivePlayType());
		
		setParam_platform(Constants.PLAT);
		// Operating system is the fixed string "2" for every record.
		setParam_operating_system("2");
		setParam_operating_system_version(DeviceConstants.getInstance().mSystemVersion);
		setParam_product_id(getPoid());
		setParam_manufacturer(DeviceConstants.getInstance().getManufacturer());
		setParam_model(DeviceConstants.getInstance().getmDeviceName());
		setParam_video_duration(getVideoDuration());
		setParam_network_type(getNetworkTypeFromAppContext());
		
		setParam_extra_info(getExtraInfo());
		setParam_video_definition(getVideoDefinition());
		setParam_start_time(getStartTime());
		setParam_passport("");
		
		setParam_category_id(getCategoryId());
		setParam_production_company(getProductionCompany());
		setParam_channel_ed(getChannelEd());
		setParam_album_id(getAlbumId());
		
		setParam_language(getLanguage());
		setParam_area(getArea());
		setParam_watch_type(getWatchType());
		// Partner number comes from Constants.getRealPartner, not from any setter; the same value
		// is passed into the tkey computation below.
		setParam_partner_no(Constants.getRealPartner());
		
		setParam_has_sim(getSimStateFromAppContext());
		setParam_globle_category_code(getCateCode());
		
		setParam_player_type(getPlayerType());
		setParam_screen_type(getScreenType());		
		// Client version comes from Constants.THRID_VERSION_NAME; when that is null or empty,
		// TextUtils.isEmpty routes to the hard-coded "5.1.40". The chosen string is used both for
		// "cv" and as an input to tkey, so the two always agree.
		String clientVersion = Constants.THRID_VERSION_NAME;
		if(!TextUtils.isEmpty(Constants.THRID_VERSION_NAME)){
			clientVersion = Constants.THRID_VERSION_NAME;
		}else{
			clientVersion = "5.1.40";
		}

		setParam_client_version(clientVersion);

		// The key is derived from platform, product id, client version, partner and device id.
		// Constants.PLAT and Constants.POID are parsed with Integer.parseInt, so a non-numeric
		// value throws NumberFormatException here and the fill stops before codetype is copied.
		setParam_tkey(DCHelper.getKey(AppContext.getContext(), Integer.parseInt(Constants.PLAT),
				Integer.parseInt(Constants.POID), clientVersion, Constants.getRealPartner(),
				DeviceConstants.getInstance().getmUID()));
		
		// Copied last, so an exception in the tkey step leaves param_codetype at its previous
		// value.
		setParam_codetype(getCodeType());
	}

	
	public String getAlbumId() {
		return mAlbumId;
	}

	public String getArea() {
		return mArea;
	}

	public String getCateCode() {
		return mCatecode;
	}

	public String getCategoryId() {
		return mCategoryId;
	}

	public String getChannelEd() {
		return mChannelEd;
	}
	
	/**
	 * Logs the current value at verbose level on every call, including the call made by
	 * fillRarams.
	 */
	public String getCodeType() {
		LogManager.v("shanshan", "codetype=getCodeType="+mCodeType);
		return mCodeType;
	}

	public String getExtraInfo() {
		return mExtraInfo;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public String getLivePlayType() {
		return mLivePlayType;
	}

	public String getMsg() {
		return mMsg;
	}

	/**
	 * The getParam_ getters return whatever the field holds at the time: the key name before
	 * fillRarams, the filled value after it.
	 */
	public String getParam_album_id() {
		return param_album_id;
	}

	public String getParam_area() {
		return param_area;
	}

	public String getParam_category_id() {
		return param_category_id;
	}

	public String getParam_channel_ed() {
		return param_channel_ed;
	}

	public String getParam_client_version() {
		return param_client_version;
	}

	public String getParam_codetype() {
		return param_codetype;
	}

	public String getParam_device_id() {
		return param_device_id;
	}

	/**
	 * Returns the enter-id field, which fillParams ignores in favour of the literal "0".
	 */
	public String getParam_enter_id() {
		return param_enter_id;
	}

	public String getParam_extra_info() {
		return param_extra_info;
	}

	public String getParam_globle_category_code() {
		return param_globle_category_code;
	}

	public String getParam_has_sim() {
		return param_has_sim;
	}

	public String getParam_is_new_user() {
		return param_is_new_user;
	}

	public String getParam_language() {
		return param_language;
	}

	public String getParam_live_play_type() {
		return param_live_play_type;
	}

	public String getParam_location() {
		return param_location;
	}

	public String getParam_manufacturer() {
		return param_manufacturer;
	}

	public String getParam_model() {
		return param_model;
	}

	public String getParam_msg() {
		return param_msg;
	}

	public String getParam_network_type() {
		return param_network_type;
	}

	public String getParam_operating_system() {
		return param_operating_system;
	}

	public String getParam_operating_system_version() {
		return param_operating_system_version;
	}

	public String getParam_parent_action_id() {
		return param_parent_action_id;
	}

	public String getParam_partner_no() {
		return param_partner_no;
	}

	public String getParam_passport() {
		return param_passport;
	}

	public String getParam_platform() {
		return param_platform;
	}

	public String getParam_play_id() {
		return param_play_id;
	}

	public String getParam_play_time() {
		return param_play_time;
	}

	public String getParam_player_type() {
		return param_player_type;
	}

	public String getParam_product_id() {
		return param_product_id;
	}

	public String getParam_production_company() {
		return param_production_company;
	}

	public String getParam_screen_type() {
		return param_screen_type;
	}

	public String getParam_site() {
		return param_site;
	}

	public String getParam_start_id() {
		return param_start_id;
	}

	public String getParam_start_time() {
		return param_start_time;
	}

	public String getParam_tkey() {
		return param_tkey;
	}

	public String getParam_video_definition() {
		return param_video_definition;
	}

	public String getParam_video_duration() {
		return param_video_duration;
	}

	public String getParam_video_id() {
		return param_video_id;
	}

	public String getParam_video_type() {
		return param_video_type;
	}

	public String getParam_video_url() {
		return param_video_url;
	}

	public String getParam_watch_type() {
		return param_watch_type;
	}

	public String getPlayId() {
		return mPlayId;
	}

	public String getPlayTime() {
		return mPlayTime;
	}

	public String getPlayerType() {
		return mPlayerType;
	}

	/**
	 * May return null; see the field declaration.
	 */
	public String getPoid() {
		return mPoid;
	}

	public String getProductionCompany() {
		return mProductionCompany;
	}

	public String getScreenType() {
		return mScreenType;
	}

	public String getSite() {
		return mSite;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public String getVideoDefinition() {
		return mVideoDefinition;
	}

	public String getVideoDuration() {
		return mVideoDuration;
	}

	public String getVideoId() {
		return mVideoId;
	}

	public String getVideoType() {
		return mVideoType;
	}

	public String getVideoUrl() {
		return mVideoUrl;
	}

	public String getVtype() {
		return mVType;
	}

	public String getWatchType() {
		return mWatchType;
	}
	
	/**
	 * Returns true unconditionally, so this item type always reports itself eligible for heartbeat
	 * sending.
	 */
	@Override
	public boolean needSendByHeartbeat() {
		return true;
	}

	/**
	 * Also true unconditionally, so the record is marked for real-time sending as well.
	 */
	@Override
	public boolean needSendRealtime() {
		return true;
	}

	public void setAlbumId(String mAlbumId) {
		this.mAlbumId = mAlbumId;
	}

	public void setArea(String mArea) {
		this.mArea = mArea;
	}

	public void setCateCode(String mCatecode) {
		this.mCatecode = mCatecode;
	}

	/**
	 * The int overloads, here and for language, live-play type, play time, player type, screen
	 * type, definition, duration, video type and watch type, store StringUtil.toString of the
	 * number. Their String overloads further down store the text unchanged.
	 */
	public void setCategoryId(int categoryId) {
		this.mCategoryId = StringUtil.toString(categoryId);
	}

	public void setChannelEd(String mChannelEd) {
		this.mChannelEd = mChannelEd;
	}

	/**
	 * Logs the incoming value before storing it; the stored text reaches the report only at the
	 * next fillRarams.
	 */
	public void setCodeType(String mCodeType) {
		LogManager.v("shanshan", "codetype=setCodeType="+mCodeType);
		this.mCodeType = mCodeType;
	}

	public void setExtraInfo(String mExtraInfo) {
		this.mExtraInfo = mExtraInfo;
	}

	public void setLanguage(int language) {
		this.mLanguage = StringUtil.toString(language);
	}

	public void setLivePlayType(int mLivePlayType) {
		this.mLivePlayType = StringUtil.toString(mLivePlayType);
	}

	public void setMsg(String mMsg) {
		this.mMsg = mMsg;
	}
	
	public void setParam_album_id(String param_album_id) {
		this.param_album_id = param_album_id;
	}

	public void setParam_area(String param_area) {
		this.param_area = param_area;
	}

	public void setParam_category_id(String param_category_id) {
		this.param_category_id = param_category_id;
	}

	public void setParam_channel_ed(String param_channel_ed) {
		this.param_channel_ed = param_channel_ed;
	}

	public void setParam_client_version(String param_client_version) {
		this.param_client_version = param_client_version;
	}

	/**
	 * Logs the value at verbose level as fillRarams copies it into the report field.
	 */
	public void setParam_codetype(String param_codetype) {
		LogManager.v("shanshan", "codetype="+param_codetype);
		this.param_codetype = param_codetype;
	}

	public void setParam_device_id(String param_device_id) {
		this.param_device_id = param_device_id;
	}

	public void setParam_enter_id(String param_enter_id) {
		this.param_enter_id = param_enter_id;
	}

	public void setParam_extra_info(String param_extra_info) {
		this.param_extra_info = param_extra_info;
	}

	public void setParam_globle_category_code(String param_globle_category_code) {
		this.param_globle_category_code = param_globle_category_code;
	}

	public void setParam_has_sim(String param_has_sim) {
		this.param_has_sim = param_has_sim;
	}

	public void setParam_is_new_user(String param_is_new_user) {
		this.param_is_new_user = param_is_new_user;
	}

	public void setParam_language(String param_language) {
		this.param_language = param_language;
	}

	public void setParam_live_play_type(String param_live_play_type) {
		this.param_live_play_type = param_live_play_type;
	}

	public void setParam_location(String param_location) {
		this.param_location = param_location;
	}

	public void setParam_manufacturer(String param_manufacturer) {
		this.param_manufacturer = param_manufacturer;
	}

	public void setParam_model(String param_model) {
		this.param_model = param_model;
	}

	public void setParam_msg(String param_msg) {
		this.param_msg = param_msg;
	}

	public void setParam_network_type(String param_network_type) {
		this.param_network_type = param_network_type;
	}

	public void setParam_operating_system(String param_operating_system) {
		this.param_operating_system = param_operating_system;
	}

	public void setParam_operating_system_version(
			String param_operating_system_version) {
		this.param_operating_system_version = param_operating_system_version;
	}

	public void setParam_parent_action_id(String param_parent_action_id) {
		this.param_parent_action_id = param_parent_action_id;
	}

	public void setParam_partner_no(String param_partner_no) {
		this.param_partner_no = param_partner_no;
	}

	public void setParam_passport(String param_passport) {
		this.param_passport = param_passport;
	}

	public void setParam_platform(String param_platform) {
		this.param_platform = param_platform;
	}

	public void setParam_play_id(String param_play_id) {
		this.param_play_id = param_play_id;
	}

	public void setParam_play_time(String param_play_time) {
		this.param_play_time = param_play_time;
	}

	public void setParam_player_type(String param_player_type) {
		this.param_player_type = param_player_type;
	}

	public void setParam_product_id(String param_product_id) {
		this.param_product_id = param_product_id;
	}

	public void setParam_production_company(String param_production_company) {
		this.param_production_company = param_production_company;
	}

	public void setParam_screen_type(String param_screen_type) {
		this.param_screen_type = param_screen_type;
	}

	public void setParam_site(String param_site) {
		this.param_site = param_site;
	}

	public void setParam_start_id(String param_start_id) {
		this.param_start_id = param_start_id;
	}

	public void setParam_start_time(String param_start_time) {
		this.param_start_time = param_start_time;
	}

	public void setParam_tkey(String param_tkey) {
		this.param_tkey = param_tkey;
	}

	public void setParam_video_definition(String param_video_definition) {
		this.param_video_definition = param_video_definition;
	}

	public void setParam_video_duration(String param_video_duration) {
		this.param_video_duration = param_video_duration;
	}

	public void setParam_video_id(String param_video_id) {
		this.param_video_id = param_video_id;
	}

	public void setParam_video_type(String param_video_type) {
		this.param_video_type = param_video_type;
	}

	public void setParam_video_url(String param_video_url) {
		this.param_video_url = param_video_url;
	}

	public void setParam_watch_type(String param_watch_type) {
		this.param_watch_type = param_watch_type;
	}

	public void setPlayId(String mPlayId) {
		this.mPlayId = mPlayId;
	}

	/**
	 * Stored as text, so a later fillRarams reports this number's string form under "playtime".
	 */
	public void setPlayTime(int mPlayTime) {
		this.mPlayTime = StringUtil.toString(mPlayTime);
	}

	public void setPlayerType(int mPlayerType) {
		this.mPlayerType = StringUtil.toString(mPlayerType);
	}

	/**
	 * Passing null here keeps the "pro" entry null after fillRarams.
	 */
	public void setPoid(String mPoid) {
		this.mPoid = mPoid;
	}

	public void setProductionCompany(String mProductionCompany) {
		this.mProductionCompany = mProductionCompany;
	}

	public void setScreenType(int mScreenType) {
		this.mScreenType = StringUtil.toString(mScreenType);
	}

	public void setSite(String mSite) {
		this.mSite = mSite;
	}

	public void setStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public void setVideoDefinition(int mVideoDefinition) {
		this.mVideoDefinition = StringUtil.toString(mVideoDefinition);
	}

	public void setVideoDuration(int mVideoDuration) {
		this.mVideoDuration = StringUtil.toString(mVideoDuration);
	}

	public void setVideoId(String mVideoId) {
		this.mVideoId = mVideoId;
	}

	public void setVideoType(int mVideoType) {
		this.mVideoType = StringUtil.toString(mVideoType);
	}

	public void setVideoUrl(String mVideoUrl) {
		this.mVideoUrl = mVideoUrl;
	}

	/**
	 * Only getVtype reads this value back; it never enters the report map.
	 */
	public void setVtype(String mVType) {
		this.mVType = mVType;
	}

	public void setWatchType(int mWatchType) {
		this.mWatchType = StringUtil.toString(mWatchType);
	}
	
	/**
	 * String overloads store the caller's text as is, with no conversion or validation, so a
	 * non-numeric string is reported verbatim.
	 */
	public void setCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}


	public void setLanguage(String mLanguage) {
		this.mLanguage = mLanguage;
	}
	

	public void setLivePlayType(String mLivePlayType) {
		this.mLivePlayType = mLivePlayType;
	}

	public void setPlayTime(String mPlayTime) {
		this.mPlayTime = mPlayTime;
	}

	public void setPlayerType(String mPlayerType) {
		this.mPlayerType = mPlayerType;
	}

	public void setScreenType(String mScreenType) {
		this.mScreenType = mScreenType;
	}

	public void setVideoDefinition(String mVideoDefinition) {
		this.mVideoDefinition = mVideoDefinition;
	}

	public void setVideoDuration(String mVideoDuration) {
		this.mVideoDuration = mVideoDuration;
	}

	public void setVideoType(String mVideoType) {
		this.mVideoType = mVideoType;
	}

	/**
	 * Replaces the constructor's default watch type with the given text.
	 */
	public void setWatchType(String mWatchType) {
		this.mWatchType = mWatchType;
	}
	

}
