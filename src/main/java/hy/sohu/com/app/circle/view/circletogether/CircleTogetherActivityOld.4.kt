package hy.sohu.com.app.circle.view.circletogether

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.event.AnonymousStatusEvent
import hy.sohu.com.app.circle.map.view.CircleMapFragment
import hy.sohu.com.app.circle.map.view.widgets.MapTabLayout
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel
import hy.sohu.com.app.circle.map.viewmodel.SwitchMapTabModel
import hy.sohu.com.app.circle.util.CircleUtil
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.widget.BackInterceptable
import hy.sohu.com.app.user.UserManager
import hy.sohu.com.comm_lib.permission.PermissionUtil
import hy.sohu.com.comm_lib.utils.DisplayUtil
import hy.sohu.com.comm_lib.utils.LogUtil
import hy.sohu.com.comm_lib.utils.SPUtil
import hy.sohu.com.comm_lib.utils.gson.GsonUtil

class CircleTogetherActivityOld : BaseActivity(), BackInterceptable {

    private val TAG = CircleTogetherActivityOld::class.java.simpleName

    companion object {
        const val REQUEST_CODE_LOCATION = 200
        const val EXTRA_FRAGMENT_PAGE = "fragmentpage"
        const val CIRCLE_LOGO_KEY = "circle_logo"
        const val BOARD_ID_KEY = "board_id"
        const val EXTRA_SECTION_ID = "section_id"
        const val RATE_THEME_ID_KEY = "rate_theme_id"
        const val RATE_OBJECT_ID_KEY = "rate_object_id"
        const val EXTRA_FROM_PROTOCOL = "from_protocol"
        const val EXTRA_SOURCE_PAGE = "source_page"
        const val EXTRA_SOURCE_FEED_ID = "source_feedid"
        const val EXTRA_SOURCE_CLICK = "source_click"
        const val CONTENT_KEY = "content"
        const val EXTRA_JOIN_CIRCLE = "joinCircle"
        const val EXTRA_MAP_TAB_POSITION = "map_tab_position"
        const val EXTRA_NAVIGATE_TO = "navigateTo"
        const val EXTRA_NAVIGATE_TO_URL = "navigateTo_url"

        /**
         * TAB_TYPE_NONE hides the map container, and TAB_TYPE_FIRST shows the map after the
         * location check.
         */
        const val TAB_TYPE_NONE = 0
        const val TAB_TYPE_FIRST = 1
        const val TAB_TYPE_SECOND = 2

        const val MAX_TAB_COUNT = 6
        const val REQUEST_DEFAULT = 1

        fun getCircleName(circleTogetherActivity: CircleTogetherActivityOld) =
            circleTogetherActivity.circleName

        /**
         * Only boards from section 1 with anonymousType 2 take the new status. The selected board
         * is then updated by id alone, whatever its anonymousType.
         */
        private fun updateAnonymousStatus(
            circleTogetherActivity: CircleTogetherActivityOld,
            event: AnonymousStatusEvent
        ) {
            circleTogetherActivity.getCircleBean2()?.getBoardListFromSection(1)?.forEach {
                if (event.data.boardId == it.boardId && it.anonymousType == 2) {
                    it.anonymousStatus = event.data.anonymousStatus
                }
            }
            if (circleTogetherActivity.getCircleBean2()?.selectedBoard?.boardId ==
                event.data.boardId
            ) {
                val board = circleTogetherActivity.getCircleBean2()?.selectedBoard
                board?.anonymousStatus = event.data.anonymousStatus
            }
        }

        fun getCircleViewModel(circleTogetherActivity: CircleTogetherActivityOld) =
            circleTogetherActivity.circleViewModel

        fun isMapShowing(circleTogetherActivity: CircleTogetherActivityOld): Boolean {
            return circleTogetherActivity.isAllowJoin
        }

        fun getActivityContext(circleTogetherActivity: CircleTogetherActivityOld): Context {
            return circleTogetherActivity.w
        }

        fun getSelectedSectionIndex(circleTogetherActivity: CircleTogetherActivityOld): Int {
            return circleTogetherActivity.currentItem
        }

        fun getCurrentTab(circleTogetherActivity: CircleTogetherActivityOld): Int {
            return circleTogetherActivity.currentTab
        }

        fun getJoinTeamId(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.joinTeamId
        }

        fun getTeamJoinToken(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.teamJoinToken
        }

        fun getMapTabPosition(circleTogetherActivity: CircleTogetherActivityOld): Int {
            return circleTogetherActivity.mapTabPosition
        }

        fun getSourceClick(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.circleFrom
        }

        fun getSourceFeedId(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.circleType
        }

        fun getRateObjectId(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.circleKey
        }

        fun getNavigateTo(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.mapTabKey
        }

        fun getMapCallback(circleTogetherActivity: CircleTogetherActivityOld): ((Boolean) -> Unit)? {
            return circleTogetherActivity.mapCallback
        }

        fun getTogetherViewModel(circleTogetherActivity: CircleTogetherActivityOld): CircleTogetherViewModel {
            return circleTogetherActivity.circleTogetherViewModel
        }

        fun getMapFragmentLayout(circleTogetherActivity: CircleTogetherActivityOld): FrameLayout {
            return circleTogetherActivity.mapFragmentFramelayout
        }
    }

