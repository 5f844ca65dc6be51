/*
 * Holds the timeline's feed list, including placeholders for posts still being published, and
 * reports changes through feedUpdateLiveData as a FeedUpdate of position, feed and code. The code
 * is 1 for an insert at the top, 0 for a progress update and -1 for a failed publish.
 * onPublishProgress inserts a placeholder on the first event for a local id, updates it afterwards
 * and rewrites it via applyPublishResult once a feed id arrives. refreshFeedList later prunes
 * finished placeholders.
 */
package hy.sohu.com.app.timeline.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AppSwitches;
import unnamed.AtContent;
import unnamed.ContentSpanUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedAddEvent;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedUpdate;
import unnamed.FeedBeanUtils;
import unnamed.LinkFeedPublisher;
import unnamed.LiveDataRequest;
import unnamed.LocalFeedBean;
import unnamed.Logger2;
import unnamed.MaterialApi;
import unnamed.MaterialReportRequest;
import unnamed.MusicFeedPublisher;
import unnamed.PictureFeedPublisher;
import unnamed.PublishEvent;
import unnamed.PublishNotifier;
import unnamed.RecommendHelper;
import unnamed.RepostFeedPublisher;
import unnamed.RequestManager;
import unnamed.StringUtil2;
import unnamed.ScoreRequest;
import unnamed.ScoreResult;
import unnamed.SerialNoRequest;
import unnamed.TextFeedPublisher;
import unnamed.TimelineApi;
import unnamed.VideoFeedPublisher;
import unnamed.VoiceFeedPublisher;
import unnamed.VoiceLocalFeedBean;

public class TimelineViewModel extends BaseViewModel {
    /**
     * recommendHelper.submitScore fills likeLiveData for a positive score and dislikeLiveData for
     * a score of zero or below.
     */
    public MutableLiveData<BaseResponse<ScoreResult>> dislikeLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<ScoreResult>> likeLiveData = new MutableLiveData<>();
    public MutableLiveData<FeedUpdate> feedUpdateLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<Object>> serialNoLiveData = new MutableLiveData<>();
    /**
     * Stays null until addFeedToTop, refreshFeedList or onPublishProgress creates it. Index 0
     * holds the newest feed and is reported at adapter position mHeaderCount.
     */
    public Vector<NewFeedBean> feedList;
    //推荐feed操作的请求数据
    public RecommendHelper recommendHelper = new RecommendHelper();

    /**
     * A feed already in the list, compared by equals, is skipped and no update is emitted.
     * Otherwise the feed is normalized, inserted at index 0 and reported with code 1; for example,
     * an mHeaderCount of 2 reports the insert at position 2.
     */
    public void addFeedToTop(FeedAddEvent eventFeedResult, int mHeaderCount) {
        if (feedList == null) {
            feedList = new Vector<>();
        }
        if (!feedList.contains(eventFeedResult.feed)) {
            FeedBeanUtils.normalizeFeed(eventFeedResult.feed);
            feedList.add(0, eventFeedResult.feed);
            FeedUpdate update = new FeedUpdate(mHeaderCount, eventFeedResult.feed, 1);
            feedUpdateLiveData.setValue(update);
        }
    }

    /**
     * Removes every entry equal to the given feed through the iterator rather than the Vector
     * itself. A null list is left alone, and no FeedUpdate is emitted either way.
     */
    public void removeFeed(NewFeedBean newFeedBean) {
        if (feedList != null) {
            Iterator<NewFeedBean> it = feedList.iterator();
            while (it.hasNext()) {
                NewFeedBean one = it.next();
                Logger2.log("zf", "delete: sendingFeedId = " + one.feedId + ", localID = " + one.localId + ",feedId =  " + newFeedBean.feedId);
                if (one.equals(newFeedBean)) {
                    it.remove();
                }
            }
        }
    }

    public void cacheFeed(NewFeedBean newFeed) {
        // Caches through a newly created RecommendHelper, not the recommendHelper field.
        RecommendHelper recommendHelper = new RecommendHelper();
        recommendHelper.cacheFeed(newFeed);
    }

    public void submitRecommendScore(double score, String ssens) {
        // A score of exactly 0 first refreshes the feed list and shares it with
        // recommendHelper.feeds. The sign then picks the LiveData: 1.0 goes to likeLiveData, while
        // 0 and -1.0 go to dislikeLiveData.
        if (score == 0) {
            refreshFeedList();
            recommendHelper.feeds = this.feedList;
        }
        recommendHelper.setSsens(ssens);
        ScoreRequest recommendReq = new ScoreRequest();
        recommendReq.score = score;
        if (score > 0) {
            recommendHelper.submitScore(recommendReq, likeLiveData);
        } else {
            recommendHelper.submitScore(recommendReq, dislikeLiveData);
        }
    }

