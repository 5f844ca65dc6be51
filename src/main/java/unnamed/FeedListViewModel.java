/*
 * Drives a feed timeline screen around feedList, a Vector of feeds still being published from
 * local drafts, and reports row changes as ItemOperate values on feedOperateLiveData. A zero
 * refreshPoint prunes or builds that list, shares it with the repository as topFeeds and posts to
 * refreshLiveData, while a positive one posts to loadMoreLiveData. Upload progress events do one
 * of three things: update a sending feed in place, copy the server id and real at-user ids once
 * publishing succeeds, or re-insert the feed if it is missing. QR-code login and container
 * feedback go out as signed requests.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.QrCodeLoginRequest;
import hy.sohu.com.app.timeline.bean.TimelineContainerFeedbackRequest;
import hy.sohu.com.app.timeline.bean.TimelineRequest;
import hy.sohu.com.app.timeline.view.adapter.ItemOperate;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest;
import hy.sohu.com.app.ugc.share.bean.FakeAtIndexUserBean;
import hy.sohu.com.app.ugc.share.cache.LocalAntVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalAudioDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalLinkDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalPictureDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalTextDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalVoteDataManagerImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import kotlin.Pair;

/**
 * feed列表viewModel
 */
public class FeedListViewModel extends BaseViewModel {
    /**
     * 刷新列表liveData
     */
    public MutableLiveData refreshLiveData = new MutableLiveData<>();
    /**
     * 加载更多列表liveData
     */
    public MutableLiveData loadMoreLiveData = new MutableLiveData<>();
    /**
     * item操作
     */
    public MutableLiveData feedOperateLiveData = new MutableLiveData<>();
    /**
     * 二维码登录liveData
     */
    public MutableLiveData qrLoginLiveData = new MutableLiveData<>();

    public TimelineRepository2 repository = new TimelineRepository2();

    /**
     * Null until addSendingFeed, refreshSendingFeeds or onPublishProgress first creates it; a
     * refresh assigns this same instance to repository.topFeeds.
     */
    public Vector<NewFeedBean> feedList;

