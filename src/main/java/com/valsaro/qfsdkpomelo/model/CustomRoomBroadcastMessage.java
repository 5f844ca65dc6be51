/*
 * Turns one custom room broadcast JSON object into a typed message. The constructor reads acType,
 * logs the raw JSON, and picks a nested parser class, whose instance it stores in object. Each
 * parser class extends UserMessage and passes the JSON to that constructor first. It then copies
 * its own keys into public fields, mostly with opt* lookups, so that absent keys give 0, an empty
 * string or null instead of an exception. A few parsers also decode HTML entities in nicknames or
 * split values that arrive as text, and acType tells which class object holds.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.Html;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于封装通过定制广播接收到的房间消息
 * acType类型
 * 1. 教育频道直播状态变化消息
 * 6. 金币top榜
 * 7. 爆灯
 * 9. 点播下单成功
 * 15. 获得红包
 * 53. 广告问答免票
 */
public class CustomRoomBroadcastMessage {

    /**
     * acType codes matched by the constructor's switch; 11, 15, 16 and 19 share one red packet
     * parser, and every other matched code has its own class.
     */
    public static final int TYPE_EDU_SDK_STATUS_CHANGE = 1 ;

    public static final int TYPE_BURST_LIGHT_COINS_CHARTS = 6;

    public static final int TYPE_BURST_LIGHT_GIFTS_CHARTS = 7;

    public static final int TYPE_DEMAND_STATUS_RC = 9;

    public static final int TYPE_GOT_RED_PACKET_RC = 15;

    public static final int TYPE_BEST_RED_PACKET_RC = 19;

    public static final int TYPE_AUTHORISE_ADMIN = 26;

    public static final int TYPE_PC_GIFT_SEQUENCEHIT_RC = 23;

    public static final int TYPE_APP_GIFT_SEQUENCEHIT_RC = 32;

    public static final int TYPE_ADMIN_ACTION = 27;

    public static final int TYPE_ANCHOR_STATUS_CHANGE = 28;

    public static final int TYPE_SEND_RED_PACKET_ROOM_RC = 16;

    public static final int TYPE_SEND_RED_PACKET_ALL_RC = 11;

    public static final int TYPE_FIRST_SHARE_BONUS_RC = 47;

    public static final int TYPE_BANNER_ACTION = 53;

    public static final int TYPE_EGGS_TIME_REDUCE = 64;

    public static final int TYPE_EGGS_LOOT_RESULT = 65;

    public static final int TYPE_EGGS_SEND = 66;

    public static final int TYPE_GAME_FA_ANCHOR_START_TO_ASK = 70;

    public static final int TYPE_GAME_FA_ANCHOR_PUBLIC_ANSWER = 71;

    public static final int TYPE_GAME_FA_ANCHOR_END_ANSWER= 72;

    /**
     * Stays 0 when the JSON is null or has no acType; 0 matches no case, so object then stays
     * null.
     */
    public int acType;

    /**
     * Holds the parser instance chosen by acType, or null when obj is null or acType matches no
     * case; read acType to know which nested class to cast it to.
     */
    public Object object;

