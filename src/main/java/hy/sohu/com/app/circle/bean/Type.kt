/*
 * Enumerates three constants, each carrying the string form used to look it up.
 */
package hy.sohu.com.app.circle.bean

enum class Type(val value: String) {
    Bar("bar"),
    ComboLine("comboLine"),
    Line("line");

    companion object {
        /**
         * Matching is exact and case-sensitive, so any other string throws
         * IllegalArgumentException without a message.
         */
        fun fromValue(value: String): Type = when (value) {
            "comboLine" -> ComboLine
            "bar" -> Bar
            "line" -> Line
            else -> throw IllegalArgumentException()
        }
    }
}
