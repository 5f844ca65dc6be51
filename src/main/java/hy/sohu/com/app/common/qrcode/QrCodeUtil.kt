/*
 * Reads a QR code from an image file off the calling flow and then shows a half-screen menu that
 * can offer to save the image to the DCIM folder and to act on the decoded text. recognizeQRCode
 * makes up to three decoding passes, each through toBinaryBitmap and then decodeQrCode. The first
 * pass uses the decoded file, the second a copy rescaled by scaleBitmap so its shorter side is
 * MAX_QRCODE_SIZE, and the third a snapshot of the optional view. showActionDialog builds the menu
 * from item ids 0 (save) and 1 (recognize). Recognized text whose path starts with shortUrlMode is
 * first resolved through SchemeUrlRepository, and other text goes straight to ActionExecutor.
 * toGrayscale is a separate helper that returns a gray copy of a bitmap.
 */
@file:JvmName("QrCodeUtil")

package hy.sohu.com.app.common.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeReader

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.executor.ActionExecutor
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.dialog.CommonDialogHelper
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.BackgroundTask
import hy.sohu.com.app.timeline.bean.SchemeBean
import hy.sohu.com.app.timeline.bean.SchemeRequest
import hy.sohu.com.app.timeline.model.SchemeUrlRepository
import hy.sohu.com.app.ugc.share.util.ResponseHelper
import hy.sohu.com.comm_lib.permission.PermissionHelper
import hy.sohu.com.comm_lib.utils.AppStatusUtil
import hy.sohu.com.comm_lib.utils.FileUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StorageUtil
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.observableTransformer
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

import menu.MenuItemListener
import unnamed.ToastUtil
import io.reactivex.Observable

import java.io.File
import java.util.ArrayList
import java.util.Hashtable

// 二维码相关的util

private val MAX_QRCODE_SIZE = 500

// /q/开头的为短域名
val shortUrlMode = "/q/"

/**
 * 将图片保存到dcim
 */
fun saveImageToDCIMD(
    context: Context,
    mImagePath: String?
) {
    // The background task returns false for a null path, so the failure toast is shown. The copy
    // keeps the source file name and adds ".png", so "a.jpg" is saved as "a.jpg.png" in the DCIM
    // folder.
    var path = mImagePath
    BackgroundTask<Boolean>()
        .setTask {
            if (path != null) {
                FileUtil.copyFile(path, StorageUtil.getDcimPath() + File.separator + File(path).name + ".png")
            } else {
                false
            }
        }
        .execute { success ->
            if (success){
                // The copy's boolean result reaches this callback, which picks the success or
                // failure toast.
                ToastUtil.showText(context, StringUtil2.getString(R.string.tip_save_success_sns))
            }else{
                ToastUtil.showText(context, StringUtil2.getString(R.string.tip_save_fail))
            }
        }
}

/**
 * 识别二维码
 */
fun recognizeQRCode(
    context: Context,
    bitmapUrl: String,
    isNeedSavePicItem: Boolean,
    view: View? = null,
) {
    // Blank URLs return here. When AppStatusUtil.isReady() is false, nothing happens either: no
    // dialog and no toast.
    if (StringUtil2.isBlank(bitmapUrl)) {
        return
    }
    if (AppStatusUtil.isReady()) {
        if (!TextUtils.isEmpty(bitmapUrl)) {
            // The body emits exactly one Result or one error. Each fallback pass runs only when
            // every earlier pass produced null.
            Observable.create<Result> { emitter ->
                //识别二维码内容
                val options = BitmapFactory.Options()
                // decodeFile returns null when the file cannot be decoded. toBinaryBitmap then
                // gives null, decodeQrCode returns null, and the next pass runs.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                var bmp = BitmapFactory.decodeFile(bitmapUrl, options)
                var qrCodeResult = decodeQrCode(toBinaryBitmap(bmp))
                Logger2.d("chao", "recognizeQRCode first" + bmp?.config?.name)
                if (qrCodeResult == null) {
                    //尝试缩放一次
                    bmp = scaleBitmap(bmp)
                    qrCodeResult = decodeQrCode(toBinaryBitmap(bmp))
                    Logger2.d("QrCode", "recognizeQRCode secocnd" + bmp?.config?.name + "")
                }
                if (qrCodeResult == null) {
                    //view转化成bitmap再次尝试识别
                    bmp = captureView(view)
                    qrCodeResult = decodeQrCode(toBinaryBitmap(bmp))
                    Logger2.d("QrCode", "recognizeQRCode third" + bmp?.config?.name + "")
                }
                if (qrCodeResult != null) {
                    emitter.onNext(qrCodeResult)
                } else {
                    // The error is handled by the second lambda passed to subscribe.
                    emitter.onError(Throwable("has not qrcode result"))
                }
            }
                .compose(observableTransformer())
                .subscribe({ result ->
                    Logger2.d("QrCode", "recognizeQRCode four" + result + "")
                    if (result == null) {
                        return@subscribe
                    }
                    showActionDialog(context, isNeedSavePicItem, bitmapUrl, result)
                }) {
                    // When no code is found, the dialog appears only if saving was requested, and
                    // then it holds just the save item.
                    if (isNeedSavePicItem) {
                        showActionDialog(context, isNeedSavePicItem, bitmapUrl, null)
                    }
                }
        }
    }
}

