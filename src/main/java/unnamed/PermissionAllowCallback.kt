/*
 * Saves the image at url once storage permission is granted; a denial does nothing.
 */
package unnamed

import android.content.Context

class PermissionAllowCallback(
    private val context: Context,
    private val url: String?
) : PermissionUtils.PermissionCallback {
    override fun onAllow() {
        QrCodeUtils.saveImage(context, url)
    }

    override fun onDeny() {
    }
}
