/*
 * Describes one circle management function as an id, name, logo and jump url. The known function
 * ids are collected as string constants in the companion object.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleFuncVO : Serializable {

    /**
     * Each of the 26 constants holds the upper-case text after its FUNC_ prefix, so FUNC_PAID_TOP
     * is PAID_TOP. New ids should follow the same pattern.
     */
    companion object {
        const val FUNC_CIRCLE_BG = "CIRCLE_BG"
        const val FUNC_CIRCLE_LOGO = "CIRCLE_LOGO"
        const val FUNC_CIRCLE_NAME = "CIRCLE_NAME"
        const val FUNC_USER_TITLE = "USER_TITLE"
        const val FUNC_HELP_CENTER = "HELP_CENTER"
        const val FUNC_BLACK_LIST = "BLACK_LIST"
        const val FUNC_MEMBER_LIST = "MEMBER_LIST"
        const val FUNC_MEMBER_REQUEST = "MEMBER_REQUEST"
        const val FUNC_ADMIN_REQUEST = "ADMIN_REQUEST"
        const val FUNC_CIRCLE_REGISTER = "CIRCLE_REGISTER"
        const val FUNC_CIRCLE_SECTION = "CIRCLE_SECTION"
        const val FUNC_CIRCLE_BUMP = "CIRCLE_BUMP"
        const val FUNC_CIRCLE_NOTICE = "CIRCLE_NOTICE"
        const val FUNC_CIRCLE_EPITHET = "CIRCLE_EPITHET"
        const val FUNC_ACTIVITY_ENTRY = "ACTIVITY_ENTRY"
        const val FUNC_CIRCLE_DATA = "CIRCLE_DATA"
        const val FUNC_KEYWORD_SETTING = "KEYWORD_SETTING"
        const val FUNC_INTERACTION_BAN = "INTERACTION_BAN"
        /**
         * Free and paid top are separate ids despite sharing the TOP suffix, as are PAID_TOP and
         * PAID_VAS.
         */
        const val FUNC_FREE_TOP = "FREE_TOP"
        const val FUNC_PAID_TOP = "PAID_TOP"
        const val FUNC_PAID_VAS = "PAID_VAS"
        const val FUNC_TAG_LOTTO = "TAG_LOTTO"
        const val FUNC_TAG_RANK = "TAG_RANK"
        const val FUNC_MANAGE_OFFICE = "MANAGE_OFFICE"
        const val FUNC_MANAGE_LOG = "MANAGE_LOG"
        const val FUNC_JOIN_TYPE = "JOIN_TYPE"
    }

    /**
     * All four fields are non-null and default to empty strings, so callers never see null here,
     * only empty text.
     */
    var funcId: String = ""
    var funcName: String = ""
    var funcLogo: String = ""
    var jumpUrl: String = ""
}
