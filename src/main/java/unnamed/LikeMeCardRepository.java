/*
 * Loads one page of the users who liked the caller's card. The request goes out with the base
 * header and the request's signed parameter map. It runs on the app's network IO executor and is
 * observed on the main thread. A response goes through RepositoryResultUtil.handleResponse and a
 * thrown error to the callback's onError.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.cp.bean.CardListRequest;
import hy.sohu.com.app.cp.bean.LikeMeCardList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pages of the users who liked the caller's card (cp/card/likeme), after the request's score.
 */
public class LikeMeCardRepository extends BaseRepository<CardListRequest, BaseResponse<LikeMeCardList>> {

    @Override
    protected void getNetData(CardListRequest request, RepoCallback<BaseResponse<LikeMeCardList>> callback) {
        // The base class's handling runs before the network call is subscribed.
        super.getNetData(request, callback);
        NetManager.getCpApi().requestLikeMeCards(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> RepositoryResultUtil.handleResponse(response, callback), callback::onError);
    }
}
