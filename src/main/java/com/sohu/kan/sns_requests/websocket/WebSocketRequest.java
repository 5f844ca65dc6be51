/*
 * Defines the JSON envelope sent and received over the socket, plus helpers that build and send
 * it. getMessage fills an envelope with the send code, pcode 103, the caller's bcmd and the room
 * id in bdata. doMessageSend serializes it with Gson and hands the string to the control
 * singleton, which drops it if no wrapper exists. Received text is parsed into the same Message
 * type, whose Data getters read fields by key from the untyped bdata map.
 */
package com.sohu.kan.sns_requests.websocket;

import android.text.TextUtils;

import com.sohu.kan.SnsConfig;
import com.sohu.kan.common.utils.GsonUtils;

import java.io.Serializable;
import java.util.HashMap;

public class WebSocketRequest {

    //接收到的json结果的状态值
    public static final int CODE_RECEIVE = 100000;
    //发送的json中code值
    public static final int CODE_SEND = 100001;
    //参数不全
    public static final int CDOE_PARAMETER_ERROR = 100002;
    //签名失败
    public static final int CODE_SIG_FAIL = 100003;

    /**
     * The control checks for this same value on incoming messages.
     */
    private static final int pCode = 103;

    public static String getAddress() {
        return SnsConfig.API_NOW_ENV.webSocket;
    }

    /**
     * 发送消息
     *
     * @param message 消息体
     */
    public static void doMessageSend(Message message) {
        String str = GsonUtils.objToStr(message);
        // Nothing is sent when serialization yields a null or empty string.
        if (!TextUtils.isEmpty(str)) {
            SnsWebSocketControl.getInstance().sendMessage(str);
        }
    }


    public static Message getMessage(int bcmd, String groupId) {
        Message message = new Message();
        message.code = CODE_SEND;
        message.pcode = pCode;
        message.data = new Message.Data();
        message.data.bcmd = bcmd;
        // groupId is stored under the room_id key; a null groupId is stored as a null value.
        message.data.setRoomId(groupId);
        return message;
    }

    public static class Message implements Serializable {
        public int code;
        public int pcode;
        public Data data;

        @Override
        public String toString() {
            return "Message{" +
                    "code=" + code +
                    ", pcode=" + pcode +
                    ", data=" + data +
                    '}';
        }

        public static class Data implements Serializable {
            public int bcmd;
            /**
             * One untyped map serves every bcmd, so each getter returns Object and gives null for
             * a key the message lacks.
             */
            public HashMap<String, Object> bdata = new HashMap<>();

            public void setRoomId(String roomId) {
                bdata.put("room_id", roomId);
            }

            public Object getRoomId() {
                return bdata.get("room_id");
            }

            public Object getLikeNum() {
                return bdata.get("like_num");
            }

            public Object getOnlineNum() {
                return bdata.get("online_num");
            }

            public Object getEndType() {
                return bdata.get("type");
            }

            public Object getGroupId() {
                return bdata.get("group_id");
            }

            public Object getAnchorId() {
                return bdata.get("streamer_uid");
            }

            @Override
            public String toString() {
                return "Data{" +
                        "bcmd=" + bcmd +
                        ", bdata=" + bdata.toString() +
                        '}';
            }
        }
    }


}
