/*
 * Shows a video full screen after taking it over from a smaller on-screen view. It animates the
 * video container from that view's rectangle to a centred, aspect-fit rectangle on entry, and back
 * again on exit. Entry goes through enterFromSmallScreen or startAnim, which record fromOutRect
 * and the video size before startSizeAnim computes toOutRect and moves, scales and clips
 * roundContainer on each frame. The back key, a drag release or closeAnim runs the same animator
 * from 1 to 0. After closeWithAnim, exitToSmallScreen hands playback back or stops it, and
 * resetState clears the shared fields. The closeing flag, shared by drag callbacks and close
 * paths, stops drag-driven background updates once a close has begun.
 */
package hy.sohu.com.app.common.videoview

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.provider.Settings
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.sohu.sohuhy.R
import com.valsaro.api.SohuScreenView
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.draglayout.BaseDragLayout
import unnamed.Logger2
import unnamed.PageViewReporter
import unnamed.Transform
import unnamed.ViewTransitionUtils

private const val TAG = "kami"
/**
 * Subclasses react to entry, exit, drag and lifecycle events through the open no-op hooks rather
 * than by overriding the animation methods.
 */
open class FullScreenVideoView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : BaseVideoView(context, attrs, defStyleAttr),PageViewReporter {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * maxDuration and currentPosition are copied from the small view on entry and zeroed by
     * resetState.
     */
    var maxDuration = 0
    var currentPosition = 0
    /**
     * Last non-zero drag fraction. The exit animation uses it so the background fade continues
     * from where the drag left it instead of jumping back to fully dark.
     */
    var mDragOffset = 0f
    /**
     * Set by the back key, drag release and closeAnim before the exit animation starts, so drag
     * callbacks stop changing mDragOffset and the background. Only resetState clears it.
     */
    var closeing = false
    /**
     * 是否从小屏进入全屏
     */
    var startFromSmall = false


    /**
     * 拖拽退出动画的结束矩形
     */
    var endRect: Rect? = null

    /**
     * 拖拽退出动画的起始矩形
     */
    var fromRect: Rect? = null

    /**
     * 进入动画参数
     * fromOutRect 列表窗口实际大小
     * toOutRect  进入后窗口最大工作区域
     * outVideoWidth 外部视频宽度
     * outVideoHeight 外部视频高度
     */
    var fromOutRect: Rect? = null
    /**
     * Computed in startSizeAnim as the largest rectangle with the video's aspect ratio that fits
     * the screen, centred both ways.
     */
    var toOutRect: Rect? = null
    /**
     * Zero means unknown, and startSizeAnim then falls back to the size of fromOutRect.
     */
    var outVideoWidth = 0
    var outVideoHeight = 0

    /**
     * 退出开始回调
     */
    open fun onCloseStart() {}

    /**
     * 是否支持自动旋转
     */
    open fun canAutoRotate() = true

    /**
     * Returns true when it has requested portrait because ori is null or not portrait, so a caller
     * can treat that as having handled the event. Returns false when already portrait, leaving the
     * caller to close.
     */
    fun backToPortraitIfNeeded(): Boolean {
        if(ori == null || ori!=Configuration.ORIENTATION_PORTRAIT)
        {
            setPortraitOrientation(context as Activity)
            return true
        }
        return false
    }

    open fun onEnterAnimEnd() {}
    open fun onExitFinished() {}
    open fun onDragPositionChanged(top: Int, mDragOffset: Float) {}
    open fun onFullVideoCreate() {
        Logger2.d("zf","onFullVideoCreate")
    }

    open fun onFullVideoHidden() {

    }
    open fun onFullVideoResume(){
        Logger2.d("zf","onFullVideoResume")
    }
    open fun onFullVideoPause(){
        Logger2.d("zf","onFullVideoPause")
    }
    /**
     * Also called directly by removeFromParent, after resetState has cleared hasVideoInfo, so
     * teardown runs on removal even though onDestroyed would now skip it.
     */
    open fun onFullVideoDestroy(){
        HyVideoPlayer.contexts.remove(context)
        unregisterLifecycle()
        Logger2.d("zf","onFullVideoDestory")
    }




    /**
     * 下拉关闭回调
     */
    interface DragDownListener {
        fun onDragDown()
    }