    public CustomRoomBroadcastMessage(JSONObject obj) {

        if (obj != null) {
            // optString returns an empty string for a missing key, so the isEmpty check leaves
            // acType at 0 instead of parsing; a non-numeric value such as "abc" makes parseInt
            // throw NumberFormatException out of this constructor.
            String string = obj.optString("acType");

            if (!TextUtils.isEmpty(string)) {
                acType = Integer.parseInt(string);
            }

            // Logs every message, at error level, before dispatch, including ones that match no
            // case.
            LogUtils.e("RoomBroadcastMessage", "sys337 acType=" + acType + "; json=" + obj.toString());

            switch (acType) {
                case TYPE_EDU_SDK_STATUS_CHANGE:
                    object = new EduLiveStatusBroadcast(obj);
                    break;

                case TYPE_BURST_LIGHT_GIFTS_CHARTS:
                    object = new BrokenLightBroadcast(obj);
                    break;

                case TYPE_BURST_LIGHT_COINS_CHARTS:
                    object = new CoinsChartsBroadcast(obj);
                    break;

                case TYPE_DEMAND_STATUS_RC:
                    object = new DemandOrderBroadcast(obj);
                    break;

                // Four red packet codes fall through to the same parser; for example, acType 16
                // logs the debug line and builds a RedPackageBroadcast, just as 11, 15 and 19 do.
                case TYPE_GOT_RED_PACKET_RC:
                case TYPE_SEND_RED_PACKET_ROOM_RC:
                case TYPE_SEND_RED_PACKET_ALL_RC:
                case TYPE_BEST_RED_PACKET_RC:
                    LogUtils.d("RoomBroadcastMessage","RedPacket RC TYPE 11 15 16 19, acType=" + acType);
                    object = new RedPackageBroadcast(obj);
                    break;

                case TYPE_AUTHORISE_ADMIN:
                    object = new AuthoriseAdminBC(obj);
                    break;

                case TYPE_ADMIN_ACTION:
                    object = new AdminActionBC(obj);
                    break;

                case TYPE_ANCHOR_STATUS_CHANGE:
                    object = new AnchorStatusChangeBC(obj);
                    break;

                case TYPE_APP_GIFT_SEQUENCEHIT_RC:
                    object = new GiftSequenceHitBroadcast(obj);
                    break;

                case TYPE_EGGS_TIME_REDUCE:
                    object = new EggsReduceTimeBroadcast(obj);
                    break;

                case TYPE_EGGS_SEND:
                    object = new EggsRedPacketSendBroadcast(obj);
                    break;

                case TYPE_FIRST_SHARE_BONUS_RC:
                    LogUtils.d("RoomBroadcastMessage", "mira TYPE_FIRST_SHARE_BONUS" + " json = " + obj);
                    object = new FirstShareBonusBC(obj);
                    break;

                case TYPE_BANNER_ACTION:
                    object = new BannerFreeVoteBC(obj);
                    break;

                case TYPE_GAME_FA_ANCHOR_START_TO_ASK:
                    object = new FaAnchorAskBroadcast(obj);
                    break;

                case TYPE_GAME_FA_ANCHOR_END_ANSWER:
                    object = new FaAnchorEndAnswerBroadcast(obj);
                    break;

                case TYPE_GAME_FA_ANCHOR_PUBLIC_ANSWER:
                    object = new FaAnchorPublicAnswerBroadcast(obj);
                    break;

                // Unmatched codes leave object null; acType keeps the parsed value.
                default:
                    break;
            }
        }

    }

    /**
     * 封装互动问答 结束广告问题时的广播消息
     */
    public static class FaAnchorEndAnswerBroadcast extends UserMessage {
        /**
         * Read again with optInt, which also accepts the numeric text the outer constructor
         * parsed, so it normally equals the outer acType.
         */
        public int acType;
        /**
         * The raw JSON is kept so that toString can return it unchanged.
         */
        JSONObject obj;

        public FaAnchorEndAnswerBroadcast(JSONObject obj) {
            super(obj);
            this.obj = obj;
            if (obj != null) {
                acType = obj.optInt("acType");
            }
        }

        @Override
        public String toString() {
            // Returns an empty string when the instance was built from null.
            return obj != null ? obj.toString() : "";
        }
    }

    /**
     * 封装互动问答 广告公布答案 的广播消息
     */
    public static class FaAnchorPublicAnswerBroadcast extends UserMessage {
        public int acType;          // 广播类型 type=71
        public int askType;         // 问题类型 1-普通问题 2-特殊问题
        public int askId;           // 问题ID
        public int seq;             // 问题序号
        public int right;           // 问题正确的答案
        public String nickname;     // 获得金币奖励的用户名
        JSONObject obj;

        /**
         * Missing keys leave the int fields at 0 and nickname as an empty string; all values are
         * copied as they arrive, with no HTML decoding.
         */
        public FaAnchorPublicAnswerBroadcast(JSONObject obj) {
            super(obj);
            this.obj = obj;
            if (obj != null) {
                acType = obj.optInt("acType");
                askType = obj.optInt("askType");
                askId = obj.optInt("askId");
                seq = obj.optInt("seq");
                right = obj.optInt("right");
                nickname = obj.optString("nickname");
            }
        }

