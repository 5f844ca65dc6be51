package hy.sohu.com.app.tagline.view

import hy.sohu.com.app.tagline.bean.TagLineShareBean
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import unnamed.ReportHelper

class TagShareClickListener(private val tagBean: TagLineShareBean?) : OnShareDialogClickListener {

    /**
     * Reports the share of the tag for every channel. Always returns false.
     */
    override fun onClick(shareDialog: ShareDialog?, platformType: Int, shareInfo: ShareData?): Boolean {
        ReportHelper.reportTagLineShare(platformType, tagBean)
        return false
    }

}
