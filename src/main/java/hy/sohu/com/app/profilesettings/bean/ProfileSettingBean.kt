/*
 * Wraps a BaseSettingItemBean with a feature_id, an optional education and a feature list, set
 * through chainable methods that return the same instance. Equality and hashing use only
 * feature_id, so two beans with the same id match in lists and sets whatever their setting or
 * other fields hold.
 */
package hy.sohu.com.app.profilesettings.bean

import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean

class ProfileSettingBean(var setting: BaseSettingItemBean) {
    var feature_id = 0
    var education: UserProfileExBean.Education? = null
    var cpFeatureList: List<Feature> = arrayListOf()
    /**
     * Returns this so calls chain, e.g. ProfileSettingBean(s).featureId(USER_GENDER).education(e).
     */
    fun featureId(FeatureId: Int): ProfileSettingBean {
        feature_id = FeatureId
        return this
    }

    fun education(education: UserProfileExBean.Education): ProfileSettingBean {
        this.education = education
        return this
    }

    /**
     * Stores the given list itself, so later changes to it show through cpFeatureList.
     */
    fun cpFeatureList(cpFeatureList: ArrayList<Feature>): ProfileSettingBean {
        this.cpFeatureList = cpFeatureList
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when (other) {
            is ProfileSettingBean -> feature_id == other.feature_id
            else -> false
        }
    }

    override fun hashCode(): Int {
        return feature_id
    }


    /**
     * These are ids for feature_id; USER_EDUCATION_SCHOOL is 100, outside the 0 to 12 run of the
     * others.
     */
    companion object {
        const val USER_NAME = 0//姓名
        const val USER_ALIAS = 1//昵称
        const val USER_GENDER = 2//性别
        const val USER_BIRTHDAY = 3//生日
        const val USER_CONSTELLATION = 4//星座
        const val USER_PRODUTION = 5//简介
        const val USER_LOCATION = 6//所在地
        const val USER_HOMETOWN = 7//故乡
        const val USER_INDUSTRY = 8//行业
        const val USER_EDUCATION = 9//学历
        const val USER_FEATURE = 10//功能特点
        const val USER_EDUCATION_SCHOOL = 100
        const val USER_ANONYMOUS_NAME = 11
        const val USER_BUMP_AVATAR = 12
    }

}
