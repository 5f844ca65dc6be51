/*
 * Menu listener for the feed share dialog. Type 6 opens a confirm dialog whose confirm runs
 * DeleteConfirmCallback, and returns true to mark the click handled; every other type returns
 * false.
 */
package hy.sohu.com.app.feeddetail.view

import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.timeline.util.FeedShareDialogUtil

class FeedMenuCallback(private val fragment: FeedDetailFragment) :
    FeedShareDialogUtil.MenuClickListener {
    override fun onMenuItemClick(type: Int): Boolean {
        when (type) {
            6 -> {//delete
                DialogUtils.showConfirmDialog(
                    fragment.activity,
                    "删除该动态？",
                    "取消",
                    "删除",
                    DeleteConfirmCallback(fragment)
                )
                return true
            }
        }
        return false
    }
}
