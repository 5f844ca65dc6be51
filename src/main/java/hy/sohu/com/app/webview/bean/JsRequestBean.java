/*
 * Carries one call from the page: a handler name, its JSON params, and an optional callback
 * handler. Executors such as GetUserInfoExecutor pass that callback handler to notifyJsPassive as
 * the JavaScript function to answer.
 */
package hy.sohu.com.app.webview.bean;

import com.google.gson.JsonObject;

public class JsRequestBean {
    private String handler;
    private JsonObject params;
    /**
     * No constructor sets this; it stays null until setCallbackHandler is called.
     */
    private String callbackHandler;

    public JsRequestBean(String handler, JsonObject params){
        this.handler = handler;
        this.params = params;
    }

    public String getCallbackHandler() {
        return callbackHandler;
    }

    public String getHandler() {
        return handler;
    }

    public JsonObject getParams() {
        return params;
    }

    public void setCallbackHandler(String callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public JsRequestBean(String handler) {
        this.handler = handler;
    }

    public JsRequestBean() {
    }
}
