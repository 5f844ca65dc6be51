/*
 * Runnable that reloads the listener's local URL into the holder's gifImage, sized by the
 * listener's stored width and height.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

class RetryLoadRunnable implements Runnable {
    final LocalImageRetryListener listener;

    RetryLoadRunnable(final LocalImageRetryListener listener){
        this.listener=listener;
    }

    @Override
    public void run() {
        GlideUtils.loadLocalImageDirect(listener.holder.gifImage, listener.localUrl, null, listener.imageSize.width, listener.imageSize.height);
    }
}
