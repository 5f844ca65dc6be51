/*
 * Describes one user action for the statistics pipeline and is flagged for both real-time and
 * heartbeat sending. The constructor keeps the action id, video id, site and extra info privately
 * and sets every public field to "". fillRarams then fills the public fields from DeviceConstants,
 * Constants, the StatisticItem helpers and the clock, and computes tkey through DCHelper.getKey.
 * fillParams reads the public fields back into an insertion-ordered LinkedHashMap, except url, vid
 * and site, which come from the constructor arguments. If fillParams runs before fillRarams, it
 * sends "" for every key but those three.
 */
package com.valsaro.player.statistic.bean;

import com.sohu.valsaro.sdk.android.jni.DCHelper;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.statistic.StatisticItem;
import com.valsaro.player.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserActionLogItem extends StatisticItem {

	/**
	 * Operating system value that fillRarams stores in mos.
	 */
	public static final String OPERATING_SYSTEM_ANDROID = "2";
	private static final long serialVersionUID = 1L;

	public String uid;

	public String url;

	public String value;

	public String memo;

	public String passport;

	public String mtype;

	public String ltype;

	public String cv;

	public String mos;

	public String mosv;

	public String pro;

	public String mfo;

	public String mfov;

	public String webtype;

	public String time;

	public String type;

	public String channelid;

	public String sim;

	public String playlistid;

	public String catecode;

	public String preid;

	public String newuser;

	public String enterid;

	public String startid;

	public String tkey;

	/**
	 * These four fields are set only by the constructor, since no setters exist for them. The
	 * action id and extra info reach the public url and memo fields only through fillRarams.
	 */
	private int actionId;

	private String vid;

	private String site;

	private String extraInfo;

	/**
	 * The arguments are stored as given. A null vid or site becomes a null map value directly,
	 * while a null extraInfo reaches memo once fillRarams runs.
	 */
	public UserActionLogItem(int actionId, String vid, String site,
			String extraInfo) {
		super();

		uid = "";
		url = "";
		value = "";
		memo = "";
		passport = "";
		mtype = "";
		ltype = "";
		cv = "";
		mos = "";
		mosv = "";
		pro = "";
		mfo = "";
		mfov = "";
		webtype = "";
		time = "";
		type = "";
		channelid = "";
		sim = "";
		playlistid = "";
		catecode = "";
		preid = "";
		newuser = "";
		enterid = "";
		startid = "";
		tkey = "";

		// Item type code 0 for StatisticItem.
		mItemType = 0;
		this.actionId = actionId;
		this.vid = vid;
		this.site = site;
		this.extraInfo = extraInfo;

	}

	@Override
	public Map<String, String> fillParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("uid", getUid());
		// The url value is rebuilt from actionId here instead of read from the url field, so a
		// setUrl call does not change what is sent under "url".
		params.put("url", StringUtil.toString(actionId)); // URL一般用来放动作id
		params.put("value", getValue()); // VALUE用于动作扩展，多个值用；分隔
		params.put("memo", getMemo()); // Memo信息可以扩展字段
		params.put("passport", getPassport());
		params.put("mtype", getMtype());
		params.put("ltype", getLtype());
		params.put("cv", getCv());
		params.put("mos", getMos());
		params.put("mosv", getMosv());
		params.put("pro", getPro());
		params.put("mfo", getMfo());
		params.put("mfov", getMfov());
		params.put("webtype", getWebtype());
		// vid and site come straight from the constructor arguments and do not depend on
		// fillRarams having run.
		params.put("vid", vid); // VID一般用来放视频id
		params.put("time", getTime());
		params.put("type", getType());
		params.put("channelid", getChannelid());
		params.put("sim", getSim());
		params.put("playlistid", getPlaylistid());// 播放列表id
		params.put("catecode", getCatecode());// 垂直分类code
		params.put("preid", getPreid());// 用户来源专辑ID
		params.put("newuser", getNewuser());// app安装后第一次进入播放页标识
		params.put("enterid", getEnterid());// 用户进入入口id
		params.put("startid", getStartid());// 用户启动来源标识
		params.put("site", site); // Site一般用来用户入口，用于商业统计
		params.put("tkey", getTkey());

		return params;
	}

	@Override
	public boolean needSendRealtime() {
		return true;
	}

	@Override
	public boolean needSendByHeartbeat() {
		return true;
	}

	/**
	 * Captures state at call time. time holds the clock reading from this call, so fillParams
	 * alone keeps sending the same time until fillRarams runs again. value, passport, ltype,
	 * playlistid, catecode, preid, newuser, enterid and startid are reset to "" on each call,
	 * overwriting anything set through their setters beforehand.
	 */
	@Override
	public void fillRarams() {
		setUid(DeviceConstants.getInstance().getmUID());
		setUrl(actionId + "");
		setValue("");
		setMemo(extraInfo);
		setPassport("");
		// mtype takes PLAT and pro takes POID, the same constants that AppendUsersLogItem sends as
		// plat and poid.
		setMtype(Constants.PLAT);
		setLtype("");
		setCv("5.1.40");
		setMos(OPERATING_SYSTEM_ANDROID);
		setMosv(DeviceConstants.getInstance().mSystemVersion);
		setPro(Constants.POID);
		setMfo(DeviceConstants.getInstance().getManufacturer());
		setMfov(DeviceConstants.getInstance().getmDeviceName());
		setWebtype(getNetworkTypeFromAppContext());
		setTime(StringUtil.toString(System.currentTimeMillis()));
		setType(StringUtil.toString(1)); // 影像方式
		// channelid uses the same real partner value that the tkey computation below receives.
		setChannelid(Constants.getRealPartner());
		setSim(getSimStateFromAppContext());
		setPlaylistid("");
		setCatecode("");
		setPreid("");
		setNewuser("");
		setEnterid("");
		setStartid("");
		// Uses the same key derivation as AppendUsersLogItem, with the cv literal as the version
		// argument. Integer.parseInt throws NumberFormatException if PLAT or POID is not a decimal
		// integer, and in that case tkey keeps its previous value.
		setTkey(DCHelper.getKey(AppContext.getContext(),
				Integer.parseInt(Constants.PLAT),
				Integer.parseInt(Constants.POID),
				"5.1.40", Constants.getRealPartner(),
				DeviceConstants.getInstance().getmUID()));
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Overrides StatisticItem.getUrl to return the url field. It is "" until fillRarams sets it to
	 * the action id as a decimal string, for example 105 becomes "105".
	 */
	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getLtype() {
		return ltype;
	}

	public void setLtype(String ltype) {
		this.ltype = ltype;
	}

	public String getCv() {
		return cv;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}

	public String getMos() {
		return mos;
	}

	public void setMos(String mos) {
		this.mos = mos;
	}

	public String getMosv() {
		return mosv;
	}

	public void setMosv(String mosv) {
		this.mosv = mosv;
	}

	public String getPro() {
		return pro;
	}

	public void setPro(String pro) {
		this.pro = pro;
	}

	public String getMfo() {
		return mfo;
	}

	public void setMfo(String mfo) {
		this.mfo = mfo;
	}

	public String getMfov() {
		return mfov;
	}

	public void setMfov(String mfov) {
		this.mfov = mfov;
	}

	public String getWebtype() {
		return webtype;
	}

	public void setWebtype(String webtype) {
		this.webtype = webtype;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getPlaylistid() {
		return playlistid;
	}

	public void setPlaylistid(String playlistid) {
		this.playlistid = playlistid;
	}

	public String getCatecode() {
		return catecode;
	}

	public void setCatecode(String catecode) {
		this.catecode = catecode;
	}

	public String getPreid() {
		return preid;
	}

	public void setPreid(String preid) {
		this.preid = preid;
	}

	public String getNewuser() {
		return newuser;
	}

	public void setNewuser(String newuser) {
		this.newuser = newuser;
	}

	public String getEnterid() {
		return enterid;
	}

	public void setEnterid(String enterid) {
		this.enterid = enterid;
	}

	public String getStartid() {
		return startid;
	}

	public void setStartid(String startid) {
		this.startid = startid;
	}

	public String getTkey() {
		return tkey;
	}

	public void setTkey(String tkey) {
		this.tkey = tkey;
	}

}