        @Override
        public String toString() {
            return obj != null ? obj.toString() : "";
        }
    }

    /**
     * 封装互动问答 广告提问 的广播消息
     */
    public static class FaAnchorAskBroadcast extends UserMessage{
        public int acType;          // 广播类型 type=70
        public String nickname;     // 用户昵称
        public int askId;           // 问题ID
        public int askType;         // 问题类型 1-普通问题 2-特殊问题
        public int seq;             // 问题序号
        public String title;        // 问题题干
        public String optiona;      // 问题答案选项A
        public String optionb;      // 问题答案选项B
        public String optionc;      // 问题答案选项C
        public String optiond;      // 问题答案选项D
        JSONObject obj;

        /**
         * Copies the question text and its four options as plain strings; an option that is absent
         * becomes an empty string, not null.
         */
        public FaAnchorAskBroadcast(JSONObject obj) {
            super(obj);
            this.obj = obj;
            if (obj != null) {
                acType = obj.optInt("acType");
                nickname = obj.optString("nickname");
                askId = obj.optInt("askId");
                askType = obj.optInt("askType");
                seq = obj.optInt("seq");
                title = obj.optString("title");
                optiona = obj.optString("optiona");
                optionb = obj.optString("optionb");
                optionc = obj.optString("optionc");
                optiond = obj.optString("optiond");

            }
        }
        @Override
        public String toString() {
            return obj != null ? obj.toString() : "";
        }
    }

    /**
     * 封装免费赠票的广播消息
     */
    public static class BannerFreeVoteBC extends UserMessage{
        /**
         * Built in the constructor; if "anchor" is absent, this object exists with default values
         * when the exception is caught.
         */
        public VoteAnchorInfo anchor;//赠票对象信息
        /**
         * Stays null if parsing failed before or at the "anchor" lookup, because user is created
         * only after every anchor field has been set.
         */
        public VoteUserInfo user;//赠票来源信息
        public int round;//当前排行榜轮次
        /**
         * The whole incoming JSON as text, set first so that it survives a later failure in the
         * try block.
         */
        public String jsonString;


        public BannerFreeVoteBC(JSONObject obj) {
            super(obj);
            if (obj != null) {
                // optJSONObject returns null for a missing or non-object "anchor" or "user". The
                // next method call on it then throws NullPointerException, which the catch only
                // logs. Fields set before that point keep their values, and later ones keep their
                // defaults.
                try {
                    jsonString = obj.toString();
                    round = obj.optInt("round");
                    anchor = new VoteAnchorInfo();
                    JSONObject anchorObj = obj.optJSONObject("anchor");
                    anchor.setUid(anchorObj.optString("uid"));
                    anchor.setTicket(anchorObj.optInt("ticket"));
                    anchor.setFirst(anchorObj.optInt("first"));
                    anchor.setRank(anchorObj.optInt("rank"));

                    user = new VoteUserInfo();
                    JSONObject userObj = obj.optJSONObject("user");
                    user.setNickName(userObj.optString("nickName"));
                    user.setType(userObj.optInt("type"));
                    user.setNum(userObj.optInt("num"));
                } catch (Exception e) {
                    LogUtils.e("CustomRoomBroadcastMessage-jkw", "BannerFreeVoteBC ------- Exception=" + e.toString());
                }
            }
        }

        @Override
        public String toString() {
            return "round : " + round + " uid : " + anchor.getUid() + " ticket : " + anchor.getTicket()
                    + " first : " +anchor.getFirst() + " rank : " + anchor.getRank() + " nickName : "
                    + user.getNickName() + " type : " + user.getType() + "num : " + user.getNum()
                    + "; \n jsonString : " + jsonString;

        }

