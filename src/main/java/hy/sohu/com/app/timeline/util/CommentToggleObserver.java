/*
 * Turns the result of a request that switches comments on or off into a toast message, using the
 * action code fixed at construction. Responses whose status is not OK show nothing, and errors are
 * only logged.
 */
package hy.sohu.com.app.timeline.util;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.Logger2;
import unnamed.StringUtil2;
import unnamed.ToastUtil;

public final class CommentToggleObserver implements Observer<BaseResponse<String>> {
    /**
     * The action code chooses the toast, and a code other than the two listed shows no message
     * even on success.
     */
    private final int action;

    public CommentToggleObserver(int action) {
        this.action = action;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<String> baseResponse) {
        if (baseResponse.isStatusOk()) {
            // 11 为关闭评论，10 为开启评论
            if (action == 11) {
                ToastUtil.showToast(HyApp.getContext(), StringUtil2.getString(R.string.comment_close_tips));
            } else if (action == 10) {
                ToastUtil.showToast(HyApp.getContext(), StringUtil2.getString(R.string.comment_open_tips));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The failure is logged, and the user sees no message.
        Logger2.logError("lh", "--------->" + e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
