package unnamed

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.userguide.bean.GuideUser
import hy.sohu.com.app.userguide.bean.GuideUserBean
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.loading.HyBlankPage

class GuideUserListFragment : ListFragment<BaseResponse<GuideUserBean>, GuideUser>() {

    override fun initView() {
        super.initView()
        // Exposure reporting is attached only when the adapter is an ExposureAdapter.
        if(mAdapter is ExposureAdapter<*, *>){
            (mAdapter as ExposureAdapter<*, *>).setExposureFunc({
                reportExposure(it as ArrayList<*>)
            })
        }
    }

    companion object{
        /**
         * Every element must be an ExposureItem or the cast throws. Null data is skipped, but null
         * user ids are still added.
         */
        private fun reportExposure(
            positionList: ArrayList<*>,
        ) {
            val exposureUserId = ArrayList<String>()
            //曝光的用户id
            for (circleObj in positionList) {
                ((circleObj as ExposureItem<*>).getData() as GuideUser?)?.let {
                    exposureUserId.add(it.userId)
                }
            }
            val userIds = exposureUserId.toTypedArray()
            ReportManager.getInstance().reportExposure(9, uids = userIds)
        }
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        // Only -10 is handled here. Other codes fall back to the superclass handling.
        return when (throwable.errorCode) {
            -10 -> {
                blankPage.setStatus(-2)
                true
            }
            else -> {
                super.showErrorPage(throwable, blankPage)
            }
        }
    }
}
