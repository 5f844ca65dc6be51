/*
 * A FrameLayout header for a tag's feed screen that inflates one layout and fills its sections
 * through public setters. setTagFeedCount shows the post count, setTagLineRecommendBean shows or
 * hides a themed block and a flipping lotto-feed strip, and setTagActivity shows an activity card
 * with a prize pager, level indicator, top-N ranking and expandable description. tagId is shared
 * state: setTagTab and setTagLineRecommendBean write it, and recordTagTab and the lotto "all"
 * click read it. The rank and rule clicks are bound once in initView and read whatever activity
 * setTagActivity stored last.
 */
package hy.sohu.com.app.tagline.view.widgets

import hy.sohu.com.app.circle.bean.CircleBean

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterViewFlipper
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sohu.generate.TagLottoFeedListActivityLauncher
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleInfoBean
import unnamed.FlipperAdapter
import hy.sohu.com.comm_lib.utils.TimeAdjustManager
import unnamed.WebPageLauncher
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.widget.HyExpandableTextView
import hy.sohu.com.app.tagline.view.TagLineActivity
import hy.sohu.com.app.tagline.widgets.TagLevelIndicatorView
import hy.sohu.com.app.tagline.widgets.TagLottoFeedAdapter
import hy.sohu.com.app.tagline.widgets.TagPrizeAdapter
import hy.sohu.com.app.tagline.widgets.TagPrizePageTransformer
import hy.sohu.com.app.tagline.widgets.TagPrizeTopNAdapter
import hy.sohu.com.app.tagline.widgets.TagRuleDialog
import hy.sohu.com.app.user.bean.UserInfoBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NumberUtils
import unnamed.RxSchedulers
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.TimeUtils
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import hy.sohu.com.app.tagline.bean.TagActivityResponseBean
import hy.sohu.com.app.tagline.bean.TagLineRecommendBean
import hy.sohu.com.app.tagline.bean.TagTabBean

/**
 * Every constructor calls initView, so all lateinit view fields are assigned before any public
 * setter can run.
 */
