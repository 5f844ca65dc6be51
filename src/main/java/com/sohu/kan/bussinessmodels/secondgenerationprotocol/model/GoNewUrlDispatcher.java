/*
 * Opens a URL requested by a web page, either in a new web-view activity or in the current
 * WebView. The openNewBrowser value may arrive as a Double, Integer or String and is first
 * normalised to a string. A value of "1", or the absence of a WebView, selects the new activity,
 * which receives the display flags along with the ppinf, pprdig and ppsmu values from arguments.
 * Otherwise the current page loads url. A BI event is recorded when arguments carry the slide5
 * open way, and any exception is printed, not thrown.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.Extra;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.valsaro.player.util.StringUtil;
import com.tencent.smtt.sdk.WebView;

public class GoNewUrlDispatcher extends ProtocolBaseDispatcher {
    public String url;
    public String title;
    public String closeCallback;
    /**
     * Kept as Object so that both numeric and string forms are accepted; execute handles each
     * form.
     */
    public Object openNewBrowser;
    public Extra extra;
    public int mode;
    public int isImmerse;//是否沉浸式
    public int canSwipeClose;//是否支持右滑关闭
    public int fullRender;//是否全屏
    public int showKeyboard;//是否主动显示键盘
    /**
     * Replaced by arguments.canShare when that value is non-empty.
     */
    public String canShare;
    public String showCloseBtn;
    public String H5AuthOpenAppid;// h5授权登录回调ppappid

    private CallbackContext CallbackContext;
    public boolean mShowTitle;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        try {
            String openNewBrowserStr = null;
            // Example: a Double of 1.0 becomes "1"; 1.7 also becomes "1", because the int cast
            // truncates.
            if (openNewBrowser instanceof Double) {
                openNewBrowserStr = "" + (int) ((Double) openNewBrowser).doubleValue();
            } else if (openNewBrowser instanceof Integer) {
                openNewBrowserStr = "" + (int) (Integer) openNewBrowser;
            } else if (openNewBrowser instanceof String) {
                if ("1".equals((String) openNewBrowser)) {
                    openNewBrowserStr = (String) openNewBrowser;
                }
            }

            // Defaults to Other when there are no arguments.
            SnsBiPages snsBiPages = SnsBiPages.Other;
            if (null != arguments) {
                snsBiPages = arguments.snsBiPage;
            }

            // True only for canSwipeClose 0; for example, 1 passes false to the new activity.
            boolean mIsNormal = canSwipeClose == 0;
            // A missing WebView forces the new-activity path, since there is no page to load url
            // into.
            if ("1".equals(openNewBrowserStr) || mWebView == null) {
                 // 重新对字段赋值
                if(this.arguments!=null && this.arguments.canShare!=null &&StringUtil.isNotEmpty(this.arguments.canShare)){
                    this.canShare=this.arguments.canShare;
                }
                ActivityModel.toNewWebViewActivity(mContext,
                                                    url,
                                                    title,
                                                    closeCallback,
                                                    snsBiPages,
                                                    mIsNormal,
                                                    fullRender,
                                                    isImmerse,
                                                    mShowTitle,
                                                    arguments != null ? arguments.ppinf : null,
                                                    arguments != null ? arguments.pprdig : null,
                                                    arguments != null ? arguments.ppsmu : null,
                                                    H5AuthOpenAppid,
                                                    canShare,
                                                    showCloseBtn
                                                    );
            } else {
                // Same-page navigation ignores every display flag and all argument values.
                mWebView.loadUrl(url);
            }
            // The BI event is sent after navigation, whichever path was taken.
            if (null != arguments) {
                if ("slide5".equals(arguments.openWay)) {
                    SnsBiRecAgent.container5_more_to_login_center(mContext, Global.getUserId());
                }
            }
        } catch (Exception e) {

            // An exception from the launch or the BI call is only printed, so the page gets no
            // error signal.
            e.printStackTrace();
        }
    }

}
