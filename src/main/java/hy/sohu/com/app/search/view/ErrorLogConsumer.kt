/*
 * Logs each received Throwable's message at debug level with a fixed tag; the message may be null.
 */
package hy.sohu.com.app.search.view

import unnamed.Logger2
import io.reactivex.functions.Consumer

/**
 * Description:Flow错误打印
 *
 *
 */
object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.d("zfc", throwable.message)
    }
}
