/*
 * Extends CircleAddMemberView so that a join request can be approved or rejected from the top
 * area. The action result is reported and then sent through the activity-scoped
 * CircleSecretViewModel, and binding hides the operation area that the base view shows.
 */
package hy.sohu.com.app.circle.view.widgets

import androidx.lifecycle.ViewModelProvider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import hy.sohu.com.app.circle.bean.CircleDoJoinRequest
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel
import hy.sohu.com.report_module.ReportManager
import androidx.fragment.app.FragmentActivity

class CircleDealAddMemberTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CircleAddMemberView(context, attrs, defStyleAttr) {
    /**
     * An opinion of 1 is reported as PASS and any other value as REJECT, and the circle id gets a
     * "_" prefix for the report. When mData is null, the report and the ids are skipped, but
     * loadSecret still receives the request. The context must be a FragmentActivity, and the
     * ViewModel is scoped to that activity.
     */
    override fun onActionResult(opinion: Int) {
        with(CircleDoJoinRequest()) {
            this.result = opinion
            mData?.let {
                val circleReportManager=ReportManager.getInstance()
                val circleId="_"+it.circleId
                circleReportManager.report(//入圈请求
                    309,
                    content = if (this.result == 1) "PASS" else "REJECT",
                    uids = arrayOf(it.userId),
                    circleName = circleId
                )
                this.circle_id = it.circleId
                this.request_ids = it.requestIds
            }
            (context as FragmentActivity).let {
                ViewModelProvider(it).get(CircleSecretViewModel::class.java)
                    .loadSecret(this)
            }
        }
    }

    override fun bindData() {
        super.bindData()
        // Runs after the base binding so that its visibility setting is the final one.
        operationRoot?.visibility = View.GONE
    }
}
