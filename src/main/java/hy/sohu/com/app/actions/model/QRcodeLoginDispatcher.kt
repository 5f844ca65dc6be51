/*
 * Opens the QR code login page with serialno and scanSource after the base dispatcher runs; either
 * value may still be null and is forwarded as is.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import com.sohu.generate.QrCodeLoginActivityLauncher
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView

class QRcodeLoginDispatcher : PushBaseDispatcher() {

    var serialno: String? = null

    var scanSource: String? = null

    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        QrCodeLoginActivityLauncher.Builder()
            .setSerialno(serialno)
            .setScanSource(scanSource)
            .lunch(mContext)
    }
}
