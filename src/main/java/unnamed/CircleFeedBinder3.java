/*
 * Feed data binder for a single circle. loadData builds a feed list request from the circle id and
 * the page info, then hands it with the shared live data to CircleFeedRepository2. convertData
 * turns each response into a DataList whose feeds are stamped with the circle's id, name, role and
 * a board list; a feed whose stamping throws is dropped from the list. Every conversion first
 * posts a ContextOptions event on RxBus, and deleteData routes to removeFeed.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import hy.sohu.com.app.circle.bean.CircleSection;
import hy.sohu.com.app.circle.bean.FillContentFeedListRequest;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CircleFeedBinder3 extends DataGetBinder {

    public Context context;
    public MutableLiveData liveData;
    public CircleBean circle;

    /**
     * Replaced by a new request on each requestFeeds call, so no field values carry over from one
     * page to the next.
     */
    public FillContentFeedListRequest request;
    /**
     * Created once per binder; its session id is overwritten from the page info before every
     * request.
     */
    public final CircleFeedRepository2 dataHandler;

    public CircleFeedBinder3(Context context, MutableLiveData mutableLiveData, androidx.lifecycle.LifecycleOwner lifecycleOwner, CircleBean circle) {
        super(mutableLiveData, lifecycleOwner);

        this.context = context;
        this.liveData = mutableLiveData;

        this.circle = circle;

        dataHandler = new CircleFeedRepository2();
        request = new FillContentFeedListRequest();
    }

    public BaseResponse convertData(BaseResponse response) {
        Context context = this.context;

        // Posted on every conversion, even when the response carries no data.
        RxBus.getInstance().post(new ContextOptions(context, false));

        BaseResponse feedResponse = new BaseResponse<>();
        DataList feedResult = new DataList();
        // With no data, an empty DataList is still returned and passed to fillResponse.
        if (response.data != null) {

            // The data is cast to CircleFeedListResponse; paging info and the has-more flag are
            // set only when pageInfo is not null.
            List feedList = ((CircleFeedListResponse) response.data).feedList;

            feedResult.setFeedList(feedList);
            PageInfoBean pageInfo = ((CircleFeedListResponse) response.data).pageInfo;
            if (pageInfo != null) {
                feedResult.setPageInfo(pageInfo);
                feedResult.setHasMore(pageInfo.hasMore);
            }
            if (!feedResult.getFeedList().isEmpty()) {

                Iterator iterator = feedResult.getFeedList().iterator();

                while (iterator.hasNext()) {
                    NewFeedBean feedToProcess = (NewFeedBean) iterator.next();
                    // Any exception in this block removes only the current feed through the
                    // iterator, and processing continues with the next one; with a null circle,
                    // circleBean.getCircleId() throws, so every feed would be removed.
                    try {

                        CircleBean circleBean = getCircle();

                        NewFeedBean feed = feedToProcess;

                        FeedBeanUtils.applyCircleRole(feed, circleBean);
                        feed.setCircleId(circleBean.getCircleId());
                        feed.setCircleName(circleBean.getCircleName());
                        feed.fromSourcePage = 78;

                        feed.inWhichPage = 78;
                        // A new list for each feed keeps the board lists of different feeds
                        // independent; boards from the circle's type-1 section are copied in when
                        // present.
                        feed.boardList = new ArrayList<>();
                        if (circle != null) {
                            CircleSection sectionBean = circle.getSectionByType(1);
                            if (sectionBean != null) {
                                List<CircleBoard> boardList = sectionBean.getBoardList();
                                if (boardList != null) {
                                    feed.boardList.addAll(boardList);
                                }
                            }
                        }
                        // Local "all" board placed first in the board list
                        CircleBoard allCircleBoard = new CircleBoard();
                        allCircleBoard.boardId = "";
                        allCircleBoard.boardName = "全部";
                        allCircleBoard.isLocalBoard = true;
                        // Inserted at index 0 after the section boards are added, so boards [A, B]
                        // become [全部, A, B].
                        feed.boardList.add(0, allCircleBoard);
                        // The same all-board instance also becomes the board of the source feed's
                        // circle, when both exist.
                        NewSourceFeedBean sourceFeedBean = feed.sourceFeed;
                        if (sourceFeedBean != null) {
                            CircleBean _circleBean = sourceFeedBean.circle;
                            if (_circleBean != null) {
                                _circleBean.setBoard(allCircleBoard);
                            }
                        }
                    } catch (Exception e2) {
                        iterator.remove();
                    }
                }
            }

        }

        feedResponse.data = feedResult;

        fillResponse(response, feedResponse);

        return feedResponse;
    }

    /**
     * deleteData passes the list position here as feedId.
     */
    public void removeFeed(int feedId, NewFeedBean newFeedBean) {
        // Intentionally does nothing.
    }

    public final CircleBean getCircle() {
        return circle;
    }

    @Override
    public void deleteData(int position, Object data) {
        NewFeedBean feed = (NewFeedBean) data;
        removeFeed(position, feed);
    }

    /**
     * Only the circle id and the page info's score and ssens shape the request; a null circle or a
     * null pageInfo throws NullPointerException before anything is sent.
     */
    public void requestFeeds(NewFeedBean feed, PageInfoBean pageInfo) {
        request = new FillContentFeedListRequest();

        CircleBean circleBean = getCircle();
        request.circle_id = circleBean.getCircleId();

        Logger2.error("dev___", "loadData circleId = " + getCircle().getCircleId());
        request.score = pageInfo.score;

        String ssens = pageInfo.ssens;
        // The session id is set before processDataForResponse is called, so the two calls must
        // keep this order.
        dataHandler.setSessionId(ssens);

        dataHandler.processDataForResponse(request, liveData);
    }

    @Override
    public void loadData(Object feed, PageInfoBean pageInfo) {
        // Casts the untyped feed to NewFeedBean; an object of any other type throws
        // ClassCastException.
        requestFeeds((NewFeedBean) feed, pageInfo);
    }

    @Override
    public BaseResponse convertData(Object data) {
        // Routes the untyped call to the BaseResponse overload; input that is not a BaseResponse
        // throws ClassCastException.
        return convertData((BaseResponse) data);
    }

}
