/*
 * Signs the request, runs the call on the app's network executor and delivers on the main thread
 * through a BaseObserver: an OK status goes to onSuccess, any other status to onFailure with the
 * server status and message, and a stream error to onError.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.SchemeBean;
import hy.sohu.com.app.timeline.bean.SchemeRequest;
import hy.sohu.com.comm_lib.net.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

/**
 * Resolves a scanned short link to its scheme url through the server.
 */
public class SchemeRepository extends BaseRepository<SchemeRequest, BaseResponse<SchemeBean>> {

    @Override
    protected void getNetData(SchemeRequest request, RepoCallback<BaseResponse<SchemeBean>> callback) {
        // The first map is passed as getScheme's first argument and the second map as its second,
        // in the order the signer returns them.
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(request);
        ApiServiceLocator.getApiService().getScheme(pair.getFirst(), pair.getSecond())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<SchemeBean>>() {
                    @Override
                    public void onNext(BaseResponse<SchemeBean> response) {
                        if (response.isStatusOk()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response.status, response.message);
                        }
                    }

                    // Network or parsing failures arrive here and not in onNext, so onError is the
                    // callback's only signal for them.
                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }
}
