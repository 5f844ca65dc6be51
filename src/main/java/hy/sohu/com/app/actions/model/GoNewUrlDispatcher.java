/*
 * Loads a URL either in a new web view activity or in the web view the action came from.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import com.google.gson.annotations.JsonAdapter;
import com.valsaro.player.util.StringUtil;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.actions.bean.CallbackContext;
import hy.sohu.com.app.actions.bean.Extra;
import hy.sohu.com.comm_lib.utils.gson.IntegerTypeAdapter;

import unnamed.BrowserView;

public class GoNewUrlDispatcher extends PushBaseDispatcher {
    public String url;
    public String title;
    /**
     * Gson reads this field through IntegerTypeAdapter when the action data is parsed.
     */
    @JsonAdapter(IntegerTypeAdapter.class)
    public int openNewBrowser;
    public int fullRender;
    public boolean mShowTitle ;
    public String canShare;
    public int canSwipeClose;

    public String showCloseBtn;
    public String closeCallback;
    public int showKeyboard;
    public int mode;
    public Extra extra;
    public CallbackContext CallbackContext;


    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);
        try {
            // A new activity is used when openNewBrowser is 1 or there is no web view to load
            // into; otherwise the current page simply navigates to url.
            if (openNewBrowser == 1 || null == webView) {
                // A non-empty canShare from the base arguments replaces this instance's value
                // before it is passed to the new activity.
                String canShare = arguments.canShare;
                if (canShare != null && StringUtil.isNotEmpty(canShare))
                    this.canShare = arguments.canShare;
                ActivityModel.toNewWebViewActivity(mContext, url, title, closeCallback, fullRender, mShowTitle, this.canShare, showCloseBtn, false, "");
            } else {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
