package hy.sohu.com.app.circle.util

import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.circle.bean.CheckCircleMemberRequest
import hy.sohu.com.app.circle.bean.CheckCircleMemberResp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.ApiServiceLocator
import unnamed.CircleRelationEvent
import unnamed.LiveDataRequest
import unnamed.UserManager2

/**
 * While the user's application to a circle is pending (circleBilateral 2), asks the server whether the
 * user is a member by now and, once so, posts the PASS relation event the circle pages listen for.
 */
object CircleJoinHelper {

    @JvmStatic
    fun checkJoinStatus(activity: FragmentActivity, circle: CircleBean) {
        if (circle.circleBilateral != 2) return
        val request = CheckCircleMemberRequest()
        request.circle_id = circle.circleId ?: ""
        request.user_id = UserManager2.getInstance().userId ?: ""
        LiveDataRequest<CheckCircleMemberResp>().bindLifecycle(activity)
            .request(ApiServiceLocator.getCircleApi().postCircleYesOrNo(BaseRequest.getBaseHeader(), request.makeSignMap()))
            .subscribe { response ->
                val data = response.data as? CheckCircleMemberResp
                if (response.isStatusOk && data != null && data.exist) {
                    LiveDataBus.post(CircleRelationEvent(circle.circleId, data.role, "PASS", 0))
                }
            }
    }
}
