/*
 * Shows a circle's content in two tabs, a feed list and a comment list, hosted as child fragments
 * in one container. initData reads circleId from the arguments, takes the activity-scoped
 * CircleViewModel and starts loadCircleDetail. setListener observes that detail result, so
 * initData must have run first, or reading the lateinit mCircleViewModel throws. On the first OK
 * response both child fragments are built with their list config and data binder, then added with
 * the feed visible. Every OK response also sets up the tab strip, whose clicks swap which child is
 * shown, change the tip text and refresh the shown list.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout

class CircleTabFragment2 : BaseFragment2() {
    /**
     * Looked up in findViewsGenerateByTool. The null-safe calls below mean a layout without these
     * ids skips tab and tip updates instead of failing.
     */
    private var tabLayout: SmartTabLayout? = null
    private var tipsView: TextView? =null
    private lateinit var mCircleViewModel: CircleViewModel
    /**
     * Replaced with the data of each OK detail response.
     */
    private var circleBean: CircleBean? = null
    /**
     * Both stay null until the first OK detail response, and the null check on dynamicFragment is
     * what marks that first response.
     */
    private var dynamicFragment: CircleFeedFragment? = null
    private var commentFragment: BumpNoticeFragment? = null
    companion object{
        /**
         * Index order matters: position 0 in the tab click listener is the feed and position 1 the
         * comments, matching these two titles.
         */
        private val TAB_TITLES = arrayOf<String?>("动态", "评论")
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        tabLayout = rootView.findViewById(R.id.tabLayout)
        tipsView = rootView.findViewById(R.id.tips)
    }

    /**
     * The layout must provide tabLayout, tips and container, which the lookups and fragment
     * transactions in this class use.
     */
    override fun getRootViewResource(): Int {
        return R.layout.fragment_fill_content_tab
    }

    override fun initView() {
    }

    override fun setListener() {
        // Observed with this fragment as lifecycle owner, so callbacks stop once it is destroyed.
        // Non-OK responses are ignored and leave the current tabs as they are.
        mCircleViewModel.getDetailResult().observe(
            this@CircleTabFragment2
        ) { response: BaseResponse<CircleBean> ->
            if (response.isStatusOk()) {
                circleBean = response.data
                // Captured before the block below assigns dynamicFragment, because afterwards its
                // null check can no longer tell a first load from a later one.
                val isFirstLoad = dynamicFragment == null
                if (dynamicFragment == null) {
                    // Feed list settings: no pull-to-refresh, no auto video play, a 500 dp
                    // transparent blank page, and Blk_10 behind and below the recycler.
                    val fragmentUIConfig = ListUIConfig()
                    fragmentUIConfig.refreshEnable = false
                    fragmentUIConfig.autoVideoPlay = false
                    fragmentUIConfig.blankPageHeight = (
                        DensityUtils.dp2px(
                            requireActivity(),
                            500f
                        )
                    )
                    fragmentUIConfig.blankPageColorInt = (
                        requireActivity().resources
                            .getColor(R.color.transparent)
                    )
                    fragmentUIConfig.recyclerBgColorInt = (
                        ContextCompat.getColor(
                            HyApp.getContext(),
                            R.color.Blk_10
                        )
                    )
                    fragmentUIConfig.recyclerBottomColorInt = (
                        ContextCompat.getColor(
                            HyApp.getContext(),
                            R.color.Blk_10
                        )
                    )
                    dynamicFragment = CircleFeedFragment()
                    // The binder gets its own new MutableLiveData and the circle bean of the first
                    // OK response; later responses don't reach it.
                    val dataHandler =
                        CircleFeedBinder3(
                            requireActivity(),
                            MutableLiveData<Any?>(),
                            this@CircleTabFragment2,
                            response.data
                        )
                    // Adapter class name and config are handed over before the fragment is added
                    // to the container in the transaction below.
                    dynamicFragment?.setBundle(FeedAdapter2::class.java.name, fragmentUIConfig)
                    dynamicFragment?.setDataGetter(dataHandler)
                }
                if (commentFragment == null) {
                    // Built separately with the same settings as the feed config, so the two lists
                    // don't share one ListUIConfig object.
                    val fragmentUIConfig = ListUIConfig()
                    fragmentUIConfig.refreshEnable = false
                    fragmentUIConfig.autoVideoPlay = false
                    fragmentUIConfig.blankPageHeight = (
                        DensityUtils.dp2px(
                            requireActivity(),
                            500f
                        )
                    )
                    fragmentUIConfig.blankPageColorInt = (
                        requireActivity().resources
                            .getColor(R.color.transparent)
                    )
                    fragmentUIConfig.recyclerBgColorInt = (
                        ContextCompat.getColor(
                            HyApp.getContext(),
                            R.color.Blk_10
                        )
                    )
                    fragmentUIConfig.recyclerBottomColorInt = (
                        ContextCompat.getColor(
                            HyApp.getContext(),
                            R.color.Blk_10
                        )
                    )
                    commentFragment = BumpNoticeFragment()
                    val dataHandler =
                        CircleCommentBinder(
                            MutableLiveData<Any?>(),
                            this@CircleTabFragment2
                        )
                    // The comment binder only gets the circle id, fixed at the first OK response.
                    dataHandler.setCircleId(response.data.circleId)
                    commentFragment?.setBundle(NoticeAdapter::class.java.name, fragmentUIConfig)
                    commentFragment?.setDataGetter(dataHandler)
                }
                // This transaction runs only on the first OK response, when the fragments are
                // created.
                if (isFirstLoad) {
                    // Both fragments are added at once, so later tab clicks only toggle show and
                    // hide and never add again; the comment list starts hidden, matching tab 0.
                    childFragmentManager.beginTransaction()
                        .add(R.id.container, dynamicFragment!!)
                        .show(dynamicFragment!!)
                        .add(R.id.container, commentFragment!!)
                        .hide(commentFragment!!)
                        .commit()
                }
                // Runs on every OK response, applying the tab view, titles and click listener
                // again each time.
                tabLayout?.setCustomTabView(R.layout.item_fillcontent_tab, R.id.tv_msg_tab)
                tabLayout?.setSmartTabs(TAB_TITLES)
                // Positions other than 0 and 1 are ignored. Each branch refreshes only the list it
                // shows, and the tip text is set only on click, so before any click it is whatever
                // the layout holds.
                tabLayout?.setOnTabClickListener { position: Int ->
                    when (position) {
                        0 -> {
                            childFragmentManager.beginTransaction()
                                .show(dynamicFragment!!)
                                .hide(commentFragment!!)
                                .commit()
                            tipsView?.setText("仅展示近30天的填充动态")
                            dynamicFragment?.refreshData()
                        }

                        1 -> {
                            childFragmentManager.beginTransaction()
                                .hide(dynamicFragment!!)
                                .show(commentFragment!!)
                                .commit()
                            tipsView?.setText("仅展示近30天的填充评论")
                            commentFragment?.refreshData()
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        val circleId = arguments?.getString("circleId")
        // Scoped to the activity, so this fragment shares one CircleViewModel with any other
        // fragment of that activity asking the same provider.
        mCircleViewModel = ViewModelProvider(requireActivity()).get(
            CircleViewModel::class.java)
        // circleId is passed as read and may be null when the argument is missing; the result
        // arrives through getDetailResult, observed in setListener.
        mCircleViewModel.loadCircleDetail(circleId)
    }
}
