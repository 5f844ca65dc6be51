package hy.sohu.com.app.search.view

import hy.sohu.com.comm_lib.utils.LogUtil

import io.reactivex.functions.Consumer

/**
 * Description:Flow错误打印
 *
 *
 */
object ErrorLogConsumer : Consumer<Throwable> {
    /**
     * Only logs the message, so the error is swallowed and nothing is rethrown.
     */
    override fun accept(throwable: Throwable) {
        LogUtil.d("zfc", throwable.message)
    }
}
