/*
 * Holds everything a chat repost carries: the target groups and users, the shared feed's text,
 * links, author and vote, a quoted comment with its feed, and image details. Fields declared
 * transient are left out of Java serialization and Gson's default output, and only carry in-memory
 * state such as chosen targets, conversations and a message bean. SendTargetData describes one
 * chosen target, and RepostMsgData groups a repost's source content, its targets and the sharer's
 * note.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.tagline.bean.TagLineShareBean;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:记录聊天中，需要分享发送的数据bean
 */
public class ChatRepostBean {
    public ArrayList<AtIndexUserBean> commentAt;
    public ArrayList<AtIndexUserBean> feedAt;
    /**
     * The target lists use the same element types as ChatRepostRequest's group_ids and
     * to_user_ids: integers for groups and strings for users.
     */
    public List<Integer> group_ids;
    public List<String> to_user_ids;
    public int type;
    public String feed_id;//朋友圈id
    public String feed_type;//朋友圈类型
    public String feed_content;//朋友圈文本
    public String feed_url;//朋友圈h5地址
    public String feed_title;//朋友圈标题
    public String feed_original_url;//原创朋友圈h5地址
    public String feed_img_url;//朋友圈图片地址
    public String feed_user_avatar_url;//朋友圈作者头像
    public String feed_user_id;//朋友圈作者suid
    public String feed_vote_title;//投票标题
    public int feed_vote_count;//投票总数
    /**
     * This is a boxed Long, so it can be null, unlike the int vote count.
     */
    public Long feed_vote_end_time;//投票结束时间
    public String feed_user_name;//朋友圈作者name
    public List<FeedImage> feed_imgs;//图片
    public String comment_id;
    public String commentUsername;
    public String commentContent;
    public String commentPicUrl;
    public String commentFeedContent;
    public String commentFeedImageUrl;
    public String commentJumpUrl;
    public String commentFeedJumpUrl;
    public int commentFeedType;
    public int commentFeedTpl;
    public int commentFeedStpl;
    public String circle_id;//小组id
    public String message;//用于转发接口的转发文本
    public String img_name;
    public String img_url;
    public String img_original_name;
    public String img_original_url;
    /**
     * The boxed size may be null. The small-image width and height below are strings, while img_w
     * and img_h are ints.
     */
    public Long img_original_size;
    public int img_perm_type;
    public int img_w;
    public int img_h;
    public String img_small_name;
    public String img_small_url;
    public String img_small_w;
    public String img_small_h;
    /**
     * Java serialization and Gson's default settings skip transient fields. The lists start empty
     * so callers can add targets without a null check.
     */
    @GsonTransient public transient Integer extra = 0;
    @GsonTransient public transient CircleBean circleBean;
    @GsonTransient public transient ChatMsgBean msgBean;
    @GsonTransient public transient List<ChatConversationBean> convs = new ArrayList<>();
    @GsonTransient public transient List<SendTargetData> mUsers = new ArrayList<>();
    @GsonTransient public transient List<SendTargetData> mGroups = new ArrayList<>();

    /**
     * 分享的目标用户数据
     */
    public static class SendTargetData implements Serializable {
        public String id;
        public String avatar;//用户/群头像
        public String name;//昵称/群名
        public OfficialMark officialMark;//官方认证

        /**
         * The constructor sets only id, avatar and name. officialMark stays null until it is
         * assigned.
         */
        public SendTargetData(String _id, String _avatar, String _name) {
            id = _id;
            avatar = _avatar;
            name = _name;
        }
    }

    /**
     * 转发消息结构
     */
    public static class RepostMsgData implements Serializable {
        public int src;
        public String url;
        public NewFeedBean feed;
        public CommentReplyBean comment;
        public CircleBean circleBean;
        public TagLineShareBean tagBean;
        public String content; //分享人留言
        public String imgUrl; //分享截图
        /**
         * Unlike the outer bean's convs, this field is not transient and starts null.
         */
        public List<ChatConversationBean> convs;
        public List<UserDataBean> users; //转发目标用户列表
        public String text; //分享标题
        public ChatMsgBean chatMsg;
    }
}
