/*
 * Sends a new alias for a followed user. The caller sets alias before processing; getNetData
 * merges it into the request's declared fields, signs the merged map and posts it through the user
 * service. A successful answer is first broadcast through notifyAlias, then passed to the
 * callback.
 */
package unnamed;

import java.util.Map;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.helper.AnnotationUtil;
import hy.sohu.com.app.profile.utils.ProfileUtilKt;
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean;
import hy.sohu.com.app.user.bean.UserCareRequest;
import hy.sohu.com.comm_lib.net.BaseObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets the alias (remark name) the signed-in user gives a followed user. The alias is signed with
 * the follow request's fields; on success the new alias is announced like any alias change.
 */
public class RemarkRepository extends BaseRepository<UserCareRequest, BaseResponse<RequestCodeBean>> {
    /**
     * Read once at the start of each request, so changing it later doesn't affect a request
     * already sent.
     */
    public String alias = "";

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void getNetData(UserCareRequest param, final RepoCallback<BaseResponse<RequestCodeBean>> callBack) {
        super.getNetData(param, callBack);
        // Both values are captured here because the observer runs later on the main thread, when
        // the field may already hold another alias.
        final String userId = param.getFollow_user_id();
        final String newAlias = alias;
        // The alias is added before signing, so the signature covers it along with the follow
        // request's own fields.
        Map<String, Object> params = AnnotationUtil.getDeclaredMap(param);
        params.put("alias", newAlias);
        ApiServiceLocator.getUserApi().updateFollowAlias(BaseRequest.getBaseHeader(), param.getSignMap(params))
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.isStatusOk()) {
                            ProfileUtilKt.notifyAlias(userId, newAlias);
                            // The Object-typed response is passed on through a raw cast.
                            // notifyAlias has already run, so listeners see the new alias before
                            // the caller's onSuccess.
                            callBack.onSuccess((BaseResponse) response);
                        } else {
                            callBack.onFailure(response.status, response.getShowMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }
                });
    }
}
