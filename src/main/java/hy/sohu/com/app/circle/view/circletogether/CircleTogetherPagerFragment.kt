/*
 * Shows a CircleTogetherViewPager and hands it to the parent CircleTogetherFragment to bind. It
 * reports join results for its circle as toasts. setupPage first finds the pager, then reads the
 * content, circle name, source feed id and source click from the arguments, then subscribes to
 * CircleRelationEvent. Every resume and pause rechecks join status through CircleJoinHelper, but
 * only once circleInfo has been set. The report and stat overrides return the strings stored from
 * the arguments.
 */
package hy.sohu.com.app.circle.view.circletogether

import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleBean
import unnamed.CircleRelationEvent
import hy.sohu.com.app.circle.util.CircleJoinHelper
import hy.sohu.com.app.circle.util.CircleStatUtils
import hy.sohu.com.app.circle.view.CircleTogetherFragment
import hy.sohu.com.app.circle.view.widgets.CircleTogetherViewPager
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.ToastUtil
class CircleTogetherPagerFragment : BaseFragment() {
    private lateinit var circleTogetherViewPager: CircleTogetherViewPager
    var sourceClick = 0
    var circleInfo: CircleBean? = null
    var position: Int = 0
    var currentCircleName: String = ""
    override fun getCircleName(): String = currentCircleName

    var feedId: String = ""

    var content: String = ""

    var isFirstShow: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_circle_pager_container

    override fun setupPage() {
        circleTogetherViewPager = rootView.findViewById(R.id.circle_together_viewPager)
        // Must follow the findViewById above, because readArguments passes the lateinit pager to
        // the parent and reading it earlier would throw.
        readArguments()
        observeJoinEvents()
    }

    private fun readArguments() {
        // With null arguments, every field keeps its default: empty strings and sourceClick 0.
        arguments?.apply{
            if (getString("content") != null) {
                content = getString("content").orEmpty()
            }
            if (getString("circle_name") != null) {
                currentCircleName = getString("circle_name").orEmpty()
            }
            if (getString("source_feedid") != null) {
                feedId = getString("source_feedid").orEmpty()
            }
            getInt("source_click", 0)
            sourceClick = getInt("source_click", 0)
        }
        (parentFragment as CircleTogetherFragment).run {
            bindViewPager(circleTogetherViewPager)
        }

    }

    override fun loadData() {
    }


    override fun initViews() {
    }

    /**
     * Both resume and pause route through onVisibilityChanged, so join status is checked on each
     * visibility transition.
     */
    override fun dispatchResume(isInActivity: Boolean) {
        super.dispatchResume(isInActivity)
        onVisibilityChanged()
    }

    override fun dispatchPause(isInActivity: Boolean) {
        super.dispatchPause(isInActivity)
        onVisibilityChanged()
    }

    private fun onVisibilityChanged() {
        if (!isFirstShow) {
            onFirstShow()
        }
        isFirstShow = false
        // Nothing is checked while circleInfo is still null.
        circleInfo?.run {
            CircleJoinHelper.checkJoinStatus(activity as FragmentActivity, this)
        }

    }

    override fun getFeedIdList(): Array<String> {
        // Holds a single empty string when no source feed id was passed.
        return arrayOf(feedId)
    }

    override fun getReportContent(): String {
        return content
    }

    fun getReportExtra(): String {
        return ""
    }

    override fun getSourceFeedId(): String {
        return feedId
    }

    override fun getReportPageEnumId(): Int {
        return -1
    }

    fun getPageId(): String {
        return CircleStatUtils.getCirclePageId()
    }

    fun getSourceType(): Int {
        return sourceClick
    }

    /**
     * Computed on every read rather than stored.
     */
    val pageType: Int
        get() = CircleStatUtils.getCirclePageType()


    private fun onFirstShow() {

    }

    private fun observeJoinEvents() {
        // The observer follows this fragment's lifecycle and is removed when the fragment is
        // destroyed. setupPage does not run again for a kept view, so the view's owner would lose it.
        LiveDataBus.get(CircleRelationEvent::class.java).observe(this) { event ->
            this.apply {
                circleInfo?.run {
                    // Hidden pages ignore the event, so only the page the user sees shows a toast.
                    if (!isFragmentVisible) return@run
                    if (event.circleId == circleId) {
                        val result = event.status
                        // Any status other than PASS or REJECT shows nothing.
                        if (result == "PASS") {
                            // join types 5 and 3 get no success toast
                            if (event.joinType == 5 ||  event.joinType == 3) {
                            } else {
                                ToastUtil.show(activity, "加入成功")
                            }
                        } else if (result == "REJECT") {
                            // Falls back to a fixed failure text when the event carries no
                            // message.
                            val msg = event.message ?: "加入失败"
                            ToastUtil.show(activity, msg)
                        }
                    }
                }
            }
        }
    }
}
