/*
 * Repost result, split into successful and failed messages.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 消息转发结果类
 */
public class RepostMsgBean {

    /**
     * Gson reads either success_msgs or dm_msg_data into this list, but writes it out as
     * success_msgs.
     */
    @SerializedName(value = "success_msgs", alternate = {"dm_msg_data"})
    public List<ChatMsgResponse> successMsgs;

    @SerializedName(value = "fail_msgs")
    public List<ChatMsgResponse> failedMsgs;
}
