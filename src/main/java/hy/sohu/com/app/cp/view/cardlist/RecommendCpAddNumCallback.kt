/*
 * Takes the likeme card list's result. On success it stores the returned add count on the
 * activity, then updates its red point.
 */
package hy.sohu.com.app.cp.view.cardlist

import com.sohu.generate.LikemeCardListActvityLauncher
import hy.sohu.com.app.cp.bean.CpAddNum

class RecommendCpAddNumCallback(private val activity: RecommendCardListActivity) : LikemeCardListActvityLauncher.CallBack
{
    // Cancelling changes nothing.
    override fun onCancel() {

    }
    override fun onSuccess(num: CpAddNum) {
        activity.setAddNum(num.addNum)
        activity.updateRedPoint()

    }
}
