/*
 * Binds one comment (a `CommentReplyBean`) to a feed-detail list row. It fills the avatar, name,
 * voice, text, attached image, time, like and pinned views, and wires their clicks. `bindData`
 * runs every bind step in turn on each bind, and `bindPayloads` only refreshes the like views. The
 * feed set through `setFeedBean` is shared state: it supplies the feed id for like requests, the
 * source tag for profile jumps and the rule in `checkCanInteract` that can block a jump with a
 * join-circle dialog. Long presses on the row or the text post a `CommentReplyAnchor` on `RxBus`
 * with the press position, for whatever listens on that bus.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders

import unnamed.NameClickListener
import unnamed.ViewTransitionUtils

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import unnamed.CircleViewModel
import unnamed.BaseDialogFragment
import unnamed.DialogHelper2
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import unnamed.ImageInfoFactory
import hy.sohu.com.app.common.widget.HyExpandableTextView
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.feeddetail.view.comment.utils.CommentHighlightUtils
import hy.sohu.com.app.feeddetail.view.widgets.CommentListVoiceView
import hy.sohu.com.app.feeddetail.view.widgets.CommentNameView
import hy.sohu.com.app.feeddetail.view.widgets.CommentVoiceStyle
import unnamed.CommentReplyAnchor
import unnamed.CommentViewModel
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.TextFormatUtils
import unnamed.FeedBeanUtils
import unnamed.SpanTouchListener
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import unnamed.LinkSpan
import unnamed.LinkSpan2
import unnamed.UserManager2
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.NumberUtils
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.TimeUtils
import unnamed.SdkConfig
import unnamed.WebPageLauncher
import unnamed.ClickListenerWrapper
import unnamed.RxBus
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import unnamed.BitmapSizeUtil
import unnamed.CollectionUtils2
/**
 * Every view field below is assigned in `init()`, so the `lateinit` fields are read only after
 * that override has run.
 */
class CommentListViewHolder(inflater: LayoutInflater, parent: ViewGroup) : AbsViewHolder<CommentReplyBean>(inflater, parent, R.layout.item_feed_comment) {

    private lateinit var ivAvatar: HyAvatarView
    private lateinit var ivSchoolIdentity: ImageView
    private lateinit var clAvatar: ConstraintLayout
    private lateinit var tvUserName: CommentNameView
    private lateinit var tvCreateTime: TextView
    private lateinit var tvContent: HyExpandableTextView
    private lateinit var commentListVoice: CommentListVoiceView
    private lateinit var ivPhoto: HyRoundedImageView
    private lateinit var tvLongTag: TextView
    private lateinit var rlPhotoContainer: RelativeLayout
    private lateinit var llContainer: LinearLayout
    private lateinit var llCommentItem: LinearLayout
    private lateinit var ctlLike: ConstraintLayout
    private lateinit var lottieView: LottieAnimationView
    private lateinit var tvLikeCount: TextView
    private lateinit var tvTopComment: TextView

    /**
     * Screen-absolute coordinates of the latest touch on the row, overwritten on every touch
     * event, so a long press can report where the finger was.
     */
    var touchRawX: Float = 0f
    var touchRawY: Float = 0f

    /**
     * Both view models come from the hosting activity's `ViewModelProvider`, so every row in that
     * activity shares one instance of each.
     */
    var replyListViewModel: CommentViewModel
    var circleViewModel: CircleViewModel
    /**
     * Feed that owns the comment, set from outside through `setFeedBean`; it may stay null, and
     * profile jumps do nothing then.
     */
    private var circleInfo: NewFeedBean? = null
    /**
     * Holds the animator returned by `CommentHighlightUtils.startHighlight`, so the next bind can
     * cancel it.
     */
    private var likeAnimator: AnimatorSet? = null

