/*
 * Turns an Intent into messages by offering it to each handler registered with SdkManager and
 * collecting every non-null result. The type comes from the intent's "type" extra; a missing or
 * non-numeric value is logged and replaced by 4096.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MessageParser implements ActivityResultHandler {
    public static List getMessageByIntent(Context context, Intent intent) {
        if (intent == null) {
            // A null intent yields null, not an empty list.
            return null;
        } else {
            int type;
            try {
                type = Integer.parseInt(StringHelper.normalize(intent.getStringExtra("type")));
            } catch (Exception e) {
                McsLogger.error("MessageParser--getMessageByIntent--Exception:" + e.getMessage());
                type = 4096;
            }

            McsLogger.debug("MessageParser--getMessageByIntent--type:" + type);
            // The list stays empty when no handler produces a message; null handlers are skipped.
            List messages = new ArrayList();
            Iterator iterator = SdkManager.getInstance().getMessageHandlers().iterator();

            while(iterator.hasNext()) {
                ActivityResultHandler handler = (ActivityResultHandler)iterator.next();
                if (handler != null) {
                    CountableItem message = handler.createResult(context, type, intent);
                    if (message != null) {
                        messages.add(message);
                    }
                }
            }

            return messages;
        }
    }
}
