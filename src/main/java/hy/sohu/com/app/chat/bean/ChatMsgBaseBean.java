/*
 * Holds one chat message as Gson reads it from JSON. Shared fields for the sender, the receiver
 * and the send time come first, followed by groups of fields for feed shares, circle shares,
 * images and audio.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unannotated fields such as category, type, isRead and sendStatus match JSON keys by their Java
 * names under Gson's default naming.
 */
public class ChatMsgBaseBean {

    public int category;
    public int type;
    /**
     * The JSON key "id" fills msgId. The other annotations likewise map snake_case keys onto
     * differently named fields.
     */
    @SerializedName("id")
    public String msgId;
    @SerializedName("send_time")
    public long sendTime;
    @SerializedName("group_id")
    public String groupId; // 群 id
    @SerializedName("from_user_id")
    public String fromUserId; // 发送者 ID
    @SerializedName("to_user_id")
    public String toUserId; // 接收者 ID
    @SerializedName("room_id")
    public String roomId;
    public int isRead;
    public int score;
    public String msg;
    public int isEmpty; // 是否空消息
    public int status;
    public String desc;

    // 扩展数据
    @SerializedName("extra_data")
    public ChatExtraBean extraData;

    // feed
    @SerializedName("feed_type")
    public String feedType;
    @SerializedName("feed_img_url")
    public String feedImgUrl;
    @SerializedName("feed_imgs")
    public List<FeedImage> feedImgs;
    @SerializedName("feed_content")
    public String feedContent;
    @SerializedName("feed_title")
    public String feedTitle;
    @SerializedName("feed_url")
    public String feedUrl;
    @SerializedName("feed_original_url")
    public String feedOriginalUrl;
    @SerializedName("feed_user_avatar_url")
    public String feedUserAvatar;
    @SerializedName("feed_user_name")
    public String feedUserName;
    @SerializedName("feed_user_id")
    public String feedUserId;

    // 小组
    @SerializedName("circle_id")
    public String circleId;
    @SerializedName("circle_name")
    public String circleName;
    @SerializedName("circle_logo_url")
    public String circleLogo;
    /**
     * The counts are ints, so they read 0 when the JSON leaves them out.
     */
    @SerializedName("circle_member_count")
    public int circleMemberCount;
    @SerializedName("circle_feed_count")
    public int circleFeedCount;
    @SerializedName("circle_member_epithet")
    public String circleMemberAlias;
    @SerializedName("circle_url")
    public String circleUrl;

    // 图片消息
    @SerializedName("img_name")
    public String imgName;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("img_small_name")
    public String imgSmallName;
    @SerializedName("img_small_url")
    public String imgSmallUrl;
    /**
     * The thumbnail width and height are ints and read 0 when missing, so a caller sizing a view
     * from them should allow for zero.
     */
    @SerializedName("img_small_w")
    public int imgSmallW;
    @SerializedName("img_small_h")
    public int imgSmallH;
    @SerializedName("img_original_url")
    public String imgOriginalUrl;
    @SerializedName("img_original_name")
    public String imgOriginalName;
    @SerializedName("img_original_size")
    public long imgOriginalSize;

    //语音消息
    @SerializedName("audio_second")
    public String audioSecond;
    @SerializedName("audio_url")
    public String audioUrl;

    // 发送状态
    public int sendStatus;
}
