/*
 * String and number constants for talking to a pomelo server: two host and port pairs, route names
 * for requests, field keys for request and response bodies, and names of pushed events. Route
 * strings follow pomelo's serverType.handler.method form, so each one names a server handler, and
 * changing it breaks that request. All names are plain Java strings, so a match by name succeeds
 * only with the exact spelling and case.
 */
package com.valsaro.qfsdkpomelo.manager;

/**
 * pomelo常量
 */
public class PomeloConstants {

	/**
	 * 默认host
	 */
	public static final String DEFAULT_HOST = "relay-main.example";
	/**
	 * 默认端口
	 */
	public static final int DEFAULT_PORT = 4021;

	/**
	 * EDU host
	 */
	public static final String EDU_HOST = "relay-alt.example";

	/**
	 * EDU端口
	 */
	public static final int EDU_PORT = 5021;

	/**
	 * Kept as the two-character string "05", so a check must compare strings; the number 5 or the
	 * string "5" would not match.
	 */
	public static final String RESULT_INSTALL_QF_APK = "05";

	/***********************************************************************
	 * 向服务器发送请求的信令、监听事件tag
	 */

	// 路由：游客加入房间tag
	public static final String ROUTE_GATE_QUERYENTRY = "gate-sio.gateHandler.queryEntry";

	// 路由：登录tag
	public static final String ROUTE_GATE_ENTER = "connector-sio.entryHandler.enter";

	// 路由：游客发送聊天信息tag
	public static final String ROUTE_CHAT_GUEST = "chat.chatHandler.noLoginSend";
	// 路由：群聊发送聊天信息tag
	public static final String ROUTE_CHAT_GROUP = "chat.chatHandler.send";
	// 路由：私聊发送聊天信息tag
	public static final String ROUTE_CHAT_PRIVATE = "chat.chatHandler.protectedSend";

	/**
	 * 请求字段
	 */
	public static final String TAG_ROOM_ID = "roomId";
	/**
	 * Keys for request fields; fuserId, tuserId and userId differ only by prefix, so each route
	 * needs exactly the key it expects.
	 */
	public static final String TAG_TOKEN = "token";
	public static final String TAG_MSG = "msg";
	public static final String TAG_GIFT_ID = "giftId";
	public static final String TAG_FUID = "fuserId";
	public static final String TAG_AQ = "aq";
	public static final String TAG_LEVEL = "level";
	public static final String TAG_TUID = "tuserId";
	public static final String TAG_USER_ID = "userId";
	public static final String TAG_USER_NAME = "userName";
	public static final String TAG_TUNAME = "tuserName";
	public static final String TAG_TIME = "time";
	public static final String TAG_MID = "mid";
	public static final String TAG_GIFT_NAME = "giftName";
	
	/**
	 * 返回字段
	 */
	public static final String TAG_RESULT = "result";
	/**
	 * Response keys; host and port together give a server address, in the same roles as
	 * DEFAULT_HOST and DEFAULT_PORT.
	 */
	public static final String TAG_HOST = "host";
	public static final String TAG_PORT = "port";
	public static final String TAG_TIMESTAMP = "timestamp";
	public static final String TAG_USERS = "users";
	public static final String TAG_AMOUNT = "amount";
	public static final String TAG_REASON = "reason";

	/**
	 * 事件名
	 */
	public static final String EVENT_ENTER_GUEST = "onViLog";
	public static final String EVENT_GUEST_CHAT = "onNLChat";
	public static final String EVENT_GROUP_CHAT = "onChat";
	public static final String EVENT_FLASH_SCREEN = "onFc";
	public static final String EVENT_FOCUS_NUM = "uf";
	public static final String EVENT_HEAD_LINE = "onHeadLine";
	public static final String EVENT_BUBBLE_HIT = "onBubbleHit";
	public static final String EVENT_USER_LOGIN = "onUserLog";// 进房间消息
	/**
	 * Starts with a capital O, unlike the other on-prefixed names, and since string matching is
	 * case-sensitive the capital must stay.
	 */
	public static final String EVENT_USER_LOGOUT = "OnUserExit";// 出房间广播
	public static final String EVENT_PRIVATE_CHAT = "onPvchat";// 收到单聊消息
	public static final String EVENT_BROADCAST = "onBc"; // 大喇叭
	public static final String EVENT_FORBIT_USER = "onFbMsg"; // 禁言
	public static final String EVENT_KICK_OUT = "onKick";// 踢出房间
	public static final String EVENT_ARCHOR_SHOW = "onArShow";// 观众上麦
	public static final String EVENT_ARCHOR_ADMIN = "onAdmin";// 设置管理员/移除管理员
	public static final String EVENT_VIEWS_NUM = "ua"; // 告诉客户端当前观看人数
	public static final String EVENT_GIFT = "onGift";// 送礼物的广播
	public static final String EVENT_EXPLOSION_LIGHT = "onRl";// 爆灯
	public static final String EVENT_ARCHOR_GUARD = "onAG";// 守护消息
	public static final String EVENT_COMMON_BROADCAST = "ComBc"; // 通用广播
	public static final String EVENT_COMMON_ROOM_BROADCAST = "ComRc"; // 通用房间广播
	public static final String EVENT_COMMON_PERSON_BROADCAST = "ComDc"; // 通用私人广播
	public static final String EVENT_LINK_SHOW = "LinkShowEvent";// 主播连麦事件
	/**
	 * Shares its comment with EVENT_LINK_SHOW but is a separate event name with its own string.
	 */
	public static final String EVENT_LINK_SHOW_AU = "LinkShowAuEvent";// 主播连麦事件
	public static final String EVENT_LINK_SHOW_USER = "LinkShowUserEvent";// 自己或观众连麦事件
	public static final String EVENT_LINK_SHOW_USER_ANCHOR = "LinkShowAnchorUserEvent";// 主播收到自己或观众连麦事件

}
