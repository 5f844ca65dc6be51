/*
 * Holds one chat message, filled from server JSON through Gson field names plus local state such
 * as status, type and the client mark. Send time is kept in two forms: the server text sendTime
 * and the millisecond value sendTimeInLong. The time methods convert between them through
 * TimeFormatUtil. Image helpers derive one cache key from imageUri, so cacheImage and getCache
 * address the same bitmap. Instances come only from build().
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.sohu.kan.bussinessmodels.chat.ConversationStatus;
import com.sohu.kan.bussinessmodels.chat.ConversationType;
import com.sohu.kan.bussinessmodels.database.lightdao.tables.ChatMessageDao;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.cache.ImageCacheUtility;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.controllers.tweet.PhotoTextFeedHelper;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 会话及历史消息
 *
 */
public class ConversationBean extends BaseDataModel implements Serializable {

    private static final long serialVersionUID = 1L;
    // 服务器返回的消息 id
    @SerializedName("id")
    public String serverId;
    @SerializedName("from_user_id")
    public String fromUserId;
    @SerializedName("to_user_id")
    public String toUserId;
    @SerializedName("msg")
    public String message;
    @SerializedName("send_time")
    public String sendTime;
    // 服务器返回的会话ID
    @SerializedName("thread_id")
    public String threadId;

    @SerializedName("img_url")
    public String imageUri;
    @SerializedName("img_name")
    public String imageName;
    /**
     * Width and height are private so their use goes through the getters and isDimensionValid.
     */
    @SerializedName("img_small_w")
    private int smallImageWidth;
    @SerializedName("img_small_h")
    private int smallImageHeight;
    @SerializedName("img_small_url")
    public String smallImageUri;
    @SerializedName("img_small_name")
    public String smallImageName;

    /**
     * Private so callers must use build().
     */
    private ConversationBean() {
    }

    public void setSmallImageWidth(int smallImageWidth) {
        this.smallImageWidth = smallImageWidth;
    }

    public void setSmallImageHeight(int smallImageHeight) {
        this.smallImageHeight = smallImageHeight;
    }

    public int getSmallImageWidth() {
        return smallImageWidth;
    }

    public int getSmallImageHeight() {
        return smallImageHeight;
    }

    /**
     * True only when both small-image dimensions are positive. A width of 0 from missing JSON
     * counts as invalid.
     */
    public boolean isDimensionValid() {
        return getSmallImageWidth() > 0 && getSmallImageHeight() > 0;
    }

    public ConversationStatus status = ConversationStatus.SENT; // 消息状态
    public ConversationType type = ConversationType.TEXT; // 消息类型

    /**
     * Stays -1 until getSendTimeOfServerInMilliSecond or setSendTimeViaDate assigns it.
     */
    public long sendTimeInLong = -1; // 用于界面显示 sendTime。
    public String clientSendTime;//用来生成本地唯一id保证幂等


    /*
     * 用来表示 bottom 信息， 0: 发送 sending 成功 - sent 失败 - bad network - failed to send
     * 1:发送中 2:表示该text类型有相伴随的图片消息，至于服务端有没有text信息通过type判断 3.收到了图片
     */
    public String extraMessage = "";

    public int primaryKey;

    public static ConversationBean build() {
        ConversationBean conversationBean = new ConversationBean();
        return conversationBean;
    }

    /**
     * 根据服务器返回的发送时间计算毫秒值
     *
     * @return 发送时间毫秒值
     */
    public long getSendTimeOfServerInMilliSecond() {
        // Besides returning the value, this overwrites sendTimeInLong, so later calls to
        // getSendTime's fallback see it.
        sendTimeInLong = TimeFormatUtil.getDefaultFormatter(sendTime).getTime();
        return sendTimeInLong;
    }

    /**
     * 获取发送时间，用于展示
     */
    public String getSendTime() {
        // When sendTime is empty, the text is formatted from sendTimeInLong instead. That value is
        // still -1 if neither time setter has run.
        if (StringUtils.isNotEmpty(sendTime)) {
            return sendTime;
        } else {
            return TimeFormatUtil.getTimeStampForChatOld(sendTimeInLong);
        }
    }

    @Override
    boolean isValid() {
        return true;
    }

    /**
     * 消息框下方是否展示文字 如果类型是文字则展示 如果是图片，当含附带文字信息也展示
     */
    public boolean isBottomWithText() {
        // True for any non-TEXT type. For TEXT, it is true only when extraMessage is non-empty. A
        // TEXT message with extraMessage "" returns false.
        return (type != ConversationType.TEXT || !StringUtils.isEmpty(extraMessage));
    }

    public boolean isText() {
        return type == ConversationType.TEXT;
    }

    /**
     * 判断获取到的dataObject的类型是不是图片类型
     */
    public boolean isImage() {
        return type == ConversationType.PICTURE;
    }

    public void getCache(ImageCacheUtility.ImageCacheListener listener) {
        // The same key derivation is used in cacheImage, so a bitmap stored for an imageUri is
        // found here for the same imageUri.
        String key = PhotoTextFeedHelper.getCacheKeyForChatImageShow(imageUri);
        ImageCacheUtility.getInstance().getBitmap(key, listener);
    }

    public void cacheImage(Bitmap bitmap) {
        String key = PhotoTextFeedHelper.getCacheKeyForChatImageShow(imageUri);
        ImageCacheUtility.getInstance().cacheBitmap(bitmap, key);
    }

    public void setSendTimeViaDate(Date date) {
        // Sets both time fields from one Date so they agree.
        sendTimeInLong = date.getTime();
        sendTime = TimeFormatUtil.getTimeStampForChatOld(sendTimeInLong);
    }

    /**
     * 通过date获取发送时间
     *
     * @return long time， string ts
     */
    public static Tuples.Two<Long, String> getSendTimeViaDate(Date date) {
        // Does the same conversion as setSendTimeViaDate without touching any instance, and
        // returns the millisecond value and the text as a pair.
        long sendTimeInLong;
        String sendTime;
        sendTimeInLong = date.getTime();
        sendTime = TimeFormatUtil.getTimeStampForChatOld(sendTimeInLong);
        return new Tuples.Two<>(sendTimeInLong, sendTime);
    }

    public String getSmallImageUri() {
        // Never returns null, so callers can use the result without a null check.
        if (smallImageUri == null) {
            return "";
        }
        return smallImageUri;
    }

    public void setSmallImageUri(String smallImageUri) {
        this.smallImageUri = smallImageUri;
    }

    public void markMessage() {
        // The mark is turned into a String and kept in clientSendTime, which getMessageMark
        // returns.
        clientSendTime = ChatMessageDao.getMessageMark() + "";
    }

    public String getMessageMark() {
        return clientSendTime;
    }

}
