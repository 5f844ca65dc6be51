/*
 * Serializable record of one message notification, carrying the ids of the comments and feed it
 * concerns, the replying user, the displayed feed, voice, story, sign and pictures. Gson
 * annotations map its fields, with atUsers renamed from the JSON key "at". timestamp is a boxed
 * Long, so it can be null where a primitive would default to zero.
 */
package hy.sohu.com.app.message.bean;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.circle.map.bean.StoryNoticeBean;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.VoiceFeedBean;
import hy.sohu.com.ui_lib.dialog.commondialog.UserBriefing;

import java.io.Serializable;
import java.util.List;

import unnamed.StringUtil2;

public class MessageNoticeBean implements Serializable {

    public int id;
    public String msgId;
    public int msgType;      //MessageType
    public int status;
    public String content;
    public String msgDesc;        //消息描述
    public String type;
    public String repostFeedId;//转发的feed的id
    public String commentId;      //消息关联的评论id
    public String rootCommentId;  //消息关联的根评论id
    public String replayCommentId;//消息关联的回复评论id

    public String commentContentDesc; //评论内容类型描述
    public String commentContentType; //评论内容类型

    public String jumpCommentId;//跳转到指定的评论id

    public String switchUrl;
    public int bilateral;

    public UserBriefing replayUserInfo;//回复人的用户信息
    public List<ActionInfo> anchorIndices;
    public boolean anonymous;

    public Long timestamp;
    public boolean isNewMsg;
    public MessageDisplayFeed displayFeed;
    public String displayType; //该内容展示形式
    public VoiceFeedBean commentVoice;

    public StoryNoticeBean story;

    public String profileUserId;

    public SignBean sign;

    public HeadInfoBean headInfo;
    /**
     * Gson fills this list from the JSON key "at" rather than from the field name.
     */
    @SerializedName("at")
    public List<AtIndexUserBean> atUsers;
    public List<PicsBean> pics;//评论携带的图片
    public ReferenceInfo referenceInfo;//引用的评论或帖子

    /**
     * Needs both a voice object and a non-blank url, so a voice bean whose url is empty or only
     * whitespace counts as no voice.
     */
    public boolean isVoiceComment() {
        return commentVoice != null && StringUtil2.isNotBlank(commentVoice.url);
    }

}
