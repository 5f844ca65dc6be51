/*
 * Sends a signed subscribe request and reports success through resultLiveData. subscribe builds
 * the request, splits the signed result into two maps for the API call, and sets the response's
 * request code only when its status is OK. The two versioned holders are created here and only
 * exposed through getters.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.SubscribeRequest;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

/*
 * Holds two live data holders and publishes the request code of a successful subscribe request.
 */
public final class ResultCarrier extends BaseViewModel {

    public static final Companion companion = new Companion(null);
    public VersionedLiveData<Object> sourceHolder = new VersionedLiveData<>();
    public VersionedLiveData<Integer> targetHolder;
    public MutableLiveData<String> resultLiveData;

    public ResultCarrier() {
        this.targetHolder = new VersionedLiveData<>();
        this.resultLiveData = new MutableLiveData();
    }

    public final VersionedLiveData<Object> getSourceHolder() {
        return this.sourceHolder;
    }

    public final VersionedLiveData<Integer> getTargetHolder() {
        return this.targetHolder;
    }

    public final MutableLiveData<String> getResultLiveData() {
        return this.resultLiveData;
    }

    public final void subscribe(final String optype) {
        final SubscribeRequest subscribeRequest = new SubscribeRequest();
        subscribeRequest.setOp_type(optype);
        // The signer returns a pair whose two maps are passed, in order, as the two arguments of
        // subscribeRecommend.
        final Pair paramsWithSign = RequestSignUtil.COMPANION.sign(subscribeRequest);
        final Map property1 = (Map) paramsWithSign.component1();
        final Map property2 = (Map) paramsWithSign.component2();
        ((LiveDataRequest) new LiveDataRequest().withTag(optype).fromObservable(ApiServiceLocator.getCircleApi().subscribeRecommend(property1, property2))).onResult((Consumer) new Consumer<BaseResponse>() {
            @Override
            public void accept(final BaseResponse baseResponse) {
                // Failed statuses are dropped silently: resultLiveData keeps its previous value
                // and observers see nothing.
                if (baseResponse.isStatusOk()) {
                    ResultCarrier.this.getResultLiveData().setValue(baseResponse.requestCode);
                }
            }
        });
    }

    /**
     * Empty companion; the marker constructor just delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
