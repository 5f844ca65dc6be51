package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's dialogs: shown on an activity, sized by {@link #getDialogWidth()} with the
 * dim of {@link #getDimAmount()}, answering through a {@link DialogListener}.
 */
public class BaseDialogFragment extends DialogFragment {
    public static final String TAG = "BaseDialogFragment";

    /** The content view the subclass built in onCreateView. */
    public View rootView;

    /**
     * The answer to a dialog. Dialogs call onConfirm or onCancel; a listener may implement them
     * or one of the other names, which these pass on to.
     */
    public interface DialogListener {
        default void onConfirm(BaseDialogFragment dialog) {
            onRightClick(dialog);
            onRightClicked(dialog);
            onPositiveClick(dialog);
            onPositive(dialog);
        }

        default void onCancel(BaseDialogFragment dialog) {
            onLeftClick(dialog);
            onLeftClicked(dialog);
            onNegativeClick(dialog);
            onNegative(dialog);
        }

        default void onRightClick(BaseDialogFragment dialog) {
        }

        default void onRightClicked(BaseDialogFragment dialog) {
        }

        default void onPositiveClick(BaseDialogFragment dialog) {
        }

        default void onPositive(BaseDialogFragment dialog) {
        }

        default void onLeftClick(BaseDialogFragment dialog) {
        }

        default void onLeftClicked(BaseDialogFragment dialog) {
        }

        default void onNegativeClick(BaseDialogFragment dialog) {
        }

        default void onNegative(BaseDialogFragment dialog) {
        }

        /** The positive button of a dialog with a check box; checked is the box's state. */
        default void onPositiveChecked(BaseDialogFragment dialog, boolean checked) {
            onConfirm(dialog);
        }

        /** The dialog went away, whichever way it was closed. */
        default void onDismiss() {
        }
    }

    /** Width in pixels; by default the window keeps its layout width. */
    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getDialogWidth();
            params.dimAmount = getDimAmount();
            window.setAttributes(params);
        }
    }

    /** The activity given to show(FragmentActivity). */
    protected FragmentActivity mActivity;

    public void show(FragmentActivity activity) {
        mActivity = activity;
        if (activity != null && !activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
            show(activity.getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    public void dismissDialog() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /** The activity the dialog is shown on. */
    public Context getHostContext() {
        return getContext();
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setCancelableOnBackPress(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setKeyListener(DialogKeyBinder keyListener) {
        Dialog dialog = getDialog();
        if (dialog != null && keyListener != null) {
            dialog.setOnKeyListener(keyListener::onDialogKey);
        }
    }

    /** Called once the view exists, with the arguments the dialog was built with. */
    public void initDialog(Bundle bundle) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            initDialog(arguments);
        }
    }

    public void dismissSelf() {
        dismissDialog();
    }
}
