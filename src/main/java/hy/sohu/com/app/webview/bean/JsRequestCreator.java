/*
 * Builds two shared requests for the webviewReAppear handler once, at class load, whose params
 * differ only in type, "sys" or "app". Every reader gets the same object, so a setter call on one
 * changes it for all.
 */
package hy.sohu.com.app.webview.bean;

import com.google.gson.JsonObject;

public class JsRequestCreator {
    public static JsRequestBean reAppearSysBean, reAppearAppBean;

    static {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "sys");
        reAppearSysBean = new JsRequestBean("webviewReAppear", jsonObject);

        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("type", "app");
        reAppearAppBean = new JsRequestBean("webviewReAppear", jsonObject2);
    }
}
