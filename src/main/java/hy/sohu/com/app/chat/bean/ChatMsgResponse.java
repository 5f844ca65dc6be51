/*
 * One chat message as returned by the server, read by Gson. Fields for comments, feeds, images,
 * audio, circles and rooms sit side by side in one flat type, along with sender, target and
 * extra_data for group events. The same type is nested in poll results through ChatPollBean.InMsg
 * and is listed in ChatRecentMsgBean and wrapped by ChatMsgApiBean.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.timeline.bean.AtIndexUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 接口返回的群聊消息
 */
public class ChatMsgResponse {
    public int status; // 0：成功，其他表示错误
    /**
     * The JSON id is held as msgId, matching ChatPollBean.InMsg.msgId.
     */
    @SerializedName("id")
    public String msgId;
    @SerializedName("group_id")
    public String groupId;
    public String msg; // app暂时不用
    @SerializedName("from_user_id")
    public String fromUserId;
    @SerializedName("to_user_id")
    public String toUserId;
    public int type;
    public int category;
    /**
     * ChatPollBean.InMsg carries its own send_time next to this nested message.
     */
    @SerializedName("send_time")
    public long sendTime;
    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("comment_username")
    public String commentUsername;
    @SerializedName("comment_content")
    public String commentContent;
    @SerializedName("comment_pic_url")
    public String commentPicUrl;
    @SerializedName("comment_jump_url")
    public String commentJumpUrl;
    @SerializedName("comment_feed_id")
    public String commentFeedId;
    @SerializedName("feed_user_id")
    public String feedUserId;
    @SerializedName("feed_user_name")
    public String feedUserName;
    @SerializedName("feed_content")
    public String feedContent;
    @SerializedName("feed_img_url")
    public String feedImgUrl;
    /**
     * feed_imgs is a list while feed_img_url is a single URL; ChatMsgFeedBean keeps both.
     */
    @SerializedName("feed_imgs")
    public List<FeedImage> feedImgs;
    @SerializedName("feed_url")
    public String feedUrl;
    @SerializedName("feed_vote_title")
    public String feedVoteTitle;
    @SerializedName("feed_user_avatar_url")
    public String feedUserAvatar;
    @SerializedName("feed_title")
    public String feedTitle;
    @SerializedName("feed_type")
    public String feedType;
    @SerializedName("feed_vote_attend_user_num")
    public int feedVoteAttendUserNum;
    /**
     * Boxed Long, so a missing vote end time stays null rather than 0.
     */
    @SerializedName("feed_vote_end_time")
    public Long feedVoteEndTime;
    @SerializedName("feed_original_url")
    public String feedOriginalUrl;
    @SerializedName("img_original_url")
    public String imgOriginalUrl;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("img_small_url")
    public String imgSmallUrl;
    @SerializedName("img_original_name")
    public String imgOriginalName;
    @SerializedName("img_name")
    public String imgName;
    @SerializedName("img_small_name")
    public String imgSmallName;
    @SerializedName("img_w")
    public int imgW;
    @SerializedName("img_h")
    public int imgH;
    @SerializedName("img_small_w")
    public int imgSmallW;
    @SerializedName("img_small_h")
    public int imgSmallH;
    @SerializedName("img_original_size")
    public long imgOriginalSize;
    @SerializedName("comment_sticker_url")
    public String commentStickerUrl;
    @SerializedName("audio_url")
    public String audioUrl;
    /**
     * audio_second arrives as a string here, while ChatMsgAudioBean keeps seconds as an int, so
     * copying between them needs a parse.
     */
    @SerializedName("audio_second")
    public String audioSecond;
    public int score;
    public int isEmpty;
    public int isRead;
    /**
     * img_perm_type is held as imgType here but keeps its JSON name in ChatMsgImageBean.
     */
    @SerializedName("img_perm_type")
    public int imgType;
    /**
     * Nested ChatExtraBean carrying the group-event users and prompt data.
     */
    @SerializedName("extra_data")
    public ChatExtraBean extraData;
    public String desc;
    public int sendStatus;
    @SerializedName("circle_id")
    public String circleId;
    @SerializedName("circle_logo_url")
    public String circleLogo;
    @SerializedName("circle_name")
    public String circleName;
    @SerializedName("circle_url")
    public String circleUrl;
    @SerializedName("circle_member_count")
    public int circleMemberCount;
    @SerializedName("circle_member_epithet")
    public String circleMemberAlias;
    @SerializedName("circle_feed_count")
    public int circleFeedCount;
    /**
     * The comment_feed_* and comment_at fields parallel ChatFeedCommentBean, where commentFeedId
     * is named feedId.
     */
    @SerializedName("comment_feed_content")
    public String commentFeedContent;
    @SerializedName("comment_feed_pic_url")
    public String commentFeedImageUrl;
    @SerializedName("comment_feed_jump_url")
    public String commentFeedJumpUrl;
    @SerializedName("comment_feed_tpl")
    public int commentFeedTpl;
    @SerializedName("comment_feed_stpl")
    public int commentFeedStpl;
    @SerializedName("comment_at")
    public ArrayList<AtIndexUserBean> commentAt;
    @SerializedName("comment_feed_at")
    public ArrayList<AtIndexUserBean> commentFeedAt;
    /**
     * room_id matches the roomId of ChatPollBean.OutMsg, whose room_msgs list is kept apart from
     * the private and group lists.
     */
    @SerializedName("room_id")
    public String roomId;

    /**
     * 非后台返回的字段
     */
    public String loggedUserId;
}
