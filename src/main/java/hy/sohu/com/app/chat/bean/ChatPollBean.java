/*
 * Result of one long-connection poll, split into private, group and room lists. Each OutMsg names
 * a sender, target, group or room and conversation, and holds InMsg entries. Each InMsg pairs an
 * id and send time with a full ChatMsgResponse. ChatPollRequest sends last_priv_eid and
 * last_grp_eid next to these eids.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description : 长连接返回类
 */
public class ChatPollBean {
    @SerializedName("priv_eid")
    public String privEid;
    @SerializedName("grp_eid")
    public String grpEid;
    /**
     * Initialised to empty, so it stays non-null when room_eid is absent from the JSON.
     */
    @SerializedName("room_eid")
    public String roomEid = "";
    @SerializedName("need_sync")
    public int needSync;
    @SerializedName("priv_msgs")
    public List<OutMsg> privMsgs;
    @SerializedName("grp_msgs")
    public List<OutMsg> grpMsgs;
    @SerializedName("room_msgs")
    public List<OutMsg> roomMsgs;

    public static class OutMsg {
        @SerializedName("from_user_id")
        public String fromUserId;
        @SerializedName("to_user_id")
        public String toUserId;
        @SerializedName("group_id")
        public String groupId;
        @SerializedName("room_id")
        public String roomId;
        @SerializedName("conversation_id")
        public String conversationId;
        public List<InMsg> msgs;
    }


    public static class InMsg {
        @SerializedName("id")
        public String msgId;
        @SerializedName("send_time")
        public long sendTime;
        public ChatMsgResponse msg;
    }
}
