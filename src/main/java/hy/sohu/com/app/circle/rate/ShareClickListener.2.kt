package hy.sohu.com.app.circle.rate

import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog

class ShareClickListener : OnShareDialogClickListener {

	/**
	 * Returns false for every position and does nothing with the click.
	 */
	override fun onClick(dialog: ShareDialog?, position: Int, data: ShareData?): Boolean {
		return false
	}
}
