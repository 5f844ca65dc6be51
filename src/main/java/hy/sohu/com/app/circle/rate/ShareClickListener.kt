/*
 * Returns false for every share dialog click and does nothing else, whatever the dialog, type or
 * data.
 */
package hy.sohu.com.app.circle.rate

import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog

class ShareClickListener : OnShareDialogClickListener {
    override fun onClick(dialog: ShareDialog?, type: Int, data: ShareData?): Boolean {
        return false
    }
}
