/*
 * Opens the order detail page for orderId after the base dispatcher runs.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import com.sohu.generate.ErrandOrderDetailActivityLauncher
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView

/**
 * @description 圈聊-订单卡片跳转到订单详情
 *
 */
class ToErrandDetailDispatcher : PushBaseDispatcher() {
    /**
     * Defaults to "" and is passed to the launcher as is if no value was assigned.
     */
    var orderId: String = ""

    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        ErrandOrderDetailActivityLauncher.Builder()
            .setOrderId(orderId)
            .lunch(mContext)
    }
}
