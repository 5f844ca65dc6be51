/*
 * Integer codes that LiveSocketHandler reads from Message.what to tell events apart; a code
 * carries no meaning beyond matching these constants. Decimal and hex literals are mixed, so
 * 0x0010 is 16, 0x80 is 128 and 0x69 is 105, which differs from the decimal 69 of
 * WHAT_RECEIVE_GIFT. Each code that LiveSocketHandler switches on must stay distinct, because a
 * duplicate case label there stops compilation. Several codes, such as WHAT_RECEIVE_LOGOUT,
 * WHAT_RECEIVE_KICK and SHOW_SPECIFIC_TOAST, have no case in LiveSocketHandler and reach no
 * ILiveCallBack method through it.
 */
package com.valsaro.qfsdkpomelo.manager;

/**
 * pomelo数据事件
 */
public class PomeloEventType {

	// 发起私聊请求
	public static final int WHAT_SEND_PRIVATE = 32;
	// 发起公告（包括群聊、普通广播）请求
	public static final int WHAT_SEND_PUBLIC = 48;
	
	// 游客登录成功返回消息
	public static final int WHAT_RECEIVE_GUEST_LOGIN = 96;
	// 收到游客聊天消息
	public static final int WHAT_RECEIVE_GUEST_CHAT = 99;
	// 收到群聊消息
	public static final int WHAT_RECEIVE_GROUP_CHAT = 64;
	// 收到飞屏消息
	public static final int WHAT_RECEIVE_FLASH_SCREEN = 70;
	
	// 有人登陆
	public static final int WHAT_RECEIVE_LOGIN = 65;
	// 有人退出
	public static final int WHAT_RECEIVE_LOGOUT = 66;
	// 收到私聊消息
	public static final int WHAT_RECEIVE_PRIVATE_CHAT = 67;
	// 收到广播消息
	public static final int WHAT_RECEIVE_BROADCAST = 68;
	// 收到礼物数据
	public static final int WHAT_RECEIVE_GIFT = 69;


    // 赠送礼物
    public static final int WHAT_SEND_GIFT = 112;
	// 收到爆灯数据
	public static final int WHAT_RECEIVE_EXPLOSION_LIGHT = 86;
	// 显示礼物列表
	public static final int WHAT_EVENT_GIFT_CLICK = 144;
	
	// 显示特定提示
	public static final int SHOW_SPECIFIC_TOAST = 113;

	// 收到禁言
	public static final int WHAT_RECEIVE_FORBID_MSG = 72;
	// 收到踢出房间
	public static final int WHAT_RECEIVE_KICK = 71;
	// 收到主播上麦
	public static final int WHAT_RECEIVE_ARCHOR_SHOW = 73;
	// 收到关注数
	public static final int WHAT_RECEIVE_FOCUSNUM = 82;
	// 设置管理员
	public static final int WHAT_RECEIVE_ADMIN = 83;
	/**
	 * Has no case in LiveSocketHandler either, so a message carrying 84 is only logged there.
	 */
	public static final int WHAT_RECEIVE_DIG_BROADCAST = 84;
	// 收到通用广播消息
	public static final int WHAT_RECEIVE_CUSTOM_BROADCAST = 87;
	// 收到小喇叭消息
	public static final int WHAT_RECEIVE_CUSTOM_ROOM_BROADCAST = 88;
	// 收到大喇叭消息
	public static final int WHAT_RECEIVE_CUSTOM_PERSON_BROADCAST = 89;
	// 在线人数
	public static final int WHAT_RECEIVE_VIEWSNUM = 81;

	// 连接断开
	public static final int WHAT_EVENT_DISCONNECT = 145;

	// 收到pomelo返回错误消息，以便采取相应措施
	public static final int WHAT_ERROR_RESPONSE = 0x0010;
	//守护通知
	public static final int WHAT_RECEIVE_GUARD = 80;
	//收到头条数据
	public static final int WHAT_RECEIVE_HEAD_LINE = 85;
	//上传播放质量
	public static final int WHAT_UP_LOAD_PLAY_QUALITY = 115;
	/**
	 * 打开、关闭用户面板
	 */
	public static final int WHAT_SHOW_USER_DIALOG = 0x80;
	//收到气泡点击
	public static final int WHAT_RECEIVE_BUBBLE_HIT = 0x69;

	//收到上背后主播观众连麦信息
	public static final int WHAT_RECEIVE_LINK_SHOW = 106;

	//收到上背后tid上麦信息
	public static final int WHAT_RECEIVE_LINK_SHOW_AU = 107;

	//收到上背后至尊上麦信息
	public static final int WHAT_RECEIVE_LINK_SHOW_USER = 108;

	//收到上背后至尊接麦信息
	public static final int WHAT_RECEIVE_LINK_SHOW_USER_ANCHOR = 109;

}
