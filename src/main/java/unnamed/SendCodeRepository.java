/*
 * Requests a verification code for the data in a SendCodeRequest and reports the result through a
 * RepoCallback. The repository only fetches from the network. getNetData hands off to
 * requestVerificationCode, which passes the request's phone code, mobile, biz, voice, captcha and
 * ctoken to getVCode. Both outcomes are posted to the app's task executor before the callback
 * runs, so the callback runs on that executor rather than directly inside getVCode's callback.
 */
package unnamed;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.login.passport.bean.SendCodeRequest;

public class SendCodeRepository extends BaseRepository<SendCodeRequest, DefaultData> {
    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(SendCodeRequest sendCodeRequest, BaseRepository.RepoCallback<DefaultData> repoCallback) {
        requestVerificationCode(sendCodeRequest, repoCallback);
    }

    public void requestVerificationCode(SendCodeRequest sendCodeRequest, final BaseRepository.RepoCallback<DefaultData> callback) {
        super.getNetData(sendCodeRequest, callback);
        Logger2.log("kami++", "captcha = " + sendCodeRequest.getCaptcha() + ",ctoken = " + sendCodeRequest.getCtoken());
        PassportSDKUtil.getInstance().getVCode(HyApp.getContext(), sendCodeRequest.getPhonecode(), sendCodeRequest.getMobile(), sendCodeRequest.getBiz(), sendCodeRequest.getVoice(), sendCodeRequest.getCaptcha(), sendCodeRequest.getCtoken(), new HttpCallBack<DefaultData>() {
            @Override
            public void onFailure(final Exception exc) {
                SendCodeRepository.this.executeTask(() -> {
                    String message;
                    // A null exception falls back to a fixed network-error message. A non-null
                    // exception may still have a null message, which is passed on unchanged.
                    if (exc != null) {
                        message = exc.getMessage();
                    } else {
                        message = "网络请求异常";
                    }
                    // Error code -2 marks a failed request, which keeps it apart from the -10 used
                    // when the request succeeds but returns no data.
                    callback.onError(-2, message);
                });
            }

            @Override
            public void onSuccess(final DefaultData defaultData) {
                SendCodeRepository.this.executeTask(() -> {
                    if (defaultData != null) {
                        callback.onSuccess(defaultData);
                    } else {
                        callback.onError(-10, "获取验证码失败，返回数据为空");
                    }
                });
            }
        });
    }

    public final void executeTask(Runnable runnable) {
        // Each call hands the runnable to the app-wide task executor obtained from HyApp.
        HyApp.getAppExecutors().getTaskExecutor().execute(runnable);
    }
}
