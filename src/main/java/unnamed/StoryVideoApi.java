/*
 * Signs a story-video request, sends it through the feed API and reports the single response to a
 * result callback.
 */
package unnamed;

import hy.sohu.com.app.circle.map.bean.StoryVideoRequest;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public abstract class StoryVideoApi {
    public static void loadStoryVideo(StoryVideoRequest storyVideoRequest, ResultCallback resultCallback) {
        storyVideoRequest.getTid();
        fetchStoryVideo(storyVideoRequest, resultCallback);
    }

    public static void fetchStoryVideo(StoryVideoRequest storyVideoRequest, ResultCallback resultCallback) {
        // setParams runs before sign, which reads the same request object.
        storyVideoRequest.setParams();
        Pair sign = RequestSignUtil.COMPANION.sign(storyVideoRequest);
        // The response consumer, the error consumer and an empty completion action are given in
        // that order; errors go straight to onError.
        ApiServiceLocator.getFeedApi().publishVideoFeed((Map) sign.getFirst(), (Map) sign.getSecond())
            .compose(RxSchedulers.applySchedulers())
            .subscribe((Consumer<BaseResponse>) baseResponse -> {
                // A null response, null data or a non-OK status all go to onStatus, with status 0
                // and an empty message when the response itself is null; only the rest reach
                // onSuccess.
                if (baseResponse == null || baseResponse.data == null || !baseResponse.isStatusOk()) {
                    if (baseResponse != null) {
                        resultCallback.onStatus(baseResponse.status, baseResponse.getShowMessage());
                    } else {
                        resultCallback.onStatus(0, "");
                    }
                } else {
                    resultCallback.onSuccess(baseResponse);
                }
            }, (Consumer<Throwable>) throwable -> resultCallback.onError(throwable), () -> {
            });
    }
}
