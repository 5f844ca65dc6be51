/*
 * Builds the tag line page header by inflating one layout into this FrameLayout and filling its
 * sections from data the host passes in. setTagIdAndTab selects the starting tab, setTagActivity
 * fills the activity block (prize pager, level indicator, top-N ranking, description), and
 * setTagLineRecommendBean fills the UGC block and the lotto feed flipper. Click listeners bound
 * during construction read activityResponse when tapped, so they follow the latest setTagActivity
 * call. tagId is shared state: both setters write it, and recordTagTab and the "all" button read
 * it when they run.
 */
package hy.sohu.com.app.tagline.view.widgets

import hy.sohu.com.comm_lib.utils.TimeAdjustManager

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.widget.AdapterViewFlipper
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sohu.generate.TagLottoFeedListActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleInfoBean
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.widget.HyExpandableTextView
import hy.sohu.com.app.tagline.bean.TagActivityResponseBean
import hy.sohu.com.app.tagline.bean.TagLineRecommendBean
import hy.sohu.com.app.tagline.bean.TagTabBean
import hy.sohu.com.app.tagline.view.TagLineActivity
import hy.sohu.com.app.tagline.widgets.TagLevelIndicatorView
import hy.sohu.com.app.user.bean.UserInfoBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import io.reactivex.Observable
import unnamed.BaseDialogFragment
import unnamed.DateUtils2
import unnamed.FlipperAdapter
import unnamed.LottoFeedAdapter
import unnamed.Logger2
import unnamed.NumberFormats
import unnamed.RuleDialogFragment
import unnamed.RxSchedulers
import unnamed.ScaleAlphaPageTransformer
import unnamed.StringUtil2
import unnamed.TagPrizePagerAdapter
import unnamed.TagTopAdapter
import unnamed.WebPageLauncher

/**
 * Header of the tag line page: tag tabs, activity prizes, top-N ranking and the lotto feed flipper.
 */
