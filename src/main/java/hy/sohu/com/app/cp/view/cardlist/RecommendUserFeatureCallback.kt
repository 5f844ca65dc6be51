/*
 * Takes the user feature screen's result and reloads the recommend cards only when a non-null bean
 * reports changed data. A null bean or a cancel changes nothing.
 */
package hy.sohu.com.app.cp.view.cardlist

import com.sohu.generate.UserFeatureActivityLauncher
import hy.sohu.com.app.cp.bean.DataChangeBean

class RecommendUserFeatureCallback(private val activity: RecommendCardListActivity) : UserFeatureActivityLauncher.CallBack {
    override fun onCancel() {

    }

    override fun onSuccess(bean: DataChangeBean?) {
        bean?.let {
            if (it.isDataChanged) {
                activity.refreshCards()
            }
        }
    }
}
