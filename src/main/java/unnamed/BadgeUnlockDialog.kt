/*
 * Shows a full-width, dimmed dialog announcing newly unlocked badges and lays out their cards
 * according to how many badges there are. onCreateView reports a page view and binds the views,
 * and onViewCreated starts the Lottie animation. After 500 ms, initView builds the cards, fades in
 * the controls and, after another 600 ms, makes the Lottie view clickable. Every delayed runnable
 * and animator goes through postDelayedTask or startTrackedAnimator, so that cancelAnimations in
 * onDestroyView can stop them all. The confirm button and the badge cards forward their clicks to
 * contentLayout, which opens the badge list, while the close views and the Lottie view just report
 * through the callback and dismiss.
 */
package unnamed




import hy.sohu.com.report_module.ReportManager
import kotlin.Unit
import hy.sohu.com.comm_lib.utils.DensityUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sohu.generate.BadgeListActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.badge.bean.BadgeBean
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

class BadgeUnlockDialog : BaseDialogFragment2() {
    private lateinit var flBadgeContainer: FrameLayout
    private lateinit var lottieView: LottieAnimationView
    private lateinit var btnConfirm: HyNormalButton
    private lateinit var imgClose: ImageView
    private lateinit var closeLayout: View
    private lateinit var rlTitle: RelativeLayout
    private lateinit var tvCount: TextView
    private lateinit var contentLayout: View
    // true for confirm or close, false when leaving for the badge list.
    private var callback: ((Boolean) -> Unit)? = null
    private var composition: LottieComposition? = null
    private var badgeList: ArrayList<BadgeBean> = ArrayList()

    /**
     * Each pair holds the view a runnable was posted on, so that runnable can later be removed
     * from that same view's queue.
     */
    private val pendingTasks = ArrayList<Pair<View, Runnable>>()
    /**
     * Animators started through startTrackedAnimator that have not yet ended or been cancelled.
     */
    private val runningAnimators = ArrayList<Animator>()


    /**
     * Wraps a posted action so that it drops its own entry from pendingTasks when it runs, and
     * skips the action once the fragment is no longer added.
     */
    private inner class DelayedTask(
        private val action: () -> Unit
    ) : Runnable {
        override fun run() {
            // This runs before the isAdded check, so an entry is removed even when the action is
            // skipped and the list does not keep stale entries.
            pendingTasks.removeAll { it.second === this }
            if (!isAdded) return
            action.invoke()
        }
    }

    /**
     * Stops everything still queued or running, so nothing touches the views after they are
     * destroyed.
     */
    private fun cancelAnimations() {
        for (pair in pendingTasks) {
            pair.first.removeCallbacks(pair.second)
        }
        pendingTasks.clear()
        // The loop iterates over a copy because cancel() fires the tracking listener's
        // onAnimationCancel, which removes the animator from runningAnimators during the loop.
        for (animator in runningAnimators.toList()) {
            animator.cancel()
        }
        runningAnimators.clear()

        // The lateinit guard avoids an UninitializedPropertyAccessException if the view is
        // destroyed before bindViews has run.
        if (::lottieView.isInitialized) {
            lottieView.cancelAnimation()
            lottieView.removeAllAnimatorListeners()
        }
    }

    private fun bindViews() {
        flBadgeContainer = rootView.findViewById(R.id.fl_badge_container)
        lottieView = rootView.findViewById(R.id.lottie_view)
        btnConfirm = rootView.findViewById(R.id.btn)
        imgClose = rootView.findViewById(R.id.img_close)
        closeLayout = rootView.findViewById(R.id.close_layout)
        rlTitle = rootView.findViewById(R.id.rl_title)
        tvCount = rootView.findViewById(R.id.tv_count)
        contentLayout = rootView.findViewById(R.id.content_layout)
        btnConfirm.setOnClickListener { performContentClick(it) }
        contentLayout.setOnClickListener { openBadgeList(it) }
        imgClose.setOnClickListener { onCloseIconClick(it) }
        closeLayout.setOnClickListener { onCloseLayoutClick(it) }
    }

