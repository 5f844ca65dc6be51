package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;

public class MobileLoginFailTask implements Runnable {
    private final MobileLoginCallback loginCallback;
    private final PassportLoginData data;

    public MobileLoginFailTask(MobileLoginCallback loginCallback, PassportLoginData data) {
        this.loginCallback = loginCallback;
        this.data = data;
    }

    @Override
    public void run() {
        // With null data this reports status 0 and a null message, which is how MobileLoginCallback
        // creates it.
        loginCallback.callback.onFailure(data != null ? data.getStatus() : 0, data != null ? data.getMessage() : null);
    }
}
