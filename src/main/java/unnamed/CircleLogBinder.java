/*
 * Loads pages of a circle's manager log for a feed list. requestLogs builds a request from
 * circleId and the page's score, signs it into parameter and header maps, and subscribes the API
 * call to the binder's live data. validateLogList serves as the check on each response.
 * convertData repackages the response's page info and log list into a FeedListResult. setCircleId
 * must be called before loading, or the request carries the empty default id.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.repository.DataResult;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleManagerLogBean;
import hy.sohu.com.app.circle.bean.CircleManagerLogRequest;
import hy.sohu.com.app.circle.bean.LogListBean;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CircleLogBinder extends DataGetBinder {
    public String circleId;

    public CircleLogBinder(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super(new MutableLiveData<>(), lifecycleOwner);
        circleId = "";
    }

    public final void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    public void deleteData(int position, Object data) {
        removeLog(position, (LogListBean) data);
    }

    @Override
    public void loadData(Object data, PageInfoBean pageInfoBean) {
        requestLogs((LogListBean) data, pageInfoBean);
    }

    /**
     * A failure is returned when the response has no data, a null log list or an empty one. In
     * every other case this returns null.
     */
    public static DataResult validateLogList(BaseResponse it) {
        boolean isEmpty = false;
        List logList = it.data == null ? null : ((CircleManagerLogBean) it.data).getLogList();
        if (logList == null || logList.isEmpty()) {
            isEmpty = true;
        }
        if (isEmpty) {
            return DataResult.failure(DataResult.defaultError);
        }
        return null;
    }

    /**
     * Missing data, page info or log list leaves the matching FeedListResult field unset instead
     * of failing. The original response and the new one are then both passed to fillResponse.
     */
    public BaseResponse convertData(BaseResponse it) {
        BaseResponse baseResponse = new BaseResponse();
        FeedListResult feedListResult = new FeedListResult();
        CircleManagerLogBean data = (CircleManagerLogBean) it.data;
        if (data != null) {
            PageInfoBean pageInfo = data.getPageInfo();
            if (pageInfo != null) {
                feedListResult.setPageInfo(pageInfo);
            }
        }
        CircleManagerLogBean logData = (CircleManagerLogBean) it.data;
        if (logData != null) {
            List<LogListBean> logList = logData.getLogList();
            if (logList != null) {
                feedListResult.setFeedList((List) logList);
            }
        }
        baseResponse.data = feedListResult;
        fillResponse(it, baseResponse);
        return baseResponse;
    }

    public void removeLog(int position, LogListBean logListBean) {
        //todo 变成接口
    }

    public void requestLogs(LogListBean logListBean, PageInfoBean pageInfoBean) {
        CircleManagerLogRequest circleManagerLogRequest = new CircleManagerLogRequest();
        circleManagerLogRequest.setCircle_id(this.circleId);
        // pageInfoBean must not be null, because its score is read directly. The score is what
        // selects the page that is requested.
        circleManagerLogRequest.setScore(pageInfoBean.score);
        // Signing returns a pair: first the query parameters, then the headers. Both are passed
        // unchanged to the API call.
        Pair signedRequest = RequestSignUtil.COMPANION.sign(circleManagerLogRequest);
        Map paramMap = (Map) signedRequest.component1();
        Map headerMap = (Map) signedRequest.component2();
        CommonRepository apiRequest = new CommonRepository();
        Observable observable = ApiServiceLocator.getCircleApi().getLogInfoListV20(paramMap, headerMap);
        ((CommonRepository) apiRequest.fromObservable(observable)).subscribeWithCallbacks(getLiveData(), response -> validateLogList((BaseResponse) response), null, null);
    }

    /**
     * Accepts an untyped value and casts it to BaseResponse, so any other type fails with
     * ClassCastException.
     */
    @Override
    public BaseResponse convertData(Object data) {
        return convertData((BaseResponse) data);
    }

}