        /**
         * Non-static inner class, so each instance needs an enclosing BannerFreeVoteBC; the
         * constructor supplies it implicitly through new VoteAnchorInfo().
         */
        public class VoteAnchorInfo{
            String uid;
            int ticket;
            int first;
            int rank;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public int getTicket() {
                return ticket;
            }

            public void setTicket(int ticket) {
                this.ticket = ticket;
            }

            public int getFirst() {
                return first;
            }

            public void setFirst(int first) {
                this.first = first;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }
        }

        /**
         * Also an inner class of BannerFreeVoteBC; the constructor fills it from the "user" object
         * by its setters.
         */
        public class VoteUserInfo{
            String nickName;
            int type;
            int num;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }

    public static class FirstShareBonusBC extends UserMessage {
        /**
         * Codes meant for the award field; a missing "award" key gives 0, which equals
         * AWARD_NOTHING.
         */
        public static final int AWARD_NOTHING = 0;//什么都没有获取
        public static final int AWARD_QF_SUN = 1;//优质太阳
        public static final int AWARD_QF_COIN = 2;//金币

        public String uid; //用户id
        public String nickname;//用户名
        public int award;//奖励类型
        public int awardNum;//奖励类型数量
        public int hot;//当前用户热度
        public int index;//当前用户排名


        /**
         * Each key maps to the field of the same name; missing ints become 0 and missing strings
         * become empty, with no nickname HTML decoding.
         */
        public FirstShareBonusBC(JSONObject obj) {
            super(obj);
            if (obj != null) {
                uid = obj.optString("uid");
                nickname = obj.optString("nickname");
                award = obj.optInt("award");
                awardNum = obj.optInt("awardNum");
                hot = obj.optInt("hot");
                index = obj.optInt("index");
            }
        }


        @Override
        public String toString() {
            return "FirstShareBonusBC{" +
                    "uid='" + uid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", award=" + award +
                    ", awardNum=" + awardNum +
                    ", hot=" + hot +
                    ", index=" + index +
                    '}';
        }
    }

    /**
     * live is read as an int, so a missing key yields 0; streamId and receive are kept as text.
     */
    public static class EduLiveStatusBroadcast extends UserMessage{

        public int live;

        public String receive;

        public String streamId;

        public EduLiveStatusBroadcast(JSONObject obj) {
            super(obj);
            if (null != obj) {
                live = obj.optInt("live");
                streamId = obj.optString("streamId");
                receive = obj.optString("receive");
            }
        }

    }

    public static class GiftSequenceHitBroadcast extends UserMessage{

        public String userId;

        public String nickname;

        public String avatar;

        public String giftId;

        /**
         * bCount and hitCount stay as strings; no numeric conversion happens here.
         */
        public String bCount;

        public String hitCount;

        public String giftType;

        public int amount;

        public GiftSequenceHitBroadcast(JSONObject obj) {
            super(obj);
            if (null != obj) {
                userId = obj.optString("userId");
                nickname = obj.optString("nickname");
                avatar = obj.optString("avatar");
                giftId = obj.optString("giftId");
                bCount = obj.optString("bCount");
                hitCount = obj.optString("hitCount");
                giftType = obj.optString("giftType");

                // Decodes HTML entities to plain text only when a nickname exists; for example,
                // "Tom&amp;Jerry" becomes "Tom&Jerry".
                if(!TextUtils.isEmpty(nickname)) {
                    nickname = Html.fromHtml(nickname).toString();
                }
                // optInt returns 0 for a missing or non-numeric amount rather than throwing.
                try {
                    amount = obj.optInt("amount");
                } catch (Exception e) {

                }
            }
        }

        @Override
        public String toString() {
            return "userId : " + userId + " nickname : " + nickname + " avatar : " + avatar + " giftId : " + giftId + " bCount : " + bCount + " hitCount : " + hitCount + " giftType : " + giftType;
        }
    }

    public static class AdminActionBC extends UserMessage{

        public int opTime;

        public int opType;

        public int handleType;

