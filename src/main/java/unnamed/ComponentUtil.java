/*
 * Reads and changes the enabled state of an app component through PackageManager.
 * setComponentEnabled resolves the current state with resolveEnabled, counting the manifest
 * default as disabled, and writes a new setting only when it differs from the requested one. Each
 * outcome is logged, and any exception is logged and swallowed rather than thrown.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public abstract class ComponentUtil {
    public static final String TAG = Logger3.formatTag("PackageManagerHelper");

    public static int getComponentEnabledState(
            Context context,
            String componentName) {
        return context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context, componentName));
    }

    /**
     * DEFAULT maps to the caller's fallback; any other state counts as enabled only when it is
     * exactly ENABLED, so DISABLED_USER and similar states read as false.
     */
    public static boolean resolveEnabled(
            int state,
            boolean defaultValue) {
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            return defaultValue;
        }
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    public static void setComponentEnabled(
            Context context,
            Class<?> componentClass,
            boolean enabled) {
        try {
            int currentState = getComponentEnabledState(context, componentClass.getName());
            boolean isCurrentlyEnabled = resolveEnabled(currentState, false);

            if (enabled == isCurrentlyEnabled) {
                Logger3.getInstance().debug(TAG, "Skipping component enablement for " + componentClass.getName());
                return;
            }

            // DONT_KILL_APP keeps the app's running process alive while the component state
            // changes.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, componentClass.getName()),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            Logger3.getInstance().debug(TAG, componentClass.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception e) {
            Logger3.getInstance().debugThrowable(TAG, componentClass.getName() + "could not be " + (enabled ? "enabled" : "disabled"), e);
        }
    }
}
