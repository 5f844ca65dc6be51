/*
 * Base FragmentPagerAdapter that also carries an optional list of PageTitle entries describing
 * each tab's label, either plain text or picture with side paddings. Subclasses supply the
 * fragments; tab code reads labels through getPositonTitle. The constructor passes behavior 0,
 * FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT, to the superclass.
 */
package hy.sohu.com.ui_lib.common.SmartTab

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @Description: Tab+FragmentPagerAdapter适配器，扩展FragmentPagerAdapter，并添加得到TabTitle文字的方法
 */
abstract class TabFmPagerAdapter : FragmentPagerAdapter {
    /**
     * Null until a list is assigned; the list is held as given, not copied here.
     */
    var titleDatas: List<PageTitle>? = null
    var fm: FragmentManager

    class PageTitle() {
        //文字标题
        var text: String = ""

        //图片标题资源
        var drawableRes: Int = 0

        //标题类型，文字/图片
        var type = TEXT   //默认等于文字

        //图片距离左边的距离
        var paddingLeft: Int = 0

        //图片距离右边的距离
        var paddingRight: Int = 0

        var drawTextNum: Int = 0

        companion object {
            const val TEXT = 0                // 普通文字
            const val PIC = 1               // 图文混排
        }
    }

    constructor(fm: FragmentManager) : super(fm, 0) {
        this.fm = fm
    }

    /**
     * 得到带图片的指定位置的Tab文字标题
     * @param postion Int 指定位置的Tab
     * @return PageTitle，没有标题列表时为null
     */

    fun getPositonTitle(postion: Int): PageTitle? {
        // Null is returned only when no list is set; a position outside the list throws
        // IndexOutOfBoundsException.
        if (titleDatas != null) {
            return titleDatas!![postion]
        } else {
            return null
        }
    }

    fun setPageTitleList(titleDatas: List<PageTitle>){
        this.titleDatas = titleDatas
    }
}
