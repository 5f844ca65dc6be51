/*
 * Forms a chain of share handlers: handle starts the chain at this handler's createShare. A
 * subclass then either hands the same ShareController to nextHandler with passToNext, or finishes
 * with performShare. performShare clears the controller Handler's pending callbacks and messages
 * and passes the result to the share callback. Once the controller reports a cancel, both steps do
 * nothing.
 */
package unnamed;

import android.os.Handler;

import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult;

public abstract class ShareHandler {
    public ShareHandler nextHandler;

    public final void handle(ShareController shareBean) {
        createShare(shareBean);
    }

    public void performShare(ShareController shareBean, ShareResult result) {
        if (!shareBean.getHasCancel()) {
            Handler handler = shareBean.getHanlder();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            Transform shareCallBack = shareBean.getShareCallBack();
            if (shareCallBack != null) {
                shareCallBack.invoke(result);
            }
        }
    }

    public final void passToNext(ShareController shareBean) {
        if (!shareBean.getHasCancel()) {
            ShareHandler next = this.nextHandler;
            if (next != null) {
                next.createShare(shareBean);
            }
        }
    }

    public final void setNextHandler(ShareHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public abstract ShareResult createShare(ShareController shareBean);
}
