/*
 * Represents one row of the private-message thread list: the other user's profile fields, the
 * latest message text, its status and type, and its send time as a string and as cached
 * milliseconds. getBean builds a row from a stored ConversationBean and a UserBriefing.
 * getOtherUser turns the profile fields back into a UserBriefing. getThreadIds indexes a list of
 * rows by thread id. A row is a draft when msgStatus is DRAFT, and a draft can carry an image path
 * set through setImage.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.google.gson.annotations.SerializedName;
import com.sohu.kan.bussinessmodels.chat.ChatThreadStatus;
import com.sohu.kan.bussinessmodels.chat.ConversationRoomType;
import com.sohu.kan.bussinessmodels.chat.ConversationStatus;
import com.sohu.kan.bussinessmodels.chat.ConversationType;
import com.sohu.kan.bussinessmodels.database.dao.ConversationBean;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 私信列表
 */
public class PrivateMessageListBean implements Serializable, Comparator<PrivateMessageListBean> {
    private static long serialVersionUID = -1L;

    public String thread_id;// 私信迭代id

    public String user_id;// 对方用户id（注：点击进入迭代页面时，此参数用来获取对方用户的信息） 迭代页面的参数
    public String userName;// 对方用户的昵称
    public String avatar;// 头像地址
    public int bilateral;// 是什么关系：1 双向关注

    @SerializedName("newmsg_num")
    public int newMessageCount;// 未读消息条数

    public String last_msg;// 最新一条未读的消息内容

    public boolean hasNewMessage = false;

    public String msg_send_time;// 未读消息发送时间

    /**
     * Send time in milliseconds, where -1 means not yet known. getTimeInMiliSeconds fills it on
     * first use by parsing msg_send_time.
     */
    private long msg_send_time_long = -1;

    //黑名单等导致thread 状态，隐藏也是隐藏在这
    public ChatThreadStatus chatThreadStatus = ChatThreadStatus.NORMAL;
    //消息类型
    public ConversationType msgType = ConversationType.TEXT;
    //消息状态，这个状态会有 发送，发送中，接收未读，接收已读，草稿等状态
    public ConversationStatus msgStatus = ConversationStatus.SENT;
    //消息类型，单聊，群聊
    public ConversationRoomType roomType = ConversationRoomType.One2One;
    public String myUserId;


    //草稿的图片路径
    private String imagePath;

    public String weight = "";

    /**
     * 设置草稿的图片
     */
    public PrivateMessageListBean setImage(String image) {
        this.imagePath = image;
        return this;
    }

    public UserBriefing getOtherUser() {
        UserBriefing user = new UserBriefing();
        user.userId = this.user_id;
        user.userName = this.userName;
        user.avatar = this.avatar;
        user.bilateral = this.bilateral;
        return user;
    }

    public long getTimeInMiliSeconds() {
        // Only a positive value counts as cached. A parse that yields 0 or less is stored but
        // parsed again on the next call.
        if (msg_send_time_long > 0) {
            return msg_send_time_long;
        }
        try {
            msg_send_time_long = TimeFormatUtil.getDefaultFormatter(msg_send_time).getTime();
            return msg_send_time_long;
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure this returns the current time without storing it, so every later
            // call tries the parse again.
            return System.currentTimeMillis();
        }
    }

    public void setMessageSendTimeLong(long msg_send_time_long) {
        this.msg_send_time_long = msg_send_time_long;
    }

    public void setOtherUserId(String id) {
        this.user_id = id;
    }

    @Override
    public int compare(PrivateMessageListBean t1, PrivateMessageListBean t2) {
        // Sorts in ascending order of the stored msg_send_time_long field, not of
        // getTimeInMiliSeconds. A row whose time was never parsed or set keeps -1 and sorts before
        // every row with a real time. For example, 1000 against 2000 gives -1.
        return t1.msg_send_time_long > t2.msg_send_time_long ? 1 : t1.msg_send_time_long == t2.msg_send_time_long ? 0 : -1;
    }

    /**
     * Takes the thread, message, status, type and send time from the conversation and the profile
     * fields from the user. Room type is always One2One, thread status NORMAL and hasNewMessage
     * false, and myUserId is the current user from Global. The millisecond time is copied from the
     * conversation, so compare works on these rows without parsing.
     */
    public static PrivateMessageListBean getBean(ConversationBean conversationBean, UserBriefing user) {
        PrivateMessageListBean privateMessageListBean = new PrivateMessageListBean();
        privateMessageListBean.thread_id = conversationBean.threadId;
        privateMessageListBean.user_id = user.userId;
        privateMessageListBean.userName = user.userName;
        privateMessageListBean.last_msg = conversationBean.message;
        privateMessageListBean.bilateral = user.bilateral;
        privateMessageListBean.avatar = user.avatar;
        privateMessageListBean.msg_send_time = conversationBean.sendTime;
        privateMessageListBean.msg_send_time_long = conversationBean.getSendTimeOfServerInMilliSecond();
        privateMessageListBean.msgStatus = conversationBean.status;
        privateMessageListBean.msgType = conversationBean.type;
        privateMessageListBean.chatThreadStatus = ChatThreadStatus.NORMAL;
        privateMessageListBean.roomType = ConversationRoomType.One2One;
        privateMessageListBean.myUserId = Global.getUserId();
        privateMessageListBean.hasNewMessage = false;

        return privateMessageListBean;
    }

    public boolean isDraft() {
        return msgStatus == ConversationStatus.DRAFT;
    }

    public boolean isNotDraft() {
        return !isDraft();
    }

    public void setTimeForOrder(String time) {
        this.timeForOrder = time;
    }

    public String getTimeForOrder() {
        // Falls back to msg_send_time when no order time was set or it was set empty.
        return StringUtils.isEmpty(timeForOrder) ? msg_send_time : timeForOrder;
    }

    private String timeForOrder;

    public static HashMap<String, PrivateMessageListBean> getThreadIds(ArrayList<PrivateMessageListBean> threads) {
        HashMap<String, PrivateMessageListBean> map = new HashMap<>();
        if (null != threads) {
            for (PrivateMessageListBean temp : threads) {
                // When thread ids repeat, the last row in list order wins. A null list gives an
                // empty map.
                map.put(temp.thread_id, temp);
            }
        }
        return map;
    }
}
