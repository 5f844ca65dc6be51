/*
 * Filters search candidates, either prebuilt search items or user beans, by a case-insensitive
 * keyword. Alias matches are ranked ahead of pinyin and name matches, and the matched text is
 * wrapped in a colored font tag for display. searchByUserList converts users through
 * RelationRepository and convertUserToSearchItemWithHighlight, setting highlightField and
 * highlightStyle on each bean. matchStyle reapplies the keywords of an already marked string onto
 * another name.
 */
package hy.sohu.com.app.search

import hy.sohu.com.app.relation.RelationRepository
import hy.sohu.com.app.search.bean.SearchItemBean
import hy.sohu.com.app.search.view.SearchType
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.StringUtil2
import java.util.Locale

class SearchUtil {

    /**
     * Selects which bean text convertUserToSearchItemWithHighlight marks and which field tag it
     * records in highlightField.
     */
    enum class MatchedField {
        USER_NAME, ALIAS
    }

    companion object {

        /**
         * matchStyle splits marked text on exactly this prefix and suffix to recover keywords, so
         * any change here must match the text produced below.
         */
        const val HIGH_LIGHT_PREFIX = "<font color='#FFBC2F'>"
        const val HIGH_LIGHT_SUFFIX = "</font>"
        /**
         * Stored in highlightField to record which text highlightStyle was built from.
         */
        const val HIGH_LIGHT_FIELD_USER_NAME = "userName"
        const val HIGH_LIGHT_FIELD_CIRCLE_NAME = "circleName"
        const val HIGH_LIGHT_FIELD_DESCRIPTION = "description"
        const val HIGH_LIGHT_FIELD_ALIAS = "alias"

        /**
         * Case-insensitive check whether [text] contains [keyword]; an empty text never matches.
         */
        private fun isMatchKeyword(keyword: String, text: String): Boolean {
            // An empty keyword matches every non-empty text, because contains with an empty string
            // is true.
            return !StringUtil2.isEmpty(text)
                    && text.uppercase(Locale.getDefault())
                .contains(keyword.uppercase(Locale.getDefault()))
        }

        @JvmStatic
        fun searchBySearchItemList(
            query: String,
            list: List<SearchItemBean>
        ): List<SearchItemBean> {
            val finalResult = ArrayList<SearchItemBean>()
            val resultAlias = ArrayList<SearchItemBean>()
            val resultOther = ArrayList<SearchItemBean>()
            // Each item lands in at most one bucket, and alias is tested first, so an item
            // matching both alias and name counts as an alias match.
            for (item in list) {
                when {
                    isMatchKeyword(query, item.alias) -> {
                        item.highlightField = HIGH_LIGHT_FIELD_ALIAS
                        // The replace is case-sensitive while the match above is not, so query
                        // "ab" against alias "AB" keeps the item but leaves highlightStyle as "AB"
                        // with no markup.
                        item.highlightStyle = item.alias.replace(
                            query,
                            "$HIGH_LIGHT_PREFIX$query$HIGH_LIGHT_SUFFIX",
                            false
                        )
                        resultAlias.add(item)
                    }
                    isMatchKeyword(query, item.pinyin) -> {
                        // A pinyin match leaves the item's highlight fields as they already were,
                        // since the latin query need not occur in the displayed text.
                        resultOther.add(item)
                    }
                    isMatchKeyword(query, item.name) -> {
                        item.highlightField = HIGH_LIGHT_FIELD_USER_NAME
                        item.highlightStyle = item.name.replace(
                            query,
                            "$HIGH_LIGHT_PREFIX$query$HIGH_LIGHT_SUFFIX",
                            false
                        )
                        resultOther.add(item)
                    }
                }
            }
            // Alias matches come first, then pinyin and name matches; each group keeps input
            // order.
            finalResult.addAll(resultAlias)
            finalResult.addAll(resultOther)
            return finalResult
        }

        @JvmStatic
        fun isAllEnglishChar(keyword: String): Boolean {
            // An empty keyword counts as English, and spaces are allowed, so "ab c" gives true
            // while "ab1" or any non-ASCII letter gives false.
            if (StringUtil2.isEmpty(keyword)) {
                return true
            }
            val cs: CharArray = keyword.toCharArray()
            for (c in cs) {
                if (c != ' ' && !(c in 'a'..'z' || c in 'A'..'Z')) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun searchByUserList(query: String, list: List<UserDataBean>): List<SearchItemBean> {
            val finalResult = ArrayList<SearchItemBean>()
            val resultAlias = ArrayList<SearchItemBean>()
            val fullName = ArrayList<SearchItemBean>()
            val userList = ArrayList<UserDataBean>()
            userList.addAll(list)
            for (item in userList) {
                when {
                    isMatchKeyword(query, item.alias) -> {
                        val bean: SearchItemBean = convertUserToSearchItemWithHighlight(
                            item,
                            SearchType.AtList,
                            query,
                            MatchedField.ALIAS
                        )
                        resultAlias.add(bean)
                    }
                    isMatchKeyword(query, item.user_pinyin) -> {
                        // A pinyin match sets highlightStyle to the plain user_name without markup
                        // and keeps whatever highlightField the repository set.
                        val bean: SearchItemBean = RelationRepository.userToSearchItemBean(item, SearchType.AtList)
                            .apply {
                                this.highlightStyle = item.user_name
                            }
                        // Pinyin and name matches share one list, so they stay interleaved in
                        // input order behind all alias matches.
                        fullName.add(bean)
                    }
                    isMatchKeyword(query, item.user_name) -> {
                        val bean: SearchItemBean = convertUserToSearchItemWithHighlight(
                            item,
                            SearchType.AtList,
                            query,
                            MatchedField.USER_NAME
                        )
                        fullName.add(bean)
                    }
                }
            }
            finalResult.addAll(resultAlias)
            finalResult.addAll(fullName)
            return finalResult
        }

        @JvmStatic
        fun convertUserToSearchItemWithHighlight(
            user: UserDataBean,
            type: SearchType,
            keyword: String,
            matchedField: MatchedField
        ): SearchItemBean {
            // The one-argument overload is used and itemType is then set from type.
            val bean: SearchItemBean = RelationRepository.userToSearchItemBean(user)
            bean.itemType = type
            // The highlight is built from the converted bean's alias or name, not read directly
            // from the user.
            bean.highlightStyle = when (matchedField) {
                MatchedField.ALIAS -> {
                    bean.highlightField = HIGH_LIGHT_FIELD_ALIAS
                    bean.alias.replace(
                        keyword,
                        "$HIGH_LIGHT_PREFIX$keyword$HIGH_LIGHT_SUFFIX",
                        false
                    )
                }
                MatchedField.USER_NAME -> {
                    bean.highlightField = HIGH_LIGHT_FIELD_USER_NAME
                    bean.name.replace(
                        keyword,
                        "$HIGH_LIGHT_PREFIX$keyword$HIGH_LIGHT_SUFFIX",
                        false
                    )
                }
            }
            return bean
        }

        /**
         * Applies the highlighted keywords found in [style] to [fullName]; returns [style] on failure.
         */
        @JvmStatic
        fun matchStyle(style: String, fullName: String): String {
            return try {
                // Example: style "a<P>b</S>c<P>d</S>" splits into "a<P>b", "c<P>d" and "", and the
                // empty piece is skipped. Every occurrence of "b" and then "d" in fullName gets
                // wrapped, each step working on the result of the previous one.
                return style.split(HIGH_LIGHT_SUFFIX)
                    .fold(fullName) { name, markedKeyword ->
                        if (markedKeyword.isEmpty() || !markedKeyword.contains(HIGH_LIGHT_PREFIX)) {
                            return@fold name
                        }
                        // Only the text after the last prefix in a piece is taken as the keyword.
                        val keyWord = markedKeyword.split(HIGH_LIGHT_PREFIX).last()
                        if (keyWord.isEmpty()) {
                            return@fold name
                        } else {
                            return@fold name.replace(
                                keyWord,
                                "$HIGH_LIGHT_PREFIX$keyWord$HIGH_LIGHT_SUFFIX",
                                false
                            )
                        }
                    }
            } catch (e: Exception) {
                // Any exception from splitting or replacing returns the marked style unchanged
                // instead of the name.
                style
            }
        }
    }
}