    /**
     * Reverses mPostTime order so later posts sort first: for times 200 and 100, compare(200, 100)
     * returns -1.
     */
    public Comparator postTimeComparator = new Comparator<NewFeedBean>() {
        @Override
        public int compare(NewFeedBean o1, NewFeedBean o2) {
            int r = o1.mPostTime.compareTo(o2.mPostTime);
            if (r > 0) {
                return -1;
            } else if (r == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    /**
     * A feed already present by equals is ignored and no event is posted. Otherwise it is
     * normalized and inserted at index 0, yet the ItemOperate carries the caller's pos with value
     * 1.
     */
    public void addSendingFeed(FeedConvertEvent event,int pos){
        if(feedList==null){
            feedList = new Vector<NewFeedBean>();
        }
        if(!feedList.contains(event.feed)){
            //do a feed normalize
            FeedBeanUtils.normalizeFeed(event.feed);
            feedList.add(0,event.feed);
            ItemOperate operate = new ItemOperate(pos,event.feed, 1);
            feedOperateLiveData.setValue(operate);
        }
    }

    /**
     * Removes every equal entry through the iterator, so the loop does not fail on concurrent
     * modification. A null list is a no-op, and nothing is posted to feedOperateLiveData.
     */
    public void removeSendingFeed(NewFeedBean feed) {
        if (feedList != null) {
            Iterator<NewFeedBean> rListIterator = feedList.iterator();
            while (rListIterator.hasNext()) {
                NewFeedBean b = rListIterator.next();
                Logger2.log("zf","delete: sendingFeedId = " + b.feedId + ", localID = " + b.localId + ",feedId =  " + feed.feedId );
                if (b.equals(feed)) {
                    rListIterator.remove();
                }
            }
        }
    }
    /**
     * 删除某一条feed
     *
     * @param entity
     */
    public void deleteFeed(NewFeedBean entity) {
        new TimelineRepository2().deleteFeedRelation(entity);
    }
    //刷新列表时，将发送列表中已完成的item移除
    public void loadTimeline(double refreshPoint,String sessionId) {
        // Only zero is a full refresh, and sending feeds are refreshed before the list is shared
        // as topFeeds. A negative point skips this step yet still posts to refreshLiveData; for
        // example 0 refreshes while 12.5 loads more.
        if(refreshPoint==0){
            refreshSendingFeeds();
            repository.topFeeds = feedList;
        }
        repository.setSessionId(sessionId);
        TimelineRequest request = new TimelineRequest();
        request.score = refreshPoint;
        if (refreshPoint > 0.0) {
            repository.processDataForResponse(request,loadMoreLiveData);
        } else {
            repository.processDataForResponse(request,refreshLiveData);
        }
    }

    public void loginByQrCode(String qrCode){
        QrCodeLoginRequest request = new QrCodeLoginRequest(qrCode);
        // sign yields a Pair whose first and second maps become the two qrLogin arguments; the
        // result lands in qrLoginLiveData.
        Pair params = RequestSignUtil.Companion.sign(request);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getQrLoginApi().qrLogin((Map<String, String>) params.getFirst(), (Map<String, String>) params.getSecond())))
                .subscribeToLiveData(qrLoginLiveData);
    }

    public void sendFeedback(String mid,int type){
        TimelineContainerFeedbackRequest request = new TimelineContainerFeedbackRequest();
        request.type = type;
        request.mid = mid;
        // Signed the same way as loginByQrCode, but the call is subscribed with no observer, so
        // its result is not posted anywhere.
        Pair params = RequestSignUtil.Companion.sign(request);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getContainerApi().submitFeedback((Map<String, String>)params.getFirst(),(Map<String, String>)params.getSecond())))
                .subscribe();
    }

    //下拉刷新前，将已成功发送的item移出发送列表
    public void refreshSendingFeeds() {
        // The first call builds the list from the seven local draft managers and sorts it newest
        // first, without pruning. Later calls remove only entries whose currentProgress is exactly
        // 100, so one at 99 stays.
        if(feedList==null){
            //补充发送列表
            Vector<NewFeedBean> feeds = new Vector<>();
            FeedBeanUtils.convertRequests(feeds, LocalPictureDataManagerImpl.getInstance(),LocalVideoDataManagerImpl.getInstance4(),LocalTextDataManagerImpl.
                    getInstance(),LocalLinkDataManagerImpl.getInstance3(),LocalAntVideoDataManagerImpl.getInstance2(),LocalAudioDataManagerImpl.getInstance(), LocalVoteDataManagerImpl.getInstance());
            Collections.sort(feeds, postTimeComparator);

            feedList = feeds;
        }else{
            Iterator<NewFeedBean> rListIterator = feedList.iterator();
            while (rListIterator.hasNext()) {
                NewFeedBean b = rListIterator.next();
                Long millis = System.currentTimeMillis() - b.mPostTime;
                Logger2.log("zf","feed = " + b.feedId + ",interval = " + millis);
                if(b.currentProgress == 100){// 把已经发送完成的删掉
                    Logger2.log("zf","delete: sendingFeedId = " + b.feedId + ", localID = " + b.localId);
                    rListIterator.remove();
                }
            }
        }
    }


    /**
     * Turns a local feed into the published one: the server feedId and isLocalFeed false go to
     * both the wrapper and sourceFeed. mPostTime becomes now, which places the feed ahead of older
     * ones under postTimeComparator.
     */
    public final void applyPublishResult(FeedUpdateEvent event,NewFeedBean newFeedBean){
        newFeedBean.sourceFeed.feedId=event.feedId;
        newFeedBean.sourceFeed.isLocalFeed=false;
        newFeedBean.feedId=event.feedId;
        newFeedBean.isLocalFeed=false;

        newFeedBean.sourceFeed.status=event.status;
        newFeedBean.sourceFeed.vote = event.vote;

        newFeedBean.mPostTime = System.currentTimeMillis();
        AbsFeedRequest request = event.request;
        if(request instanceof AudioFeedRequest){
            newFeedBean.sourceFeed.voiceFeed.url = ((AudioFeedRequest)request).voice_path;
            newFeedBean.sourceFeed.voiceFeed.duration = ((AudioFeedRequest)request).voice_duration;
        }
        newFeedBean.sourceFeed.anchorIndices = event.anchorIndices;

        try {
            //replace the fake-user-id with the real
            if (event.atUsers != null && event.atUsers.size() > 0) {
                int anchorIndecesSize = newFeedBean.sourceFeed.at.size();
                for (int i = 0; i < anchorIndecesSize; i++) {
                    List<AtIndexUserBean.User> users = newFeedBean.sourceFeed.at.get(i).u;
                    int usersize = users.size();
                    for (int j = 0; j < usersize; j++) {
                        if (users.get(j).type == 3) {
                            users.get(j).id = ((FakeAtIndexUserBean) event.atUsers.get(i)).o.get(j).id;
                        }
                    }
                }
                // The link text is rebuilt from content, at and anchorIndices before tag spans are
                // applied, so the spans sit on the new text. View type 8 also copies the result
                // into textFeedSourceContent.
                newFeedBean.fullLinkContent = TextFormatUtils.buildTextWithLinks(newFeedBean.sourceFeed.content, newFeedBean.sourceFeed.at, newFeedBean.sourceFeed.anchorIndices);
                newFeedBean.fullLinkContent = TagTextUtil.applyTagSpans(HyApp.getAppContext(), newFeedBean.fullLinkContent, DensityUtils.dp2px(HyApp.getAppContext(), 20.0F), DensityUtils.dp2px(HyApp.getAppContext(), 1.5F));
                if (FeedBeanUtils.getFeedViewType(newFeedBean) == 8) {
                    newFeedBean.textFeedSourceContent = newFeedBean.fullLinkContent;
                }
            }
        } catch (Exception e) {
           // Any failure, such as an index mismatch or a failed cast, is only printed. Ids already
           // replaced stay replaced, and the link text may be left unrebuilt.
           e.printStackTrace();
        }

    }

    /**
     * 上传信息
     *
     * @param event uploadEvent
     */
    public void onPublishProgress(FeedUpdateEvent event, int pos,List requests) {
        AbsFeedRequest request = event.request;
        // find feed replaced
        int index = FeedBeanUtils.indexOfLocalId(feedList,request.localId);
        // The publish result is applied only for status 1 with a non-empty server feedId. The
        // failed-feed check before it runs only when frompageId is blank.
        int status = FeedBeanUtils.getSendingStatus(request.uploadProgress);
        if (index >= 0) { // 刷新一条
            NewFeedBean feed = feedList.get(index);
            feed.currentProgress = request.uploadProgress;
            // The row index comes from requests, not feedList, so the two positions can differ.
            int position = FeedBeanUtils.indexOfLocalId(requests,request.localId); // 当前是第几条
            Logger2.log("zf","publish :   currentProgress  = " + feed.currentProgress + ", pos = " + position);
            if(status==1&&!TextUtils.isEmpty(event.feedId)){
                if (StringUtil2.isBlankText(request.frompageId)) {
                    FailedFeedHelper.checkFailedFeed();
                }
                applyPublishResult(event,feed);
            }
            // Without a row in requests the feed's data still changes, but no ItemOperate is
            // posted. Otherwise -1 goes out when event.removed is set, and 0 for an in-place
            // update.
            if (position >= 0) { // 在sending列表中刷新
                if(event.removed){
                    ItemOperate operate = new ItemOperate(position,feed, -1);
                    feedOperateLiveData.setValue(operate);
                }else{
                    ItemOperate operate = new ItemOperate(position,feed, 0);
                    feedOperateLiveData.setValue(operate);
                }

            }
        }else{
            //如果列表里删除了，再次添加回来
            if(feedList == null){
                feedList= new Vector<NewFeedBean>();
            }
            // A localId missing from the list is rebuilt from the request, normalized and inserted
            // at the head. It is posted with the caller's pos and value 1, as addSendingFeed does.
            NewFeedBean feed = request.onConvert2Real();

            FeedBeanUtils.normalizeFeed(feed);
            feedList.add(0,feed);
            ItemOperate operate = new ItemOperate(pos,feed, 1);
            feedOperateLiveData.setValue(operate);
        }
    }
}
