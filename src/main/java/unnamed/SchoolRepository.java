/*
 * Runs the superclass hook first, then sends the school request on the network executor and
 * reports on the main thread: an OK status to onSuccess, any other status to onFailure, and errors
 * to onError.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;
import hy.sohu.com.app.discover.bean.SetFriendRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the school and entry year the new-friend page matches classmates by (newfriend/school/add); the answer holds the refreshed friend cards.
 */
public class SchoolRepository extends BaseRepository<SetFriendRequest, BaseResponse<FriendData>> {

    @Override
    protected void getNetData(SetFriendRequest request, RepoCallback<BaseResponse<FriendData>> callback) {
        // super.getNetData runs first, so whatever it does happens before the call below starts.
        super.getNetData(request, callback);
        // The body is the map makeSignMap builds from the request, sent with the shared base
        // header.
        ApiServiceLocator.getFriendRecommendApi().addSchool(BaseRequest.getBaseHeader(), request.makeSignMap())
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
