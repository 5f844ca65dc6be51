/*
 * Image share dialog for a map circle team that gives its parent the circle name, team id and a
 * fixed report page id. It registers itself with DialogManager in onCreate, reports itself on each
 * RESUME event of the host and is removed from DialogManager on dismiss.
 */
package hy.sohu.com.app.circle.map.view.widgets

import android.app.Activity
import android.os.Bundle
import hy.sohu.com.app.common.base.view.ManagedDialog
import hy.sohu.com.app.common.constant.Constants
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.dialog.HyPicShareDialog
import hy.sohu.com.app.common.util.DialogManager
import hy.sohu.com.app.common.util.lifecycle2.LifecycleBinder
import hy.sohu.com.app.common.util.lifecycle2.LifecycleListener
import hy.sohu.com.app.common.util.lifecycle2.LifecycleOwner2

class MapTeamPicShareDialog(activity: Activity?, shareSource: String, imagePaths: List<DialogShareImage>, cirlceName: String, teamId: String) : HyPicShareDialog(activity, shareSource, imagePaths), ManagedDialog {

    val mapCircleName: String = cirlceName
    val mapTeamId: String = teamId

    override fun getCircleName(): String {
        return mapCircleName
    }

    override fun getReportPageEnumId(): Int {
        // Fixed page id sent with reports from this dialog.
        return 282
    }

    override fun getTeamId(): String {
        return mapTeamId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogManager.add(mContext, this)
    }

    fun handleResume() {
        DialogManager.onDialogResume(this)
    }

    override fun dismiss() {
        super.dismiss()
        // Removal is keyed by the context, not by this dialog instance.
        DialogManager.remove(mContext)
    }

    init {
        // The init block runs after the HyPicShareDialog constructor, and only RESUME events are
        // handled.
        LifecycleBinder.register(mContext, object : LifecycleListener {
            override fun onLifecycleEvent(lifeRecycle: LifecycleOwner2, event: Constants.ActivityEvent) {
                when (event) {
                    Constants.ActivityEvent.RESUME -> {
                        handleResume()
                    }
                    else -> {
                    }
                }
            }
        })
    }
}