        /**
         * The JSON key "type" goes to handleType. auserId and auserName are written into the
         * inherited uid and userName after super(obj), so they overwrite whatever values those
         * fields held before.
         */
        public AdminActionBC(JSONObject obj) {
            super(obj);

            if (null != obj) {
                handleType = obj.optInt("type");
                opType = obj.optInt("opType");
                opTime = obj.optInt("opTime");
                uid = obj.optString("auserId");
                userName = obj.optString("auserName");
            }
        }

    }

    public static class AnchorStatusChangeBC extends UserMessage{

        public String receive;

        public String pushType;

        public String audio;

        public String st;

        public String tmInfo;

        public int type;

        /**
         * Everything except type is kept as raw text; type is read with optInt and is 0 when
         * missing.
         */
        public AnchorStatusChangeBC(JSONObject obj) {
            super(obj);
            if (null != obj) {
                pushType = obj.optString("pushType");
                tmInfo = obj.optString("tmInfo");
                audio = obj.optString("audio");
                receive = obj.optString("receive");
                st = obj.optString("st");
                type = obj.optInt("type");
            }
        }

    }

    public static class AuthoriseAdminBC extends UserMessage{

        public int opType;

        public AuthoriseAdminBC(JSONObject obj) {
            super(obj);
            if (null != obj) {
                // Here the key "type" is stored as opType, whereas AdminActionBC stores the same
                // key in handleType.
                opType = obj.optInt("type");
            }
        }
    }

    public static class ChartBean{

        public String userName;
        public String coin;

        /**
         * Takes coin first and userName second, the reverse of the field order; top5 entries are
         * built in this order.
         */
        public ChartBean(String coin, String userName){
            this.coin = coin;
            this.userName = userName;
        }
    }

    public static class CoinsChartsBroadcast extends UserMessage{

        public ChartBean top1;

        public ArrayList<ChartBean> top5;

        public int count;

        public CoinsChartsBroadcast(JSONObject obj) {
            super(obj);
            if (null != obj) {
                LogUtils.e("CustomRoomBroadcast", "sys737---baodeng CoinsChartsBroadcast JSONObject = " + obj.toString());
                // count is parsed only when non-empty, leaving 0 otherwise; non-numeric text
                // throws NumberFormatException.
                String string = obj.optString("count");

                if(!TextUtils.isEmpty(string)) {
                    count = Integer.parseInt(string);
                }

                String topIn = obj.optString("top1");
                if(!TextUtils.isEmpty(topIn)) {
                    // For top1 {"Tom":500} the name is the first part with two leading characters
                    // and one trailing character removed, giving Tom. coin is the text after the
                    // last colon, without the closing brace. The value must contain a colon and
                    // have a first part of at least three characters, or the substring throws.
                    int colon = topIn.lastIndexOf(':');
                    String[] item = {topIn.substring(0, colon), topIn.substring(colon + 1, topIn.length() - 1)};
                    top1 = new ChartBean(item[1], item[0].substring(2, item[0].length() - 1));
                    LogUtils.e("CustomRoomBroadcast", "sys737---baodeng CoinsChartsBroadcast ; top1 name = "
                            + item[0].substring(2, item[0].length() - 1) + "; coin = " + item[1]);
                }

                // top5 stays null when the array is absent or empty. Entries that are not JSON
                // objects are skipped, so the list can be shorter than the array. Every object
                // entry is kept, with no limit of five.
                JSONArray array = obj.optJSONArray("top5");

                if(array != null && array.length() > 0) {

                    top5 = new ArrayList<ChartBean>();

                    for (int iIndex = 0; iIndex < array.length(); iIndex++) {

                        JSONObject objItem = array.optJSONObject(iIndex);

                        if(objItem != null) {
                            top5.add(new ChartBean(
                                        objItem.optString("coin")
                                    ,   objItem.optString("userName")
                            ));
                        }
                    }
                }
            }
        }

    }

    public static class LuckyUser{

        public String userName;

        public String rewardType;

        public String rewardName;

        public LuckyUser(String name, String rewardName){
            this.rewardName = rewardName;
            this.userName = name;
        }
    }

    public static class BrokenLightBroadcast extends UserMessage{

        public int updateCoin;

