/*
 * Loads a circle's ad list into a feed list. loadData casts the incoming item and calls
 * loadAdList, which signs a request built from circleId and the page score and binds the API
 * observable to the binder's LiveData. convertData then turns the ad response into a
 * FeedListResult with page info and items, and remembers the ad position detail for getAdPosition.
 * validateAdResponse is the check passed along when subscribing.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.repository.DataResult;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleAdBean;
import hy.sohu.com.app.circle.bean.CircleAdListRequest;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CircleAdDataBinder extends DataGetBinder {
    public final LifecycleOwner dataSource;
    /**
     * Starts non-null and is sent as circle_id on every request, so set it before loading.
     */
    public String circleId;
    /**
     * Null until a response with both pageInfo and positionDetail arrives; later responses without
     * positionDetail keep the previous value.
     */
    public CircleAdBean.CircleAdPosition adPosition;

    public CircleAdDataBinder(LifecycleOwner dataSource, MutableLiveData liveData) {
        // The superclass takes the LiveData first, the reverse of this constructor's parameter
        // order.
        super(liveData, dataSource);
        this.dataSource = dataSource;
        this.circleId = "";
    }

    public final String getCircleId() {
        return this.circleId;
    }

    public final CircleAdBean.CircleAdPosition getAdPosition() {
        return this.adPosition;
    }

    public final void setCircleId(String value) {
        circleId = value;
    }


    @Override
    public void loadData(Object result, PageInfoBean requestPageInfo) {
        loadAdList((CircleAdBean.CircleAdData) result, requestPageInfo);
    }

    public void loadAdList(CircleAdBean.CircleAdData requestData, PageInfoBean requestPageInfo) {
        // 1. 构建请求
        CircleAdListRequest request = new CircleAdListRequest();
        // 1.1 设置广告请求参数
        request.setCircle_id(this.circleId);
        // Only the score field of requestPageInfo goes into the request.
        request.setScore(requestPageInfo.score);
        // 1.2 对请求进行签名
        Pair pair = RequestSignUtil.buildSignedParams(request);
        Map query = (Map) pair.component1();
        Map header = (Map) pair.component2();
        // 2. 构建ApiRequest，把 Observable 封装进去
        CommonRepository apiRequest = new CommonRepository();
        Observable adList = ApiServiceLocator.getCircleApi().getCircleAdPositionList(query, header);
        // 2.1 绑定响应结果
        ((CommonRepository) apiRequest.fromObservable(adList)).subscribeWithCallbacks(getLiveData(), response -> validateAdResponse((BaseResponse) response), null, null);
    }

    /**
     * Page info and the position detail are taken only when pageInfo is present, while the item
     * list is copied whenever data is non-null. A response with null data therefore yields a
     * FeedListResult with neither set.
     */
    public BaseResponse convertData(BaseResponse result) {
        FeedListResult feedListResult = new FeedListResult();
        // 用来传递广告
        BaseResponse<FeedListResult> baseResponse = new BaseResponse<>();
        BaseResponse<CircleAdBean> feedList = (BaseResponse<CircleAdBean>) result;

        CircleAdBean data = (CircleAdBean) feedList.data;
        if (data != null && data.pageInfo != null) {
            CircleAdBean circleAdBean = (CircleAdBean) feedList.data;
            if ((circleAdBean != null ? circleAdBean.positionDetail : null) != null) {
                CircleAdBean circleAdBean2 = (CircleAdBean) feedList.data;
                this.adPosition = circleAdBean2 != null ? circleAdBean2.positionDetail : null;
            }
            feedListResult.setPageInfo(data.pageInfo);
        }

        data = (CircleAdBean) feedList.data;
        if (data != null) {
            List<CircleAdBean.CircleAdData> source = data.list;
            feedListResult.setFeedList((List) source);
        }

        baseResponse.data = feedListResult;
        fillResponse(feedList, baseResponse);
        return baseResponse;
    }

    @Override
    public BaseResponse convertData(Object result) {
        // Casts to BaseResponse, so any other type throws ClassCastException.
        return convertData((BaseResponse) result);
    }

    @Override
    public void deleteData(int position, Object feedBean) {
        removeAdData(position, (CircleAdBean.CircleAdData) feedBean);
    }

    public void removeAdData(int position, CircleAdBean.CircleAdData feedBean){

    }


    // 写一个校验广告列表请求结果的方法
    public static DataResult validateAdResponse(BaseResponse feedList) {
        // A null payload or an empty list produces a message result, and a non-empty list yields
        // null.
        if (feedList.data == null || ((CircleAdBean) feedList.data).list.isEmpty()) {
            return DataResult.fromMessage("");
        } else {
            return null;
        }
    }
}
