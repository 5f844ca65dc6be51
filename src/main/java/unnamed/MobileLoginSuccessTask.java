package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;

/**
 * Delivers a successful login to the repository callback on the executor that runs it.
 */
public class MobileLoginSuccessTask implements Runnable {
    private final MobileLoginCallback loginCallback;
    private final PassportLoginData data;

    public MobileLoginSuccessTask(MobileLoginCallback loginCallback, PassportLoginData data) {
        this.loginCallback = loginCallback;
        this.data = data;
    }

    @Override
    public void run() {
        loginCallback.callback.onSuccess(data);
    }
}
