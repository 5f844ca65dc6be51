/*
 * Forwards the permission result with the stored activity to
 * RecordAudioPermissionObserver.showDeniedDialog, passing null as its second argument.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class PermissionResultConsumer implements Consumer<Boolean> {

    public final androidx.fragment.app.FragmentActivity activity;

    public PermissionResultConsumer(androidx.fragment.app.FragmentActivity activity, PermissionUtils.RationaleCallback rationaleCallback) {
        this.activity = activity;
    }

    @Override
    public final void accept(Boolean granted) {
        RecordAudioPermissionObserver.showDeniedDialog(activity, null, granted);
    }
}
