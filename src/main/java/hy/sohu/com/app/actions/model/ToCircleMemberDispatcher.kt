/*
 * Fetches circle details for circleId and opens the circle member page in view mode. execute
 * returns without a request when circleId is empty or the user is not logged in. The request uses
 * isInit false and mode 1, and RequestSignUtil signs it into sign and timestamp maps.
 * getCircleShow takes those maps, and its result reaches openCircleMemberPage.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import android.text.TextUtils
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleDetailRequest
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.LiveDataRequest
import unnamed.ApiServiceLocator
import unnamed.BrowserView
import unnamed.RequestSignUtil
import unnamed.StringUtil2
import unnamed.UserManager2

/**
 * @DESC：跳转到群成员列表页dispatcher
 */
class ToCircleMemberDispatcher : PushBaseDispatcher() {
    companion object {
        /**
         * Nothing opens for a null response, a non-OK status or null data. Null name and epithet
         * strings become "" before they are passed on.
         */
        private fun openCircleMemberPage(context: Context?, response: BaseResponse<CircleBean>?) {
            if (response != null && response.isStatusOk()) {
                val circleBean = response.data
                circleBean?.let {
                    val circleId = circleBean.circleId
                    val circleName = circleBean.circleName ?: ""
                    // The boolean is true only when circleBilateral equals exactly 1; the raw
                    // value is also passed as the last argument.
                    val circleIsBilateral = circleBean.circleBilateral == 1
                    val userEpithet = circleBean.userEpithet ?: ""
                    val adminEpithet = circleBean.adminEpithet ?: ""
                    val masterEpithet = circleBean.masterEpithet ?: ""
                    ActivityModel.toCircleMemberActivity(context, circleId, circleName, false, circleIsBilateral,
                        userEpithet, adminEpithet, masterEpithet, CircleMemberAdapter.MODE_VIEW,
                        circleBean.circleBilateral)
                }

            }
        }
    }

    var circleId: String = ""

    var sourcePage: Int = 0

    var sourceClick: Int = 0

    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        if (!TextUtils.isEmpty(circleId) && UserManager2.getInstance().isLoggedIn()) {
            CircleDetailRequest().let {
                // A whitespace-only circleId passes the isEmpty check above, but circle_id is then
                // left unset on the request.
                if (StringUtil2.isNotBlank(circleId)) {
                    it.circle_id = circleId
                }
                it.isInit = false
                it.mode = 1
                // sign returns a pair that is split into the signature map and the timestamp map
                // the API call expects.
                val (sign, timestamp) = RequestSignUtil.COMPANION.sign(it)
                LiveDataRequest<BaseResponse<CircleBean>>().fromObservable(ApiServiceLocator.getCircleApi()
                    .getCircleShow(sign as Map<String, Any>, timestamp as Map<String, Any>)).onResult {
                    openCircleMemberPage(mContext, it as BaseResponse<CircleBean>)
                }
            }
        }
    }
}
