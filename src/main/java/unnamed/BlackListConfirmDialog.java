/*
 * Wraps DialogHelper2's two-button dialog with the black-list title and maps its listener
 * callbacks onto two Kotlin function values, so callers pass plain lambdas.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks before a user is put on the black list: the confirm button runs onConfirm, the cancel
 * button onCancel.
 */
public final class BlackListConfirmDialog {

    private BlackListConfirmDialog() {
    }

    /**
     * Both function values must be non-null, because each is invoked without a check when its
     * button's callback fires.
     */
    public static void show(FragmentActivity activity, final Function0<Unit> onConfirm, final Function0<Unit> onCancel) {
        // The cancel text is passed before the add-black text. The listener maps onConfirm and
        // onCancel to the matching lambdas, whatever the order of the button texts.
        DialogHelper2.showTwoButtonDialog(
                activity,
                activity.getString(R.string.dialog_black_list_title),
                activity.getString(R.string.cancel),
                activity.getString(R.string.add_black),
                new BaseDialogFragment.DialogListener() {
                    @Override
                    public void onConfirm(BaseDialogFragment dialog) {
                        onConfirm.invoke();
                    }

                    @Override
                    public void onCancel(BaseDialogFragment dialog) {
                        onCancel.invoke();
                    }
                });
    }
}
