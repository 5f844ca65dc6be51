/*
 * Fetches a circle's list of join requests over the network and delivers it to a RepoCallback. The
 * base repository calls getNetData under the network-only strategy, and getNetData forwards to
 * requestApplyList. requestApplyList signs the request, runs the call on the app executor and
 * hands the results back on the Android main thread. A successful response is checked by
 * checkApplyList before it reaches the callback, and a failure is turned into a response by
 * ResponseHandler.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;
import hy.sohu.com.app.common.base.repository.DataResult;

import kotlin.Unit;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleApplyRequest;
import hy.sohu.com.app.circle.bean.CircleApplyResponse;
import hy.sohu.com.app.circle.bean.CircleNewMemberApplyBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CircleApplyRepository extends BaseRepository {
    public void requestApplyList(CircleApplyRequest applyRequest, BaseRepository.RepoCallback observer) {
        RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
        // buildSignedParams returns a pair of maps, and they become the first and second arguments
        // of getJoinRequestList in that order.
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(applyRequest, null, null);
        // The call and its disposal run on the app executor, while observeOn moves both subscriber
        // lambdas to the main thread, so the callback may touch the UI.
        Observable observe = ApiServiceLocator.getCircleApi().getJoinRequestList((Map) pair.getFirst(), (Map) pair.getSecond())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());

        // 交给通用处理，申请列表为空时视为错误
        Transform next = baseResponse -> {
            RepositoryResultUtil.handleResponse((BaseResponse<Object>) baseResponse, (BaseRepository.RepoCallback<BaseResponse<Object>>) observer,
                    CircleApplyRepository::checkApplyList, false);
            return Unit.INSTANCE;
        };
        Transform error = throwable -> {
            ResponseHandler.throwableToResponseWithListener((Throwable) throwable, observer);
            return Unit.INSTANCE;
        };
        observe.subscribe((Consumer) (o -> next.invoke(o)), (Consumer) (o -> error.invoke(o)));
    }

    /**
     * Returns null only when data is present and its request list is non-empty. A null data, a
     * null list or an empty list all give the same DataResult with code -10. A non-null data must
     * be a CircleApplyResponse, or the cast throws.
     */
    public static final DataResult checkApplyList(BaseResponse response) {
        Object data = response.data;
        if (data != null && ((CircleApplyResponse) data).getRequestList() != null) {
            List<CircleNewMemberApplyBean> requestList = ((CircleApplyResponse) response.data).getRequestList();
            if (!requestList.isEmpty()) {
                return null;
            }
        }
        return new DataResult(-10, "data is null");
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object params, BaseRepository.RepoCallback observer) {

        // params must be a CircleApplyRequest; anything else fails here with a ClassCastException.
        requestApplyList((CircleApplyRequest) params, observer);
    }

}
