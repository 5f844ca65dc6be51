package hy.sohu.com.ui_lib.dialog.commondialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

/**
 * A DialogFragment whose dialog reaches it only through a weak reference. The dialog keeps its
 * cancel and dismiss messages after it is gone, so strong listeners would keep the fragment (and
 * through it the activity) alive.
 */
public class LeakDialogFragment extends DialogFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final WeakReference<DialogFragment> fragmentRef = new WeakReference<>(this);
        dialog.setOnCancelListener(d -> {
            DialogFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onCancel(d);
            }
        });
        dialog.setOnDismissListener(d -> {
            DialogFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onDismiss(d);
            }
        });
    }
}
