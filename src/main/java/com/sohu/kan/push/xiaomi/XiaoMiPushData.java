package com.sohu.kan.push.xiaomi;

/**
 * Xiaomi message fields; only the payload is parsed from the content JSON.
 */
public class XiaoMiPushData {
    public String title;
    public String description;
    public Payload payload;

    public static class Payload {
        public String protocolUrl;
        public String imgUrl;
    }
}
