package hy.sohu.com.app.common.base.repository

/**
 * What a check of a server response found wrong with its data: a code the page reads from the
 * response's ResponseThrowable (EMPTY shows the empty state) and a message. A check returns null
 * when the data is fine.
 */
class DataResult @JvmOverloads constructor(val code: Int, val message: String = "") {

    companion object {
        /** The list came back empty; pages show their empty state for this code. */
        const val EMPTY = -10

        /** Message of a failure that has nothing more specific to say. */
        const val defaultError = ""

        /** The request succeeded but there is nothing to show. */
        @JvmStatic
        fun success(message: String) = DataResult(EMPTY, message)

        @JvmStatic
        fun empty() = DataResult(EMPTY)

        /** Nothing to show, with a message of the server's or the page's own. */
        @JvmStatic
        fun fromMessage(message: String?) = DataResult(EMPTY, message ?: "")

        /** What the list checks report for a missing or empty list, as empty() does. */
        @JvmStatic
        fun error(message: String) = DataResult(EMPTY, message)

        @JvmStatic
        fun failure(message: String) = DataResult(EMPTY, message)
    }
}
