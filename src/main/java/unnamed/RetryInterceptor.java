/*
 * Link in a chain of EventListener2 handlers that passes a quick-login request to the next link
 * and wraps the caller's callback. A redirect response loops back through proceed with a rebuilt
 * request, and so does any other success while the shared RequestState holds a retry URL. A
 * failure is resent unchanged while the request reports that it can retry. Only the final outcome
 * reaches the original callback.
 */
package unnamed;

import android.text.TextUtils;

public class RetryInterceptor implements EventListener2 {
    public final RequestState requestState = new RequestState();
    public EventListener2 next;
    public RequestCallback retryCallback;

    public static RequestState getRequestState(RetryInterceptor interceptor) {
        return interceptor.requestState;
    }

    @Override
    public void onEvent(QuickLoginRequest quickLoginRequest, RequestCallback callback, AppHolder appHolder) {
        proceed(quickLoginRequest, callback, appHolder);
    }

    public void setNext(EventListener2 eventListener) {
        this.next = eventListener;
    }

    public void proceed(final QuickLoginRequest request, final RequestCallback callback, final AppHolder appHolder) {
        // With no next link, the request is dropped and neither callback method is ever called.
        if (this.next != null) {
            // retryCallback is replaced on every pass, so it refers only to the latest attempt.
            this.retryCallback = new RequestCallback() {
                @Override
                public void onSuccess(QuickLoginResponse response) {
                    if (response.isRedirect()) {
                        QuickLoginRequest redirectRequest = getRequestState(RetryInterceptor.this).buildRedirectRequest(request, response, appHolder);
                        RetryInterceptor.this.proceed(redirectRequest, callback, appHolder);
                    } else if (!TextUtils.isEmpty(getRequestState(RetryInterceptor.this).getRetryUrl())) {
                        QuickLoginRequest retryRequest = getRequestState(RetryInterceptor.this).buildRetryRequest(request, response, appHolder);
                        RetryInterceptor.this.proceed(retryRequest, callback, appHolder);
                    } else {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(QuickLoginError exception) {
                    if (request.canRetry()) {
                        CmccLogger.logError("RetryAndRedirectInterceptor", "retry: " + request.getUrl());
                        // Resends the same request object, so failures end only once canRetry
                        // returns false.
                        RetryInterceptor.this.proceed(request, callback, appHolder);
                        return;
                    }
                    callback.onFailure(exception);
                }
            };
            this.next.onEvent(request, this.retryCallback, appHolder);
        }
    }
}
