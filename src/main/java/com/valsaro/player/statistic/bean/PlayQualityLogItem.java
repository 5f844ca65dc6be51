/*
 * Collects playback quality measurements for one play and turns them into request parameters; it
 * is flagged for real-time sending and not for heartbeat sending. Callers fill the private fields
 * through setters, and some setters also take an int and convert it with StringUtil.toString.
 * fillParams merges these values with uid, poid, plat, system version, device name and network
 * type, all read when it runs from DeviceConstants, Constants and the StatisticItem network
 * helper. Many parameter keys differ from the field names, and the timestamp is taken at each
 * fillParams call.
 */
package com.valsaro.player.statistic.bean;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.statistic.StatisticItem;
import com.valsaro.player.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频播放质量日志信息投递类
 */
public class PlayQualityLogItem extends StatisticItem {

	private static final long serialVersionUID = 1L;

	/**
	 * 播放模式
	 */
	private String mPlayerType;
	/**
	 * 视频清晰度
	 */
	private String mVideoDefinition;
	/**
	 * 错误代码
	 */
	private String mCode;
	/**
	 * 错误信息
	 */
	private String mError;
	/**
	 * 播放时长
	 */
	private String mDuration;
	/**
	 * 卡顿时间
	 */
	private String mCatonTime;
	/**
	 * 是否p2p
	 */
	private String mIsP2p;
	/**
	 * cdnid
	 */
	private String mCdnId;
	/**
	 * cdnip
	 */
	private String mCdnIp;
	/**
	 * 本地ip
	 */
	private String mClientIp;
	private String mDuFile;
	/**
	 * cdn符号链接信息或转发链接信息
	 */
	private String mCdnFile;
	/**
	 * http返回码
	 */
	private String mHttpCode;
	/**
	 * 卡顿次数
	 */
	private String mBufferNum;
	/**
	 * 播放标识ID
	 */
	private String mPlayId;
	/**
	 * 连接建立耗时
	 */
	private String mCttime;
	/**
	 * 视频版本类型
	 */
	private String mVType;
	/**
	 * 错误提示信息
	 */
	private String mTip;
	/**
	 * 直播播放类型
	 */
	private String mLivePlayType;
	private String mCatecode;
	private String mSite;

	/**
	 * 其他信息
	 */
	private String mOther;

	/**
	 * Every string field starts as "" except mIsP2p, which starts as "0". An item with nothing set
	 * therefore still sends isp2p=0. mVid and mAid are declared further down but are assigned here
	 * like the rest.
	 */
	public PlayQualityLogItem() {
		super();

		mPlayerType = "";
		mVideoDefinition = "";
		mCode = "";
		mError = "";
		mDuration = "";
		mCatonTime = "";
		mIsP2p = "0";
		mCdnId = "";
		mCdnIp = "";
		mClientIp = "";
		mDuFile = "";
		mCdnFile = "";
		mHttpCode = "";
		mBufferNum = "";
		mPlayId = "";
		mCttime = "";
		mTip = "";
		mOther = "";
		mVid = "";
		mAid = "";
		mSite = "";
		mVType = "";
		mLivePlayType = "";
		mCatecode = "";

		// Item type code 2 for StatisticItem.
		mItemType = 2;

	}

	@Override
	public boolean needSendRealtime() {
		return true;
	}

	@Override
	public boolean needSendByHeartbeat() {
		return false;
	}

	public String getPlayerType() {
		return mPlayerType;
	}

	/**
	 * The int overload stores the StringUtil.toString form of the value. The String overload
	 * stores its argument as given, so a null passed there ends up as a null map value.
	 */
	public void setPlayerType(int playerType) {
		mPlayerType = StringUtil.toString(playerType);
	}

	public void setPlayerType(String playerType) {
		mPlayerType = playerType;
	}

	/**
	 * Same int/String pair as the player type; fillParams sends this field under the key
	 * "buffernm".
	 */
	public void setBufferNum(int buffernum) {
		mBufferNum = StringUtil.toString(buffernum);
	}

	public void setBufferNum(String buffernum) {
		mBufferNum = buffernum;
	}

	public String getBufferNum() {
		return mBufferNum;
	}

	public String getVideoDefinition() {
		return mVideoDefinition;
	}

	/**
	 * The definition is sent under the key "version", not "definition", so a receiver looking for
	 * the definition must read "version".
	 */
	public void setVideoDefinition(int videoDefinition) {
		mVideoDefinition = StringUtil.toString(videoDefinition);
	}

