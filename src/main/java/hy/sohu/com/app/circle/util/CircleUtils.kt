package hy.sohu.com.app.circle.util

/** The board of the circle feed on screen, which the circle pages' reports carry. */
object CircleUtils {
    /** Set by the circle feed list when it comes to the front; "" for all boards. */
    @JvmField
    var currentBoardId = ""

    @JvmStatic
    fun getReportBoardId(): String = currentBoardId
}
