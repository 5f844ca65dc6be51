/*
 * Loads the category list over the network: getNetData casts its parameter and passes it to
 * requestCategoryList, which sends the signed request and reports the response or the error to the
 * callback.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.cp.bean.CpCategoryListRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

/**
 * Description:类目集合
 */
public final class CpCategoryRepository extends BaseRepository {

    @Override
    public void getNetData(Object param, RepoCallback callback) {
        // A parameter of any other type makes this cast throw ClassCastException.
        CpCategoryListRequest request = (CpCategoryListRequest) param;
        requestCategoryList(request, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void requestCategoryList(CpCategoryListRequest request, RepoCallback callback) {
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(request);
        // The call runs on the app's work executor and is observed on the main thread, so both the
        // success handler and the error handler reach the callback on the main thread.
        ApiServiceLocator.getCpApi().getCategoryList(pair.getFirst(), pair.getSecond())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getWorkExecutor()))
                .subscribe(baseResponse -> {
                            ResponseHandler.processResponseWithFlag(baseResponse, callback, true);
                        },
                        throwable -> {
                            ResponseHandler.throwableToResponseWithListener(throwable, callback);
                        });
    }

}
