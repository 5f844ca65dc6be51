/*
 * Sends a feed-deletion request over the network and broadcasts the outcome on the event bus.
 * getNetData routes to deleteFeed, which signs the request, adds a request code, calls the delete
 * API on the network-IO executor and handles the result on the main thread. Success and error both
 * post a FeedActionState with code -7 that carries the processed response and the feed and
 * original feed stored through setFeed and setOriginalFeed. Those setters must run before the
 * result arrives, or the posted state carries null feeds. A toast is shown for a successful
 * response and for every error.
 */
package unnamed;

import hy.sohu.com.app.common.net.NetManager;

import kotlin.Unit;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feedoperation.bean.FeedDeleteRequest;
import hy.sohu.com.app.feedoperation.bean.FeedDeleteResponseBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class FeedDeleteRepository extends BaseRepository {
    /**
     * Read only when a result arrives, so the value set at that moment is the one posted.
     */
    public NewFeedBean feed;
    public NewFeedBean originalFeed;

    /**
     * invokeOnNext and invokeOnError both pass the value straight to the given Transform; they
     * differ only in which subscribe slot uses them.
     */
    public static void invokeOnNext(Transform transform, Object obj) {
        transform.invoke(obj);
    }

    public static void invokeOnError(Transform transform, Object obj) {
        transform.invoke(obj);
    }

    public FeedDeleteRepository() {
        super();
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object request, RepoCallback callback) {
        // The request must be a FeedDeleteRequest; any other type throws ClassCastException here.
        deleteFeed((FeedDeleteRequest) request, callback);
    }

    public final void setFeed(NewFeedBean feedBean) {
        this.feed = feedBean;
    }

    public final void setOriginalFeed(NewFeedBean feedBean) {
        this.originalFeed = feedBean;
    }

    public void deleteFeed(FeedDeleteRequest request, RepoCallback callback) {
        // The base implementation runs first, before the feed id check, so it runs even for a
        // request that is rejected below.
        super.getNetData(request, callback);
        String str = request.getFeed_id();
        // A null or empty feed id only logs a warning and returns: no network call is made and no
        // result state is posted.
        if (TextUtils.isEmpty(str)) {
            Logger2.warn("dev", "feedDeleteRequest feedId ==null ");
            return;
        }
        // The pair holds the signed header map first and the body parameters second, so
        // request-code below goes into the headers.
        Pair requestMapPair = RequestSignUtil.buildSignedParams(request);
        Map requestMap = (Map) requestMapPair.component1();
        Map headersMap = (Map) requestMapPair.component2();
        // The request code depends on whether a repost is being cancelled and on the pure-repost
        // feed id, and it is added to the first map of the pair.
        String requestCode = FeedDeleteResponseBean.Companion.generateRequestCodeForHeader(
                request.isRepostCancel(), request.getFeedIdOfPureRepost());
        requestMap.put("request-code", requestCode);

        // subscribeOn runs the API call on the network-IO executor, while observeOn delivers both
        // handlers on the main thread, where the toasts and bus posts run.
        Observable observable = NetManager.getFeedOperationApi().deleteFeed(requestMap, headersMap)
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                                       .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()));

        // The emitted value is cast to BaseResponse, so any other emitted type throws
        // ClassCastException in the success path.
        Transform onNext = object -> onDeleteResponse(this, (BaseResponse) object);
        Consumer consumer = object -> invokeOnNext(onNext, object);
        Transform onError = throwable -> onDeleteError(this, (Throwable) throwable);

        observable.subscribe(
                consumer,
                throwable -> invokeOnError(onError, throwable)
        );
    }

    public static Unit onDeleteResponse(FeedDeleteRepository repository, BaseResponse response) {
        // The data is cast to FeedDeleteResponseBean, and processRequestCode runs only when data
        // is present; a null data field skips it without failing.
        FeedDeleteResponseBean deleteResult = (FeedDeleteResponseBean) response.data;

        if (deleteResult != null) {
            deleteResult.processRequestCode();
        }

        // The success toast is chosen from this processed response, not from the raw one.
        BaseResponse processedResponse = ResponseHandler.processResponseFlagOnly(response, true);

        // Code -7 is also used on the error path, so subscribers tell success from failure only by
        // the attached response.
        FeedActionState resultState = new FeedActionState(-7);
        resultState.setDeleteResponse(processedResponse);

        if (processedResponse.isSuccessful)
            ToastUtil.showToastText(HyApp.n(), "\u64a4\u9500\u6210\u529f");

        resultState.setFeed(repository.feed);
        resultState.setOriginFeed(repository.originalFeed);
        RxBus.getInstance().post(resultState);
        return Unit.INSTANCE;
    }

    public static Unit onDeleteError(FeedDeleteRepository repository, Throwable throwable) {
        // The throwable is turned into a response so that subscribers get the same state shape as
        // on success.
        BaseResponse processedResponse = ResponseHandler.throwableToResponse(throwable);
        FeedActionState resultState = new FeedActionState(-7);
        resultState.setDeleteResponse(processedResponse);

        resultState.setFeed(repository.feed);
        resultState.setOriginFeed(repository.originalFeed);
        RxBus.getInstance().post(resultState);

        // Unlike the success path, this toast is unconditional and is shown after the post.
        ToastUtil.showToastText(HyApp.n(), "\u64a4\u9500\u5931\u8d25");
        return Unit.INSTANCE;
    }
}
