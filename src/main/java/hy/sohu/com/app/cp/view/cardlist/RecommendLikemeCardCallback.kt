/*
 * Takes the likeme card list's result. On success it saves the returned add count on the activity
 * and updates its red point; cancelling does nothing.
 */
package hy.sohu.com.app.cp.view.cardlist

import com.sohu.generate.LikemeCardListActvityLauncher
import hy.sohu.com.app.cp.bean.CpAddNum

class RecommendLikemeCardCallback(private val activity: RecommendCardListActivity) : LikemeCardListActvityLauncher.CallBack {

    override fun onSuccess(num: CpAddNum) {
        activity.setAddNum(num.addNum)
        activity.updateRedPoint()
    }

    override fun onCancel() {}
}
