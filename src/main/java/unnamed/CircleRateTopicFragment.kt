/*
 * Shows one circle's rate topics as a list and opens a topic's details screen, with its themeId
 * and the circle, when a row is tapped. initView reads the circle from the "circle_bean" argument
 * before the base setup runs and creates an empty-state page. setListener then wires that page's
 * retry button, so it must run after initView. The list reloads on a retry tap, a RefreshEvent or
 * an UpdateBoardListBusEvent with sectionType 5, and scrolls to the top whenever the
 * activity-scoped CircleViewModel emits closeResult. A RateObjectDeletedEvent removes one object
 * from its topic in place and redraws only that row.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.sohu.generate.RateTopicDetailsActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.UpdateBoardListBusEvent
import hy.sohu.com.app.circle.rate.bean.RateTopicBean
import hy.sohu.com.app.circle.rate.bean.RateTopicListResp
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage

class CircleRateTopicFragment : BaseListFragment<BaseResponse<RateTopicListResp>, RateTopicBean>() {

    private val startPage: Int = 1
    private var circleBean: CircleBean? = null
    private var circleId: String = ""
    private var circleName: String = ""
    private lateinit var mBlankPage: HyBlankPage
    private val tag = CircleRateTopicFragment::class.java.simpleName
    private lateinit var mCircleViewModel: CircleViewModel

    override fun onItemClick(view: View, position: Int, data: RateTopicBean) {
        super.onItemClick(view, position, data)
        RateTopicDetailsActivityLauncher.Builder()
            .setTheme_id(data.themeId)
            .setCircleBean(circleBean)
            .lunch(mContext)
    }

    /**
     * Builds "name_id" from the circle read in initView: a circle named A with id 7 gives "A_7".
     * Without a circle_bean argument both parts stay empty and the result is "_".
     */
    override fun getCircleName(): String {
        return "${circleName}_${circleId}"
    }

    override fun initView() {
        // The isRegistered check keeps a repeated initView from subscribing this fragment to RxBus
        // twice; onDestroy undoes the registration.
        if (!RxBus.instance.isRegistered(this)) {
            RxBus.instance.register(this)
        }
        // Read before super.initView() so that circleBean, circleId and circleName are already set
        // when the base setup runs.
        arguments?.run {
            circleBean = this.getSerializable("circle_bean") as CircleBean?
            circleId = circleBean?.circleId ?: ""
            circleName = circleBean?.circleName ?: ""
        }
        super.initView()
        mCircleViewModel = ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)
        listRecycler?.setBottomViewColor(resources.getColor(R.color.transparent))
        mBlankPage = HyBlankPage(mContext)
        mBlankPage.setDefaultEmptyImage()
        mBlankPage.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~")
        setPlaceHolderView(mBlankPage)
    }

    override fun onDestroy() {
        if (RxBus.instance.isRegistered(this)) {
            RxBus.instance.unregister(this)
        }
        super.onDestroy()
    }

    override fun setListener() {
        super.setListener()
        mBlankPage.setNetButtonClickListener(ClickListenerWrapper(View.OnClickListener {
            refreshData()
        }))
        mCircleViewModel.closeResult.observe(this) {
            scrollToTop()
        }
        LiveDataBus.getChannel(RefreshEvent::class.java).observe(this) {
            refreshData()
        }
        // Finds the topic by themeId, then the object by objectId, and removes the object from the
        // bean the adapter already holds. Example: objects [a, b, c] in the topic at row 2 and an
        // event for b remove index 1 and rebind only row 2. If the topic or the object is not
        // found, the list is left unchanged.
        LiveDataBus.getChannel(RateObjectDeletedEvent::class.java).observe(this) { uf ->
            val topicIndex = this@CircleRateTopicFragment.mAdapter?.getDatas()?.indexOfFirst { (it as RateTopicBean).themeId == uf.themeId }
            if (topicIndex != null && topicIndex < 0) {
                return@observe
            }
            if (topicIndex != null && topicIndex < this@CircleRateTopicFragment.mAdapter?.getDatas()?.size ?: 0) {
                val objectList = (this@CircleRateTopicFragment.mAdapter?.getDatas()?.get(topicIndex) as RateTopicBean?)?.objectList
                val objectIndex = objectList?.indexOfFirst { it.objectId == uf.objectId }
                if (objectIndex != null && objectIndex >= 0 && objectIndex < (this@CircleRateTopicFragment.mAdapter?.getDatas()?.get(topicIndex) as RateTopicBean?)?.objectList?.size ?: 0) {
                    (this@CircleRateTopicFragment.mAdapter?.getDatas()?.get(topicIndex) as RateTopicBean?)?.objectList?.removeAt(objectIndex)
                    this@CircleRateTopicFragment.mAdapter?.notifyItemChanged(topicIndex)
                }
            }
        }
    }

    /**
     * Delivered on the main thread by RxBus; any other section type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBoardList(busevent: UpdateBoardListBusEvent) {
        if (busevent.sectionType == 5) {
            refreshData()
        }
    }

}
