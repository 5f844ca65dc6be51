/*
 * Sends the card score on the network executor after the superclass hook runs, and reports back on
 * the main thread: an OK status goes to onSuccess, any other status to onFailure with status and
 * message, and a stream error to onError.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.cp.bean.CardListRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports the score the card wall has been read up to (cp/card/score); the answer carries no data.
 */
public class ScoreRepository extends BaseRepository<CardListRequest, BaseResponse<Object>> {

    @Override
    protected void getNetData(CardListRequest request, RepoCallback<BaseResponse<Object>> callback) {
        super.getNetData(request, callback);
        // The API comes from NetManager rather than ApiServiceLocator, called with the base header
        // and the request's signed map.
        NetManager.getCpApi().sendScore(BaseRequest.getBaseHeader(), request.makeSignMap())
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
