/*
 * Annotation that can be placed on classes and fields and is kept at runtime. Its companion holds
 * lowercase strings that name circle search entry screens, plus two SP_KEY string constants.
 */
package hy.sohu.com.app.search.common.model

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.FIELD

@Target(CLASS, FIELD)
@Retention(RUNTIME)
annotation class SearchPageFrom {
    companion object {
        const val CIRCLE_SQUARE_ACTIVITY = "circlesquareactivity"
        const val CIRCLE_CLASSIFY_ACTIVITY = "circleclassifyactivity"
        const val CIRCLE_DEFAULT_FRAGMENT = "circle_default_fragment"

        const val SP_KEY_CIRCLE_SEARCH_RESULT = "S_CIRCLE_SEARCH_RESULT"
        const val SP_KEY_TAG_SEARCH = "key_tag_search"
    }
}
