/*
 * Keeps per-user app state in one SharedPreferences file: the signed-in user's profile and basic
 * info as JSON, the auth token, guide and popup flags, timeline and album markers, and MQTT
 * connection timings. getSelf hands out a single UserSp and also records the application context
 * that every accessor needs. Each read or write builds a fresh SharedPrefUtil on that context and
 * the fixed file name, so getSelf must run before any other call. Keys are the "user_" prefix plus
 * a keys constant name, some with a user id attached. clearAllUserInfo wipes the file but carries
 * one user's friend-prompt values across the wipe.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.kan.bussinessmodels.common.beans.userinfo.BasicUserInfo;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.MD5Builder;
import com.sohu.kan.common.utils.SharedPrefUtil;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.Date;

public class UserSp {
	/**
	 * Prepended to every enum-based key; for example keys.token is stored as "user_token".
	 */
	private static final String prefix = "user_";
	/**
	 * The file name is computed once at class load from a fixed phrase with MD5Builder, and every
	 * accessor opens the file under this one name.
	 */
	private static final String spName = MD5Builder.getMD5("shared preference for user info");
	private SharedPrefUtil sharedUtils;
	private static UserSp self = null;
	/**
	 * Set by getSelf and read by getSharedUtils; it stays null until getSelf has been called once.
	 */
	private static Context appContext;

	/**
	 * Constant names are part of the stored keys, so renaming or respelling a constant makes
	 * values already saved under the old name unreachable.
	 */
	public enum keys {
		user, description, from, sinaWeibo, time_line_last_updated, friends_too_less_toast_time, friends_too_less_toast_flag, timeline_camera_use_flag,
		feed_recommend_list, home_feed_list, message_box_status, message_box_status_content, mine_tab_message_point, timeline_is_show, last_activity,
		mine_tab_message_content, uquienameAlreadyUpdate, message_at_me, message_repost_my_feed, message_comment_my_feed, message_new_fan,
		message_private_message, message_at_timeline, message_at_i_care, message_at_fan_list, follower_last_update, follows_last_update,
		contact_last_update, friends_too_less_request_time_and_count, add_new_fans, last_private_message_list_time, message_unread_bean,
		unread_message_check_history, message_action_nofify, recent_user_album, message_box_notice_followed, message_box_notice_others,
		last_private_message_tab_status, current_private_message_tab_status, token,
		red_packet_guide_tab, red_packet_guide_message, hkl,
		basic_user, MQTTTotalOnlineTime, MQTTConnectTime, MQTTDisconnectTime, MQTTFirstConnectTimeInOneDay;
	}

	/**
	 * Builds a key from the prefix and the constant's name, e.g. keys.hkl gives "user_hkl".
	 */
	public static final String getKey(keys key) {
		return UserSp.prefix + key.toString();
	}

	private final static SharedPrefUtil getSharedUtils() {
		return new SharedPrefUtil(appContext, spName);
	}

	private UserSp() {

	}

	/**
	 * Creates the single instance lazily and, on every call, replaces the stored context with the
	 * application context, so later accessors do not keep an Activity context.
	 */
	public static UserSp getSelf(Context context) {
		if (self == null) {
			self = new UserSp();
		}

		appContext = context.getApplicationContext();
		return self;
	}

	public SharedPreferences getSharedPreferences() {
		self.sharedUtils = getSharedUtils();
		return self.sharedUtils.getOriginalSharedPreferences();
	}

	/**
	 * Stores the whole bean, description included, as JSON under the same key that setUserBean
	 * writes and getUserBean reads, so whichever write ran last wins.
	 */
	public void saveUserBean(UserDetail bean) {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.user), JsonUtils.objToStr(bean));
	}

	public void saveToken(String token) {
		sharedUtils = getSharedUtils();
		// String concatenation turns a null token into the text "null" rather than storing
		// nothing.
		sharedUtils.setValue(getKey(keys.token), "" + token);
	}

	public String getToken() {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.token), "");
	}

	public void setBasicUserBean(BasicUserInfo bean) {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.basic_user), JsonUtils.objToStr(bean));
	}

	public BasicUserInfo getBasicUserBean() {
		sharedUtils = getSharedUtils();
		// When the key is absent the lookup passes null to the parser; any null result is replaced
		// by an empty BasicUserInfo, so this method never returns null.
		BasicUserInfo bui = JsonUtils.getFromStr(BasicUserInfo.class, sharedUtils.getValue(getKey(keys.basic_user), null));
		if (bui == null) {
			bui = new BasicUserInfo();
		}
		return bui;
	}

	/**
	 * 是否已经展示过标签页引导
	 */
	public void saveTabGuideShown(boolean isShown) {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.red_packet_guide_tab), isShown);
	}

	public boolean getTabGuideHasShown() {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.red_packet_guide_tab), false);
	}

	/**
	 * 是否已经展示过消息引导
	 */
	public void saveMessageGuideShown(boolean isShown) {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.red_packet_guide_message), isShown);
	}

	public boolean getMessageGuideHasShown() {
		sharedUtils = getSharedUtils();
		// Unlike the tab guide flag this defaults to true, so the message guide counts as shown
		// until saveMessageGuideShown writes false.
		return sharedUtils.getValue(getKey(keys.red_packet_guide_message), true);
	}

	/**
	 * 是否需要显示 HKL 图标
	 */
	public void saveNeedShowHKL(boolean isShown) {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.hkl), isShown);
	}

	public boolean getNeedShowHKL() {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.hkl), false);
	}

	/**
	 * Get the information of the current user.
	 */
	public UserDetailWithEx getUserBean() {
		sharedUtils = getSharedUtils();
		// Parses as UserDetailWithEx although setUserBean and saveUserBean write a UserDetail; no
		// fallback object is created here, unlike getBasicUserBean.
		return JsonUtils.getFromStr(UserDetailWithEx.class, sharedUtils.getValue(getKey(keys.user), null));
	}

	/**
	 * Clear all stored values of this preference file.
	 */
	public void clearUserBean() {
		sharedUtils = getSharedUtils();
		sharedUtils.clear();
	}

	/**
	 * Update the current user's information. The description is stored under its own key.
	 */
	public void setUserBean(UserDetail newUser) {
		String description = newUser.description;
		// Blanking the description before serialising keeps it out of the JSON under keys.user, so
		// the text lives only under keys.description; restoring it afterwards leaves the caller's
		// object as it was passed in.
		newUser.description = "";
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(prefix + keys.user.toString(), JsonUtils.objToStr(newUser));
		sharedUtils.setValue(prefix + keys.description.toString(), description);
		newUser.description = description;
	}

	/**
	 * Remember the time of the last successful timeline update.
	 */
	public void setTimeLineLastUpdated(Date timeLineLastUpdated) {
		sharedUtils = getSharedUtils();
		// Stored as epoch milliseconds; a null date throws a NullPointerException here.
		sharedUtils.setValue(getKey(keys.time_line_last_updated), timeLineLastUpdated.getTime());
	}

	public Date getTimeLineLastUpdated() {
		sharedUtils = getSharedUtils();
		// The default -1 marks a missing value; only a positive value becomes a Date, and
		// otherwise the current time is returned, so a first run looks as if the timeline was just
		// updated.
		long d = sharedUtils.getValue(getKey(keys.time_line_last_updated), -1L);
		if (d > 0) {
			return new Date(d);
		} else {
			return new Date();
		}
	}

	public void setLastAlbum(String folderName) {
		sharedUtils = getSharedUtils();
		// Null is stored as an empty string, which matches the default that getLastAlbum returns.
		sharedUtils.setValue(getKey(keys.recent_user_album), folderName == null ? "" : folderName);
	}

	public String getLastAlbum() {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.recent_user_album), "");
	}

	public String getTooLessFriendRequestTimeAndCount(String userID) {
		// The user id is appended to the key, e.g. id "42" reads
		// "user_friends_too_less_request_time_and_count42".
		return getSharedUtils().getValue(getKey(keys.friends_too_less_request_time_and_count) + userID, "");
	}

	/**
	 * 设置在程序中，对某个用户来说，是否已经显示过关注好友太少的提示窗口
	 * 
	 * @param setShowed
	 *            是否该显示
	 * @param userId
	 *            对哪个帐号
	 */
	public void setIsPopWindowForTooLessFriendShowedThisAppStart(boolean setShowed, String userId) {
		sharedUtils = getSharedUtils();
		// Writes the same per-user key that setIsPopWindowForTooLessFriendShowedThisAppStartUser
		// writes and getIsPopWindowForTooLessFriendShowedTHisAppStartUser reads.
		sharedUtils.setValue(getKey(keys.friends_too_less_toast_flag) + userId, setShowed);
	}

	public boolean getIsPopWindowForCameraShowed(String userId) {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.timeline_camera_use_flag) + userId, false);
	}

	public boolean getIsPopWindowForTooLessFriendShowedTHisAppStartUser(String userID) {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.friends_too_less_toast_flag) + userID, false);
	}

	public void setIsPopWindowForTooLessFriendShowedThisAppStartUser(boolean setShowed, String userId) {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.friends_too_less_toast_flag) + userId, setShowed);
	}

	public void setIsToShowMessageBoxPoint(String mUserID, boolean toShow) {
		sharedUtils = getSharedUtils();
		// The key carries no user part, so one flag is shared by every account whatever id is
		// passed.
		sharedUtils.setValue(getKey(keys.message_box_status), toShow);
	}

	public void setIsToShowAddFansPoint(String mUserID, boolean isShow) {
		sharedUtils = getSharedUtils();
		// Here the user id comes before the prefixed key, e.g. "42user_add_new_fans", unlike the
		// suffix form the other per-user keys use.
		sharedUtils.setValue(mUserID + getKey(keys.add_new_fans), isShow);
	}

	public void resetMQTTTotalOnlineTime() {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.MQTTTotalOnlineTime), (long) 0);
	}

	public void addMQTTTotalOnlineTime(long seconds) {
		sharedUtils = getSharedUtils();
		// Read-modify-write: with 120 stored, adding 30 stores 150.
		long timeBefore = getMQTTTotalOnlineTime();
		sharedUtils.setValue(getKey(keys.MQTTTotalOnlineTime), timeBefore + seconds);
	}

	public long getMQTTTotalOnlineTime() {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.MQTTTotalOnlineTime), (long) 0);
	}

	public void setMqttConnectTime(long time) {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.MQTTConnectTime), time);
	}

	public void setMqttDisconnectTime(long time) {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.MQTTDisconnectTime), time);
	}

	public long getMqttConnectTime() {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.MQTTConnectTime), (long) 0);
	}

	public long getMqttDisconnectTime() {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.MQTTDisconnectTime), (long) 0);
	}

	public void setMQTTFirstConnectTimeInOneDay(long time) {
		sharedUtils = getSharedUtils();
		sharedUtils.setValue(getKey(keys.MQTTFirstConnectTimeInOneDay), time);
	}

	public long getMQTTFirstConnectTimeInOneDay() {
		sharedUtils = getSharedUtils();
		return sharedUtils.getValue(getKey(keys.MQTTFirstConnectTimeInOneDay), (long) 0);
	}

	public void clearAllUserInfo(String userID) {
		// Defaults used when userID is empty; they are still written back after the wipe, under
		// keys with the empty id appended.
		boolean tooLessFriendToastShow = false;
		String requestTime = "";
		boolean isForDausRemind = false;
		if (!StringUtils.isEmpty(userID)) {
			// These must be read before the clear below, which removes them.
			tooLessFriendToastShow = getIsPopWindowForTooLessFriendShowedTHisAppStartUser(userID);
			requestTime = getTooLessFriendRequestTimeAndCount(userID);
		}
		sharedUtils = getSharedUtils();
		sharedUtils.clear();
		if (StringUtils.isNotEmpty(userID)) {
			LogUtils.e("RemindUser", "" + isForDausRemind);
		}
		// 清除后保留该用户的好友太少提示状态
		setIsPopWindowForTooLessFriendShowedThisAppStart(tooLessFriendToastShow, userID);
		// Written on the wrapper created before the clear; it opens the same file that
		// setIsPopWindowForTooLessFriendShowedThisAppStart just wrote.
		sharedUtils.setValue(getKey(keys.friends_too_less_request_time_and_count) + userID, requestTime);
	}

}
