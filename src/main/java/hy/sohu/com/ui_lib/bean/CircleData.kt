/*
 * Immutable pairing of a date with a count, both kept as strings.
 */
package hy.sohu.com.ui_lib.bean

data class CircleData(
        val date: String, // 日期
        val count: String
)
