/*
 * Sends two kinds of privacy requests and publishes each outcome through its own MutableLiveData,
 * which observers read via the two getters. judgePrivacy fills a UserPrivacyJudgeRequest and lets
 * UserPrivacyRepository post into judgeResult, while setPrivacy calls the privacy API itself,
 * rewrites each response and posts it into setPrivacyResult.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.chat.bean.UserPrivacyJudgeRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.DeferredAction;
import hy.sohu.com.app.home.bean.SetPrivacyRequest;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class PrivacyViewModel extends BaseViewModel {

    /**
     * Companion holds no state; its marker constructor only delegates to the no-arg one.
     */
    public static final Companion companion = new Companion(null);

    public final MutableLiveData<BaseResponse> getSetPrivacyResult() {
        return setPrivacyResult;
    }

    public final MutableLiveData<BaseResponse> getJudgeResult() {
        return judgeResult;
    }

    private final MutableLiveData<BaseResponse> judgeResult = new MutableLiveData<>();

    private final MutableLiveData<BaseResponse> setPrivacyResult = new MutableLiveData<>();

    private final UserPrivacyRepository judgeRepository = new UserPrivacyRepository();

    public final void judgePrivacy(String judge_types, String user_ids) {
        UserPrivacyJudgeRequest request = new UserPrivacyJudgeRequest();
        request.judge_types = judge_types;
        request.user_ids = user_ids;
        judgeRepository.processDataForResponse(request, judgeResult);
    }

    /**
     * type is not sent with the request; it only ends up in response.data, while request is turned
     * into the two maps passed to the API.
     */
    public final void setPrivacy(SetPrivacyRequest request, String type) {
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map params = (Map) pair.component1();
        Map fieldMap = (Map) pair.component2();

        Observable<BaseResponse> observable = ApiServiceLocator.getPrivacyApi().setPrivacy(params, fieldMap).map(it -> {
            // the response carries the value that was requested
            BaseResponse response = (BaseResponse) it;
            // isSuccessful is overwritten with isStatusOk(), whatever the parsed response held.
            response.isSuccessful = response.isStatusOk();
            response.data = type;
            return response;
        });
        // Each mapped response is posted with setValue, which LiveData allows only on the main
        // thread.
        new DeferredAction<BaseResponse>().fromObservable(observable).subscribeNext(setPrivacyResult::setValue);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
