/*
 * Holds the display state of one settings row. The state is set either directly through public
 * fields or through fluent setters that each write one or two fields and return the same instance,
 * so calls chain. No setter checks its input except rightText, which turns null or empty text into
 * an empty string. By default the row is clickable, shows an arrow, has empty strings and has no
 * switch, divider or red point. @Keep protects the class from being removed or renamed by code
 * shrinking.
 */
package hy.sohu.com.ui_lib.bean


import hy.sohu.com.ui_lib.R
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class BaseSettingItemBean() {
    var clickable = true
    var isSelected = false
    // 是否展示功能卡片右侧按钮
    var isSwitchBtn = false
    // 功能卡片右侧按钮状态
    var switchBtnChecked = false
    var middleColor: Int = 0
    var middleText: Boolean = false
    var redPointShow: Boolean = false
    var showClassifyTitle: Boolean = false
    /**
     * Nullable, though both the default and the classityTitle setter keep it a non-null string.
     */
    var classifyTitle: String? = ""
    var classifyDes: String? = ""
    var showDivider: Boolean = false
    var rightText: CharSequence? = ""
    /**
     * Holds a color resource id, not a resolved color. setRightTextColor_2 stores whatever int it
     * is given.
     */
    var rightTextColor: Int = R.color.common_text_1_color
    var title: String? = ""
    var des: String? = ""
    var titleIvDrawable: Drawable? = null
    var titleIvClick: Int = 0
    var titleTvClick: String = ""
    var titleClickTag: String  = ""
    var arrow: Boolean = true
    var titleTagList: ArrayList<String>? = null
    var logoUrl: String = ""

    var logoHint: String = ""

    fun title(title: String): BaseSettingItemBean {
        this.title = title
        return this
    }

    /**
     * The two titleIvClick overloads write different fields, titleIvClick and titleIvDrawable.
     * Neither clears the other, so both can be set on one item.
     */
    fun titleIvClick(@DrawableRes titleIvClick: Int): BaseSettingItemBean {
        this.titleIvClick = titleIvClick
        return this
    }

    fun titleIvClick(drawable: Drawable?): BaseSettingItemBean {
        this.titleIvDrawable = drawable
        return this
    }

    fun titleTvClick(titleTvClick: String): BaseSettingItemBean {
        this.titleTvClick = titleTvClick
        return this
    }

    fun titleClickTag(titleClickTag: String): BaseSettingItemBean {
        this.titleClickTag = titleClickTag
        return this
    }

    fun middleText(midText: Boolean): BaseSettingItemBean {
        this.middleText = midText
        return this
    }

    fun des(des: String): BaseSettingItemBean {
        this.des = des
        return this
    }

    fun arrow(arrow: Boolean): BaseSettingItemBean {
        this.arrow = arrow
        return this
    }

    fun rightText(rightText: CharSequence?): BaseSettingItemBean {


        // TextUtils.isEmpty treats null and empty text alike, so rightText is never null after
        // this setter. Assigning the field directly can still make it null.
        if (TextUtils.isEmpty(rightText)){
            this.rightText = ""
        }else{
            this.rightText = rightText
        }

        return this
    }

    fun showDivider(showDivider: Boolean): BaseSettingItemBean {
        this.showDivider = showDivider
        return this
    }

    fun clickable(clickable: Boolean): BaseSettingItemBean {
        this.clickable = clickable
        return this
    }

    fun redPoint(show: Boolean): BaseSettingItemBean {
        this.redPointShow = show
        return this
    }

    fun select(selected: Boolean): BaseSettingItemBean {
        isSelected = selected
        return this
    }

    fun middleColor(middleColor: Int): BaseSettingItemBean {
        this.middleColor = middleColor
        return this
    }

    /**
     * Sets the heading flag and its text together. The text is stored even when the flag is false.
     */
    fun classityTitle(showClassifyTitle: Boolean, classityTitle: String): BaseSettingItemBean {
        this.classifyTitle = classityTitle
        this.showClassifyTitle = showClassifyTitle
        return this
    }

    fun classifyDes(classifyDes: String): BaseSettingItemBean {
        this.classifyDes = classifyDes
        return this
    }

    fun tvLogoHint(vLogoText: String): BaseSettingItemBean {
        logoHint = vLogoText
        return this
    }

    fun ivLogoUrl(logoUrl: String): BaseSettingItemBean {
        this.logoUrl = logoUrl
        return this
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this item.
     */
    fun titleTagList(titleTagList: ArrayList<String>): BaseSettingItemBean {
        this.titleTagList = titleTagList
        return this
    }

    fun isSwitchBtn(switchBtn: Boolean): BaseSettingItemBean {
        this.isSwitchBtn = switchBtn
        return this
    }

    fun switchBtnChecked(switchBtnChecked: Boolean): BaseSettingItemBean {
        this.switchBtnChecked = switchBtnChecked
        return this
    }

    fun setRightTextColor_2(rightTextColor: Int):BaseSettingItemBean{
        this.rightTextColor = rightTextColor
        return this
    }

}
