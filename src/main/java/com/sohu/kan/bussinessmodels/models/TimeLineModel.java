/*
 * Forwards timeline reminder and do-not-disturb requests to TimelineRequest. After an item is
 * added or deleted on the repost page, it updates a Feed's counters, pureRepostId and
 * follow-repost user list in place, choosing the change from type codes on a FeedBase. The add
 * path is static and reads newFeedType, while the delete path needs an instance and reads
 * feedType.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.timeline.TimelineRequest;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

/**
 * The Model of timeline view model layer
 */
public class TimeLineModel extends BaseModel<TimeLineModel> {

    private static String TAG = "TimeLineModel";

    public TimeLineModel(Context context) {
        super(context);
    }

    /**
     * 获取提醒设置
     */
    public void getTimelineRemind(String userId,String token, RequestCallBackListener<ApiBeans.TimelineFeatureReminds> httpCallback) {
        TimelineRequest.getTimelineRemind(userId,token, httpCallback);
    }

    /**
     * 获取免打扰设置
     */
    public void getTimelineUnRemind(String userId, String token, final int featureType, final RequestCallBackListener<ApiStatus> httpCallback) {
        // featureType is passed through unchanged, and the outcome comes back as an ApiStatus
        // rather than a reminder list.
        TimelineRequest.getTimelineUnRemind(userId, token, featureType, httpCallback);
    }


    /**
     * 处理转发页的增加数据
     */
    public static void dealDataAdd(FeedBase mFeedBase, Feed mfeed){
        // newFeedType 2 raises the comment count, 3 records a pure repost, and 4 records a repost.
        // Any other value leaves the feed unchanged.
        if (mFeedBase.newFeedType == 2){
            LogUtils.d(TAG, "TYPE_COMMENT");
            FeedModel.addCommentCount(mfeed);
        }else if (mFeedBase.newFeedType == 3){
            LogUtils.d(TAG, "TYPE_PURE");
            FeedModel.addPurePostCount(mfeed);
            // Storing newFeedId as pureRepostId ties the feed to the repost just made, and
            // dealDataDel resets it to an empty string.
            mfeed.pureRepostId = mFeedBase.newFeedId;
            FeedDetailModel.setAddFollowUserList(mfeed);
        }else if (mFeedBase.newFeedType == 4){
            LogUtils.d(TAG, "TAG_REPOST");
            // With submitType 3, a type-4 repost also counts as a pure repost, so both the
            // pure-repost count and repostsCount go up by one.
            if (mFeedBase.submitType == 3) {
                mfeed.pureRepostId = mFeedBase.newFeedId;
                FeedModel.addPurePostCount(mfeed);
            }
            // Clearing the ignore flag and both ignore-animation flags puts the feed back into its
            // non-ignored state.
            mfeed.mShouldIgnore = false;
            mfeed.mIgnoreAnimStarted = false;
            mfeed.mIgnoreAnimEnded = false;
            // repostsCount is incremented directly here, while the other counters change through
            // FeedModel.
            mfeed.repostsCount++;
            LogUtils.d(TAG,"feed.repostsCount: " + mfeed.repostsCount);
            FeedDetailModel.setAddFollowUserList(mfeed);
        }
    }


    /**
     * 处理转发页的删除数据
     */
    public void dealDataDel(FeedBase mFeedBase,Feed mfeed){
        // feedType 3 reverses a pure repost and 2 reverses a comment. Other values change nothing.
        if (mFeedBase.feedType == 3) {//转发feed
            mfeed.pureRepostId = "";
            FeedModel.subOnePurePostCount(mfeed);
            // Only when deleteFollowUser is set are entries whose userId equals Global.getUserId()
            // taken out of followRepostsUserList.
            if (mFeedBase.deleteFollowUser){//删除跟随转发页的当前用户
                for(int i = 0; i < mfeed.followRepostsUserList.size() ; i ++){
                    if (mfeed.followRepostsUserList.get(i).userId.equals(Global.getUserId())){
                        mfeed.followRepostsUserList.remove(i);
                    }
                }
            }
        } else if (mFeedBase.feedType == 2){ //评论feed
            // The comment branch lowers only the comment count and leaves pureRepostId as it is.
            FeedModel.subbOneCommentCount(mfeed);
            if (mFeedBase.deleteFollowUser){//删除跟随转发页的当前用户
                for(int i = 0; i < mfeed.followRepostsUserList.size() ; i ++){
                    if (mfeed.followRepostsUserList.get(i).userId.equals(Global.getUserId())){
                        mfeed.followRepostsUserList.remove(i);
                    }
                }
            }

        }
    }

    public interface VideoDeleteCallback {
        void onDeleteUpdated();
    }

}
