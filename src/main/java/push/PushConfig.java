package push;

import androidx.core.app.NotificationManagerCompat;

import hy.sohu.com.app.HyApp;

/**
 * The push settings sent with each request.
 */
public final class PushConfig {
    /** "1" while the app may show notifications, else "0"; read when the class loads. */
    public static String pushSwitch = HyApp.getContext() != null
            && NotificationManagerCompat.from(HyApp.getContext()).areNotificationsEnabled() ? "1" : "0";

    private PushConfig() {
    }
}
