package hy.sohu.com.app.circle.util

import io.reactivex.functions.Consumer

class ShareResultConsumer : Consumer<Any> {
    override fun accept(it: Any) {
        // true requests QR codes for both "mini" and "h5"; false resets the share state. A
        // non-Boolean value throws.
        when (it as Boolean) {
            true -> {
                if (CircleShareUtil.getActivity() != null) {
                    // The shared builder is cleared first so the request key is exactly "mini,h5".
                    // Nothing is requested without an activity or a fragment.
                    CircleShareUtil.getLogBuilder().delete(0, CircleShareUtil.getLogBuilder().length)
                    CircleShareUtil.getLogBuilder().append("mini").append(",").append("h5")
                    CircleShareUtil.requestQrCodeOf(CircleShareUtil, CircleShareUtil.getLogBuilder().toString())
                } else if (CircleShareUtil.getFragment() != null) {
                    CircleShareUtil.getLogBuilder().delete(0, CircleShareUtil.getLogBuilder().length)
                    CircleShareUtil.getLogBuilder().append("mini").append(",").append("h5")
                    CircleShareUtil.requestQrCodeOf(CircleShareUtil, CircleShareUtil.getLogBuilder().toString())
                }
            }

            false -> {
                CircleShareUtil.resetShare(CircleShareUtil)
            }

        }
    }
}
