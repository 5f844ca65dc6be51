/*
 * Sends a signed profile-background update as a repository that only uses the network, and maps
 * the reply onto a RepoCallback. getNetData casts its parameter to DeviceRequestParams, so any
 * other type throws ClassCastException.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public class FetchWithStatusRepository extends BaseRepository {
    @Override
    public void getNetData(Object param, RepoCallback callback)  {
        fetchWithStatus((DeviceRequestParams) param, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        // NET_GET_ONLY marks this repository as network-only.
        return DataStrategy.NET_GET_ONLY;
    }

    public void fetchWithStatus(DeviceRequestParams param, RepoCallback callback) {
        // The base class's network handling runs before the request is sent.
        super.getNetData(param, callback);

        // Signing gives two maps; the first is passed as the first argument of updateProfileBg and
        // the second as the second.
        Pair<Map<String, String>, Map<String, String>> pair = RequestSignUtil.COMPANION.sign(param);
        // Subscribes and unsubscribes on the IO executor, and delivers results on the main thread.
        ApiServiceLocator.getProfileInfoApi()
                .updateProfileBg((Map) pair.getFirst(), (Map) pair.getSecond())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // A reply whose status is not OK goes to onFailure with its status and
                        // message; transport errors go to onError instead.
                        if (response.isStatusOk()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response.status, response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