        public int special;

        public int curr;

        public int next;

        public int light;

        public String mark;
        public int coin;

        public LuckyUser luckyMan;
        public LuckyUser superMan;
        public LuckyUser richMan;
        public LuckyUser lastMan;

        /**
         * Plain numeric and text keys are copied first. Then four prize holders are parsed from
         * text, each in the same way, and each gets a fixed Chinese reward label.
         */
        public BrokenLightBroadcast(JSONObject obj) {
            super(obj);
            if (null != obj) {
                LogUtils.e("CustomRoomBroadcast", "sys737---baodeng BrokenLightBroadcast JSONObject = " + obj.toString());

                mark = obj.optString("mark");
                coin = obj.optInt("coin");
                special = obj.optInt("special");
                curr = obj.optInt("curr");
                next = obj.optInt("next");
                updateCoin = obj.optInt("updateCoin");
                light =  obj.optInt("light");

                // A JSON array value comes back from optString as its text. For ["Tom","Gold"],
                // the substring drops the first character and the last two, giving "Tom","Gold.
                // Replacing quotes with spaces gives  Tom , Gold, and the split gives " Tom " and
                // " Gold", spaces included. A non-empty value needs at least three characters, or
                // substring throws.
                String manString = obj.optString("lastMan");

                if (!TextUtils.isEmpty(manString)){
                    manString = manString.substring(1, manString.length() - 2).replace('"', ' ');
                }

                // An empty or absent value splits into one element, so lastMan stays null. With
                // two or more pieces, the first piece is the name, and rewardName is then set to
                // the fixed label below.
                String[] items = manString.split(",");
                if (items.length > 1){
                    lastMan = new LuckyUser(items[0], items[1]);
                    lastMan.rewardName = "最佳补刀奖";
                }

                // Same parsing as lastMan, reusing manString and items, for the richMan key.
                manString = obj.optString("richMan");

                if (!TextUtils.isEmpty(manString)){
                    manString = manString.substring(1, manString.length() - 2).replace('"', ' ');
                }

                items = manString.split(",");
                if (items.length > 1){
                    richMan = new LuckyUser(items[0], items[1]);
                    richMan.rewardName = "最佳贡献奖";
                }

                // Same parsing again, for luckyMan.
                manString = obj.optString("luckyMan");

                if (!TextUtils.isEmpty(manString)){
                    manString = manString.substring(1, manString.length() - 2).replace('"', ' ');
                }

                items = manString.split(",");
                if (items.length > 1){
                    luckyMan = new LuckyUser(items[0], items[1]);
                    luckyMan.rewardName = "幸运奖";
                }

                // Same parsing again, for superMan; any holder whose text has no comma stays null.
                manString = obj.optString("superMan");

                if (!TextUtils.isEmpty(manString)){
                    manString = manString.substring(1, manString.length() - 2).replace('"', ' ');
                }

                items = manString.split(",");
                if (items.length > 1){
                    superMan = new LuckyUser(items[0], items[1]);
                    superMan.rewardName = "超级大奖";
                }
            }
        }
    }

    public static class DemandOrderBroadcast extends UserMessage{

        public int orderId;

        public int showId;

        public String userUid;

        public String anchorUid;

        public String title;

        public String roomId;

        public String anchorName;

        public int coin;

        public int showType;

        public int status;

        public int giftId;

        public int anchorBean;

