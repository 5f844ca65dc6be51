/*
 * Links a dialog's visibility to the profile activity's isShowingFeed flag and first pager page.
 */
package hy.sohu.com.app.profile.view

import androidx.viewpager.widget.ViewPager

import unnamed.BaseDialogFragment

/**
 * @des 弹窗显示时切换到第一个tab，关闭时恢复状态
 */
class ProfileTabListener(val activity: ProfileActivity) : BaseDialogFragment.DialogListener {
    override fun onShow(dialog: BaseDialogFragment) {
        activity.isShowingFeed = true
        activity.viewPager.setCurrentItem(0, false)
        activity.firstShowTab = 1
    }

    /**
     * Only the flag is reset here; the pager stays on page 0 and firstShowTab stays 1.
     */
    override fun onDismiss(dialog: BaseDialogFragment) {
        activity.isShowingFeed = false
    }
}