    private var circleId: String = ""
    private var circleName: String = ""
    private var circleType: String = ""
    private var circleFrom: String = ""
    private var passedSectionType = 1
    private var hasLoaded = false
    private var isCollapsed = false

    private var mapTabKey = ""
    private var teamJoinToken = ""
    private var joinTeamId = ""

    private lateinit var ivMore: ImageView
    private lateinit var ivSearch: ImageView
    private var fromProtocol: Boolean = false

    private lateinit var circleTogetherViewModel: CircleTogetherViewModel
    private lateinit var circleViewModel: CircleViewModel
    private var selectedTabIndex = 0

    private var lastClickTime: Long = 0

    private var currentItem = 0
    private var pagerAdapter: BaseFragmentAdapter? = null

    private lateinit var ivTransBack: ImageView

    private lateinit var viewTopMargin: View

    private lateinit var mapFragmentFramelayout: FrameLayout

    private lateinit var circleTopTab: MapTabLayout

    private var mapCallback: ((Boolean) -> Unit)? = null

    private var currentTab = 0

    private var mapTabPosition: Int = TAB_TYPE_NONE

    private var mapFragment: CircleMapFragment? = null

    private var circlePagerFragment: CircleTogetherPagerFragment? = null

    private var isAllowJoin: Boolean = false

    private var hasLoaded2 = false

    private var circleKey: String = ""