private fun showActionDialog(
    context: Context,
    isNeedSavePicItem: Boolean,
    bitmapUrl: String,
    result: Result?
) {
    // The cast requires a FragmentActivity; any other Context type throws here. The check below
    // stops the dialog when the activity is already closing by the time the result arrives.
    val activity = context as FragmentActivity
    if (activity.isDestroyed || activity.isFinishing) {
        return
    }
    // Menu clicks are matched by item id, not by position. When the save item is absent, position
    // 0 holds id 1.
    val list = ArrayList<PopDialogItem>()
    if (isNeedSavePicItem) {
        val longPicItemTitle = StringUtil2.getString(R.string.long_save)
        list.add(PopDialogItem(0, longPicItemTitle))
    }
    val recognizeQRCodeTitle = StringUtil2.getString(R.string.recognize_qr_code)
    val recognizeQRCode = PopDialogItem(
        1,
        recognizeQRCodeTitle
    )
    //识别图片
    if (result != null) {
        // The recognize item is added only for a non-null result, which is why result!! in branch
        // 1 cannot fail.
        list.add(recognizeQRCode)
    }
    HyHalfPopDialog.Builder().show(
        context,
        list,
        object : MenuItemListener {
            override fun onItemClick(position: Int) {
                val dialogId = list[position].id
                when (dialogId) {
                    0 -> {
                        // Without storage permission, a tip dialog is shown first and the system
                        // request is made from its callback. The image is saved only in onAllow;
                        // denying does nothing.
                        if (!PermissionHelper.hasStoragePermission(context, true)) {
                            CommonDialogHelper.showPermissionTip(
                                context as FragmentActivity,
                                StringUtil2.getString(R.string.permission_storage_media)
                            ) {
                                PermissionHelper.requestStoragePermission(
                                    context as FragmentActivity,
                                    object : PermissionHelper.PermissionGrantListener {
                                        override fun onAllow() {
                                            saveImageToDCIMD(context, bitmapUrl)
                                        }

                                        override fun onDeny() {
                                        }
                                    })
                            }
                        } else {
                            saveImageToDCIMD(context, bitmapUrl)
                        }
                    }
                    1 -> {
                        // Text rejected by ResponseHelper.isValid ends with the failure toast and
                        // opens nothing.
                        if (!ResponseHelper.isValid(result!!.text)) {
                            ToastUtil.showTextRes(context, R.string.qrcode_recognize_falied)
                            return
                        }
                        if (isShortUrl(result.text)) {
                            val mRepository: BaseRepository<SchemeRequest, BaseResponse<SchemeBean>> =
                                SchemeUrlRepository()
                            val baseRequest = SchemeRequest()
                            baseRequest.short_url = result.text
                            mRepository.processData(
                                baseRequest,
                                object : RequestCallback<BaseResponse<SchemeBean>> {
                                    override fun onSuccess(data: BaseResponse<SchemeBean>?) {
                                        // A missing or empty scheme_url shows the failure toast.
                                        // onError shows the generic error toast, and onFailure
                                        // shows the recognition-failed toast.
                                        val schemeUrl = data?.data?.scheme_url
                                        if (!TextUtils.isEmpty(schemeUrl)) {
                                            schemeUrl?.let { ActionExecutor.execute(context, it, null) }
                                        } else {
                                            ToastUtil.showTextRes(context, R.string.qrcode_recognize_falied)
                                        }
                                    }

                                    override fun onError(e: Throwable?) {
                                        ToastUtil.showError(context)
                                    }

                                    override fun onFailure(errorCode: Int, errorText: String?) {
                                        ToastUtil.showTextRes(context, R.string.qrcode_recognize_falied)
                                    }
                                })
                        } else {
                            ActionExecutor.execute(context, result.text, null)
                        }
                    }
                }
            }
        }
    )
}

