/*
 * Fetches a location-based timeline and hands the result to a repository callback. The request is
 * signed into a parameter map and an extras map, and two user identifiers are added. The response
 * then goes through ResponseHandler with an interceptor that turns a missing body, an empty feed
 * list or an unexpected data type into a failure with code -10. Only a NewTimelineBean with a
 * non-empty feed list is processed and let through as success.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.LoactionTogetherRequest;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;

import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class LocationTogetherRepository extends BaseRepository<LoactionTogetherRequest, BaseResponse<NewTimelineBean>> {

    public void fetchLocationTogether(LoactionTogetherRequest loactionTogetherRequest, RepoCallback repoCallback) {
        // A null request returns at once without calling the callback.
        if (loactionTogetherRequest == null) return;
        RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
        Pair signedParams = RequestSignUtil.COMPANION.buildSignedParams(loactionTogetherRequest, null, null);
        Map params = (Map) signedParams.component1();
        Map extras = (Map) signedParams.component2();
        // These two entries are put into the map after buildSignedParams has returned, so they
        // play no part in anything it computed.
        params.put("S-PID", UserManager2.getInstance().getUserIdOrAlternative());
        params.put("S-PPID", UserManager2.getInstance().getUserId());
        ApiServiceLocator.getLocationApi().fetch(params, extras).compose(RxSchedulers
            .<BaseResponse>ioToMain()).subscribe((Consumer<BaseResponse>) response -> {
            ResponseHandler.processResponseWithListenerAndInterceptor(response, repoCallback, new ResponseInterceptor() {
                @Override
                public boolean shouldInterceptSuccess(BaseResponse baseResponse, BaseRepository.RepoCallback callback) {
                    // The interceptor returns true in each case where it has reported a failure,
                    // and also when there is no callback to report to. It returns false only after
                    // processing a non-empty feed list.
                    if ((baseResponse != null ? baseResponse.data : null) == null) {
                        if (repoCallback != null) {
                            repoCallback.onFailure(-10, "data is null");
                        }
                        return true;
                    } else if (baseResponse.data instanceof NewTimelineBean) {
                        Object obj = baseResponse.data;
                        if (((NewTimelineBean) obj).feedList == null || ((NewTimelineBean) obj).feedList.isEmpty()) {
                            if (repoCallback != null) {
                                repoCallback.onFailure(-10, "feedlist is null");
                            }
                            return true;
                        }
                        FeedBeanUtils.processFeedList(((NewTimelineBean) response.data).feedList);
                        return false;
                    } else if (repoCallback != null) {
                        repoCallback.onFailure(-10, "data not support");
                        return true;
                    } else {
                        return true;
                    }
                }
            });
        }, (Consumer<Throwable>) throwable -> {
            // Errors from the request stream take this path instead and are converted by
            // ResponseHandler for the same callback.
            ResponseHandler.throwableToResponseWithListener(throwable, repoCallback);
        });
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(LoactionTogetherRequest request, RepoCallback<BaseResponse<NewTimelineBean>> repoCallback) {
        fetchLocationTogether(request, repoCallback);
    }
}
