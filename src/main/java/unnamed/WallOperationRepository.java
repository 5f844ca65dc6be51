/*
 * Sends one card wall operation and reports the reply to the repository callback on the main
 * thread.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a card wall operation (cp/wall/operation); the answer carries no data.
 */
public class WallOperationRepository extends BaseRepository<WallOperationRequest, BaseResponse<Object>> {

    @Override
    protected void getNetData(WallOperationRequest request, RepoCallback<BaseResponse<Object>> callback) {
        super.getNetData(request, callback);
        // Runs the call on the app's network IO executor and delivers the reply on the main
        // thread.
        NetManager.getCpApi().wallOperation(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply with a non-ok status goes to onFailure with its status and message;
                    // errors of the stream itself go to onError.
                    if (response.isStatusOk()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.status, response.message);
                    }
                }, callback::onError);
    }
}