fun isShortUrl(url: String): Boolean {
    try {
        // A string with no path gives a null or empty uri.path and returns false. Any exception
        // from parsing is also treated as not short.
        val uri = Uri.parse(url)
        Logger2.e("cx_shorturl", "path=" + uri.path)
        if (!TextUtils.isEmpty(uri.path) && uri.path!!.startsWith(shortUrlMode)) {
            return true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun decodeQrCode(binaryBitmap: BinaryBitmap?): Result? {
    //识别二维码内容
    if (binaryBitmap == null) return null
    var qrCodeResult: Result? = null
    val reader = QRCodeReader()
    try {
        // The hint limits the reader to QR codes. The reader throws when no code is found, and the
        // catch turns every throwable into null, so callers only test for null.
        val hints = Hashtable<DecodeHintType, Any>()
        hints[DecodeHintType.POSSIBLE_FORMATS] = BarcodeFormat.QR_CODE
        qrCodeResult = reader.decode(binaryBitmap, hints)
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    }

    return qrCodeResult
}

fun scaleBitmap(image: Bitmap?): Bitmap? {
    if (image == null) return null
    var ret: Bitmap? = null
    // The shorter side becomes 500 and the aspect ratio is kept, so small images are scaled up. A
    // 3000x1500 image becomes 1000x500, a 1000x2000 image becomes 500x1000, and a square image
    // falls to the else branch and becomes 500x500.
    val length = MAX_QRCODE_SIZE
    val newWidth: Int
    val newHeight: Int
    if (image.width > image.height) {
        newHeight = length
        newWidth = (newHeight * (image.width.toDouble() / image.height)).toInt()
    } else {
        newWidth = length
        newHeight = (newWidth * (image.height.toDouble() / image.width)).toInt()
    }
    try {
        ret = Bitmap.createScaledBitmap(
            image,
            newWidth,
            newHeight, true
        )
    } catch (e: OutOfMemoryError) {
        // Running out of memory during scaling returns null instead of throwing.
        e.printStackTrace()
    }

    return ret
}

fun toBinaryBitmap(bitmap: Bitmap?): BinaryBitmap? {
    var binaryBitmap: BinaryBitmap? = null
    // A null or recycled bitmap yields null.
    if (bitmap != null && !bitmap.isRecycled) {
        var sourceBitmap: RGBLuminanceSource? = null
        val height = bitmap.height
        val width = bitmap.width
        // One int is allocated per pixel, so a 500x1000 bitmap needs 500,000 ints. Running out of
        // memory here returns null.
        val pixel = width * height
        try {
            val pixels = IntArray(pixel)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            sourceBitmap = RGBLuminanceSource(width, height, pixels)
            //将Bitmap转化为0,1二进制图像，便于解码
            binaryBitmap = BinaryBitmap(com.google.zxing.common.GlobalHistogramBinarizer(sourceBitmap))
        } catch (error: OutOfMemoryError) {
            error.printStackTrace()
        }
    }
    return binaryBitmap
}

private fun captureView(view: View?): Bitmap? {
    var bitmap: Bitmap? = null
    if (view != null) {
        try {
            // 创建对应大小的bitmap
            bitmap =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
            // 创建对应大小的画布
            val canvas = Canvas(bitmap!!)
            view.draw(canvas)
        } catch (error: OutOfMemoryError) {
            error.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return bitmap
}

fun toGrayscale(img: Bitmap?): Bitmap? {
    var grayBitmap: Bitmap? = null
    if (img == null) {
        return grayBitmap
    }
    try {
        val width = img.width
        val height = img.height
        // scan through all pixels
        val pix = IntArray(width * height)
        img.getPixels(pix, 0, width, 0, 0, width, height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // get one pixel
                val index = y * width + x
                val color = pix[index]
                // retrieve color of all channels
                var R = color shr 16 and 0xFF
                var G = color shr 8 and 0xFF
                var B = color and 0xFF
                // take conversion up to one single value by calculating
                // pixel intensity.
                val gray = (0.3 * R + 0.59 * G + 0.11 * B).toInt()
                // set new opaque pixel color
                pix[index] = 0xFF000000.toInt() or (gray shl 16) or (gray shl 8) or gray
            }
        }
        // RGB_565 keeps only 5 or 6 bits per channel, so the gray levels are coarsened when
        // stored.
        grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        grayBitmap.setPixels(pix, 0, width, 0, 0, width, height)
    } catch (e: Exception) {
        // Any exception or out-of-memory error leaves grayBitmap null, and null is returned.
        e.printStackTrace()
    } catch (error: OutOfMemoryError) {
        error.printStackTrace()
    }
    return grayBitmap
}
