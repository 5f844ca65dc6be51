/*
 * Runs on the shared handler after the QR code has loaded. It sets the bold caption for the mini
 * or h5 type and saves both the share view's main view and its share view to files. It then hides
 * the share view, attaches both paths to the result, emits it and completes. Only after that is
 * the shared listener told the images are ready. Any exception on the way, including a missing
 * share view, is sent to the emitter as an error instead.
 */
package hy.sohu.com.app.circle.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.util.CircleShareUtil.ShareResult
import hy.sohu.com.app.common.dialog.DialogShareImage
import io.reactivex.ObservableEmitter
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
class ShareImageRunnable(
    private val qrType: String,
    private val result: ShareResult,
    private val emitter: ObservableEmitter<ShareResult>,
    private val type: String

) : Runnable {
    override fun run() {
        try {
            //展示大图
            when {
                StringUtils2.isSame(qrType, "mini") -> {//微信
                    SpannableString(CircleShareUtil.shareView?.context?.resources?.getString(R.string.share_out_wx_tv))
                        .let {
                            // Bolds the first 11 characters of the caption; a caption shorter than
                            // that makes setSpan throw, and the catch below turns this into an
                            // emitter error.
                            it.setSpan(StyleSpan(Typeface.BOLD), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            CircleShareUtil.shareView?.setQrText(it)
                        }

                }

                StringUtils2.isSame(qrType, "h5") -> {//回到圈子
                    SpannableString(CircleShareUtil.shareView?.context?.resources?.getString(R.string.share_out_circle_tv))
                        .let {
                            it.setSpan(StyleSpan(Typeface.BOLD), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            CircleShareUtil.shareView?.setQrText(it)
                        }
                }
            }
            // The !! throws when no share view is set, which lands in the catch and skips the
            // hiding and emitting below.
            val path = CircleShareUtil.saveViewToFile(CircleShareUtil.shareView?.getView()!!)
            val sharePath = CircleShareUtil.saveViewToFile(CircleShareUtil.shareView?.getShareView()!!)
            CircleShareUtil.shareView?.setVisibility(View.GONE)//大图保存好后隐藏起来

            result.image = DialogShareImage(path, sharePath)
            when {
                StringUtils2.isSame(qrType, "mini") -> {//微信
                    result.type = "mini"
                    emitter.onNext(result)
                }

                StringUtils2.isSame(qrType, "h5") -> {//回到圈子
                    result.type = "h5"
                    emitter.onNext(result)
                }
            }
            // Completion happens even when qrType matched neither branch, so the stream can end
            // without emitting any item.
            emitter.onComplete()
            Logger2.log("lh", "------------> processQrCode path = $path" + "  qrcodeType = $type")
            // Reached only when both files were saved; a failure goes to the catch and skips this
            // notification.
            CircleShareUtil.listener?.onImagesReady()
        } catch (e: Exception) {
            emitter.onError(e)
            Logger2.log("lh", "------------> processQrCode error = ${e.message}")

        }

    }

}
