/*
 * Builds a push client for a given push type by looking up a class and static method name in
 * PushClassConfig and invoking that method reflectively with the context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public abstract class PushClientFactory {
    public static Registrable createPushClient(Context context, com.xiaomi.mipush.sdk.e pushType) {
        return createPushClientFromConfig(context, pushType);
    }

    public static Registrable createPushClientFromConfig(Context context, com.xiaomi.mipush.sdk.e pushType) {
        PushClassConfig.Entry entry = PushClassConfig.getEntry(pushType);
        // Returns null when there is no entry for the type or its class or method name is empty. A
        // method returning a non-Registrable object makes the cast throw ClassCastException.
        if (entry != null && !TextUtils.isEmpty(entry.className) && !TextUtils.isEmpty(entry.methodName)) {
            return (Registrable) Reflect.invokeStatic(entry.className, entry.methodName, context);
        }
        return null;
    }
}
