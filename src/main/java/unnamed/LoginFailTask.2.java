package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;

public class LoginFailTask implements Runnable {
    private final LoginCallback loginCallback;
    private final PassportLoginData data;

    public LoginFailTask(LoginCallback loginCallback, PassportLoginData data) {
        this.loginCallback = loginCallback;
        this.data = data;
    }

    @Override
    public void run() {
        // With null data this reports status 0 and a null message, which is how LoginCallback
        // creates it.
        loginCallback.callback.onFailure(data != null ? data.getStatus() : 0, data != null ? data.getMessage() : null);
    }
}
