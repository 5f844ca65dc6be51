/*
 * Wraps one HyJsShareDialog, created with the builder, and passes each setter's value to it as
 * soon as the setter is called. The setters return the builder so they can be chained, and show
 * then displays that same dialog.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import hy.sohu.com.app.common.dialog.HyJsShareDialog;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;

/**
 * Builds the web page's share dialog (HyJsShareDialog). The pic click listener goes to the
 * picture dialogs that the share dialog opens.
 */
public final class ShareDialogBuilder {
    private final HyJsShareDialog dialog;

    public ShareDialogBuilder(FragmentActivity activity) {
        dialog = new HyJsShareDialog(activity);
    }

    public ShareDialogBuilder setOnPicClickListener(OnShareDialogClickListener listener) {
        // This goes to withShareCallback, not to setOnShareClickListener, which takes the other
        // listener.
        dialog.withShareCallback(listener);
        return this;
    }

    public ShareDialogBuilder setShareData(ShareData data) {
        dialog.setShareData(data);
        return this;
    }

    public ShareDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public ShareDialogBuilder setShareItems(List<Integer> platforms) {
        dialog.setShareItems(platforms);
        return this;
    }

    public ShareDialogBuilder setOnShareClickListener(OnShareDialogClickListener listener) {
        dialog.setOnShareClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
