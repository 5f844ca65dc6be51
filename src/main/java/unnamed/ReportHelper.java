/*
 * Turns feed, comment, circle, tag-line and activity interactions into analytics reports. Each
 * report method maps its feedType through getCodeByType and sends nothing when that yields 0. Most
 * then fill an AnalyticsEvent with the code as source id, a fixed label as activity info and item
 * ids, and pass it to ReportManager.getInstance().report. If no manager instance exists, they skip
 * reporting silently. reportEvent and the non-5 branch of reportCircleDetail instead call
 * ReportManager.reportEvent with a long positional argument list, and the two *Default methods use
 * a bitmask to replace omitted arguments before delegating.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.content.Context;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.teamup.TeamUpDetailActivity;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.tagline.bean.TagLineShareBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

public abstract class ReportHelper {
    // Maps a share/feed type to its report action code; 0 means not reported
    public static final int getCodeByType(int feedType){
        // Type 8 has no case, so it returns 0 like negatives and values above 11; for example
        // feedType 5 yields 129, while 8 leaves the caller with nothing to report.
        switch (feedType) {
            case 1:
                return 60;
            case 2:
                return 61;
            case 3:
                return 64;
            case 4:
                return 62;
            case 5:
                return 129;
            case 6:
                return 245;
            case 7:
                return 63;
            case 9:
                return 175;
            case 10:
                return 164;
            case 11:
                return 244;
            default:
                return 0;
        }
    }

    public static final void reportCommentClick(int feedType, NewFeedBean feedBean, CommentReplyBean data) {
        // Both beans are required; a null feed or comment drops the event before the type lookup
        // is even done.
        if (feedBean != null && data != null){
            int feedAction = getCodeByType(feedType);
            if (feedAction !=0){
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setSourceId(feedAction);  //自己的本质类型
                // The page url field is filled with the id from FeedBeanUtils.resolveFeedId, not
                // with a link.
                analyticsEvent.setPageUrl(FeedBeanUtils.resolveFeedId(feedBean));
                //评论id
                analyticsEvent.setSource(data.commentId);
                analyticsEvent.setActivityInfo("动态图片");
                // When getInstance returns null the event is built but quietly discarded; the
                // later report methods follow the same pattern.
                ReportManager instance1 = ReportManager.getInstance();
                if (instance1 != null)
                    instance1.report(analyticsEvent);
            }
        }
    }

    /**
     * Same flow as reportCommentClick, but with a different label and the caller's tags attached;
     * tags may be null.
     */
    public static final void reportHotComment(int feedType, NewFeedBean feedBean, CommentReplyBean data, String[] urlType) {
        if (feedBean != null && data != null){
            int feedAction = getCodeByType(feedType);
            if (feedAction !=0){
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setSourceId(feedAction);  //自己的本质类型
                analyticsEvent.setPageUrl(FeedBeanUtils.resolveFeedId(feedBean));
                //评论id
                analyticsEvent.setSource(data.commentId);
                analyticsEvent.setActivityInfo("热门评论");
                analyticsEvent.setTags(urlType);
                ReportManager instance1 = ReportManager.getInstance();
                if (instance1 != null)
                    instance1.report(analyticsEvent);
            }
        }
    }


    /**
     * Default-argument bridge: bit 8 of i marks tags as omitted, so null is passed instead; for
     * example i=8 drops the tags and i=0 keeps them, and no other bit changes anything.
     */
    public static void reportHotCommentDefault(int feedType, NewFeedBean newFeedBean, CommentReplyBean commentReplyBean, String[] tags, int i, Object o) {
        reportHotComment(feedType, newFeedBean, commentReplyBean, (i & 8) != 0 ? null : tags);
    }



    /**
     * Carries only the code and label, with no feed or comment id.
     */
    public static final void reportHotFeedFlow(int feedType) {
        int feedAction = getCodeByType(feedType);
        if (feedAction !=0){
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setSourceId(feedAction);  //自己的本质类型
            analyticsEvent.setActivityInfo("全站热门流");
            ReportManager instance1 = ReportManager.getInstance();
            if (instance1 != null)
                instance1.report(analyticsEvent);
        }
    }

    public static final void reportCircleShare(int feedType, CircleBean circleBean, int to) {
        int feedAction = getCodeByType(feedType);
        if (feedAction !=0){
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            //圈子名称
            String circleName = circleBean != null ? circleBean.getCircleName() : null;
            //id
            String circleId = circleBean != null ? circleBean.getCircleId() : null;
            // With a null circleBean both parts are null and string concatenation gives
            // "null_null"; a circle named A with id 7 gives "A_7".
            String id = circleName + "_" + circleId;
            analyticsEvent.setActivityInfo("动态图片");
            analyticsEvent.setSourceId(feedAction);  //自己的本质类型
            analyticsEvent.setMessage(id);
            // SdkConfig's mode goes into the total field and its token into the source field.
            analyticsEvent.setTotal(SdkConfig.getMode());
            analyticsEvent.setSource(SdkConfig.getToken());
            ReportManager instance1 = ReportManager.getInstance();
            if (instance1 != null)
                instance1.report(analyticsEvent);
        }
    }

    public static final void reportFeedShare(int feedType, NewFeedBean feed) {
        int feedAction = getCodeByType(feedType);
        if (feedAction !=0){
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setSourceId(feedAction);  //自己的本质类型
            analyticsEvent.setActivityInfo("动态图片");
            // The resolved feed id is the only item identifier this event carries.
            analyticsEvent.setPageUrl(FeedBeanUtils.resolveFeedId(feed));
            ReportManager instance1 = ReportManager.getInstance();
            if (instance1 != null)
                instance1.report(analyticsEvent);
        }
    }

    public static final void reportActivityClick(int feedType, String activityType) {
        // A blank activityType, as judged by StringUtil2.isBlankText, stops the report before the
        // code lookup.
        if (!StringUtil2.isBlankText(activityType)){
            int feedAction = getCodeByType(feedType);
            if (feedAction !=0){
                AnalyticsEvent analyticsEvent1 = new AnalyticsEvent();
                analyticsEvent1.setSourceId(feedAction);  //自己的本质类型
                analyticsEvent1.setActivityType(activityType);
                analyticsEvent1.setActivityInfo("活动");
                ReportManager instance1 = ReportManager.getInstance();
                if (instance1 != null)
                    instance1.report(analyticsEvent1);
            }
        }
    }

    public static final void reportTagLineShare(int feedType, TagLineShareBean data) {
        int feedAction = getCodeByType(feedType);
        if (feedAction !=0){
            AnalyticsEvent analyticsEvent1 = new AnalyticsEvent();
            analyticsEvent1.setSourceId(feedAction);  //自己的本质类型
            analyticsEvent1.setActivityInfo("话题聚合页分享图" );
            // A null data still sends the event, just with a null source.
            analyticsEvent1.setSource(data != null ? data.getTagName() : null);
            ReportManager instance1 = ReportManager.getInstance();
            if (instance1 != null)
                instance1.report(analyticsEvent1);
        }
    }

    public static final void reportCircleRankPage(int feedType, CircleBean circleBean) {
        int feedAction = getCodeByType(feedType);
        if (feedAction !=0){
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setSourceId(feedAction);
            //圈子名称
            String circleName = circleBean != null ? circleBean.getCircleName() : null;
            //id
            String circleId = circleBean != null ? circleBean.getCircleId() : null;
            // Same name_id format as reportCircleShare, so a null bean also yields "null_null".
            String id = circleName + "_" + circleId;
            analyticsEvent.setMessage(id);
            analyticsEvent.setActivityInfo("圈子热榜页" );
            ReportManager instance1 = ReportManager.getInstance();
            if (instance1 != null)
                instance1.report(analyticsEvent);
        }
    }

    /**
     * The circle id string is built before the code check, so it is computed even when nothing is
     * sent.
     */
    public static final void reportCircleDetail(int feedType, CircleBean circleBean) {
        int feedAction = getCodeByType(feedType);
        //圈子名称
        String circleName = circleBean != null ? circleBean.getCircleName() : null;
        //id
        String circleId = circleBean != null ? circleBean.getCircleId() : null;
        String id = circleName + "_" + circleId;
        // Type 5 (code 129) goes through an AnalyticsEvent tagged with the current user id or its
        // alternative; every other mapped type uses the positional reportEvent call instead.
        if (feedType == 5){
            if (feedAction !=0){
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setTags(new String[]{UserManager2.getInstance().getUserIdOrAlternative()});
                analyticsEvent.setActivityInfo("圈子详情");
                //圈子名称加id
                analyticsEvent.setMessage(id);
                analyticsEvent.setSourceId(feedAction);  //自己的本质类型
                ReportManager instance1 = ReportManager.getInstance();
                if (instance1 != null)
                    instance1.report(analyticsEvent);
            }
        }else {
            if (feedAction !=0){
                ReportManager instance = ReportManager.getInstance();
                if (instance != null) {
                    // Arguments are positional: the label comes fourth, and the circle id string,
                    // SdkConfig mode and token sit in later slots, with zeros, nulls and false
                    // elsewhere; their order must match ReportManager.reportEvent exactly.
                    String token = SdkConfig.getToken();
                    (instance).reportEvent(feedAction, 0, null, "圈子", null, null, false, null, null, 0, 0, 0, 0, 0, null, 0, id, SdkConfig.getMode(), token, 0, 0, null);
                }
            }
        }
    }

    /**
     * Sends the caller's message and tags through the positional reportEvent call; every other
     * slot is zero, null or false.
     */
    public static final void reportEvent(int feedType, String message, String[] tags) {
        int feedAction = getCodeByType(feedType);
        if (feedAction !=0){
            ReportManager instance = ReportManager.getInstance();
            if (instance != null)
                (instance).reportEvent(feedAction, 0, null, message, tags, null, false, null, null, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
        }
    }

    /**
     * Bit 2 of i marks message as omitted and turns it into null; bit 4 marks tags as omitted and
     * turns them into an empty array. For example i=6 sends a null message with no tags.
     */
    public static void reportEventDefault(int feedType, String message, String[] tags, int i, Object o) {
        if ((i & 2) != 0) {
            message = null;
        }
        if ((i & 4) != 0) {
            tags = new String[]{};
        }
        reportEvent(feedType, message, tags);
    }

    public static final void reportFeedOpen(int feedType, NewFeedBean feedBean, String activityInfo, Context context) {
        int feedAction = getCodeByType(feedType);
        if (feedAction !=0){
            // With a feed present, its raw feedId field is the page url, unlike the other methods,
            // which go through resolveFeedId.
            if (feedBean != null){
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setSourceId(feedAction);
                analyticsEvent.setActivityInfo("feed");
                analyticsEvent.setPageUrl(feedBean.feedId);
                // RankListActivity adds the source page as status and the circle name_id as
                // message. TeamUpDetailActivity adds the same and also replaces the "feed" label
                // with activityInfo. Any other context, including null, sends only the code, label
                // and feed id.
                if (context  instanceof RankListActivity){
                    analyticsEvent.setStatus(AppLaunchReporter.getSourcePage(context));
                    analyticsEvent.setMessage(feedBean.getCircleName() + "_" + feedBean.getCircleId());
                }else if (context instanceof TeamUpDetailActivity){
                    analyticsEvent.setStatus(AppLaunchReporter.getSourcePage(context));
                    analyticsEvent.setActivityInfo(activityInfo);
                    analyticsEvent.setMessage(feedBean.getCircleName() + "_" + feedBean.getCircleId());
                }
                ReportManager instance1 = ReportManager.getInstance();
                if (instance1 != null)
                    instance1.report(analyticsEvent);
            }else if (activityInfo != null){
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setSourceId(feedAction);
                analyticsEvent.setActivityInfo("feed");
                analyticsEvent.setPageUrl(null);
                if (context instanceof RankListActivity)
                    analyticsEvent.setStatus(AppLaunchReporter.getSourcePage(context));
                ReportManager instance1 = ReportManager.getInstance();
                if (instance1 != null)
                    instance1.report(analyticsEvent);
            }
        }
    }
}
