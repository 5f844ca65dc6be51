/*
 * Holds the chat start-up configuration that Gson fills from the server's init JSON: the recall
 * switch, red packet amount bounds, group size limits, system message texts, and raw JSON for
 * known and unknown message types. Field names match the JSON keys as written, so Gson binds them
 * by name. A key absent from the reply leaves its field null or 0.
 */
package com.sohu.kan.controllers.newchat.bean.netbean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * [
 * "switch":{
 * "recall":{
 * "enable":0,
 * "time_frame":1000
 * }
 * },
 * "red_packet":{
 * "amount_floor":1,
 * "amount_ceiling":200
 * },
 * "group_init":{
 * "member_floor_allow_invite":20,
 * "member_ceiling":100
 * },
 * "system_message": {
 * "recall_msg": "这条消息被撤回了",
 * "recall_forbidden": "不是有效的撤回消息",
 * "use_recall_first": "请先使用撤回功能",
 * "recall_failed": "撤回失败",
 * "msg_status":[
 * "- ",
 * "已发送",
 * "已接收",
 * "发送失败",
 * "已删除",
 * "已收到对方消息"
 * ]
 * },
 * "message_type_known_message": [
 * {
 * "type": "url",
 * "title": "...",
 * "img_url": "url",
 * "url": "",
 * "content": ""
 * }
 * ]
 * "message_type_unknown_message":{
 * "version mix-请升级到最新版本"
 * }
 * ]
 */
public class ChatNetInit implements Serializable {
    /**
     * switch is a Java keyword, so the JSON key is mapped onto switchConfig through the annotation
     * instead of by field name.
     */
    @SerializedName("switch")
    public SwitchConfig switchConfig;
    public RedPacketConfig red_packet;
    public GroupConfig group_init;
    public SystemMessage system_message;
    /**
     * Kept as a raw JsonObject, so callers read its members themselves rather than through typed
     * fields.
     */
    public JsonObject message_type_known_message;
    public JsonObject message_type_unknown_message;

    public static class Recall implements Serializable {
        public int enable;
        public int time_frame;
    }

    public static class SwitchConfig implements Serializable {
        public Recall recall;
    }

    public static class RedPacketConfig implements Serializable {
        /**
         * Declared as String although the sample JSON gives numbers. Gson reads a number token
         * into a String field as its text, so an amount_floor of 1 arrives as "1" and must be
         * parsed before any arithmetic.
         */
        public String amount_floor;
        public String amount_ceiling;
    }

    public static class GroupConfig implements Serializable {
        public int member_floor_allow_invite;
        public int member_ceiling;
    }

    /**
     * 当客户端收到不支持的消息类型后，优先调用此接口的message_type_known_message进行组装
     */
    public static class UnknownMsg implements Serializable {
        public String type;
        public String title;
        public String img_url;
        public String url;
        public String content;

        /**
         * The constant is compared first, so a null type yields false instead of throwing.
         */
        public boolean isString() {
            return "string".equals(type);
        }
    }

    public static class SystemMessage implements Serializable {
        public String recall_msg;
        public String recall_forbidden;
        public String use_recall_first;
        public String recall_failed;
        public JsonObject msg_status;
    }
}
