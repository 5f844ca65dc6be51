/*
 * Deletes a comment through the feed-operation API and broadcasts the outcome as a feed action
 * event. Callers set feed and targetFeed first, then pass the comment id to getNetData or
 * deleteComment. The request is signed, sent on the network IO executor and observed on the main
 * thread. On success the target feed's comment count drops by one and a success toast shows; on
 * error the throwable is turned into a response and a failure toast shows. Both paths post a
 * FeedActionState with code -8 that carries both feeds and the response.
 */
package unnamed;

import hy.sohu.com.app.common.net.NetManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class CommentDeleteRepository extends BaseRepository {
    /**
     * Feed the action started from. Both result handlers read it, so it must be set before the
     * request is sent.
     */
    public NewFeedBean feed;

    /**
     * Feed whose comment count is decremented on a successful delete. It is also published as the
     * event's feed.
     */
    public NewFeedBean targetFeed;

    @Override
    public void getNetData(Object object, RepoCallback finishListener) {
        // The argument must be the comment id string; any other type fails the cast.
        deleteComment((String)object, finishListener);
    }

    /**
     * Bridges the RxJava consumers built in deleteComment to the Kotlin callbacks that hold the
     * repository.
     */
    public static void invokeSuccessAction(
        Function1 action,
        Object value
    ) {
        action.invoke(value);
    }

    public static void invokeErrorAction(
        Function1 action,
        Object value
    ) {
        action.invoke(value);
    }

    public static Unit onDeleteSuccess(CommentDeleteRepository repository, final BaseResponse response) {
        // The successful flag only decides the toast and the count change. The event is posted
        // either way, so listeners also see failures carried in the response.
        BaseResponse dealResponse = ResponseHandler.processResponseFlagOnly(response,true);
        FeedActionState state = new FeedActionState(-8);
        if (dealResponse.isSuccessful) {
            ToastUtil.showToastByResId(HyApp.n(), R.string.delete_comment_success);
            // Example: a count of 5 becomes 4.
            FeedBeanUtils.setCommentCount(repository.targetFeed, FeedBeanUtils.getCommentCount(repository.targetFeed) - 1);
        }
        state.setOriginFeed(repository.feed);
        state.setFeed(repository.targetFeed);
        state.setForwardResponse(dealResponse);
        RxBus.getInstance().post(state);
        return Unit.INSTANCE;
    }

    public static Unit onDeleteError(CommentDeleteRepository repository, final Throwable throwable) {
        {
            // Builds the same -8 event as the success path, with the throwable turned into a
            // response, so listeners can handle both outcomes alike.
            BaseResponse response = ResponseHandler.throwableToResponse(throwable);
            FeedActionState state = new FeedActionState(-8);
            state.setOriginFeed(repository.feed);
            state.setFeed(repository.targetFeed);
            state.setForwardResponse(response);
            RxBus.getInstance().post(state);
            ToastUtil.showToastByResId(HyApp.n(), R.string.delete_comment_fail);
            return Unit.INSTANCE;
        }
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void deleteComment(String commentId, RepoCallback finishListener) {
        // The base call comes before validation, so it runs even for an empty id.
        super.getNetData(commentId,finishListener);
        DeleteCommentRequest request = new DeleteCommentRequest();
        // An empty or null id sends an IllegalArgumentException to the listener, if one is given,
        // and no request is made.
        if (TextUtils.isEmpty(commentId)) {
            if (finishListener != null) {
                finishListener.onError(new IllegalArgumentException("commentId cannot be null!"));
            }

        } else {
            if (commentId == null) {
                commentId = "";
            }

            request.setComment_id(commentId);
            // The signing helper returns two maps, which are passed in order as the API's two
            // parameter arguments.
            Pair pair = RequestSignUtil.buildSignedParams(request);
            // The finish listener is not passed on here, so results reach callers only through the
            // posted event.
            Function1 onSuccess = response -> onDeleteSuccess(this, (BaseResponse) response);
            Function1 onError = throwable -> onDeleteError(this, (Throwable) throwable);
            (NetManager.getFeedOperationApi().deleteFeedComment((Map)pair.getFirst(), (Map)pair.getSecond()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO())).unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))).subscribe((Consumer)(new Consumer() {
                // Because of observeOn, this runs on the main thread, so the handlers can show
                // toasts directly.
                public void accept(Object value) {
                    CommentDeleteRepository.invokeSuccessAction(onSuccess, value);
                }
            }), (Consumer)(new Consumer() {
                public void accept(Object value) {
                    CommentDeleteRepository.invokeErrorAction(onError, value);
                }
            }));
        }
    }

    public final void setFeed(NewFeedBean feed) {
        this.feed = feed;
    }

    public final void setTargetFeed(NewFeedBean targetFeed) {
        this.targetFeed = targetFeed;
    }
}
