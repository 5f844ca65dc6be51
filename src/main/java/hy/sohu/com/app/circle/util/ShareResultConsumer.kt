/*
 * Handles a Boolean result. True clears the shared text buffer, fills it with "mini,h5" and
 * requests both QR codes, but only when an activity or fragment is set. False resets the share
 * state and notifies. Any non-Boolean value throws ClassCastException.
 */
package hy.sohu.com.app.circle.util

import io.reactivex.functions.Consumer

class ShareResultConsumer : Consumer<Any> {
    override fun accept(it: Any) {
        when (it as Boolean) {
            true -> {
                if (CircleShareUtil.activity != null) {
                    CircleShareUtil.textBuilder.delete(0, CircleShareUtil.textBuilder.length)
                    CircleShareUtil.textBuilder.append("mini").append(",").append("h5")
                    CircleShareUtil.requestQrCode(CircleShareUtil.textBuilder.toString())
                } else if (CircleShareUtil.fragment != null) {
                    CircleShareUtil.textBuilder.delete(0, CircleShareUtil.textBuilder.length)
                    CircleShareUtil.textBuilder.append("mini").append(",").append("h5")
                    CircleShareUtil.requestQrCode(CircleShareUtil.textBuilder.toString())
                }
            }

            false -> {
                CircleShareUtil.resetAndNotify()
            }

        }
    }
}
