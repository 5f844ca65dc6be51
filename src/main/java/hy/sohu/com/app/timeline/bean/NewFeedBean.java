package hy.sohu.com.app.timeline.bean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.bean.CircleTopFeedBean;
import hy.sohu.com.app.circle.bean.OperateInfoBean;
import hy.sohu.com.app.discover.bean.CircleCategory;
import hy.sohu.com.app.discover.bean.DiscoverRecResponseBean;
import hy.sohu.com.app.discover.bean.SelectCircleBean;
import hy.sohu.com.app.nearfeed.bean.NearestUsersContainer;
import hy.sohu.com.app.tagline.bean.TagVoteBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.FeedBeanUtils;
import unnamed.StringUtil2;
import unnamed.UserManager2;

/**
 * Timeline feed item. Most nested containers may be null; fRepostUserList, fastComment and
 * boardList start non-null.
 */
public class NewFeedBean implements Serializable, Cloneable {
    private static final String TAG = "NewFeedBean";

    /**
     * bumpStatus 的取值为 1正常 2审核 3隐藏.
     */
    public static final int BUMP_STATUS_NORMAL = 1;
    public static final int BUMP_STATUS_REVIEW = 2;
    public static final int BUMP_STATUS_HIDE = 3;

    public ContainerBean funcCont;
    public FeedExtra extra;
    public List<NewFeedLineBean> linkContent;
    public RepostBean repost;
    public TogetherBean together;
    public int isTopFeed;
    public int isPaidTopFeed;
    public int bumpStatus;

    // 传输帖子所在时间线
    public String mTimelineFeedId;

    public Long mPostTime;//毫秒
    public int tpl;
    public NewSourceFeedBean sourceFeed;
    public ErDuContainerBean erDuContainer;
    public UpgradeBean upgrade;
    public String user_epithet;
    public String admin_epithet;
    public String master_epithet;
    public RecommendTagsBean rcmdTagcontainer;
    public CircleActiveUserContainerBean circleActiveUserContainer;
    public CircleTopFeedBean circleTopFeed;
    public List<String> circleAdminList; // 为该圈子admin_epithet 集合
    public OperateInfoBean circleAdmin;
    public UserDataBean circleMasterUser;
    @SerializedName("rcmdCircleCategoryContainer")
    public CircleCategory circleCategory;
    public RecommendContainerBean newFriendContainer;
    public List<DiscoverRecResponseBean> discoverFriends;
    public NearestUsersContainer nearestUsersContainer;
    public HotCommentTimelineBean hotComment;
    public CircleContainerBean rcmdCircleContainer;
    @SerializedName("rcmdCircleGoodContainer")
    public SelectCircleBean selectCircleBean;
    public RecommendCircleContainerBean rcmdCircleEntranceContainer;
    public CircleSlideContainerBean rcmdCircleSlideContainer;
    public RcmdCircleContainer rcmdCircleFeedContainer;
    public RcmCircleHotFeedContainer rcmdCircleHotFeedContainer;
    public RcmdHotFeedContainer rcmdHotFeedContainer;
    public RcmCircleTagFeedContainer rcmdCircleTagContainer;

    public String feedId;
    public int id;
    public int circleBilateral;
    /**
     * Iterators read a snapshot, so the list can change while it is being iterated without
     * ConcurrentModificationException.
     */
    public List<RepostUserBean> fRepostUserList = new CopyOnWriteArrayList<>();
    public QuickCommentTimelineBean fastComment = new QuickCommentTimelineBean();
    public boolean showAllText = false;
    public boolean isLocalFeed = false;
    public int feedFrom = 0;
    public String localId;
    /** Upload progress of a local feed: -1 failed, 1 to 99 sending, else sent. */
    public transient int currentProgress;
    public int feedContainerIndex = -1;
    /**
     * Computed when each instance is built, so the application context must exist before any bean
     * is created. Example: 7dp at density 3.0 gives 21px.
     */
    public int dividerHeight = DensityUtils.dp2px(HyApp.getAppContext(), 7.0F);
    public int dividerMargin = 0;
    public boolean isorigin = false;
    public long discScore = 0;
    public String discTagId = "";
    public String discTagName = "";
    public long discTimeStamp = 0;

    public int idTagForCircle = 0;
    @GsonTransient
    public transient int inWhichPage;
    public int fromSourcePage;
    public TagVoteBean tagPkVoteContainer;

    public int circleTopState = 0;

    //用于圈置顶时记录位置
    public int topPostion = -1;
    public boolean isLastTopFoldding = false;

    public boolean hasRankListHotFeed = false;//是否包含榜单hotFeed信息

    public double score;
    public boolean isCanBump;


