/*
 * A frame that inflates one icon and lets the user drag it vertically only, moving it by
 * translationY and keeping it inside the parent's height. onTouchEvent follows the raw screen Y
 * between moves, treats travel beyond the system touch slop as a drag, and reports a click on
 * release only when no drag began.
 */
package hy.sohu.com.app.circle.errand.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import com.sohu.sohuhy.R
import kotlin.math.abs

class DraggableFloatingView(context: Context, attrs : AttributeSet?) : FrameLayout(context, attrs) {

    private var icon : ImageView? = null
    private var lastTouchY = 0f
    private var isDragging = false
    /**
     * Set once in init; the pixels a finger must travel before a press becomes a drag.
     */
    private var touchSlop = 0

    init{
        View.inflate(context, R.layout.view_draggable_icon,this)
        icon = findViewById(R.id.draggable_icon)
        icon?.setImageResource(R.drawable.img_kefu_paotui_normal)
        // 获取系统最小滑动距离
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // rawY is in screen coordinates, so unlike event.y it does not shift as the view
                // itself translates.
                lastTouchY = event.rawY
                isDragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - lastTouchY
                // The slop is only checked before dragging starts; until then lastTouchY stays at
                // the down point, so the slop is tested on the whole travel. Once it is crossed,
                // every later move is applied.
                if (!isDragging && abs(dy) > touchSlop) {
                    isDragging = true
                }
                if (isDragging) {
                    translationY += dy
                    // Clamping after each step means no move ends with the view outside the
                    // parent.
                    clampToParentBounds()
                    lastTouchY = event.rawY
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (!isDragging) {
                    performClick() // 仅在未拖动时视作点击
                }
                return true
            }
        }
        // Other actions, including ACTION_CANCEL, go to the base handler; isDragging is reset by
        // the next ACTION_DOWN.
        return super.onTouchEvent(event)
    }

    private fun clampToParentBounds() {
        val parentView = parent as? View ?: return
        // y already includes translationY. Example: a parent 800 high with y 760 and height 60
        // gives bottom 820, so translationY drops by 20 and y becomes 740; a y of -12 raises
        // translationY by 12.
        val top = y
        val bottom = y + height
        if (top < 0) translationY = translationY - top
        if (bottom > parentView.height) translationY = translationY - (bottom - parentView.height)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

}
