/*
 * Passes the menu settings in type, optionList and singleBtn to
 * CommonWebViewActivity.updateRightButtons through the main thread executor, then reports success
 * to the page's callback.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor;

import android.content.Context;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.webview.bean.JsRequestBean;
import hy.sohu.com.app.webview.bean.JsResponseBean;
import hy.sohu.com.app.webview.bean.JsResponseStatus;
import hy.sohu.com.app.webview.view.CommonWebViewActivity;

import java.util.List;

import unnamed.BrowserView;
import unnamed.Logger2;
import unnamed.GsonUtils;

/**
 * @Description: 原webview隐藏分享的Executor
 *
 */
public class WebViewHideShareExecutor extends BridgeBaseExecutor {

    public static final int TYPE_HIDE_ALL = 0;//不显示
    public static final int TYPE_HIDE_PART = 1;//隐藏分享按钮带下规则：ac>b
    public static final int TYPE_SHOW_BTN = 2;//b>ac

    /**
     * Nothing in this class assigns these fields; the posted runnable reads whatever values they
     * hold when it runs on the main thread.
     */
    public int type;
    public List<String> optionList;
    public SingleBtn singleBtn;

    public enum BtnStyle {
        DELETE(1),//删除
        SUBMIT(2);//确定

        public int value;

        BtnStyle(int value) {
            this.value = value;
        }
    }

    /**
     * Inner rather than static, so each instance is tied to an enclosing executor.
     */
    public class SingleBtn {
        public String handler;
        public int style;
        public String name;
        public boolean disabled;
    }

    @Override
    public void execute(final Context mContext, BrowserView browserView, JsRequestBean requestBean) {
        super.execute(mContext, browserView, requestBean);
        // Other contexts skip the update but still get the success reply below.
        if (mContext instanceof CommonWebViewActivity) {
            Logger2.info("cx_share", "type=" + type);
            Logger2.info("cx_share", "optionList=" + GsonUtils.toJson(optionList));
            HyApp.getExecutors().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ((CommonWebViewActivity) mContext).updateRightButtons(type, optionList, singleBtn);
                }
            });

        }
        // The reply is sent right away and does not wait for the posted update to run.
        notifyJsPassive(browserView,requestBean.getCallbackHandler(), new JsResponseBean<>(JsResponseStatus.STATUS_SUCCESS));
    }
}
