/*
 * A network-only repository that signs DeviceRequestParams into two maps, requests the privacy
 * setting selection with them, and reports the outcome to a RepoCallback on the main thread.
 * Responses whose status is OK go to onSuccess, others to onFailure with the server's status and
 * message, and transport errors to onError.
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

public class ProfileRepository2 extends BaseRepository {

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object params, final RepoCallback callback) {
        // params must be a DeviceRequestParams, or the cast throws ClassCastException.
        loadData((DeviceRequestParams) params, callback);
    }

    public void loadData(
            DeviceRequestParams params,
            final RepoCallback callback) {

        // Runs the base getNetData first, then issues the request itself.
        super.getNetData(params, callback);
        Pair rtnPair = RequestSignUtil.Companion.sign(params);
        // Subscription and disposal run on the app executor while results are delivered on the
        // main thread, so the callbacks may touch views.
        ApiServiceLocator.getPrivacyApi().getPrivacySettingSelect(
                (Map) rtnPair.getFirst(),
                (Map) rtnPair.getSecond()
        )
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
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
