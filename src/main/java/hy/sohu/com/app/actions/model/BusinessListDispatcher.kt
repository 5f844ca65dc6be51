/*
 * Handles a link by querying manager info for circleId and then opening one of two circle business
 * pages. The query callback passes this dispatcher to openBusinessPage, which reads circleId from
 * it. If vas.enable is true the business list opens; otherwise the description page opens. No page
 * opens when the response is not OK or vas is null.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import com.sohu.generate.CircleBusinessDescriptionActivityLauncher
import com.sohu.generate.CircleBusinessListActivityLauncher
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import hy.sohu.com.app.circle.bean.CircleManagerInfo
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.BrowserView
import unnamed.CircleManageViewModel

class BusinessListDispatcher : PushBaseDispatcher() {
    /**
     * Must be set before execute runs; it is used both for the query and as the id handed to
     * whichever page opens.
     */
    var circleId: String = ""


    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        CircleManageViewModel().queryJoinLimit(circleId) {
            // The callback value is cast to BaseResponse<CircleManagerInfo> without a check before
            // it is passed on.
            openBusinessPage(this, mContext, it as BaseResponse<CircleManagerInfo>)
        }
    }

    companion object {

        fun openBusinessPage(dispatcher: BusinessListDispatcher, context: Context, response: BaseResponse<CircleManagerInfo>) {
            if (response.isStatusOk()) {
                val vas = response.data.vas
                if (vas != null) {
                    if (vas.enable){
                        //已开启官方服务
                        CircleBusinessListActivityLauncher.Builder()
                            .setCircle_id(dispatcher.circleId)
                            .setCircle_name(response.data.circleName)
                            .setCircle_logo_url(response.data.circleLogo?.url ?: "")
                            .lunch(context)
                    }else{
                        // With official service disabled, the description page opens with type 1
                        // and the admin URL. A null divisionDesc is sent as "".
                        CircleBusinessDescriptionActivityLauncher.Builder()
                            .setManagerUrl(response.data.circleAdminUrl)
                            .setCircleId(dispatcher.circleId)
                            .setCircleName(response.data.circleName)
                            .setDivisionDesc(response.data.vas?.divisionDesc?:"")
                            .setType(1)
                            .lunch(context)
                    }
                }
            }
        }
    }
}
