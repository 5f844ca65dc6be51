/*
 * Shows a half-height sheet with the details of one badge, or of a swipeable badge group, for the
 * user in userId. initData creates BadgeViewModel and requests the detail. setListener observes
 * the view model's detail and operate LiveData, so badgeViewModel must be assigned before
 * setListener runs. A successful detail response stores detailBean, fills the ViewPager2 and level
 * indicator, and calls updateSelectedPosition, which redraws the title, action button, progress,
 * background and wear time for the badge at currentPosition; page swipes and level clicks go
 * through the same method. Action button clicks either open the badge's jump URL or ask the view
 * model to put the badge on or take it off, and handleWearResult then rewrites the badge list and
 * the user profile from the reply.
 */
package hy.sohu.com.app.badge.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.sohu.generate.BadgeListActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.badge.bean.BadgeBaseInfo
import hy.sohu.com.app.badge.bean.BadgeBean
import hy.sohu.com.app.badge.bean.BadgeDetailBean
import hy.sohu.com.app.badge.widget.LevelIndicatorView
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.app.common.base.view.HyHalfDragLayout
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import hy.sohu.com.ui_lib.loading.HyBlankPage

import unnamed.BadgeDetailAdapter
import hy.sohu.com.app.badge.model.BadgeViewModel
import unnamed.BadgeWearEvent
import unnamed.ClickListenerWrapper
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.JumpHelper
import unnamed.PageViewBean
import unnamed.StatEvent
import hy.sohu.com.report_module.ReportManager
import unnamed.TimeUtils
import unnamed.ToastUtil
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
import unnamed.WebPageLauncher

class BadgeDetailActivity : BaseHalfActivity() {

    companion object{
        /**
         * Compared with response.requestCode in handleWearResult: this code is handled as putting
         * a badge on, and any other code as taking it off.
         */
        const val OP_TYPE_WEAR = "1"
    }

  /**
   * Image inside the unlock progress layout; updateProgressBar clips it horizontally to the filled
   * part of the progress track.
   */
  var bjdtNormalImage: ImageView? = null
    @JvmField
    var badgeId: String = ""
    @JvmField
    var userId: String = ""
    @JvmField
    var isFromBadgeList: Boolean = false
    /**
     * Index of the page shown in viewPager; the action button click and updateBadgeWearState both
     * read the badge at this index.
     */
    private var currentPosition: Int = 0
    private lateinit var pagerAdapter: BadgeDetailAdapter
    private var detailBean: BadgeDetailBean? = null
    /**
     * Reference time for every wear and obtain window check; handleDetailResponse replaces it with
     * the response's serverTime when that value is positive.
     */
    private var serverTime: Long = TimeUtils.getServerTimeMillis()
    private lateinit var badgeViewModel: BadgeViewModel

    private fun showLoading() {
        blankPage?.setStatus(11)
    }

    private var titleView: EmojiTextView? = null
    private var closeButton: ImageView? = null
    private var viewPager: ViewPager2? = null
    private var levelIndicator: LevelIndicatorView? = null
    private var actionButton: HyNormalButton? = null
    private var otherBadgesText: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var blankPage: HyBlankPage? = null
    private var backgroundLayout: ConstraintLayout? = null
    /**
     * Recomputed in updateSelectedPosition before updateActionButton reads it.
     */
    private var canParticipate: Boolean = false
    private var wearTimeText: TextView? = null
    /**
     * True only while the action button shows the participate text; handleBadgeClick then opens
     * the jump URL instead of operating on the badge.
     */
    private var isParticipating: Boolean = false

    private var progressLayout:View?= null

    private var progressContainer: FrameLayout? = null
    private var progressFill: View? = null
    private var progressFox: ImageView? = null
    private var unlockProgressCurrent: TextView? = null
    private var unlockProgressTotal: TextView? = null