    override fun init() {
        super.init()
        ivAvatar = itemView.findViewById(R.id.ivAvatar)
        ivSchoolIdentity = itemView.findViewById(R.id.iv_school_identity)
        clAvatar = itemView.findViewById(R.id.cl_avatar)
        tvUserName = itemView.findViewById(R.id.tvUserName)
        tvCreateTime = itemView.findViewById(R.id.tvCreateTime)
        tvContent = itemView.findViewById(R.id.tvContent)
        commentListVoice = itemView.findViewById(R.id.comment_list_voice)
        ivPhoto = itemView.findViewById(R.id.ivPhoto)
        tvLongTag = itemView.findViewById(R.id.tvLongTag)
        rlPhotoContainer = itemView.findViewById(R.id.rlPhotoContainer)
        llContainer = itemView.findViewById(R.id.llContainer)
        llCommentItem = itemView.findViewById(R.id.llCommentItem)
        lottieView = itemView.findViewById(R.id.lottie_view)
        tvLikeCount = itemView.findViewById(R.id.tv_like_count)
        ctlLike = itemView.findViewById(R.id.likeContainer)
        tvTopComment = itemView.findViewById(R.id.tv_top_comment)
    }

    init {
        // Casting `mContext` to `FragmentActivity` throws if the row is inflated with any other
        // kind of context.
        replyListViewModel = ViewModelProvider(mContext as FragmentActivity).get(CommentViewModel::class.java)
        circleViewModel = ViewModelProvider(mContext as FragmentActivity).get(CircleViewModel::class.java)
        // Loads the like animation once per holder; later binds only seek or play it.
        lottieView.setAnimation("lottie/like/btn_good_comment.json")
        lottieView.addAnimatorListener(NoOpAnimatorListener())
    }

    fun setFeedBean(feedBean: NewFeedBean?) {
        circleInfo = feedBean
    }

    /**
     * Suppresses the accessibility lint warning because the touch listener only records
     * coordinates and never calls `performClick`.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupTouchListeners() {
        // Record raw touch coordinates for the long-press event
        itemView.setOnTouchListener { _, event ->
            touchRawX = event.rawX
            touchRawY = event.rawY
            false
        }

        itemView.setOnLongClickListener {
            // Sends the row, its comment and the last recorded raw coordinates so a listener can
            // anchor a reply menu at the press point; returning false reports the long press as
            // not consumed.
            RxBus.getDefault().post(CommentReplyAnchor(itemView, data, touchRawX, touchRawY))
            false
        }
    }

    private fun setupLikeButton() {
        // Grows the like button's tap area by 10dp on each side, so taps next to the small icon
        // still toggle the like.
        ViewTransitionUtils.expandTouchArea(ctlLike, DensityUtils.dp2px(mContext, 10f), DensityUtils.dp2px(mContext, 10f), DensityUtils.dp2px(mContext, 10f), DensityUtils.dp2px(mContext, 10f))

        ctlLike.setOnClickListener(ClickListenerWrapper {
            // Changes the bean optimistically before the request, so the count shows at once; for
            // example 3 likes become 2 when unliking or 4 when liking.
            if (data.liked) {
                data.liked = false
                data.likeCount--
                refreshLikeState(true)
                // The third argument is 2 when unliking and 1 when liking.
                replyListViewModel.likeComment(FeedBeanUtils.resolveFeedId(circleInfo), data.commentId, 2)
                // A negative speed plays the Lottie animation backwards from its current frame, so
                // unliking rewinds the filled icon to empty.
                lottieView.setSpeed(-1f)
            } else {
                data.liked = true
                data.likeCount++
                refreshLikeState(true)
                replyListViewModel.likeComment(FeedBeanUtils.resolveFeedId(circleInfo), data.commentId, 1)
                lottieView.setSpeed(1f)
            }
            // Plays in the direction set above; `refreshLikeState(true)` deliberately left the
            // progress where it was so this playback is visible.
            lottieView.playAnimation()
        })
    }

    override fun bindData() {
        // Stops a highlight still running from the comment this recycled holder showed last.
        likeAnimator?.cancel()

        bindAvatar()
        bindUserName()
        bindPhotos()
        bindContent()
        // Listeners are set again on every bind so their lambdas read the `data` bound now.
        setupTouchListeners()
        bindTime()
        setupLikeButton()
        // Passing false jumps the Lottie to its end or start frame with no animation, matching the
        // stored liked flag.
        refreshLikeState(false)
        updateTopTag()

        val container = llCommentItem

        // Clearing the flag before starting makes the highlight play once; a later rebind of the
        // same comment takes the clear branch.
        if (data.highlight) {
            data.highlight = false

            likeAnimator = CommentHighlightUtils.startHighlight(container, HyApp.getContext().getColor(R.color.Blk_12))
        } else {
            CommentHighlightUtils.clearHighlight(container, HyApp.getContext().getColor(R.color.Blk_12))
        }

    }

    /**
     * Partial updates handle payload values 1 and 2 the same way, redrawing the like count and
     * icon state without animation; other payload values are ignored here.
     */
    override fun bindPayloads(payloads: MutableList<Any>?) {
        super.bindPayloads(payloads)
        payloads?.forEach { payload ->
            when (payload) {
                1 -> {
                    refreshLikeState(false)
                }

                2 -> {
                    refreshLikeState(false)
                }
            }
        }
    }

