/*
 * Shows the header of a team-up activity detail page: the publisher's avatar, name, badges and
 * circle level, the review state, the description, photos, a participant grid, a member-count
 * progress text and a deadline countdown. `bind` stores the bean and activity id in `mData` and
 * `mActivityId`, fills every widget, builds new photo and member adapters, and then wires the
 * click handlers through `bindListeners`. Later calls such as `setParticipants`,
 * `addSelfToMembers`, `removeSelfFromMembers` and `updateProgressText` change the member adapter
 * in place, so they need `bind` to have run first. The role codes in `ActivityBilateral` decide
 * which operation button shows, whether a join ("add") tile is added, and which member tiles open
 * a profile.
 */
package hy.sohu.com.app.circle.teamup.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sohu.generate.BadgeDetailActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleUser
import hy.sohu.com.app.circle.teamup.bean.ParticipantsBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpDetailBean
import hy.sohu.com.app.circle.view.widgets.CircleLevelView
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import hy.sohu.com.app.common.widget.OfficialMarkView
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.image_prew.ImageInfo

import java.lang.ref.WeakReference

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

import unnamed.BaseListAdapter
import unnamed.ClickListenerWrapper
import unnamed.CountDownTimer2
import unnamed.CountDownUtil
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.EmojiImageSpan
import unnamed.ImageInfoFactory
import unnamed.ImageLoadUtils
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager
import unnamed.SpannableUtils
import unnamed.StringUtil2
import unnamed.TeamUpDialogs
import unnamed.TeamUpMemberAdapter
import unnamed.TeamUpPhotoAdapter
import unnamed.TeamUpViewModel
import unnamed.TimeUtils
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
/**
 * 组队活动详情页头部view
 */
