package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleMemberReleaseRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Releases one member of a circle from the black room (circle/user/black/release with that user alone).
 */
public class MemberRepository extends BaseRepository<CancelRoleRequest, BaseResponse<Object>> {

    public void cancelRole(CancelRoleRequest request, MutableLiveData<BaseResponse<Object>> liveData) {
        processDataForResponse(request, liveData);
    }

    @Override
    protected void getNetData(CancelRoleRequest request, RepoCallback<BaseResponse<Object>> callback) {
        super.getNetData(request, callback);
        CircleMemberReleaseRequest release = new CircleMemberReleaseRequest();
        release.setCircle_id(request.getCircle_id());
        release.setRelease_users(request.getUser_id());
        ApiServiceLocator.getCircleApi().removeBlack(BaseRequest.getBaseHeader(), release.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isStatusOk()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.status, response.message);
                    }
                }, callback::onError);
    }
}
