package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

/**
 * Start-up step that asks for the notification permission (Android 13 and later) with the system
 * dialog; the step ends when the user answers.
 */
public class PermissionWorkPage extends WorkerUi {

    @Override
    public boolean isEnabled() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        return Build.VERSION.SDK_INT >= 33 && activity instanceof FragmentActivity
                && !PermissionUtils.hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
    }

    @Override
    public boolean isSystemDialog() {
        return true;
    }

    @Override
    public void showWork() {
        setShowing(true);
        PermissionUtils.requestPostNotifications((FragmentActivity) ActivityStack.getInstance().getTopActivity(),
                granted -> completeWork());
    }
}
