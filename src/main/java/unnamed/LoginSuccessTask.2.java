package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;

/**
 * Delivers a successful login to the repository callback on the executor that runs it.
 */
public class LoginSuccessTask implements Runnable {
    private final LoginCallback loginCallback;
    private final PassportLoginData data;

    public LoginSuccessTask(LoginCallback loginCallback, PassportLoginData data) {
        this.loginCallback = loginCallback;
        this.data = data;
    }

    @Override
    public void run() {
        loginCallback.callback.onSuccess(data);
    }
}
