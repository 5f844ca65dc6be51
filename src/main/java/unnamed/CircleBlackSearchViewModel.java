/*
 * Turns a keyword search for users within one circle into paged list data. searchUsers builds a
 * signed query from the current keyword, circleId and the page score, and sends the circle API
 * result into the binder's LiveData. convertData then rewraps each response as a FeedListResult
 * that carries the page info and the user list. The Object-typed overrides at the end are the base
 * binder's hooks; they only cast and forward to the typed methods.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleBlackSearchListBean;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.UserDataBean;


import java.util.List;


public final class CircleBlackSearchViewModel extends KeyWordDataBinder {

    /**
     * Sent as circle_id with every search and changed through setCircleId.
     */
    public String circleId = "";

    public CircleBlackSearchViewModel(LifecycleOwner lifecycle) {
        // The base binder receives a fresh MutableLiveData together with the lifecycle owner.
        super(new MutableLiveData<>(), lifecycle);
    }

    // Reports an empty result when the search returned no users.
    public static ApiErrorResult checkUserList(BaseResponse baseResponse) {
        boolean isNull = ((CircleBlackSearchListBean) baseResponse.data).getUserList() == null;
        if (isNull || ((CircleBlackSearchListBean) baseResponse.data).getUserList().isEmpty()) {
            return new ApiErrorResult();
        }
        // Null means at least one user came back, so no error result is raised.
        return null;
    }

    public BaseResponse convertData(BaseResponse baseResponse) {
        BaseResponse baseResponse2 = new BaseResponse<>();
        FeedListResult feedListResult = new FeedListResult();
        CircleBlackSearchListBean data = (CircleBlackSearchListBean) baseResponse.data;
        // Page info is set only when both the data and its page info are present.
        if (data != null) {
            PageInfoBean pageInfo = data.getPageInfo();
            if (pageInfo != null) {
                feedListResult.setPageInfo(pageInfo);
            }
        }
        CircleBlackSearchListBean userData = (CircleBlackSearchListBean) baseResponse.data;
        if (userData != null) {
            feedListResult.setFeedList((List) userData.getUserList());
        }
        baseResponse2.data = feedListResult;
        fillResponse(baseResponse, baseResponse2);
        return baseResponse2;
    }

    public void searchUsers(UserDataBean userData, PageInfoBean pageInfo) {
        CircleSearchQuery circleSearchQuery = new CircleSearchQuery();
        // pageInfo must not be null, since its score is read directly.
        circleSearchQuery.setScore(pageInfo.score);
        circleSearchQuery.setQuery(this.keyWord);
        circleSearchQuery.setCircle_id(this.circleId);
        // An empty user list comes back as it is; the list page shows its empty placeholder.
        new LiveDataRequest<CircleBlackSearchListBean>()
                .request(ApiServiceLocator.getCircleApi().getSearchBlackList(hy.sohu.com.app.common.net.BaseRequest.getBaseHeader(), circleSearchQuery.makeSignMap()))
                .into(getLiveData());
    }

    public void deleteUser(int position, UserDataBean userData) {
    }

    public final void setCircleId(String str) {
        this.circleId = str;
    }

    @Override
    public void deleteData(int i, Object obj) {
        deleteUser(i, (UserDataBean) obj);
    }

    @Override
    public void loadData(Object obj, PageInfoBean pageInfo) {
        searchUsers((UserDataBean) obj, pageInfo);
    }

    @Override
    public BaseResponse convertData(Object obj) {
        return convertData((BaseResponse) obj);
    }
}