    /**
     * Shallow: lists, nested beans and spans are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Feeds are equal when their resolved feed ids match. If either id is blank, only the same
     * instance counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NewFeedBean) {
            String thisId = FeedBeanUtils.resolveFeedId(this);
            String thatId = FeedBeanUtils.resolveFeedId((NewFeedBean) o);
            if (StringUtil2.isBlankText(thatId)) {
                return this == o;
            } else if (StringUtil2.isBlankText(thisId)) {
                return this == o;
            } else {
                return thisId.equals(thatId);
            }
        } else {
            return this == o;
        }
    }

    @GsonTransient
    public transient SpannableStringBuilder fullLinkContent;

    /**
     * 用户名的span
     */
    @GsonTransient
    public transient SpannableStringBuilder passedUserName;

    @GsonTransient
    public transient SpannableStringBuilder sourceFeedLinkContent;

    @GsonTransient
    public transient SpannableStringBuilder textFeedSourceContent;

    /**
     * Uses feedId when it is not blank; otherwise falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        int result;
        if (!StringUtil2.isBlankText(feedId)) {
            result = feedId.hashCode();
        } else {
            result = super.hashCode();
        }
        return result;
    }

    public QuickCommentTimelineBean getFastComment() {
        return fastComment;
    }

    public void setFastComment(QuickCommentTimelineBean fastComment) {
        this.fastComment = fastComment;
    }

    /**
     * 仅限圈内feed使用
     */
    private String circleId = "";
    private String circleName = "";

    /**
     * For circle feeds, the id is re-read from the feed contents and cached in circleId. For other
     * feeds, whatever setCircleId stored is returned unchanged.
     */
    public String getCircleId() {
        String currentCircleId = FeedBeanUtils.getCircleId(this);
        if (FeedBeanUtils.isCircleFeed(this)) {
            // 如果与原有赋值不同 更新
            if (!currentCircleId.equals(this.circleId)) {
                circleId = currentCircleId;
            }
        }
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    /**
     * Same caching rule as getCircleId, applied to the name.
     */
    public String getCircleName() {
        String currentCircleName = FeedBeanUtils.getCircleName(this);
        if (FeedBeanUtils.isCircleFeed(this)) {
            if (!currentCircleName.equals(this.circleName)) {
                circleName = currentCircleName;
            }
        }
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public boolean isCircleTopFeed = false;
    /** Set on feeds listed on a circle's page, where the footer leaves out the circle name. */
    public boolean isFromCircleTogether = false;

    public List<CircleBoard> boardList = new ArrayList<>();//board列表

    /**
     * True only when the source feed's circle has a selected board with a non-empty boardId. Every
     * other path returns false.
     */
    public Boolean isInBoard() {
        if (FeedBeanUtils.isSourceTpl(this)
                || !TextUtils.isEmpty(FeedBeanUtils.getCircleId(this))) {
            CircleBean circleBean = this.sourceFeed.circle;
            if (circleBean != null && circleBean.getSelectedBoard() != null) {
                return !TextUtils.isEmpty(this.sourceFeed.circle.getSelectedBoard().boardId);
            }
        }
        return false;
    }

    /**
     * Returns "" for feeds that are neither a source template nor inside a circle.
     */
    public String getBoardId() {
        if (FeedBeanUtils.isSourceTpl(this)
                || !TextUtils.isEmpty(FeedBeanUtils.getCircleId(this))) {
            return this.sourceFeed.getBoardId();
        }
        //getCircleId空 为圈外的时候
        return "";
    }

    /**
     * Requires sourceFeed to be present; the board id is stored there, not on this bean.
     */
    public void setBoardId(String boardId) {
        this.sourceFeed.setBoardId(boardId);
    }

    //是否Master或者Admin判断权限，Master->4，Admin->1
    public boolean isMasterOrAdmin() {
        return circleBilateral == 4 || circleBilateral == 1;
    }

    /**
     * Returns false when there is no source feed; otherwise returns sourceFeed.anonymous.
     */
    public Boolean getAnonymous() {
        if (sourceFeed == null) {
            return false;
        }
        return sourceFeed.anonymous;
    }

    //是否板块匿名判断
    public boolean boardAnonymous() {
        if (sourceFeed == null || sourceFeed.circle == null) {
            return false;
        } else {
            return sourceFeed.circle.getBoardAnonymousType() > 0;
        }
    }

    /**
     * The first-line userId comes from UserManager2, not from this feed. The feed owner appears
     * only in the sourceFeed part.
     */
    @Override
    public String toString() {
        String txt = "tpl = " + tpl + "; userId = " + UserManager2.getInstance().getUserIdOrAlternative() + "\n";

        if (sourceFeed != null) {
            txt += "source feed stpl = " + sourceFeed.stpl + "; content = " + sourceFeed.content
                    + "; feed userId = " + sourceFeed.userId + "; feed userName = " + sourceFeed.userName;
        }

        return txt;
    }
}