class HyFeedTagLineHeaderView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView(context)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        initView(context)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attr,
        defStyleAttr,
        defStyleRes
    ) {
        initView(context)
    }

    private val logTag = HyFeedTagLineHeaderView::class.java.simpleName

    private lateinit var tvTagCount: TextView
    private lateinit var tagTabView: TagTabView
    private lateinit var clTagActivity: ConstraintLayout
    private lateinit var prizesPager: ViewPager
    private lateinit var expandTv: HyExpandableTextView

    private lateinit var rlTopN: RelativeLayout
    private lateinit var rvTopN: RecyclerView
    private lateinit var tvTopNTitle: TextView
    private lateinit var tvTagTime: TextView

    private lateinit var rlFlipper: RelativeLayout
    private lateinit var tvAll: TextView

    private lateinit var viewFlipper: AdapterViewFlipper
    private lateinit var tagIndicator: TagLevelIndicatorView
    private lateinit var tvRule: TextView
    private lateinit var vThmUgc: TagLineThmUgcView

    /**
     * Readable from outside but written only by setTagFeedCount.
     */
    var tagFeedCount: Int = 0
        private set
    /**
     * Written by setTagTab and setTagLineRecommendBean; read later by recordTagTab and
     * onLottoClick.
     */
    private var tagId = ""
    /**
     * Last value passed to setTagActivity, possibly null; onRankClick and onRuleClick read it at
     * click time rather than at bind time.
     */
    private var tagActivity: TagActivityResponseBean? = null
    /**
     * Kept so that a repeated setTagActivity call can remove the previous pager listener before
     * adding its own, leaving one listener on the pager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    private fun initView(context: Context) {
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_tagline_header, this)
        // The view sets its own params here; a parent that adds it with other params replaces
        // these.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        tvTagCount = view.findViewById(R.id.tv_tag_count)
        tagTabView = view.findViewById(R.id.tag_tab_view)
        clTagActivity = view.findViewById(R.id.cl_tag_activity)
        prizesPager = view.findViewById(R.id.tag_award)
        expandTv = view.findViewById(R.id.tv_tag_expand)
        rlTopN = view.findViewById(R.id.rl_top_n)
        rvTopN = view.findViewById(R.id.rv_tag_top_n)
        tvTopNTitle = view.findViewById(R.id.tv_tag_top_n_title)
        tvTagTime = view.findViewById(R.id.tv_tag_time)

        rlFlipper = view.findViewById(R.id.rl_flipper)
        tvAll = view.findViewById(R.id.tv_all)

        viewFlipper = view.findViewById(R.id.viewFlipper)
        tagIndicator = view.findViewById(R.id.tag_indicator)
        tvRule = view.findViewById(R.id.tv_rule)

        vThmUgc = view.findViewById(R.id.v_thm_ugc)

        // The top-N ranking scrolls horizontally.
        rvTopN.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // With children unclipped, an 8dp page margin and up to three pages kept alive on each
        // side, neighbouring prize pages can stay drawn beside the current one.
        prizesPager.clipChildren = false
        prizesPager.pageMargin = DensityUtils.dp2px(context, 8f)
        prizesPager.offscreenPageLimit = 3
        bindClicks()
    }

    /**
     * Builds a new adapter on each call, so every setTagLineRecommendBean replaces the strip's old
     * adapter; tapping an item opens the feed detail for that item's feedId.
     */
    private fun initFlipper(lottoCount: Int) {
        val adapter = TagLottoFeedAdapter(context)
        viewFlipper.adapter = adapter
        viewFlipper.isAutoStart = true // 设置自动播放
        viewFlipper.flipInterval = 3000 // 间隔3s
        adapter.setOnItemClickListener(object : FlipperAdapter.OnItemClickListener<TagLineRecommendBean.TagLottoFeed> {
            override fun onItemClick(data: TagLineRecommendBean.TagLottoFeed, position: Int) {
                toFeedDetailActivity(
                    context,
                    feedId = data.feedId
                )
            }
        })
    }

    /**
     * Stores the current tagId and the given tab as a TagTabBean row, stamped with
     * TimeAdjustManager's current time.
     */
    fun recordTagTab(tab:Int) {
        // The database insert runs inside the Observable body, on whatever scheduler
        // RxSchedulers.ioToMain() subscribes it to. Both subscribe callbacks are empty, so an insert
        // error produces no effect.
        Observable.create(ObservableOnSubscribe<TagTabBean> {
            val record = TagTabBean()
            record.tagId = tagId
            record.tagTab = tab
            Logger2.e(logTag,"recordTagTab:" + record.tagId + ":" + record.tagTab)
            record.saveTime = TimeAdjustManager.getCurrentTimeInMillis()
            HyDatabase.getInstance(HyApp.getContext()).getTagTabDataSource().saveTagTab(record)
            it.onComplete()
        }).compose(RxSchedulers.ioToMain())
            .subscribe({
            }, {
            })
    }

    /**
     * Maps the tab view's 0-based index to the listener: 0 calls onFirstModeClick, 1 calls
     * onSecondModeClick, and any other index is ignored.
     */
    fun setOnModeClickListener(mListener: OnModeClickListener) {
        tagTabView.setOnTabClickListener(object : TagTabView.OnTabSelectedListener {
            override fun onTabSelected(tab: Int) {
                when (tab) {
                    0 -> mListener.onFirstModeClick()
                    1 -> mListener.onSecondModeClick()
                }
            }
        })
    }

    /**
     * A null response, or a response whose activity detail is null, hides the whole card; the
     * pager listener and indicator click are still rebound in both cases.
     */
    fun setTagActivity(activity: TagActivityResponseBean?) {
        tagActivity = activity
        val activityDetail = activity?.activity
        if (activity != null && activityDetail != null) {
            clTagActivity.visibility = View.VISIBLE
            tvTagTime.text = "活动时间：" + TimeUtils.formatTime(activityDetail.startTime.toLong()) + "-" + TimeUtils.formatTime(activityDetail.endTime.toLong())

            val layoutParams = prizesPager.layoutParams
            // Width is the screen width minus 28dp, and height keeps a 339:183 ratio; for example,
            // a width of 1052px gives 1052 / 339 × 183 ≈ 567.9, truncated to 567px.
            layoutParams.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,28f)
            layoutParams.height = (layoutParams.width.toFloat() / 339f * 183f).toInt()
            // The loop keeps the last prize whose groupId equals currentGroupId, and stays at 0
            // when none match; the transformer, adapter, current page and indicator all use this
            // index.
            var groupIndex = 0
            for (i in activityDetail.prizes.indices) {
                if (activityDetail.prizes[i].groupId == activityDetail.currentGroupId) {
                    groupIndex = i
                }
            }
            prizesPager.setPageTransformer(
                true,
                TagPrizePageTransformer(groupIndex)
            )
            prizesPager.adapter = TagPrizeAdapter(activityDetail.prizes, groupIndex,activityDetail.status,activityDetail.attendUserNum,activityDetail.prizeInfoPageUrl)
            prizesPager.currentItem = groupIndex

            // The ranking row is shown when either the user list or the circle list has entries.
            if ((activityDetail.userRankListTopN != null && activityDetail.userRankListTopN.isNotEmpty())
                || (activityDetail.circleRankListTopN != null && activityDetail.circleRankListTopN.isNotEmpty())) {
                if(activityDetail.activityMode == 1){
                    // Pads the user list in place with empty UserInfoBean entries up to
                    // min(rankPrizeNum, 10); for example, rankPrizeNum 5 with 3 users adds 2
                    // blanks. When the list already has that many entries, adds is zero or
                    // negative and the range is empty. Because the bean's own list grows, a second
                    // call with the same bean adds nothing.
                    val size = if (activityDetail.rankPrizeNum < 10) activityDetail.rankPrizeNum else 10
                    val adds = size - activityDetail.userRankListTopN.size
                    for (i in 0 until adds) {
                        (activityDetail.userRankListTopN as MutableList<UserInfoBean>).add(UserInfoBean())
                    }
                }
                else if(activityDetail.activityMode == 2){
                    // Same padding for mode 2, using empty CircleInfoBean entries in the circle
                    // list.
                    val size = if (activityDetail.rankPrizeNum < 10) activityDetail.rankPrizeNum else 10
                    val adds = size - activityDetail.circleRankListTopN.size
                    for (i in 0 until adds) {
                        (activityDetail.circleRankListTopN as MutableList<CircleInfoBean>).add(CircleInfoBean())
                    }
                }

                rlTopN.visibility = View.VISIBLE
                // Only the STATUS_DRAW_FIN status switches the title to the winners' list; every
                // other status shows the ranking title.
                if (activityDetail.status == STATUS_DRAW_FIN) {
                    tvTopNTitle.text = "中奖名单"
                } else {
                    tvTopNTitle.text = "排行榜"
                }
                // A fresh adapter receives both lists, the mode and the rank page URL each time
                // the card is filled.
                val rankTopAdapter = TagPrizeTopNAdapter()
                rankTopAdapter.setRankType(activityDetail.activityMode)
                rvTopN.adapter = rankTopAdapter
                rankTopAdapter.setUserList(activityDetail.userRankListTopN)
                rankTopAdapter.setCircleList(activityDetail.circleRankListTopN)
                rankTopAdapter.setJumpUrl(activityDetail.rankListPageUrl)
                rankTopAdapter.notifyDataSetChanged()
            } else {
                rlTopN.visibility = View.GONE
            }

            // The text is measured against the screen width minus 36dp and collapsed to two lines.
            expandTv.setInitWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 36f))
            expandTv.setMaxLines(2)
            expandTv.setOriginalText(activityDetail.description)

            // Fewer than two prizes hides the indicator. Otherwise each prize's level name has the
            // substring "等级" removed before it becomes an indicator label.
            if (activityDetail.prizes.size < 2) {
                tagIndicator.visibility = View.GONE
            } else {
                tagIndicator.visibility = View.VISIBLE
                val levels = activityDetail.prizes.map {
                    it.groupLevelName.replace("等级", "")
                }
                tagIndicator.setLevels(levels)
            }
            // The selection is set even when the indicator is hidden, so it stays in step with the
            // pager's current page.
            tagIndicator.setSelectedPosition(groupIndex)
        } else {
            clTagActivity.visibility = View.GONE
        }
        // Keeps the indicator's selected position equal to the pager page the user lands on.
        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                tagIndicator.setSelectedPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        pageChangeListener?.let { prizesPager.removeOnPageChangeListener(it) }
        pageChangeListener = pageListener
        prizesPager.addOnPageChangeListener(pageListener)
        // Tapping level N moves the pager to page N, which relies on indicator positions matching
        // prize indices.
        tagIndicator.setOnLevelClickListener(object : TagLevelIndicatorView.OnLevelClickListener {
            override fun onLevelClick(level: Int) {
                prizesPager.setCurrentItem(level)
            }
        })
    }

    /**
     * The count is formatted through NumberUtils.getBigNumText and inserted into the
     * tag_feed_line_count string resource.
     */
    fun setTagFeedCount(tagFeedCount: Int) {
        this.tagFeedCount = tagFeedCount
        tvTagCount.text = String.format(
            StringUtils2.getString(R.string.tag_feed_line_count),
            NumberUtils.getBigNumText(this@HyFeedTagLineHeaderView.tagFeedCount.toLong())
        )
    }

    fun setTagLineRecommendBean(recommendBean: TagLineRecommendBean?) {
        // A null bean returns before anything changes, so tagId and all sections keep their
        // earlier state.
        if(recommendBean == null) return
        // Shown only for an activity with a non-empty id; otherwise hidden.
        if (recommendBean.thmUgcActivity != null && recommendBean.thmUgcActivity.activityId?.isNotEmpty() == true) {
            vThmUgc.setThmUgcActivity(recommendBean.thmUgcActivity)
            vThmUgc.visibility = View.VISIBLE
        } else {
            vThmUgc.visibility = View.GONE
        }
        // Overwrites any tagId set earlier by setTagTab.
        tagId = recommendBean.tagId
        // A positive totalCount shows the strip, fills a new adapter with feedList, starts
        // flipping and installs the slide animations; zero or less hides the strip.
        if (recommendBean.lottoInfo.totalCount > 0) {
            rlFlipper.visibility = View.VISIBLE
            initFlipper(recommendBean.lottoInfo.totalCount)
            val adapterLotto = viewFlipper.adapter
            if (adapterLotto is TagLottoFeedAdapter) {
                adapterLotto.setItems(recommendBean.lottoInfo.feedList)
                adapterLotto.notifyDataSetChanged()
            }
            viewFlipper.startFlipping()
            startFlipAnimation()
        } else {
            rlFlipper.visibility = View.GONE
        }
        // The click captures this bean and is bound even when the strip is hidden.
        tvAll.setOnClickListener { onLottoClick(recommendBean) }
    }

    /**
     * Accepts the companion's TAB_ACTIVITY (1) and TAB_RANK (2) and converts them to the tab
     * view's indices 0 and 1; any other value leaves the selected tab unchanged but still updates
     * tagId.
     */
    fun setTagTab(tagId: String, tab: Int) {
        this.tagId = tagId
        if(tab == TAB_ACTIVITY) {
            tagTabView.setCurrentItem(0)
        }else if(tab == TAB_RANK) {
            tagTabView.setCurrentItem(1)
        }
    }

    /**
     * bind click listeners of the needed view
     */
    private fun bindClicks() {
        // Bound once here because both handlers read tagActivity at click time instead of
        // capturing a value.
        rlTopN.setOnClickListener {
            onRankClick()
        }
        tvRule.setOnClickListener { onRuleClick() }
    }

    private fun onLottoClick(info: TagLineRecommendBean) {
        TagLottoFeedListActivityLauncher.Builder()
            .setTagId(tagId)
            .setCount(info.lottoInfo.totalCount)
            .lunch(context)
    }

    /**
     * Does nothing until setTagActivity has stored a response with a non-null activity detail.
     */
    private fun onRankClick() {
        val info = tagActivity
        if (info != null) {
            val activityDetail = info.activity
            if (activityDetail != null) {
                WebPageLauncher.openUrl(
                    context,
                    activityDetail.rankListPageUrl
                )
            }
        }
    }

    /**
     * The activity mode selects the dialog's content and defaults to 1 when no activity has been
     * set.
     */
    private fun onRuleClick() {
        val activityDetail = tagActivity?.activity
        var tab: Int = activityDetail?.activityMode ?: 1
        val dialog: BaseDialog = TagRuleDialog(tab)
        // The context is cast to TagLineActivity for its fragment manager, so hosting this view in
        // any other context throws a ClassCastException on a rule tap.
        dialog.show((context as TagLineActivity).supportFragmentManager, "TagRuleDialog")
    }

    /**
     * 设置飞起动画
     */
    private fun startFlipAnimation() {
        val inAnimator = ObjectAnimator.ofFloat(
            viewFlipper,
            "translationY",
            0F,
            -(DensityUtils.dp2pxFloat(
                context,
                52f
            ))
        )
        val outAnimator = ObjectAnimator.ofFloat(
            viewFlipper,
            "translationY",
            DensityUtils.dp2pxFloat(
                context,
                52f
            ), 0F
        )
        inAnimator.setDuration(300)
        outAnimator.setDuration(300)
        viewFlipper.outAnimation = inAnimator
        viewFlipper.inAnimation = outAnimator
    }


    /**
     * Receives the tab taps mapped by setOnModeClickListener.
     */
    interface OnModeClickListener {
        fun onSecondModeClick()
        fun onFirstModeClick()
    }

    /**
     * The status constants are compared with the activity's status string, and the TAB constants
     * are setTagTab inputs, 1-based unlike the tab view's indices.
     */
    companion object {
        const val STATUS_UNDO = "UNDO"
        const val STATUS_DOING = "DOING"
        const val STATUS_DRAW_PRE = "DRAW_PRE"
        const val STATUS_DRAW_FIN = "DRAW_FIN"
        const val STATUS_CLOSE = "CLOSE"
        const val TAB_ACTIVITY = 1
        const val TAB_RANK = 2
    }
}
