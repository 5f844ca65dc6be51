package hy.sohu.com.app.circle.util

/** Report ids of the circle page (the page enum CircleSectionFragment reports, 78). */
object CircleStatUtils {
    private const val CIRCLE_PAGE = 78

    @JvmStatic
    fun getCirclePageId(): String = CIRCLE_PAGE.toString()

    @JvmStatic
    fun getCirclePageType(): Int = CIRCLE_PAGE
}
