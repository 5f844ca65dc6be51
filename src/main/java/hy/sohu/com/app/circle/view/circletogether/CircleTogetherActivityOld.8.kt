package hy.sohu.com.app.circle.view.circletogether

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActionHelper
import hy.sohu.com.app.actions.executor.ActionLauncher
import hy.sohu.com.app.circle.bean.CircleSection
import hy.sohu.com.app.circle.map.view.CircleMapFragment
import hy.sohu.com.app.circle.util.CircleShareUtil
import hy.sohu.com.app.circle.util.CircleUtil
import hy.sohu.com.app.circle.view.BlankFragment
import hy.sohu.com.app.circle.view.widgets.CircleTogetherHeaderView
import hy.sohu.com.app.circle.view.widgets.CircleTogetherViewPager
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.dialog.DialogHelper
import hy.sohu.com.app.common.widget.BackInterceptable
import hy.sohu.com.app.feedoperation.util.FeedOperationHelper
import hy.sohu.com.app.feedoperation.util.FeedOperationUtil
import hy.sohu.com.app.resource.ResourceConfig
import hy.sohu.com.comm_lib.utils.ClickUtil
import hy.sohu.com.comm_lib.utils.DisplayUtil
import hy.sohu.com.comm_lib.utils.LogUtil
import hy.sohu.com.comm_lib.utils.SafeClickListener
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.DoubleClickToTopListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import report.ReportEvent

class CircleTogetherActivityOld : BaseActivity(), BackInterceptable {

    companion object {
        const val TAB_SECTION_TYPE = 2
        const val TAB_BOARD_TYPE = 3
        const val FRAGMENT_MAP_KEY: String = "fragmentmap"

        const val CIRCLE_BEAN_KEY = "circle_bean"
        const val CIRCLE_ID_KEY = "circle_id"
        const val CIRCLE_TYPE_KEY = "circle_type"
        const val CIRCLE_NAME_KEY = "circle_name"
        const val CIRCLE_LOGO_KEY = "circle_logo"
        const val BOARD_ID_KEY = "board_id"
        const val RATE_THEME_ID_KEY = "rate_theme_id"
        const val RATE_OBJECT_ID_KEY = "rate_object_id"

        const val MAX_SECTION_COUNT = 3

        const val MORE_MENU_ID = 7

    }

    /**
     * Kept at runtime so the annotation is visible through reflection. The states range from 1 to
     * 4.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CircleState {
        companion object {
            const val STATE_NORMAL = 1
            const val STATE_AUDIT = 2
            const val STATE_CLOSE = 3
            const val STATE_FAILED = 4
        }
    }



    private lateinit var circleTogetherTab: SmartTabLayout
    private lateinit var appbar: AppBarLayout


    private var viewPager: CircleTogetherViewPager? = null

    private lateinit var rootView: RelativeLayout
    private lateinit var ivPublish: ImageView
    private lateinit var mIvMyTeamUp: ImageView
    private var bottomLayout: LinearLayout? = null

    private lateinit var offsetListener: AppBarLayout.OnOffsetChangedListener

    private var currentPage = 0

    private var currentItem = 0

    private lateinit var mBlankPage: HyBlankPage

    /**
     * Holds the time of the last click. Zero means no click yet.
     */
    private var lastClickTime = 0L

    private var mapFragment: CircleMapFragment? = null

    // ---- Header 相关 ----
    private var isHeaderExpanded = false
    private lateinit var viewCircleTogetherHeader: CircleTogetherHeaderView



    private lateinit var ivMore: ImageView


    private lateinit var ivSearch: ImageView
    private lateinit var vTitleBar: HyNavigation

    val TAG: String = CircleTogetherActivityOld::class.java.simpleName

    private var circleId = ""

    /**
     * Holds the circle's type as checked by onPublishClick. Values 3 and 5 take the join prompt
     * path.
     */
    private var circleType2 = 3
    private var boardId3 = ""

    private var teamJoinToken = ""

    private var joinTeamId = ""

    // fragment 映射
    private val sectionFragments = SparseArray<CircleSectionFragment>()

    private var isHeaderCardVisible = true


    override fun onResume() {
        // Set before super.onResume so anything that runs during the base resume already sees the
        // header as expanded.
        isHeaderExpanded = true
        CircleUtil.setCirclePageShowing(true)
        super.onResume()

        // A new listener instance is created on each resume and stored in offsetListener.
        offsetListener = AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            onOffsetChanged(layout, verticalOffset)
        }
        appbar.addOnOffsetChangedListener(offsetListener)
        CircleShareUtil.of(this).setCircleBean(getCircleBean2()).setRootView(rootView)
            .setCallback(object : CircleShareUtil.Callback {
                override fun onSuccess() {
                    // Success, cancel and error all return the blank page to the same status, so
                    // the status set in onStart never stays after the share ends.
                    mBlankPage.setStatus(3)
                }

                override fun onCancel() {
                    mBlankPage.setStatus(3)
                }

                override fun onStart() {
                    mBlankPage.setStatus(12)
                }

                override fun onError() {
                    mBlankPage.setStatus(3)
                }
            })

