/*
 * Runtime-retained annotation whose companion holds two search action codes.
 */
package hy.sohu.com.app.search.common.view

@Retention(AnnotationRetention.RUNTIME)
annotation class SearchActionType {
    companion object {
        const val SEARCH = 0
        const val SUGGESTION = 1
    }
}
