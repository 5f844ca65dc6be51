/*
 * Result of one light request; data stays private, read raw through getText or parsed through
 * getFromJson.
 */
package com.sohu.snsbridge;

/**
 * 轻量请求的结果：请求标识、地址、状态、错误信息与返回的文本
 */
public class LightResponse {
    public String tag;
    public String url;
    public Models.StatusCode status;
    public String message;
    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public String getText() {
        return data;
    }

    /**
     * 把返回的文本解析成 clazz，失败时返回 null
     */
    public <T> T getFromJson(Class<T> clazz) {
        // Null or empty data yields null without calling Gson.
        return JsonUtils.getFromStr(clazz, data);
    }
}