    /**
     * Joins the badge ids with "|||" and puts no separator after the last one. For example, ids 7
     * and 9 give "7|||9", and an empty list gives an empty string.
     */
    private fun getBadgeIdsJoined(): String =
        buildString {
            badgeList.forEachIndexed { index, bean ->
                append(bean.badgeId)
                if (index < badgeList.size - 1) {
                    append("|||")
                }
            }
        }

    /**
     * The task is recorded before it is posted, so cancelAnimations can remove it with
     * view.removeCallbacks even if it has not fired yet.
     */
    private fun postDelayedTask(view: View, delayMs: Long, action: () -> Unit) {
        val task = DelayedTask(action)
        pendingTasks.add(view to task)
        view.postDelayed(task, delayMs)
    }

    private fun startTrackedAnimator(animator: Animator) {
        runningAnimators.add(animator)
        // The listener removes the animator whether it finishes or is cancelled, so
        // runningAnimators only holds animators that are still live.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                runningAnimators.remove(animation)
            }

            override fun onAnimationCancel(animation: Animator) {
                runningAnimators.remove(animation)
            }
        })
        animator.start()
    }

    /**
     * Runs when the front half of the flip ends, with the front edge-on at 90 degrees. It swaps
     * which face is visible before the back rotates in.
     */
    private class FlipEndListener(
        private val front: View,
        private val back: View
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            front.visibility = View.GONE
            back.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the view's tag pointing at its current pulse animator. It clears the tag only if the
     * tag still refers to this animation, so a newer pulse stored on the same view is left alone.
     */
    private class TagClearingListener(
        private val view: View
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // Only TextViews are made visible when the pulse starts; other views keep their
            // visibility.
            if (view is TextView) {
                view.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            if (view.tag === animation) {
                view.tag = null
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            if (view.tag === animation) {
                view.tag = null
            }
        }

        override fun onAnimationRepeat(animation: Animator) = Unit
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    // The layout onCreateView inflates itself (it also reports the page view there).
    override fun getLayoutResId(): Int = R.layout.dialog_badage_unlock

    override fun getDialogWidth(): Int {
        return DensityUtils.getScreenWidth(requireContext())
    }

    /**
     * The final value written is 0, so the dialog window opens and closes with no window
     * animation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window: Window = requireDialog().window!!
        window.attributes.windowAnimations = R.style.dialogSlideAnim
        window.attributes.windowAnimations = 0
        window.setWindowAnimations(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setBadgeList should have been called before this point; otherwise badgeList is empty
        // and getBadgeIdsJoined reports an empty string.
        rootView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_badage_unlock, container, false)
        PageViewBean().apply {
            pageEnum = 349
            setContent1(getBadgeIdsJoined())
            ReportManager.getInstance().reportPageView(this)
        }

        bindViews()
        return rootView
    }

    /**
     * The card layout waits 500 ms so the Lottie animation plays first. The task is posted on
     * lottieView, so cancelAnimations can remove it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        composition?.let { lottieView.setComposition(it) }
        lottieView.setAnimation("lottie/badage.lottie")
        lottieView.progress = 0f
        lottieView.speed = 1f
        lottieView.playAnimation()
        postDelayedTask(lottieView, 500) {
            initView()
        }
    }

    /**
     * Animations are cancelled and the callback is cleared before super, so no pending task or
     * animator can invoke the callback after the view is gone.
     */
    override fun onDestroyView() {
        cancelAnimations()
        callback = null
        super.onDestroyView()
    }

    /**
     * Forwards to contentLayout's listener, so the confirm button opens the badge list.
     */
    private fun performContentClick(view: View) {
        contentLayout.performClick()
    }

    /**
     * The guard matters because this runs from a delayed task. With an empty list no branch of the
     * when matches, so the container stays empty while the count shows 0 and the controls still
     * fade in.
     */
    private fun initView() {
        if (!isAdded || context == null) return
        tvCount.setText("${badgeList.size}")
        flBadgeContainer.removeAllViews()
        val size = badgeList.size
        var imgWidth = 0
        var imgHeight = 0
        when (size) {
            1 -> {
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_badge_type1, null, false)
                flBadgeContainer.addView(view)
                bindSingleBadge(view, badgeList)
            }

            in 2..3 -> {//当是 2个||3个的时候
                if (badgeList.size == 3) {
                    imgWidth = DensityUtils.dpToPx(requireContext(), 125f)
                    imgHeight = DensityUtils.dpToPx(requireContext(), 125f)
                } else {
                    imgWidth = DensityUtils.dpToPx(requireContext(), 155f)
                    imgHeight = DensityUtils.dpToPx(requireContext(), 155f)
                }
                val badgeCount = badgeList.size
                for (i in 0 until badgeCount) {
                    val view2 = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_badge_type2, flBadgeContainer, false)
                    val w = (imgWidth * 0.8f).toInt()
                    val params = FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val offset = (imgWidth * 0.8f * i + DensityUtils.dpToPx(requireContext(), 14f) * i).toInt()
                    params.leftMargin = offset
                    flBadgeContainer.addView(view2, params)
                    bindMediumBadge(view2, i, badgeList, imgWidth, imgHeight)
                }
            }

            in 4..Int.MAX_VALUE -> {
                imgWidth = DensityUtils.dpToPx(requireContext(), 115f)
                imgHeight = DensityUtils.dpToPx(requireContext(), 115f)
                val margin = DensityUtils.dpToPx(requireContext(), 24f)
                val offsetStep = (imgWidth * 0.8f) - margin
                val totalCount = badgeList.size
                val items = badgeList.take(4)
                // The cards are added from index 3 down to 0, so the first badge is added last and
                // the FrameLayout draws it on top of the others.
                for (i in (items.size - 1) downTo 0) {
                    val view2 = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_badge_type3, null, false)
                    val params =
                        FrameLayout.LayoutParams(
                            (imgWidth * 0.8f).toInt(),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    val offset = (offsetStep * i).toInt()
                    params.leftMargin = offset
                    flBadgeContainer.addView(view2, params)
                    bindOverflowBadge(view2, i, items, imgWidth, imgHeight, totalCount)
                }
            }
        }

        fadeIn(btnConfirm)
        fadeIn(imgClose)
        fadeIn(rlTitle)

        // The Lottie view gets its click listener only 600 ms after the cards are built.
        postDelayedTask(flBadgeContainer, 600) {
            bindLottieClick()
        }
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes are seen here. It must be
     * set before onCreateView for the page-view report to carry the ids.
     */
    fun setBadgeList(list: ArrayList<BadgeBean>) {
        this.badgeList = list
    }

    fun setCallback(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

    private fun onConfirmClick(view: View) {
        callback?.invoke(true)
        dismissDialog()
    }

    private fun onCloseIconClick(view: View) {
        callback?.invoke(true)
        dismissDialog()
    }

    private fun onCloseLayoutClick(view: View) {
        callback?.invoke(true)
        dismissDialog()
    }

    /**
     * The early return ignores taps when ClickGuard.isFastClick() is true. The launch marks the
     * source as the dispatcher only when exactly one badge is shown, and it passes the first
     * badge's id, or an empty id when the list is empty.
     */
    private fun openBadgeList(view: View) {
        if (ClickGuard.isFastClick()) return
        AnalyticsEvent().apply {
            sourceId = 440
            status = 106
            source = getBadgeIdsJoined()
            ReportManager.getInstance().reportEvent(this)
        }

        val badgeId = if (badgeList.isNotEmpty()) badgeList[0].badgeId else ""
        BadgeListActivityLauncher.Builder()
            .setUserId(UserManager2.getInstance().getUserIdOrAlternative())
            .setIsFromDispatcher(badgeList.size==1)
            .setBadgeId(badgeId)
            .lunch(context)
        callback?.invoke(false)
        dismissDialog()
    }

    /**
     * Runs after the staggered delay for card index. Only the last card (index 3 when four are
     * shown) pulses its count text and pulses its image toward 0.3 alpha; every other card pulses
     * its image and label to full opacity.
     */
    private fun finishCountItemAnimation(
        index: Int,
        items: List<BadgeBean>,
        text: TextView,
        imageView: ImageView,
        label: TextView
    ) {
        if (index == items.size - 1) {
            createPulseAnimator(text, false)
            createPulseAnimator(imageView, true)
            createPulseAnimator(label, false)
        } else {
            createPulseAnimator(imageView, false)
            createPulseAnimator(label, false)
        }
    }

    private fun bindLottieClick() {
        lottieView.setOnClickListener { onConfirmClick(it) }
    }

    /**
     * This layout hides the title row. It loads the badgeImageLock image on the front and the
     * badgeImage image on the back, and flips from front to back.
     */
    private fun bindSingleBadge(view: View, list: List<BadgeBean>) {
        rlTitle.visibility = View.GONE
        val img1 = view.findViewById<ImageView>(R.id.img1)
        val img2 = view.findViewById<ImageView>(R.id.img2)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvUserCount = view.findViewById<TextView>(R.id.tv_user_count)
        ImageLoadUtils.loadImageWithStrategy(img1, list[0].badgeImageLock, DiskCacheStrategy.DATA)
        ImageLoadUtils.loadImageWithStrategy(img2, list[0].badgeImage, DiskCacheStrategy.DATA)
        tvName.setText(list[0].badgeName)
        tvUserCount.setText("共${list[0].badgeUnlockNum}位狐友解锁")
        playFlipAnimation(img1, img2)
        view.setOnClickListener(ClickListenerWrapper { performBadgeCardClick(it) })
    }

    private fun performBadgeCardClick(view: View) {
        contentLayout.performClick()
    }

    /**
     * The back's 500 ms start delay equals the front's duration, so the back starts turning from
     * −90 degrees just as FlipEndListener hides the front. The whole flip takes 1000 ms.
     */
    private fun playFlipAnimation(view1: View, view2: View) {
        val animatorSet = AnimatorSet()
        val animator1: ObjectAnimator = ObjectAnimator.ofFloat(view1, "rotationY", 0F, 90F)
        val animator2: ObjectAnimator = ObjectAnimator.ofFloat(view2, "rotationY", -90F, 0F)
        animator1.setDuration(500)
        animator2.setDuration(500)
        animator2.setStartDelay(500)

        animator1.addListener(FlipEndListener(view1, view2))
        animatorSet.playTogether(animator1, animator2)
        startTrackedAnimator(animatorSet)
    }

    private fun bindMediumBadge(
        view2: View,
        i: Int,
        list: List<BadgeBean>,
        imgWidth: Int,
        imgHeight: Int,
    ) {
        val img1: ImageView = view2.findViewById(R.id.img1)
        val tv: TextView = view2.findViewById(R.id.tv)
        ImageLoadUtils.loadImageWithStrategy(img1, list[i].badgeImage, DiskCacheStrategy.DATA)
        // Names longer than five characters are cut to five and get "..." added. For example,
        // "abcdefg" becomes "abcde...", and a name of exactly five characters is left unchanged.
        if (list[i].badgeName.length > 5) {
            tv.setText(list[i].badgeName.take(5) + "...")
        } else {
            tv.setText(list[i].badgeName)
        }
        // The image is sized to the full imgWidth × imgHeight, even though the card itself is 80%
        // as wide.
        val layoutParams: ViewGroup.LayoutParams = img1.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = imgWidth
        layoutParams.height = imgHeight
        createPulseAnimator(img1, false)
        createPulseAnimator(tv, false)
        view2.setOnClickListener(ClickListenerWrapper { performBadgeItemClick(it) })
    }

    private fun performBadgeItemClick(view: View) {
        contentLayout.performClick()
    }

    private fun bindOverflowBadge(
        view2: View,
        i: Int,
        list: List<BadgeBean>,
        imgWidth: Int,
        imgHeight: Int,
        totalCount: Int
    ) {
        view2.setOnClickListener(ClickListenerWrapper { performCountCardClick(it) })
        val img1: ImageView = view2.findViewById(R.id.img1)
        val count: TextView = view2.findViewById(R.id.count)
        val tv: TextView = view2.findViewById(R.id.tv)
        ImageLoadUtils.loadImageWithStrategy(
            img1,
            list[i].badgeImage,
            DiskCacheStrategy.DATA
        )
        if (list[i].badgeName.length > 5) {
            tv.setText(list[i].badgeName.take(5) + "...")
        } else {
            tv.setText(list[i].badgeName)
        }
        // Shows how many badges are not counted among the first three. For example, six badges
        // give "+3".
        count.setText("+" + (totalCount - 3))
        val layoutParams: ViewGroup.LayoutParams = img1.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = imgWidth
        layoutParams.height = imgHeight

        // The pulses are staggered by 360 ms per index, starting at 0, 360, 720 and 1080 ms for
        // four cards. Each task is posted on its own image view so it can be cancelled.
        postDelayedTask(img1, (360 * i).toLong()) {
            finishCountItemAnimation(i, list, count, img1, tv)
        }
    }

    private fun performCountCardClick(view: View) {
        contentLayout.performClick()
    }

    /**
     * Fades from fully transparent to opaque over one second, starting slowly. It is tracked so it
     * can be cancelled on destroy.
     */
    private fun fadeIn(view: View) {
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 1000
            interpolator = AccelerateInterpolator()
            startTrackedAnimator(this)
        }
    }

    /**
     * Grows the view from scale 0 so it overshoots 0.8 and settles there, with alpha rising to 1,
     * or to 0.3 when needSetAlpha is true. The alpha reaches its final value at about the 360 ms
     * mark of the 1760 ms pulse and then holds.
     */
    private fun createPulseAnimator(view: View, needSetAlpha: Boolean = false, tv: TextView? = null): Animator {
        val totalDuration = 1760L // 基准时长
        // 计算时间占比
        val scaleKeyframes = arrayOf(
            Keyframe.ofFloat(0.000f, 0f),    // 起点
            Keyframe.ofFloat(0.2045f, 0.8f),   // 360ms / 1760ms
            Keyframe.ofFloat(0.3636f, 0.608f), // 640ms / 1760ms
            Keyframe.ofFloat(0.5455f, 0.783f), // 960ms / 1760ms
            Keyframe.ofFloat(0.6364f, 0.731f), // 1120ms / 1760ms
            Keyframe.ofFloat(0.7273f, 0.797f), // 1280ms / 1760ms
            Keyframe.ofFloat(0.7955f, 0.775f), // 1400ms / 1760ms
            Keyframe.ofFloat(0.8409f, 0.795f), // 1480ms / 1760ms
            Keyframe.ofFloat(0.8864f, 0.791f), // 1560ms / 1760ms
            Keyframe.ofFloat(1.000f, 0.8f)     // 1760ms / 1760ms
        )
        // The same keyframes drive both axes, so the view scales evenly.
        val scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX", *scaleKeyframes)
        val scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY", *scaleKeyframes)

        val alphaKeyframes = if (needSetAlpha) {
            arrayOf(
                Keyframe.ofFloat(0.000f, 0f),
                Keyframe.ofFloat(0.2045f, 0.3f),
                Keyframe.ofFloat(1.000f, 0.3f)
            )
        } else {
            arrayOf(
                Keyframe.ofFloat(0.000f, 0f),
                Keyframe.ofFloat(0.2045f, 1f),
                Keyframe.ofFloat(1.000f, 1f)
            )
        }
        val alphaHolder = PropertyValuesHolder.ofKeyframe("alpha", *alphaKeyframes)
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder, alphaHolder).apply {
            duration = totalDuration
            interpolator = LinearInterpolator()

            (view.getTag() as? Animator)?.cancel()
            // The previous pulse is cancelled just above while the tag still refers to it, so its
            // listener clears the tag. This animator is then stored in its place, and any later
            // pulse on the view will cancel this one.
            view.setTag(this)
            addListener(TagClearingListener(view))
            startTrackedAnimator(this)
        }

        return animator
    }
}
