/*
 * Represents one feed item as sent by the server, plus UI-only state, and turns its raw fields
 * into display-ready text. Numeric feedType and status codes are mapped to the Type and Status
 * enums, and isDeleted derives deletion from both. The static parsePhotoData_ContentData walks a
 * batch and, per feed, parses source media, builds the first or source header text, then topic
 * info and full link content. Results are kept in transient SpannableString fields; link content
 * and topic info are computed only while their cached values are empty, so those fields must be
 * set first.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.feed.DiaryLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.NameIdPair;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Feed implements Serializable {

    /**
     * Same value as AdInfo's; changing it makes Feed objects serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5468335797443850679L;

    private static final String TAG = Feed.class.getSimpleName();

    /**
     * Derived from feedType by parseFeedType and parseType: 2 gives Comment, 3 Pure, 10 Publish
     * and anything else Unknow.
     */
    public enum Type {
        Pure,
        Comment,
        Unknow,
        Publish
    }

    /**
     * Derived from status by parseStatus: 0 is Deleted, 1 and 2 are Normal, anything else is
     * Unknow.
     */
    public enum Status {
        Normal, Deleted, Unknow;
    }

    /**
     * Private and transient, and read only by parseRepostUsers, which returns it when non-empty.
     */
    private transient String repostUsers;

    /***************以下是UI展示需要的扩展属性，不属于后台返回字段************/
    public boolean mShouldCancel;

    /**
     * These cancel and ignore flags track UI loading and animation progress; they are not
     * transient, so serialization still includes them.
     */
    public boolean mCancelLoading;

    public boolean mCancelAnimStarted;

    public boolean mCancelAnimEnded;

    public boolean mShouldIgnore;

    public boolean mIgnoreLoading;

    public boolean mIgnoreAnimStarted;

    public boolean mIgnoreAnimEnded;

    public MediaFileBean mSelectedMedia;

    public ApiBeans.MapData mSelectedLocation;

    /************************如下是Server返回的基本属性 *******************/
    // 转投动态ID
    public String currentFeedId;

    // 动态ID
    public String feedId;

    // 历史数据接口返回关联动态 ID
    public String recoId;

    // 用户ID
    public String userId;

    // 用户名
    public String userName;

    public String description;

    // 文本
    public String content;

    // 话题id
    public String topicId;

    // 定义背景图片
    public String backgroundPic;

    // 话题名称
    public String topicName;

    // 信息
    public String tagDesc;

    // 动态类型，见parseFeedType
    public int feedType;

    // 0删除 1、2正常
    public int status;

    // 用户的关系
    public int bilateral = -1;

    // 模板类型
    public int template;

    // 关联动态个数
    public int commentCount;

    // 分享地址
    public String url;

    // 链接地址
    public String link;

    public int tag;

    // 图片地址
    public String pic;

    public String picW;

    public String picH;

    // 创建时间
    public String createTime;

    public String icon;

    public int needUpdate;

    // 转投的id
    public String pureRepostId;

    public String buttonText;

    public String activityId;

    //关注人列表
    public ArrayList<RecommendUser> tplShowList_2 = new ArrayList<RecommendUser>();

    //关注人列表页面
    public ArrayList<RecommendUser> tplMoreList_2 = new ArrayList<RecommendUser>();

    /**
     * 关注流全文链接
     */
    public String tplMoreUrl_2;

    /**
     * tpl-4 广告
     */
    public AdInfo tplShowList_4;

    /**
     * tpl-5 动态
     */
    public Feed tplShowList_5;

    /**
     * tpl-6 人
     */
    public RecommendUser tplShowList_6;

    /**
     * tpl-7 人
     */
    public RecommendUser tplShowList_7;

    // 推荐关注人列表
    public List<RecommendUser> tplShowList_8;

    public List<RecommendUser> tplMoreList_7;

    public List<RecommendUser> tplMoreList_80;

    public List<RecommendUser> tplMoreList_81;

    /**
     * Non-null by default, though isSourceFeed and parsePhotoData_ContentData still check it for
     * null.
     */
    public SourceFeed sourceFeed = new SourceFeed();

    /**
     * tpl-12
     */
    public Feed tplShowList_12;

    /**
     * tpl-13 我被赞的动态 ,  也作为赞了我的人列表
     */
    public ArrayList<SlideRecommendBean> tplShowList_13 = new ArrayList<SlideRecommendBean>(20);

    /**
     * 更多页面 关注流可能喜欢的人
     */
    public String tplMoreUrl_7;

    public Double score;

    public long timeId;

    public String sourceAuthor;

    public List<FeedLine> linkContent = new ArrayList<FeedLine>();

    @Deprecated
    public String publishTime;

    public String intrContent;

    public TweetPhotoTextRequest tweetPhotoTextRequest;

    public DiaryLocalFeedData localDiaryFeed;

    public VideoLocalFeedData localVideoFeed;

    public boolean available;

    // tplshowlist_15 我关注的人关注的人列表推荐
    public ArrayList<SlideRecommendBean> tplShowList_15 = new ArrayList<SlideRecommendBean>(20);

    //tplshowlist_16 我可能感兴趣的热点推荐
    public ArrayList<SlideRecommendBean> tplShowList_16 = new ArrayList<SlideRecommendBean>(20);

    //tplshowlist_17   我可能感兴趣的话题推荐
    public ArrayList<SlideRecommendBean> tplShowList_17 = new ArrayList<SlideRecommendBean>(20);

    //tplshowlist_18 大家正在看视角下的推荐列表
    public ArrayList<SlideRecommendBean> tplShowList_18 = new ArrayList<SlideRecommendBean>(20);

    //tplshowlist_19 大家正在看 热点下的热点推荐列表
    public ArrayList<SlideRecommendBean> tplShowList_19 = new ArrayList<SlideRecommendBean>(20);
    //tplshowlist_20 大家正在看 话题下的热点推荐列表
    public ArrayList<SlideRecommendBean> tplShowList_20 = new ArrayList<SlideRecommendBean>(20);

    /** 回复数量 */
    public int repostsCount;

    /** 转发源动态数量 */
    public int pureRepostsCount;

    /** 热点Id */
    public String mapId;

    public String address;

    public Byte isTopFeed;

    public int location;

    public ArrayList<InteractionUser> recoLikeUserList;

    public String repostsFeedId;

    public ArrayList<NameIdPair> followRepostsUserList = new ArrayList<NameIdPair>();

    public boolean isPhotoTextAddToSystemFeed = false;

    public int showBilateral = 0;

    public transient SpannableString firstTop;

    /**
     * The task fields read differently named JSON keys through SerializedName, so renaming the
     * Java fields does not change the JSON keys.
     */
    @SerializedName("detailUrl")
    public String taskDetailUrl;

    @SerializedName("clickEventDesc")
    public String taskClickEventDesc;

    @SerializedName("progressDesc")
    public String taskProgressDesc;

    @SerializedName("title")
    public String taskTitle;

    @SerializedName("feedbackContent")
    public ArrayList<ApiBeans.FeedBackContent> taskFeedBackContent;

    @SerializedName("total")
    public int taskTotal;

    @SerializedName("finish")
    public int taskFinish;

    public transient SpannableString sourceTop;

    public ArrayList<AtIndexUserBean> at;

    /**
     * Set by sortAtUserList after its first sort so later calls skip sorting; it is not reset when
     * at is reassigned.
     */
    private boolean isAtSorted = false;

    /** 业务逻辑使用，是否显示全文*/
    public boolean showAllText = false;

    public String avatar;

    // 卡片模板信息
    public CardTemplate templateCard;

    public FeedComment comment;

    //动态回复
    public FeedComment replyComment;

    public SourceApp sourceApp;

    public transient AtIndexUserBean.User sourceTopicInfo;

    public transient SpannableString fullLinkContent;

    /**
     * userTogetherFeedCount and togetherUserName start at 0 and empty text; hasTogetherFeeds is
     * true only for a count above zero.
     */
    private int userTogetherFeedCount = 0;

    private String togetherUserName = "";

    public String templateDesc;

    public int getUserTogetherFeedCount() {
        return userTogetherFeedCount;
    }

    public boolean hasTogetherFeeds() {
        return getUserTogetherFeedCount() > 0;
    }

    public String getTogetherUserName() {
        return togetherUserName;
    }

    /**
     * 对@某人进行排序 
     * @return 排序后的AT人列表
     */
    public ArrayList<AtIndexUserBean> sortAtUserList() {
        // Sorts at in place on the first call that sees a non-empty list and marks it sorted; a
        // null or empty list is returned unchanged and leaves the flag clear.
        if (!isAtSorted && CollectionUtils.isNotEmpty(at)) {
            Collections.sort(at);
            isAtSorted = true;
        }
        return at;
    }

    public boolean isDeleted() {
        // Starts at true, so any feedType other than 2, 3 and 10 counts as deleted; types 2 and 3
        // are deleted only when status is 0, and type 10 always is. For example feedType 3 with
        // status 2 gives false.
        boolean isDeleted = true;
        if (feedType == TYPE_COMMENT) {
            isDeleted = status == 0;
        } else if (feedType == TYPE_PURE) {
            isDeleted = status == 0;
        } else if (feedType == 10) {
            isDeleted = true;
        }
        return isDeleted;
    }

    public Type parseFeedType() {
        Type feedOldFeedType = Type.Unknow;
        switch (feedType) {
        case TYPE_COMMENT:
            feedOldFeedType = Type.Comment;
            break;
        case TYPE_PURE:
            feedOldFeedType = Type.Pure;
            break;
        case 10:
            feedOldFeedType = Type.Publish;
            break;
        default:
            feedOldFeedType = Type.Unknow;
            break;
        }
        return feedOldFeedType;
    }

    /**
     * Static form of parseFeedType with the same mapping, for a raw type code when no Feed
     * instance is at hand.
     */
    public static Type parseType(int originType) {
        Type feedOldFeedType = Type.Unknow;
        switch (originType) {
        case TYPE_COMMENT:
            feedOldFeedType = Type.Comment;
            break;
        case TYPE_PURE:
            feedOldFeedType = Type.Pure;
            break;
        case 10:
            feedOldFeedType = Type.Publish;
            break;
        default:
            feedOldFeedType = Type.Unknow;
            break;
        }
        return feedOldFeedType;
    }

    public Status parseStatus() {
        Status feedOldStatus = Status.Unknow;
        switch (status) {
        case 0:
            feedOldStatus = Status.Deleted;
            break;
        case 1:
            feedOldStatus = Status.Normal;
            break;
        case 2:
            feedOldStatus = Status.Normal;
            break;
        default:
            feedOldStatus = Status.Unknow;
            break;
        }
        return feedOldStatus;
    }

    public SpannableString getSourceTop() {
        return sourceTop;
    }

    public void setSourceTop(SpannableString sourceTop) {
        this.sourceTop = sourceTop;
    }

    public SpannableString getFirstTop() {
        return firstTop;
    }

    public void setFirstTop(SpannableString firstTop) {
        this.firstTop = firstTop;
    }

    public SpannableString parseFullLinkContent() {
        // TextUtils.isEmpty treats null and zero length alike, so the link text is built on first
        // use and again on every call while the result is empty; the 1000 and the source-feed flag
        // are passed through to FeedContentModel.getLinkContent.
        if (TextUtils.isEmpty(fullLinkContent)) {
            fullLinkContent =
                FeedContentModel.getLinkContent(linkContent, parseFeedType(),
                    1000, isSourceFeed());
        }
        return fullLinkContent;
    }

    public void parseTopicInfo() {
        // Runs FeedContentModel.parseTopicInfo on this feed only while sourceTopicInfo is null.
        if (sourceTopicInfo == null) {
            FeedContentModel.parseTopicInfo(this);
        }
    }

    public String parseRepostUsers() {
        // Friends or the current user get an empty string, as does an empty reposters list; a
        // non-empty repostUsers is returned before any building.
        if (UserRelation.isFriends(bilateral) || UserRelation.isMe(bilateral)) {
            return "";
        }

        if (followRepostsUserList == null || followRepostsUserList.size() == 0) {
            return "";
        }

        if (!TextUtils.isEmpty(repostUsers)) {
            return repostUsers;
        }

        // Builds a parenthesised, comma-separated list of user ids; a comma follows every position
        // but the last even when its entry is null or has no id, so [a, null, c] gives (a,,c).
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (int i = 0; i < followRepostsUserList.size(); i++) {
            NameIdPair nameId = followRepostsUserList.get(i);
            if (nameId != null && !TextUtils.isEmpty(nameId.userId)) {
                builder.append(nameId.userId);
            }

            if (i != followRepostsUserList.size() - 1) {
                builder.append(",");
            }
        }
        builder.append(")");

        return builder.toString();
    }

    public boolean isSourceFeed() {
        // True when firstFeed carries this feed's own id, or when sourceFeed exists with an empty
        // userId; firstFeed itself is declared just below.
        return ((firstFeed != null && !TextUtils.isEmpty(firstFeed.feedId) && firstFeed.feedId.equals(feedId)) ||
            (sourceFeed != null && TextUtils.isEmpty(sourceFeed.userId)));
    }

    /**
     * 第一个动态
     */
    public FirstFeed firstFeed;

    @Override
    public String toString() {
        return new String("feedId: " + feedId + " userName: " + userName + " content: " + content
            + " needUpdate: " + needUpdate);
    }

    public static void parsePhotoData_ContentData(ArrayList<Feed> needAnalysis) {
        try {
            // The whole batch shares one try block, so an exception on any feed stops the feeds
            // after it and is only printed.
            if (needAnalysis != null && needAnalysis.size() > 0) {
                LogUtils.time("add more feed start", null, Log.DEBUG);

                for (Feed feed : needAnalysis) {

                    SourceFeed sourceFeed = feed.sourceFeed;
                    if (sourceFeed != null) {
                        // Source media JSON is parsed for every feed before any header text is
                        // chosen.
                        sourceFeed.parsePhoto_VideoJsonData();
                    }

                    // firstFeed wins when it has a user id, a user name and either tagDesc or
                    // content; otherwise sourceFeed is tried with the same test, and if neither
                    // passes no header is set.
                    if (feed.firstFeed != null && !StringUtils.isEmpty(feed.firstFeed.userId)
                        && !StringUtils.isEmpty(feed.firstFeed.userName)
                        && ((!StringUtils.isEmpty(feed.firstFeed.tagDesc) || !StringUtils
                            .isEmpty(feed.firstFeed.content)))) {

                        SpannableString firstTopContent =
                            FeedContentModel.getSourceTopContent(feed.firstFeed.userId,
                                feed.firstFeed.userName, feed.firstFeed.content,
                                feed.firstFeed.tagDesc, feed.firstFeed.at);
                        feed.setFirstTop(firstTopContent);
                    } else if (feed.sourceFeed != null && !StringUtils.isEmpty(feed.sourceFeed.userId)
                        && !StringUtils.isEmpty(feed.sourceFeed.userName)
                        && ((!StringUtils.isEmpty(feed.sourceFeed.tagDesc) || !StringUtils
                            .isEmpty(feed.sourceFeed.content)))) {
                        // 特殊发布的源动态不显示源文本内容
                        if (Constant.isSpecialPublish(feed.sourceFeed.tag)) {
                            SpannableString sourceTopContent =
                                FeedContentModel.getSourceTopContent(feed.sourceFeed.userId,
                                    feed.sourceFeed.userName, "", feed.sourceFeed.tagDesc,
                                    feed.sourceFeed.at);
                            LogUtils.d(TAG, "before setSourceTop");
                            feed.setSourceTop(sourceTopContent);
                        } else {
                            SpannableString sourceTopContent =
                                FeedContentModel.getSourceTopContent(feed.sourceFeed.userId,
                                    feed.sourceFeed.userName, feed.sourceFeed.content,
                                    feed.sourceFeed.tagDesc, feed.sourceFeed.at);
                            LogUtils.d(TAG, "before setSourceTop");
                            feed.setSourceTop(sourceTopContent);
                        }
                    }

                    // Topic info and full link content are filled for every feed, whichever header
                    // branch ran.
                    feed.parseTopicInfo();

                    feed.parseFullLinkContent();
                }
                LogUtils.time("add more feed end", null, Log.DEBUG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Codes compared with feedType in isDeleted, parseFeedType and parseType; the value 10 used
     * beside them has no constant.
     */
    public static final int TYPE_COMMENT = 2;

    public static final int TYPE_PURE = 3;

    public static final int TAG_REPOSTERS = 2;
    
    public static final int TAG_REPOST = 4;

    /**
     * UI-side item height kept with the feed, 0 until assigned; not transient, so serialization
     * includes it.
     */
    public int mItemHeight = 0;
    
    public String taskId;
}