    /**
     * Lifecycle events reach the onFullVideo hooks only between setVideoInfo, which sets
     * hasVideoInfo, and resetState, which clears it.
     */
    override fun onResumed() {
        if(hasVideoInfo){
            onFullVideoResume()
        }
    }

    override fun onPaused() {
        if(hasVideoInfo){
            onFullVideoPause()
        }
    }

    override fun onDestroyed() {
        if(hasVideoInfo){
            onFullVideoDestroy()
        }
    }


    var dragDownListener: DragDownListener? = null
    var smallScreenVideoView:ScreenSwitchVideoView? = null

    /**
     * Reading this getter has a side effect. With shareSound and auto-start off, it returns 0 and
     * also turns off restart-on-resume in HyVideoPlayer on every read. Without shareSound,
     * hasSound alone decides between 1 and 0.
     */
    override val volume: Float get() = if(shareSound){
        if (!HyVideoPlayer.isAutoStart) {
            HyVideoPlayer.setRestartOnResume(false)
            0f
        }else{
            1f
        }

    }else{
        if(hasSound) 1f else 0f
    }

    /**
     * 设置BgAlpha
     */
    fun setLayoutBgAlpha(dragOffset: Float) {
        // Offsets below 0.01 are raised to 0.01, so a zero or negative drag still paints a colour
        // a hair away from the fully dark end of the blend.
        if (dragOffset < 0.01f) {
            dragLayout?.setBackgroundColor(getBackgroundColorForAlpha(0.01f))
        } else {
            dragLayout?.setBackgroundColor(getBackgroundColorForAlpha(dragOffset))
        }
    }

    var hasVideoInfo = false

    override fun setVideoBackgroundColor(colorId: Int) {
    }

    /**
     * The flag is set only after super has applied the info, so onFullVideoCreate and the
     * lifecycle forwarding see a view that already holds it.
     */
    override fun setVideoInfo(viewInfo: BaseVideoView.VideoInfo2, smallView: SohuScreenView?) {
        super.setVideoInfo(viewInfo, smallView)
        hasVideoInfo = true
        onFullVideoCreate()
    }

