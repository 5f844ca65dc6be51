/*
 * Requests a verification code from the passport SDK and never reads or writes a local cache. The
 * request's phone code and mobile are sent together with biz, the voice flag, captcha and ctoken.
 * The SDK reply is re-posted through the app's main executor before callBack sees it. A non-null
 * DefaultData goes to onSuccess. An SDK exception and a null reply both go to onFailure with code
 * 0.
 */
package hy.sohu.com.app.login.model;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.login.passport.bean.SendCodeRequest;
import unnamed.Logger2;

/**
 * @description 获取验证码
 */
public class CodeBySdkRepository extends BaseRepository<SendCodeRequest, DefaultData> {


    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    ;

    @Override
    protected void getNetData(SendCodeRequest param, RepoCallback<DefaultData> callBack) {
        super.getNetData(param, callBack);
        Logger2.d("kami++", "captcha = " + param.getCaptcha() + ",ctoken = " + param.getCtoken());
        PassportSDKUtil.getInstance().getVCode(HyApp.getContext(), param.getPhonecode(), param.getMobile(),
                param.getBiz(), param.getVoice(), param.getCaptcha(), param.getCtoken(), new HttpCallBack<DefaultData>() {
                    @Override
                    public void onFailure(Exception e) {
                        HyApp.getThreadPool().getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The error code is always 0, so only the exception message tells
                                // failures apart.
                                callBack.onFailure(0, e.getMessage()
                                );
                            }
                        });
                    }

                    @Override
                    public void onSuccess(DefaultData passportVCodeData) {
                        if (passportVCodeData != null) {
                            HyApp.getThreadPool().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(passportVCodeData);
                                }
                            });
                        } else {
                            HyApp.getThreadPool().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The message is null here, while the exception path passes
                                    // the exception's message.
                                    callBack.onFailure(0, null);
                                }
                            });
                        }
                    }
                });
    }

}
