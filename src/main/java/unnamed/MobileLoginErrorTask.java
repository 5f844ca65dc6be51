package unnamed;

public class MobileLoginErrorTask implements Runnable {
    private final MobileLoginCallback loginCallback;
    private final Exception exception;

    public MobileLoginErrorTask(MobileLoginCallback loginCallback, Exception exception) {
        this.loginCallback = loginCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // The status is always 0 for exceptions, and the message may be null.
        loginCallback.callback.onFailure(0, exception.getMessage());
    }
}