    private fun setupViewPager() {
        pagerAdapter = BadgeDetailAdapter(badgeViewModel)
        viewPager?.apply {
            adapter = pagerAdapter
            // Swiping is enabled only when the page belongs to the current user and the detail has
            // a group.
            isUserInputEnabled = hasSwipeableGroup()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // Level clicks and swipes both land here, so every page change refreshes the
                // views, sends a stat event and moves the indicator.
                override fun onPageSelected(position: Int) {
                    updateSelectedPosition(position)
                    reportBadgeView(position)
                    levelIndicator?.setSelectedLevel(position)
                }
            })
        }
        // A missing group or badge list submits an empty list rather than null.
        val badges = detailBean?.badgeGroup?.badges.orEmpty()
        pagerAdapter.submitList(badges)
    }

    override fun configureDragBuilder(builder: HyHalfDragLayout.DragBuilder?) {
        super.configureDragBuilder(builder)
        builder?.enableDrag(false)
        // A tap on the dimmed area outside the sheet closes the page.
        builder?.setClickListener { finish() }
        // Screens up to 1920 px wide get a 560 dp sheet offset, and wider screens get 600 dp.
        if(DensityUtils.getScreenWidth(mContext) <= 1920){
            builder?.offset = DensityUtils.dpToPx(mContext,560f)
        } else {
            builder?.offset = DensityUtils.dpToPx(mContext,600f)
        }
    }

    override fun getContentViewResId(): Int = R.layout.activity_badge_detail

    /**
     * The page view is reported separately by reportBadgeDetailView once the detail has loaded.
     */
    override fun getReportPageEnumId(): Int = -1

    private fun buildNameSpan(userName: String): SpannableStringBuilder {
        val truncatedName = truncateUserName(userName)
        return SpannableStringBuilder(truncatedName).apply {
            // Colours the whole truncated name with Blu_1; text appended later by updateTitle
            // stays in the default colour.
            setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.Blu_1)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun handleBadgeClick(badge: BadgeBean) {
        if (isParticipating) {
            // URLs containing "/pages/" go through JumpHelper, and all other URLs open in the web
            // page launcher with no extra bundle.
            if (badge.jumpUrl.contains("/pages/")) {
                JumpHelper.open(this, badge.jumpUrl)
            } else {
                WebPageLauncher.openWithBundle(this, badge.jumpUrl, null)
            }
        } else {
            if (!badge.unlock) return // 未解锁且不可参与，不响应点击
            // A badge that is already worn sends operateBadge with false; an unlocked badge that
            // is not worn sends true.
            if (badge.isWear) {
                wearBadge(badge)
            } else {
                obtainBadge(badge)
            }
        }
    }

    override fun initData() {
        badgeViewModel = ViewModelProvider(this)[BadgeViewModel::class.java]
        showLoading()
        badgeViewModel.loadBadgeDetail(this.badgeId,userId)
        // Only the owner's own detail page calls popBadges for this badge id.
        if (this.userId == UserManager2.getInstance().getUserId()) {
            badgeViewModel.popBadges(this.badgeId)
        }
    }

    override fun initView() {
        LauncherService.bind(this)
        titleView = findViewById(R.id.tv_title)
        closeButton = findViewById(R.id.iv_close)
        viewPager = findViewById(R.id.viewPager)
        levelIndicator = findViewById(R.id.levelIndicator)
        actionButton = findViewById(R.id.btn_ok)
        otherBadgesText = findViewById(R.id.tv_other_badges)
        bottomLayout = findViewById(R.id.ll_bottom)
        blankPage = findViewById(R.id.blankPage)
        backgroundLayout = findViewById(R.id.cl_background)
        wearTimeText = findViewById(R.id.tv_wear_time)
        // The progress views below are looked up inside the included unlock progress layout, not
        // in the activity root.
        progressLayout=findViewById(R.id.include_unlock_progress)
        progressLayout?.run {
            progressContainer = findViewById<FrameLayout>(R.id.frame_progress_container)
            progressFill =   findViewById<View>(R.id.view_progress_fill)
            progressFox =  findViewById<ImageView>(R.id.iv_progress_fox)
            unlockProgressCurrent =  findViewById<TextView>(R.id.tv_unlock_progress_count_current)
            unlockProgressTotal=  findViewById<TextView>(R.id.tv_unlock_progress_count_total)
            bjdtNormalImage  =   findViewById<ImageView>(R.id.iv_bjdt_normal)
        }
    }

    private  fun hasSwipeableGroup():Boolean{
        // Returns false while detailBean is still null, so swiping and the level indicator stay
        // off until the detail arrives.
        if (UserManager2.getInstance().isCurrentUser(userId)&&(detailBean?.hasGroup() ?: false))
            return true
        return false
    }

    private fun reportBadgeView(position: Int) {
        val pageBean = detailBean?.badgeGroup?.badges?.getOrNull(position)
        // An index with no badge reports empty content; otherwise the content marks the badge as
        // unlocked or locked.
        val content = when {
            pageBean == null -> ""
            pageBean.unlock -> "解封"
            else -> "未解封"
        }
        ReportManager.getInstance()!!.report(
            StatEvent().apply {
                type = 72
                this.content = content
                this.objectId = pageBean?.badgeId
                // feedIdList carries the page owner's id, not the badge id.
                this.feedIdList = arrayOf(userId)
                this.category = "BADGE"
            }
        )
    }

    private fun updateLevelIndicator() {
        levelIndicator?.apply {
            // The level count and the offscreen limit are set only when the indicator is visible.
            visibility = if (hasSwipeableGroup()) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                setLevels(detailBean?.groupSize() ?: 0)
                // Keeps every page of the group alive up to a cap; for example, a group of 25
                // badges gives an offscreen limit of 20.
                viewPager?.offscreenPageLimit = (detailBean?.groupSize() ?: 1).coerceAtMost(20)
            }
        }
    }

    private fun truncateUserName(userName: String):String{
        // Names longer than 14 characters keep their first 14 characters plus "..."; a name of
        // exactly 14 characters is left unchanged.
        return if(userName.length > 14)"${userName.substring(0,14)}..."else userName
    }

    private fun wearBadge(badge: BadgeBean) {
        badgeViewModel.operateBadge(badge.badgeId,false)
    }


    /**
     * 根据传入的状态 [show] 更新 badges 列表中的 isWear
     */
    fun updateBadgeWearState(show: Boolean) {
        // 1. 构建新列表，每一项都是深拷贝并带上新的 isWear
        val updatedBadges = detailBean?.badgeGroup?.badges?.mapIndexed { index, bean ->
            val successState  = if (show) index == currentPosition else {
                if (index == currentPosition) {
                    false
                } else {
                    bean.isWear
                }

            }
            // Only the current badge posts a BadgeWearEvent and rewrites the profile badge: its id
            // and image when worn, or null when taken off.
            if (index == currentPosition) {
                val event = BadgeWearEvent()
                event.badge = bean.deepCopy(isWear = successState)
                LiveDataBus.post(event)
                if(successState){
                    UserManager2.getInstance().getUserProfile().badge = BadgeBaseInfo().apply {
                        badgeId = bean.badgeId
                        badgeImage = bean.badgeImage

                    }
                }
                else{
                    UserManager2.getInstance().getUserProfile().badge = null
                }
            }
            bean.deepCopy(isWear = successState)

        }

        // 2. 将更新后的 list 重新赋回去
        detailBean?.badgeGroup?.badges = updatedBadges.orEmpty()

        // 3. 传递这个新的 updatedBadges 列表给 Adapter
        pagerAdapter.submitList(updatedBadges)
    }

    private fun obtainBadge(badge: BadgeBean) {
        badgeViewModel.operateBadge(badge.badgeId,true)
    }

    private fun updateBackground(currentPage: BadgeBean) {
        backgroundLayout?.apply {
            if (!currentPage.unlock) {
                // Locked badges get a flat colour, and unlocked badges get the gradient drawable.
                setBackgroundColor(Color.parseColor("#FDFFF4"))
            } else {
                setBackgroundResource(R.drawable.img_xiangqing_jianbian_normal)
            }
        }
    }


    private fun updateActionButton(currentPage: BadgeBean) {
        // Reset on every page change, so a participate state left over from another page cannot
        // send the click to a jump URL.
        isParticipating = false
        actionButton?.apply {
            if (!UserManager2.getInstance().isCurrentUser(userId)) {
                // 详情页属于其他人的，按钮显示“参与活动”或隐藏
                if (canParticipate) {
                    visibility = View.VISIBLE
                    applyDefaultStyle()
                    isParticipating = true
                    text = context.getString(R.string.badge_btn_parti)
                    isEnabled = true
                } else {
                    visibility = View.GONE
                }
            } else {
                // 详情页属于自己的
                visibility = View.VISIBLE
                if (currentPage.unlock) {
                    // The return at the end of this branch leaves updateActionButton entirely, so
                    // the locked handling below runs only for locked badges.
                    text = if (currentPage.isWear) {
                        // 使用 applyOutlineStyle()轮廓样式
                        applyOutlineStyle()
                        context.getString(R.string.badge_btn_wearing)
                    } else {
                        // 已解锁未佩戴：检查是否在佩戴时间段内
                        val timePredicate =
                            if (currentPage.type == 1) true
                            else currentPage.allowWearStartTime <= serverTime
                        val nonTimePredicate =
                            if (currentPage.type == 1) true
                            else currentPage.allowWearEndTime >= serverTime
                        // 不在允许佩戴的时间段内时置灰，否则为可点击态
                        if (!timePredicate || !nonTimePredicate ) {
                            isEnabled = false
                        } else {
                            applyDefaultStyle()
                        }
                        context.getString(R.string.badge_btn_wear)
                    }
                    // Non-local return from the inline apply, which ends updateActionButton.
                    return
                }
                // 未解锁
                if (canParticipate) {
                    applyDefaultStyle()
                    isParticipating = true
                    text = context.getString(R.string.badge_btn_parti)
                    isEnabled = true
                } else {
                    text = context.getString(R.string.badge_btn_lock)
                    isEnabled = false
                }
            }
        }
    }

    override fun setListener() {
        levelIndicator?.setOnLevelClickListener(object : LevelIndicatorView.OnLevelClickListener {
            override fun onLevelClick(level: Int) {
                // Jumps without animation; the page change callback then refreshes the views for
                // the new position.
                viewPager?.setCurrentItem(level, false)
            }
        })
        closeButton?.setOnClickListener {
            finish()
        }
        badgeViewModel.detailLiveData.observe(this) { response ->
            handleDetailResponse(response)
        }
        // Reads the badge at currentPosition when clicked; if the list or index is missing,
        // nothing happens.
        actionButton?.setOnClickListener(ClickListenerWrapper {
            // 获取当前展示的徽章
            detailBean?.badgeGroup?.badges?.getOrNull(currentPosition)?.let { badge ->
                handleBadgeClick(badge)
            }
        })
        // Only reacts while updateTitle leaves the title enabled; it opens the owner's profile
        // when user is present and then closes this sheet either way.
        titleView?.setOnClickListener (ClickListenerWrapper{
            this.detailBean?.user?.let {
                ActivityModel.toProfileActivity(mContext,
                    0,
                    it.userId,
                    it.userName,
                    it.avatar)
            }
            finish()
        })
        otherBadgesText?.setOnClickListener (ClickListenerWrapper{
            // Opens the badge list for the page owner, not necessarily the current user, and then
            // closes this sheet.
            BadgeListActivityLauncher.Builder()
                .setUserId(userId)
                .lunch(mContext)
            finish()
        })
        badgeViewModel.operateLiveData.observe(this) { response ->
            handleWearResult(response)
        }
        // Retry reloads the detail with the same ids; the result comes back through
        // detailLiveData.
        blankPage?.setNetButtonClickListener (ClickListenerWrapper{
            showLoading()
            badgeViewModel.loadBadgeDetail(badgeId, userId)
        })
    }
    private fun handleWearResult(response:BaseResponse<Any>) {

        // A successful reply with null data or a null requestCode changes nothing.
        if (response.isSuccessful) {
            if (null != response.data) {
                response.requestCode?.let { code ->
                    when (code) {
                        OP_TYPE_WEAR -> {
                            actionButton?.text = mContext.getString(R.string.badge_btn_wearing)
                            // updateBadgeWearState runs before updateSelectedPosition so the
                            // refresh reads the new wear state; updateActionButton then sets the
                            // button text again from that state.
                            updateBadgeWearState(true)
                            updateSelectedPosition(currentPosition)
                            val content = getString(R.string.badge_wear_success)
                            ToastUtil.showToastText(mContext, content)
                        }
                        else -> {
                            actionButton?.text = mContext.getString(R.string.badge_btn_wear)
                            updateBadgeWearState(false)
                            updateSelectedPosition(currentPosition)
                            ToastUtil.showToastText(mContext, getString(R.string.badge_toast_unwear))
                        }
                    }
                }
            }
        }
        else {
            // Only this failure status changes the button, leaving it with the wear text and
            // disabled; other failures leave the sheet as it was.
            if(response.status==250001){
                actionButton?.apply {
                    text  = context.getString(R.string.badge_btn_wear)
                    isEnabled =false
                }

            }

        }
    }
    private fun handleDetailResponse(response: BaseResponse<BadgeDetailBean>) {
        if (response.isSuccessful) {
            val detail = response.data
            if (detail != null) {
                // The three status values mark success with data, success with null data and a
                // failed request.
                blankPage?.setStatus(-3)
                detailBean = detail
                // 只有后端传递值才更新时间
                detail.serverTime?.let{ st->  if (st > 0) serverTime = st }
                // 同样增加对 detailBean 的空安全检查
                detailBean?.serverTime?.takeIf { it > 0 }?.let {
                    serverTime = it
                }
                // 初始化组数据，传入当前用户是否为本人的标识
                val isCurrentUser = UserManager2.getInstance().isCurrentUser(userId)
                // init runs before hasSwipeableGroup and the list reads below, which depend on the
                // group it sets up.
                detailBean!!.init(isCurrentUser)

                // 查找并设置初始选中的位置
                if (hasSwipeableGroup()) {
                    // Only a swipeable group searches for the requested badge id; otherwise
                    // currentPosition keeps its existing value.
                    currentPosition = detailBean?.badgeGroup?.badges?.indexOfFirst { it.badgeId == badgeId } ?: 0
                }
                setupViewPager()
                updateLevelIndicator()
                // Besides the page callback, updateSelectedPosition is also called directly below,
                // so the views are drawn for currentPosition on this path.
                viewPager?.setCurrentItem(currentPosition, false)
                updateSelectedPosition(currentPosition)
                reportBadgeDetailView(currentPosition)
            } else {
                blankPage?.setStatus(-2)
            }
        } else {
            blankPage?.setStatus(-1)
        }
    }

    private fun reportBadgeDetailView(currentPosition: Int) {
        val pageBean = detailBean?.badgeGroup?.badges?.getOrNull(currentPosition)
        val content = when {
            pageBean == null -> ""
            pageBean.unlock -> "解封"
            else -> "未解封"
        }

        ReportManager.getInstance()!!.reportPageView(
            PageViewBean().apply {
                // The detail page view is reported here with the badge id and the page owner's id,
                // in place of the base page enum, which is -1.
                this.pageEnum = 322
                this.content = content
                this.content1 = pageBean?.badgeId
                this.beUid = userId
            }
        )
    }


    private fun updateSelectedPosition(position: Int) {
        currentPosition = position
        detailBean?.badgeGroup?.badges?.getOrNull(position)?.let { currentBadge ->
            //重新计算是否可以参与
            canParticipate =  currentBadge.obtainStartTime<= serverTime && currentBadge.obtainEndTime >=serverTime&& currentBadge.jumpUrl.isNotEmpty()
            // canParticipate must be set before these calls, because updateActionButton reads it.
            updateTitle(currentBadge)
            updateActionButton(currentBadge)
            updateProgress(currentBadge)
            updateOtherBadgesText()
            updateBackground(currentBadge)
            updateWearTime(currentBadge)
        }
    }

    private fun updateTitle(currentPage: BadgeBean) {
        titleView?.apply {
            // The title depends on two flags: whether the page belongs to the current user, and
            // whether it was opened from the badge list.
            if (UserManager2.getInstance().isCurrentUser(userId) && isFromBadgeList) {
                // 自己的徽章（只读）
                isEnabled = false
                // Own unlocked badge shows its formatted unlock date plus a suffix; a locked
                // badge, or an exception while formatting, gives an empty title.
                text = if (currentPage.unlock) {
                    try {
                        // 将 long 类型的解锁时间转换为格式化字符串
                        val formattedTime = TimeUtils.formatChineseDate(currentPage.unlockTime)
                        "$formattedTime${context.getString(R.string.badge_title_unlock)}"
                    } catch (e: Exception) {
                        "";
                    }
                }
                else{
                    ""
                }
            } else if (UserManager2.getInstance().isCurrentUser(userId) && !isFromBadgeList) {
                // 我的徽章（能切换）
                isEnabled = true // 允许点击
                // The title gets the blue truncated owner name plus a plain suffix; with no user
                // in the detail, it is empty.
                text =  detailBean?.user?.userName?.let { buildNameSpan(it).append(" 的徽章"); } ?: ""
            } else if (!UserManager2.getInstance().isCurrentUser(userId) && !isFromBadgeList) {
                // 他人的徽章（能切换）
                isEnabled = true // 允许点击
                text = detailBean?.user?.userName?.let { buildNameSpan(it).append(" 的徽章") } ?: ""
            }
            else if (!UserManager2.getInstance().isCurrentUser(userId) && isFromBadgeList) {
                // 他人的徽章（只读）
                isEnabled = false // 禁用点击
                // Another user's badge opened from the list shows no title and cannot be clicked.
                text = ""
            }
        }
    }
    private fun updateOtherBadgesText() {
        otherBadgesText?.apply {
            val isSelf = UserManager2.getInstance().isCurrentUser(userId)
            if (isFromBadgeList) {
                // INVISIBLE keeps the row's space in the layout; the returns here leave the whole
                // method.
                visibility = View.INVISIBLE
                return
            } else {
                visibility = View.VISIBLE
                // The text depends on whether the page belongs to the current user.
                text = if (isSelf) {
                    context.getString(R.string.badge_all_my)
                } else {
                    context.getString(R.string.badge_other_list)
                }
                return }
        }

    }
    private fun updateWearTime(currentPage: BadgeBean) {
        wearTimeText?.apply {
            if (isFromBadgeList) {
                // The end date is shown only from the badge list, for the owner's unlocked badge
                // with durationType 2 and type 2; every other case hides the text.
                if (currentPage.durationType == 2
                    && currentPage.type == 2) {
                    if (UserManager2.getInstance().isCurrentUser(userId) && currentPage.unlock) {
                        visibility = View.VISIBLE
                        text = "${TimeUtils.formatDotDate(currentPage.allowWearEndTime)}前可佩戴"
                        return
                    }
                }
                visibility = View.GONE
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun updateProgress(currentPage: BadgeBean) {
        progressLayout?.run {
            // Hidden progress also clears the image clip below, so a clip left from another page
            // does not stay.
            visibility =  if(currentPage.showProgress)View.VISIBLE else View.GONE
        }

        if(!currentPage.showProgress){
            bjdtNormalImage?.apply {
                clipBounds=null

            }
            return
        }
        // The score is clamped into the threshold range; for example, a score of 150 against a
        // threshold of 100 shows "100" and "/100".
        val currentPercent = currentPage.score.coerceIn(0, currentPage.badgeThreshold)
        val maxPercent = currentPage.badgeThreshold
        // A threshold of zero hides the layout before updateProgressBar could divide by it.
        if (maxPercent <= 0) {
            progressLayout?.apply {
                visibility=View.GONE
            }
            return
        }
        unlockProgressCurrent?.text = currentPercent.toString()
        unlockProgressTotal?.text = "/$maxPercent"

        // Posted so the bar is sized after the container has been laid out and has a width.
        progressContainer?.post {
            updateProgressBar(currentPercent,maxPercent )
        }
    }

    private fun updateProgressBar(current: Int, max: Int) {
        val container = progressContainer ?: return
        val trackWidth = container.width
        // A container that is not laid out yet has width 0, and the bar is then left unchanged.
        if (trackWidth <= 0) return
        // For example, a 300 px track with current 30 and max 100 gives a 90 px fill.
        val fillWidth = (trackWidth.toFloat() * current / max).toInt().coerceIn(0, trackWidth)

        // Uses the measured fox width when it is positive, or 24 dp otherwise.
        val foxWidth = progressFox?.width?.takeIf { it > 0 } ?: DensityUtils.dpToPx(progressFox?.context,24f)

        // 狐狸图标居中对齐进度末端，并限制在轨道范围内
        val desiredTranslation = (fillWidth - foxWidth / 2).toFloat().coerceIn(
            -foxWidth / 2f,
            (trackWidth - foxWidth / 2).toFloat()
        )

        progressFill?.let {
            // If the fill view has no FrameLayout params, new params are created with the fill
            // width and full height and set on it.
            val params = it.layoutParams as? FrameLayout.LayoutParams
                ?: FrameLayout.LayoutParams(fillWidth, FrameLayout.LayoutParams.MATCH_PARENT).also { newParams ->
                    progressFill?.layoutParams = newParams
                }
            params.width = fillWidth
            it.layoutParams = params
        }
        progressFox?.translationX = desiredTranslation

        // The height comes from the image, or from the container when the image is missing; only
        // the image is clipped.
        val viewToClip: View? = bjdtNormalImage?:progressContainer
        val targetViewHeight: Int = viewToClip?.height ?: 0

        // Clips the image to the filled width, so it is revealed in proportion to the progress.
        bjdtNormalImage?.clipBounds =
            if (targetViewHeight > 0) {
                // 只有当目标View有高度时才进行剪裁，避免裁剪范围为0
                Rect(0, 0, fillWidth, targetViewHeight)
            } else {
                // 如果高度为0，传null来取消任何现有的剪裁
                null
            }
    }
}
