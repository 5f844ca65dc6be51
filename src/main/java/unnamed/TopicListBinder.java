/*
 * Pages a circle's topic list from the server into the binder's LiveData. loadData sends a signed
 * request for ten topics after the page's score for circleId. On success attachCircleBean tags
 * each topic with circleBean, and convertData reshapes the response into a FeedListResult with
 * defaults for missing parts. Both fields are read when a request is built or its response
 * handled, so setCircleId and setCircleBean take effect from the next load.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.repository.DataResult;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicListRequest;
import hy.sohu.com.app.circle.rate.bean.RateTopicListResp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * 圈子话题列表加载
 */
public final class TopicListBinder extends DataGetBinder<
        BaseResponse<RateTopicListResp>,
        RateTopicBean,
        BaseResponse<FeedListResult>> {

    public CircleBean circleBean;
    /**
     * Starts empty and is sent as it stands when setCircleId was never called.
     */
    public String circleId = "";

    public TopicListBinder(MutableLiveData liveData,
                           LifecycleOwner owner) {
        super(liveData, owner);
    }

    @Override
    public void loadData(RateTopicBean dataBean, PageInfoBean pageInfo) {
        loadTopics(dataBean, pageInfo);
    }


    public void loadTopics(RateTopicBean dataBean, PageInfoBean pageInfo) {
        RateTopicListRequest baseRequest = new RateTopicListRequest();
        baseRequest.setCircle_id(circleId);
        baseRequest.setCount(10);
        // The score from the given page info sets where the next ten topics start.
        baseRequest.setScore(pageInfo.score);
        // The signing helper returns a pair whose first element is the header map and second the
        // body map, both passed to the generic fetch call.
        Pair params = RequestSignUtil.Companion.buildParamsOrDefault$default(RequestSignUtil.Companion, baseRequest, null, null, 6, null);
        Map headers = (Map) params.component1();
        Map body = (Map) params.component2();
        // subscribeWithCallbacks delivers into the binder's LiveData, with attachCircleBean as the
        // success hook and isFailure as the failure test.
        CommonRepository apiRequest = new CommonRepository();
        Observable observable = ApiServiceLocator.getApiService().fetch(headers, body);
        ((CommonRepository) apiRequest.fromObservable(observable)).subscribeWithCallbacks(getLiveData(),
                baseResponse -> attachCircleBean(this, (BaseResponse<RateTopicListResp>) baseResponse),
                baseResponse -> isFailure((BaseResponse<RateTopicListResp>) baseResponse), null);
    }

    @Override
    public void deleteData(int index, RateTopicBean dataBean) {
        deleteBean(index, dataBean);
    }

    public void deleteBean(int position, RateTopicBean dataBean) {

    }

    /**
     * Returns false for every response.
     */
    public static boolean isFailure(BaseResponse<RateTopicListResp> baseResponse) {
        return false;
    }

    /**
     * Returns an error result when the data or list is missing or empty; otherwise it returns null after attaching
     * circleBean to every topic.
     */
    public static DataResult attachCircleBean(TopicListBinder topicListBinder, BaseResponse<RateTopicListResp> baseResponse) {
        // For example, a response with data but an empty list yields the error "list is empty !"
        // and no topic is tagged.
        if (baseResponse.data == null || baseResponse.data.getList() == null || baseResponse.data.getList().isEmpty()) {
            return DataResult.error("list is empty !");
        }
        for (RateTopicBean rateTopicBean : baseResponse.data.getList()) {
            // When no circleBean was set, the topics are left as they are and the method still
            // returns null.
            CircleBean bean = topicListBinder.circleBean;
            if (bean != null) {
                rateTopicBean.setCircleBean(bean);
            }
        }
        return null;
    }


    @Override
    public BaseResponse<FeedListResult> convertData(BaseResponse<RateTopicListResp> info) {
        BaseResponse<FeedListResult> feedListResultBaseResponse = new BaseResponse<>();
        FeedListResult result = new FeedListResult();
        RateTopicListResp topicListResp = info.data;
        List feedList;
        PageInfoBean pageInfo;
        // A missing body or page info gets a new PageInfoBean, and a missing list gets an empty
        // list, so the result never holds null for either.
        if (topicListResp == null || (pageInfo = topicListResp.getPageInfo()) == null) {
            pageInfo = new PageInfoBean();
        }
        result.setPageInfo(pageInfo);
        if (topicListResp == null || (feedList = topicListResp.getList()) == null) {
            feedList = Collections.emptyList();
        }
        result.setFeedList(feedList);
        feedListResultBaseResponse.data = result;
        // fillResponse gets the original and the converted response after the converted data has
        // been set.
        fillResponse(info, feedListResultBaseResponse);
        return feedListResultBaseResponse;
    }

    public final void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public final void setCircleBean(CircleBean bean) {
        this.circleBean = bean;
    }

}
