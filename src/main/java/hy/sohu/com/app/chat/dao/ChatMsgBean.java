/*
 * Holds one chat message as Gson fills it from server JSON and as the local database stores it,
 * with ids, timing, status flags and at most one typed payload (image, audio, feed, circle or feed
 * comment). The remaining members are read-only checks over those fields, except mergeLocal, which
 * copies device-only data (local file paths, read flags, the specific sign) from a stored local
 * copy onto a server copy. Which payload field matters is chosen by the integer type, so callers
 * set type together with the matching payload object.
 */
package hy.sohu.com.app.chat.dao;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.chat.bean.ChatExtraBean;
import hy.sohu.com.app.chat.bean.ChatFeedCommentBean;
import hy.sohu.com.app.chat.bean.ChatMsgAudioBean;
import hy.sohu.com.app.chat.bean.ChatMsgFeedBean;
import hy.sohu.com.app.chat.bean.ChatMsgImageBean;
import hy.sohu.com.app.chat.init.ChatNetConfig;
import hy.sohu.com.app.circle.bean.CircleBean;

import java.io.Serializable;
import java.util.Calendar;

import unnamed.DateUtils2;
import unnamed.UserManager2;

public class ChatMsgBean implements Serializable {

    //消息id
    @SerializedName("id")
    public String msgId;

    //会话id
    public String conversationId;

    //消息发出人的id
    @SerializedName("from_user_id")
    public String fromUserId;

    //登陆用户id
    public String loggedUserId;

    //群组消息会有
    @SerializedName("group_id")
    public String groupId;

    @SerializedName("room_id")
    public String roomId;

    public String repostServerId;

    //发消息的时间(单位：毫秒)
    @SerializedName("send_time")
    public long sendTime;

    //特异标志，本地消息与msgId相同
    public String specificSign = "";

    //空消息
    public int isEmpty;

    //服务器状态，1为已撤回
    public int status;

    /**
     * 发送状态 正在发送，发送成功 发送失败
     *
     * @see hy.sohu.com.app.chat.bean.ChatSendStatuesInf
     */
    public int sendStatus;

    public int category;

    // 消息是否已读
    public int isRead;

    public int score = 0;

    //结构化消息的带参数文本内容
    public String msg;

    //消息类型
    public int type;

    public String groupAtIds;

    // 圈子卡片
    public CircleBean circle;

    //feed卡片
    public ChatMsgFeedBean feed;

    //图片消息
    public ChatMsgImageBean image;

    //语音消息
    public ChatMsgAudioBean audio;

    //Feed评论卡片消息
    public ChatFeedCommentBean feedComment;

    @SerializedName("extra_data")
    public ChatExtraBean extraData;

    //用于排序
    public int orderInConvsation;

    @SerializedName("to_user_id")
    public String toUserId;

    public String rawMsgJson;

    public ChatMsgBean() {
    }

    /**
     * Copies only the display content and its type; ids, times and all status fields keep their
     * defaults. Payload objects are shared by reference, not cloned. A null source gives an empty
     * bean.
     */
    public ChatMsgBean(ChatMsgBean srcMsg) {
        if (srcMsg != null) {
            this.msg = srcMsg.msg;
            this.feed = srcMsg.feed;
            this.image = srcMsg.image;
            this.type = srcMsg.type;
            this.circle = srcMsg.circle;
            this.feedComment = srcMsg.feedComment;
        }
    }

    public boolean isGroupMsg() {
        return !TextUtils.isEmpty(groupId);
    }

    public boolean isSelfSend() {
        // A null fromUserId gives false, because String.equals(null) is false.
        if (UserManager2.getInstance().getUserIdOrAlternative().equals(fromUserId)) {
            return true;
        }
        return false;
    }

    public boolean isEmptyMsg() {
        return isEmpty == 1;
    }

    public boolean isEmptyUnsupportMsg() {
        return isEmpty == 2;
    }

    /**
     * Adds seven days by setting the day of month; the lenient Calendar rolls overflow into the
     * next month, so day 28 plus 7 becomes day 35 and then a day in the following month. The
     * comparison is strict, so a message at exactly seven days is not expired yet.
     */
    public boolean isExpired() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sendTime);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7);
        long currentTime = TimeAdjustManager.getCurrentTimeInMillis();
        if (currentTime > calendar.getTimeInMillis()) {
            return true;
        }
        return false;
    }

    public boolean isCanRecall() {
        /*
          可撤回消息判断：允许撤回，未超过撤回时限，且发送状态为0
         */
        ChatNetConfig config = ChatNetConfig.INSTANCE;
        // All three must hold: recall is enabled in the network config, sendTime is inside the
        // configured recall window, and sendStatus is 0.
        boolean result = config.getRecallEnable() && DateUtils2.isWithinMinutes(sendTime, config.getRecallTime()) && this.sendStatus == 0;
        return result;
    }

    public boolean isRecall() {
        return 1 == status;
    }

    /**
     * Any failure while copying image or audio fields (for example when either side has no
     * payload) is caught and ignored, leaving those fields unchanged. The message is always marked
     * read, whatever its type.
     */
    public void mergeLocal(ChatMsgBean localMsg) {
        this.specificSign = localMsg.specificSign;
        this.isRead = 1;
        switch (type) {
            case 1:
            case 8:
                try {
                    this.image.localUrl = localMsg.image.localUrl;
                    this.image.isDrawable = localMsg.image.isDrawable;
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    this.audio.localUrl = localMsg.audio.localUrl;
                    this.audio.isRead = 1;
                } catch (Exception e) {
                }
                break;
            case 3:
                if (localMsg.feed != null) {
                    this.feed.feedId = localMsg.feed.feedId;
                }
                break;
        }
    }

    public boolean isAudioUpload() {
        if (type != 2) {
            return false;
        }

        // An audio message counts as uploaded only when it has a non-empty remote URL and a
        // non-zero duration.
        return audio != null && !TextUtils.isEmpty(audio.audioUrl)
                && audio.audioSecond != 0;
    }

    public boolean isImageUpload() {
        //根据消息类型判断
        if (type != 1 && type != 8) {
            return false;
        }

        // Both the full-size and the small image need a URL and a name, and the small image also
        // needs a non-zero width and height.
        return image != null
                && !TextUtils.isEmpty(image.imgUrl)
                && !TextUtils.isEmpty(image.imgName)
                && !TextUtils.isEmpty(image.imgSmallUrl)
                && !TextUtils.isEmpty(image.imgSmallName)
                && image.imgSmallW != 0 && image.imgSmallH != 0;
    }
}
