/*
 * Last step of the permission chain for downloading a share file. When granted, it downloads the
 * path through the dialog's loadShareFile into the same consumer. When denied, it passes null to
 * the consumer and prints any exception the consumer throws.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

public final class SharePermissionResultCallback implements PermissionUtils.PermissionCallback {
    public final Consumer consumer;
    public final ShareChannelDialog channelDialog;
    public final FragmentActivity activity;
    public final String path;

    public SharePermissionResultCallback(Consumer consumer, ShareChannelDialog shareChannelDialog, FragmentActivity activity, String str) {
        this.consumer = consumer;
        this.channelDialog = shareChannelDialog;
        this.activity = activity;
        this.path = str;
    }

    @Override
    public void onAllow() {
        channelDialog.loadShareFile(activity, path, consumer);
    }

    @Override
    public void onDeny() {
        try {
            consumer.accept(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