    fun bindPhotos() {
        // Status 0 hides the image area before any media field is read.
        if (data.status == 0) {
            rlPhotoContainer.visibility = View.GONE
            return
        }

        var url = ""
        var w = 0
        var h = 0
        var isGif = false

        // Check for sticker
        if (data.stickerFeed != null && data.stickerFeed.url.isNotEmpty()) {
            url = data.stickerFeed.url
            w = data.stickerFeed.w
            h = data.stickerFeed.h
            isGif = data.stickerFeed.isGif()
        }

        // Check for pic feed
        if (data.picFeed != null && CollectionUtils2.isNotEmpty(data.picFeed.pics) && data.picFeed.pics[0] != null) {
            url = data.picFeed.pics[0].tp
            w = data.picFeed.pics[0].bw
            h = data.picFeed.pics[0].bh
            isGif = data.picFeed.pics[0].isGif()
        }

        // Load image
        if (w != 0 && h != 0) {
            rlPhotoContainer.visibility = View.VISIBLE

            // Marks images that `BitmapSizeUtil.isLongImage` judges long from their width and
            // height, and clears the tag on recycled rows otherwise.
            if (BitmapSizeUtil.isLongImage(w, h)) {
                tvLongTag.visibility = View.VISIBLE
            } else {
                tvLongTag.visibility = View.GONE
            }

            // GIFs go through Glide with a placeholder drawable, static pictures through
            // `ViewTransitionUtils.loadMediaInto` with the picture object, and static stickers
            // through a rounded Glide load with radius 4.
            if (isGif) {
                GlideUtils.loadGif(ivPhoto, url, mContext.getDrawable(R.drawable.shape_rect_bg_blk8))
            } else if (data.picFeed != null && CollectionUtils2.isNotEmpty(data.picFeed.pics) && data.picFeed.pics[0] != null) {
                ViewTransitionUtils.loadMediaInto(ivPhoto, data.picFeed.pics[0])
            } else {
                GlideUtils.loadRoundedImage(ivPhoto, url, 4)
            }
            // The wrapper receives the clicked view and hands it with this holder to the
            // companion's `onPhotoClick`.
            ivPhoto.setOnClickListener(ClickListenerWrapper {
                onPhotoClick(this, it)
            })
        } else {
            rlPhotoContainer.visibility = View.GONE
        }
    }

    fun bindAvatar() {
        GlideUtils.loadAvatar(ivAvatar, data.avatar)

        ivAvatar.setOnClickListener(ClickListenerWrapper {
            onAvatarClick(this, it)
        })
    }

