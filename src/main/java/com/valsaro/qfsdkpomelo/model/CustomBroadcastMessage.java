/*
 * Turns a room-wide broadcast JSON object into a typed payload. The constructor parses the
 * "acType" string and builds the matching message class, storing it in object; acType tells a
 * reader which class to cast object to. object stays null when acType is missing, has no case (for
 * example 3, the guard purchase), or is a room notice whose targetType is not 0. Each nested class
 * extends UserMessage, runs the superclass constructor on the same JSON first and then reads its
 * own keys. Absent keys come back as empty strings from optString or 0 from optInt.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.Html;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CustomBroadcastMessage {
    public int acType;
    public Object object;

    /**
     * Values of the "acType" key that the constructor switches on; TYPE_BUY_GUARD_BROADCAST has no
     * case, so that type leaves object null.
     */
    public static final int TYPE_DIG_BROADCAST = 1;         //挖宝
    public static final int TYPE_DIG_HEAD_BROADCAST = 2;    //挖宝
    public static final int TYPE_BUY_GUARD_BROADCAST = 3;  //购买守护
    public static final int TYPE_ROOM_NOTICES_BROADCAST = 5;  //房间公告
    public static final int TYPE_WEEK_START_COUNTDOWN = 6;       //周星倒计时
    public static final int TYPE_WEEK_START_SORT_NEWS = 7;       //周星排行榜变动
    public static final int TYPE_DEMAND_STATUS_BC = 10;       //点歌(高点，中点，喊麦)
    public static final int TYPE_RED_PACKAGE_ALL_BC = 11;         //红包(奖品)
    public static final int TYPE_BEST_RED_PACKAGE_BC = 15;    //手气最佳
    public static final int TYPE_BOMB_GAME_BC = 14;    //爆炸游戏
    public static final int TYPE_SEND_EGGS_RED_PACKET = 32;
    public CustomBroadcastMessage(JSONObject data) {
        if (data != null) {
            // acType stays 0 when the key is absent or empty, and 0 matches no case; a non-numeric
            // value makes parseInt throw NumberFormatException out of the constructor.
            String temp = data.optString("acType");
            if (!TextUtils.isEmpty(temp)) {
                acType = Integer.parseInt(temp);
            }
            switch (acType) {
                case TYPE_DIG_BROADCAST:
                case TYPE_DIG_HEAD_BROADCAST:
                    object = new DigMessage(data); // 挖宝
                    break;
                case TYPE_ROOM_NOTICES_BROADCAST:
                    NoticeBroadcast broadcast = new NoticeBroadcast(data);
                    // Only notices aimed at target 0 are kept; any other targetType leaves object
                    // null even though acType is still 5.
                    if(broadcast.targetType == 0)
                        object = broadcast;
                    break;
                case TYPE_SEND_EGGS_RED_PACKET:
                    object = new SendEggsRedPacketBroadcast(data);
                    break;
                case TYPE_DEMAND_STATUS_BC:
                    object = new CustomRoomBroadcastMessage.DemandOrderBroadcast(data);
                    break;
                case TYPE_RED_PACKAGE_ALL_BC:
                case TYPE_BEST_RED_PACKAGE_BC:
                    object = new CustomRoomBroadcastMessage.RedPackageBroadcast(data);
                    break;
                case TYPE_WEEK_START_COUNTDOWN:       //周星倒计时
                case TYPE_WEEK_START_SORT_NEWS:       //周星排行榜变动
                    // acType is passed on so WeeklyBroadcast can choose between the countdown
                    // field and the ranking fields.
                    object = new WeeklyBroadcast(data, acType);
                    break;
                case TYPE_BOMB_GAME_BC:
                    object = new BombGameBroadcast(data);
                    break;
            }

        }
    }

    public static class BombGameBroadcast extends UserMessage {
        public String boomid;
        public int ticket;

        public BombGameBroadcast(JSONObject data) {
            super(data);
            if (data != null) {
                // Reads uid and userName again from this payload's own keys, overwriting whatever
                // the superclass constructor set; the name comes from "nickname".
                uid = data.optString("uid");
                boomid = data.optString("boomid");
                userName = data.optString("nickname");
                // The nickname may hold HTML entities, and fromHtml turns for example "A&amp;B"
                // into "A&B"; empty names skip the conversion.
                if (!TextUtils.isEmpty(userName)) {
                    userName = Html.fromHtml(userName).toString();
                }
                try {
                    // optInt gives 0 when "ticket" is missing or not numeric.
                    ticket = data.optInt("ticket");
                } catch (Exception e) {
                }
            }
        }
    }

    public static class NoticeBroadcast extends UserMessage {
        public int targetType;  //0 admin_room 1 周星 2 守护 3点歌 4红包
        public int nType;  // 不同类型公告的关键字
        public String content;
        public NoticeBroadcast(JSONObject data) {
            super(data);
            if (data != null) {
                // Both codes arrive as strings and stay 0 when empty; a non-numeric value throws
                // from parseInt.
                String temp = data.optString("targetType");
                if (!TextUtils.isEmpty(temp)) {
                    targetType = Integer.parseInt(temp);
                }
                temp = data.optString("type");
                if (!TextUtils.isEmpty(temp)) {
                    nType = Integer.parseInt(temp);
                }

                try {
                    // The content is URL-encoded UTF-8, so "a%20b+c" decodes to "a b c". A missing
                    // key decodes to an empty string, and if decoding throws, content stays null.
                    content = URLDecoder.decode(data.optString("content"), "utf-8");
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    public static class SendEggsRedPacketBroadcast extends UserMessage {
        public int eggsType;
        public String roomId;
        public String nickName;
        public String anchorName;

        public SendEggsRedPacketBroadcast(JSONObject data) {
            super(data);
            // Logs the raw payload, even a null one, before any field is read.
            LogUtils.e("CustomBroadcastMessage",
                    "SendEggsRedPacketBroadcast: " + data, null);
            if(data != null){
                uid = data.optString("uid");
                roomId = data.optString("roomId");
                nickName = data.optString("nickName");
                anchorName = data.optString("anchorName");
                // The payload's "type" key holds the egg type, which is 0 when absent.
                eggsType = data.optInt("type");
            }
        }
    }

    public static class WeeklyBroadcast extends UserMessage {
        public int countDownInMinute; //倒计时, 单位：分钟
        public String giftName;
        public int newsType;
        public String newTopName;
        public String newTopRoomid;
        public String oldTopName;
        public String oldTopRoomid;

        public String firstNickname;
        public String firstRoomid;
        public String secondNickname;
        public String secondRoomid;

        public WeeklyBroadcast(JSONObject data, int atype) {
            super(data);
            if (data != null) {
                // atype 6 reads only countDownInMinute; any other value is treated as a ranking
                // change.
                if (atype == TYPE_WEEK_START_COUNTDOWN) {
                    countDownInMinute = data.optInt("countDownInMinute");
                } else {
                    giftName = data.optString("giftName");
                    String temp = data.optString("newsType");
                    if (!TextUtils.isEmpty(temp)) {
                        newsType = Integer.parseInt(temp);
                    }
                    // newsType 1 fills the new/old top pair and 2 fills the first/second pair. Any
                    // other value, including 0 from a missing key, sets only giftName and leaves
                    // all eight name and room fields null.
                    if (newsType == 1) {
                        newTopName = data.optString("newTopName");
                        newTopRoomid = data.optString("newTopRoomid");
                        oldTopName = data.optString("oldTopName");
                        oldTopRoomid = data.optString("oldTopRoomid");
                    } else if (newsType == 2) {
                        firstNickname = data.optString("firstNickname");
                        firstRoomid = data.optString("firstRoomid");
                        secondNickname = data.optString("secondNickname");
                        secondRoomid = data.optString("secondRoomid");
                    }
                }
            }
        }
    }
}
