/*
 * Default helpers that pick and format the text shown for a user search result. rectifyHighLight
 * fills an empty highlightStyle from user fields, and the two getters then read highlightStyle, so
 * it should run before them.
 */
package hy.sohu.com.app.search.user.view.base

import android.text.TextUtils
import hy.sohu.com.app.user.bean.UserDataBean

interface IUserSearch {
    /**
     * Does nothing if highlightStyle is already set. Otherwise it takes the field named by
     * highlightField, then falls back to user_name, user_desc and alias in that order. For
     * example, highlightField "alias" with an empty alias falls through to user_name.
     */
    fun rectifyHighLight(bean: UserDataBean?) {
        if (bean != null && TextUtils.isEmpty(bean.highlightStyle)) {
            if ("userName" == bean.highlightField && !TextUtils.isEmpty(bean.user_name)) {
                bean.highlightStyle = bean.user_name
            } else if ("description" == bean.highlightField && !TextUtils.isEmpty(bean.user_desc)) {
                bean.highlightStyle = bean.user_desc
            } else if ("alias" == bean.highlightField && !TextUtils.isEmpty(bean.alias)) {
                bean.highlightStyle = bean.alias
            } else if (!TextUtils.isEmpty(bean.user_name)) {
                bean.highlightStyle = bean.user_name
            } else if (!TextUtils.isEmpty(bean.user_desc)) {
                bean.highlightStyle = bean.user_desc
            } else if (!TextUtils.isEmpty(bean.alias)) {
                bean.highlightStyle = bean.alias
            }
        }
    }

    fun getShowDescription(user: UserDataBean): String {
        return if ("description" == user.highlightField) user.highlightStyle else user.user_desc
    }

    fun getShowUserName(user: UserDataBean): String {
        var name = user.user_name
        when (user.highlightField) {
            "userName" -> {
                name = user.highlightStyle
                if (!TextUtils.isEmpty(user.alias)) {
                    // With highlightStyle "Ann" and alias "A", this gives "Ann(A)".
                    name += "(${user.alias})"
                }
            }

            "alias" -> {
                // This branch puts highlightStyle in parentheses. Any other highlightField,
                // including "description", keeps the plain user_name.
                name = user.user_name + "(${user.highlightStyle})"
            }
        }
        return name
    }
}
