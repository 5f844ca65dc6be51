/*
 * Packs an awake event into a string map and hands it to the channel that AwakeManager holds,
 * picking the channel methods by the manager's report mode. reportAwakeEvent routes the event on
 * the calling thread. reportAwakeEventAsync wraps the same arguments in a ContextEventTask and
 * passes it to the AbstractTask executor. Each notify method looks the channel up again on every
 * call and does nothing while none is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class AwakeEventReporter {
    public static void reportAwakeEvent(final Context context, final String awakeInfo, final int eventType, final String description) {
        routeAwakeEvent(context, awakeInfo, eventType, description);
    }

    public static void notifySecondaryChannel(Context context, HashMap<String, String> hashMap) {
        // A null channel drops the event for this channel only; the caller carries on with the
        // next notify call.
        Channel channel = AwakeManager.getInstance(context).getChannel();
        if (channel != null) {
            channel.reportSecondary(context, hashMap);
        }
    }

    public static void notifyTertiaryChannel(Context context, HashMap<String, String> hashMap) {
        Channel channel = AwakeManager.getInstance(context).getChannel();
        if (channel != null) {
            channel.reportTertiary(context, hashMap);
        }
    }

    public static void reportAwakeEventAsync(Context context, String awakeInfo, int eventType, String description) {
        // The task is built here and passed to whatever executor AbstractTask.getInstance returns.
        AbstractTask.getInstance(context).execute(new ContextEventTask(context, awakeInfo, eventType, description));
    }

    public static void routeAwakeEvent(Context context, String awakeInfo, int eventType, String description) {
        // A null context or a null or empty awake info drops the event without logging; a null
        // description is still put into the map.
        if (context == null || TextUtils.isEmpty(awakeInfo)) {
            return;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("awake_info", awakeInfo);
            hashMap.put("event_type", String.valueOf(eventType));
            hashMap.put("description", description);
            // Modes map as follows: 1 sends to primary, 2 to tertiary, 3 to primary then tertiary,
            // and any other value to neither; secondary is then notified in every mode. For
            // example, mode 2 calls tertiary then secondary.
            int mode = AwakeManager.getInstance(context).getReportMode();
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        notifyPrimaryChannel(context, hashMap);
                        notifyTertiaryChannel(context, hashMap);
                    }
                } else {
                    notifyTertiaryChannel(context, hashMap);
                }
            } else {
                notifyPrimaryChannel(context, hashMap);
            }
            notifySecondaryChannel(context, hashMap);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void notifyPrimaryChannel(Context context, HashMap<String, String> hashMap) {
        Channel channel = AwakeManager.getInstance(context).getChannel();
        if (channel != null) {
            channel.reportPrimary(context, hashMap);
        }
    }
}
