/*
 * A network-only repository that runs a user query and reports the outcome through a RepoCallback.
 * fetchUserQueries signs the request into a header map and a parameter map. It then calls
 * queryUsers on an app executor thread and delivers the result on the main thread. On an OK
 * status, the request's conversation id is copied into the response before onSuccess. A bad status
 * goes to onFailure, and a stream error goes to onError.
 */
package unnamed;

import kotlin.Unit;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ConversationUserResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.user_relations.bean.UserQueryRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class UserQueryRepository extends BaseRepository {
    /**
     * Does nothing when the callback is null. A non-empty conversation id from the request
     * overwrites the one in the data, which must be a ConversationUserResponse.
     */
    public static Unit fetchUserQueries$lambda$0(BaseRepository.RepoCallback repoCallback, UserQueryRequest userQueryRequest, BaseResponse baseResponse) {
        if (repoCallback != null) {
            if (baseResponse.isStatusOk()) {
                if (!TextUtils.isEmpty(userQueryRequest.getConversationId())) {
                    ((ConversationUserResponse) baseResponse.data).conversationId = userQueryRequest.getConversationId();
                }
                repoCallback.onSuccess(baseResponse);
            } else {
                repoCallback.onFailure(baseResponse.getStatus(), baseResponse.getMessage());
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit fetchUserQueries$lambda$1(BaseRepository.RepoCallback repoCallback, Throwable error) {
        if (repoCallback != null) {
            repoCallback.onError(error);
        }
        return Unit.INSTANCE;
    }

    /**
     * These two adapt a Transform into the RxJava Consumer that subscribe expects.
     */
    public static void invokeOnNext(Transform transform, Object obj) {
        transform.invoke(obj);
    }

    public static void invokeOnError(Transform transform, Object obj) {
        transform.invoke(obj);
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

    public void fetchUserQueries(UserQueryRequest request, BaseRepository.RepoCallback callback) {
        // The super qualifier runs the base class version. An unqualified getNetData call would
        // re-enter the override below and recurse without end.
        super.getNetData(request, callback);
        Pair buildParams$default = RequestSignUtil.buildSignedParams(request);
        Map headers = (Map) buildParams$default.component1();
        Map params = (Map) buildParams$default.component2();
        // subscribeOn runs the request on the app executor. observeOn delivers results on the main
        // thread, where the callback runs.
        Observable compose = ApiServiceLocator.getUserApi().queryUsers(headers, params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()));
        Transform transform = obj -> fetchUserQueries$lambda$0(callback, request, (BaseResponse) obj);
        Consumer consumer = new Consumer() {
            @Override
            public final void accept(Object obj) {
                UserQueryRepository.invokeOnNext(transform, obj);
            }
        };
        Transform transform2 = obj -> fetchUserQueries$lambda$1(callback, (Throwable) obj);
        Consumer consumer2 = new Consumer() {
            @Override
            public final void accept(Object obj) {
                UserQueryRepository.invokeOnError(transform2, obj);
            }
        };
        compose.subscribe(consumer, consumer2);
    }

    @Override
    public void getNetData(Object userQueryRequest, BaseRepository.RepoCallback repoCallback) {
        fetchUserQueries((UserQueryRequest) userQueryRequest, repoCallback);
    }
}
