/*
 * Pairs styled message text and an optional title with an integer kind, the room owner name, the
 * room id and an untyped payload. The kind is one of the TYPE_ constants below, grouped into room
 * chat and broadcast kinds and a separate live group from 101 on; nothing here checks that a
 * stored value matches any of them. Both constructors set the kind, and the remaining fields are
 * public and filled in directly by callers.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.SpannableStringBuilder;

public class MessageItem {
    public SpannableStringBuilder msg;
    public SpannableStringBuilder title;
    //房间主播名称
    public String mRoomOwnerName;
    public String mRoomId;
    /**
     * Untyped extra data; readers must cast it to whatever type the producer stored.
     */
    public Object object;

    /**
     * The codes are not contiguous: 2 is not defined, guard (11) is listed after admin (12), the
     * codes jump from 26 to 47, 53 and 71, and the codes from 101 on form a separate group.
     */
    public static final int TYPE_PRIVATE_THEM = 0;// 收到的私信
    public static final int TYPE_PRIVATE_MINE = 1;// 发出去的私信
    public static final int TYPE_PUBLIC_WELCOME = 3;// 进房间欢迎
    public static final int TYPE_PUBLIC_GIFT = 4;// 礼物消息
    public static final int TYPE_PUBLIC_THEM = 5;// 公聊消息
    public static final int TYPE_TIME = 6;// 发现新消息
    public static final int TYPE_FORBID = 7;// 禁言消息
    public static final int TYPE_KICK = 8;// 踢人消息
    public static final int TYPE_DISABLE_FORBID = 9;// 解除禁言消息
    public static final int TYPE_DISABLE_KICK = 10;// 解除踢人消息
    public static final int TYPE_ADMIN = 12;//设置管理员
    public static final int TYPE_GUARD = 11;//设置守护
    public static final int TYPE_BROADCAST = 13;// 广播
    public static final int TYPE_NEWS = 14;// 新闻
    public static final int TYPE_BIG_NEWS = 15;// 大新闻
    public static final int TYPE_DIG_BROADCAST = 16;// 点赞广播
    public static final int TYPE_LIGHT_HELP = 17;// 点赞帮助
    public static final int TYPE_LIGHT_EXPLODE = 18;// 点赞爆炸
    public static final int TYPE_NOTICE = 19;// 公告
    public static final int TYPE_BOMB_GAME = 20;//超级炸弹游戏
    public static final int TYPE_RED_PACKET_ALL = 21;//全网红包
    public static final int TYPE_RED_PACKET_ROOM = 22;//房间内红包
    public static final int TYPE_GOT_RED_PACKET_ROOM = 23;//抢到房间内红包
    public static final int TYPE_BEST_RED_PACKET_ROOM = 24;//抢红包的最佳手气
    public static final int TYPE_HANDLE_DEMAND_ORDER_ROOM = 25;//号码被抢走
    public static final int TYPE_HANDLE_DEMAND_ORDER_ALL = 26;//全网需求单
    public static final int TYPE_FIRST_SHARE_BONUS = 47;//首次分享红包
    public static final int TYPE_BANNER_FREE_VOTE = 53;//免费投票横幅
    public static final int TYPE_ANCHOR_PUBLISH_ANSWER = 71;//主播已公布答案

    public static final int TYPE_LIVE_PUBLIC_CHAT = 101;//公聊消息
    public static final int TYPE_LIVE_PRIVATE_CHAT = 102;//主播给用户的私信
    public static final int TYPE_LIVE_ADMIN = 103;//主播和管理员设置
    public static final int TYPE_LIVE_ADMIN_ACTION = 104;//主播和管理员设置
    public static final int TYPE_EGGS_REDUCE_TIME = 105;//踩蛋时间减少
    public static final int TYPE_EGGS_SEND = 106;//踩蛋送玩家金币

    /**
     * Holds one of the TYPE_ values, set by either constructor.
     */
    public int mMsgType;

    public MessageItem(SpannableStringBuilder msg, int msgType) {
        this.msg = msg;
        this.mMsgType = msgType;
    }

    /**
     * Leaves msg and title null; only the kind is set.
     */
    public MessageItem(int msgType) {
        this.mMsgType = msgType;
    }
}
