/*
 * Handles the answer to the storage explanation dialog shown before a share file is downloaded.
 * Agreeing starts the system permission request, and SharePermissionResultCallback receives its
 * outcome with the same consumer, dialog and path. Refusing hands the consumer null, which its
 * callers report as a failure. An exception from the consumer is only printed.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

public final class SharePermissionCallback implements PermissionUtils.AgreeListener {
    public final FragmentActivity activity;
    public final Consumer consumer;
    public final ShareChannelDialog channelDialog;
    public final String path;

    public SharePermissionCallback(FragmentActivity activity, Consumer consumer, ShareChannelDialog shareChannelDialog, String str) {
        this.activity = activity;
        this.consumer = consumer;
        this.channelDialog = shareChannelDialog;
        this.path = str;
    }

    @Override
    public void onAgree() {
        FragmentActivity fragmentActivity = activity;
        PermissionUtils.requestStoragePermissionSimple(fragmentActivity, new SharePermissionResultCallback(consumer, channelDialog, fragmentActivity, path));
    }

    @Override
    public void onRefuse() {
        try {
            consumer.accept(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
