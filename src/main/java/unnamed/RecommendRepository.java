/*
 * Loads the new-friend page's recommended list through the overridable call method. A subclass can
 * swap the endpoint yet keep the threading and result handling of getNetData. The request is
 * signed, sent on the network executor and answered on the main thread.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;
import hy.sohu.com.app.discover.bean.NewFriendRequest;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The recommended list of the new-friend page (newfriend/list); the other user lists of the page
 * page the same way and only call another endpoint.
 */
public class RecommendRepository extends BaseRepository<NewFriendRequest, BaseResponse<FriendData>> {

    /**
     * Override point: takes the base header and the signed body and returns the service call to
     * subscribe to.
     */
    protected Observable<BaseResponse<FriendData>> call(Map<String, Object> header, Map<String, Object> body) {
        return ApiServiceLocator.getFriendRecommendApi().fetchNewFriendList(header, body);
    }

    @Override
    protected void getNetData(NewFriendRequest request, RepoCallback<BaseResponse<FriendData>> callback) {
        super.getNetData(request, callback);
        call(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A status the response counts as OK goes to onSuccess. Any other status
                    // reaches onFailure with its code and message, and a stream error reaches
                    // onError.
                    if (response.isStatusOk()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.status, response.message);
                    }
                }, callback::onError);
    }
}
