/*
 * Lists the circle members found by a circle search. The parent member-list fragment is configured
 * from Bundle arguments that getInstance packs and initView unpacks, and initView then starts a
 * refresh right away. Each refresh result is scanned for the first tip of type 1, which is posted
 * on the LiveDataBus as a CircleLifecareEvent (possibly null); load-more responses are ignored.
 * When the adapter supports exposure tracking, visible users are reported as one joined id string.
 * Clicking a member opens their profile and sends a click statistic.
 */
package hy.sohu.com.app.search.circle_content


import unnamed.ExposureItem
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.sohu.scad.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.circle_content.event.CircleLifecareEvent
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.AnalyticsEvent
import unnamed.BitFlags
import unnamed.CircleMemberListFragment
import unnamed.ConversationDataListener
import unnamed.ExposureAdapter
import unnamed.FeedListResult
import unnamed.Logger2
import unnamed.RefreshStartListener
import unnamed.StatEvent
import hy.sohu.com.report_module.ReportManager
class TabCircleSearchMemberFragment : CircleMemberListFragment(), ConversationDataListener, RefreshStartListener {
    /**
     * Every item gets this exposure type, and it is the only flag reportExposedUsers checks.
     */
    private val REPORT_USER = 2
    var mTag = ""

    companion object{
        val CIRCLE_ID = "circle_id"
        val CIRCLE_NAME ="circle_name"
        val ADAPTER_TYPE ="adapterType"
        val EPITHET ="epithet"
        val ADMINEPITHET ="adminEpithet"
        val MASTEREPITHET ="masterEpithet"
        val TAG = "tag"
        /**
         * A null tag is stored as null. initView's getString(TAG, "") then turns it into an empty
         * string.
         */
        @JvmStatic
        fun getInstance(circleId:String,
                        circle_Name:String,
                        adapterType : Int,
                        epithet:String,
                        adminEpithet:String,
                        masterEpithet:String,
                        tag:String?="") = TabCircleSearchMemberFragment().apply {
            arguments = Bundle().apply {
                putString(CIRCLE_ID,circleId)
                putString(CIRCLE_NAME,circle_Name)
                putInt(ADAPTER_TYPE,adapterType)
                putString(EPITHET,epithet)
                putString(ADMINEPITHET,adminEpithet)
                putString(MASTEREPITHET,masterEpithet)
                putString(TAG,tag)
            }
        }
    }



    /**
     * Exposure wiring only happens for an ExposureAdapter. It attaches the recycler and registers
     * both the reporting callback and the per-item type function.
     */
    override fun initDataAfterDrawView(){
        if (mAdapter is ExposureAdapter<*, *>) {
            listRecycler?.apply {
                (mAdapter as? ExposureAdapter<*, *>)?.setRecyclerView(this)
            }
            (mAdapter as? ExposureAdapter<*, *>)?.setTypeExposureFunc(
                { showType, showList -> reportExposedUsers(showType, showList) },
                {data ->
                    return@setTypeExposureFunc buildExposureTypes(data)
                }
            )
        }
    }

    override fun initView() {
        arguments?.let {
            // The arguments are copied into the base class fields before super.initView, so the
            // base setup sees them.
            circleId = it.getString(CIRCLE_ID,"")
            circlename = it.getString(CIRCLE_NAME,"")
            adapterType = it.getInt(ADAPTER_TYPE)
            epithet = it.getString(EPITHET,"")
            adminEpithet = it.getString(ADMINEPITHET,"")
            masterEpithet = it.getString(MASTEREPITHET,"")
            mTag = it.getString(TAG,"")
        }
        super.initView()

        // The list loads as soon as the view is built, without waiting for user action.
        refreshData()

        // If the fragment has no activity, the background falls back to colour 0.
        flRoot.setBackgroundColor(activity?.resources?.getColor(R.color.white) ?: 0)
        listRecycler?.setNomoreBkgColor(activity?.resources?.getColor(R.color.white) ?: 0)
        listRecycler?.setBottomViewColor(resources.getColor(R.color.white))
        listRecycler?.setNomoreTextColor(resources.getColor(com.sohu.sohuhy.R.color.Blk_4))
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        Logger2.log("lh",this::class.java.simpleName+"--------onFragmentResume")

    }

    override fun onItemClick(view: View, position: Int, data: UserDataBean) {
        ActivityModel.toProfileActivity(mContext, 10, data.user_id, data.user_name, data.avatar)
        Logger2.log("lh", "-------> click position = $position")
        // The report uses the zero-based adapter position.
        report(data,position)
    }

    /**
     * Load-more responses are deliberately not processed.
     */
    override fun receiveLoadMoreData(response: BaseResponse<*>) {
    }

    /**
     * Takes the first tip with type 1. For example, tips of types [2, 1, 1] yield the second
     * element.
     */
    override fun receiveRefreshData(response: BaseResponse<*>) {
        val result = response.data as FeedListResult?
        dissmissLoading()
        var bean: CircleLifecareBean? = null
        result?.let {
            if (it.tips.isEmpty()){
                return@let
            }
            val data = it.tips
            val size = data.size
            for (i in 0 until size) {
                val circleLifecareBean = data[i] as CircleLifecareBean
                if (circleLifecareBean.type == 1) {
                    bean = circleLifecareBean
                    break
                }
            }
        }
        // The event is posted even when the result is null or has no matching tip, so listeners
        // receive null in that case.
        LiveDataBus.post(CircleLifecareEvent(bean))
    }

    private fun report(data: UserDataBean,position:Int){
        AnalyticsEvent().apply {
            sourceId = 316
            activityInfo = "USER"
            message = "${circlename}_${circleId}"
            tags = arrayOf(data.user_id)
            // The position is sent one-based: position 0 is reported as "1".
            source = (position+1).toString()
            status = 76
        }.also {
            ReportManager.getInstance()?.reportStat(it)
        }

    }

    /**
     * Builds one string from the non-empty user ids, e.g. "a", "", "b" becomes "a|||b".
     */
    private fun reportExposedUsers(i:Int,list: List<ExposureItem<Any?>>){
        if (BitFlags.hasFlag(i,REPORT_USER)){
            val userIds = StringBuilder()
            // only counts items that were appended
            var index = 0
            for (item in list){
                if (!TextUtils.isEmpty((item.getData() as UserDataBean?)?.user_id)){
                    if (index != 0){
                        val symbol = "|||"
                        userIds.append(symbol)
                    }
                    userIds.append((item.getData() as UserDataBean?)?.user_id)
                    index++
                }
            }
            // A batch with no usable ids sends no exposure report.
            if (userIds.isNotEmpty()){
                StatEvent().apply {
                    setPageEnum(62)
                    // Here the circle name comes from getCircleName(), whereas the click report
                    // uses the circlename field.
                    activityId = "${getCircleName()}_${circleId}"
                    content = "USER"
                    content1 = userIds.toString()
                }.also {
                    ReportManager.getInstance()!!.reportExposure(it)
                }
            }

        }

    }

    /**
     * The item's data is ignored, so every exposed item is treated as a user.
     */
    private fun buildExposureTypes(data:ExposureItem<Any?>): List<Int> {
        return mutableListOf(REPORT_USER)
    }

    override fun onStartRefresh(position: Int) {
        // A refresh started from the list shows the operate loading indicator.
        showOperateLoading()
    }

}
