/*
 * Filters chat conversations and users by a keyword, ignoring case, and marks up the matched text
 * with a colored font tag. Each search walks a copy of the input list and tests the alias first,
 * then a pinyin form, then the plain name. Each bean lands in at most one bucket. Alias hits come
 * before name hits in the result, and each bucket keeps input order. Matching beans are changed in
 * place, since highlightStyle and highlightField are written on them and the same instances are
 * returned. highlightKeywords copies tags from an already marked-up string onto plain text.
 */
package hy.sohu.com.app.search.common

import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.user.bean.UserDataBean
import java.util.Locale
import unnamed.PinyinUtil
import unnamed.StringUtil2

abstract class SearchUtil {
    @Retention(value = AnnotationRetention.RUNTIME)
    annotation class MatchedField {
        companion object {
            const val USER_NAME = 0
            const val ALIAS = 1
        }
    }

    companion object {
        /**
         * Returns alias matches, then name matches. Beans that match nothing are dropped, and an
         * empty input gives an empty list.
         */
        fun searchConversations(keyword: String, list: List<ChatConversationBean>): List<ChatConversationBean> {
            val finalList = ArrayList<ChatConversationBean>()
            val keywordInAliasList = ArrayList<ChatConversationBean>()
            val keywordInUserNameList = ArrayList<ChatConversationBean>()
            val keywordInUserNamePinyinList = ArrayList<ChatConversationBean>()
            // The loop runs over this copy rather than over the caller's list.
            keywordInUserNamePinyinList.addAll(list)
            for (bean in keywordInUserNamePinyinList) {
                // Only one-to-one conversations (isGroup == 0) that have at least one user are
                // tested on alias, using the first value of the users map. Groups go straight to
                // the name checks.
                if (bean.isGroup == 0 && bean.users.isNotEmpty()) {
                    val user = bean.users.values.first()
                    if (containsKeyword(keyword, user.alias)) {
                        keywordInAliasList.add(highlightConversation(bean, keyword, MatchedField.ALIAS))
                        continue
                    }
                }
                // A pinyin index-key match sets highlightStyle to the bare name with no tag and
                // leaves highlightField as it was. It also takes priority over a direct name
                // match.
                if (containsKeyword(keyword, PinyinUtil.toIndexKey(bean.name))) {
                    bean.highlightStyle = bean.name
                    keywordInUserNameList.add(bean)
                    continue
                }
                if (containsKeyword(keyword, bean.name)) {
                    keywordInUserNameList.add(highlightConversation(bean, keyword, MatchedField.USER_NAME))
                    continue
                }
            }
            // Alias bucket first, so a conversation found by alias is listed above one found only
            // by name.
            finalList.addAll(keywordInAliasList)
            finalList.addAll(keywordInUserNameList)
            return finalList
        }

        /**
         * Same three-step order as searchConversations, but the alias is always tested and the
         * pinyin comes from user_pinyin.
         */
        fun searchUsers(keyword: String, list: List<UserDataBean>): List<UserDataBean> {
            val finalList = ArrayList<UserDataBean>()
            val keywordInAliasList = ArrayList<UserDataBean>()
            val keywordInUserNameList = ArrayList<UserDataBean>()
            val keywordInUserNamePinyinList = ArrayList<UserDataBean>()
            keywordInUserNamePinyinList.addAll(list)
            for (bean in keywordInUserNamePinyinList) {
                if (containsKeyword(keyword, bean.alias)) {
                    keywordInAliasList.add(highlightUser(bean, keyword, MatchedField.ALIAS))
                    continue
                }
                if (containsKeyword(keyword, bean.user_pinyin)) {
                    bean.highlightStyle = bean.user_name
                    keywordInUserNameList.add(bean)
                    continue
                }
                if (containsKeyword(keyword, bean.user_name)) {
                    keywordInUserNameList.add(highlightUser(bean, keyword, MatchedField.USER_NAME))
                    continue
                }
            }
            finalList.addAll(keywordInAliasList)
            finalList.addAll(keywordInUserNameList)
            return finalList
        }

        /**
         * Example: source "a<font color='#FFBC2F'>bc</font>d" splits on the closing tag into
         * "a<font color='#FFBC2F'>bc" and "d". The first segment yields "bc", and every "bc" in
         * plainText gets wrapped, while "d" is skipped because it has no opening tag. Any
         * exception returns source unchanged.
         */
        fun highlightKeywords(source: String, plainText: String): String {
            try {
                var resultText = plainText
                val s = source.split("</font>")
                for (segment in s) {
                    if (segment.isEmpty() || !segment.contains("<font color='#FFBC2F'>"))
                        continue
                    val parts = segment.split("<font color='#FFBC2F'>")
                    val highlighted = parts.last()
                    if (highlighted.isEmpty())
                        continue
                    resultText = resultText.replace(highlighted, "<font color='#FFBC2F'>$highlighted</font>")
                }
                return resultText
            } catch (e: Exception) {
                return source
            }
        }

        /**
         * Blank s never matches. Otherwise both strings are uppercased with the default locale
         * before the substring test.
         */
        private fun containsKeyword(keyword: String, s: String): Boolean {
            if (StringUtil2.isBlankText(s))
                return false
            return s.uppercase(Locale.getDefault())
                .contains(
                    keyword.uppercase(Locale.getDefault())
                )
        }

        /**
         * Marks every occurrence of keyword in the chosen field and records that field as
         * "userName" or "alias". An unknown flag sets highlightStyle to an empty string and leaves
         * highlightField untouched.
         */
        fun highlightUser(userDataBean: UserDataBean, keyword: String, @MatchedField flag: Int): UserDataBean {
            val newHighlightStyle =
                when (flag) {
                    MatchedField.USER_NAME -> {
                        userDataBean.highlightField = "userName"
                        userDataBean.user_name.replace(keyword, "<font color='#FFBC2F'>$keyword</font>")
                    }
                    MatchedField.ALIAS -> {
                        userDataBean.highlightField = "alias"
                        userDataBean.alias.replace(keyword, "<font color='#FFBC2F'>$keyword</font>")
                    }
                    else -> {
                        ""
                    }
                }
            userDataBean.highlightStyle = newHighlightStyle
            return userDataBean
        }

        fun highlightConversation(chatConversationBean: ChatConversationBean, keyword: String, @MatchedField flag: Int): ChatConversationBean {
            val newHighlightStyle =
                when (flag) {
                    MatchedField.USER_NAME -> {
                        chatConversationBean.highlightField = "userName"
                        chatConversationBean.name.replace(keyword, "<font color='#FFBC2F'>$keyword</font>")
                    }
                    MatchedField.ALIAS -> {
                        chatConversationBean.highlightField = "alias"
                        // A group conversation, or one with no users, gets an empty highlightStyle
                        // even though highlightField is already set to "alias".
                        if (chatConversationBean.isGroup == 0) {
                            if (chatConversationBean.users.isNotEmpty()) {
                                val user = chatConversationBean.users.values.first()
                                user.alias.replace(keyword, "<font color='#FFBC2F'>$keyword</font>")
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                    }
                    else -> {
                        ""
                    }
                }
            chatConversationBean.highlightStyle = newHighlightStyle
            return chatConversationBean
        }
    }
}