class TeamUpDetailHeadView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val TAG = "TeamUpDetailHeadView"

    // Last bound bean. The click handlers, the countdown and the width logic read it when they
    // run, not when they were set up.
    var mData: TeamUpDetailBean? = null
    // Activity id passed to the exit, dissolve and join dialogs, and used as the report content
    // id.
    var mActivityId: String? = ""

    private lateinit var ivAvatarView: HyAvatarView
    private lateinit var imgBadge: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvStartTime: TextView
    private lateinit var ivAuditState: ImageView
    private lateinit var tvOperation: TextView
    private lateinit var tvContent: TextView
    private lateinit var rvPhoto: RecyclerView
    private lateinit var ivProgress: ImageView
    private lateinit var tvProgress: TextView
    private lateinit var tvEndTime: TextView
    private lateinit var rvMember: RecyclerView
    private lateinit var tvBi: TextView
    private lateinit var circleLevel: CircleLevelView
    private lateinit var ivSchoolIdentity: ImageView
    private lateinit var officialMarkView: OfficialMarkView

    init {
        // Inflating with `this` as root attaches the layout as children of this RelativeLayout, so
        // every lookup below finds its view inside this header.
        val view = inflate(context, R.layout.layout_team_up_header, this)
        ivAvatarView = view.findViewById(R.id.iv_avatar)
        imgBadge = view.findViewById(R.id.img_badge)
        tvName = view.findViewById(R.id.tv_name)
        tvStartTime = view.findViewById(R.id.tv_start_time)
        ivAuditState = view.findViewById(R.id.iv_audit_state)
        tvOperation = view.findViewById(R.id.tv_operation)
        tvContent = view.findViewById(R.id.tv_content)
        rvPhoto = view.findViewById(R.id.rv_photo)
        ivProgress = view.findViewById(R.id.iv_progress)
        tvProgress = view.findViewById(R.id.tv_progress)
        tvEndTime = view.findViewById(R.id.tv_end_time)
        rvMember = view.findViewById(R.id.rv_member)
        tvBi = view.findViewById(R.id.tv_bi)
        circleLevel = view.findViewById(R.id.view_circle_level)
        ivSchoolIdentity = view.findViewById(R.id.iv_school_identity)
        officialMarkView = view.findViewById(R.id.official_mark_view)
    }

    // Does nothing for a null `data` except hide the badge, pass a null mark to `officialMarkView`
    // and refresh the name width. `masterEpithet` and `adminEpithet` are shown only when the
    // publisher has the matching bilateral code and the text is not empty.
    fun bind(data: TeamUpDetailBean?, activityId: String?, adminEpithet: String, masterEpithet: String) {
        data?.let {
            // Store the bean before `updateOperationButton` and `appendAddButton` run, because
            // both read `mData` instead of a parameter.
            mData = it
            mActivityId = activityId

            //审核字段
            updateOperationButton()
            // Status 2 shows the auditing image and status 3 shows the review-failed image. Any
            // other status hides the review state icon.
            if (mData != null && mData?.status == 2) {
                ivAuditState.setImageResource(R.drawable.img_auditing_normal)
                ivAuditState.visibility = View.VISIBLE
            }else if (mData != null && mData?.status == 3) {
                ivAuditState.setImageResource(R.drawable.img_examinefailed_normal)
                ivAuditState.visibility = View.VISIBLE
            } else {
                ivAuditState.visibility = View.GONE
            }

            //头像
            ImageLoadUtils.loadImageDefault(ivAvatarView, it.avatar)
            //昵称
            tvName.text = it.userName
            //活动创建时间
            tvStartTime.text = TimeUtils.formatYesterdayAware(it.createTimeId.toLong())
            //内容
            tvContent.text = it.activityDesc
            //进度
            tvProgress.text = String.format(StringUtil2.getStringRes(R.string.teamup_number_count), formatCount(it.usersLimit, it.participants?.size ?: 0))
            //小圈主bi
            if (mData?.publisherCircleBilateral == 1 && !TextUtils.isEmpty(masterEpithet)) {
                // Publisher bilateral code 1 uses the master epithet and code 4 uses the admin
                // epithet. Any other code, or an empty epithet, hides the label.
                tvBi.text = masterEpithet
                tvBi.visibility = View.VISIBLE
            }else if (mData?.publisherCircleBilateral == 4 && !TextUtils.isEmpty(adminEpithet)) {
                tvBi.text = adminEpithet
                tvBi.visibility = View.VISIBLE
            } else {
                tvBi.visibility = View.GONE
            }

            //圈层等级
            circleLevel.setLevel(CircleUser().apply {
                this.title = mData?.publisherCircleTitle ?: ""
                // Missing circle data falls back to empty strings and level 1, so
                // `CircleLevelView` always gets a complete `CircleUser`.
                this.level = mData?.publisherCircleLevel ?: 1
                this.iconColour = mData?.iconColour ?: ""
                this.shortIconUrl = mData?.shortIconUrl ?: ""
            })

            //校园认证
            if (it.schoolIdentAuthed) {
                ivSchoolIdentity.visibility = View.VISIBLE
            } else {
                ivSchoolIdentity.visibility = View.GONE
            }

            //截止时间
            updateEndTime(it.remainTime)

            //photo
            val photoAdapter = TeamUpPhotoAdapter(context)
            // A new adapter and layout manager are made on every `bind`. Listeners must therefore
            // be attached again afterwards, which `bindListeners` does at the end.
            rvPhoto.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvPhoto.adapter = photoAdapter
            it.picFeed?.pics?.let { pics ->
                photoAdapter.setData(pics)
                photoAdapter.setRecyclerView(rvPhoto)
            }

            //participants
            val memberAdapter = TeamUpMemberAdapter(context)
            memberAdapter.setMode(it.activityBilateral)
            // Six member tiles per row.
            rvMember.layoutManager =  GridLayoutManager(rvMember.context,6,GridLayoutManager.VERTICAL,false)
            rvMember.adapter = memberAdapter
            // The unchecked cast lets `appendAddButton` add the join tile directly into the bean's
            // own participants list. That is why later code filters out `isAddData` entries when
            // it counts real members.
            appendAddButton(it.participants as MutableList<ParticipantsBean>?)?.let { list ->
                memberAdapter.setData(list)
            }

            // Must run after both adapters are assigned, because it reads them back from the
            // RecyclerViews.
            bindListeners()
        }

        //勋章 有可能为null
        if (data?.badge != null) {
            imgBadge.visibility = View.VISIBLE
            val badgeImageUrl = data.badge?.badgeImage
            ImageLoadUtils.loadImageLogError(imgBadge, badgeImageUrl)
            imgBadge.setOnClickListener {
                val builder = BadgeDetailActivityLauncher.Builder()
                // The badge id is read with `!!` when the click happens. This relies on the badge
                // still being set on `data` at that time.
                builder.setBadgeId(data.badge!!.badgeId).setUserId(data.userId).lunch(
                        context)
            }
        } else {
            imgBadge.visibility = View.GONE
        }

        officialMarkView.setData(data?.officialMark)
        // Runs last, once all badge, label and level visibilities are decided, because the name
        // width depends on them.
        refreshNameWidth()
    }

    // Builds the preview lists in adapter order. Each entry uses the on-screen thumbnail at its
    // own position, or the clicked thumbnail when that row is not laid out, as the source for the
    // opening transition.
    fun previewPhotos(clickPosition: Int) {
        val photoAdapter = rvPhoto.adapter as BaseListAdapter<MediaFileBean, *>
        val photoList = photoAdapter.datas
        val imageInfoList = ArrayList<ImageInfo>()
        val imageList = ArrayList<PrewOptionBuilder.ImageEntry>()
        // Falls back to null when the clicked row is not laid out. Then entries without their own
        // visible view are skipped.
        val clickedView = rvPhoto.layoutManager?.findViewByPosition(clickPosition)?.findViewById<ImageView>(R.id.iv_team_up_photo)
        photoList.forEachIndexed { index, it ->
            val thumbnailView = rvPhoto.layoutManager?.findViewByPosition(index)?.findViewById<ImageView>(R.id.iv_team_up_photo) ?: clickedView
            if (thumbnailView != null) {
                imageInfoList.add(ImageInfoFactory.create(thumbnailView, false, it.bh, it.bw))
                val imageEntry = PrewOptionBuilder.ImageEntry("")
                // The id is the photo's index in the adapter list.
                imageEntry.id = "$index"
                if (TextUtils.isEmpty(it.bp) && TextUtils.isEmpty(it.absolutePath))
                    return
                imageEntry.thumbPath = it.absolutePath
                // The secondary path prefers `bp` and falls back to the local absolute path. The
                // thumbnail always uses the absolute path.
                imageEntry.secondaryPath = if (TextUtils.isEmpty(it.bp)) it.absolutePath else it.bp
                imageList.add(imageEntry)
            }
        }
        // `clickPosition` is passed as the starting index. It matches the list index only when no
        // earlier entries were skipped.
        ActivityModel.toNormalMultiPrewActivity(
            context, clickPosition, imageList,
            imageInfoList, 0, false
        )
    }

    // Re-attaches every click handler to the current adapters and views. It is public and
    // idempotent, since each setter replaces the previous listener.
    fun bindListeners() {
        val photoAdapter = rvPhoto.adapter as? TeamUpPhotoAdapter
        photoAdapter?.setClickListener { view, position ->
            previewPhotos(position as Int)
        }

        val memberAdapter = rvMember.adapter as? TeamUpMemberAdapter
        memberAdapter?.setClickListener { view, position ->
            onMemberItemClick(position as Int)
        }

        tvOperation.setOnClickListener {
            val mode = mData?.activityBilateral
            // Guests have no case here. Their button is hidden by `updateOperationButton`, so only
            // members (exit) and masters (dissolve or delete) react.
            when (mode) {
                ActivityBilateral.MEMBER -> {
                    TeamUpDialogs().showExitDialog(
                        context,
                        mActivityId,
                        mData?.circleName,
                        mData?.circleId
                    )
                }
                ActivityBilateral.MASTER -> {
                    // Counts only real members and leaves out the add tile. For example, 1 real
                    // entry gives `hasOtherMembers = false` and 2 give `true`.
                    val participants = mData?.participants?.filter { item ->
                        !item.isAddData
                    }?.size?:0
                    val hasOtherMembers = participants > 1
                    TeamUpDialogs().showDissolveOrDeleteDialog(
                        context,
                        mActivityId,
                        hasOtherMembers,
                        mData?.circleName,
                        mData?.circleId
                    )
                }
            }
        }

        // The wrapper sits around the profile jump. Profile arguments are read from `mData` at
        // click time.
        ivAvatarView.setOnClickListener(ClickListenerWrapper {
            ActivityModel.toProfileActivity(
                context,
                0,
                mData?.userId,
                mData?.userName,
                mData?.avatar,
                0,
                ""
            )
        })
    }

    // The bounds check guards against stale positions after the adapter data has changed.
    private fun onMemberItemClick(position: Int) {
        val memberAdapter = rvMember.adapter as BaseListAdapter<ParticipantsBean, *>
        val items = memberAdapter.datas
        if (position < 0 || position >= (items?.size ?: 0)) return
        val itemBean = items[position]
        // The add tile opens the join dialog. The join request and the report run only in the
        // dialog's confirm callback.
        if (itemBean.isAddData) {
            // 加入按钮
            TeamUpDialogs().showJoinDialog(context) {
                // Requires the hosting context to be a `ViewModelStoreOwner`, otherwise this cast
                // throws. The view model is looked up in that owner's store.
                val viewModel = ViewModelProvider(context as ViewModelStoreOwner).get(TeamUpViewModel::class.java)
                viewModel.joinTeamUp(mActivityId, context)

                // Event 332 is reported with the circle name and id joined by an underscore, for
                // example "Hiking_123".
                ReportManager.getInstance()!!.reportEvent(332, contentId = mActivityId, circleName = mData?.circleName+"_"+mData?.circleId)
            }
            return
        }
        // Members and masters can open any member's profile. Guests can open only the first tile.
        if (mData?.activityBilateral == ActivityBilateral.MEMBER
            || mData?.activityBilateral == ActivityBilateral.MASTER
            || (
                mData?.activityBilateral == ActivityBilateral.GUEST
                    && position == 0
                )) {
            //前往profile页面
            goToProfile(itemBean)
        }
    }

    fun goToProfile(itemBean: ParticipantsBean) {
        ActivityModel.toProfileActivity(
            context,
            0,
            itemBean.userId,
            itemBean.userName,
            itemBean.realAvatar,
            0,
            ""
        )
    }

    // Shows a live countdown only for status 1 with a non-negative remaining time. Any other case
    // hides the end-time text.
    fun updateEndTime(remainTime: Long) {
        Logger2.c(TAG, "updateEndTime: $remainTime")
        if (mData?.status == 1) {
            if (remainTime < 0) {
                tvEndTime.visibility = View.GONE
                return
            }
            tvEndTime.visibility = View.VISIBLE
            // Every start uses the same key, so every header shares one countdown entry in
            // `CountDownUtil`.
            CountDownUtil.startCountDown(
                "teamUpDownTime",
                remainTime,
                CountdownCallback(remainTime, tvEndTime)
            )
        } else {
            tvEndTime.visibility = View.GONE
        }
    }

    // Holds the TextView weakly, so a running countdown does not keep the view alive. Updates stop
    // silently once the view has been collected.
    class CountdownCallback(private var remainTime: Long, view: TextView) :
        CountDownUtil.CountDownListener {
        private val viewRef: WeakReference<TextView>? = WeakReference(view)

        override fun onStart(countDownTimer: CountDownTimer2) {
            // The first text is drawn from the initial remaining time, before any tick arrives.
            showCountdownText(TimeUtils.formatDurationFull(remainTime))
        }

        override fun onTick(countDownTimer: CountDownTimer2, millisUntilFinished: Long) {
            showCountdownText(TimeUtils.formatDurationFull(millisUntilFinished))
        }

        override fun onFinish(countDownTimer: CountDownTimer2) {
            // The final zero-duration text is replaced right away by the timeout string, so the
            // timeout message is what stays on screen.
            showCountdownText(TimeUtils.formatDurationFull(0))
            viewRef?.get()?.text = StringUtil2.getStringRes(R.string.timeup_has_timeout)
        }

        private fun showCountdownText(timeText: String) {
            val spBuilder = SpannableStringBuilder().apply {
                // Two spaces. The span covers only index 1, which turns the second space into the
                // countdown icon and leaves the first as leading padding.
                append("  ")
                val span = EmojiImageSpan(HyApp.getContext(), R.drawable.ic_daojishi_normal)
                setSpan(span, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // The remaining time is bold in `Blk_2`, followed by the end hint in `Blk_4`, both at
            // size `T_11`.
            val countdownSpan = SpannableUtils.withTextAppearance(HyApp.getContext(), timeText,
                Typeface.BOLD,HyApp.getContext().resources.getDimension(R.dimen.T_11).toInt(),
                R.color.Blk_2)
            val hintSpan = SpannableUtils.withTextAppearance(HyApp.getContext(),
                StringUtil2.getStringRes(R.string.teamup_end_hint),
                Typeface.BOLD,HyApp.getContext().resources.getDimension(R.dimen.T_11).toInt(),
                R.color.Blk_4)
            spBuilder.append(countdownSpan).append(hintSpan)
            viewRef?.get()?.text = spBuilder
        }
    }

    // Returns "current/total". For example, `formatCount(6, 3)` gives "3/6".
    private fun formatCount(totalCount: Int, currentCount: Int): String {
        val richText = "$currentCount/$totalCount"
        return richText
    }

    // Replaces the member list only when the current adapter is a `TeamUpMemberAdapter` and the
    // list is non-null. It recomputes the progress text in every case.
    fun setParticipants(partList: MutableList<ParticipantsBean>?) {
        val memberAdapter = rvMember.adapter
        if (memberAdapter is TeamUpMemberAdapter && partList != null) {
            appendAddButton(partList)?.let { list ->
                memberAdapter.setData(list)
            }
            memberAdapter.notifyDataSetChanged()
        }

        updateProgressText()
    }

    // Adds one join tile, and only for guests, when the list is non-empty, below `usersLimit`, and
    // does not already end in a join tile. For example, with a limit of 6 and 3 members it returns
    // 4 entries. With 6 members it returns the list unchanged. The list passed in is changed in
    // place.
    private fun appendAddButton(membersList: MutableList<ParticipantsBean>?) : MutableList<ParticipantsBean>? {
        if (mData?.activityBilateral == ActivityBilateral.GUEST) {
            if (membersList != null && membersList.isNotEmpty() && membersList.size < (mData?.usersLimit?:0)
                && !membersList[membersList.size - 1].isAddData) {
                val buttonBean = ParticipantsBean().apply {
                    this.isAddData = true
                    // The join tile carries the current user's id, so later lookups by user id can
                    // match it.
                    this.userId = UserManager2.getInstance().getUserIdOrAlternative()
                }
                membersList.add(buttonBean)
            }
        }

        return membersList
    }

    // Removes the current user's entry from the member adapter by its index in
    // `mData.participants`, then switches the adapter to guest mode and appends a join tile. This
    // assumes the adapter positions line up with the participants list.
    fun addSelfToMembers() {
        mData?.let {
            // Runs before the list edit. This relies on the caller having already changed
            // `activityBilateral` in `mData`.
            updateOperationButton()

            val participants = it.participants
            if (participants != null) {
                val memberIndex = participants.indexOfFirst { item ->
                    item.userId == UserManager2.getInstance().getUserIdOrAlternative()
                }
                val memberAdapter = rvMember.adapter as? TeamUpMemberAdapter
                if (memberIndex != -1) {
                    //移除自己，补上加入按钮
                    memberAdapter?.removeData(memberIndex, false)
                    val buttonBean = ParticipantsBean().apply {
                        this.isAddData = true
                        this.userId = UserManager2.getInstance().getUserIdOrAlternative()
                    }
                    memberAdapter?.setMode(ActivityBilateral.GUEST)
                    memberAdapter?.addData(buttonBean)
                    memberAdapter?.notifyDataSetChanged()
                }
            }
            updateProgressText()
        }
    }

    // Turns the last tile into the current user's own tile and switches the adapter to member
    // mode. It assumes the list ends with the join tile, so no row is added or removed.
    fun removeSelfFromMembers() {
        mData?.let {
            updateOperationButton()

            // A hard cast, so this throws if called before `bind` has set a member adapter.
            val memberAdapter = rvMember.adapter as TeamUpMemberAdapter
            memberAdapter.setMode(ActivityBilateral.MEMBER)
            //最后一个必定是add button
            val itemBean = memberAdapter.getItem(memberAdapter.datas.size - 1) as ParticipantsBean
            memberAdapter.updateMode(ActivityBilateral.MEMBER)
            itemBean.isAddData = false
            // Only the avatar and flag change. The tile keeps the current user's id, set when the
            // join tile was created.
            itemBean.realAvatar = UserManager2.getInstance()?.avatar
            memberAdapter.notifyDataSetChanged()
            updateProgressText()
        }
    }


    //更新进度文本
    fun updateProgressText(){
        val maxCount = mData?.usersLimit?:0
        val memberAdapter = rvMember.adapter
        val realCountBeans: MutableList<ParticipantsBean> = mutableListOf()
        if (memberAdapter is TeamUpMemberAdapter) {

            for(bean in memberAdapter.datas){
                if(!(bean as ParticipantsBean).isAddData)
                    realCountBeans.add(bean)
            }
        }

        tvProgress.text = String.format(StringUtil2.getStringRes(R.string.teamup_number_count), formatCount(maxCount,realCountBeans.size))


   }

    /**
     * 0非团队成员状态（此时无按钮）
     * 1发起人状态（此时按钮状态：显示删除）
     * 2参与成员状态（此时按钮状态：显示退出）
     */
    private fun updateOperationButton() {
        val mode = mData?.activityBilateral
        if (mode == ActivityBilateral.GUEST) {
            tvOperation.visibility = View.GONE
            return
        }
        if (mode == ActivityBilateral.MEMBER) {
            tvOperation.visibility = View.VISIBLE
            tvOperation.text = StringUtil2.getStringRes(R.string.teamup_exit)
            tvOperation.setCompoundDrawablesRelativeWithIntrinsicBounds(
                resources.getDrawable(R.drawable.ic_tuichu_normal, null),
                null,
                null,
                null)
            return
        }
        if (mode == ActivityBilateral.MASTER) {
            if (mData?.status == 2) {
                //审核中隐藏解散按钮
                tvOperation.visibility = View.INVISIBLE
            } else {
                tvOperation.visibility = View.VISIBLE
                tvOperation.text = StringUtil2.getStringRes(R.string.teamup_delete)
                tvOperation.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.ic_quxiao_normal, null),
                        null,
                        null,
                        null)
            }
        }
    }

    /**
     * 设置昵称最大宽度
     */
    fun refreshNameWidth() {
        tvName.maxWidth = Int.MAX_VALUE
        post { enableMaxWidth() }
    }

    private fun enableMaxWidth() {
        // Skips the work until the header has a width. An empty name also leaves the limit unset.
        if (width == 0) return
        val userName = mData?.userName ?: ""
        if (TextUtils.isEmpty(userName)) return
        val gapWidth = DensityUtils.dp2px(context, 4f)
        val badgeSpace = DensityUtils.dp2px(context, 3f)
        val rightMargin = DensityUtils.dp2px(context, 14f)
        var rightBound = width - rightMargin
        // When the operation button is laid out, the name row ends at its left edge. Otherwise it
        // ends 14dp before the header's right edge.
        if (tvOperation.isVisible && tvOperation.left > 0) {
            rightBound = tvOperation.left
        }
        // Space between the avatar's right edge plus 8dp and the right bound, less a 4dp gap.
        val contentWidth = (rightBound - gapWidth - (ivAvatarView.right + DensityUtils.dp2px(context, 8f)))
        if (contentWidth <= 0) return
        val nameWidth = tvName.paint.measureText(userName).toInt()
        var extraWidth = 0
        if (officialMarkView.isVisible) {
            extraWidth += officialMarkView.width + badgeSpace
        }
        if (imgBadge.isVisible) {
            extraWidth += DensityUtils.dp2px(context, 16f) + badgeSpace
        }
        if (tvBi.isVisible) {
            extraWidth += tvBi.width + badgeSpace
        }
        val hasLevel = circleLevel.isVisible
        // The level view is tried at its full width first. If that does not fit, it is tried at a
        // fixed 24dp once its title is hidden.
        val levelWidth = if (hasLevel) circleLevel.getCircleLevelWidth() + badgeSpace else 0
        val titleWidth = if (hasLevel) DensityUtils.dp2px(context, 24f) + badgeSpace else 0
        val extendWidth = nameWidth + extraWidth
        // Worked case: content 300, name 250, extras 40, level 80 and title 27. Then 290+80 and
        // 290+27 both exceed 300, so the title is hidden and the name is capped at 300-40-27 =
        // 233, but never below 40dp.
        if (extendWidth + levelWidth <= contentWidth) {
            tvName.maxWidth = Int.MAX_VALUE
            return
        }
        if (extendWidth + titleWidth <= contentWidth) {
            circleLevel.hideTitle()
            tvName.maxWidth = Int.MAX_VALUE
            return
        }
        circleLevel.hideTitle()
        val minNameWidth = DensityUtils.dp2px(context, 40f)
        tvName.maxWidth = (contentWidth - extraWidth - titleWidth).coerceAtLeast(minNameWidth)
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class ActivityBilateral {
        companion object {
            const val GUEST = 0
            const val MASTER = 1
            const val MEMBER = 2
        }
    }

}
