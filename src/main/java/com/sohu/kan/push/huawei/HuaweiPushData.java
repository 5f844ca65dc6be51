package com.sohu.kan.push.huawei;

/**
 * Shape of the JSON text in a Huawei pass-through message, parsed by JsonUtils.
 */
public class HuaweiPushData {
    public String title;
    public String content;
    public ExtraData ext;

    public static class ExtraData {
        public String protocolUrl;
        public String imgUrl;
    }
}
