/*
 * Int constants 0 to 3 pick the style of the add-member dialog: normal, reason input, answer
 * input, or real identity. The IntDef restricts annotated fields, parameters and functions to
 * these values, and RUNTIME retention keeps the annotation readable by reflection.
 */
package hy.sohu.com.app.circle.bean

import androidx.annotation.IntDef

/**
 * Description :添加圈成员弹窗样式
 */
@MustBeDocumented
@IntDef(CircleAddMemberDataType.DATA_NORMAL, CircleAddMemberDataType.DATA_NEED_REASION, CircleAddMemberDataType.DATA_NEED_ANSWER, CircleAddMemberDataType.DATA_NEED_IDENTITY)
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class CircleAddMemberDataType {
    /**
     * DATA_NORMAL is declared last but is 0, because each value is set explicitly.
     */
    companion object {
        /**
         * 显示申请原因输入框
         */
        const val DATA_NEED_REASION = 1

        /**
         * 显示答题输入框
         */
        const val DATA_NEED_ANSWER = 2

        /**
         * 需要真实身份
         */
        const val DATA_NEED_IDENTITY = 3

        /**
         * 正常加圈样式
         */
        const val DATA_NORMAL = 0
    }
}
