/*
 * Sends a nickname change to the network only, as NET_GET_ONLY, and reports the outcome to a
 * RepoCallback. getNetData casts the incoming data to ChangeNickNameRequest and passes it on.
 * requestChangeNickname signs the request into a parameter map and a header map, then picks one of
 * two API calls. It runs that call on the io-to-main schedulers.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profilesettings.bean.AnonymousNameBean;
import hy.sohu.com.app.profilesettings.bean.ChangeNickNameRequest;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class ChangeNickNameRepository extends BaseRepository {
    @Override
    public void getNetData(Object oldData, RepoCallback callback) {
        requestChangeNickname((ChangeNickNameRequest) oldData, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void requestChangeNickname(ChangeNickNameRequest requestData, final RepoCallback callback) {
        Observable<BaseResponse<AnonymousNameBean>> observable;
        // Both branches sign the request the same way; isBumpUser only chooses changeBumpNickName
        // or changeNickName.
        if (requestData.isBumpUser) {
            Pair data = RequestSignUtil.COMPANION.buildSignedParams(requestData, null, null);
            Map part = (Map) data.component1();
            Map reqHeads = (Map) data.component2();
            observable = ApiServiceLocator.getNickNameApi().changeBumpNickName(part, reqHeads);
        } else {
            Pair data = RequestSignUtil.COMPANION.buildSignedParams(requestData, null, null);
            Map part = (Map) data.component1();
            Map reqHeads = (Map) data.component2();
            observable = ApiServiceLocator.getNickNameApi().changeNickName(part, reqHeads);
        }
        // Responses go through processResponseWithFlag with the flag true, and errors are turned
        // into a response for the same callback.
        observable.compose(RxSchedulers.ioToMain()).subscribe(it -> {
            ResponseHandler.processResponseWithFlag((BaseResponse) it, callback, true);
        }, it -> {
            ResponseHandler.throwableToResponseWithListener((Throwable) it, callback);
        });
    }
}
