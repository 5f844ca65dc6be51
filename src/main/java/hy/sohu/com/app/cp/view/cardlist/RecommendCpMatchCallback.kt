/*
 * Takes the match screen's result and reloads the recommend cards only when the returned bean
 * reports changed data. Cancel does nothing.
 */
package hy.sohu.com.app.cp.view.cardlist

import com.sohu.generate.CpMatchActivityLauncher
import hy.sohu.com.app.cp.bean.DataChangeBean

class RecommendCpMatchCallback(private val activity: RecommendCardListActivity) : CpMatchActivityLauncher.CallBack {
    override fun onSuccess(bean: DataChangeBean) {
        if (bean.isDataChanged) {
            activity.refreshCards()
        }
    }

    override fun onCancel() {
    }
}