    public void queryBySerialNo(String serialno) {
        SerialNoRequest request = new SerialNoRequest(serialno);
        RequestManager req;
        TimelineApi timelineApi = ApiServiceLocator.getTimelineApi();
        ApiConfig.Helper holder = ApiConfig.HOLDER;
        req = new LiveDataRequest<>();
        ((LiveDataRequest) req.request(timelineApi.queryBySerialNo(holder.headers(), holder.body(request)))).into(serialNoLiveData);
    }

    public void reportMaterial(String mid, int type) {
        MaterialReportRequest request = new MaterialReportRequest();
        request.type = type;
        request.mid = mid;
        RequestManager req;
        MaterialApi materialApi = ApiServiceLocator.getMaterialApi();
        ApiConfig.Helper holder = ApiConfig.HOLDER;
        req = new LiveDataRequest<>();
        ((LiveDataRequest) req.request(materialApi.report(holder.headers(), holder.body(request))))
                .execute();
    }

    public void refreshFeedList() {
        // With no list yet, one is built from the sending feeds of the seven publishers and sorted
        // newest first. With an existing list, entries at currentProgress 100 whose mPostTime is
        // over 5000 ms old are removed. applyPublishResult resets mPostTime, so a feed finished at
        // time t is kept at t+3000 and removed at t+6000.
        if (feedList == null) {
            Vector<NewFeedBean> tempFeedList = new Vector<>();
            FeedBeanUtils.addAll(
                    tempFeedList
                    , TextFeedPublisher.getSendingFeeds()
                    , PictureFeedPublisher.getSendingFeeds()
                    , VideoFeedPublisher.getSendingFeeds()
                    , RepostFeedPublisher.getSendingFeeds()
                    , VoiceFeedPublisher.getSendingFeeds()
                    , LinkFeedPublisher.getSendingFeeds()
                    , MusicFeedPublisher.getSendingFeeds()
            );
            Collections.sort(tempFeedList, postTimeComparator);
            feedList = tempFeedList;
        } else {
            Iterator<NewFeedBean> iterator = feedList.iterator();
            while (iterator.hasNext()) {
                NewFeedBean feed = iterator.next();
                Long currentTime = System.currentTimeMillis();
                Logger2.log("zf", "feed = " + feed.feedId + ",interval = " + (currentTime - feed.mPostTime));
                if (feed.currentProgress == 100) {
                    if ((currentTime - feed.mPostTime) > 5 * 1000) {
                        Logger2.log("zf", "delete: sendingFeedId = " + feed.feedId + ", localID = " + feed.localId);

                        iterator.remove();

                    }
                }
            }
        }

    }

