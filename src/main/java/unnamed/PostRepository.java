/*
 * Network-only repository that posts DeviceRequestParams. getNetData casts its argument and calls
 * fetchData, which builds the request maps, sends them through the API service's post call and
 * delivers the reply or error to the RepoCallback. The request runs on the app executor and
 * callbacks arrive on the Android main thread.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class PostRepository extends BaseRepository {

    public void fetchData(DeviceRequestParams params, BaseRepository.RepoCallback onResponse) {
        RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;

        // The pair's first map is sent as the request body and the second as paramOut.
        Pair param_pair = RequestSignUtil.Companion.buildParams$default(companion, params, null, null, 6, null);
        Map requestBodyMap = (Map) param_pair.component1();
        Map paramOut = (Map) param_pair.component2();

        Observable call = ApiServiceLocator.getApiService()
                .post(requestBodyMap, paramOut);

        Transform onSuccessCallback = response -> {
            // Success goes through processResponseWithFlag with the flag true, failure through
            // throwableToResponseWithListener, both to the same callback.
            ResponseHandler.processResponseWithFlag((BaseResponse) response, onResponse, true);
            return lt9.a;
        };
        Transform onErrorCallback = e -> {
            ResponseHandler.throwableToResponseWithListener((Throwable) e, onResponse);
            return lt9.a;
        };

        // Unlike CircleMemberRepository.fetchMembers, no BaseRepository.getNetData call comes
        // before the request.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .subscribe(
                        new Consumer() {
                            public void accept(Object res) {
                                onSuccessCallback.invoke(res);
                            }
                        },
                        new Consumer() {
                            public void accept(Object res) {
                                onErrorCallback.invoke(res);
                            }
                        }
                );
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object data, BaseRepository.RepoCallback onResponse) {
        // Data of any other type fails this cast with ClassCastException.
        DeviceRequestParams request = (DeviceRequestParams) data;
        fetchData(request, onResponse);
    }
}