    fun bindUserName() {
        // The name view renders itself from the comment and the feed; this holder only supplies
        // the click handling.
        tvUserName.bind(data, circleInfo)
        tvUserName.setNameClickListener(object : NameClickListener {
            override fun onNameClick(userId: String, userName: String) {
                // The jump runs only when `checkCanInteract` allows it; otherwise that call shows
                // the join-circle dialog.
                if (checkCanInteract()) {
                    onNameClickStatic(this@CommentListViewHolder, userId, userName)
                }
            }
        })

        // The school identity badge is only toggled inside `FeedDetailActivity`; in any other host
        // it keeps whatever visibility it already had.
        if (mContext is FeedDetailActivity) {
            // show school identity
            if (data.schoolIdentAuthed) {
                ivSchoolIdentity.visibility = View.VISIBLE
            } else {
                ivSchoolIdentity.visibility = View.GONE
            }
        }
    }

    fun bindContent() {
        // A recycled row that showed a voice is cleared by binding no voice.
        if (data.isVoiceComment()) commentListVoice.bind(data.commentId, data.voiceFeed, CommentVoiceStyle.COMMENT, circleInfo) else commentListVoice.bind("", null)
        // Calculate available width
        val screenWidth = DensityUtils.getScreenWidth(mContext)
        val padding = DensityUtils.dp2px(mContext, 14f) * 2
        val spacing = DensityUtils.dp2px(mContext, 10f) * 3
        val maxContentWidth = screenWidth - padding - spacing

        // Generate content text
        val content = data.generateCommentContent(
                TextFormatUtils.calcCharsPerLine(tvContent, maxContentWidth)
        )!!

        // An empty result hides the text view and skips all span and click wiring for this bind.
        if (content.isEmpty()) {
            tvContent.text = ""
            tvContent.visibility = View.GONE
            return
        }

        tvContent.visibility = View.VISIBLE

        // Deleted comments are drawn smaller and in grey at 12dp; other comments use darker 14dp
        // text.
        if (data.isCommentDeleted()) {
            tvContent.setTextColor(android.graphics.Color.parseColor("#929292"))
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        } else {
            tvContent.setTextColor(android.graphics.Color.parseColor("#454545"))
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }

        // The expandable view gets its own width from the container margins, avatar width, a 28dp
        // gap and the like icon width; this is separate from the estimate used for line breaking
        // above.
        val p = llContainer.layoutParams as ViewGroup.MarginLayoutParams
        tvContent.setInitWidth(DensityUtils.getScreenWidth(mContext) - p.leftMargin - p.rightMargin - ivAvatar.layoutParams.width - DensityUtils.dp2px(mContext, 28f) - lottieView.layoutParams.width)
        // Text longer than five lines is collapsed by the expandable view; the empty close suffix
        // means the expanded text gets no collapse label.
        tvContent.maxLines = 5
        tvContent.setCloseSuffix("")
        tvContent.setOriginalText(content)

        // Set touch listener for spans (links, @mentions, etc.)
        val spanTouchListener = SpanTouchListener({ clickSpan ->
            onSpanClick(this, clickSpan as ClickableSpan?)
        }, true)
        tvContent.setOnTouchListener(spanTouchListener)

        // Handle content click
        tvContent.setOnContentClickListener { _ ->
            itemView.performClick()
        }

        tvContent.setOnLongClickListener{
            // Uses the down coordinates the span listener recorded, because the row's own touch
            // listener does not see touches that land on the text view.
            RxBus.getDefault().post(CommentReplyAnchor(tvContent, data, spanTouchListener.getDownX(), spanTouchListener.getDownY()))
            false
        }
    }

    fun bindTime() {
        // An empty region prints only the relative time; otherwise the `ip_location_dot` string
        // formats the time first and the region second.
        val isNoAddress = TextUtils.isEmpty(data.sourceRegion)
        if (isNoAddress) {
            tvCreateTime.text = TimeUtils.getRelativeTime(data.timeId)
        } else {
            val time = String.format(StringUtils2.getString(R.string.ip_location_dot), TimeUtils.getRelativeTime(data.timeId), data.sourceRegion)
            tvCreateTime.text = time
        }
    }

