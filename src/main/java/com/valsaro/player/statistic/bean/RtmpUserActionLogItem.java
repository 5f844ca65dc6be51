/*
 * Records one user action in a live room and is flagged for both real-time and heartbeat sending.
 * Callers set the action id, room id, extra info and passport through setters. fillParams combines
 * these with the device uid, system version, manufacturer, device name, network type and SIM
 * state, all read when it runs, plus fixed literals, into an insertion-ordered LinkedHashMap. The
 * action id goes out under "url" and the room id under "vid".
 */
package com.valsaro.player.statistic.bean;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.statistic.StatisticItem;
import com.valsaro.player.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class RtmpUserActionLogItem extends StatisticItem {

	private static final long serialVersionUID = 1L;

	private String mActionId;

	private String mRoomId;

	private String mExtraInfo;

	/**
	 * Protected, unlike the other fields, so subclasses can assign it directly; it is sent under
	 * "passport".
	 */
	protected String mPassport;

	/**
	 * There is no explicit super(), but Java still runs the StatisticItem no-arg constructor
	 * before these assignments. All four values start as "", and the item type code is 6.
	 */
	public RtmpUserActionLogItem() {

		mActionId = "";
		mRoomId = "";
		mExtraInfo = "";
		mPassport = "";

		mItemType = 6;

	}

	@Override
	public Map<String, String> fillParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("uid", DeviceConstants.getInstance().getmUID());
		params.put("url", getActionId()); // URL一般用来放动作id
		params.put("value", ""); // VALUE用于动作扩展，多个值用；分隔
		params.put("memo", getExtraInfo()); // Memo信息可以扩展字段
		params.put("passport", getPassport());
		params.put("mtype", "6");
		params.put("ltype", "2");// 用户入口类型
		params.put("cv", Constants.QIANFAN_VERSION_NAME);
		params.put("mos", "2");
		params.put("mosv", DeviceConstants.getInstance().mSystemVersion);
		params.put("pro", "27");
		params.put("mfo", DeviceConstants.getInstance().getManufacturer());
		params.put("mfov", DeviceConstants.getInstance().mDeviceName);
		params.put("webtype", getNetworkTypeFromAppContext());
		params.put("vid", getRoomId()); // VID一般用来放视频id
		params.put("site", ""); // Site一般用来用户入口，用于商业统计
		// The time is read when the map is built, so every fillParams call sends the current clock
		// value.
		params.put("time", StringUtil.toString(System.currentTimeMillis()));
		params.put("type", StringUtil.toString(1)); // 影像方式
		params.put("channelid", Constants.QIANFAN_PARTNER);
		params.put("sim", getSimStateFromAppContext());
		params.put("playlistid", "");// 播放列表id
		params.put("catecode", "");// 垂直分类code
		params.put("preid", "");// 用户来源专辑ID
		params.put("newuser", "");// app安装后第一次进入播放页标识
		params.put("enterid", "");// 用户进入入口id
		params.put("startid", "");// 用户启动来源标识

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

	public String getActionId() {
		return mActionId;
	}

	/**
	 * Only an int setter exists, and it stores the decimal string, so 12 becomes "12". Until it is
	 * called, the "url" parameter is "".
	 */
	public void setActionId(int actionId) {
		mActionId = StringUtil.toString(actionId);
	}

	public String getPassport() {
		return mPassport;
	}

	public void setPassport(String passport) {
		mPassport = passport;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public void setRoomId(String roomId) {
		mRoomId = roomId;
	}

	public String getExtraInfo() {
		return mExtraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		mExtraInfo = extraInfo;
	}

}
