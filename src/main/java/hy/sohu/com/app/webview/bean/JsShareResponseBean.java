/*
 * Factory methods that wrap a share outcome in a JsResponseBean: one adds an empty message and a
 * data object naming the share channel, the other carries only the status.
 */
package hy.sohu.com.app.webview.bean;

/**
 * @Description: 分享参数bean
 */
public class JsShareResponseBean {
    public static class JsShareResponseBeanData{
        public String channel;

    }
    public static JsResponseBean<JsShareResponseBeanData> getJsShareResponse(@JsResponseStatus int status, String channel){
        JsShareResponseBeanData jsShareResponseBeanData = new JsShareResponseBeanData();
        jsShareResponseBeanData.channel = channel;
        return new JsResponseBean<JsShareResponseBeanData>(status,"",jsShareResponseBeanData);
    }
    public static JsResponseBean<JsShareResponseBeanData> getJsShareResponse(@JsResponseStatus int status){
        return new JsResponseBean<JsShareResponseBeanData>(status);
    }
}