    /**
     * The two padding presets differ only in bottom padding, 10dp here and 17dp in
     * `setPaddingLarge`.
     */
    fun setPaddingSmall() {
        llCommentItem.setPadding(
            DensityUtils.dp2px(mContext, 14f),
            DensityUtils.dp2px(mContext, 14f),
            DensityUtils.dp2px(mContext, 14f),
            DensityUtils.dp2px(mContext, 10f)
        )
    }

    fun setPaddingLarge() {
        llCommentItem.setPadding(
            DensityUtils.dp2px(mContext, 14f),
            DensityUtils.dp2px(mContext, 14f),
            DensityUtils.dp2px(mContext, 14f),
            DensityUtils.dp2px(mContext, 17f)
        )
    }

    /**
     * `showEffect` true leaves the Lottie progress alone so a click animation can play from the
     * current frame; false seeks it to 1 when liked and 0 when not.
     */
    private fun refreshLikeState(showEffect: Boolean) {
        tvLikeCount.text = NumberUtils.getBigNumText(data.likeCount.toLong())
        // INVISIBLE instead of GONE keeps the count's space when it is zero, so the icon does not
        // shift when the first like arrives.
        tvLikeCount.visibility = if (data.likeCount > 0) View.VISIBLE else View.INVISIBLE
        if (!showEffect) {
            if (data.liked) {
                lottieView.setProgress(1f)
            } else {
                lottieView.setProgress(0f)
            }
        }

    }

    private fun updateTopTag() {
        if (data.isTopFeed == 1) {
            tvTopComment.visibility = View.VISIBLE
        } else {
            tvTopComment.visibility = View.GONE
        }
    }

    fun checkCanInteract(): Boolean {
        // Blocks interaction only when all four conditions hold; if the circle data has not
        // loaded, the method returns true.
        if (FeedBeanUtils.isSecondhand(circleInfo)  // 二手圈子
            && !FeedBeanUtils.isJoinedCircle(circleInfo)  // 已加入圈
            && !UserManager2.getInstance().isCurrentUser(data.userId)  // 访问的不是自己的资料卡
            && circleViewModel.getCircleData().value != null  // 成功获取圈子控制信息
        ) {
            DialogHelper2.showTwoButtonDialog(mContext as FragmentActivity,
                StringUtils2.getString(R.string.circle_second_hand_join_circle_user),
                StringUtils2.getString(R.string.cancel),
                StringUtils2.getString(R.string.join_circle),
                object : BaseDialogFragment.DialogListener {
                    override fun onConfirm(dialog: BaseDialogFragment) {
                        // Confirm passes the loaded circle data and the value 83 to
                        // `onJoinLimitClick`; the non-null assertion relies on the value having
                        // been non-null when the dialog was opened.
                        circleViewModel.onJoinLimitClick(mContext, circleViewModel.getCircleData().value!!, 83)
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialogFragment) {
                        dialog.dismiss()
                    }
                })
            // Returns false right after showing the dialog, so callers skip the action; the
            // dialog's result does not change this return value.
            return false
        }
        return true
    }

    private fun onSpanClick(holder: CommentListViewHolder, span: ClickableSpan?) {
        // `LinkSpan` taps open a profile by the span's id and name; `LinkSpan2` taps open a URL
        // built from the span.
        if (span is LinkSpan) {
            val userId = span.id
            val userName = span.name
            holder.jumpToCircle(userId, userName)
        } else if (span is LinkSpan2) {
            WebPageLauncher.openUrl(holder.mContext, holder.buildShareUrl(span))
        }
    }

    /**
     * For type 7 the extra parameters start with "&", or with "?" when the badge URL has no query
     * string, and the circle name is encoded.
     */
    private fun buildShareUrl(span: LinkSpan2): String {
        // Builds on the span's `label`; only when `start` is 7 are the `url` value, taken as the
        // circle name, and the two source values appended, so `a/b` becomes
        // `a/b?sourcePage=14&sourceClick=44&circleName=` followed by the encoded name.
        val stringBuilder = StringBuilder(span.label)
        if (span.start == 7) {
            val circleName = span.url
            stringBuilder.append(if (stringBuilder.contains("?")) "&" else "?")
            stringBuilder.append("sourcePage=14")
            stringBuilder.append("&sourceClick=44")
            stringBuilder.append("&circleName=${Uri.encode(circleName)}")
        }
        return stringBuilder.toString()
    }

