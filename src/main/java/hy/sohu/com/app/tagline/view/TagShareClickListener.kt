package hy.sohu.com.app.tagline.view

import hy.sohu.com.app.feedoperation.util.FeedActionUtil
import hy.sohu.com.share_module.ShareClickListener
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareInfo
import kotlin.jvm.internal.Ref
import tagmodel.ShareTagBean

class TagShareClickListener(private val tagBeanRef: Ref.ObjectRef<ShareTagBean>) : ShareClickListener {

    /**
     * The ref's element is read at click time, so a bean stored after construction is used. Always
     * returns false.
     */
    override fun onClick(shareDialog: ShareDialog?, platformType: Int, shareInfo: ShareInfo?): Boolean {
        FeedActionUtil.handleShare(platformType, tagBeanRef.element)
        return false
    }

}
