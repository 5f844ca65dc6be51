/*
 * Reports login outcomes through SnsBiAgent under an event id held in the static field channelId.
 * That field is set by setChannelId; the eight-argument overload takes it as a parameter instead.
 * When the id is null or empty, the overloads build their map but send nothing. Every overload
 * puts loginSuccess and the cid from Global, and adds url, screen, loginType and errType only when
 * present. The C_ string constants are codes exposed for callers.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.common.constants.Global;

import java.util.HashMap;

/**
 * 登录入口初始化模块
 */
public class SnsBiLoginAgent {
	/**
	 * 通行证安全中心(手机)
	 */
	public final static String C_100001 = "100001";

	/**
	 * 通行证安全中心(邮件)
	 */
	public final static String C_100002 = "100002";

	/**
	 * 通行证-帐号绑定手机
	 */
	public final static String C_100003 = "100003";

	/**
	 * 通行证-个人信息设置页
	 */
	public final static String C_100004 = "100004";

	/**
	 * 通行证-注册页
	 */
	public final static String C_100005 = "100005";

	/**
	 * 通行证-修改用户名
	 */
	public final static String C_100006 = "100006";

	/**
	 * 绑定联通号码-验证手机号通行证绑定手机
	 */
	public final static String C_100007 = "100007";

	/**
	 * 绑定联通号码-错误
	 */
	public final static String C_100008 = "100008";

	/**
	 * 登陆初始化页-登陆邮箱
	 */
	public final static String C_100009 = "100009";

	/**
	 * 登陆初始化页-登陆手机号
	 */
	public final static String C_100010 = "100010";

	/**
	 * 登陆初始化页-微信登陆
	 */
	public final static String C_100011 = "100011";

	/**
	 * 登陆初始化页-QQ登陆
	 */
	public final static String C_100012 = "100012";

	/**
	 * 登陆初始化页-客户端登陆
	 */
	public final static String C_100013 = "100013";

	/**
	 * 登陆初始化页-微博登陆
	 */
	public final static String C_100014 = "100014";

	/**
	 * 版权（帐号注册、绑定手机、加V等）
	 */
	public final static String C_100021 = "100021";

	// 邮箱注册
	public final static String C_100022 = "100022";

	// 手机注册
	public final static String C_100023 = "100023";

	/**
	 * 通行证-配置头像页
	 */
	public final static String C_100024 = "100024";

	/**
	 * 账号绑定-验证手机号
	 */
	public final static String C_100025 = "100025";

	/**
	 * 通行证-绑定手机
	 */
	public final static String C_100026 = "100026";

	/**
	 * 通行证-设置个人信息
	 */
	public final static String C_100027 = "100027";

	/**
	 * 通行证-设置密码
	 */
	public final static String C_100028 = "100028";

	/**
	 * 未知
	 */
	public final static String C_100037 = "100037";

	/**
	 * Event id used by the first two overloads. Because it is a static shared across all callers,
	 * the last value set applies to every later report.
	 */
	private static String channelId;

	/**
	 * Optional url added only by the first two overloads; the eight-argument overload never reads
	 * it.
	 */
	private static String url;

	public static void setChannelId(String channelId) {
		SnsBiLoginAgent.channelId = channelId;
	}

	public static void setUrl(String url) {
		SnsBiLoginAgent.url = url;
	}

	/**
	 * 上报登录相关行为统计
	 * 
	 * @param login_success
	 *            是否成功，0(失败)1(成功)
	 */
	public static void addLoginEvent(Context context, String login_success, String screen) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("loginSuccess", login_success);
		if (!TextUtils.isEmpty(url)) {
			hashMap.put("url", url);
		}
		// screen is checked only for null here, so an empty screen string is still sent, while the
		// other two overloads skip empty values.
		if (screen != null) {
			hashMap.put("screen", screen);
		}
		// cid is put unconditionally, whatever Global.getCid() returns.
		hashMap.put("cid", Global.getCid());
		// Without a channel id nothing is reported, and the map built above is simply discarded.
		if (!TextUtils.isEmpty(channelId)) {
			SnsBiAgent.addSnsBI(context, channelId, hashMap);
		}
	}

	/**
	 * 上报登录相关行为统计
	 *
	 * @param loginType
	 *            登录类型(选填参数)
	 * @param errType
	 *            错误(选填参数)
	 * @param login_success
	 *            是否成功，0(失败)1(成功)
	 */
	public static void addLoginEvent(Context context, String loginType, String errType, String login_success, String screen) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("loginSuccess", login_success);
		// loginType and errType are optional and are left out of the map entirely when null or
		// empty.
		if (!TextUtils.isEmpty(loginType)) {
			hashMap.put("loginType", loginType);
		}
		if (!TextUtils.isEmpty(errType)) {
			hashMap.put("errType", errType);
		}
		if (!TextUtils.isEmpty(url)) {
			hashMap.put("url", url);
		}
		if (!TextUtils.isEmpty(screen)) {
			hashMap.put("screen", screen);
		}
		hashMap.put("cid", Global.getCid());
		if (!TextUtils.isEmpty(channelId)) {
			SnsBiAgent.addSnsBI(context, channelId, hashMap);
		}
	}

	/**
	 * 上报登录相关行为统计，附带通行证id和用户id
	 */
	public static void addLoginEvent(Context context, String loginType, String errType, String loginSuccess, String channelId, String passportId, String userId, String screen) {
		// In this overload the channelId parameter shadows the static field, so the event id comes
		// only from the argument. passportId and userId go to the five-argument addSnsBI rather
		// than into the map.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("loginSuccess", loginSuccess);
		if (!TextUtils.isEmpty(loginType)) {
			hashMap.put("loginType", loginType);
		}
		if (!TextUtils.isEmpty(errType)) {
			hashMap.put("errType", errType);
		}
		hashMap.put("cid", Global.getCid());
		if (!TextUtils.isEmpty(screen)) {
			hashMap.put("screen", screen);
		}
		if (!TextUtils.isEmpty(channelId)) {
			// The static url is not added here, unlike in the other overloads.
			SnsBiAgent.addSnsBI(context, channelId, hashMap, passportId, userId);
		}
	}
}
