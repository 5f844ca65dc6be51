/*
 * Delayed step of share status polling: onQueryResult posts it on the main handler, and it sends
 * the same request again.
 */
package hy.sohu.com.app.ugc.share.viewmodel;

import unnamed.StatusRequest;

public class QueryRetryTask implements Runnable {
    public final ShareFeedViewModel viewModel;
    public final StatusRequest request;

    public QueryRetryTask(final ShareFeedViewModel viewModel, final StatusRequest request) {
        this.viewModel = viewModel;
        this.request = request;
    }

    @Override
    public void run() {
        viewModel.queryShareStatus(request);
    }
}
