/*
 * Sends a signed request to the privacy API to store a new b_list string, and reports the outcome
 * in privacyResult as 0 for success or 1 for failure. On success it also posts a KeyHolder on
 * RxBus carrying the same string.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.SetPrivacyRequest;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public class PrivacySettingViewModel extends BaseViewModel {
    public MutableLiveData privacyResult = new MutableLiveData();

    public PrivacySettingViewModel() {
    }

    public final void handleSetPrivacyResponse(String newbListStr, BaseResponse response) {
        try {
            if (response == null) {
                // A null response is treated as a failure.
                this.privacyResult.setValue(1);
                return;
            }

            if (response.isStatusOk()) {
                this.privacyResult.setValue(0);
                RxBus.getInstance().post(new KeyHolder(newbListStr));
            } else {
                this.privacyResult.setValue(1);
            }
        } catch (Exception e) {
            // Exceptions from setting the value or posting the event are logged rather than
            // rethrown, so the subscriber does not see them.
            Logger2.log("lh", e.getMessage());
        }
    }

    public final void handleSetPrivacyError(Throwable throwable) {
        try {
            this.privacyResult.setValue(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setPrivacy(String newbListStr) {
        SetPrivacyRequest setBlackRequest = new SetPrivacyRequest();
        setBlackRequest.op_type = 0;
        setBlackRequest.b_list = newbListStr;

        // sign returns the body map first and the signature map second; both are passed to
        // setPrivacy.
        Pair pair = RequestSignUtil.COMPANION.sign(setBlackRequest);
        Map requestBodyMap = (Map) pair.getFirst();
        Map requestSignMap = (Map) pair.getSecond();

        ((CommonRepository) new CommonRepository().fromObservable(
                ApiServiceLocator.getPrivacyApi().setPrivacy(requestBodyMap, requestSignMap)))
                .subscribeWithError(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        handleSetPrivacyResponse(newbListStr, baseResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleSetPrivacyError(throwable);
                    }
                }, new Action() {
                    // The completion action does nothing; results arrive only through the two
                    // consumers.
                    @Override
                    public void run() {
                    }
                });
    }
}