        public DemandOrderBroadcast(JSONObject obj) {

            super(obj);

            if (null != obj) {
                userUid = obj.optString("userUid");
                anchorUid = obj.optString("anchorUid");
                title = obj.optString("title");
                // An explicit empty default, so roomId is an empty string rather than null when
                // missing.
                roomId = obj.optString("roomId", "");
                anchorName = obj.optString("anchorName");
                // Writes the inherited userName after super(obj), so the value from this JSON
                // replaces any earlier one before it is HTML-decoded below.
                userName = obj.optString("userName");

                if(!TextUtils.isEmpty(anchorName)) {
                    anchorName = Html.fromHtml(anchorName).toString();
                }
                if(!TextUtils.isEmpty(userName)) {
                    userName = Html.fromHtml(userName).toString();
                }
                try {
                    coin = obj.optInt("coin");
                    // The JSON key "type" is stored as showType; all these optInt reads yield 0
                    // for missing keys.
                    showType = obj.optInt("type");
                    status = obj.optInt("status");
                    showId = obj.optInt("showId");
                    giftId = obj.optInt("giftId");
                    anchorBean = obj.optInt("anchorBean");
                    orderId = obj.optInt("orderId");
                } catch (Exception e) {
                    LogUtils.e("CustomRoomBroadcastMessage-jkw", "DemandOrderBroadcast ------- Exception=" + e.toString());
                }
            }
        }
    }

    public static class EggsRedPacketSendBroadcast extends UserMessage {
        public String roomId;

        public String nickName;

        public int eggId;

        public int type;

        public EggsRedPacketSendBroadcast(JSONObject obj) {
            super(obj);

            if (null != obj) {
                LogUtils.e("RoomBroadcastMessage","EggsRedPacket JSONObject = " + obj);

                // Overwrites the inherited uid after super(obj); the nickname is HTML-decoded only
                // when present.
                uid = obj.optString("uid");
                nickName = obj.optString("nickName");

                if(!TextUtils.isEmpty(nickName)) {
                    nickName = Html.fromHtml(nickName).toString();
                }

                eggId = obj.optInt("eggId");

                roomId = obj.optString("roomId");

                type = obj.optInt("type");
            }
        }
    }

    public static class EggsReduceTimeBroadcast extends UserMessage {
        public String avatar;

        public String nickName;

        public long reainTime;

        public long leftTime;

        public EggsReduceTimeBroadcast(JSONObject obj) {
            super(obj);

            if (null != obj) {
                LogUtils.e("RoomBroadcastMessage","RedPacket JSONObject = " + obj);

                uid = obj.optString("uid");
                nickName = obj.optString("nickName");

                if(!TextUtils.isEmpty(nickName)) {
                    nickName = Html.fromHtml(nickName).toString();
                }

                avatar = obj.optString("avatar");

                // Both times are read as longs and are 0 when the keys are missing.
                leftTime = obj.optLong("leftTime");

                reainTime = obj.optLong("reainTime");
            }
        }
    }

    public static class RedPackageBroadcast extends UserMessage{

        public int coin; //此红包金额

        public long createtime; //发送时间

        public String sendRoomId;// 房间ID

        public String sendPacketId;

        public String nickName;

        public String sendNickName;

        public String msg;//直播间祝福语

        public String img;

        public int auth;//点亮

        public RedPackageBroadcast(JSONObject obj) {
            super(obj);

            if (null != obj) {
                LogUtils.e("RoomBroadcastMessage","RedPacket JSONObject = " + obj);

                uid = obj.optString("uid");
                nickName = obj.optString("nickName");

                // nickName is decoded before the sendNickName fallback, so the fallback copies
                // already decoded text. For example, a missing sendNickName and nickName "A&amp;B"
                // leave both fields as "A&B".
                if(!TextUtils.isEmpty(nickName)) {
                    nickName = Html.fromHtml(nickName).toString();
                }

                sendNickName = obj.optString("sendNickName");

                if(!TextUtils.isEmpty(sendNickName)) {
                    sendNickName = Html.fromHtml(sendNickName).toString();
                } else {
                    sendNickName = nickName;
                }

                img = obj.optString("img");

                // The empty-string default keeps sendRoomId non-null when the key is missing.
                sendRoomId = obj.optString("sendRoomId", "");

                sendPacketId = obj.optString("sendPacketId");

                msg = obj.optString("msg");

                LogUtils.e("RoomBroadcastMessage","RedPacket sendPacketId = " + sendPacketId);

                // auth, coin and createtime are 0 when their keys are missing.
                try {
                    auth = obj.optInt("auth");
                    coin = obj.optInt("coin");
                    createtime = obj.optLong("createtime");
                } catch (Exception e) {

                }
            }
        }
    }
}
