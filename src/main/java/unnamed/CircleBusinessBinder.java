/*
 * Loads pages of circle business entries into a feed list. requestPage signs a request that
 * carries the circle id and the score of the given page info, then sends it through the circle API
 * and subscribes the binder's live data to the result through CommonRepository. convertData turns
 * a response holding a CircleBusinessListBean into one holding a FeedListResult: it copies the
 * page info and stamps every entry with this binder's circle id and name. The Object-typed
 * overrides cast their arguments to the circle types and delegate.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.base.repository.DataResult;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleBusinessBean;
import hy.sohu.com.app.circle.bean.CircleBusinessListBean;
import hy.sohu.com.app.circle.bean.CircleBusinessRequest;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

public final class CircleBusinessBinder extends DataGetBinder {

    /**
     * Set by the constructor and read again on every request and conversion, so a later assignment
     * affects only later pages.
     */
    public String circleId;
    public String circleName;


    public CircleBusinessBinder(LifecycleOwner lifecycleOwner, String circleId, String circleName) {
        super(new MutableLiveData<>(), lifecycleOwner);
        this.circleId = circleId;
        this.circleName = circleName;
    }

    public static DataResult convertResponse(BaseResponse response) {
        return null;
    }

    public BaseResponse convertData(BaseResponse t) {
        BaseResponse<FeedListResult> result = new BaseResponse<>();
        FeedListResult feedListResult = new FeedListResult();
        // A null data gives a result with neither page info nor list set, not a failure. The
        // response itself must not be null, and a non-null data must be a CircleBusinessListBean
        // or the cast throws.
        PageInfoBean pageInfoBean = t.data == null ?
                null :
                ((CircleBusinessListBean) t.data).getPageInfo();

        if (pageInfoBean != null) {
            feedListResult.setPageInfo(pageInfoBean);
        }
        ArrayList list =
                t.data == null ?
                        null :
                        ((CircleBusinessListBean) t.data).getList();

        if (list != null) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                // The beans are changed in place, so the same objects go into the new result with
                // circle id and name filled in.
                CircleBusinessBean circleBusinessBean = (CircleBusinessBean) iterator.next();
                circleBusinessBean.setCircleId(circleId);
                circleBusinessBean.setCircleName(circleName);
            }

            feedListResult.setFeedList(list);
        }

        result.data = feedListResult;
        fillResponse(t, result);
        return result;
    }

    @Override
    public void deleteData(int index, Object data) {
        // The cast expects every list item to be a CircleBusinessBean.
        removeFeed(index, (CircleBusinessBean) data);
    }

    public void removeFeed(int pos, CircleBusinessBean feedBean) {

    }

    @Override
    public void loadData(Object data, PageInfoBean pageInfo) {
        requestPage((CircleBusinessBean) data, pageInfo);
    }


    public void requestPage(CircleBusinessBean feedBean, PageInfoBean pageInfo) {
        CircleBusinessRequest requestBean = new CircleBusinessRequest();
        requestBean.setCircle_id(circleId);
        // pageInfo must not be null, because its score is read directly. The feedBean argument
        // does not shape the request.
        requestBean.setScore(pageInfo.score);

        // The signer returns a pair: the body parameters come first and the headers second, and
        // both are cast to string-keyed maps.
        Pair signedParams = RequestSignUtil.COMPANION.sign(requestBean);
        Map<String, Object> body = (Map<String, Object>) signedParams.component1();
        Map<String, Object> headers = (Map<String, Object>) signedParams.component2();

        CommonRepository repository = new CommonRepository();

        Observable<BaseResponse<CircleBusinessListBean>> circleBusinessList = ApiServiceLocator.getCircleApi().vasFeedbackList(body, headers);
        ((CommonRepository) repository.fromObservable(circleBusinessList)).subscribeWithCallbacks(getLiveData(), response -> {
            return convertResponse((BaseResponse) response);

        }, null, null);

    }

    @Override
    public BaseResponse convertData(Object data) {
        // Bridges the generic hook to the BaseResponse overload; any other argument type throws
        // ClassCastException.
        return convertData((BaseResponse) data);
    }
}
