/*
 * Fetches a circle's friend list and publishes each response through the circleList LiveData that
 * callers observe via getCircleList. loadCircleList signs a request built from a circle id and
 * score and pipes the API call into that LiveData.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.FriendCircleListRequest;
import hy.sohu.com.app.circle.bean.FriendCircleListResponse;
import hy.sohu.com.app.common.net.BaseResponse;

import java.util.Map;

import kotlin.Pair;

public final class FriendCircleViewModel extends BaseViewModel {
    public String circleId = "";
    public final MutableLiveData<BaseResponse<FriendCircleListResponse>> circleList;
    public final MutableLiveData errorData = new MutableLiveData();

    public final MutableLiveData<BaseResponse<FriendCircleListResponse>> getCircleList() {
        return this.circleList;
    }

    /**
     * circle_id must be non-null; score goes into the request unchanged.
     */
    public final void loadCircleList(String circle_id, double score) {
        circle_id.getClass();

        FriendCircleListRequest request_bean = new FriendCircleListRequest();
        request_bean.circle_id = circle_id;
        request_bean.score = score;
        Pair pair = RequestSignUtil.buildSignedParams(request_bean);
        // The signed pair carries headers first and body second.
        Map headerMap = (Map)pair.component1();
        Map bodyMap = (Map)pair.component2();
        new LiveDataRequest<FriendCircleListResponse>().fromObservable(ApiServiceLocator.getCircleApi().getFriendCircleList(headerMap, bodyMap)).toLiveData(this.circleList);
    }

    public final void setCircleId( String id) {
        // circleId is stored, but loadCircleList uses its argument instead of this field.
        id.getClass();
        this.circleId = id;
    }

    public FriendCircleViewModel() {
        this.circleList = new MutableLiveData<>();
    }
}
