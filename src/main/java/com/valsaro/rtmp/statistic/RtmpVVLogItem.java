/*
 * Describes one live-room playback statistic event and turns it into request parameters. The
 * constructor stores six per-event strings: message, room id, user id, play time, play id and
 * screen type. fillParams combines them with device data from DeviceConstants, build constants and
 * fixed codes into an ordered map, and leaves many keys empty. needSendByHeartbeat and
 * needSendRealtime both return true, so the item says yes to both sending checks.
 */
package com.valsaro.rtmp.statistic;

import com.sohu.valsaro.control.jni.DCHelper;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.statistic.StatisticItem;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class RtmpVVLogItem extends StatisticItem {
	private static final String TAG = "RtmpVVLogItem";
	
	private static final String WATCH_ONLINE_TYPE = "1";
	private static final String LIVE_PLAY_TYPE = "3";
	private static final String PLAYER_MODE_SOHU = "1";
	
	private static final long serialVersionUID = 1L;
	
	private String mMsg;
	private String mRoomId;
	private String mUserId;
	private String mPlayTime;
	private String mPlayId;
	private String mScreenType;
	
	
	public RtmpVVLogItem(String msg, String roomId, String userId, String playTime, String playId, String screen) {
		// Item type 7 goes into the field inherited from StatisticItem, and the six values are
		// stored exactly as given, nulls included.
		mItemType = 7;
		setMsg(msg);
		setRoomId(roomId);
		setUserId(userId);
		setPlayTime(playTime);
		setPlayId(playId);
		setScreenType(screen);
	}
	 
	@Override
	public Map<String, String> fillParams() {
		// LinkedHashMap keeps insertion order, so the parameters come out in the order they are
		// put below; each call builds a new map.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("msg", getMsg());
		params.put("uid", DeviceConstants.getInstance().getmUID());
		// The room id is sent under the key vid.
		params.put("vid", getRoomId());
		params.put("site", "");
		params.put("type", "");
		params.put("playtime", getPlayTime());
		params.put("ltype", LIVE_PLAY_TYPE);
		params.put("mtype", "6");
		params.put("cv", Constants.QIANFAN_VERSION_NAME);
		params.put("mos", "2");
		params.put("mosv",  DeviceConstants.getInstance().mSystemVersion);
		params.put("pro", "27");
		params.put("mfo", DeviceConstants.getInstance().getManufacturer());
		params.put("mfov", DeviceConstants.getInstance().mDeviceName);
		params.put("td", "");
		// webtype and sim both carry the same value, taken from the inherited
		// getSimStateFromAppContext.
		params.put("webtype", getSimStateFromAppContext());
		params.put("memo", "");
		params.put("version", "");
		// time is read when fillParams runs, not when the item is constructed, so each call gets a
		// new value.
		params.put("time", StringUtil.toString(System.currentTimeMillis()));
		params.put("passport", getUserId());
		params.put("cateid", "");
		params.put("company", "");
		params.put("channeled", "");
		params.put("playlistid", "");
		params.put("language", "");
		params.put("area", "");
		params.put("wtype", WATCH_ONLINE_TYPE);
		params.put("channelid", Constants.QIANFAN_PARTNER);
		params.put("sim", getSimStateFromAppContext());
		params.put("catecode", "");
		params.put("preid", "");
		params.put("newuser", "");
		params.put("enterid", "");
		params.put("playid", getPlayId());
		params.put("startid", "");
		params.put("playmode", PLAYER_MODE_SOHU);
		params.put("screen", getScreenType());
		params.put("loc", "");
		// tkey comes from DCHelper.getKey with platform 6, product 27, version string 5.1.6, the
		// partner and the device UID; parseInt on the literals just yields 6 and 27.
		params.put("tkey", DCHelper.getKey(AppContext.getContext(), Integer.parseInt("6"), Integer.parseInt("27"), "5.1.6",  Constants.QIANFAN_PARTNER, DeviceConstants.getInstance().getmUID()));

		LogManager.d(TAG, "fillParams() -- params.count = " + params.size());
		return params;
	}

	@Override
	public boolean needSendByHeartbeat() {
		return true;
	}

	@Override
	public boolean needSendRealtime() {
		return true;
	}
	
	private void setMsg(String msg){
		this.mMsg = msg;
	}
	
	private String getMsg(){
		return this.mMsg;
	}
	
	private void setRoomId(String roomId){
		this.mRoomId = roomId;
	}
	
	private String getRoomId(){
		return this.mRoomId;
	}
	
	private void setUserId(String userId){
		this.mUserId = userId;
	}
	
	private String getUserId(){
		return this.mUserId;
	}
	
	private void setPlayTime(String time){
		this.mPlayTime = time;
	}
	
	private String getPlayTime(){
		return this.mPlayTime;
	}

	private void setPlayId(String playId){
		this.mPlayId = playId;
	}
	
	private String getPlayId(){
		return this.mPlayId;
	}

	private void setScreenType(String type){
		this.mScreenType = type;
	}
	
	private String getScreenType(){
		return this.mScreenType;
	}
	
}
