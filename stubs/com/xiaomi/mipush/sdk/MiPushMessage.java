// Stand-in for the MiPush SDK's MiPushMessage (not served by any registry): a message delivered by the push service.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String title;
    private final String description;
    private final String content;

    public MiPushMessage(String title, String description, String content) {
        this.title = title;
        this.description = description;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }
}
