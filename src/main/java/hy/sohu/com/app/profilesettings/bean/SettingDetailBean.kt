/*
 * Describes one row of a profile-settings detail page. It wraps a BaseSettingItemBean that holds
 * the display settings, a feature_id that tells the row kinds apart, and a privacy flag. The
 * companion constants give the feature ids 0 to 14. The factories build preset row styles by
 * chaining BaseSettingItemBean setters, then featureId and privacyEnable, each of which returns
 * this for further chaining.
 */
package hy.sohu.com.app.profilesettings.bean

import com.sohu.sohuhy.R
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean

/**
 * @Description: 资料设置3级页面的数据model
 */
class SettingDetailBean
{
    // Set only through the single secondary constructor, so every instance has a setting.
    var setting: BaseSettingItemBean
    // The default of 0 equals OCCUPATION_ITEM, so an instance built without featureId reads as the
    // occupation row.
    var feature_id: Int = 0
    fun featureId(feature_id: Int): SettingDetailBean {
        this.feature_id = feature_id
        return this
    }

    // The delete and set-school factories never call privacyEnable, so their rows keep this
    // default of true.
    var privacyEnable = true //是否开启隐私(默认开启)

    fun privacyEnable(privacyEnable: Boolean): SettingDetailBean {
        this.privacyEnable = privacyEnable
        return this
    }

    companion object {
        /**
         * Most topics pair an item id with a privacy id, for example LOCATION_ITEM 2 with
         * LOCATION_PRIVACY 3. Education and birthday add further ids.
         */
        const val OCCUPATION_ITEM = 0
        const val OCCUPATION_PRIVACY = 1
        const val LOCATION_ITEM = 2
        const val LOCATION_PRIVACY = 3
        const val HOMETOWN_ITEM = 4
        const val HOMETOWN_PRIVACY = 5
        const val EDUCATION_ITEM = 6
        const val EDUCATION_PRIVACY = 7
        const val EDUCATION_DELETE = 8
        const val BIRTHDAY_DATE = 9
        const val BIRTHDAY_CONSTELL = 10
        const val BIRTHDAY_DATE_PRIVACY = 11
        const val BIRTHDAY_CONSTELL_PRIVACY = 12
        const val SET_SCHOOL_NAME = 13
        const val SET_SCHOOL_TIME = 14

        fun getNormalItemModel(title: String, rightText: String, classifyTitle: String, featureId: Int,
                               showDivider: Boolean, showClassifyTitle: Boolean, privacyEnable: Boolean): SettingDetailBean {

            // A standard row with title, right text, optional divider and classify title, keeping
            // the arrow setting from BaseSettingItemBean.
            return SettingDetailBean(BaseSettingItemBean()
                    .title(title)
                    .rightText(rightText)
                    .showDivider(showDivider)
                    .classityTitle(showClassifyTitle, classifyTitle)).featureId(featureId).privacyEnable(privacyEnable)
        }

        fun getNoArrowItemModel(title: String, rightText: String, classifyTitle: String, featureId: Int,
                                showDivider: Boolean, showClassifyTitle: Boolean, privacyEnable: Boolean): SettingDetailBean {
            // The same as the normal row, except the arrow is turned off.
            return SettingDetailBean(BaseSettingItemBean()
                    .title(title)
                    .rightText(rightText)
                    .showDivider(showDivider)
                    .classityTitle(showClassifyTitle, classifyTitle)
                    .arrow(false)).featureId(featureId).privacyEnable(privacyEnable)
        }
        fun getDeleteItemModel(title: String, featureId: Int): SettingDetailBean {
            // A centered action row with no arrow and no right text. Its classify title is shown
            // with empty text, and it uses the delete-education color.
            return SettingDetailBean(BaseSettingItemBean()
                    .title(title)
                    .middleText(true)
                    .classityTitle(true,"")
                    .arrow(false)
                    .middleColor( R.color.set_detail_delete_edu)).featureId(featureId)
        }

        fun getSetSchoolItemModel(title: String, rightText: String, classifyTitle: String, featureId: Int,
                               showDivider: Boolean, showClassifyTitle: Boolean): SettingDetailBean {

            // Like the normal row, but it takes no privacy argument, so privacyEnable stays true.
            return SettingDetailBean(BaseSettingItemBean()
                    .title(title)
                    .rightText(rightText)
                    .showDivider(showDivider)
                    .classityTitle(showClassifyTitle, classifyTitle)).featureId(featureId)

        }
    }

    constructor(setting: BaseSettingItemBean)
    {
        this.setting = setting;
    }
}
