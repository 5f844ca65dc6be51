/*
 * A generic reply carried back to page script: a status code, an optional message and a typed
 * payload, filled through a constructor or the setters.
 */
package hy.sohu.com.app.webview.bean;

/**
 * @Description: js回传结果，status取JsResponseStatus，data为回传数据
 */
public class JsResponseBean<T> {
    private int status;
    private String msg;
    private T data;

    public JsResponseBean() {
    }

    /**
     * Sets the status alone and leaves msg and data null.
     */
    public JsResponseBean(@JsResponseStatus int status) {
        this.status = status;
    }

    public JsResponseBean(@JsResponseStatus int status, String msg, T data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
