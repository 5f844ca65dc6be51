/*
 * Loads the stored local path into the holder's image at the stored size with no listener, so a
 * failed retry is not retried again.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

public class ReloadImageTask implements Runnable {
    public final ImageLoadListener listener;

    public ReloadImageTask(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GlideUtils.loadLocalImageDirect(listener.holder.gifImage, listener.localUrl, null,listener.imageSize.width,listener.imageSize.height);
    }
}
