package unnamed;

public class LoginErrorTask implements Runnable {
    private final LoginCallback loginCallback;
    private final Exception exception;

    public LoginErrorTask(LoginCallback loginCallback, Exception exception) {
        this.loginCallback = loginCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // The status is always 0 for exceptions, and the message may be null.
        loginCallback.callback.onFailure(0, exception.getMessage());
    }
}