class TagLineHeaderView constructor(
    context: Context
) : FrameLayout(context) {
    val logTag = javaClass.simpleName

    private lateinit var mTagFeedCount: TextView
    private lateinit var mTagTabView: TagTabView
    private lateinit var mClTagActivity: ConstraintLayout
    private lateinit var mPrizesPager: ViewPager
    private lateinit var mExpandTv: HyExpandableTextView
    private lateinit var mRlTopN: RelativeLayout
    private lateinit var mRvTopN: RecyclerView
    private lateinit var mTvTagTopNTitle: TextView
    private lateinit var mTvTagTime: TextView
    private lateinit var rlFlipper: RelativeLayout
    private lateinit var tv_all: TextView
    private lateinit var viewFlipper: AdapterViewFlipper
    private lateinit var tagIndicator: TagLevelIndicatorView
    private lateinit var tv_rule: TextView
    private lateinit var vThmUgc: TagLineThmUgcView
    /**
     * Kept so a later setTagActivity call can remove the previous page listener before adding a
     * new one, leaving exactly one attached.
     */
    private var prizesPageListener: ViewPager.OnPageChangeListener? = null

    /**
     * The initializer assigns the backing field directly without running the setter; later
     * assignments format the count with formatKShort into the count label.
     */
    var tagFeedCount: Int = 0
        set(w) {
            field=w
            mTagFeedCount.text = String.format(StringUtil2.getStringRes(R.string.tag_feed_line_count),NumberFormats.formatKShort(w))
        }
    var activityResponse:TagActivityResponseBean?=null
    /**
     * Empty until setTagIdAndTab or setTagLineRecommendBean runs; recordTagTab stores whatever
     * value it holds at that moment.
     */
    var tagId = ""

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_tagline_header, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mTagFeedCount = view.findViewById(R.id.tv_tag_count)
        mTagTabView = view.findViewById(R.id.tag_tab_view)
        mClTagActivity = view.findViewById(R.id.cl_tag_activity)
        mPrizesPager = view.findViewById(R.id.tag_award)
        mExpandTv = view.findViewById(R.id.tv_tag_expand)
        mRlTopN = view.findViewById(R.id.rl_top_n)
        mRvTopN = view.findViewById(R.id.rv_tag_top_n)
        mTvTagTopNTitle = view.findViewById(R.id.tv_tag_top_n_title)
        mTvTagTime = view.findViewById(R.id.tv_tag_time)
        rlFlipper = view.findViewById(R.id.rl_flipper)
        tv_all = view.findViewById(R.id.tv_all)
        viewFlipper = view.findViewById(R.id.viewFlipper)
        tagIndicator = view.findViewById(R.id.tag_indicator)
        tv_rule = view.findViewById(R.id.tv_rule)
        vThmUgc = view.findViewById(R.id.v_thm_ugc)
        mRvTopN.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Turning off child clipping lets neighbouring prize cards show beside the current one;
        // the 8dp margin separates them, and a limit of 3 keeps up to three pages on each side
        // attached.
        mPrizesPager.clipChildren = false
        mPrizesPager.pageMargin = DensityUtils.dp2px(context, 8f)
        mPrizesPager.offscreenPageLimit = 3

        bindClickListeners()
    }

    /**
     * Each call makes a new adapter and replaces the old one, which drops any earlier data; with
     * auto start on, items change every 3000 ms, and tapping one opens the detail page for its
     * feedId.
     */
    private fun setupFeedFlipper(totalCount:Int) {
        val adapter = LottoFeedAdapter(context)
        viewFlipper.adapter = adapter
        viewFlipper.isAutoStart = true
        viewFlipper.flipInterval = 3000
        adapter.setOnItemClickListener(object : FlipperAdapter.FlipperItemListener<TagLineRecommendBean.TagLottoFeed> {
            override fun onItemClick(t: TagLineRecommendBean.TagLottoFeed, position: Int) {
                val lottoFeed: TagLineRecommendBean.TagLottoFeed = t
                toFeedDetailActivity(context, feedId = lottoFeed.feedId)
            }
        })
    }

    fun recordTagTab(tab: Int) {
        // Writes a row holding tagId, the tab and the adjusted current time on the IO scheduler.
        // The emitter completes without emitting, so the success lambda never runs, and an error
        // goes to the empty error callback.
        Observable.create<TagTabBean> { emitter ->
            var tagTabBean  = TagTabBean()
            tagTabBean.tagId = tagId
            tagTabBean.tagTab = tab
            Logger2.log(logTag, "recordTagTab:"+ tagTabBean.tagId+":"+ tagTabBean.tagTab )
            tagTabBean.saveTime = TimeAdjustManager.getCurrentTimeInMillis()
            HyDatabase.getInstance(HyApp.getAppContext()).tagTabDao().insert(tagTabBean)
            emitter.onComplete()
        }.compose(RxSchedulers.ioToMain())
            .subscribe({ tagTabBean ->
            }, {})
    }

    /**
     * Both listeners read activityResponse when tapped, not when they are bound, so they need no
     * rebinding after new activity data arrives.
     */
    private fun bindClickListeners() {
        mRlTopN.setOnClickListener {
            activityResponse?.activity?.let { activity ->
                WebPageLauncher.openWithBundle(context, activity.rankListPageUrl, null)
            }
        }
        tv_rule.setOnClickListener {
            // Mode 1 is the fallback when no activity is loaded; it is the value later treated as
            // the user ranking mode.
            val mode = activityResponse?.activity?.activityMode?:1
            val dialog: BaseDialogFragment = RuleDialogFragment(mode)
            // The cast requires this view to be hosted by a TagLineActivity; any other context
            // throws ClassCastException on tap.
            dialog.show(context as TagLineActivity)
        }
    }

    fun setTagIdAndTab(tagId: String,defaultTab:Int) {
        this.tagId = tagId
        // Tab codes are 1-based while tab view items are 0-based, so 1 selects item 0 and 2
        // selects item 1; any other code leaves the current tab unchanged.
        when(defaultTab) {
            1 -> mTagTabView.setCurrentItem(0)
            2 -> mTagTabView.setCurrentItem(1)
        }
    }

    fun startFlipperAnimation(){
        // The outgoing item slides from 0 up by 52dp while the incoming one rises from 52dp below
        // to 0, each over 300 ms, so the feed appears to scroll upward.
        val animOut = ObjectAnimator.ofFloat(viewFlipper, "translationY", 0f, -DensityUtils.dp2pxFloat(context,52f))
        val animIn = ObjectAnimator.ofFloat(viewFlipper, "translationY", DensityUtils.dp2pxFloat(context,52f), 0f)
        animIn.setDuration(300)
        animOut.setDuration(300)
        viewFlipper.outAnimation = animOut
        viewFlipper.inAnimation = animIn
    }

    fun setOnModeClickListener(listener: OnModeClickListener) {
        // Tab position 0 maps to the first mode callback and 1 to the second; other positions call
        // nothing.
        mTagTabView.setOnTabClickListener(object : TagTabView.OnTabSelectedListener {
            override fun onTabSelected(tabPosition: Int) {
                when (tabPosition) {
                    0 -> {
                        listener?.onFirstModeSelected()
                    }

                    1 -> {
                        listener?.onSecondModeSelected()
                    }
                }
            }
        })
    }

    fun setTagActivity(activity: TagActivityResponseBean?) {
        activityResponse = activity
        // A missing response or a response without an activity hides the whole activity block, but
        // activityResponse is still replaced, so the click listeners then do nothing or fall back
        // to mode 1.
        if (activity == null || null== activity.activity) {
            mClTagActivity.visibility = GONE
        } else {
            mClTagActivity.visibility = VISIBLE
            activity.activity.let {
                val startTime = DateUtils2.formatDotDateTime(activity.activity.startTime)
                val endTime = DateUtils2.formatDotDateTime(activity.activity.endTime)
                mTvTagTime.text = "活动时间：$startTime-$endTime"
                val params = mPrizesPager.layoutParams
                // The pager spans screen width minus 28dp and keeps a 339:183 aspect ratio, for
                // example 1052 px wide gives 1052 / 339 * 183 = 567.9, truncated to 567 px high.
                params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28f)
                params.height = (params.width / 339f * 183f).toInt()
                // The last prize whose groupId equals currentGroupId becomes the starting page;
                // with no match it stays 0.
                var selectIndex = 0
                activity.activity.prizes.forEachIndexed { index, prize ->
                    if(prize.groupId == activity.activity.currentGroupId){
                        selectIndex = index
                    }
                }
                mPrizesPager.setPageTransformer(true, ScaleAlphaPageTransformer(selectIndex))
                mPrizesPager.adapter = TagPrizePagerAdapter(activity.activity.prizes,selectIndex,activity.activity.status,activity.activity.attendUserNum,activity.activity.prizeInfoPageUrl)
                mPrizesPager.currentItem = selectIndex
                // The ranking row is hidden only when both the user and circle lists are null or
                // empty.
                if (it.userRankListTopN.isNullOrEmpty() && it.circleRankListTopN.isNullOrEmpty()) {
                    mRlTopN.visibility = GONE
                } else {
                    run {
                        // Pads the list for the current mode in place with empty beans up to
                        // min(rankPrizeNum, 10) slots, for example rankPrizeNum 5 with 3 users
                        // adds 2 blank users. A list already at or above that size gets nothing,
                        // so repeating the call with the same bean adds no more.
                        if(it.activityMode == 1){
                            val capacity = if(it.rankPrizeNum < 10) it.rankPrizeNum else 10
                            for(i in 0 until (capacity - it.userRankListTopN.size)){
                                it.userRankListTopN.add(UserInfoBean())
                            }
                        }else if(it.activityMode == 2){
                            val capacity = if(it.rankPrizeNum < 10) it.rankPrizeNum else 10
                            for(i in 0 until (capacity - it.circleRankListTopN.size)){
                                it.circleRankListTopN.add(CircleInfoBean())
                            }
                        }
                    }
                    mRlTopN.visibility = VISIBLE
                    // Status DRAW_FIN switches the title to the winners list; every other status
                    // shows the ranking title.
                    val isDrawFinished = it.status == "DRAW_FIN"
                    mTvTagTopNTitle.text = if(isDrawFinished) "中奖名单" else "排行榜"
                    val topNAdapter = TagTopAdapter()
                    topNAdapter.setType(it.activityMode)
                    mRvTopN.adapter = topNAdapter
                    topNAdapter.setUserList(it.userRankListTopN)
                    topNAdapter.setCircleList(it.circleRankListTopN)
                    activityResponse?.activity?.let { current -> topNAdapter.setJumpUrl(current.rankListPageUrl) }
                    topNAdapter.notifyDataSetChanged()
                }
                // The collapsed description is measured against display width minus 36dp and
                // limited to 2 lines.
                mExpandTv.initWidth = (DensityUtils.getDisplayWidth(context) - DensityUtils.dp2px(context, 36f))
                mExpandTv.maxLines = 2
                mExpandTv.originalText = activity.activity.description
                // The level indicator needs at least two prizes; each label is the group level
                // name with the level suffix text removed.
                if (activity.activity.prizes.size < 2) {
                    tagIndicator.visibility = GONE
                } else {
                    tagIndicator.visibility = VISIBLE
                    val list = activity.activity.prizes.map { prizeInfo ->
                        prizeInfo.groupLevelName.replace("等级","")
                    }
                    tagIndicator.setLevels(list)
                }
                // Set even when the indicator is hidden so it matches the pager's starting page if
                // shown later.
                tagIndicator.selectedPosition = selectIndex
            }
        }

        // Runs on every call, including null data, so the pager never ends up with two stacked
        // listeners.
        prizesPageListener?.let { mPrizesPager.removeOnPageChangeListener(it) }
        prizesPageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPx: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Together with the level click listener below, this links the pager and indicator
                // both ways: swipes move the indicator and taps on a level move the pager.
                tagIndicator.selectedPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }


        }
        mPrizesPager.addOnPageChangeListener(prizesPageListener!!)
        tagIndicator.setOnLevelClickListener(object : TagLevelIndicatorView.OnLevelClickListener {
            override fun onLevelClick(position: Int) {
                mPrizesPager.currentItem = position
            }
        })
    }

    fun setTagLineRecommendBean(bean: TagLineRecommendBean?) {
        // A null bean leaves the UGC block, flipper, tagId and the "all" button as they were.
        if(null == bean) return
        // Shown only when an activity with a non-empty id is present; otherwise hidden.
        if(null !=bean.thmUgcActivity && !bean.thmUgcActivity.activityId.isNullOrEmpty()){
            vThmUgc.setThmUgcActivity(bean.thmUgcActivity)
            vThmUgc.visibility = VISIBLE
        }else{
            vThmUgc.visibility = GONE
        }
        tagId = bean.tagId
        if(bean.lottoInfo.totalCount > 0){
            rlFlipper.visibility = VISIBLE
            setupFeedFlipper(bean.lottoInfo.totalCount)
            val adapter: LottoFeedAdapter? = viewFlipper.adapter as? LottoFeedAdapter
            adapter?.setData(bean.lottoInfo.feedList)
            adapter?.notifyDataSetChanged()
            viewFlipper.startFlipping()
            startFlipperAnimation()
        }else{
            rlFlipper.visibility = GONE
        }
        // Bound whether or not the flipper is visible; it opens the lotto feed list with tagId as
        // read at tap time and the totalCount from this bean.
        tv_all.setOnClickListener {
            TagLottoFeedListActivityLauncher.Builder().setTagId(tagId).setCount(bean.lottoInfo.totalCount).lunch(context)
        }
    }

    /**
     * Callbacks for the two tag tabs, called from setOnModeClickListener for tab positions 0 and 1
     * respectively.
     */
    interface OnModeClickListener {
        fun onFirstModeSelected()
        fun onSecondModeSelected()
    }

    companion object
}
