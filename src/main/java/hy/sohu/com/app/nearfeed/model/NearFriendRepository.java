/*
 * Fetches one page of nearby people. The request is signed into a field map and sent on the
 * network IO executor. The answer comes back on the main thread, and the status decides whether
 * the repository callback hears success or failure.
 */
package hy.sohu.com.app.nearfeed.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.nearfeed.bean.NearFriendData;
import hy.sohu.com.app.nearfeed.bean.NearFriendRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiServiceLocator;

/**
 * The people near the user, one page per request, from the network.
 */
public class NearFriendRepository extends BaseRepository<NearFriendRequest, BaseResponse<NearFriendData>> {
    @Override
    protected void getNetData(NearFriendRequest request, RepoCallback<BaseResponse<NearFriendData>> callback) {
        super.getNetData(request, callback);
        // Transport errors skip the status check and go straight to callback.onError.
        ApiServiceLocator.getFriendRecommendApi().fetchNearbyUserList(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A status that is not OK becomes onFailure, carrying the server's own status
                    // and message.
                    if (response.isStatusOk()) {
                        // isSuccessful is set here, before the callback sees the response.
                        response.isSuccessful = true;
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.status, response.message);
                    }
                }, callback::onError);
    }
}
