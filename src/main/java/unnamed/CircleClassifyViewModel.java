/*
 * Holds four LiveData streams and the calls that fill them. Each request method signs its
 * parameters with RequestSignUtil and calls the circle API with the pair's two maps, and
 * LiveDataRequest posts the answer into that call's stream. Paging is driven by the caller's
 * score, and the view model keeps no paging state of its own. getCircleList also rewrites a
 * successful answer before posting it, so every listed circle knows which one is current.
 * Overlapping calls into one stream reach the same observers and are told apart only by their
 * content.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Map;

import hy.sohu.com.app.circle.bean.CircleAddListBean;
import hy.sohu.com.app.circle.bean.CircleClassifyListResponse;
import hy.sohu.com.app.circle.bean.CircleListBean;
import hy.sohu.com.app.circle.bean.CircleListItemInfo;
import hy.sohu.com.app.circle.bean.CircleManageJoinedListRequest;
import hy.sohu.com.app.circle.bean.DeleteCircleRequest;
import hy.sohu.com.app.circle.bean.HomeLeftCircleJoinedListRequest;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.Pair;

/**
 * The circle lists of the square and the side menu: the category tabs, the circles the user has
 * joined (paged by score), the joined list with the current circle marked, and leaving a circle.
 * Each answer, successful or not, goes to its own LiveData.
 */
public final class CircleClassifyViewModel extends BaseViewModel {
    public final MutableLiveData<BaseResponse<CircleClassifyListResponse>> categoryLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<CircleListBean>> myCircleLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> deleteCircleLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<CircleAddListBean>> circleListLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<CircleClassifyListResponse>> getCategoryLiveData() {
        return categoryLiveData;
    }

    public final MutableLiveData<BaseResponse<CircleListBean>> getMyCircleLiveData() {
        return myCircleLiveData;
    }

    /**
     * This returns the same object as getMyCircleLiveData, so both names lead to one stream fed by
     * requestMyCircles.
     */
    public final MutableLiveData<BaseResponse<CircleListBean>> circleListData() {
        return myCircleLiveData;
    }

    public final MutableLiveData<BaseResponse<Object>> getDeleteCircleLiveData() {
        return deleteCircleLiveData;
    }

    public final MutableLiveData<BaseResponse<CircleAddListBean>> getCircleListLiveData() {
        return circleListLiveData;
    }

    public final void loadCategories() {
        // The category list needs no fields of its own, so a bare device request is signed. The
        // pair's two maps are passed, in order, as the API's two arguments.
        Pair p = RequestSignUtil.COMPANION.sign(new DeviceRequestParams());
        new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getClassifyList((Map) p.component1(), (Map) p.component2()))
                .into(categoryLiveData);
    }

    /** One page of the joined circles, starting after score (0 for the first page); type 1 orders by join time. */
    public final void requestMyCircles(double score, int type) {
        CircleManageJoinedListRequest request = new CircleManageJoinedListRequest();
        request.setScore(score);
        request.setType(type);
        Pair p = RequestSignUtil.COMPANION.sign(request);
        new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getCircleListBean((Map) p.component1(), (Map) p.component2()))
                .into(myCircleLiveData);
    }

    public final void loadCircles(double score) {
        // Example: loadCircles(0.0) is requestMyCircles(0.0, 1), the first page ordered by join
        // time.
        requestMyCircles(score, 1);
    }

    public final void deleteCircle(String circleId) {
        DeleteCircleRequest request = new DeleteCircleRequest();
        request.setCircle_id(circleId);
        Pair p = RequestSignUtil.COMPANION.sign(request);
        // The view model reads nothing from this answer; callers watch deleteCircleLiveData for
        // its status.
        new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().deleteCircle((Map) p.component1(), (Map) p.component2()))
                .into(deleteCircleLiveData);
    }

    /** One page of the joined circles; every item carries circleId as the currently shown circle. */
    public final void getCircleList(double score, int type, String circleId) {
        HomeLeftCircleJoinedListRequest request = new HomeLeftCircleJoinedListRequest();
        request.setScore(score);
        request.setType(type);
        Pair p = RequestSignUtil.COMPANION.sign(request);
        // The map step runs on the answer before into posts it, so observers only ever see the
        // marked list.
        new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getJoinedListV21((Map) p.component1(), (Map) p.component2()))
                .map(response -> markSelected(circleId, (BaseResponse) response))
                .into(circleListLiveData);
    }

    private static BaseResponse markSelected(String circleId, BaseResponse response) {
        // Failed answers, other data types and a null circle list pass through unchanged.
        if (response.isStatusOk() && response.data instanceof CircleAddListBean) {
            List<CircleListItemInfo> list = ((CircleAddListBean) response.data).getCircleList();
            if (list != null) {
                for (CircleListItemInfo item : list) {
                    // Every item receives the same circleId, and nothing is compared here, so a
                    // null circleId is stored as given.
                    item.setSelectedCircleId(circleId);
                }
            }
        }
        return response;
    }
}
