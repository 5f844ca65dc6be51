/*
 * Receives a result from an RxJava stream and hands it, with the stored activity, to
 * CameraAudioPermissionObserver.showDeniedDialog.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class LoginResultConsumer implements Consumer {

    /**
     * rationaleCallback is not stored; only activity is kept.
     */
    public LoginResultConsumer(final androidx.fragment.app.FragmentActivity activity, final PermissionUtils.RationaleCallback rationaleCallback) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        // The result must be a Boolean or null, or the cast throws ClassCastException; the second
        // argument is always null.
        CameraAudioPermissionObserver.showDeniedDialog(this.activity, null, (Boolean) result);
    }

    public final androidx.fragment.app.FragmentActivity activity;
}
