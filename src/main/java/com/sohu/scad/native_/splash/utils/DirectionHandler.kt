/*
 * Turns one ACTION_DOWN and ACTION_UP pair into one of four directions, then reports a slide if
 * the travel along that axis beats the threshold for that direction, otherwise a click. The down
 * point is stored in startX and startY and read on the up event. Both events must reach
 * handleTouchEvent for anything to be reported.
 */
package com.sohu.scad.native_.splash.utils

import android.view.MotionEvent
import com.sohu.scadsdk.utils.ContextUtils
import kotlin.math.abs

/**
 * Thresholds are read by isDirectionAvailable in the order LEFT, UP, RIGHT, DOWN. A null array
 * turns every gesture into a click.
 */
class DirectionHandler(
    private val slideDistance: IntArray?,
    private val onSlideListener: ((Direction) -> Unit)? = null,
    private val onClickListener: ((Direction) -> Unit)? = null,
) {
    private var startX = 0f
    private var startY = 0f

    enum class Direction { UP, DOWN, LEFT, RIGHT }

    private fun determinePrimaryDirection(deltaX: Float, deltaY: Float): Direction {
        // Equal travel counts as vertical. For example, deltaX 30 and deltaY -30 gives UP.
        return if (abs(x = deltaX) > abs(x = deltaY)) {
            if (deltaX > 0) Direction.RIGHT else Direction.LEFT
        } else {
            if (deltaY > 0) Direction.DOWN else Direction.UP
        }
    }

    private fun handleActionDown(event: MotionEvent) {
        startX = event.x
        startY = event.y
    }

    private fun handleActionUp(event: MotionEvent) {
        // A zero coordinate is taken as "no point recorded", so a gesture starting or ending
        // exactly on x 0 or y 0 fires no callback.
        if (startX == 0F || startY == 0F || event.x == 0F || event.y == 0F) {
            return
        }

        val deltaX = event.x - startX
        val deltaY = event.y - startY
        val direction = determinePrimaryDirection(deltaX = deltaX, deltaY = deltaY)

        if (!isSlideValid(
                direction = direction, deltaX = deltaX, deltaY = deltaY
            )
        ) {
            onClickListener?.invoke(direction)
            return
        }

        onSlideListener?.invoke(direction)
    }

    private fun isSlideValid(direction: Direction, deltaX: Float, deltaY: Float): Boolean {
        if (ContextUtils.getContext() == null) return false
        if (slideDistance == null) return false
        // The numbers 1 to 4 are the positions isDirectionAvailable maps to threshold indexes 0 to
        // 3.
        val (distance, position) = when (direction) {
            Direction.LEFT -> Pair(abs(x = deltaX), 1)
            Direction.UP -> Pair(abs(x = deltaY), 2)
            Direction.RIGHT -> Pair(abs(x = deltaX), 3)
            Direction.DOWN -> Pair(abs(x = deltaY), 4)
        }
        return isDirectionAvailable(
            direction = position, distance = distance, slideDistance = slideDistance
        )
    }

    /**
     * ACTION_MOVE and every other action are ignored. Only the end points of the gesture matter.
     */
    fun handleTouchEvent(event: MotionEvent) {

        when (val action = event.action) {
            MotionEvent.ACTION_DOWN -> handleActionDown(event)

            MotionEvent.ACTION_UP -> handleActionUp(event)

            else -> Unit
        }
    }
}
