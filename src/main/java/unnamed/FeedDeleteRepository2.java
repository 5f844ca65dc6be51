/*
 * Deletes a feed over the network and broadcasts the outcome on RxBus instead of through the
 * repository callback. getNetData casts its request and hands it to deleteFeed. deleteFeed
 * validates the feed id, signs the parameters and subscribes to the delete call. The success and
 * failure handlers each wrap the feed set by setFeed in a FeedActionState, post it, and show a
 * toast. setFeed must run before the response arrives, or the posted state carries a null feed.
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
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class FeedDeleteRepository2 extends BaseRepository {

    /**
     * The feed attached to each posted FeedActionState; it is read only when a response or error
     * is handled, not when the request starts.
     */
    public NewFeedBean feed;

    @Override
    public void getNetData(Object request, RepoCallback callback) {
        FeedDeleteRequest deleteRequest = (FeedDeleteRequest) request;
        deleteFeed(deleteRequest, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void deleteFeed(FeedDeleteRequest request, RepoCallback callback) {
        // The base class is notified before validation, so it sees the call even when an empty id
        // stops it below.
        super.getNetData(request, callback);
        String feedId = request.getFeed_id();
        // An empty or null feed id ends the call before any request is made, and the callback gets
        // an IllegalArgumentException if one was passed.
        if (TextUtils.isEmpty(feedId)) {
            if (callback != null) callback.onError(new IllegalArgumentException("feedId cannot be null!"));
            return;
        }

        // The pair's first map is passed as headers and its second as parameters, in that order,
        // to the delete call.
        Pair paramPair = RequestSignUtil.buildSignedParams(request);

        // The request runs on the app's network IO executor, and both handlers run on the Android
        // main thread, so they may show toasts directly.
        Observable observable =
                NetManager.getFeedOperationApi().deleteFeed(
                        (Map) paramPair.getFirst(), (Map) paramPair.getSecond()
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                        .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()));
        // These lambdas route a response to onDeleteSuccess and an error to onDeleteFailed, each
        // through a deliver helper that just invokes the given function.
        Transform onResponse = response -> onDeleteSuccess(this, (BaseResponse) response);
        Consumer consumer = response -> deliverResult(onResponse, response);
        Transform onError = error -> onDeleteFailed(this, (Throwable) error);
        observable.subscribe(consumer, error -> deliverError(onError, error));
    }

    /**
     * Converts the throwable into a BaseResponse and posts it with the feed, so subscribers handle
     * network failures and server replies the same way. The failure toast is always shown.
     */
    public static Unit onDeleteFailed(FeedDeleteRepository2 repository, Throwable error) {
        Throwable throwable = (Throwable) error;
        final BaseResponse deleteResponse = ResponseHandler.throwableToResponse(throwable);
        FeedActionState actionState = new FeedActionState(-9);
        actionState.setDeleteResponse(deleteResponse);
        actionState.setFeed(repository.feed);
        RxBus.getInstance().post(actionState);
        ToastUtil.showToastText(HyApp.n(), "删除失败");
        return Unit.INSTANCE;
    }

    public static Unit onDeleteSuccess(FeedDeleteRepository2 repository, BaseResponse response) {
        // The response flags are processed here, and isSuccessful decides the toast. The state is
        // posted whether or not the delete succeeded.
        final BaseResponse deleteResponse = ResponseHandler.processResponseFlagOnly(response,true);
        FeedActionState actionState = new FeedActionState(-9);
        actionState.setFeed(repository.feed);
        actionState.setDeleteResponse(deleteResponse);
        RxBus.getInstance().post(actionState);
        if (deleteResponse.isSuccessful){
            ToastUtil.showToastText(HyApp.n(), "删除成功");
        }
        return Unit.INSTANCE;
    }

    public static void deliverError(Transform function, Object value) {
        function.invoke(value);
    }

    public static void deliverResult(Transform function, Object value) {
        function.invoke(value);
    }

    public final void setFeed(NewFeedBean feed) {
        this.feed = feed;
    }

}