    /**
     * Only TAB_TYPE_NONE and TAB_TYPE_FIRST are handled. Any other position, TAB_TYPE_SECOND
     * included, has no effect here.
     */
    private fun setMapTabClick(position: Int, switchViewModel: SwitchMapTabModel) {
        LogUtil.d(TAG, "3setMapTabClick: $position duration ")
        when (position) {
            TAB_TYPE_NONE -> {
                switchViewModel.getSelectedTab().value = position
                // INVISIBLE keeps the container's space in the layout while the map is hidden.
                mapFragmentFramelayout.visibility = View.INVISIBLE
                // only a fragment that is already added can be hidden
                val fragment =
                    mapFragment?.let {
                        // Hiding a fragment that was never added would fail, so only an added
                        // fragment is hidden.
                        if (it.isAdded) {
                            it
                        } else {
                            null
                        }
                    }
                fragment?.let {
                    supportFragmentManager.beginTransaction()
                        .hide(it)
                        .commitAllowingStateLoss()
                }
                noOpHook()
            }
            TAB_TYPE_FIRST -> {
                // The map is shown only after location permission is granted. On denial the top
                // tab goes back to TAB_TYPE_NONE, so the UI does not stay on a map tab with no
                // map.
                PermissionUtil.requestLocationPermission(this, true, object : PermissionUtil.PermissionCallback {
                    override fun onAllow() {
                        switchViewModel.getSelectedTab().value = position
                        mapFragmentFramelayout.visibility = View.VISIBLE

                        // On first display the arguments are filled before the fragment is added.
                        // If the fragment has no arguments bundle, none of these keys are set.
                        // Later displays only show the fragment and refresh the map.
                        mapFragment?.let {
                            if (!it.isAdded) {
                                it.arguments?.apply {
                                    putInt("KEY_CURRENT_POSITION", position)
                                    putString("KEY_SIGN_ID", getFromProtocol(this@CircleTogetherActivityOld))
                                    putString("KEY_CIRCLENAME", getCircleName(this@CircleTogetherActivityOld))
                                    putString("KEY_COMMENT_ID", getCircleTag(this@CircleTogetherActivityOld))
                                    putString("KEY_TEAM_JOIN_TOKEN", getTeamJoinToken(this@CircleTogetherActivityOld))
                                    putString("KEY_JOIN_TEAM_ID", getJoinTeamId(this@CircleTogetherActivityOld))
                                }
                                handleStringEvent(this@CircleTogetherActivityOld, getNavigateTo(this@CircleTogetherActivityOld))
                                // commitNow attaches the map fragment at once, before the pager
                                // fragment is hidden below. The AllowingStateLoss variants let the
                                // transaction run even after state has been saved.
                                supportFragmentManager.beginTransaction()
                                    .add(R.id.fl_map_fragment, it, "fragmentmap").commitNowAllowingStateLoss()
                            } else {
                                supportFragmentManager.beginTransaction().show(it)
                                    .commitAllowingStateLoss()
                                it.refreshMap()
                            }
                        }
                        hidePagerFragmentFor(this@CircleTogetherActivityOld)
                    }

                    override fun onDeny() {
                        circleTopTab.selectTab(TAB_TYPE_NONE, true)
                    }
                })
            }
        }
    }

    private fun setupMapTabs() {
        // Applies the initial tab from mapTabPosition once, after the first layout pass. The
        // listener then removes itself so later layouts do not reset the user's selection.
        circleTopTab.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                circleTopTab.selectTab(getMapTabPosition(this@CircleTogetherActivityOld), false)
                circleTopTab.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        val switchViewModel = ViewModelProvider(this).get(SwitchMapTabModel::class.java)
        // Keeps the tab strip in step with the shared selected-tab value. It passes false so that
        // reflecting the value does not re-trigger the selection handling.
        switchViewModel.getSelectedTab().observe(this) {
            LogUtil.d(tag, "onChanged:  $it")
            circleTopTab.selectTab(it, false)

        }

        circleTopTab.setData(circleId)
        // A user selection first switches the map state and then selects the matching section.
        circleTopTab.setSelectedListener { _, i1 ->
            LogUtil.d(tag, "setSelectedListener:  $i1")
            dispatchMapTabChange(this@CircleTogetherActivityOld, i1, switchViewModel)
            selectSectionFor(this@CircleTogetherActivityOld, i1)
        }
    }

