/*
 * Shows a queue of map announcements in a notice bar that alternates between two inflated copies
 * of the same layout. setPollingData replaces the queue, fills the first slot with the head item
 * and plays an entrance animation: the alpha flickers for 2400 ms, then the bar widens from 32dp
 * while the text widens from 0 to 168dp over 500 ms. When a ScrollTextView reports that its scroll
 * has ended, its listener drops the head of the shared announcements list. If the list is then
 * empty, the bar fades out; otherwise it cross-fades to the other slot, which slides up 20dp.
 * Tapping a notice linked to a building pans mapView to that building's converted coordinates.
 */
package hy.sohu.com.app.circle.map.view.widgets.map

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.map.bean.MapPollingBean

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.IconBitmapFactory
import unnamed.LocationConverter

/**
 * 地图公告Notice View
 */
class MapNoticeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Views of the first slot, which setPollingData fills and animates on entry.
     */
    internal lateinit var noticeView: View
    internal lateinit var ivNoticeLocation: ImageView
    internal lateinit var sTNoticeText: ScrollTextView
    internal lateinit var ivNoticeArrow: ImageView

    /**
     * Views of the second slot, which takes over whenever the first slot finishes scrolling and
     * more announcements remain.
     */
    internal lateinit var noticeView2: View
    internal lateinit var ivNoticeLocation2: ImageView
    internal lateinit var sTNoticeText2: ScrollTextView
    internal lateinit var ivNoticeArrow2: ImageView

    /**
     * Set from outside; while it is null, tapping a notice does nothing because of the safe calls
     * in moveMapToAnnouncement.
     */
    var mapView: MapView? = null
    /**
     * Shared queue for both slots: index 0 is treated as the announcement on screen, and each
     * scroll-end listener removes it.
     */
    internal val announcements = arrayListOf<MapPollingBean.Announcement>()

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Both copies are inflated without attaching and then added, so they stack in the same
        // FrameLayout position; only one is visible at a time.
        noticeView = LayoutInflater.from(context).inflate(R.layout.view_map_notice, this, false)
        noticeView2 = LayoutInflater.from(context).inflate(R.layout.view_map_notice, this, false)
        addView(noticeView)
        addView(noticeView2)
        noticeView.visibility = VISIBLE
        noticeView2.visibility = GONE

        ivNoticeLocation = noticeView.findViewById(R.id.iv_notice_location)
        ivNoticeLocation.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_weizhi_1, 20, R.color.Blk_5))
        sTNoticeText = noticeView.findViewById(R.id.st_notice_text)
        ivNoticeArrow = noticeView.findViewById(R.id.iv_notice_arrow)
        ivNoticeArrow.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_gengduo_1, 20, R.color.Blk_4))

        ivNoticeLocation2 = noticeView2.findViewById(R.id.iv_notice_location)
        ivNoticeLocation2.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_weizhi_1, 20, R.color.Blk_5))
        sTNoticeText2 = noticeView2.findViewById(R.id.st_notice_text)
        ivNoticeArrow2 = noticeView2.findViewById(R.id.iv_notice_arrow)
        ivNoticeArrow2.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_gengduo_1, 20, R.color.Blk_4))
        bindScrollListeners()
    }

    // 滚动到末尾后，切换公告
    private fun bindScrollListeners() {
        // Cross-fade timing: the outgoing slot fades over 0–500 ms, while the incoming slot fades
        // in over 200–600 ms and slides from 20dp down to 0 over 200–700 ms. The set ends at 700
        // ms.
        sTNoticeText2.setScrollListener(object : ScrollTextView.ScrollListener {
            override fun onScrollEnd() {
                // This needs at least one queued item; the removed head is the announcement that
                // just finished scrolling, so the next one moves to index 0.
                announcements.removeAt(0)
                if (announcements.isEmpty()) {
                    // Last item: only the current slot fades out, and the end listener then hides
                    // the whole view, so isNoticeHidden turns true.
                    val va = ObjectAnimator.ofFloat(noticeView2, "alpha", 1f, 0f).apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                    }
                    va.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            noticeView2.visibility = GONE
                            this@MapNoticeView.visibility = GONE
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }
                    })
                    va.start()
                } else {
                    val ani = AnimatorSet()
                    val va1 = ObjectAnimator.ofFloat(noticeView2, "alpha", 1f, 0f).apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                    }
                    val va2 = ObjectAnimator.ofFloat(noticeView, "alpha", 0f, 1f).apply {
                        interpolator = LinearInterpolator()
                        duration = 400
                        startDelay = 200
                    }
                    // The start offset is converted from 20dp, so at density 3 the incoming slot
                    // begins 60px lower than its final position.
                    val va3 = ObjectAnimator.ofFloat(noticeView, "translationY", DensityUtils.dpToPx(context, 20f).toFloat(), 0f).apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                        startDelay = 200
                    }
                    va3.addListener(NoticeShowListener(this@MapNoticeView))
                    ani.playTogether(va1, va2, va3)
                    ani.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                        }

                        // Runs after all three animators finish, so the outgoing slot is removed
                        // from view only once it is fully transparent. The incoming text's marquee
                        // then starts from the beginning.
                        override fun onAnimationEnd(animation: Animator?) {
                            noticeView2.visibility = GONE
                            sTNoticeText.restartMarquee()
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }
                    })
                    ani.start()
                }
            }
        })

        // Mirror of the second slot's listener with the roles swapped; named listener classes
        // stand in for the inline ones.
        sTNoticeText.setScrollListener(object : ScrollTextView.ScrollListener {
            override fun onScrollEnd() {
                announcements.removeAt(0)
                if (announcements.isEmpty()) {
                    val va = ObjectAnimator.ofFloat(noticeView, "alpha", 1f, 0f).apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                    }
                    va.addListener(NoticeHideListener(this@MapNoticeView))
                    va.start()
                } else {
                    val ani = AnimatorSet()
                    val va1 = ObjectAnimator.ofFloat(noticeView, "alpha", 1f, 0f).apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                    }
                    val va2 = ObjectAnimator.ofFloat(noticeView2, "alpha", 0f, 1f).apply {
                        interpolator = LinearInterpolator()
                        duration = 400
                        startDelay = 200
                    }
                    val va3 = ObjectAnimator.ofFloat(noticeView2, "translationY", DensityUtils.dpToPx(context, 20f).toFloat(), 0f).apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                        startDelay = 200
                    }
                    va3.addListener(NoticeShowAltListener(this@MapNoticeView))
                    ani.playTogether(va1, va2, va3)
                    ani.addListener(NoticeHideRestartListener(this@MapNoticeView))
                    ani.start()
                }
            }
        })
    }

    // 是否已隐藏
    fun isNoticeHidden(): Boolean {
        // Reports whether the whole bar is GONE, which the last-item fade at the end of the queue
        // sets.
        return visibility == GONE
    }

    // 有团队的左间距58 无团队的左间距14
    fun setLeftMargin(hasTeam: Boolean){
        // The cast requires the parent to be a ConstraintLayout. Assigning layoutParams back makes
        // the new margin take effect.
        val lp: ConstraintLayout.LayoutParams = this.layoutParams as ConstraintLayout.LayoutParams
        if(hasTeam){
            lp.leftMargin = DensityUtils.dpToPx(context,58f)
        }else{
            lp.leftMargin = DensityUtils.dpToPx(context,14f)
        }
        this.layoutParams = lp
    }

    /**
     * 根据公告数据刷新 notice 的右间距、点击事件与图标样式
     *
     * @param ann 当前需要展示的公告数据
     * @param noticeView 需要刷新的 notice 视图
     * @param locationView 对应 notice 的定位图标
     * @param arrow 对应 notice 的箭头图标
     * @param textView 对应 notice 的滚动文本
     */
    internal fun applyAnnouncementViews(
        ann: MapPollingBean.Announcement,
        noticeView: View,
        locationView: ImageView,
        arrow: ImageView,
        textView: ScrollTextView
    ) {
        // With a linked building, the arrow is shown and the text's right margin shrinks to 5dp to
        // leave room for it. Without one, the arrow is hidden, clicks are cleared and the margin
        // is 15dp. The margin is changed on the text view's existing params object.
        if (ann.hasBuildingId()) {
            arrow.visibility = VISIBLE
            // Clicks are wired only here, and only when hasBuildingId is true, so
            // moveMapToAnnouncement always receives an announcement with a building.
            noticeView.setOnClickListener { moveMapToAnnouncement(ann, this, it) }
            val params = textView.layoutParams as ConstraintLayout.LayoutParams
            params.rightMargin = DensityUtils.dpToPx(context, 5f)
        } else {
            arrow.visibility = GONE
            noticeView.setOnClickListener(null)
            val params = textView.layoutParams as ConstraintLayout.LayoutParams
            params.rightMargin = DensityUtils.dpToPx(context, 15f)
        }
        // Types outside 1–4 leave whatever icon the reused slot last showed.
        when (ann.type) {
            1, 2 -> {
                locationView.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_weizhi_1, 20, R.color.Blk_5))
            }

            3, 4 -> {
                locationView.setImageResource(R.drawable.ic_notice_small_normal)
            }
        }
    }

    /**
     * 设置公告文案
     *
     * @param ann 当前需要展示的公告数据
     * @param forceHideMask 当前未使用
     * @param textView 对应 notice 的滚动文本
     */
    internal fun setAnnouncementText(ann: MapPollingBean.Announcement, forceHideMask: Boolean, textView: ScrollTextView) {
        val content = ann.content
        textView.setText(content)
    }


    /**
     * 处理地图轮询返回的公告，构建首次notice的动画
     * @param pollingBean MapPollingBean
     */
    fun setPollingData(pollingBean: MapPollingBean) {
        // A null or empty list returns early, leaving visibility and the current queue untouched.
        if (pollingBean.announcements.isNullOrEmpty()) {
            return
        }

        visibility = VISIBLE

        // 将接口返回的数据放入列表
        announcements.clear()
        // The queue is replaced rather than appended to, so index 0 becomes the first announcement
        // of this response.
        announcements.addAll(pollingBean.announcements)

        val currentView = noticeView
        val frontAnnouncement = announcements[0]

        applyAnnouncementViews(
            frontAnnouncement, currentView, ivNoticeLocation, ivNoticeArrow, sTNoticeText
        )
        setAnnouncementText(frontAnnouncement, true, sTNoticeText)
        // 显示 notice 1
        noticeView.visibility = View.VISIBLE
        noticeView2.visibility = View.GONE

        // 初始大小 为32 动画变化至所需宽度
        noticeView.layoutParams.width = DensityUtils.dpToPx(context, 32f)
        sTNoticeText.visibility = View.GONE
        ivNoticeArrow.visibility = View.GONE
        val ani = AnimatorSet().apply {
            // 高光3次
            val va1 = ObjectAnimator.ofFloat(noticeView, "alpha", .5f, .15f, .5f, .15f, .5f, .15f, .5f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 2400
            }
            // 数字动画
            var va2 = ValueAnimator.ofFloat(
                DensityUtils.dpToPx(context, 32f).toFloat(),
                DensityUtils.dpToPx(context, if (frontAnnouncement.hasBuildingId()) 224f else 213f).toFloat()
            ).apply {
                interpolator = LinearInterpolator()
                duration = 500
                startDelay = 2400
            }
            va2.addUpdateListener {
                setNoticeWidth(this@MapNoticeView, it)
            }
            // 文字宽度动画
            var va3 = ValueAnimator.ofFloat(0f, DensityUtils.dpToPx(context, 168f).toFloat()).apply {
                duration = 500
                startDelay = 2400
                interpolator = LinearInterpolator()
            }
            // Because of the start delay, the text becomes visible only when widening begins at
            // 2400 ms, not when the set starts.
            va3.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    sTNoticeText.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            va3.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // The arrow waits until the text reaches full width; the earlier call to
                // applyAnnouncementViews was overridden by the GONE at the top of this method.
                override fun onAnimationEnd(animation: Animator) {
                    if (frontAnnouncement.hasBuildingId()){
                        ivNoticeArrow.visibility = View.VISIBLE
                    }else{
                        ivNoticeArrow.visibility = View.GONE
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            va3.addUpdateListener {
                setNoticeTextWidth(this@MapNoticeView, it)
            }
            playTogether(va1, va2, va3)
            // The set ends at 2900 ms, the longest of its animators, and only then does the first
            // slot's marquee restart.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // 动画结束后重新开始滚动
                    sTNoticeText.restartMarquee()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        ani.start()
    }

    /**
     * 判断公告是否关联了楼宇
     */
    private fun MapPollingBean.Announcement.hasBuildingId(): Boolean {
        // Both conditions must hold: building must be non-null and buildingId must be non-empty.
        // TextUtils.isEmpty also treats a null id as empty.
        return this.building != null && !TextUtils.isEmpty(this.building!!.buildingId)
    }

    companion object {
        /**
         * These helpers always resize the first slot, because the entrance animation runs only on
         * noticeView. Reassigning layoutParams on each frame triggers a new layout pass.
         */
        private fun setNoticeWidth(context: MapNoticeView, animation: ValueAnimator) {
            val anchor = context.noticeView
            val lp = anchor.layoutParams
            lp.width = (animation.animatedValue as Float).toInt()
            anchor.layoutParams = lp
        }

        private fun setNoticeTextWidth(context: MapNoticeView, animation: ValueAnimator) {
            val anchor = context.sTNoticeText
            val lp = anchor.layoutParams
            lp.width = (animation.animatedValue as Float).toInt()
            anchor.layoutParams = lp
        }

        // 主界面通知栏点击后移动到对应楼的位置
        private fun moveMapToAnnouncement(ann: MapPollingBean.Announcement, context: MapNoticeView, v: View) {
            // Longitude is passed first. Elements 0 and 1 of the result go into GeoPoint, which
            // takes latitude first. The 0.0 fallbacks are reached only if building is null.
            val latLngLat = LocationConverter.INSTANCE.convertLatLng(
                ann.building?.longitude ?: 0.0, ann.building?.latitude ?: 0.0
            )
            val targetPoint = GeoPoint(latLngLat[0], latLngLat[1])

            // This pans to the point without changing the zoom level. It has no effect if mapView
            // or its controller is null.
            context.mapView?.controller?.animateTo(targetPoint)
        }
    }
}
