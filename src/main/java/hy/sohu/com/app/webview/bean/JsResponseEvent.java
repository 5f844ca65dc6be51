package hy.sohu.com.app.webview.bean;

import unnamed.CircleItemBinder;

public class JsResponseEvent implements CircleItemBinder {
    public String eventKey;
    public JsResponseBean response;
    public JsRequestBean request;

    public JsResponseEvent(String eventKey, JsResponseBean response) {
        this.eventKey = eventKey;
        this.response = response;
    }

    public JsResponseEvent(JsRequestBean request) {
        this.request = request;
    }
}
