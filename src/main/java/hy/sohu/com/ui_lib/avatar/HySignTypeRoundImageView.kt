/*
 * Draws a badge through AvatarBadgeDrawer on top of the round image and reports a click when a
 * touch ends inside the badge's bottom-right rectangle. The constructor hands the view and its
 * attributes to the drawer, and onDraw asks it to draw after the image. onTouchEvent records the
 * last down or move position, and isInSignArea tests that position against the drawer's badge size
 * and padding. setType stores the badge type on the drawer and invalidates so the badge is
 * redrawn.
 */
package hy.sohu.com.ui_lib.avatar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import unnamed.Logger2

/**
 *  带标签的圆形图片
 */
class HySignTypeRoundImageView : HyRoundedImageView {
    /**
     * Last position from a down or move event; the up branch tests this stored point, not the up
     * event's own coordinates.
     */
    private var touchX: Float = 0.toFloat()
    private var touchY: Float = 0.toFloat()
    private var signTypeHelper: AvatarBadgeDrawer = AvatarBadgeDrawer()

    private var signTypeClickListener: AvatarBadgeDrawer.OnSignTypeClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
            context: Context, attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        signTypeHelper.init(this, attrs)
    }

    /**
     * Badge box is inset by the padding from the bottom-right corner: with width 100, badge width
     * 20 and padding 4, x must lie in 76..96, and y is tested the same way against height.
     */
    fun isInSignArea(): Boolean {
        return (touchX >= width - signTypeHelper.getBadgeWidth()
                - signTypeHelper.getBadgePadding()
                && touchX <= width - signTypeHelper.getBadgePadding()
                && touchY >= height - signTypeHelper.getBadgeHeight()
                - signTypeHelper.getBadgePadding()
                && touchY <= height - signTypeHelper.getBadgePadding())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after the image so the badge sits on top.
        signTypeHelper.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Down and move events inside the badge are consumed here and never reach the parent
            // handler; outside it they fall through to super.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                touchY = event.y
                if (isInSignArea()) {
                    Logger2.f("gj", "ACTION_DOWN ACTION_MOVE x" + touchX + ";y:" + touchY)
                    return true
                }
            }
            MotionEvent.ACTION_UP -> if (isInSignArea()) {
                Logger2.f("gj", "ACTION_UP x" + touchX + ";y:" + touchY)
                // Fires only if the last recorded down or move point was inside the badge; with no
                // listener set the event is still consumed.
                signTypeClickListener?.onClick()
                return true
            }
            else -> {
            }
        }
        return super.onTouchEvent(event)
    }

    fun setLiveType(isLive: Boolean) {
        // true maps to type 6 and false to type 7.
        setType(if (isLive) 6 else 7)
    }

    fun setOnSignTypeClickListener(listener: AvatarBadgeDrawer.OnSignTypeClickListener?) {
        signTypeClickListener = listener
    }

    fun setShowTypeIcon(showTypeIcon: Boolean) {
        signTypeHelper.setShowSign(showTypeIcon)
    }

    fun setType(type: Int) {
        signTypeHelper.type = type
        // Without invalidate the new type would not show until some other redraw.
        this.invalidate()
    }
}
