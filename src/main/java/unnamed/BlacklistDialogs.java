/*
 * Asks the user to confirm removing the named account from the blacklist with a cancel/OK dialog
 * and reports the answer to the view model: OK calls setPrivacy with the user id, while cancel
 * sets privacyResult to 2.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import java.util.Arrays;

public abstract class BlacklistDialogs {
    public static final void showRemoveFromBlacklistDialog(final PrivacySettingViewModel viewModel,
                                                           final Context context,
                                                           String name,
                                                           final String userId)
    {
        // The cast requires the caller to pass a FragmentActivity; any other Context throws
        // ClassCastException.
        final FragmentActivity activity = (FragmentActivity)context;
        String template = context.getString(R.string.remove_from_black_action);
        // The one-element array fills the template's single placeholder with the name.
        String msg = String.format(template, Arrays.copyOf(new Object[]{name}, 1));
        DialogHelper2.showTwoButtonDialog(
            activity,
            msg,
            context.getString(R.string.cancel),
            context.getString(R.string.ok),
            new BaseDialogFragment.DialogListener() {
                @Override
                public void onPositive(BaseDialogFragment dialog)
                {
                    viewModel.setPrivacy(userId);
                }

                @Override
                public void onNegative(BaseDialogFragment dialog)
                {
                    viewModel.privacyResult.setValue(2);
                }
            }
        );
    }
}
