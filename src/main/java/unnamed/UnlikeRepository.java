/*
 * Sends the signed request on the network IO executor and delivers the outcome on the main thread.
 * An OK status goes to onSuccess, any other status to onFailure with the server's code and
 * message, and a thrown error to onError.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.NewFriendUnlikeRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the users marked "not interested" on the new-friend page (newfriend/unlike/save).
 */
public class UnlikeRepository extends BaseRepository<NewFriendUnlikeRequest, BaseResponse> {

    @Override
    protected void getNetData(NewFriendUnlikeRequest request, RepoCallback<BaseResponse> callback) {
        // The base implementation runs before the request is built and sent.
        super.getNetData(request, callback);
        ApiServiceLocator.getFriendRecommendApi().saveUnlike(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response that arrives but carries a non-OK status is reported as a
                    // failure, not a success.
                    if (response.isStatusOk()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.status, response.message);
                    }
                }, callback::onError);
    }
}
