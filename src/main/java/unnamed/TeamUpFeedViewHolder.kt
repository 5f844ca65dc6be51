/*
 * Binds a TeamUp item into a list row. updateUI fills the publisher header, the expandable
 * description with an optional board tag, the photo grid, the participant avatar strip and the
 * ended overlay, then calls bindBadge. bindBadge resets the name view and posts fitTitleOneLine,
 * which uses measureAvailableWidth and measureOccupiedWidth to shrink the header until the name
 * fits on one line. The flags map is shared by the board tag span, the long-press popup and the
 * description click listener. Methods read the item by casting mData to TeamUp, and bindBadge
 * dereferences views with !!, so findViews must run first.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.content.Context
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sohu.generate.BadgeDetailActivityLauncher
import com.sohu.generate.TeamUpDetailActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.badge.bean.BadgeBaseInfo
import hy.sohu.com.app.circle.bean.CircleUser
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean.TeamUp
import hy.sohu.com.app.circle.view.widgets.CircleLevelView
import hy.sohu.com.app.common.widget.HyExpandableTextView
import hy.sohu.com.app.common.widget.OfficialMarkView
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedImage
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.avatar.HyAvatarView

/**
 * Row holder for a team-up feed item; all view fields stay null until findViews assigns them,
 * which is why most calls use safe access.
 */
class TeamUpFeedViewHolder(inflater: LayoutInflater?, parent: ViewGroup?) : BaseRecycleViewHolder<Any?>(inflater, parent, R.layout.item_teamup_feed) {
    var avatar: HyAvatarView? = null
    var sourceUser: TextView? = null
    var rowLayout: LinearLayout? = null
    var biText: TextView? = null
    var circleLevel: CircleLevelView? = null
    var timeText: TextView? = null
    var headerLayout: ConstraintLayout? = null
    var expandableText: HyExpandableTextView? = null
    var contentLayout: ConstraintLayout? = null
    var footerLayout: ConstraintLayout? = null
    var photo: HyFeedImage? = null
    var memberLayout: LinearLayout? = null
    var waitText: TextView? = null
    var endText: TextView? = null
    var waitLayout: LinearLayout? = null
    var schoolIdentIcon: ImageView? = null
    var badgeImage: ImageView? = null
    var officialMark: OfficialMarkView? = null
    /**
     * Log tag used when logging the remaining seat count in updateUI.
     */
    private val tag = "TeamupFeedViewHolder"
    /**
     * Click state shared across listeners: the board tag span receives this same map, the
     * long-press listener writes "longclick", and the click listener tests "span" before opening
     * the detail page.
     */
    private var flags: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Looks up every child view once; rowLayout is resolved through an id from another module's R
     * class.
     */
    override fun findViews() {
        super.findViews()
        avatar = itemView.findViewById(R.id.feed_item_avatar)
        sourceUser = itemView.findViewById(R.id.feed_item_source_user)
        rowLayout = itemView.findViewById(com.sohu.scad.R.id.layout)
        biText = itemView.findViewById(R.id.tv_teamup_bi)
        circleLevel = itemView.findViewById(R.id.view_circle_level)
        timeText = itemView.findViewById(R.id.feed_item_time)
        headerLayout = itemView.findViewById(R.id.cl_teamup_header)
        expandableText = itemView.findViewById(R.id.hy_expandTextView)
        contentLayout = itemView.findViewById(R.id.cl_teamup_content)
        footerLayout = itemView.findViewById(R.id.cl_footer)
        photo = itemView.findViewById(R.id.teamup_photo)
        memberLayout = itemView.findViewById(R.id.ll_member)
        waitText = itemView.findViewById(R.id.tv_has_wait)
        endText = itemView.findViewById(R.id.tv_has_end)
        waitLayout = itemView.findViewById(R.id.ll_hasWait)
        schoolIdentIcon = itemView.findViewById(R.id.iv_school_identity)
        badgeImage = itemView.findViewById(R.id.img_badge)
        officialMark = itemView.findViewById(R.id.official_mark_view)
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
    }

