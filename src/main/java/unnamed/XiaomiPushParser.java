package unnamed;

import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * Reads the MiPush message that a Xiaomi notification hands over in its extras: parse runs first,
 * then the getters return that message's title, description and payload JSON.
 */
public final class XiaomiPushParser {
    /** The extra under which the MiPush SDK puts its message. */
    private static final String KEY_MESSAGE = "key_message";
    private static final XiaomiPushParser INSTANCE = new XiaomiPushParser();

    private MiPushMessage message;

    public static XiaomiPushParser getInstance() {
        return INSTANCE;
    }

    public void parse(Bundle bundle) {
        message = (MiPushMessage) bundle.getSerializable(KEY_MESSAGE);
    }

    public String getTitle() {
        return message == null ? null : message.getTitle();
    }

    public String getDescription() {
        return message == null ? null : message.getDescription();
    }

    public String getPayloadJson() {
        return message == null ? null : message.getContent();
    }
}
