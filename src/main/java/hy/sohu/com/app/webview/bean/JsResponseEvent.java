/*
 * Bus event carrying either an event key with a response, or a request; each constructor leaves
 * the other fields null, so a receiver must check which one is set.
 */
package hy.sohu.com.app.webview.bean;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class JsResponseEvent implements BusEvent {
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
