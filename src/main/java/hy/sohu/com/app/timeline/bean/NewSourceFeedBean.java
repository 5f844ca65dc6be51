/*
 * Serializable, cloneable holder for a source feed's full payload: media sub-beans for video,
 * pictures, voice or H5, plus optional market listing, vote, rating, map building, board and
 * anonymity data. Nothing here enforces which media field is set, so several may be null at once.
 * The behavior is limited to a shallow clone, a getter and setter pair for the private boardId,
 * and a market check that works together with clearMarketData through the secondhand field.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.app.badge.bean.BadgeBaseInfo;
import hy.sohu.com.app.circle.bean.CircleUser;
import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.circle.market.bean.MarketItemBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.material.bean.DecorationMaterialBean;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.app.tagline.bean.TagVoteBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Cloneable is what lets the clone override below call Object.clone without it
 * throwing CloneNotSupportedException.
 */
public class NewSourceFeedBean implements  Serializable,Cloneable{

    public VideoFeedBean videoFeed;
    public PicFeedBean picFeed;
    public VoiceFeedBean voiceFeed;
    public H5FeedBean h5Feed;

    /**
     * 租房信息 但是 任然存在feed中 放在这个地方
     */
    public SignBean sign;//可能为空

    public MarketItemBean secondhand;
    /**
     * 是否是子帖
     */
    public boolean contentIsSub;
    /**
     * 来源appId
     */
    public String sourceAppId;

    public String sourceRegion;
    public String souceAppName;
    /**
     * 第三方的appkey
     */
    public String thirdPartyAppKey;
    /**
     * 发表时间
     */
    public long replyTime;
    /**
     * 性别
     */
    public int sex;
    public String tel;
    /**
     * Feed状态，1为正常，2为可删除，3为审核、可见、可删除
     */
    public int status;
    /**
     * 是否已点赞
     */
    public boolean isLikedByMe;
    /**
     * 点赞数
     */
    public int likeCount;
    /**
     * 评论数
     */
    public int commentCount;
    /**
     * 转发数
     */
    public int repostCount;
    /**
     * Feed发布来源，1表示web端
     */
    public int publishSource;
    /**
     * 是否置顶：1：置顶；0：未置顶
     */
    public int isTopFeed;
    /**
     * 星评信息
     */
    public RateObjectBean rating;

    public boolean schoolIdentAuthed;

    /**
     * 地图信息
     */
    public MapDataBean poiInfo;

    public double score;
    /**
     * 修饰信息JSON
     */
    public DecorationMaterialBean decoration;
    public int tag;
    /**
     * 标签后面带的信息
     */
    public String tagDesc = "";

    /**
     * 预留
     */
    public int stpl;
    public String pureRepostId = "";

    public String feedId = "";

    /**
     * 标记位置的Json
     */
    public ArrayList<ActionInfo> anchorIndices;
    /**
     * @某人用的
     */
    public ArrayList<AtIndexUserBean> at;

    public CircleMarkBean circle;
    public CircleUser circleUser;
    public boolean ownerHidden;

    public boolean isLocalFeed = false;
    public String userId = "";
    public String userName = "";
    public String avatar = "";
    public String content = "";

    public String statementContent;//投票用的内容
    public String p;//投票用的摘要
    public VotePoll vote; //判断是否是投票用的
    public String mapId = "";
    public Building building; //地图
    /**
     * 地址信息 这边返回的就只有上部分
     */
    public String address = "";


    /**
     * 版块id
     */
    private  String boardId = "";
    public String boardName = "";
    /**
     * 是否匿名
     */
    public boolean anonymous = false;

    public String title;
    public String schoolId;
    /**
     * 旧字段
     */
    public int bilateral;
    /**
     * 是否关注
     */
    public int showBilateral;

    /**
     * discover推荐角标
     */
    public BadgeBaseInfo badge;
    public int checkTokenCode;
    /**
     * 存放用的
     */
    public String picUrl;

    /**
     * 类型  0默认值   1官方发布
     */
    public OfficialMark officialMark;
    public int isPaidTopFeed;
    /**
     * 该毫秒时间戳到达后，帖子此前的状态恢复
     */
    public long expireTimeId;
    /**
     * 判断 由未读信息转过来 1=从对方用户主页过来 2 = 从双方消息对话过来
     */
    public int localShareType;

    public int exposureCount;
    /**
     * 匿名类型
     0为非匿名
     2为传统匿名
     3为超级匿名
     4为神秘匿名
     5为闪光匿名
     */
    public int anonymousType;
    public String orderId;

    public CirclePositonBean circlePosition;
    public TagVoteBean tagPkVote;


    /**
     * Object.clone copies field by field, so the copy shares the same nested beans and lists, such
     * as at, anchorIndices and videoFeed, with the original. Changing an element inside one is
     * visible through the other, while reassigning a field on the copy leaves the original
     * untouched.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Nulling secondhand is what makes isMarketFeed return false; no other market-related state is
     * reset.
     */
    public void clearMarketData(){
        secondhand=null;
    }
    /**
     * boardId is the only private instance field, so it is read and written only through this
     * getter and setter; it starts as an empty string, not null.
     */
    public String getBoardId(){
        return this.boardId;
    }
    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }
    /**
     * A feed counts as a market feed only while secondhand is non-null; for example, the same
     * object returns false right after clearMarketData.
     */
    public boolean isMarketFeed(){
        return secondhand != null;
    }

}
