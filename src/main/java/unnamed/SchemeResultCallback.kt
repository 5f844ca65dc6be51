/*
 * Handles the reply to a short-url lookup. A non-empty scheme_url opens as a web page, a status
 * code or an empty url shows the recognize-failed toast, and a thrown error shows the retry toast.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

import com.sohu.sohuhy.R

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.SchemeBean

class SchemeResultCallback(
    private val context: Context
) : ResultCallback<BaseResponse<SchemeBean>> {
    override fun onStatus(code: Int, message: String) {
        ToastUtil.showToastByResId(context, R.string.qrcode_recognize_falied)
    }

    override fun onSuccess(response: BaseResponse<SchemeBean>?) {
        val schemeBean: SchemeBean? = response?.data
        val schemeUrl = schemeBean?.scheme_url
        if (!TextUtils.isEmpty(schemeUrl)) {
            WebPageLauncher.openWithBundle(
                context,
                schemeUrl,
                null
            )
        } else {
            ToastUtil.showToastByResId(context, R.string.qrcode_recognize_falied)
        }
    }

    override fun onError(throwable: Throwable?) {
        ToastUtil.showRetryToast(context)
    }
}
