/*
 * Hosts a web view in the pull-to-refresh container: pulling reloads the current page, and the
 * refresh ends when the page reports full progress. Each constructor installs both default
 * callbacks, so the listener starts the reload and the chrome client closes the refresh at 100%.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.sohu.kan.R;
import com.sohu.kan.common.view.newswebview.MyWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class PullToRefreshMyWebView extends PullToRefreshBase<MyWebView> {
    /**
     * Reloads whatever page is showing rather than loading a new address.
     */
    private final OnRefreshListener defaultOnRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh() {
            mRefreshableView.reload();
        }
    };

    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Finish the refresh once the page has fully loaded
            if (newProgress == 100) {
                onRefreshComplete();
            }
        }
    };

    public PullToRefreshMyWebView(Context context) {
        super(context);

        setOnRefreshListener(defaultOnRefreshListener);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshMyWebView(Context context, int mode) {
        super(context, mode);

        setOnRefreshListener(defaultOnRefreshListener);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshMyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnRefreshListener(defaultOnRefreshListener);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    @Override
	protected MyWebView createRefreshableView(Context context, AttributeSet attrs) {
        MyWebView webView = new MyWebView(context, attrs);
        webView.setId(R.id.webview_sns);
        return webView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Pull-down is allowed only when the page is scrolled to the very top.
        return mRefreshableView.getScrollY() == 0;
    }
    
    /**
     * Ends the refresh only if one is running, so a late call has no effect.
     */
    public void OnRefreshComplete() {
		if (isRefreshing()) {
			onRefreshComplete();
		}
    }

    @Override
    protected boolean isReadyForPullUp() {
        // True at the bottom of the content. For example, with scaled content height 2000 and view
        // height 800, it becomes ready at a scrollY of 1200 or more.
        float contentHeight = (float) Math.floor(mRefreshableView.getContentHeight() * mRefreshableView.getScale());
        return mRefreshableView.getScrollY() >= (contentHeight - mRefreshableView.getHeight());
    }
    
    public LoadingLayout getHeadLayout () {
    	return getHeaderLayout();
    }
}
