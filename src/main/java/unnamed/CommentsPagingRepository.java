/*
 * Fetches one page of a feed's reposts and comments and reports the outcome through a repository
 * callback. The strategy it reports is network-only. getNetData signs the request and calls the
 * feed operation API on the network executor, then delivers the reply to the callback on the main
 * thread.
 */
package unnamed;

import java.util.Map;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.feedoperation.bean.FeedRepostsBean;
import hy.sohu.com.app.feedoperation.bean.RepostsCommentsRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

/**
 * Loads one page of a feed's reposts and comments (feed/repost/comment/list); the request's score
 * marks where the page starts.
 */
public final class CommentsPagingRepository extends BaseRepository<RepostsCommentsRequest, BaseResponse<FeedRepostsBean>> {
    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(RepostsCommentsRequest request, RepoCallback<BaseResponse<FeedRepostsBean>> callback) {
        super.getNetData(request, callback);
        // The base call has already run before this check, so a null request or callback only
        // stops the request from being sent here.
        if (request == null || callback == null) {
            return;
        }
        // The pair holds the signed headers first and the signed body second, matching the API's
        // argument order.
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        NetManager.getFeedOperationApi().getCommentsAndReposts(params.getFirst(), params.getSecond())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().getNetExecutor()))
                .subscribe(response -> {
                    // A delivered reply with a non-OK status goes to onFailure with its status and
                    // message. Errors signalled by the observable go to onError.
                    if (response.isStatusOk()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.getStatus(), response.getMessage());
                    }
                }, callback::onError);
    }
}
