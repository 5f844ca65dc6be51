/*
 * Fetches the pure repost user list for a feed, from the network only. fetchRepostsComments first
 * runs the base getNetData, then, for a non-null request, signs it and calls the API. The call is
 * subscribed and unsubscribed on the network executor, and results are observed on the main
 * thread. A status-ok response goes to onSuccess, any other status goes to onFailure with its
 * status and message, and a thrown error goes to onError.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.feedoperation.bean.FeedRepostsBean;
import hy.sohu.com.app.feedoperation.bean.RepostsCommentsRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class RepostsCommentsRepository extends BaseRepository {
    @Override
    public void getNetData(Object request, RepoCallback callback) {
        // Any request type other than RepostsCommentsRequest throws ClassCastException here.
        fetchRepostsComments((RepostsCommentsRequest)request, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void fetchRepostsComments(RepostsCommentsRequest request, RepoCallback callback) {
        // The base call runs before the null check, so it also runs for a null request.
        super.getNetData(request, callback);
        if(request!=null){
            // The first map of the pair carries the headers and the second the request parameters.
            Pair<Map<String, Object>, Map<String, Object>> paramPair = RequestSignUtil.buildSignedParams(request);
            Observable<BaseResponse<FeedRepostsBean>> observable = NetManager.getFeedOperationApi().getRepostPureUserLists(paramPair.getFirst(), paramPair.getSecond());
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getAppExecutors().getNetExecutor()))
                    .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().getNetExecutor()))
                    .subscribe((it)->{
                        // A null response is dropped without any callback, and a null callback
                        // silences every outcome.
                        if(it!=null){
                            if(it.isStatusOk()){
                                if(callback!=null){
                                    callback.onSuccess(it);
                                }
                            }else {
                                if(callback!=null){
                                    callback.onFailure(it.getStatus(), it.getMessage());
                                }
                            }
                        }
                    },(it)->{
                        if(callback!=null){
                            callback.onError(it);
                        }
                    });
        }
    }

}