    /**
     * Picks the section to open, in priority order: a non-zero passedSectionType that matches a
     * section (and is written to the cache), then the cached type unless fromProtocol is set, then
     * the first section flagged defaultSection. With section types [1, 3, 5] and passedSectionType
     * 3, currentItem becomes 1 and 3 is cached. Throws if the circle bean or its sections are
     * null.
     */
    private fun restoreSelectedSection() {
        currentItem = 0
        var selectedSectionType = SPUtil.getInstance().getInt(buildSectionCacheKey(), 0)
        LogUtil.e("mPassedSection", "sections = " + GsonUtil.toJson(getCircleBean2()!!.sections))
        LogUtil.e("mPassedSection", "mPassedSection = $passedSectionType")
        if (passedSectionType != 0) {
            val found = run {
                for (i in getCircleBean2()!!.sections!!.indices) {
                    if (getCircleBean2()!!.sections!![i].sectionType == passedSectionType) {
                        currentItem = i
                        selectedSectionType =
                            getCircleBean2()!!.sections!![i].sectionType
                        return@run true
                    }
                }

                false
            }
            if (found) {
                SPUtil.getInstance().putInt(buildSectionCacheKey(), selectedSectionType)
                CircleUtil.updateFirstSectionState(getCurrentSectionType() == 1)
                return
            }
        }
        LogUtil.e("mPassedSection", "selectedSectionType = $selectedSectionType")
        if (selectedSectionType != 0 && !fromProtocol) {
            val found = run {
                for (i in getCircleBean2()!!.sections!!.indices) {
                    if (getCircleBean2()!!.sections!![i].sectionType == selectedSectionType) {
                        currentItem = i
                        selectedSectionType =
                            getCircleBean2()!!.sections!![i].sectionType
                        return@run true
                    }
                }

                false
            }
            if (found) {
                CircleUtil.updateFirstSectionState(getCurrentSectionType() == 1)
                return
            }
        }
        // If no section is flagged default, currentItem stays 0 and the earlier cached type is
        // written back unchanged.
        run {
            for (i in getCircleBean2()!!.sections!!.indices) {
                if (getCircleBean2()!!.sections!![i].defaultSection) {
                    currentItem = i
                    selectedSectionType = getCircleBean2()!!.sections!![i].sectionType
                    return@run
                }
            }
        }
        LogUtil.e("mPassedSection", "defaultSection = $selectedSectionType")
        CircleUtil.updateFirstSectionState(getCurrentSectionType() == 1)
        SPUtil.getInstance().putInt(buildSectionCacheKey(), selectedSectionType)
    }

    /**
     * The cache key is per user and per circle: user "u1" and circle "c9" give
     * "sp_key_circle_section" + "u1c9". It returns an empty key when there is no circle or no
     * UserManager instance.
     */
    private fun buildSectionCacheKey(): String {
        val circle = getCircleBean2()
        return if (UserManager.getInstance() == null || circle == null) "" else "sp_key_circle_section" + UserManager.getInstance().getUserId() + circle.circleId
    }

    private fun initMapViewModel(circleId: String) {
        // The view model is requested with activity scope, and only for a non-empty circle id.
        if (!TextUtils.isEmpty(circleId)) {
            val mapViewModel = ViewModelProvider(this).get(CircleMapViewModel::class.java)

        }
    }

    /**
     * Moves the overlay controls and the spacer below the status bar. The casts require each
     * view's parent to be the layout type named in the cast.
     */
    private fun adjustTopMargins() {
        //1)返回
        val toolBarLayoutParams = ivTransBack.layoutParams as FrameLayout.LayoutParams
        toolBarLayoutParams.topMargin = DisplayUtil.getStatusBarHeight(this)
        //2)更多
        val ivMoreLayoutParams = ivMore.layoutParams as FrameLayout.LayoutParams
        ivMoreLayoutParams.topMargin = DisplayUtil.getStatusBarHeight(this)
        //3)搜索
        val ivSearchLayoutParams = ivSearch.layoutParams as FrameLayout.LayoutParams
        ivSearchLayoutParams.topMargin = DisplayUtil.getStatusBarHeight(this)
        //5.viewTopMargin
        val mTopMarginViewLp = viewTopMargin.layoutParams as LinearLayout.LayoutParams
        mTopMarginViewLp.height = DisplayUtil.getStatusBarHeight(this)
        // 7.CircleTopTab
        val circleTopTabLp = circleTopTab.layoutParams as FrameLayout.LayoutParams
        circleTopTabLp.topMargin = DisplayUtil.getStatusBarHeight(this)
    }

    /**
     * Returns 0 when there is no circle, no sections, the position is past the end, or the entry
     * is null.
     */
    private fun getSectionTypeAt(position: Int): Int {
        return getCircleBean2()?.sections?.let { if (it.size > position) it[position]?.sectionType else 0 }
            ?: 0
    }

    /**
     * Pages are created through the pager fragment's child fragment manager, so that fragment owns
     * them. This requires circlePagerFragment and the circle's sections to be non-null.
     */
    private fun setupViewPager(pager: ViewPager) {
        pagerAdapter =
            BaseFragmentAdapter(circlePagerFragment!!.childFragmentManager, getCircleBean2()!!.sections!!)
        pager.adapter = pagerAdapter
    }
}
