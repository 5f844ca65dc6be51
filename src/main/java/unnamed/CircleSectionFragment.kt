/*
 * Shows one section of a circle page, picked by sectionType, as a horizontal strip of boards, a
 * filter control and one child list fragment tagged "contentFragment" inside fragment_container.
 * initView reads the report arguments, builds the board strip from the circle's boards for the
 * section, and then either adds a newly created content fragment or rebinds the fields to a child
 * the fragment manager already holds. Board taps and filter picks go through onBoardSelected,
 * applyFilterIndex and onExpandClick. These write the choice into the section's data getter and,
 * for the feed, into the circle data as well, and then refresh the child list. The circle data
 * comes from a view model tied to the host activity, so section fragments of that activity read
 * and change it through the same view model. setSectionType has to run before the view is set up,
 * because nearly every method branches on it.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner


import hy.sohu.com.comm_lib.utils.DensityUtils
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.bean.CircleFilter
import hy.sohu.com.app.circle.view.CircleTogetherFragment
import hy.sohu.com.app.circle.view.utils.CenterScrollLinearLayoutManager
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.common.utils.StateListModel

import java.util.ArrayList
import java.util.Objects

class CircleSectionFragment : BaseFragment(), PageViewReporter {

    /**
     * Assigned in initView. getCircleBean reads circleData from it, so any method that calls
     * getCircleBean fails if it runs before initView.
     */
    private lateinit var mCircleViewModel: CircleViewModel
    /**
     * Holds one of the SECTION_* constants. The default 0 matches none of them, so every when
     * falls through to its else branch and createContentFragment returns an EmptyFragment.
     */
    private var sectionType = 0  // 板块类型
    private var reportContent = ""
    private var sourceFeedId = ""
    /**
     * Read once by getReportSourceClick and then reset to 0, so the value from the arguments is
     * reported a single time.
     */
    private var sourceClick = 0

    private lateinit var boardRv: RecyclerView
    private lateinit var llExpand: View
    private lateinit var v_mask: View
    private lateinit var tvExpand: TextView
    private lateinit var ivExpand: ImageView
    private lateinit var boardLayout: RelativeLayout
    /**
     * Nullable and only handed out through getScrollLayout; nothing in this class scrolls it.
     */
    private var scrollLayout: NestedScrollView? = null

    private lateinit var boardRvLayoutManager: CenterScrollLinearLayoutManager
    /**
     * Rebuilt on every setupBoardList call. A selected position of -1 means no board is chosen,
     * which the rest of the class treats as the "全部" board.
     */
    private var boardAdapter: BoardAdapter? = null

    // 各板块的内容片段及数据获取器
    private var feedFragment: CircleFeedFragment? = null
    /**
     * createContentFragment and rebindContent fill only the fragment/getter pair that matches
     * sectionType, so the other pairs stay null. Methods guard with ?. or return early, but the
     * feed paths use !! on feedGetter.
     */
    private var feedGetter: CircleFeedDataGetter? = null
    private var secondhandFragment: CircleListFragment? = null
    private var secondhandGetter: MarketDataGetter? = null
    private var teamUpFragment: TeamUpListFragment? = null
    private var teamUpGetter: TeamUpDataGetter? = null
    private var jobFragment: JobListFragment? = null
    private var jobGetter: JobDataGetter? = null
    private var scoreFragment: ScoreListFragment? = null
    private var scoreGetter: ScoreDataGetter? = null
    private var riderFragment: RiderListFragment? = null
    private var riderGetter: RiderDataGetter? = null

    // 父Fragment引用
    private var circleTogetherFragment: CircleTogetherFragment? = null

    override fun getReportSourceClick(): Int {
        // Returns a nonzero click source once and clears it. Later calls, and calls where the
        // argument was 0, fall back to the superclass value.
        if (sourceClick != 0) {
            val temp = sourceClick
            sourceClick = 0
            return temp
        }
        return super.getReportSourceClick()
    }

    override fun getRootViewResource(): Int {
        return R.layout.activity_circle_pager_item
    }

    fun getCircleBean(): CircleBean {
        // The cast throws if circleData has no value yet, so every caller depends on the view
        // model already holding a circle.
        return mCircleViewModel.circleData.value as CircleBean
    }

    override fun getCircleName(): String {
        // Joins name and id with an underscore. For example, name "abc" and id "12" give "abc_12".
        // The same format is used as the message of the analytics events below.
        return getCircleBean().circleName + "_" + getCircleBean().circleId
    }

    override fun getReportContent1(): String? {
        // Looks up the parent's section fragment stored under sectionType and returns that
        // fragment's current board id. If the entry is null the result is "". The !! and the cast
        // throw when the parent is unset or the entry has another type.
        val sectionFragment = circleTogetherFragment!!.getSectionFragments()[sectionType] as CircleSectionFragment?
        val currentBoardId = sectionFragment?.getCurrentBoardId()
        return currentBoardId ?: ""
    }

    override fun getReportContent(): String {
        return reportContent
    }

    override fun getSourceFeedId(): String? {
        return sourceFeedId
    }

    override fun getFeedIdList(): Array<String> {
        return arrayOf(sourceFeedId)
    }

    // 生命周期 日志
    override fun onFragmentPause(isActivityPause: Boolean) {
        // The lifecycle hooks below only log, and only for the feed section. They see the feed
        // type only if setSectionType ran before that callback fired.
        super.onFragmentPause(isActivityPause)
        if (sectionType == SECTION_FEED)
            Logger2.log("kami___", "onFragmentPause : $this")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (sectionType == SECTION_FEED)
            Logger2.log("kami___", "onDestroy : $this")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (sectionType == SECTION_FEED)
            Logger2.log("kami___", "onCreate : $this")
    }

    override fun onDetach() {
        super.onDetach()
        if (sectionType == SECTION_FEED)
            Logger2.log("kami___", "onDetach : $this")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (sectionType == SECTION_FEED)
            Logger2.log("kami___", "onAttach : $this")
    }

    override fun getFlowName(): Int {
        // Only the feed section reports a feed-specific flow name; every other section keeps the
        // superclass value.
        if (sectionType == CircleSectionFragment.SECTION_FEED)
            return ReportPageSource.getFeedFlowName()
        return super.getFlowName()
    }

    override fun getReportDynamicPage(): String {
        Logger2.print("zf__", "曝光 ：reportPageViewLog pageEnumId = getReportDynamicPage")
        // Maps each known section type to its page label; an unknown type defers to the
        // superclass.
        return when (sectionType) {
            SECTION_FEED -> {
                "FEED"
            }

            SECTION_SECONDHAND -> {
                "SECONDHAND"
            }

            SECTION_TEAMUP -> {
                "TEAMUP"
            }

            SECTION_JOB -> {
                "JOB"
            }

            SECTION_SCORE -> {
                "SCORE"
            }

            SECTION_RIDER -> {
                "RIDER"
            }
            else -> {
                super.getReportDynamicPage()
            }
        }
    }

    override fun getReportPageEnumId(): Int {
        // A fixed page id reported for every section type.
        return 78
    }

    override fun initView() {
        // The view model has to exist before setupBoardList, which reads the circle's boards
        // through getCircleBean.
        mCircleViewModel = ActivityViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleViewModel::class.java)

        // Missing keys leave the defaults in place: "" for the two strings and 0 for the click
        // source.
        arguments?.let {
            if (it.getString("content") != null) {
                reportContent = it.getString("content") ?: ""
            }
            if (it.getString("source_feedid") != null) {
                sourceFeedId = it.getString("source_feedid") ?: ""
            }
            it.getInt("source_click", 0)
            sourceClick = it.getInt("source_click", 0)
        }


        boardRv = rootView.findViewById(R.id.board_list)
        scrollLayout = rootView.findViewById(R.id.scrollLayout)
        tvExpand = rootView.findViewById(R.id.tv_expand)
        ivExpand = rootView.findViewById(R.id.iv_expand)
        llExpand = rootView.findViewById(R.id.ll_expand)
        v_mask = rootView.findViewById(R.id.v_mask)
        boardLayout = rootView.findViewById(R.id.board_layout)

        // Stops the board strip from passing its scrolls on as nested scrolling to enclosing
        // scrolling parents such as the NestedScrollView.
        boardRv.isNestedScrollingEnabled = false
        setupBoardList()

        // requireParentFragment throws when this fragment is not a child of another fragment, and
        // the cast throws when the parent is not a CircleTogetherFragment. createContentFragment
        // depends on this being set first.
        circleTogetherFragment = requireParentFragment() as CircleTogetherFragment

        // The first creation adds a new content fragment. If a child under the tag already exists
        // but this instance's fields are null (for example after the fragment manager restored its
        // children), rebindContent re-reads the fragment and getter from that child. If that
        // fails, it replaces the child.
        if (childFragmentManager.findFragmentByTag("contentFragment") == null) {
            childFragmentManager.commit {
                add(R.id.fragment_container, createContentFragment(), "contentFragment")
            }
        } else if (isContentMissing()) {
            rebindContent(allowRecreate = true)
        }
        updateExpandVisibility()
        // Clicks go through ClickListenerWrapper to onExpandClick, which toggles the team-up
        // filter or opens the filter popup.
        llExpand.setOnClickListener(ClickListenerWrapper { view -> onExpandClick(view) })
    }

    override fun setListener() {
        boardRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Shows the edge mask while the strip still has content past its right edge and hides
            // it once the end is reached. View.LAYOUT_DIRECTION_RTL is passed as a positive
            // direction value.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only horizontal movement changes the mask; a pure vertical callback leaves it as
                // it is.
                if (dx != 0) {
                    val canScroll = boardRv.canScrollHorizontally(View.LAYOUT_DIRECTION_RTL)
                    if (canScroll) {
                        v_mask.visibility = View.VISIBLE
                    } else {
                        v_mask.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun initData() {
    }

    /**
     * Creates a new layout manager and adapter each time, so any earlier selected position is
     * lost. initCircleContent calls syncBoardSelection right after this to restore it from the
     * getter.
     */
    fun setupBoardList() {
        boardRvLayoutManager = CenterScrollLinearLayoutManager(activity)
        boardRvLayoutManager.orientation = RecyclerView.HORIZONTAL
        boardRv.layoutManager = boardRvLayoutManager

        boardAdapter = BoardAdapter().apply {
            setActivity(activity)
            setOnBoardSelectListener(object : OnBoardSelectListener {
                override fun onSelect(position: Int, selected: Boolean) {
                    // Taps pass click = true, so onBoardSelected also sends the board-click
                    // analytics event.
                    onBoardSelected(position, selected, click = true)
                }
            })
        }

        // Only the id and name of each board are copied into the adapter items. A null board list
        // leaves the strip empty, and updateBoardVisibility then hides it.
        val boardCategoryBeans = ArrayList<BoardCategoryBean>()
        val boardList = getCircleBean().getBoardListFromSection(sectionType)
        if (boardList != null) {
            for (board in boardList) {
                boardCategoryBeans.add(BoardCategoryBean().apply {
                    this.setBoardId(board.boardId)
                    this.setBoardName(board.boardName)
                })
            }
        }

        boardAdapter!!.getDataList().addAll(boardCategoryBeans)
        boardRv.adapter = boardAdapter
        // Empty data hides the strip, non-empty data shows it and redraws the adapter.
        updateBoardVisibility()
    }

    fun createAllBoard(): CircleBoard {
        // A local placeholder board with an empty id, used wherever no board is selected. Each
        // call returns a new object.
        return CircleBoard().apply {
            this.boardName = "全部"
            this.boardId = ""
            this.isLocalBoard = true
        }
    }

    fun resolveSelectedBoard(): CircleBoard {
        // With an adapter, the selected position is mapped into the feed section's board list; -1
        // or an out-of-range position gives the all board. Without an adapter, the circle's stored
        // selected board is used: a local board is returned as is, and an empty-id board becomes
        // the all board. Any other board is matched by id against the feed boards, so a stored id
        // of "7" that no longer exists in the list yields the all board.
        val adapter = boardAdapter
        if (adapter != null) {
            val position = adapter.getSelectedPosition()
            if (position == -1) {
                return createAllBoard()
            }
            val boards = getCircleBean().getBoardListFromSection(SECTION_FEED)
            if (boards != null && position in boards.indices) {
                return boards[position]
            }
            return createAllBoard()
        }

        val selectedBoard = getCircleBean().getSelectedBoard()
        if (selectedBoard == null) {
            return createAllBoard()
        }
        if (selectedBoard.isLocalBoard || TextUtils.isEmpty(selectedBoard.boardId)) {
            return if (selectedBoard.isLocalBoard) selectedBoard else createAllBoard()
        }
        val matchedBoard = getCircleBean().getBoardListFromSection(SECTION_FEED)
            ?.firstOrNull { it.boardId == selectedBoard.boardId }
        return matchedBoard ?: createAllBoard()
    }

    fun updateBoardVisibility() {
        val boards = boardAdapter?.getDataList()
        // INVISIBLE keeps the board layout's space while GONE removes the list itself. A null
        // adapter counts as empty.
        if (boards.isNullOrEmpty()) {
            boardLayout.visibility = View.INVISIBLE
            boardRv.visibility = View.GONE
        } else {
            boardLayout.visibility = View.VISIBLE
            boardRv.visibility = View.VISIBLE
            boardAdapter?.notifyDataSetChanged()
        }
    }

    fun initCircleContent() {
        // Does nothing before initView has bound the views. Otherwise it rebuilds the strip and
        // then restores board and filter state from the existing getters. Expand visibility goes
        // last because it reads the filter that syncFilterSelection just selected.
        if (!this::boardRv.isInitialized) {
            return
        }
        (parentFragment as? CircleTogetherFragment)?.let { circleTogetherFragment = it }
        setupBoardList()
        syncBoardSelection()
        syncFilterSelection()
        updateExpandVisibility()
    }

    fun getBoardAdapter(): BoardAdapter? {
        return boardAdapter
    }

    fun getFeedFragment(): CircleFeedFragment? {
        return feedFragment
    }

    fun getFeedGetter(): CircleFeedDataGetter? {
        return feedGetter
    }

    fun getSecondhandFragment(): CircleListFragment? {
        return secondhandFragment
    }

    fun getSecondhandGetter(): MarketDataGetter? {
        return secondhandGetter
    }

    fun getTeamUpGetter(): TeamUpDataGetter? {
        return teamUpGetter
    }

    fun getScrollLayout(): NestedScrollView? {
        return scrollLayout
    }

    fun setSectionType(sectionType: Int) {
        this.sectionType = sectionType
    }

    fun refreshContent() {
        val f = childFragmentManager.findFragmentByTag("contentFragment")
        // Only a ListFragment child can be scrolled to the top and refreshed; any other child, or
        // no child, is left alone.
        if (f != null && f is ListFragment<*, *>) {
            f.scrollToTop()
            f.toStartRefresh()
        }
    }

    fun applyFilterIndex(index: Int) {
        // Marks only the filter at index as selected. An index outside the list leaves every
        // filter unselected.
        val filters = getCircleBean().getCircleFilterList(sectionType)
        if (filters != null) {
            for ((i, filter) in filters.withIndex()) {
                filter.setSelect(i == index)
            }
        }

        when (sectionType) {
            SECTION_FEED -> {
                // The feed branch needs feedGetter bound and throws otherwise. It takes the
                // circle's current feed filter type, falling back to "2" when there is none, and
                // re-attaches the getter before refreshing.
                val getter = feedGetter!!
                getter.setFilterType(getCircleBean().getCurrentCircleFilter(sectionType)?.getFilterType() ?: "2")
                feedFragment?.setDataGetter(feedGetter!!)
                feedFragment?.refreshData()
            }

            SECTION_SECONDHAND -> {
                val getter = secondhandGetter
                // Index 0 clears the second-hand filter type to "". Any higher index uses the
                // current filter's type.
                if (index > 0) {
                    getter?.setFilterType(getCircleBean().getCurrentCircleFilter(sectionType)?.getFilterType())
                } else {
                    getter?.setFilterType("")
                }
                secondhandFragment?.refreshData()

                // 上报汇报
                val event = AnalyticsEvent()
                // Reports the name of the filter picked at index, together with the circle name
                // and id, under a fixed source id.
                event.setSourceId(342)
                event.setActivityInfo(
                    getCircleBean().getSectionByType(CircleSectionFragment.SECTION_SECONDHAND)
                        ?.getFilters()?.get(index)?.getFilterName()
                )
                event.setMessage(getCircleBean().circleName + "_" + getCircleBean().circleId)
                ActionDispatcher.getInstance()?.report(event)
            }

            SECTION_RIDER -> {
                val getter = riderGetter
                // For riders, index 0 and a missing current filter both give "-1". Job, team-up
                // and score only get the selection flags updated above.
                if (index > 0) {
                    getter?.setFilterType(
                        getCircleBean().getCurrentCircleFilter(sectionType)?.getFilterType()
                            ?: "-1"
                    )
                } else {
                    getter?.setFilterType("-1")
                }
                riderFragment?.refreshData()
            }
        }

    }

    /**
     * 上报组队板块的筛选与板块信息
     */
    fun refreshBoardsAndFilters() {
        // The values come from the team-up section fragment in the parent's list, not from this
        // instance. This lets the event be built from whichever section calls it.
        val event = AnalyticsEvent()
        event.setSourceId(329)
        event.setMessage(getCircleBean().circleName + "_" + getCircleBean().circleId)

        val teamUpSection = circleTogetherFragment!!.getSectionFragments()[SECTION_TEAMUP] as CircleSectionFragment?
        val filterType = teamUpSection?.teamUpGetter?.getFilterType()
        // Only the string "true" reports "YES"; any other value, including a null getter, reports
        // "NO".
        if (filterType == "true") {
            event.setActivityInfo("YES")
        } else {
            event.setActivityInfo("NO")
        }

        val boardId = teamUpSection!!.teamUpGetter?.getBoardId()
        val boards = getCircleBean().getBoardListFromSection(SECTION_TEAMUP) ?: emptyList()
        // Takes the last board whose id matches. An empty board id reports an empty source, and an
        // id with no match also ends up as "".
        val boardName = boards.lastOrNull { it.boardId == boardId }?.boardName ?: ""
        if (boardId == "") {
            event.setSource("")
        } else {
            event.setSource(boardName)
        }

        ActionDispatcher.getInstance()?.report(event)
    }

    fun isContentMissing(): Boolean {
        // True when this section's fragment or getter field is null. For an unknown type it is
        // always false, so initView never rebinds that type.
        return when (sectionType) {
            SECTION_FEED -> feedFragment == null || feedGetter == null
            SECTION_SECONDHAND -> secondhandFragment == null || secondhandGetter == null
            SECTION_TEAMUP -> teamUpFragment == null || teamUpGetter == null
            SECTION_JOB -> jobFragment == null || jobGetter == null
            SECTION_SCORE -> scoreFragment == null || scoreGetter == null
            SECTION_RIDER -> riderFragment == null || riderGetter == null
            else -> false
        }
    }

    fun rebindContent(allowRecreate: Boolean) {
        // Returns when the fragment is not added, because childFragmentManager throws without a
        // host.
        if (!isAdded) return
        val togetherFragment = parentFragment as? CircleTogetherFragment
        if (togetherFragment != null) {
            circleTogetherFragment = togetherFragment
        }
        val contentFragment = childFragmentManager.findFragmentByTag("contentFragment")
        when (sectionType) {
            SECTION_FEED -> {
                // Each branch binds the fields and returns only when the child has the expected
                // fragment class and its mDataGeter has the expected getter class. On any mismatch
                // control falls through to the recreate step. The second-hand, job and rider
                // getters get the parent's from-page again; the feed gets it inside
                // bindFeedFragment.
                if (contentFragment is CircleFeedFragment && contentFragment.mDataGeter is CircleFeedDataGetter) {
                    bindFeedFragment(contentFragment)
                    return
                }
            }

            SECTION_SECONDHAND -> {
                if (contentFragment is CircleListFragment) {
                    val getter = contentFragment.mDataGeter as? MarketDataGetter
                    if (getter != null) {
                        secondhandFragment = contentFragment
                        secondhandGetter = getter
                        circleTogetherFragment?.let { getter.setFromPage(it.getFromPage()) }
                        return
                    }
                }
            }

            SECTION_TEAMUP -> {
                if (contentFragment is TeamUpListFragment) {
                    val getter = contentFragment.mDataGeter as? TeamUpDataGetter
                    if (getter != null) {
                        teamUpFragment = contentFragment
                        teamUpGetter = getter
                        return
                    }
                }
            }

            SECTION_JOB -> {
                if (contentFragment is JobListFragment) {
                    val getter = contentFragment.mDataGeter as? JobDataGetter
                    if (getter != null) {
                        jobFragment = contentFragment
                        jobGetter = getter
                        circleTogetherFragment?.let { getter.setFromPage(it.getFromPage()) }
                        return
                    }
                }
            }

            SECTION_SCORE -> {
                if (contentFragment is ScoreListFragment) {
                    val getter = contentFragment.mDataGeter as? ScoreDataGetter
                    if (getter != null) {
                        scoreFragment = contentFragment
                        scoreGetter = getter
                        return
                    }
                }
            }

            SECTION_RIDER -> {
                if (contentFragment is RiderListFragment) {
                    val getter = contentFragment.mDataGeter as? RiderDataGetter
                    if (getter != null) {
                        riderFragment = contentFragment
                        riderGetter = getter
                        circleTogetherFragment?.let { getter.setFromPage(it.getFromPage()) }
                        return
                    }
                }
            }

            else -> {
                // For an unknown section type any existing child is kept; only a missing child
                // goes on to be created.
                if (contentFragment != null) {
                    return
                }
            }
        }
        // Without permission or without a view (before onCreateView or after onDestroyView)
        // nothing is replaced, so the fields may stay null.
        if (!allowRecreate || view == null) return
        Logger2.log("insertFeed", "rebindContentAfterReuse: recreate content section=$sectionType")
        childFragmentManager.commit {
            replace(R.id.fragment_container, createContentFragment(), "contentFragment")
        }
    }

    fun syncBoardSelection() {
        // Reads the board id the section's getter currently uses and finds its index in the
        // section's boards. For example, getter id "5" with boards ["3", "5"] selects index 1 and
        // applies that board. A null or empty id, a missing list or an id with no match clears the
        // selection and resets the getter's board. The score section has no board id, so it always
        // takes this reset path.
        val adapter = boardAdapter ?: return
        val boards = getCircleBean().getBoardListFromSection(sectionType)
        val selectedBoardId = when (sectionType) {
            SECTION_FEED -> feedGetter?.getBoard()?.boardId
            SECTION_SECONDHAND -> secondhandGetter?.getBoardId()
            SECTION_TEAMUP -> teamUpGetter?.getBoardId()
            SECTION_JOB -> jobGetter?.getBoardId()
            SECTION_RIDER -> riderGetter?.getBoardId()
            else -> null
        }
        val selectedIndex = if (selectedBoardId.isNullOrEmpty() || boards == null) {
            -1
        } else {
            val boardIndex = boards.indexOfFirst { it.boardId == selectedBoardId }
            if (boardIndex < 0) -1 else boardIndex
        }
        if (selectedIndex < 0 || boards == null) {
            adapter.setSelectedPosition(-1)
            clearSectionFilter()
        } else {
            adapter.setSelectedPosition(selectedIndex)
            applyBoard(boards[selectedIndex])
        }
        adapter.notifyDataSetChanged()
    }

    fun syncFilterSelection() {
        when (sectionType) {
            SECTION_FEED -> {
                // The feed filter is chosen from the first available of: the getter's type, the
                // parent's non-empty default, the circle's current filter type, and "2". The
                // matching filter is marked selected, and the parent and ReportPageSource receive
                // the same value.
                val filterType = feedGetter?.getFilterType()
                    ?: circleTogetherFragment?.getDefaultFilterType()?.takeIf { it.isNotEmpty() }
                    ?: getCircleBean().getCurrentCircleFilter(sectionType)?.getFilterType()
                    ?: "2"
                getCircleBean().getCircleFilterList(sectionType)?.forEach {
                    it.setSelect(it.getFilterType() == filterType)
                }
                circleTogetherFragment?.setCurrentFilterType(filterType)
                ReportPageSource.setFeedFilterType(filterType)
            }

            SECTION_TEAMUP -> {
                // Copies the team-up getter's type onto the circle's current team-up filter
                // instead of changing which filter is selected.
                val filterType = teamUpGetter?.getFilterType()
                if (filterType != null) {
                    getCircleBean().getCurrentCircleFilter(sectionType)?.setFilterType(filterType)
                }
            }

            SECTION_SECONDHAND, SECTION_RIDER -> {
                val selectedType = when (sectionType) {
                    SECTION_SECONDHAND -> secondhandGetter?.getFilterType() ?: ""
                    SECTION_RIDER -> riderGetter?.getFilterType() ?: "-1"
                    else -> ""
                }
                // An empty type, or "-1" for riders, selects the first filter in the list.
                // Otherwise the filter whose type matches the getter's is selected. Job and score
                // sections skip filter syncing.
                val useDefault = when (sectionType) {
                    SECTION_RIDER -> selectedType.isNullOrEmpty() || selectedType == "-1"
                    else -> selectedType.isNullOrEmpty()
                }
                getCircleBean().getCircleFilterList(sectionType)?.forEachIndexed { index, filter ->
                    filter.setSelect(if (useDefault) index == 0 else filter.getFilterType() == selectedType)
                }
            }
        }
    }

    fun applyOwnerFilter(ownerFilterType: String): Boolean {
        // Works only for the feed section with both fragment and getter bound; otherwise it
        // returns false and changes nothing.
        if (sectionType != SECTION_FEED) {
            return false
        }
        val getter = feedGetter ?: return false
        val fragment = feedFragment ?: return false

        boardAdapter?.let {
            // Passing false sets the adapter to -1 and redraws the old selected row when there was
            // one.
            updateBoardSelection(it.getSelectedPosition(), false)
        }

        // The same all-board object is written to the getter, the circle data and the fragment, so
        // all three agree that no board is selected before the owner filter applies.
        val allBoard = createAllBoard()
        getter.setBoard(allBoard)
        getCircleBean().setBoard(allBoard)
        fragment.setBoard(allBoard)

        getCircleBean().getCircleFilterList(sectionType)?.forEach { filter ->
            filter.setSelect(filter.getFilterType() == ownerFilterType)
        }
        getter.setFilterType(ownerFilterType)

        updateExpandVisibility()
        fragment.setDataGetter(getter)
        fragment.refreshData()
        return true
    }

    fun clearSectionFilter() {
        // Resets the section to no board. The feed stores a new all board in three places, the
        // id-based getters get "", and score has no board state.
        when (sectionType) {
            SECTION_FEED -> {
                val allBoard = createAllBoard()
                feedGetter?.setBoard(allBoard)
                getCircleBean().setBoard(allBoard)
                feedFragment?.setBoard(allBoard)
            }

            SECTION_SECONDHAND -> secondhandGetter?.setBoardId("")
            SECTION_TEAMUP -> teamUpGetter?.setBoardId("")
            SECTION_JOB -> jobGetter?.setBoardId("")
            SECTION_RIDER -> riderGetter?.setBoardId("")
            SECTION_SCORE -> {}
        }
    }

    fun applyBoard(board: CircleBoard) {
        // Applies the given board the same way clearSectionFilter clears it: as an object for the
        // feed and as its id for the other getters.
        when (sectionType) {
            SECTION_FEED -> {
                feedGetter?.setBoard(board)
                getCircleBean().setBoard(board)
                feedFragment?.setBoard(board)
            }

            SECTION_SECONDHAND -> secondhandGetter?.setBoardId(board.boardId)
            SECTION_TEAMUP -> teamUpGetter?.setBoardId(board.boardId)
            SECTION_JOB -> jobGetter?.setBoardId(board.boardId)
            SECTION_RIDER -> riderGetter?.setBoardId(board.boardId)
            SECTION_SCORE -> {}
        }
    }

    fun bindFeedFragment(feedFragment: CircleFeedFragment) {
        // The fragment is stored even when there is no parent; the getter and board setup then do
        // not run and feedGetter keeps its previous value. The cast throws unless mDataGeter is a
        // CircleFeedDataGetter, which rebindContent checks before calling.
        this.feedFragment = feedFragment
        val parent = circleTogetherFragment ?: return
        parent.setFeedFragment(feedFragment)
        val getter = feedFragment.mDataGeter as CircleFeedDataGetter
        feedGetter = getter
        // The board comes from the adapter selection or the stored circle board, and the same
        // object is given to both getter and fragment.
        val selectedBoard = resolveSelectedBoard()
        getter.setFromPage(parent.getFromPage())
        getter.setDefaultFilterType(parent.getDefaultFilterType())
        getter.setBoard(selectedBoard)
        feedFragment.setDefaultFilterType(parent.getDefaultFilterType())
        feedFragment.setBoard(selectedBoard)
    }

    fun getCurrentBoardId(): String {
        try {
            // With no adapter the index defaults to 0, so the first board's id is returned. For
            // example, boards ["3", "5"] with selection 1 return "5". A -1 selection returns "",
            // and an out-of-range index or any other exception is caught and also returns "".
            val selectedIndex = boardAdapter?.getSelectedPosition() ?: 0
            if (selectedIndex == -1) {
                return ""
            }
            val boardList = getCircleBean().getBoardListFromSection(sectionType)
            return boardList?.get(selectedIndex)?.boardId ?: ""
        } catch (e: Exception) {
            e.printStackTrace()  // 异常信息打印
            return ""
        }
    }

    fun onBoardSelected(position: Int, selected: Boolean, fromTimeline: Boolean = false, click: Boolean = false) {
        // Only selecting scrolls the strip; deselecting leaves it in place. A new
        // RecyclerView.State is passed because the layout manager call needs one.
        if (selected) {
            val centerPosition: Int = position
            boardRvLayoutManager.smoothScrollToPosition(boardRv, RecyclerView.State(), centerPosition)
        }
        when (sectionType) {
            SECTION_FEED -> {
                // Feed, second-hand and team-up return early, skipping the report, when the needed
                // adapter or getter is missing.
                if (feedGetter == null || boardAdapter == null) return
                selectFeedBoard(position, selected)
            }

            SECTION_SECONDHAND -> {
                if (boardAdapter == null) return
                selectSecondhandBoard(position, selected)
            }

            SECTION_TEAMUP -> {
                if (boardAdapter == null) return
                selectTeamUpBoard(position, selected)
            }

            SECTION_JOB -> {
                // Job needs both getter and fragment; the board id is taken from the job boards at
                // position, with "" when the list has no entry id.
                val getter = jobGetter ?: return
                val fragment = jobFragment ?: return
                if (selected) {
                    val boardId = getCircleBean().getBoardListFromSection(CircleSectionFragment.SECTION_JOB)
                        ?.get(position)?.boardId
                    getter.setBoardId(boardId ?: "")
                } else {
                    getter.setBoardId("")
                }
                boardAdapter?.let { updateBoardSelection(position, selected) }
                fragment.setDataGetter(getter)
                fragment.refreshData()
            }

            SECTION_RIDER -> {
                if (boardAdapter == null) return
                // The rider branch updates the strip first, then the getter's board id, then
                // refreshes. The score type has no branch, so only the report below runs for it.
                updateBoardSelection(position, selected)
                val getter = riderGetter
                if (selected) {
                    getter?.setBoardId(
                        getCircleBean().getBoardListFromSection(CircleSectionFragment.SECTION_RIDER)
                            ?.get(position)?.boardId ?: ""
                    )
                } else {
                    getter?.setBoardId("")
                }
                riderFragment?.refreshData()
            }
        }


        // 上报部分
        if (click) {
            val event = AnalyticsEvent()
            event.setSource("")
            event.setLevel(if (!fromTimeline) 64 else 65)
            event.setMessage(getCircleBean().circleName + "_" + getCircleBean().circleId)
            event.setSource(getCircleBean().getBoardListFromSection(sectionType)?.get(position)?.boardId)
            event.setSourceId(379)
            ActionDispatcher.getInstance()?.report(event)
        }
    }

    fun selectFeedBoard(position: Int, selected: Boolean) {
        // Selecting uses the feed board object at position and throws if the list is null.
        // Deselecting uses a new all board.
        updateBoardSelection(position, selected)

        val getter = feedGetter!!
        if (selected) {
            getter.setBoard(getCircleBean().getBoardListFromSection(CircleSectionFragment.SECTION_FEED)!!.get(position))
        } else {
            getter.setBoard(createAllBoard())
        }


        // Filter type "3" is not kept once a board is selected: all filters are re-marked so that
        // "2" is selected and the getter switches to "2". For example, with "3" active, tapping
        // board 2 moves the feed to filter "2" and updates the expand label. showFilterPopup
        // follows the same rule by hiding "3" while a board is selected.
        if(boardAdapter!!.getSelectedPosition() !=-1
            && sectionType == SECTION_FEED
            && getCircleBean().getCurrentCircleFilter(CircleSectionFragment.SECTION_FEED)?.getFilterType() == "3"){
            getCircleBean().getCircleFilterList(sectionType)?.forEach {
                it.setSelect(it.getFilterType() == "2")
            }
            feedGetter!!.setFilterType("2")
            updateExpandVisibility()
        }


        // The circle data and fragment copy the getter's board afterward, so all three hold the
        // same board before the refresh.
        getCircleBean().setBoard(getter.getBoard())
        val selecedBoard = getter.getBoard()
        if (selecedBoard != null) {
            feedFragment?.setBoard(selecedBoard)
        }
        feedFragment?.setDataGetter(getter)
        Logger2.print("insertFeed", "circleFeedFragment?.refreshData()")
        feedFragment?.refreshData()
    }

    fun selectTeamUpBoard(position: Int, selected: Boolean) {
        // The team-up board id comes from the team-up boards at position; a null list or id gives
        // "", and deselecting also gives "".
        updateBoardSelection(position, selected)

        val getter = teamUpGetter
        if (selected) {
            getter?.setBoardId(
                getCircleBean().getBoardListFromSection(CircleSectionFragment.SECTION_TEAMUP)
                    ?.get(position)?.boardId ?: ""
            )
        } else {
            getter?.setBoardId("")
        }
        teamUpFragment?.refreshData()
    }

    /**
     * Lets other code replace the team-up getter; onExpandClick and refreshBoardsAndFilters read
     * it through the section fragment.
     */
    fun setTeamUpGetter(getter: TeamUpDataGetter?) {
        this.teamUpGetter = getter
    }

    fun selectSecondhandBoard(position: Int, selected: Boolean) {
        // Same flow as the team-up selection: update the strip, set or clear the board id, then
        // refresh the list.
        updateBoardSelection(position, selected)

        val getter = secondhandGetter
        if (selected) {
            getter?.let {
                it.setBoardId(
                    getCircleBean().getBoardListFromSection(CircleSectionFragment.SECTION_SECONDHAND)
                        ?.get(position)?.boardId ?: ""
                )
            }
        } else {
            getter?.let {
                it.setBoardId("")
            }
        }
        secondhandFragment?.refreshData()
    }

    fun updateBoardSelection(position: Int, selected: Boolean) {
        // Selecting remembers the old position, moves the selection and redraws the old row. The
        // tapped row is redrawn in both cases. For example, old 1 and tap 3 redraw rows 1 and 3;
        // deselecting 3 sets -1 and redraws only 3. A negative position is never redrawn.
        if (selected) {
            val hasSelect = boardAdapter!!.getSelectedPosition()
            boardAdapter!!.setSelectedPosition(position)
            if (hasSelect != -1) {
                boardAdapter!!.notifyItemChanged(hasSelect)
            }
        } else {
            boardAdapter!!.setSelectedPosition(-1)
        }
        if (position >= 0) {
            boardAdapter!!.notifyItemChanged(position)
        }

    }

    fun showFilterPopup(anchor: View) {
        // Builds popup rows from the section's filters. In the feed, type "3" is left out while
        // the circle's selected board has a non-empty id.
        val list: MutableList<NormalPopupWithArrow.Item> = ArrayList()
        val circleSection =
            getCircleBean().getSectionByType(this.sectionType)
        // Maps each popup row back to its index in the filter list, because skipped filters shift
        // the rows. For example, filters [A "2", B "3", C "4"] with a board selected give rows [A,
        // C] and indices [0, 2], so tapping row 1 applies filter 2.
        val filterIndices: MutableList<Int> = ArrayList()
        circleSection?.getFilters()?.forEachIndexed { filterIndex, it ->
            if (it.getFilterType() == "3" && sectionType == CircleSectionFragment.SECTION_FEED) {
                val boardId = getCircleBean().getSelectedBoard()?.boardId
                if (TextUtils.isEmpty(boardId)) {
                    list.add(NormalPopupWithArrow.Item.Builder(it.getFilterName().toString()).build())
                    filterIndices.add(filterIndex)
                }
            } else {
                list.add(NormalPopupWithArrow.Item.Builder(it.getFilterName().toString()).build())
                filterIndices.add(filterIndex)
            }
        }

        val popupWithArrow = NormalPopupWithArrow(
            mContext
        )
        val clickListener =
            NormalPopupWithArrow.ItemClickListener { menuView, itemIndex, what, isSelected, checkboxVisible ->
                applyFilterIndex(filterIndices[itemIndex])
                updateExpandVisibility()
                popupWithArrow.dismiss()
            }
        popupWithArrow.setDividerVisible(false)
        // Each popup row is 36 dp tall and the dividers are hidden.
        popupWithArrow.setItemHeight(DensityUtils.dp2px(mContext, 36F))
        popupWithArrow.setItems(
            1, list, clickListener, StateListModel.createColorStateList(mContext, "Blk_4", false), 13
        )
        popupWithArrow.showAutoDirection(anchor, 0, false)
    }

    fun updateExpandVisibility() {
        // With no filters for the section the expand control is hidden, so onExpandClick cannot be
        // reached from it.
        if (getCircleBean().getCircleFilterList(sectionType).isNullOrEmpty()) {
            llExpand.visibility = View.GONE
        } else {
            llExpand.visibility = View.VISIBLE
            // Team-up shows the current filter's name with an on or off icon depending on whether
            // its type is "true". Other sections show the name with an expand icon.
            if (sectionType == CircleSectionFragment.SECTION_TEAMUP) {
                tvExpand.text = getCircleBean().getCurrentCircleFilter(sectionType)?.getFilterName()
                val isTrue =
                    getCircleBean().getCurrentCircleFilter(sectionType)
                        ?.getFilterType() == "true"
                if (isTrue) {
                    ivExpand.setImageResource(R.drawable.btn_vacant_on)
                } else {
                    ivExpand.setImageBitmap(
                        IconBitmapFactory.createBitmap(
                            R.string.ic_weixuanzhong_1,
                            12,
                            R.color.Blk_5
                        )
                    )
                }
            } else {
                tvExpand.text = getCircleBean().getCurrentCircleFilter(sectionType)?.getFilterName()
                ivExpand.setImageBitmap(
                    IconBitmapFactory.createBitmap(
                        R.string.ic_zhankai_2,
                        8,
                        R.color.Blk_5
                    )
                )

                // The feed also records its current filter type for reporting, with "2" when there
                // is no current filter.
                if (CircleSectionFragment.SECTION_FEED == sectionType) {
                    ReportPageSource.setFeedFilterType(
                        getCircleBean().getCurrentCircleFilter(sectionType)?.getFilterType()
                            ?: "2"
                    )
                }
            }
        }
    }

    fun onExpandClick(view: View) {
        // Team-up acts as a toggle: "true" becomes "false" and any other value becomes "true". The
        // new value goes to the team-up section's getter before its list refreshes and the event
        // is reported. Nothing happens when there is no current filter or no team-up section
        // fragment. Other sections open the filter popup under the tapped view.
        if (sectionType == CircleSectionFragment.SECTION_TEAMUP) {
            val teamUpFragment = circleTogetherFragment!!.getSectionFragments()[CircleSectionFragment.SECTION_TEAMUP] as CircleSectionFragment?
            val selectedFilter: CircleFilter? =
                getCircleBean().getCurrentCircleFilter(CircleSectionFragment.SECTION_TEAMUP)
            if (selectedFilter != null && teamUpFragment != null) {
                if (selectedFilter.getFilterType() == "true") {
                    selectedFilter.setFilterType("false")
                } else {
                    selectedFilter.setFilterType("true")
                }
                teamUpFragment.teamUpGetter?.setFilterType(selectedFilter.getFilterType())
                teamUpFragment.teamUpFragment?.refreshData()
                updateExpandVisibility()

                refreshBoardsAndFilters()
            }
        } else {
            showFilterPopup(view)
        }
    }

    fun createContentFragment(): Fragment {
        // This shared config (transparent blank page of 500 dp) is used by the second-hand, job,
        // score and rider branches. The feed builds its own config with extra background colors.
        val config = ListUIConfig()
        config.setUseCircleStyle(true)
        config.blankPageHeight = DensityUtils.dp2px(mContext, 500F)
        config.blankPageColorInt = resources.getColor(R.color.transparent)
        when (sectionType) {
            // Every branch stores the new fragment and, where it creates one, the getter in the
            // section's fields, so isContentMissing turns false. Most branches dereference
            // circleTogetherFragment with !!, so initView has to set it first.
            SECTION_FEED -> {
                val listUIConfig = ListUIConfig()
                listUIConfig.setUseCircleStyle(true)
                listUIConfig.blankPageHeight = DensityUtils.dp2px(mContext, 500F)
                listUIConfig.blankPageColorInt = resources.getColor(R.color.transparent)
                listUIConfig.recyclerBgColorInt = ContextCompat.getColor(HyApp.getAppContext(), R.color.Blk_10)
                listUIConfig.recyclerBottomColorInt = ContextCompat.getColor(HyApp.getAppContext(), R.color.Blk_10)
                val fragment = CircleFeedFragment()
                // The parent is told about the feed fragment before the getter exists. The feed
                // starts on the all board, with the circle's current filter type or "2".
                circleTogetherFragment!!.setFeedFragment(fragment)

                feedFragment = fragment
                val selectedBoard = createAllBoard()
                feedGetter = CircleFeedDataGetter(
                    mContext,
                    MutableLiveData(),
                    this,
                    circleTogetherFragment!!.getFromPage(),
                    getCircleBean().getCurrentCircleFilter(sectionType)?.getFilterType() ?: "2",
                    selectedBoard,
                    getCircleBean().getBoardListFromSection(sectionType),
                )
                fragment.setDefaultFilterType(circleTogetherFragment!!.getDefaultFilterType())
                feedGetter!!.setDefaultFilterType(circleTogetherFragment!!.getDefaultFilterType())
                fragment.setBoard(selectedBoard)
                feedGetter!!.setFromPage(circleTogetherFragment!!.getFromPage())

                fragment.setBundle(CircleListAdapter::class.java.getName(), listUIConfig)
                fragment.setDataGetter(feedGetter!!)
                return fragment
            }

            SECTION_SECONDHAND -> {
                // Second-hand and job pass circle id and name as arguments; score and rider pass
                // the whole circle bean as a serializable argument.
                secondhandFragment = CircleListFragment()
                val bundle = Bundle()
                bundle.putString("circle_id", getCircleBean().circleId)
                bundle.putString("circle_ename", getCircleBean().circleName)
                secondhandFragment?.setArguments(bundle)
                secondhandGetter = MarketDataGetter(MutableLiveData(), this)
                secondhandGetter!!.setCircleId(getCircleBean().circleId)
                secondhandGetter?.setCircleBean(getCircleBean())
                secondhandGetter?.let { it.setFromPage(circleTogetherFragment!!.getFromPage()) }
                secondhandFragment?.setDataGetter(secondhandGetter!!)
                secondhandFragment?.setBundle(CircleListAdapter::class.java.getName(), config)
                return secondhandFragment!!
            }

            SECTION_TEAMUP -> {
                // The team-up fragment is built through callbacks. teamUpGetter is assigned only
                // when the list factory calls getListGetter, and the context cast requires a
                // LifecycleOwner. The getter starts with an empty board id and list type 1.
                val fragment = ListFragmentUtils.createListFragment(object : ListFragmentCallbacks {
                    override fun getListFragment(): ListFragment<*, *>? {
                        val fragment = TeamUpListFragment()
                        val bundle = Bundle()
                        bundle.putString("circle_id", getCircleBean().circleId)
                        bundle.putString("circle_ename", getCircleBean().circleName)
                        fragment.setArguments(bundle)
                        return fragment
                    }

                    override fun getListAdapter(): String? {
                        return TeamUpAdapter2::class.java.getName()
                    }

                    override fun getListGetter(): DataGetBinder<*, *>? {
                        teamUpGetter = TeamUpDataGetter(
                            MutableLiveData(),
                            getContext() as LifecycleOwner
                        )
                        teamUpGetter?.setCircleId(getCircleBean().circleId)
                        teamUpGetter?.setCircleName(getCircleBean().circleName)
                        teamUpGetter?.setListType(1)
                        teamUpGetter?.setMasterEpithet(getCircleBean().getMasterEpithet())
                        teamUpGetter?.setAdminEpithet(getCircleBean().getAdminEpithet())
                        teamUpGetter?.setBoardId("")
                        teamUpGetter?.setBoardList(getCircleBean().getBoardListFromSection(CircleSectionFragment.SECTION_TEAMUP))
                        return teamUpGetter!!
                    }

                    override fun getUIConfig(): ListUIConfig? {
                        val uiConfig = ListUIConfig()
                        // Team-up uses its own 400 dp blank page with transparent list colors
                        // instead of the shared config.
                        uiConfig.blankPageHeight = DensityUtils.dp2px(mContext, 400F)
                        uiConfig.blankPageColorInt = ContextCompat.getColor(mContext, R.color.color_EEF6FF)
                        uiConfig.recyclerBgColorInt = ContextCompat.getColor(mContext, R.color.transparent)
                        uiConfig.recyclerBottomColorInt = ContextCompat.getColor(mContext, R.color.transparent)
                        uiConfig.recyclerHeadColorInt = ContextCompat.getColor(mContext, R.color.transparent)
                        return uiConfig
                    }
                }) as TeamUpListFragment

                teamUpFragment = fragment
                return fragment
            }

            SECTION_JOB -> {
                jobFragment = JobListFragment()
                val bundle = Bundle()
                bundle.putString("circle_id", getCircleBean().circleId)
                bundle.putString("circle_ename", getCircleBean().circleName)
                jobFragment?.setArguments(bundle)
                jobGetter = JobDataGetter(MutableLiveData(), this)
                jobGetter!!.setCircleId(getCircleBean().circleId)
                jobGetter?.setCircleBean(getCircleBean())
                jobGetter?.let { it.setFromPage(circleTogetherFragment!!.getFromPage()) }
                jobFragment!!.setDataGetter(jobGetter!!)
                jobFragment!!.setBundle(CircleListAdapter::class.java.getName(), config)
                return jobFragment!!
            }

            SECTION_SCORE -> {
                scoreFragment = ScoreListFragment()
                val bundle = Bundle()
                bundle.putSerializable("circle_bean", getCircleBean())
                scoreFragment?.setArguments(bundle)
                scoreGetter = ScoreDataGetter(MutableLiveData(), this)
                scoreGetter!!.setCircleId(getCircleBean().circleId)
                scoreGetter?.setCircleBean(getCircleBean())
                scoreFragment!!.setDataGetter(scoreGetter!!)
                scoreFragment!!.setBundle(ScoreListAdapter::class.java.getName(), config)
                return scoreFragment!!
            }

            SECTION_RIDER -> {
                riderFragment = RiderListFragment()
                val bundle = Bundle()
                bundle.putSerializable("circle_bean", getCircleBean())
                riderFragment?.setArguments(bundle)
                riderGetter = RiderDataGetter(MutableLiveData(), this)
                riderGetter!!.setCircleId(getCircleBean().circleId)
                riderGetter?.setCircleBean(getCircleBean())
                riderGetter?.let { it.setFromPage(circleTogetherFragment!!.getFromPage()) }
                riderFragment!!.setDataGetter(riderGetter!!)
                riderFragment!!.setBundle(RiderListAdapter::class.java.getName(), config)
                return riderFragment!!
            }

            else -> return EmptyFragment()
        }
    }

    /**
     * The section type values used by sectionType, by the parent's section fragment lookups and by
     * the circle bean's per-section board and filter lookups. 0 matches none of them.
     */
    companion object {
        // 部落-板块定义
        const val SECTION_FEED = 1
        const val SECTION_SECONDHAND = 2
        const val SECTION_TEAMUP = 3
        const val SECTION_JOB = 4
        const val SECTION_SCORE = 5
        const val SECTION_RIDER = 6
    }
}
