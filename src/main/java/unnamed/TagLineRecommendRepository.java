/*
 * A network-only repository that fetches recommended tag lines. It signs the request into
 * parameter and body maps and calls the tag API. The call is composed with RxSchedulers.ioToMain,
 * and the outcome goes to the optional RepoCallback as success, failure or error.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.tagline.bean.TagLineRecommendRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 标签推荐话题
 *
 */
public final class TagLineRecommendRepository extends BaseRepository {

    @NotNull
    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(@Nullable Object param, @Nullable final RepoCallback callback) {
        // A param that is not a TagLineRecommendRequest throws ClassCastException here, while null
        // passes through to signing.
        fetchTagLines((TagLineRecommendRequest) param, callback);
    }

    /**
     * 拉取标签话题列表
     */
    public void fetchTagLines(@Nullable TagLineRecommendRequest request, @Nullable final RepoCallback callback) {
        // 第二、三个参数使用默认值
        Pair result = RequestSignUtil.buildSignedParams(request);
        // The first half of the signed pair is sent as the parameter map and the second as the
        // request body map.
        Map mapParams = (Map) result.getFirst();
        Map requestBodyMap = (Map) result.getSecond();

        Observable observable =
                ApiServiceLocator.getTagApi().getTagLineRecommend(mapParams, requestBodyMap).compose(RxSchedulers.ioToMain());
        Consumer<BaseResponse> responseConsumer = new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) {
                // A null response reports failure with status 0 and an empty message. A non-OK
                // status forwards the server's status and message. Every callback use is
                // null-guarded because callback is optional.
                if (response == null) {
                    if (callback != null) {
                        callback.onFailure(0, "");
                    }
                } else if (response.isStatusOk()) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(response.getStatus(), response.getMessage());
                    }
                }
            }
        };
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (callback != null) {
                    // Errors on the stream go to onError rather than onFailure, so callers can
                    // tell a failed request from a rejected one.
                    callback.onError(throwable);
                }
            }
        };
        // No request is made until this subscribe call.
        observable.subscribe(responseConsumer, errorConsumer);
    }
}