    /**
     * Only the first back event of a press is handled, and auto-repeats fall through to super. The
     * first press in landscape or with unknown orientation only rotates to portrait. A later press
     * in portrait starts the close animation. Either way the event is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.repeatCount == 0) {
            Logger2.d(TAG,"onKeyDown ori = $ori")
            if (ori == null || ori != Configuration.ORIENTATION_PORTRAIT) {
                setPortraitOrientation(context as Activity)
            } else {
                closeing = true
                closeWithAnim(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Dragging is turned off in landscape and restored to canDrag in portrait. Any other ori value
     * leaves touch handling as it was.
     */
    override fun updateLayout(forceLayout: Boolean) {
        super.updateLayout(forceLayout)
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            dragLayout?.touchEnabled = false
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            dragLayout?.touchEnabled = canDrag
        }
    }

    /**
     * closeOnSettle is true only from enterFromSmallScreen, so a drag release closes by itself
     * there. startAnim and setRectsWithoutAnim pass false and leave closing to dragDownListener.
     */
    fun setupDragLayout(closeOnSettle:Boolean) {
        canDrag = true
        dragLayout?.resetDragState()
        dragLayout?.horizontalDragEnabled = false
        dragLayout?.touchEnabled = true
        dragLayout?.closeOnRelease = true
        dragLayout?.setOnDragStateChangeListener(object : BaseDragLayout.DragStateListener {
            // The hook runs for every position change, including zero and changes during a close.
            // The early return only protects the stored offset and the background.
            override fun onDragPercentChanged(top: Int, dragOffset: Float) {
                this@FullScreenVideoView.onDragPositionChanged(top, dragOffset)
                if (closeing || dragOffset == 0f) return
                this@FullScreenVideoView.mDragOffset = dragOffset
                Logger2.d(TAG,"onViewPositionChange: $dragOffset")
                if(alphaAnim) {
                    if (dragOffset < 0.01f) {
                        dragLayout?.setBackgroundColor(getBackgroundColorForAlpha(0.01f))
                    } else {
                        dragLayout?.setBackgroundColor(getBackgroundColorForAlpha(dragOffset))
                    }
                }
            }

            override fun onDragTopChanged(top: Int) {
                // Set before closeWithAnim so any further drag callbacks no longer repaint the
                // background while the exit fade runs.
                closeing = true
                if (closeOnSettle) {
                    closeWithAnim(top)
                }
                dragDownListener?.onDragDown()
            }

            override fun onDragSettle() {

            }

            override fun onAutoScrollToTop() {
            }
        })
        // Without alpha animation the background is made transparent once here and never touched
        // by drag or transition frames.
        if (!alphaAnim) {
            dragLayout?.setBackgroundColor(ContextCompat.getColor(HyApp.getContext(), R.color.transparent))
        }
    }

    /**
     * ArgbEvaluator blends from the black resource at 0 to the transparent resource at 1, so a
     * larger drag offset gives a more see-through background. For example, 0.5 gives the colour
     * halfway between them.
     */
    fun getBackgroundColorForAlpha(dragOffset: Float): Int {
        val endColor = ContextCompat.getColor(context, R.color.black)
        val startColor = ContextCompat.getColor(context, R.color.transparent)
        return ArgbEvaluator().evaluate(dragOffset, endColor, startColor) as Int
    }

    /**
     * Sensor rotation is requested only when the system auto-rotate setting reads 1. Otherwise the
     * current requested orientation is left alone.
     */
    fun enableAutoRotate(activity: Activity) {
        if (Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    /**
     * 动画过程中是否改变背景透明度
     */
    var alphaAnim = true

    /**
     * 重置当前状态
     */
    fun resetState() {
        // Only clears state and container transforms. It neither stops the player nor detaches the
        // screen view, which removeFromParent and resetAndRemove do.
        hasVideoInfo = false
        resetRoundContainer()
        mScreenView = null
        startFromSmall = false
        maxDuration = 0
        mDragOffset = 0f
        currentPosition = 0
        closeing = false
        smallScreenVideoView = null
    }

    private fun removeFromParent() {
        // The screen view must be removed before resetState nulls mScreenView, or removeView would
        // receive null and leave the view attached.
        videoCantainer?.removeView(mScreenView)
        resetState()
        visibility = View.INVISIBLE
        onFullVideoDestroy()
    }

    fun resetAndRemove() {
        stopPlayer()
        removeFromParent()
    }

    /**
     * 拷贝从smallscreen点击进入Full的数据
     */
    open fun enterFromSmallScreen(smallScreenVideoView:ScreenSwitchVideoView) {
        // Taking focus lets this view receive the back key in onKeyDown.
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        requestFocusFromTouch()
        setupDragLayout(true)
        startFromSmall = true
        this.smallScreenVideoView = smallScreenVideoView
        maxDuration = smallScreenVideoView.maxDuration
        currentPosition = smallScreenVideoView.currentPosition
        // Copies the global player status. computeExitRects, restoreExitAnim and updateExitAnim
        // use it to pick between the cover image and the screen view.
        playState = HyVideoPlayer.playStatus

        fromOutRect = DensityUtils.getViewRect(smallScreenVideoView)
        outVideoHeight = smallScreenVideoView.videoH
        outVideoWidth = smallScreenVideoView.videoW
        // The hook runs before the video info is attached and before the first animation frame.
        prepareAnim()
            setVideoInfo(smallScreenVideoView.mVideoInfo, smallScreenVideoView.mScreenView)
            startSizeAnim(0f, 1f, object : AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                // End and cancel do the same work: auto-rotation, the entry hook, and clearing the
                // container transform so the view sits untransformed at full size.
                override fun onAnimationEnd(animation: Animator) {
                    if(canAutoRotate())
                        enableAutoRotate(context as Activity)
                    onEnterAnimEnd()
                    resetRoundContainer()
                }

                override fun onAnimationCancel(animation: Animator) {
                    if(canAutoRotate())
                        enableAutoRotate(context as Activity)
                    onEnterAnimEnd()
                    resetRoundContainer()
                }

                override fun onAnimationStart(animation: Animator) {}
            })
    }

    /**
     * 退出全屏回到小屏或列表
     */
    fun exitToSmallScreen() {
        // With a small view, playback is handed back through restoreFromFullScreen. Without one,
        // the player is stopped. The view is detached and reset in both cases.
        smallScreenVideoView?.apply {
            restoreFromFullScreen(this@FullScreenVideoView)
        }
        if(smallScreenVideoView==null){
            stopPlayer()
        }
        removeFromParent()
    }

    /**
     * 带动画退出全屏
     */
    open fun closeWithAnim(top: Int?) {
        // Portrait is requested before the shrink starts, so the exit runs against portrait
        // bounds. Callers set closeing themselves before calling.
        setPortraitOrientation(context as Activity)
        onCloseStart()
        startSizeAnim(1f, 0f, object : AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // End and cancel both tear down, so an interrupted exit still returns playback and
            // reports completion.
            override fun onAnimationEnd(animation: Animator) {
                exitToSmallScreen()
                onExitFinished()
            }
            override fun onAnimationCancel(animation: Animator) {
                exitToSmallScreen()
                onExitFinished()
            }

            override fun onAnimationStart(animation: Animator) {}
        })
    }

    fun setPortraitOrientation(activity: Activity) {
        try {
            // Any exception from the orientation request is swallowed, leaving the orientation
            // unchanged.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
    }


    /**
     * 设置进入动画的矩形，不执行动画
     *
     * @param infoRect   外部View的位置
     */
    fun setRectsWithoutAnim(infoRect: Rect, videoRect: Rect) {
        // Records the source rectangle and video size for a later closeAnim without running the
        // entry. toOutRect is computed only when startSizeAnim runs.
        setupDragLayout(false)

        fromOutRect = infoRect
        outVideoWidth = videoRect.width()
        outVideoHeight = videoRect.height()
    }

    /**
     * Unlike closeWithAnim, this changes no orientation and does not call exitToSmallScreen.
     * HideAnimatorListener forwards only end and cancel, so finishAnim must do the teardown.
     */
    fun closeAnim(finishAnim: AnimatorListener,onProgressChanged: Transform? = null){
        closeing = true
        onCloseStart()
        startSizeAnim(1f, 0f, HideAnimatorListener(finishAnim),onProgressChanged)
    }

    /**
     * 设置进入动画的矩形并播放进入动画
     */
    fun startAnim(infoRect: Rect, videoRect: Rect, finishAnim: AnimatorListener? = null,onProgressChanged: Transform? = null) {
        // FinishAnimatorListener enables auto-rotation as the animation starts. It forwards end
        // and cancel to finishAnim when one is given, and otherwise calls onEnterAnimEnd.
        setupDragLayout(false)
        prepareAnim()
        fromOutRect = infoRect
        outVideoWidth = videoRect.width()
        outVideoHeight = videoRect.height()

        startSizeAnim(0f, 1f, FinishAnimatorListener(finishAnim, this),onProgressChanged)
    }

    /**
     * 进入动画开始前的回调
     */
    open fun prepareAnim() {}

    /**
     * start 动画差值器起点
     * end   动画差值器结束点
     */
    fun startSizeAnim(start: Float, end: Float, finishAnim: AnimatorListener? = null,onProgressChanged: Transform? = null) {
        // Without a source rectangle the view exits at once with no animation, and finishAnim is
        // never called.
        if (fromOutRect == null) {
            exitToSmallScreen()
            onExitFinished()
            return
        }
        //视频尺寸未知时使用外部窗口的尺寸
        if (outVideoHeight == 0 || outVideoWidth == 0) {
            outVideoWidth = fromOutRect!!.width()
            outVideoHeight = fromOutRect!!.height()
        }
        if (outVideoHeight == 0 || outVideoWidth == 0) {
            exitToSmallScreen()
            onExitFinished()
            return
        }
        // Example: a 1080x607 source on a 1080x2000 root gives scaleRate ≈1.78, which is at least
        // 0.54. The width is kept, toHeight = 607, toTop = (2000-607)/2 = 696, and toOutRect =
        // (0,696,1080,1303).
        val scaleRate = outVideoWidth / outVideoHeight.toFloat()
        val rootWidth = DensityUtils.getScreenWidth(context)
        var rootHeight = DensityUtils.getRootViewHeight(context)
        val toWidth: Int
        val toHeight: Int
        if (scaleRate >= rootWidth / rootHeight.toFloat()) {
            toWidth = rootWidth
            toHeight = (rootWidth / scaleRate).toInt()
        } else {
            toHeight = rootHeight
            toWidth = (rootHeight * scaleRate).toInt()
        }
        val toLeft = (rootWidth - toWidth) / 2
        val toTop = (rootHeight - toHeight) / 2
        val toRight = toLeft + toWidth
        val toBottom = toTop + toHeight
        toOutRect = Rect(toLeft, toTop, toRight, toBottom)

        /**
         * 按动画进度移动、缩放并裁剪视频容器
         */
        fun applyTransitionFrame(alpha: Float) {
            // Example: after a drag to mDragOffset 0.4, the value goes 0.4 + 0.6*(1-alpha) as
            // alpha falls from 1 to 0, running from 0.4 to 1 (transparent). Without a partial drag
            // it is simply 1-alpha.
            if (alphaAnim) {
                setLayoutBgAlpha(
                        if (mDragOffset > 0f && mDragOffset < 1f)
                            mDragOffset + (1f - mDragOffset) * (1f - alpha)
                        else 1f - alpha)
            }
            // The size goes linearly from the outside video size at 0 to toOutRect at 1. Scale is
            // taken relative to toOutRect, the container's untransformed video size.
            val nowWidth = outVideoWidth + (toOutRect!!.width() - outVideoWidth) * alpha
            val nowHeight = outVideoHeight + (toOutRect!!.height() - outVideoHeight) * alpha
            // The visible window grows from fromOutRect to the full root. It is divided by the
            // scale below because clipBounds is applied in the container's own unscaled
            // coordinates.
            val clipWidth = fromOutRect!!.width() + (rootWidth - fromOutRect!!.width()) * alpha
            val clipHeight = fromOutRect!!.height() + (rootHeight - fromOutRect!!.height()) * alpha
            // The offset is zero at alpha 1. At alpha 0 it shifts the centre to fromOutRect's
            // centre. With the numbers above and fromOutRect (0,400,1080,1007), moveY =
            // (999-703)*(-1) = -296.
            val moveX = (toOutRect!!.centerX() - fromOutRect!!.centerX()) * (alpha - 1f)
            val moveY = (toOutRect!!.centerY() - fromOutRect!!.centerY()) * (alpha - 1f)
            val scaleX = nowWidth / toOutRect!!.width()
            val scaleY = nowHeight / toOutRect!!.height()
            Logger2.d(TAG,"ratioX = $scaleX,ratioY = $scaleY")
            val scaledClipWidth = clipWidth / scaleX
            val scaledClipHeight = clipHeight / scaleY
            roundContainer!!.translationX = moveX
            roundContainer!!.scaleX = scaleX
            roundContainer!!.translationY = moveY
            roundContainer!!.scaleY = nowHeight / toOutRect!!.height()
            // The clip is centred in a rootWidth by rootHeight box, matching the centred
            // toOutRect.
            val clipLeft = (rootWidth - scaledClipWidth).toInt() / 2
            val clipTop = (rootHeight - scaledClipHeight).toInt() / 2
            roundContainer!!.clipBounds = Rect(clipLeft, clipTop,
                    scaledClipWidth.toInt() + clipLeft,
                    scaledClipHeight.toInt() + clipTop)
        }

        // Runs for 400 ms. Passing start greater than end plays the same frames in reverse for
        // exits. Each frame is applied before onProgressChanged sees the progress.
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 400L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            applyTransitionFrame(progress)
            onProgressChanged?.invoke(progress)
        }
        if (finishAnim != null) {
            animator.addListener(finishAnim)
        }
        animator.start()
    }

    /**
     * 计算拖拽退出动画的起止矩形并执行动画
     */
    fun computeExitRects(topHeight: Int) {
        Logger2.d("zf___","RealScreenHeight = ${DensityUtils.getRealScreenHeight(context)}")
        Logger2.d("zf___","ScreenHeight = ${DensityUtils.getScreenHeight(context)}")
        Logger2.d("zf___","StatusBarHeight = ${DensityUtils.getStatusBarHeight(context)}")
        Logger2.d("zf___","RootViewHeight = ${DensityUtils.getRootViewHeight(context)}")
        Logger2.d("zf___","NavigationBarHeight = ${DensityUtils.getNavigationBarHeight(context)}")
        Logger2.d("zf___","CurrentNavigationBarHeight = ${DensityUtils.getCurrentNavigationBarHeight(context)}")
        val rate = videoW / videoH.toFloat()
        val realScreenWidth = DensityUtils.getScreenWidth(context)
        val halfWidth = DensityUtils.getScreenWidth(context) / 2
        val halfHeight = DensityUtils.getRootViewHeight(context) / 2
        val tmpRight = (topHeight * rate).toInt()
        if (tmpRight > realScreenWidth) {
            val tmpHeight = (realScreenWidth / rate).toInt()
            val tmpTop = (topHeight - tmpHeight) / 2
            val tmpBottom = tmpTop + tmpHeight
            endRect = Rect(0, tmpTop, realScreenWidth, tmpBottom)
        } else {
            val tmpLeft = (realScreenWidth - tmpRight) / 2
            val tmpTop = 0
            val tmpBottom = topHeight
            val tmpRight2 = tmpLeft + tmpRight
            endRect = Rect(tmpLeft, tmpTop, tmpRight2, tmpBottom)
        }
        // fromRect is the video at its own size, centred on the screen width and root view height.
        fromRect = Rect(halfWidth - videoW / 2, halfHeight - videoH / 2, halfWidth + videoW / 2, halfHeight + videoH / 2)
        Logger2.d("zf___","fromRect = $fromRect, endRect = $endRect")
        // When playState is none of 2, 4 or 8, the cover image is animated over 300 ms. Otherwise
        // the screen view is.
        if (playState != 2 && playState != 4 && playState != 8) {
            coverImage?.let { ViewTransitionUtils.animateViewFromTo(it, fromRect!!, endRect!!, 300L, fromRect, null, null) }
        } else {
            mScreenView?.let { ViewTransitionUtils.animateViewFromTo(it, fromRect!!, endRect!!, 300L, fromRect, null, null) }
        }
    }

    /**
     * 从结束矩形恢复到起始矩形
     */
    fun restoreExitAnim() {
        // Plays the exit transition backwards, choosing the target the same way as
        // computeExitRects. It does nothing until both rectangles exist.
        if (playState != 2 && playState != 4 && playState != 8) {
            if (endRect != null && fromRect != null) {
                coverImage?.let { ViewTransitionUtils.animateViewFromTo(it, endRect!!, fromRect!!, 300L, fromRect, null, null) }
            }
        } else if (endRect != null && fromRect != null) {
            mScreenView?.let { ViewTransitionUtils.animateViewFromTo(it, endRect!!, fromRect!!, 300L, fromRect, null, null) }
        }
    }

    /**
     * 按拖拽偏移更新退出动画
     */
    fun updateExitAnim(dragOffset: Float) {
        // Places the chosen view at dragOffset between fromRect and endRect. It is a no-op until
        // computeExitRects has run.
        if (endRect == null || fromRect == null) {
            return
        }
        if (playState != 2 && playState != 4 && playState != 8) {
            coverImage?.let { ViewTransitionUtils.applyViewTransition(it, fromRect!!, endRect!!, dragOffset) }
        } else {
            mScreenView?.let { ViewTransitionUtils.applyViewTransition(it, fromRect!!, endRect!!, dragOffset) }
        }
    }

    /**
     * Restores the identity transform and removes the clip. It is called after entry finishes and
     * from resetState, so a later animation starts from a clean container.
     */
    fun resetRoundContainer() {
        roundContainer?.apply {
            this.translationX = 0f
            this.scaleX = 1f
            this.translationY = 0f
            this.scaleY = 1f
            this.clipBounds = null
        }
    }




    /**
     * Entry listener used by startAnim. A supplied finishAnim replaces onEnterAnimEnd instead of
     * running alongside it.
     */
    private class FinishAnimatorListener(private val finishAnim: AnimatorListener?,private val videoView: FullScreenVideoView) : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            if(videoView.canAutoRotate())
                videoView.enableAutoRotate(videoView.context as Activity)
        }

        override fun onAnimationEnd(animation: Animator) {
            if (finishAnim != null) {
                finishAnim.onAnimationEnd(animation)
                return
            }
            videoView.onEnterAnimEnd()
        }

        override fun onAnimationCancel(animation: Animator) {
            if (finishAnim != null) {
                finishAnim.onAnimationCancel(animation)
                return
            }
            videoView.onEnterAnimEnd()
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * 转发退出动画的结束回调
     */
    private class HideAnimatorListener(private val finishAnim: AnimatorListener?) : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            finishAnim?.onAnimationEnd(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
            finishAnim?.onAnimationCancel(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }
}