	public void setVideoDefinition(String videoDefinition) {
		mVideoDefinition = videoDefinition;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public String getError() {
		return mError;
	}

	public void setError(String error) {
		mError = error;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(String duration) {
		mDuration = duration;
	}

	public String getCatonTime() {
		return mCatonTime;
	}

	public void setCatonTime(String catonTime) {
		mCatonTime = catonTime;
	}

	public String getIsP2p() {
		return mIsP2p;
	}

	public void setIsP2p(String isP2p) {
		mIsP2p = isP2p;
	}

	public String getCdnId() {
		return mCdnId;
	}

	public void setCdnId(String cdnId) {
		mCdnId = cdnId;
	}

	public String getCdnIp() {
		return mCdnIp;
	}

	public void setCdnIp(String cdnIp) {
		mCdnIp = cdnIp;
	}

	public String getClientIp() {
		return mClientIp;
	}

	public void setClientIp(String clientIp) {
		mClientIp = clientIp;
	}

	public String getDuFile() {
		return mDuFile;
	}

	public void setDuFile(String duFile) {
		mDuFile = duFile;
	}

	public String getCdnFile() {
		return mCdnFile;
	}

	public void setCdnFile(String cdnFile) {
		mCdnFile = cdnFile;
	}

	public String getHttpCode() {
		return mHttpCode;
	}

	public void setHttpCode(String httpCode) {
		mHttpCode = httpCode;
	}

	public String getPlayId() {
		return mPlayId;
	}

	public void setPlayId(String playId) {
		mPlayId = playId;
	}

	public String getCttime() {
		return mCttime;
	}

	public void setCttime(String cttime) {
		mCttime = cttime;
	}

	/**
	 * Accessors for mVType, which fillParams sends under the key "vtype".
	 */
	public String getVtype() {
		return mVType;
	}

	public void setVtype(String vType) {
		mVType = vType;
	}

	public String getTip() {
		return mTip;
	}

	public void setTip(String tip) {
		mTip = tip;
	}

	public String getLivePlayType() {
		return mLivePlayType;
	}

	public void setLivePlayType(String livePlayType) {
		mLivePlayType = livePlayType;
	}

	public String getCateCode() {
		return mCatecode;
	}

	public void setCateCode(String cateCode) {
		mCatecode = cateCode;
	}

	public String getSite() {
		return mSite;
	}

	public void setSite(String site) {
		mSite = site;
	}

	public String getOther() {
		return mOther;
	}

	public void setOther(String other) {
		mOther = other;
	}
	
	/**
	 * The video id accessors use mVid, sent under "vid". The album id accessors below use mAid,
	 * sent under "sid".
	 */
	public String getVideoId() {
		return mVid;
	}

	public void setVideoId(String videoId) {
		mVid = videoId;
	}
	
	public String getAlbumId() {
		return mAid;
	}

	public void setAlbumId(String albumId) {
		mAid = albumId;
	}
	
	/**
	 * Declared after the accessors that use them. Java field order does not matter here, and the
	 * constructor sets both fields to "".
	 */
	private String mAid;
	private String mVid;

	@Override
	public Map<String, String> fillParams() {
		// Built fresh on each call, in insertion order. Values read from DeviceConstants and
		// Constants reflect their state at this call, not at construction.
		Map<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("uid", DeviceConstants.getInstance().getmUID());
		params.put("poid", Constants.POID);
		params.put("plat", Constants.PLAT);
		params.put("sver", "5.1.40");
		// "os" is always "2" and "startid" is always "" in this map, whatever the item holds.
		params.put("os", "2");
		params.put("sysver", DeviceConstants.getInstance().mSystemVersion);
		params.put("net", getNetworkTypeFromAppContext());
		params.put("playmode", getPlayerType());
		params.put("sid", getAlbumId());// 专辑id
		params.put("vid", getVideoId());// 视频id
		params.put("ltype", getLivePlayType());// 直播播放类型
		params.put("pn", DeviceConstants.getInstance().getmDeviceName());// 机器名
		params.put("version", getVideoDefinition());// 清晰度
		params.put("code", getCode());
		params.put("error", getError());
		params.put("duration", getDuration());
		params.put("ct", getCatonTime());// 卡顿时间
		params.put("isp2p", getIsP2p());// 是否p2p
		params.put("cdnid", getCdnId());// 下载cdn的id
		params.put("cdnip", getCdnIp());// 下载cdn的ip
		params.put("clientip", getClientIp());
		params.put("duFile", getDuFile());
		params.put("cdnFile", getCdnFile());// CDN的符号链接信息或是转发链接的信息
		// The timestamp is taken when the map is built, so two fillParams calls on the same item
		// give different time values.
		params.put("time", StringUtil.toString(System.currentTimeMillis()));
		params.put("httpcode", getHttpCode());
		params.put("buffernm", getBufferNum());// 缓冲次数
		params.put("startid", "");// 暂时无此字段
		params.put("playid", getPlayId());// 播放标识ID
		params.put("cttime", getCttime());// 连接建立耗时
		params.put("vtype", getVtype());// video的版本类型
		params.put("tip", getTip());// 错误描述
		params.put("catecode", getCateCode());
		params.put("other", getOther());
		
		return params;
	}

}
