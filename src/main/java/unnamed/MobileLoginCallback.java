package unnamed;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.PassportLoginData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;

/**
 * Forwards passport SDK results to the repository callback on the callback executor; the
 * loginRepository argument is not kept.
 */
public class MobileLoginCallback implements HttpCallBack {

    public final BaseRepository.RepoCallback callback;

    public MobileLoginCallback(LoginRepository loginRepository, BaseRepository.RepoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        PassportLoginData data = (PassportLoginData) o;
        handleLoginData(data);
    }

    @Override
    public void onFailure(Exception e) {
        HyApp.getAppExecutors().callbackExecutor().execute(new MobileLoginErrorTask(this, e));
    }

    /**
     * Null data is reported as a failure rather than a success.
     */
    public void handleLoginData(PassportLoginData data) {
        if (data != null) {
            HyApp.getAppExecutors().callbackExecutor().execute(new MobileLoginSuccessTask(this, data));
        }else {
            HyApp.getAppExecutors().callbackExecutor().execute(new MobileLoginFailTask(this, data));
        }
    }

}
