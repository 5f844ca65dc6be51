/*
 * Each action builds its request body and passes it, with ApiConfig.config's base params, to the
 * privacy API. prepare hands its call straight to prepareResult, while sendCode and submitCode
 * split the answer into a result LiveData and an error LiveData through toError. The countdown
 * runs apart from the network calls, and only one timer runs at a time because each start cancels
 * the last. Every LiveData write uses setValue, so these methods must be called on the main
 * thread.
 */
package unnamed;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.privacy.export.bean.PrepareRequest;
import hy.sohu.com.app.privacy.export.bean.PrepareRespBean;
import hy.sohu.com.app.privacy.export.bean.SubmitRequest;
import hy.sohu.com.app.privacy.export.bean.SubmitRespBean;

/**
 * Personal-data export: names the e-mail address, sends an SMS code to the account's phone and
 * submits the code. Answers go to the result LiveData; failed sends and submits go to the error
 * LiveData. The countdown counts the seconds until another code may be sent.
 */
public class PersonalInfoViewModel extends ViewModel {
    private final MutableLiveData<BaseResponse<PrepareRespBean>> prepareResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<Object>> sendCodeResult = new MutableLiveData<>();
    private final MutableLiveData<ResponseThrowable> sendCodeError = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<SubmitRespBean>> submitResult = new MutableLiveData<>();
    private final MutableLiveData<ResponseThrowable> submitError = new MutableLiveData<>();
    /**
     * Starts at 0, which the countdown also returns to when it finishes, so 0 means no wait is
     * running.
     */
    private final MutableLiveData<Integer> countdown = new MutableLiveData<>(0);
    /**
     * The running timer, or null before the first start; kept so that a new start or onCleared can
     * cancel it.
     */
    private CountDownTimer timer;

    public MutableLiveData<BaseResponse<PrepareRespBean>> getPrepareResult() {
        return prepareResult;
    }

    public MutableLiveData<BaseResponse<Object>> getSendCodeResult() {
        return sendCodeResult;
    }

    public MutableLiveData<ResponseThrowable> getSendCodeError() {
        return sendCodeError;
    }

    public MutableLiveData<BaseResponse<SubmitRespBean>> getSubmitResult() {
        return submitResult;
    }

    public MutableLiveData<ResponseThrowable> getSubmitError() {
        return submitError;
    }

    public MutableLiveData<Integer> getCountdown() {
        return countdown;
    }

    public void prepare(String email) {
        PrepareRequest request = new PrepareRequest();
        request.email = email;
        new LiveDataRequest<PrepareRespBean>()
                .request(ApiServiceLocator.getPrivacyApi().prepareInfoExport(ApiConfig.config.baseParams(), ApiConfig.config.toBody(request)))
                .into(prepareResult);
    }

    /**
     * The body is an empty BaseRequest: the code goes to the account's phone, so no number is
     * sent.
     */
    public void sendCode() {
        new LiveDataRequest<Object>()
                .request(ApiServiceLocator.getPrivacyApi().sendInfoExportCode(ApiConfig.config.baseParams(), ApiConfig.config.toBody(new BaseRequest())))
                .subscribe(response -> {
                    sendCodeResult.setValue(response);
                    return null;
                }, response -> {
                    // The failure branch receives a response, not a throwable; toError turns it
                    // into the ResponseThrowable that the error LiveData holds.
                    sendCodeError.setValue(toError(response));
                    return null;
                });
    }

    public void submitCode(String email, String code) {
        SubmitRequest request = new SubmitRequest();
        request.email = email;
        request.sms_code = code;
        new LiveDataRequest<SubmitRespBean>()
                .request(ApiServiceLocator.getPrivacyApi().submitInfoExport(ApiConfig.config.baseParams(), ApiConfig.config.toBody(request)))
                .subscribe(response -> {
                    submitResult.setValue(response);
                    return null;
                }, response -> {
                    submitError.setValue(toError(response));
                    return null;
                });
    }

    /** Counts down from the given seconds to 0, one step a second. */
    public void startCountdown(int seconds) {
        // Cancelling first keeps an earlier timer from writing stale values into countdown
        // alongside the new one.
        if (timer != null) {
            timer.cancel();
        }
        // Shows the full count at once, before the timer's first callback.
        countdown.setValue(seconds);
        // The long literal keeps seconds * 1000 from overflowing int for large counts.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the shown value matches the time left: with 60 seconds, 59,990 ms
                // left shows 60 and 58,990 ms shows 59, where truncating would drop to 59 at once
                // and show 0 during the last second.
                countdown.setValue((int) Math.ceil(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                // The rounded ticks never report 0 while time remains, so the end sets 0 itself.
                countdown.setValue(0);
            }
        };
        timer.start();
    }

    private static ResponseThrowable toError(BaseResponse response) {
        // An error already attached to the response is passed on unchanged; otherwise one is built
        // from the response's status and shown message.
        if (response.responseThrowable != null) {
            return response.responseThrowable;
        }
        return new ResponseThrowable(response.status, String.valueOf(response.getShowMessage()));
    }

    @Override
    protected void onCleared() {
        // Stops the timer so that it no longer writes to countdown after the ViewModel is cleared.
        if (timer != null) {
            timer.cancel();
        }
    }
}
