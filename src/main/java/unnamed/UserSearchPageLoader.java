/*
 * Loads user search results for the binder's current keyWord. loadData sends a SearchRequest with
 * that keyword and the held users list to UserSearchRepository, together with the binder's live
 * data. intercept flags responses whose request code no longer matches keyWord, and convertData
 * rewraps a UserSearchListBean payload as a FeedListResult. The untyped overrides cast their
 * arguments and delegate to the typed overloads, so a non-null argument of another type throws
 * ClassCastException.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.common.bean.SearchRequest;
import hy.sohu.com.app.search.user.bean.UserSearchListBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.Collection;
import java.util.List;

public class UserSearchPageLoader extends KeyWordDataBinder {
    public List users;

    public UserSearchPageLoader(@NonNull MutableLiveData liveData, @NonNull LifecycleOwner owner, int type, @NonNull List users) {
        super(liveData, owner);
        // The users list is kept by reference, so later changes to it show up in the next request.
        this.users = users;
    }

    @Override
    public void deleteData(int index, Object data) {
        this.removeItem(index, (UserDataBean) data);
    }

    public void removeItem(int index, UserDataBean data) {

    }

    @Override
    public boolean intercept(Object response) {
        return this.intercept((BaseResponse) response);
    }

    /**
     * Returns true only when the result and its payload are non-null and the payload's request
     * code differs from keyWord; a null result or payload gives false. For example, keyWord cat
     * with request code ca gives true.
     */
    public boolean intercept(BaseResponse result) {
        UserSearchListBean userSearchListBean = (UserSearchListBean) (result != null ? (UserSearchListBean) result.data : null);
        boolean shouldIntercept = false;
        if (result != null && userSearchListBean != null && !java.util.Objects.equals(((UserSearchListBean) result.data).getRequestCode(), this.keyWord)) {
            shouldIntercept = true;
        }
        return shouldIntercept;
    }

    @Override
    public void loadData(Object data, PageInfoBean pageInfo) {
        this.requestSearch((UserDataBean) data, pageInfo);
    }

    public void requestSearch(UserDataBean param, @NonNull PageInfoBean pageInfo) {
        SearchRequest searchReq = new SearchRequest();
        String s = this.keyWord;
        searchReq.setQuery(s);
        List selectedUserIds = searchReq.getTotalUserList();
        selectedUserIds.addAll((Collection) this.users);
        new UserSearchRepository().processDataForResponse(searchReq, this.getLiveData());
    }

    @Override
    public BaseResponse convertData(Object data) {
        return this.convertData((BaseResponse) data);
    }

    /**
     * A null input yields a new BaseResponse with nothing set. A non-null input with a null
     * payload still gets an empty FeedListResult, plus the copied status, message, success flag,
     * throwable and desc.
     */
    public BaseResponse convertData(BaseResponse data) {
        BaseResponse result = new BaseResponse();
        if (data != null) {
            FeedListResult fInfo = new FeedListResult();
            UserSearchListBean uSearchInfo = (UserSearchListBean) data.data;
            if (uSearchInfo != null) {
                fInfo.setFeedList((List) uSearchInfo.getInfoList());
                fInfo.setHasMore(uSearchInfo.hasMore());
            }

            result.data = fInfo;
            result.status = data.status;
            result.message = data.message;
            result.isSuccessful = data.isSuccessful;
            result.responseThrowable = data.responseThrowable;
            result.desc = data.desc;
        }
        return result;
    }
}
