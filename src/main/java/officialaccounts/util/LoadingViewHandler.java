/*
 * Shows a loading view only after a delay and hides it on request. Both changes go through this
 * Handler's message queue, so they run on the handler's looper thread.
 */
package officialaccounts.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.kan.common.view.loading.LoadingViewSns;

/**
 * Loading Dialog展示控制
 */

public class LoadingViewHandler extends Handler {
    private LoadingViewSns mLoadingView;
    private static final int SHOW_LOADING_VIEW=100;
    private static final int DISMISS_LOADING_VIEW=101;
    public LoadingViewHandler(LoadingViewSns loadingView) {
        this.mLoadingView=loadingView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case SHOW_LOADING_VIEW:
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case DISMISS_LOADING_VIEW:
                mLoadingView.setVisibility(View.GONE);
                // Clearing the queue also drops a show that is still waiting. So a dismiss handled
                // within 245 ms of showLoadingViewDelay() keeps the view from ever appearing.
                removeCallbacksAndMessages(null);
                break;
        }
    }

    /**
     * 展示Loading 延时
     */
    public void showLoadingViewDelay(){
        showLoadingViewDelay(245);
    }

    /**
     * 延时
     * @param delay 延时毫秒数
     */
    public void showLoadingViewDelay(int delay){
        sendEmptyMessageDelayed(SHOW_LOADING_VIEW,delay);
    }

    /**
     * loading 消失
     */
    public void dismissLoadingView(){
        sendEmptyMessage(DISMISS_LOADING_VIEW);
    }
}