    private fun jumpToCircleChecked(userId: String, userName: String) {
        // Adds two checks to `jumpToCircle`: the comment must not be anonymous, and
        // `checkCanInteract` must pass; a failing check shows the dialog and no jump happens.
        if (circleInfo != null &&
            !data.anonymous &&
            checkCanInteract()
        ) {
            // Passes 14 and two empty strings, then a source tag made of the feed's circle name
            // and circle id joined by an underscore, followed by the SDK mode and token.
            ActivityModel.toProfileActivity(
                mContext,
                14,
                userId,
                userName,
                "",
                "",
                circleInfo?.circleName + "_" + circleInfo?.circleId,
                SdkConfig.getMode(),
                SdkConfig.getToken()
            )
        }
    }

    /**
     * Opens the profile with only a null check on the feed, so name and mention taps rely on their
     * callers for any interaction check.
     */
    private fun jumpToCircle(userId: String, userName: String) {
        if (circleInfo != null) {
            ActivityModel.toProfileActivity(
                mContext,
                14,
                userId,
                userName,
                "",
                "",
                circleInfo?.circleName + "_" + circleInfo?.circleId,
                SdkConfig.getMode(),
                SdkConfig.getToken()
            )
        }
    }

    companion object {
        /**
         * Avatar taps use the comment author's id and name and go through the checked jump.
         */
        private fun onAvatarClick(holder: CommentListViewHolder, view: View) {
            val userId = holder.data.userId
            val userName = holder.data.userName
            holder.jumpToCircleChecked(userId, userName)
        }

        fun onNameClickStatic(holder: CommentListViewHolder, userId: String, userName: String) {
            holder.jumpToCircle(userId, userName)
        }

        private fun onPhotoClick(holder: CommentListViewHolder, view: View) {
            // Check for sticker first
            if (holder.data.stickerFeed != null && holder.data.stickerFeed.url.isNotEmpty()) {
                ActivityModel.toStickerPreviewActivity(holder.mContext, holder.data.stickerFeed.url, holder.data.stickerFeed.name)
                return
            }

            // Handle image feed
            val picList = MediaOptionMapper.toImageEntries(holder.data.picFeed.pics)

            if (holder.data.picFeed != null && CollectionUtils2.isNotEmpty(holder.data.picFeed.pics) && holder.data.picFeed.pics[0] != null) {
                // Builds the preview options through the holder's `buildPhotoPreview` and opens
                // the comment photo preview with the author's name.
                val option = PrewOptionBuilder.Companion.create { builder ->
                    holder.buildPhotoPreview(picList, builder as PrewOptionBuilder)
                }
                ActivityModel.toCommentPhotoPreviewActivity(holder.mContext, option, holder.data.userName)
            }
        }
    }

    private fun buildPhotoPreview(
        previewList: List<*>,
        previewOption: PrewOptionBuilder,
    ): PrewMediaOptions {
        // Only the first picture's size and the row's image view are passed as view info, so the
        // preview's opening transition starts from the single thumbnail.
        val media = data.picFeed.pics[0]
        // A picture with no width or height gets the `bw` and `bh` values copied onto it, so the
        // image info below gets a usable size.
        if (media.width == 0 || media.height == 0) {
            media.width = media.bw
            media.height = media.bh
        }
        previewOption.addImageEntryList(previewList)

        previewOption.addImageInfos(0,
            ImageInfoFactory.create(
                ivPhoto,
                false,
                media.height,
                media.width
            )
        )
        return previewOption.buildOptions()
    }

}

/**
 * Listener whose four callbacks all do nothing; it is attached to the like animation in the
 * holder's `init` block.
 */
class NoOpAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
