/*
 * Loads pages of a circle's feed list and reshapes each response for the list view.
 * requestFeedPage builds a request from the current circle, the stored paging score and the hot
 * feed ids collected so far, then hands it to a repository that posts into the shared LiveData.
 * convertData tags hot and history feeds with circle data through decorateFeeds, puts a divider
 * between them on a first page, and saves the returned score for the next request. setCircle
 * should run before loading, since a null circle gives an empty circle id, which is checked before
 * any request is made.
 */
package unnamed;

import hy.sohu.com.app.circle.bean.CircleBoard;

import androidx.lifecycle.LifecycleOwner;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.bean.RankListRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class CircleFeedBinder2 extends DataGetBinder {

    /**
     * Paging cursor copied from the last response's pageInfo; 0 marks a first page, the only case
     * where convertData may add the divider.
     */
    public double score;

    /**
     * Comma-terminated ids of every hot feed received since the last fresh load, e.g. "a,b," after
     * one page holding feeds a and b; sent with each request.
     */
    public StringBuilder hotFeedIds;

    public int feedType;

    public CircleBean circle;

    public LifecycleOwner dataSource;

    public CircleFeedBinder2(@NonNull MutableLiveData liveData, @NonNull LifecycleOwner source, int feedType) {
        super(liveData, source);
        this.dataSource = source;
        this.feedType = feedType;
        hotFeedIds = new StringBuilder();
    }

    /**
     * Changes each feed in place and returns the same list, so adding to the result also adds to
     * the passed list; null or empty input gets a fresh mutable list instead. An exception on one
     * feed is caught, that feed keeps whatever fields were already set, and the loop goes on.
     */
    public final List decorateFeeds(List list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        } else {
            ListIterator iterator = list.listIterator();
            // Kept across iterations: once a pinned source feed is seen, its id also marks later
            // feeds with the same feed id.
            String topFeedId = "";
            while (iterator.hasNext()) {
                NewFeedBean newFeedBean = (NewFeedBean) iterator.next();
                try {
                    // 从置顶Feed获取 topFeedId
                    if (newFeedBean.sourceFeed != null && (newFeedBean.sourceFeed.isTopFeed == 1)) {
                        topFeedId = FeedBeanUtils.resolveFeedId(newFeedBean);
                    }

                    // 判断是否是一个置顶Feed
                    if (!TextUtils.isEmpty(newFeedBean.feedId) &&
                            newFeedBean.feedId.equals(topFeedId)) {
                        newFeedBean.isCircleTopFeed = true;
                    }

                    FeedBeanUtils.applyCircleRole(newFeedBean, circle);

                    // Replaces the value set above: a feed counts as a circle top feed if its own
                    // isTopFeed is 1 or its id equals the last pinned source id seen so far.
                    newFeedBean.isCircleTopFeed = newFeedBean.isTopFeed == 1 || (!TextUtils.isEmpty(newFeedBean.feedId) && newFeedBean.feedId.equals(topFeedId));

                    String circleId = null;
                    if (circle != null) {
                        circleId = circle.getCircleId();
                    }
                    // Null circle or null values become empty strings; circleBilateral falls back
                    // to 1 and the anonymous type to 0 when no circle is set.
                    newFeedBean.setCircleId(circleId == null ? "" : circleId);
                    String circleName = null;
                    if (circle != null) {
                        circleName = circle.getCircleName();
                    }
                    newFeedBean.setCircleName(circleName == null ? "" : circleName);
                    newFeedBean.circleBilateral = circle == null ? 1 : circle.getCircleBilateral();
                    newFeedBean.fromSourcePage = 78;
                    newFeedBean.inWhichPage = 163;
                    List boardListForUgc = circle == null ? null : circle.getBoardListForUgc();
                    newFeedBean.boardList = boardListForUgc;

                    // The source feed's circle gets a board built from the current circle's id and
                    // name, not from the selected board.
                    if (newFeedBean.sourceFeed != null) {
                        CircleBean sourceCircle = newFeedBean.sourceFeed.circle;
                        if (sourceCircle != null) {
                            CircleBoard board = new CircleBoard();
                            board.boardId = circleId == null ? "" : circleId;
                            board.boardName = circleName == null ? "" : circleName;
                            board.anonymousType = circle == null ? 0 : circle.getBoardAnonymousType();
                            sourceCircle.setBoard(board);
                        }
                    }
                    // Selected board id and name fall back to null when the circle or its selected
                    // board is absent.
                    FeedBeanUtils.setCircleBoard(newFeedBean,
                            circle == null || circle.getSelectedBoard() == null ? null : circle.getSelectedBoard().boardId,
                            circle == null || circle.getSelectedBoard() == null ? null : circle.getSelectedBoard().boardName,
                            circle == null ? 0 : circle.getBoardAnonymousType());
                } catch (Exception exception) {

                }
            }
            return list;
        }
    }

    /**
     * Hot feeds come first, then a divider only on a first page with non-empty history, then
     * history feeds. When data is null, only fillResponse runs and the new response keeps no data.
     */
    public BaseResponse convertData(@NonNull BaseResponse originData) {
        BaseResponse baseResponseData = new BaseResponse<DataList>();
        if (originData.data != null) {
            DataList result = new DataList();
            if (((CircleFeedListResponse) originData.data).feedList != null) {
                for (Object obj : ((CircleFeedListResponse) originData.data).feedList) {
                    NewFeedBean newFeedBean = (NewFeedBean) obj;
                    // Each id gets a trailing comma, so the next page request can list every hot
                    // feed already shown.
                    hotFeedIds.append(newFeedBean.feedId).append(",");
                }
            }
            List items = decorateFeeds(((CircleFeedListResponse) originData.data).feedList);
            boolean hasHotFeeds = ((CircleFeedListResponse) originData.data).feedList != null && !((CircleFeedListResponse) originData.data).feedList.isEmpty();
            boolean isHisFeedsNotEmpty = ((CircleFeedListResponse) originData.data).hisFeedList != null && !((CircleFeedListResponse) originData.data).hisFeedList.isEmpty();
            // score still holds the cursor the request was sent with, because it is updated from
            // pageInfo only further down.
            if (isHisFeedsNotEmpty && score == 0) {
                if (items != null && !items.isEmpty()) {
                    ((NewFeedBean) items.get(items.size() - 1)).dividerHeight = 0;
                }
                // The divider records whether any hot feeds came before it.
                NewFeedBean itemDivider = createDividerFeed(hasHotFeeds);
                items.add(itemDivider);
            }

            List historyFeeds = decorateFeeds(((CircleFeedListResponse) originData.data).hisFeedList);
            items.addAll(historyFeeds);

            result.setFeedList(items);

            if (((CircleFeedListResponse) originData.data).pageInfo != null) {
                double pageScore = ((CircleFeedListResponse) originData.data).pageInfo.score;
                boolean hasMore = ((CircleFeedListResponse) originData.data).pageInfo.hasMore;
                int totalCount = ((CircleFeedListResponse) originData.data).pageInfo.totalCount;
                int infoCount = ((CircleFeedListResponse) originData.data).pageInfo.infoCount;
                // Saved so that requestFeedPage sends it as the cursor for the next page.
                score = pageScore;
                result.setHasMore(hasMore);
                result.setTotalCount(totalCount);
                result.setInfoCount(infoCount);
            }

            baseResponseData.data = result;
        }
        fillResponse(originData, baseResponseData);
        return baseResponseData;
    }

    /**
     * Builds a placeholder item rather than a real feed, with an empty source feed so that
     * sourceFeed is not null on it.
     */
    public final NewFeedBean createDividerFeed(boolean hasRankListHotFeed) {
        NewFeedBean feedBean = new NewFeedBean();
        feedBean.tpl = -3;
        feedBean.sourceFeed = new NewSourceFeedBean();
        feedBean.hasRankListHotFeed = hasRankListHotFeed;
        return feedBean;
    }

    @Override
    public void deleteData(int position, Object item) {
        deleteFeed(position, (NewFeedBean) item);
    }

    public void deleteFeed(int position, @NonNull NewFeedBean feedBean) {
        // 默认不处理
    }

    /**
     * A null existingData means a fresh load: the cursor and the collected hot ids are reset
     * before they are copied into the request, while a load with existing data continues from the
     * last page. The page size is fixed at 20.
     */
    public void requestFeedPage(final NewFeedBean existingData, @NonNull PageInfoBean pageInfo) {
        RankListRequest request = new RankListRequest();
        String circleId = null;
        if (this.circle != null) {
            circleId = this.circle.getCircleId();
        }
        request.setCircle_id(circleId == null ? "" : circleId);
        request.setCount(20);
        if (existingData == null) {
            score = 0.0;
            StringBuilderUtils.clearBuilder(hotFeedIds);
        }
        request.setScore(score);
        request.setHot_feed_ids(hotFeedIds.toString());
        request.setExtras(TextFormatUtils.isOnAllowedPage() ? "1" : "");
        // A blank circle id ends the call early: a failed response with status -10 goes straight
        // to the LiveData and no repository is created.
        if (StringUtil2.isBlankText(request.getCircle_id())) {
            BaseResponse<CircleFeedListResponse> baseRes = new BaseResponse<>();
            baseRes.status = -10;
            baseRes.responseThrowable = new ResponseThrowable(-10, "");
            baseRes.isSuccessful = false;
            getLiveData().setValue(baseRes);
            return;
        }
        // A new repository is made on each call, given feedType as its page type, and delivers its
        // result into the same LiveData.
        CircleFeedRepository circleFeedRepository = new CircleFeedRepository();
        circleFeedRepository.setPageType(this.feedType);
        circleFeedRepository.processDataForResponse(request, getLiveData());
    }

    public final void setCircle(CircleBean circle) {
        this.circle = circle;
    }

    /**
     * Casts the generic item and forwards it; an item of another type throws ClassCastException.
     */
    @Override
    public void loadData(Object existingData, PageInfoBean pageInfo) {
        requestFeedPage((NewFeedBean) existingData, pageInfo);
    }

    /**
     * Bridges the untyped DataGetBinder call to the typed overload above.
     */
    @Override
    public BaseResponse convertData(Object originData) {
        return convertData((BaseResponse) originData);
    }
}