        FeedOperationUtil.of(this).setRootView(rootView)
            .setCallback(object : FeedOperationUtil.Callback {
                override fun onSuccess() {
                    // The operation state set in onStart is reset on success and error. onCancel
                    // only resets the blank page.
                    this@CircleTogetherActivityOld.setOperationState(1)
                    mBlankPage.setStatus(3)
                }

                override fun onCancel() {
                    mBlankPage.setStatus(3)
                }

                override fun onStart() {
                    this@CircleTogetherActivityOld.setOperationState(2)
                    mBlankPage.setStatus(12)
                }

                override fun onError() {
                    this@CircleTogetherActivityOld.setOperationState(1)
                    mBlankPage.setStatus(3)
                }
            })
        FeedOperationHelper.of(this).setRootView(rootView).register()
        LogUtil.e("CircleTogether", "onResume")
        viewCircleTogetherHeader.setCircleBean(getCircleBean2())
        viewCircleTogetherHeader.refresh()
        // The card-shown callback fires only while the header card is marked visible.
        if (isHeaderCardVisible) {
            viewCircleTogetherHeader.onCardShown()
        }

    }

    fun initViewPagerAndTab() {
        // The adapter is attached before setViewPager because the tab strip builds its tabs from
        // the pager's adapter. The custom tab layout must be set before that so the tabs are
        // inflated with it. Throws if viewPager is null.
        setupViewPager(viewPager!!)
        circleTogetherTab.setCustomTabView(R.layout.item_circle_tab, R.id.tv_msg_tab)
        circleTogetherTab.setViewPager(viewPager)
        // currentItem defaults to 0, the first tab.
        viewPager?.setCurrentItem(currentItem)
    }


    override fun getTitleBar(): View = vTitleBar

    fun onPublishClick() {
        // 未加入圈子时先提示加入
        if (circleType2 == 3 || circleType2 == 5) {
            DialogHelper.showTwoButtonDialog(
                this,
                getString(R.string.circle_join_tips),
                getString(R.string.cancel),
                getString(R.string.join_circle),
                object : BaseDialog.OnDialogClickListener {
                    override fun onRightClicked(dialog: BaseDialog?) {
                        // Throws if the circle bean is null when the right button is pressed.
                        mCircleViewModel.joinCircle(
                            mContext,
                            getCircleBean2()!!,
                            36
                        )
                        dialog?.dismiss()
                    }

                    override fun onLeftClicked(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
        } else {
            val bundle = Bundle()
            bundle.putBoolean("ANIM_BOTTOM_UP", true)
            // A null circle bean or selected board passes a null jump url. The bundle asks for the
            // bottom-up animation.
            ActionLauncher.execute(
                mContext,
                getCircleBean2()?.getSelectedBoard()?.jumpUrl,
                bundle
            )
        }

    }

    fun isFeatureEnabled(): Boolean =
        ResourceConfig.isEnabled(10)

    override fun initListeners() {
        vTitleBar.setDefaultGoBackClickListener(this)
        vTitleBar.setImageRight2Visibility(View.VISIBLE)
        vTitleBar.setImageRight2Resource(R.drawable.ic_more_black_normal)
        vTitleBar.setImageRight1Resource(R.drawable.btn_circleresearch_normal)
        vTitleBar.setImageRight1Visibility(View.VISIBLE)
        vTitleBar.setRightNormalButtonEnabled(true)
        vTitleBar.setRightNormalButtonClickListener(SafeClickListener { onHeaderJoinClicked(it) })
        circleTogetherTab.setOnTabClickListener { position ->
            onTabSelected(position)
        }
        circleTogetherTab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(pos: Int) {
                handleTabSwitch(pos)
                // Runs on every page change, including swipes, not only tab clicks.
                resetMyTeamUpFilter()
                CircleShareUtil.setCurrentTab(pos)
                onResumeRefresh()
                // Only reported when getIsEnabled() is false. Section types outside 1..5 send the
                // event without a section, and a null ReportManager instance skips reporting.
                if (!getIsEnabled()) {
                    trackCircleTab(false)
                    val event = ReportEvent()
                    event.setEventId(378)
                    event.setContent("${getCircleName()}_${getCircleId()}")
                    when (getCurrentSectionType()) {
                        1 -> event.setSection("FEED")
                        2 -> event.setSection("SECONDHAND")
                        3 -> event.setSection("TEAMUP")
                        4 -> event.setSection("JOB")
                        5 -> event.setSection("SCORE")
                    }
                    ReportManager.Instance?.getManager()?.report(event)
                }
            }
        })

        ivPublish.setOnClickListener(object : View.OnClickListener {
            // These two calls run before the fast-click check, so a discarded repeat click still
            // applies them.
            override fun onClick(p0: View?) {
                setAllowJoin(true)
                setHeaderCollapsed(false)
                // 防止快速重复点击
                if (ClickUtil.isFastClick()) {
                    return
                }
                // Bilateral values 3 and 5 prompt to join first. The join call throws if the
                // circle bean is null.
                if (getCircleBilateral() == 3 || getCircleBilateral() == 5) {
                    val activity = mContext as FragmentActivity
                    DialogHelper.showTwoButtonDialog(
                        activity,
                        getString(R.string.circle_join_tips),
                        getString(R.string.cancel),
                        getString(R.string.join_circle),
                        object : BaseDialog.OnDialogClickListener {
                            override fun onRightClicked(dialog: BaseDialog?) {
                                mCircleViewModel.joinCircle(
                                    mContext,
                                    getCircleBean2()!!,
                                    36
                                )
                                dialog?.dismiss()
                            }

                            override fun onLeftClicked(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        }
                    )
                } else {
                    handleSectionsResult(getCircleBean2()?.getSections())
                }
            }
        })

        ivMore.setOnClickListener(SafeClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                shareCircleFor()
            }
        }))

        vTitleBar.setImageRight1ClickListener(SafeClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ActionHelper.openCircleSearch(this@CircleTogetherActivityOld, getCircleBean2())
            }

        }))

        vTitleBar.setImageRight2ClickListener(SafeClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                shareCircleFor()
            }
        }))


        vTitleBar.setOnDoubleClickToTopImpl(object : DoubleClickToTopListener {
            override fun onDoubleClickToTop() {

                // Only a CircleFeedFragment scrolls to the top. Other page types just get the app
                // bar expanded. getViewPager()!! throws if the pager is null.
                appbar.setExpanded(true)
                val pagerAdapter = getPagerAdapter()
                val fragment = pagerAdapter?.instantiateItem(
                    getViewPager()!!,
                    getSelectedSectionIndex()
                )
                (fragment as? CircleFeedFragment)?.scrollToTop()
            }

        })
        mBlankPage.setNetButtonClickListener { view -> onRetryClicked(view) }
        mIvMyTeamUp.setOnClickListener(SafeClickListener { openTeamUpActivity(it) })

        setLiveDataObserve()
    }

    inner class BaseFragmentAdapter(
        fm: FragmentManager,
        sectionList: ArrayList<CircleSection>,
    ) : TabFmPagerAdapter(fm) {

        private var sections: ArrayList<CircleSection> = sectionList

        /**
         * Tab arguments are built only here, from the constructor list. setSections swaps the list
         * used by getCount and getPageTitle but does not rebuild these arguments.
         */
        init {
            val tabParams = ArrayList<TabFmPagerAdapter.TabArgument>()
            for (section in sections) {
                val tabParam = TabFmPagerAdapter.TabArgument()
                tabParam.setType(0)
                tabParam.setPaddingLeft(DisplayUtil.dp2px(mContext, 11f))
                tabParam.setPaddingRight(DisplayUtil.dp2px(mContext, 11f))
                tabParam.setTitle(section.getName())

                tabParams.add(tabParam)
            }
            setTabArguments(
                tabParams
            )
        }

        /**
         * Only available sections get a CircleSectionFragment, recorded in sectionFragments under
         * the same key. A later creation for that key replaces the earlier entry. Unavailable
         * sections get a BlankFragment that is not recorded.
         */
        private fun createFragment(position: Int): Fragment {
            if (CircleSection.isSectionAvailable(getSectionPosition(position))) {
                val fragment = CircleSectionFragment()
                fragment.setSectionType(getSectionPosition(position))
                sectionFragments.put(getSectionPosition(position), fragment)
                return fragment
            }
            return BlankFragment()
        }

        override fun getCount(): Int = sections.size

        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        /**
         * The page id is the section type, not the position. For example, sections of types [1, 3]
         * give position 1 the id 3. This reads the circle bean's section list, and when that list
         * is shorter than the position it falls back to the base id.
         */
        override fun getItemId(position: Int): Long {
            getCircleBean2()?.getSections()?.let {
                if (it.size > position) {
                    return getCircleBean2()?.getSections()!![position].getSectionType().toLong()
                }
            }
            return super.getItemId(position)
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every page as removed on
         * notifyDataSetChanged, so all pages are rebuilt after the section list changes instead of
         * keeping fragments at their old positions.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return sections[position].getName()
        }

        fun getSections(): ArrayList<CircleSection> {
            return sections
        }

        fun setSections(sectionList: ArrayList<CircleSection>) {
            sections = sectionList
        }
    }
}
