package unnamed;

import android.app.Activity;

/**
 * Start-up step that shows the operation material dialog MaterialWorker fetched; the step ends
 * when the dialog closes, or at once when there is nothing to show.
 */
public class MaterialWorkPage extends WorkerUi {

    @Override
    public boolean isEnabled() {
        return MaterialDialogHelper.Companion.getInstance().canShow();
    }

    @Override
    public void showWork() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            completeWork();
            return;
        }
        setShowing(true);
        MaterialDialogHelper.Companion.getInstance().showDialogDelayed(activity, this::completeWork);
    }
}
