/*
 * Receives JSON requests from page script through a JavascriptInterface method and routes each one
 * to an executor class. The request's handler name is looked up under the "jsBridgeInAndroid" key.
 * The executor is built from the request params through GsonUtils.convert, or from a no-arg
 * instance if that yields null, and it runs against this WebView. A handler with no match gets a
 * 501 response sent to the request's callback handler.
 */
package hy.sohu.com.app.webview.jsbridge;

import android.webkit.JavascriptInterface;

import hy.sohu.com.app.webview.bean.JsRequestBean;
import hy.sohu.com.app.webview.bean.JsResponseBean;
import hy.sohu.com.app.webview.jsbridge.jsexecutor.Bridge;
import hy.sohu.com.app.webview.jsbridge.jsexecutor.BridgeBaseExecutor;
import unnamed.BrowserView;
import unnamed.GsonUtils;
import unnamed.Logger2;
import unnamed.StringUtil2;

import java.util.Map;

/**
 * webview桥协议的js接口，将js请求分发给对应的执行器
 **/
public class WebViewBridgeJS {
    private BrowserView mWebView;
    /**
     * When non-empty, this code is also passed to executors through the four-argument execute
     * overload.
     */
    private String mRequestCode;

    public WebViewBridgeJS(final BrowserView webView, String requestCode) {
        mWebView = webView;
        mRequestCode = requestCode;
    }

    /**
     * js通过该方法调用本地android方法
     */
    @JavascriptInterface
    public void callHandler(String requestStr) {
        Logger2.log("lmn---", "WebViewBridgeJS callHandler = " + requestStr);
        // Without a WebView there is nothing to execute against, so the request is dropped
        // unparsed.
        if (mWebView == null) {
            return;
        }
        JsRequestBean requestBean = GsonUtils.fromJsonClass(requestStr, JsRequestBean.class);
        dealRequest(requestBean);
    }

    public void dealRequest(JsRequestBean request) {
        //1.根据js请求的handler查找本地协议配置，获取协议对应的执行类
        Map.Entry<String, Class> entry = Bridge.getMatchResult("jsBridgeInAndroid", request.getHandler());
        //2.根据执行类创建执行器对象
        if (entry != null) {
            Class clazz = entry.getValue();
            // Params are mapped straight onto the executor class, so request fields become
            // executor fields.
            BridgeBaseExecutor executor = (BridgeBaseExecutor) GsonUtils.convert(clazz, request.getParams());
            if (executor == null) {
                try {
                    executor = (BridgeBaseExecutor) clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (executor == null) {
                    return;
                }
            }
            //3.执行器执行请求并返回结果
            try {
                // With a request code, both overloads are called in turn: the four-argument one
                // first, then the three-argument one.
                if (StringUtil2.isNotEmpty(mRequestCode))
                    executor.execute(mWebView.getContext(), mWebView, request, mRequestCode);
                executor.execute(mWebView.getContext(), mWebView, request);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            //1.1如果请求了不存在的协议，返回错误码
            BridgeBaseExecutor.notifyJsPassive(mWebView, request.getCallbackHandler(), new JsResponseBean(501));
        }
    }

}
