/*
 * Checks whether a swipe length exceeds the threshold set for its direction, after passing that
 * threshold through getDpF.
 */
@file:JvmName("DirectionHandlerKt")

package com.sohu.scad.native_.splash.utils

import com.sohu.scad.utils.getDpF
import kotlin.math.abs

fun isDirectionAvailable(direction: Int, distance: Float, slideDistance: IntArray?): Boolean {

    // An array with fewer than four entries lets no direction count as a slide.
    if (slideDistance == null || slideDistance.size < 4) return false

    // 1..4 对应 slideDistance 的下标 0..3，其他值视为不可滑动
    val distanceLimit = when (direction) {
        1 -> slideDistance[0]
        2 -> slideDistance[1]
        3 -> slideDistance[2]
        4 -> slideDistance[3]
        else -> 2147483647
    }.toFloat()

    // The comparison is strict, so a swipe exactly at the limit fails.
    return abs(distance) > distanceLimit.getDpF()
}
