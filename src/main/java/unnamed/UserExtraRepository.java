/*
 * Fetches a user's extra profile data over the network and reports the outcome through a
 * RepoCallback. getNetData casts its parameter to UserExtraRequest and passes it to
 * fetchUserExtra, which signs the request, picks one of two API calls by isBumpUser, runs the call
 * on the app executor and handles results on the Android main thread. The strategy is
 * network-only.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profilesettings.bean.UserExtraRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public class UserExtraRepository extends BaseRepository {
    @Override
    public void getNetData(Object param, RepoCallback callback) {
        // A parameter of any other type makes this cast throw ClassCastException.
        fetchUserExtra((UserExtraRequest) param, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void fetchUserExtra(UserExtraRequest requestBean, final RepoCallback callback) {
        // The signed result is a pair of maps, passed in order as the first and second arguments
        // of the chosen call.
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(requestBean);
        (!requestBean.isBumpUser
                ? ApiServiceLocator.getNickNameApi().getUserExtra(pair.getFirst(), pair.getSecond())
                : ApiServiceLocator.getNickNameApi().getBumpUserExtra(pair.getFirst(), pair.getSecond()))
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>() {

                    // Does nothing, since every response is already reported from onNext.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors raised by the call or the stream go to onError, separate from
                        // onFailure, which covers responses that did arrive.
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // A null response and null data under an ok status both become failure
                        // code -10 with a message; a status that is not ok passes the server's
                        // status and message through.
                        if (response == null) {
                            callback.onFailure(-10, "response is null");
                            return;
                        }
                        if (response.isStatusOk()) {
                            if (response.data == null) {
                                callback.onFailure(-10, "data is null");
                                return;
                            }
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response.status, response.message);
                        }

                    }
                });
    }
}
