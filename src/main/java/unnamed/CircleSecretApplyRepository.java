/*
 * Fetches a list over the network through RxJava and reports the outcome to a RepoCallback.
 * getNetData casts the request bean and hands it to requestApplyList. That method signs the bean
 * into header and parameter maps, runs the call on the app executor and delivers results on the
 * Android main thread. Successful responses go through ResponseHandler with a check that turns
 * missing data or an empty list into error -10. Failures are converted by ResponseHandler from the
 * Throwable.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.DataResult;

import kotlin.Unit;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleSecretApplyRequest;
import hy.sohu.com.app.circle.bean.CircleSecretApplyResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class CircleSecretApplyRepository extends BaseRepository {
    @Override // hy.sohu.com.app.common.base.repository.BaseRepository
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override // hy.sohu.com.app.common.base.repository.BaseRepository
    public void getNetData(Object bean, RepoCallback subscriber) {
        // The cast throws ClassCastException if the bean is not a CircleSecretApplyRequest.
        requestApplyList((CircleSecretApplyRequest) bean, subscriber);
    }

    /**
     * Success path: a null response fails at checkNotNull, and a non-null one is passed to
     * ResponseHandler together with the list check below. Unit is returned so the method fits a
     * Kotlin-style function type.
     */
    public static Unit requestApplyList$lambda$0(RepoCallback $subscriber, BaseResponse it) {
        Intrinsics.checkNotNull(it);
        ResponseHandler.processResponseWithListener(it, $subscriber, response -> requestApplyList$lambda$0$lambda$0((BaseResponse) response));
        return Unit.INSTANCE;
    }

    // An empty or missing apply list is reported as an error
    private static final DataResult requestApplyList$lambda$0$lambda$0(BaseResponse response) {
        if (response.data == null || ((CircleSecretApplyResponse) response.data).getList() == null || ((CircleSecretApplyResponse) response.data).getList().isEmpty()) {
            return new DataResult(-10, "data is null");
        }
        // Null is returned only when data is present and its list is non-null and non-empty; the
        // casts assume data is a CircleSecretApplyResponse.
        return null;
    }

    /**
     * Error path: a null Throwable fails at checkNotNull, and any other is handed to
     * ResponseHandler for conversion and delivery to the subscriber.
     */
    public static Unit requestApplyList$lambda$1(RepoCallback $subscriber, Throwable it) {
        Intrinsics.checkNotNull(it);
        ResponseHandler.throwableToResponseWithListener(it, $subscriber);
        return Unit.INSTANCE;
    }

    /**
     * This and dispatchSuccess have identical bodies; each forwards the emitted value to the given
     * transform.
     */
    public static void dispatchFailure(Transform transform, Object value) {
        transform.invoke(value);
    }

    public static void dispatchSuccess(Transform transform, Object value) {
        transform.invoke(value);
    }

    public void requestApplyList(CircleSecretApplyRequest bean, RepoCallback subscriber) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        // The first map from the signer is used as request headers and the second as request
        // parameters.
        Pair<Map<String, Object>, Map<String, Object>> headerAndParam = RequestSignUtil.COMPANION.sign(bean);
        // Subscription and unsubscription both run on the shared executor, and observeOn makes
        // both callbacks run on the main thread.
        Observable observableObserveOn
                = ApiServiceLocator.getCircleApi().getIdentityAuditList(headerAndParam.component1(),
                        headerAndParam.component2()).
                subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor())).
                unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor())).
                observeOn(AndroidSchedulers.mainThread());
        // Each wrapper captures the subscriber, so the callbacks below need no other state from
        // this repository.
        Transform onNext = response -> requestApplyList$lambda$0(subscriber, (BaseResponse) response);
        Consumer consumer = new Consumer() {
            @Override
            public final void accept(Object p0) {
                dispatchSuccess(onNext,p0);
            }
        };
        Transform onError = error -> requestApplyList$lambda$1(subscriber, (Throwable) error);
        observableObserveOn.subscribe(consumer, new Consumer() {
            @Override
            public final void accept(Object p0) {
                CircleSecretApplyRepository.dispatchFailure(onError,p0);
            }
        });
    }
}
