/*
 * Names the integer codes used for the privacyType field: 0 for the profile setting and -1 for
 * push. With SOURCE retention the annotation adds nothing at run time; callers pass the plain
 * ints.
 */
package hy.sohu.com.app.home.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 编辑隐私权限可配置项 关联字段 privacyType
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION
)
annotation class PrivacyDataType {
    /**
     * The values live in the companion so they can be used as compile-time constants alongside the
     * annotation.
     */
    companion object {
        //profile
        const val PRIVACY_TYPE = 0
        //push
        const val PUSH_TYPE = -1
    }
}
