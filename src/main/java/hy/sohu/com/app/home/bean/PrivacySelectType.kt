/*
 * Names the string codes used for the privacySelectType field, one per profile item that can be
 * hidden, such as birthday, location or education. With SOURCE retention the annotation only marks
 * parameters, fields and functions in source; the values themselves are plain strings.
 */
package hy.sohu.com.app.home.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 编辑隐私权限可配置项 关联字段 privacySelectType
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class PrivacySelectType {
    companion object {
        const val PRIVACY_BIRTH = "11" //隐藏生日
        const val PRIVACY_CONSTELLATION = "22" //隐藏星座
        const val PRIVACY_LOCATION = "33" //隐藏位置
        const val PRIVACY_HOMETOWN = "44" //隐藏家乡
        const val PRIVACY_INDUSTRY = "55" //隐藏所在行业
        /**
         * "55" and "111" are distinct codes that both carry the hide-industry meaning, so a
         * comparison against one of them does not match the other.
         */
        const val PRIVACY_NEW_INDUSTRY = "111" //隐藏所在行业
        const val PRIVACY_OCCUPATION = "66" //隐藏具体职业
        const val PRIVACY_EDUCATION = "77" //隐藏教育信息

        const val DEFAULT_VALUE = ""
    }
}
