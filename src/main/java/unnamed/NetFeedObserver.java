/*
 * Observer for the network feed-detail request. Each BaseResponse goes to ResponseHandler together
 * with a ResponseValidator built from the same listener and repository, so the validator can turn
 * a delivered response into an onFailure. Errors raised by the observable go straight to the
 * listener's onError.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

public final class NetFeedObserver extends BaseObserver {

    public final FeedDetailRepository repository;
    public final BaseRepository.RepoCallback listener;

    public void onNext(BaseResponse response) {
        response.getClass();
        // A new validator is built for each response, and it reads the repository's
        // circleTopEnabled at that moment.
        ResponseHandler.processResponseWithListenerAndInterceptor(response, this.listener, new ResponseValidator(this.listener, this.repository));
    }

    @Override
    public void onNext(Object obj) {
        onNext((BaseResponse) obj);
    }

    @Override
    public void onError(Throwable e) {
        e.getClass();
        this.listener.onError(e);
    }

    @Override
    public void onComplete() {
        
    }

    public NetFeedObserver(BaseRepository.RepoCallback repoCallback, FeedDetailRepository feedDetailRepository) {
        this.listener = repoCallback;
        this.repository = feedDetailRepository;
    }
}
