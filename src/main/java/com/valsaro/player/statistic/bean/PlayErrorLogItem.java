/*
 * Holds the fields of a playback error report and flattens them into request parameters; it is
 * flagged for real-time sending and not for heartbeat sending. The constructor fills the uid,
 * plat, poid, sdk and appChannel values once, from DeviceConstants, Constants and literals.
 * Callers then set the remaining details directly on the public fields. fillParams copies every
 * field, with the int fields as decimal strings, into an insertion-ordered LinkedHashMap.
 */
package com.valsaro.player.statistic.bean;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.statistic.StatisticItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 播放错误日志信息投递类
 */
public class PlayErrorLogItem extends StatisticItem {

	/** 用户id号 */
	public String uid = "";
	/** 视频id号 */
	public String vid = "";
	/** 用户passport号 */
	public String passport = "";
	/** 专辑id */
	public String aid = "";
	/** 视频名称 */
	public String videoTitle = "";
	/** 上报时间 */
	public String reportTime = "";
	/** 客户端平台编号 */
	public String plat = "";
	/** 网络环境 */
	public String net = "";
	/** 视频加载的url */
	public String playUrl = "";
	/** sdk 版本 */
	public String sdk = "";
	/** 客户端程序编号 */
	public String poid = "";
	/** APP版本 */
	public String appVer = "";
	/** APP渠道号 */
	public String appChannel = "";
	/** 信号值 */
	public String signal = "";
	/** 内存信息 */
	public String memory = "";
	/** CPU使用率 */
	public String cpu = "";
	/** 渠道信息 */
	public String channeled = "";
	/** 视频源地址 */
	public String url = "";
	/** 最后播放的地址 */
	public String lastURL = "";
	/** 错误类型 */
	public String errorType = "";
	/** 视频播放错误，播放器返回的错误码 */
	public String playerError = "";
	/** 视频错误的详细信息，播放器返回的详细信息 */
	public String playerErrorDetails = "";
	/** 失败原因 */
	public String errorReason = "";
	/** 视频播放失败的类型 */
	public int site;
	/** 播放缓冲时长 */
	public int durationForBuffer;
	/** 播放开始点时间 */
	public int startPosition;
	/** 播放类型 */
	public int type;
	/** 清晰度 */
	public int definition;

	/**
	 * Field initializers run before this body, so passport, videoTitle and reportTime keep their
	 * "" from the declarations. The int fields site, durationForBuffer, startPosition, type and
	 * definition start at 0.
	 */
	public PlayErrorLogItem() {
		// Item type code 8 for StatisticItem.
		mItemType = 8;
		// The uid is read once, at construction, and suffixed with "_huyou". A later change to the
		// device uid does not reach an existing item, and a null uid becomes "null_huyou" through
		// string concatenation.
		uid = DeviceConstants.getInstance().getmUID() + "_huyou";
		aid = "";
		vid = "";
		plat = Constants.PLAT;
		net = "";
		playUrl = "";
		sdk = "1";
		poid = Constants.POID;
		appVer = "";
		appChannel = "1016034132";
		signal = "";
		memory = "";
		cpu = "";
		channeled = "";
		url = "";
		lastURL = "";
		errorType = "";
		playerError = "";
		playerErrorDetails = "";
		errorReason = "";
	}

	@Override
	public boolean needSendRealtime() {
		return true;
	}

	@Override
	public boolean needSendByHeartbeat() {
		return false;
	}

	@Override
	public Map<String, String> fillParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("uid", uid);
		params.put("vid", vid);
		params.put("passport", passport);
		params.put("aid", aid);
		params.put("videoTitle", videoTitle);
		params.put("reportTime", reportTime);
		params.put("plat", plat);
		params.put("net", net);
		params.put("playUrl", playUrl);
		params.put("sdk", sdk);
		params.put("poid", poid);
		params.put("appVer", appVer);
		params.put("appChannel", appChannel);
		params.put("signal", signal);
		params.put("memory", memory);
		params.put("cpu", cpu);
		params.put("channeled", channeled);
		// Int fields go out through String.valueOf, so one that was never set is sent as "0"
		// rather than as an empty value.
		params.put("site", String.valueOf(site));
		params.put("url", url);
		params.put("durationForBuffer", String.valueOf(durationForBuffer));
		params.put("startPosition", String.valueOf(startPosition));
		params.put("type", String.valueOf(type));
		params.put("definition", String.valueOf(definition));
		params.put("lastURL", lastURL);
		params.put("errorType", errorType);
		params.put("playerError", playerError);
		params.put("playerErrorDetails", playerErrorDetails);
		// Only the field values are sent. Device, network and time values are not read here, so
		// callers must put them into net, memory, cpu, reportTime and the other fields themselves.
		params.put("errorReason", errorReason);

		return params;
	}

}