    /**
     * Returns null unless both boardId and boardName are non-empty; otherwise returns the board
     * name styled as an outlined rounded tag that also carries a link span.
     */
    fun buildBoardTag(
        boardId: String,
        boardName: String
    ): SpannableString? {
        // Each dp size below goes through applyDimension and is truncated by toInt, e.g. 1.5dp at
        // density 2.75 gives 4.125, which becomes 4px.
        if (boardName.isNotEmpty() && boardId.isNotEmpty()) {
            val context: Context = itemView.context
            val concatSpan = RoundedTagSpan2(
                context,
                RoundedTagSpan2.StyleConfig().apply {
                    strokeColor = "#3BC2F9"
                    isStroke = true
                    cornerRadius =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
                        ).toInt()
                    textColor = "#3BC2F9"
                    text = boardName
                    textSize =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 11f, context.resources.displayMetrics
                        ).toInt()
                    paddingLeft =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
                        ).toInt()
                    // Horizontal padding is symmetric; the vertical margin reuses the 2dp vertical
                    // padding value.
                    paddingRight = paddingLeft
                    paddingVertical =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics
                        ).toInt()
                    marginVertical = paddingVertical
                    marginHorizontal =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.resources.displayMetrics
                        ).toInt()
                    marginLeft =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics
                        ).toInt()
                }
            )

            // Both spans cover the whole name, from 0 to length, with INCLUSIVE_EXCLUSIVE, so text
            // appended after the tag in updateUI stays outside them.
            return SpannableString(boardName).apply {
                setSpan(concatSpan, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(
                    LinkSpan3(boardId, boardName, flags),
                    0,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return null
    }

    /**
     * Rebinds every view from the current item, resetting visibility and listeners each time so a
     * reused holder shows no state from its previous item.
     */
    override fun updateUI() {
        val context: Context? = itemView.context

        (mData as TeamUp).let { data ->
            ImageLoadUtils.loadImageDefault(avatar, data.avatar)
            avatar?.setOnClickListener {
                openProfile()
            }

            sourceUser?.setOnClickListener {
                openProfile()
            }

            // Null name and description are replaced by "" on the item itself, so later readers
            // such as openProfile and bindBadge see an empty string instead of null.
            if (data.publishUserName == null) {
                data.publishUserName = ""
            }
            if (data.activityDesc == null) {
                data.activityDesc = ""
            }

            sourceUser?.text = data.publishUserName
            // A bilateral value of 1 shows master_Epithet and 4 shows admin_Epithet; any other
            // value hides the label.
            if (data.publisherCircleBilateral == 1) {
                biText?.text = data.master_Epithet
                biText?.visibility = View.VISIBLE
            } else if (data.publisherCircleBilateral == 4) {
                biText?.text = data.admin_Epithet
                biText?.visibility = View.VISIBLE
            } else {
                biText?.visibility = View.GONE
            }
            (biText?.getLayoutParams() as ViewGroup.MarginLayoutParams).leftMargin =
                DensityUtils.dp2px(context, 3f)
            (circleLevel?.getLayoutParams() as ViewGroup.MarginLayoutParams).leftMargin =
                DensityUtils.dp2px(context, 3f)
            // The level view is set visible on every bind, undoing a GONE that fitTitleOneLine may
            // have set for an earlier item.
            circleLevel?.apply {
                visibility = View.VISIBLE
                CircleUser().apply {
                    title = data.publisherCircleTitle
                    level = data.publisherCircleLevel
                    iconColour = data.iconColour ?: ""
                    shortIconUrl = data.shortIconUrl ?: ""
                    circleUserLevelH5Url =
                        "https://h5.app.example/super-h5/circle/level?circleId=${data.circleId}&userId=${data.publishUserId}"
                }.let {
                    setLevel(it)
                }
            }

            if (data.publisherSchoolIdentAuthed) {
                schoolIdentIcon?.visibility = View.VISIBLE
            } else {
                schoolIdentIcon?.visibility = View.GONE
            }

            timeText?.text = TimeUtils.formatTodayYesterdayTime(data.createTimeId)

            // The description width is the screen width minus 28dp; e.g. a 1080px screen at
            // density 3 gives 1080 - 84 = 996px.
            val boardTag = buildBoardTag(data.boardId, data.boardName)
            var leftRestrict = 14f + 14f
            val totalWidth = DensityUtils.getScreenWidth(itemView.context) - DensityUtils.dp2px(context, leftRestrict)
            expandableText?.setInitWidth(totalWidth)
            expandableText?.setMaxLines(5)
            expandableText?.setCloseSuffix("")
            // The tag is prepended only when canShowIcon is set and buildBoardTag returned a span;
            // only this branch installs the link movement method, so clicks on the tag span are
            // dispatched.
            if (data.canShowIcon && boardTag != null) {
                val ssb = SpannableStringBuilder()
                ssb.append(boardTag).append(data.activityDesc)
                expandableText?.movementMethod = HighlightLinkMovementMethod.getInstance()
                expandableText?.setOriginalText(ssb)
            } else {
                expandableText?.setOriginalText(data.activityDesc)
            }

            // Local to this bind and captured by the listeners below: a long press while the popup
            // is open reuses it, and dismissing resets it so the next long press creates a new
            // one.
            var popupWindow: ChatPopWindow? = null

            // Last touch-down position, used to place the long-press popup
            var xDownX = 0f
            var xDownY = 0f
            // Only records the raw screen coordinates of the press.
            expandableText?.setOnTouchListener { v, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    xDownX = event.rawX
                    xDownY = event.rawY
                }

                // Returning false leaves the event unconsumed, so normal click, long-click and
                // link handling still run.
                false
            }

            expandableText?.setOnLongClickListener {
                if (popupWindow == null) {
                    popupWindow = PopupHelper.showPopWindow(
                        context,
                        expandableText,
                        expandableText,
                        xDownX,
                        xDownY
                    )
                }

                // Re-registered on every long press; dismissing also wipes flags, so no mark
                // survives the popup.
                popupWindow?.setOnDismissListener {
                    popupWindow = null
                    flags.clear()
                }

                flags["longclick"] = true
                // Consuming the long click keeps Android from also firing the click listener when
                // the finger lifts.
                true
            }

            expandableText?.setOnClickListener(ClickListenerWrapper {
                // A click on the board tag span is handled by the span itself
                if (!flags.containsKey("span")) {
                    TeamUpDetailActivityLauncher.Builder()
                        .setActivity_id(data.activityId)
                        .setMaster_Epithet(data.master_Epithet)
                        .setAdmin_Epithet(data.admin_Epithet)
                        .lunch(context)
                    sendStatistics()
                }

                // Cleared after every click, so a "span" mark set during one tap cannot block the
                // next tap.
                flags.clear()
            })

            val picFeed = data.picFeed
            // A null picFeed or a null or empty pics list hides the image grid.
            if (picFeed != null && !picFeed.pics.isNullOrEmpty()) {
                picFeed.pics?.let {
                    photo?.apply {
                        visibility = View.VISIBLE
                        setImageList(it)
                    }
                }
            } else {
                photo?.visibility = View.GONE
            }

            // e.g. usersLimit 5 and participantNum 3 give 2, shown through the wait string; 0 or a
            // negative value shows the full string instead.
            val remainWait = data.usersLimit - data.participantNum
            Logger2.log(tag, "updateUI:  wait $remainWait")
            if (remainWait > 0) {
                waitText?.text =
                    String.format(
                        StringUtil2.getStringRes(R.string.team_up_wait_member),
                        remainWait
                    )
            } else {
                waitText?.text = StringUtil2.getStringRes(R.string.team_up_join_full)
            }
            // Cleared first so a repeated bind does not append to avatars left by an earlier one.
            memberLayout?.removeAllViews()

            waitLayout?.background = DrawableBuilder()
                .solidColor(itemView.context.resources.getColor(R.color.team_up_order))
                .cornerRadius(DensityUtils.dp2px(itemView.context, 12f))
                .build()
            // Alpha uses the drawable 0–255 scale, applied after the background is built.
            waitLayout?.background?.alpha = 78
            // One 16dp white-bordered avatar per participant, each with a 2dp right gap; a null
            // list adds none.
            data.participants?.forEach {
                val miniAvatar = createMiniAvatar(context!!, com.sohu.scad.R.color.white)
                (miniAvatar.layoutParams as LinearLayout.LayoutParams).rightMargin = DensityUtils.dp2px(context, 2f)

                miniAvatar.setBorderWidth(
                    DensityUtils.dp2px(itemView.context, 1f)
                )
                miniAvatar.scaleType = ImageView.ScaleType.CENTER_CROP

                ImageLoadUtils.loadImageDefault(miniAvatar, it.avatar)
                memberLayout?.addView(miniAvatar)
            }
            // A trailing icon avatar with a Blu_2 border appears only while seats remain, using
            // the same remainWait test as the wait text.
            if (remainWait > 0) {
                createMiniAvatar(context!!, R.color.Blu_2).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageBitmap(
                        IconBitmapFactory.createBitmap(
                            R.string.ic_tianjia_1, 10, R.color.Blk_4
                        )
                    )
                    memberLayout?.addView(this)
                }
            }

            // An ended item gets a translucent white overlay across the whole row plus the end
            // label; otherwise the foreground is cleared so a reused row does not keep it.
            if (data.end) {
                itemView.foreground = DrawableBuilder()
                    .solidColor(itemView.context.resources.getColor(R.color.white_alpha_70))
                    .build()

                endText?.background = DrawableBuilder()
                    .solidColor(itemView.context.resources.getColor(R.color.Blk_5))
                    .cornerRadius(DensityUtils.dp2px(itemView.context, 3f))
                    .build()

                endText?.visibility = View.VISIBLE
            } else {
                itemView.foreground = null
                endText?.visibility = View.GONE
            }

            bindBadge()
        }
    }

    /**
     * Builds a 16dp square avatar centred vertically in the member row, with a 1dp border in the
     * given color.
     */
    fun createMiniAvatar(
        context: Context,
        borderColor: Int
    ): HyAvatarView {
        return HyAvatarView(context).apply {
            setIsShowCeil(false)
            layoutParams =
                LinearLayout.LayoutParams(
                    DensityUtils.dp2px(context, 16f),
                    DensityUtils.dp2px(itemView.context, 16f)
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            setBorderWidth(
                DensityUtils.dp2px(context, 1f)
            )
            setBorderColor(borderColor)
        }
    }

    /**
     * Shows the official mark and badge for the current item, then re-runs header fitting; it must
     * follow the name text being set in updateUI, because it copies that text.
     */
    fun bindBadge() {
        officialMark?.bindOfficialMark((mData as TeamUp).officialMark)
        // Snapshot of the name text taken now; the posted fitting step measures this copy.
        val spannable = SpannableStringBuilder(sourceUser!!.text)

        val badge: BadgeBaseInfo? = (mData as TeamUp).badge
        if (badge != null) {
            badgeImage?.visibility = View.VISIBLE
            // The badge image opens the badge detail page for the publisher and this badge.
            ImageLoadUtils.loadImageLogError(badgeImage, (mData as TeamUp).badge!!.badgeImage)

            badgeImage?.setOnClickListener {
                BadgeDetailActivityLauncher.Builder()
                    .setUserId((mData as TeamUp).publishUserId)
                    .setBadgeId((mData as TeamUp).badge!!.badgeId)
                    .lunch(badgeImage!!.context)
            }
        } else {
            badgeImage?.visibility = View.GONE
        }

        // Undo the fixed 172dp single-line state that a previous fit may have left, so fitting
        // starts from wrap-content multi-line.
        val layoutParams = sourceUser!!.layoutParams!!
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        sourceUser!!.setSingleLine(false)

        // Posted so that rowLayout has had a chance to be measured; measureAvailableWidth depends
        // on its measuredWidth.
        rowLayout!!.post {
            fitTitleOneLine(spannable)
        }
    }

    // Hides header parts step by step until the user name fits on one line
    private fun fitTitleOneLine(spannable: SpannableStringBuilder?) {
        // First attempt: lay out the name in the width the row has left after the level, label and
        // fixed offsets.
        val textLayout: Layout? = TextLayoutBuilder.buildLayout(
            spannable,
            sourceUser!!,
            measureAvailableWidth(),
            null
        )

        // Too long: hide the level title and retry, since hideTitle can shrink what
        // measureAvailableWidth subtracts.
        if (textLayout != null && textLayout.lineCount > 1) {
            circleLevel!!.hideTitle()
            val textLayout2: Layout? = TextLayoutBuilder.buildLayout(
                spannable,
                sourceUser!!,
                measureAvailableWidth(),
                null
            )
            // Still too long: fix the name to 172dp on a single line, then drop trailing header
            // parts while the row cannot hold both.
            if (textLayout2 != null && textLayout2.lineCount > 1) {
                val layoutParams = sourceUser!!.layoutParams!!
                layoutParams.width = DensityUtils.dp2px(itemView.context, 172f)
                sourceUser!!.setSingleLine()

                // e.g. density 2: a 600px row minus 344px leaves 256px; if occupied width is 182px
                // the level stays visible.
                if (rowLayout!!.measuredWidth - layoutParams.width < measureOccupiedWidth()) {
                    circleLevel!!.visibility = View.GONE

                    // The check is repeated after the level is hidden, and the badge goes only if
                    // space is still short.
                    if (rowLayout!!.measuredWidth - layoutParams.width < measureOccupiedWidth()) {
                        badgeImage!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Sums the width the header takes besides the name: level width, label width plus 3dp when
     * visible, a fixed 19dp, and 19dp more when the official mark is visible.
     */
    fun measureOccupiedWidth(): Int {
        // UNSPECIFIED specs let both views report their natural size even when they are not laid
        // out yet.
        circleLevel!!.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        biText!!.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        val widthOffset: Int = DensityUtils.dp2px(itemView.context, 19f)
        val levelIconWidth: Int = circleLevel!!.circleLevelWidth
        var bilateralWidth = 0
        if (biText!!.visibility == View.VISIBLE) {
            bilateralWidth += biText!!.measuredWidth + DensityUtils.dp2px(itemView.context, 3f)
        }

        val officialMarkWidth = if (officialMark?.visibility == View.VISIBLE) DensityUtils.dp2px(itemView.context, 19f) else 0
        // e.g. density 2: level 60 + label (40 + 6) + 38 + 38 = 182px.
        return levelIconWidth + bilateralWidth + widthOffset + officialMarkWidth
    }

    /**
     * Row width left for the name; it can be zero or negative if rowLayout has not been measured
     * yet.
     */
    fun measureAvailableWidth(): Int {
        val availableWidth = rowLayout!!.measuredWidth - measureOccupiedWidth()
        return availableWidth
    }

    /**
     * Opens the publisher's profile with their id, name and avatar; the name is already "" rather
     * than null after updateUI.
     */
    fun openProfile() {
        ActivityModel.toProfileActivity(
            itemView.context,
            32,
            (mData as TeamUp).publishUserId,
            (mData as TeamUp).publishUserName,
            (mData as TeamUp).avatar
        )
    }

    /**
     * Builds a report event with the activity id as pageUrl and "circleName_circleId" as message,
     * e.g. "Run_42"; if getInstance returns null nothing is reported.
     */
    fun sendStatistics() {
        StatEvent().apply {
            sourceId = 330
            pageUrl = (mData as TeamUp).activityId
            message = "${(mData as TeamUp).circleName}_${(mData as TeamUp).circleId}"
            ReportManager.getInstance()?.report(this)
        }
    }
}