    /**
     * Reverses the natural order of mPostTime so that Collections.sort puts the latest post first;
     * for example, 2000 sorts before 1000.
     */
    public Comparator<NewFeedBean> postTimeComparator = new Comparator<NewFeedBean>() {
        @Override
        public int compare(NewFeedBean first, NewFeedBean second) {
            int result = first.mPostTime.compareTo(second.mPostTime);
            if (result > 0) {
                return -1;
            } else if (result == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    /**
     * 发布成功后，生成真实feed时更新占位状态，要赋值的字段尽可能都复制过来
     */
    public final void applyPublishResult(PublishEvent result, NewFeedBean feedItem) {
        // The server feed id goes to both the source feed and the item, and both local flags are
        // cleared, turning the placeholder into a regular feed in place.
        feedItem.sourceFeed.feedId = result.feedId;
        feedItem.sourceFeed.isLocalFeed = false;
        feedItem.feedId = feedItem.sourceFeed.feedId;
        feedItem.isLocalFeed = false;
        //被转发的feed的状态（配对，标签等）
        feedItem.sourceFeed.status = result.status;
        //被转发的feed的投票数据
        feedItem.sourceFeed.vote = result.vote;
        //刷新时间
        feedItem.mPostTime = System.currentTimeMillis();
        //如果是voice发布成功需要修改url
        if (result.localFeed instanceof VoiceLocalFeedBean) {
            // For a voice post, the local file path and duration are copied into the source feed's
            // voiceFeed.
            feedItem.sourceFeed.voiceFeed.url = ((VoiceLocalFeedBean) result.localFeed).voice_path;
            feedItem.sourceFeed.voiceFeed.duration = ((VoiceLocalFeedBean) result.localFeed).voice_duration;
        }
        feedItem.sourceFeed.anchorIndices = result.anchorIndices;
        // An exception while rewriting links is printed and swallowed, so the fields already set
        // above stay applied.
        try {
            //赋值新的全链接Content
            if(result.atList!=null && result.atList.size()>0){
                // Walks the at entries and their links by index and takes ids from result.atList
                // at the same i and j, so the two lists are read in parallel. Only links of type 3
                // receive a new id.
                for (int i = 0, size = feedItem.sourceFeed.at.size(); i < size; i++) {
                    List<AtContent.Link> links = feedItem.sourceFeed.at.get(i).linkList;
                    for (int j = 0, linksSize = links.size(); j < linksSize; j++) {
                        if (links.get(j).type == 3)
                        {
                            //赋值为返回的linkBean的id
                            links.get(j).id = result.atList.get(i).links.get(j).id;
                        }
                    }
                }

                // Runs only when atList is non-empty. The content is rebuilt from the text, the at
                // entries and the anchor indices, then spans sized 20 dp and 1.5 dp in pixels are
                // applied.
                feedItem.fullLinkContent = AppSwitches.buildFullLinkContent(feedItem.sourceFeed.content, feedItem.sourceFeed.at, feedItem.sourceFeed.anchorIndices);
                //再修改Content(Sencond Content)
                feedItem.fullLinkContent = ContentSpanUtils.applySpans(HyApp.getContext(), feedItem.fullLinkContent, DensityUtils.dp2px(HyApp.getContext(), 20f), DensityUtils.dp2px(HyApp.getContext(), 1.5f));
                // For view type 8, the rebuilt content also replaces textFeedSourceContent.
                if(FeedBeanUtils.getFeedViewType(feedItem) == 8){
                    feedItem.textFeedSourceContent = feedItem.fullLinkContent;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the placeholder by local id and copies the upload progress onto it. When
     * getSendingStatus returns 1 and a feed id is present, the publish result is applied, with a
     * notification first if the event came from the current page. A matching adapter row, if any,
     * is reported with code -1 on failure or 0 otherwise.
     */
    public void onPublishProgress(PublishEvent result, int mHeaderCount, List<NewFeedBean> adapterFeedList) {
        LocalFeedBean bean = result.localFeed;
        int pos = FeedBeanUtils.indexOfLocalId(feedList, bean.localId);
        int percent = FeedBeanUtils.getSendingStatus(bean.uploadProgress);
        if (pos >= 0) {
            NewFeedBean sendingFeed = feedList.get(pos);
            sendingFeed.currentProgress = bean.uploadProgress;
            int adapterPos = FeedBeanUtils.indexOfLocalId(adapterFeedList, bean.localId);
            Logger2.log("zf", "publish :   currentProgress  = " + sendingFeed.currentProgress + ", pos = " + adapterPos);
            if (percent == 1) {
                if (!TextUtils.isEmpty(result.feedId)) {
                    if (StringUtil2.isCurrentPage(bean.frompageId)) {
                        PublishNotifier.notifyPublished();
                    }
                    applyPublishResult(result, sendingFeed);
                }

            }
            if (adapterPos >= 0) {
                if (result.failed) {//失败更新
                    FeedUpdate update = new FeedUpdate(adapterPos, sendingFeed, -1);
                    feedUpdateLiveData.setValue(update);
                } else {
                    FeedUpdate update = new FeedUpdate(adapterPos, sendingFeed, 0);
                    feedUpdateLiveData.setValue(update);
                }

            }

        } else {//新增到开头,把占位ITEM放进去
            // On the first event for this local id, the local bean is converted into a
            // placeholder, normalized, put at index 0 and reported as an insert at mHeaderCount.
            if (feedList == null) {
                feedList = new Vector<>();
            }
            NewFeedBean tmpPlaceHolderFeedBean = bean.onConvert2Real();
            FeedBeanUtils.normalizeFeed(tmpPlaceHolderFeedBean);
            feedList.add(0, tmpPlaceHolderFeedBean);
            FeedUpdate update = new FeedUpdate(mHeaderCount, tmpPlaceHolderFeedBean, 1);
            feedUpdateLiveData.setValue(update);

        }

    }
}
