// Stand-in for Huawei HMS push's RemoteMessage (not served by any registry): a message delivered by the push service.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String messageId;
    private final String data;

    public RemoteMessage(String messageId, String data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getData() {
        return data;
    }
}
