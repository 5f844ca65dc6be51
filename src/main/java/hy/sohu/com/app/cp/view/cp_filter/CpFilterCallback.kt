/*
 * Applies the tag list returned by the filter screen to the match activity: it enables the
 * navigation's right button, replaces the activity's selected tags and redraws the card view.
 */
package hy.sohu.com.app.cp.view.cp_filter

import com.sohu.generate.CpFilterActivityLauncher
import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.app.cp.view.cp_filter.widget.CpFeatureView

class CpFilterCallback(private val activity: CpMatchActivity, private val cardView: CpFeatureView?):
    CpFilterActivityLauncher.CallBack {
    override fun onCancel() {
    }

    override fun onSuccess(list: List<Feature>?) {
        // A null list leaves the activity and the card unchanged, the same as onCancel.
        if(list!=null){
            activity.navigation.setRightNormalButtonEnabled(true)
            val data = list as ArrayList<Feature>
            activity.selectedTags = data
            cardView?.bindData(data, "", "")
        }
    }
}
