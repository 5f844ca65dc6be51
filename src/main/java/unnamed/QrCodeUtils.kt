/*
 * Finds QR codes in images and offers an action sheet to save the image or act on the decoded
 * text. Images come from a local file path (recognizeFromUrl, decodeFile) or from drawing a
 * laid-out view (recognizeView), and each is downsampled or scaled to at most 1280 px. Decoding
 * runs on an io thread through ZXing, retrying with hybrid then global binarization, inverted
 * luminance, and a 640 px copy. Results reach the main thread through RxJava streams bound to the
 * activity's destroy event, then showQrMenu builds the sheet. Bitmaps made along the way are
 * recycled by the step that replaces them or by the decode step that consumes them.
 */
package unnamed

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap as BinarizedBitmap
import com.google.zxing.Binarizer
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource as Dither
import com.google.zxing.PlanarYUVLuminanceSource as CroppedLuminanceSource
import com.google.zxing.RGBLuminanceSource as RgbLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result as QrScanResult
import com.google.zxing.common.GlobalHistogramBinarizer as GlobalBinarizer
import com.google.zxing.common.HybridBinarizer as HybridThresholdBinarizer
import com.google.zxing.qrcode.QRCodeReader as QrCodeReader
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.constant.Constants
import hy.sohu.com.app.timeline.bean.SchemeRequest

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.Hashtable
import java.util.Objects

import kotlin.math.max

object QrCodeUtils {

    /**
     * Path prefix that marks a scanned link as a short url to resolve through SchemeRepository
     * instead of opening it directly.
     */
    const val pathPrefix = "/q/"

    /**
     * Copies every pixel as a packed ARGB int into a ZXing RGB source, so a 1000x800 bitmap needs
     * an 800,000-int array (about 3.2 MB). OutOfMemoryError is caught and mapped to null, as is a
     * null or recycled bitmap.
     */
    fun toLuminanceSource(bitmap: Bitmap?): RgbLuminanceSource? {
        var luminanceSource: RgbLuminanceSource?
        if (bitmap != null && !bitmap.isRecycled) {
            try {
                val width = bitmap.width
                val height = bitmap.height
                val pixels = IntArray(width * height)
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
                luminanceSource = RgbLuminanceSource(width, height, pixels)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                luminanceSource = null
            }
        } else {
            luminanceSource = null
        }
        return luminanceSource
    }

    /**
     * Scales so the longer side equals maxSide while keeping the aspect ratio; for example,
     * 3000x1500 with maxSide 1280 gives a ratio of about 0.427 and a 1280x640 result. It returns
     * the same instance when the bitmap is already small enough, so callers compare identity
     * before recycling. Each side is at least 1 px, and null means null or recycled input, or out
     * of memory.
     */
    fun scaleBitmap(bitmap: Bitmap?, maxSide: Int): Bitmap? {
        if (bitmap != null && !bitmap.isRecycled) {
            val width = bitmap.width
            val height = bitmap.height
            val maxDimension = max(width, height)
            if (maxDimension <= maxSide) {
                return bitmap
            }
            val ratio = maxSide.toDouble() / maxDimension.toDouble()
            val targetWidth = (width * ratio).toInt().coerceAtLeast(1)
            val targetHeight = (height * ratio).toInt().coerceAtLeast(1)
            return try {
                Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                null
            }
        } else {
            return null
        }
    }

    /**
     * Renders the view into a new RGB_565 bitmap the size of its current layout, and the caller
     * owns the result. Callers check for a positive width and height first, since createBitmap
     * rejects zero sizes. Errors are only logged, and the result is null when no bitmap could be
     * created.
     */
    fun captureView(target: View?): Bitmap? {
        var bitmap: Bitmap? = null
        if (target != null) {
            try {
                bitmap = Bitmap.createBitmap(target.width, target.height, Bitmap.Config.RGB_565)
                target.draw(Canvas(Objects.requireNonNull(bitmap)))
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    /**
     * Decodes at full size first; if nothing is found and the longer side exceeds 640, it retries
     * on a 640 px copy. The caller keeps ownership of the input bitmap, and only the temporary
     * copy is recycled here.
     */
    fun decodeBitmapWithFallback(bitmap: Bitmap?): QrScanResult? {
        if (bitmap != null && !bitmap.isRecycled) {
            decodeBitmap(bitmap)?.let { return it }
            if (max(bitmap.width, bitmap.height) <= 640) {
                return null
            }
            val fallback = scaleBitmap(bitmap, 640)
            // Keeps the finally block from recycling the caller's bitmap if scaleBitmap handed
            // back the input itself.
            if (fallback == null || fallback == bitmap) {
                return null
            }
            try {
                return decodeBitmap(fallback)
            } finally {
                if (!fallback.isRecycled) {
                    fallback.recycle()
                }
            }
        }
        return null
    }

    private fun showSaveResult(context: Context, isSaved: Boolean) {
        if (isSaved) {
            ToastUtil.showToastText(context, StringUtil2.getStringRes(R.string.tip_save_success_sns))
        } else {
            ToastUtil.showToastText(context, StringUtil2.getStringRes(R.string.tip_save_fail))
        }
    }

    /**
     * Shows the sheet with only the save item, since there is no scan result; when saving is not
     * allowed there is nothing to offer, so nothing is shown.
     */
    fun showRecognizeMenu(
        context: Context,
        isCan2Save: Boolean,
        url: String?,
        checkDownloadAction: (() -> Unit)?
    ) {
        if (isCan2Save) {
            showQrMenu(context, isCan2Save, url, null, checkDownloadAction)
        }
    }

    /**
     * Decodes a local image file off the main thread. A found code opens the full menu, and any
     * error, including no code found, retries by capturing ivAvatar through recognizeView.
     */
    fun recognizeFromUrl(
        context: Context,
        url: String,
        isCan2Save: Boolean,
        ivAvatar: View?,
        checkDownloadAction: (() -> Unit)?
    ) {
        // Runs only for a non-empty, non-http url, and only when NetworkUtil2.INSTANCE.isMobileOrWifi() is
        // true.
        if (!StringUtil2.isHttpUrl(url)) {
            val isNotWifi = NetworkUtil2.INSTANCE.isMobileOrWifi()
            if (isNotWifi && !TextUtils.isEmpty(url)) {
                // The decode runs inside Observable.create, is scheduled by RxSchedulers.ioToMain,
                // and is bound until the DESTORY event of context so callbacks stop with the
                // activity.
                val observable: Observable<QrScanResult> = Observable.create<QrScanResult> { emitter -> decodeStringAndEmit(url, emitter) }
                    .compose(RxSchedulers.ioToMain())
                    .compose(LifecycleUtils.bindUntilEvent(context, Constants.ActivityEvent.DESTORY))
                observable.subscribe(
                        Consumer { handleRecognized(context, isCan2Save, url, checkDownloadAction, it) },
                        Consumer { fallbackRecognizeView(context, ivAvatar, isCan2Save, url, checkDownloadAction, it) }
                )
            }
        }
    }

    /**
     * Returns null for a null bitmap or when the luminance copy fails; otherwise it decodes with
     * TRY_HARDER and a fresh QRCodeReader on each call.
     */
    fun decodeBitmap(bitmap: Bitmap?): QrScanResult? {
        val scanResult = bitmap?.let { bmp ->
            val dither = toLuminanceSource(bmp)
            if (dither == null) {
                null
            } else {
                decodeQrCode(dither, true, QrCodeReader())
            }
        }
        return scanResult
    }

    /**
     * The copy runs on an io thread, and the success or failure toast is shown on the main thread.
     */
    fun saveImage(context: Context, url: String?) {
        Observable.fromCallable { isCachedImage(url) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isSaved -> showSaveResult(context, isSaved) }
    }

    /**
     * The context must be a FragmentActivity, because the cast is unchecked, and the sheet is
     * skipped for a finishing or destroyed activity. Items carry ids 0 (save) and 1 (recognize).
     * Clicks map back through list[position].id because the list holds only the items that were
     * added, so position 0 may be recognize.
     */
    fun showQrMenu(
        context: Context,
        isCan2Save: Boolean,
        url: String?,
        scanResult: QrScanResult?,
        checkDownloadAction: (() -> Unit)?
    ) {
        val activity = context as FragmentActivity
        if (!activity.isDestroyed && !activity.isFinishing) {
            val list = ArrayList<PopDialogItem>()
            val saveItem: PopDialogItem?
            if (isCan2Save) {
                saveItem = PopDialogItem(0, Objects.requireNonNull(StringUtil2.getStringRes(R.string.long_save)))
                list.add(saveItem)
            }
            val recognizeItem: PopDialogItem?
            recognizeItem = PopDialogItem(1, (Objects.requireNonNull(StringUtil2.getStringRes(R.string.recognize_qr_code))))
            if (scanResult != null) {
                list.add(recognizeItem)
            }
            val actionSheet = ActionSheetBuilder()
            actionSheet.show(context, list, object : ItemActionListener {
                override fun onItemClick(position: Int) {
                    val itemId = list[position].id
                    if (itemId == 0) {
                        // A supplied checkDownloadAction replaces the built-in permission check
                        // and save.
                        if (checkDownloadAction != null) {
                            checkDownloadAction.invoke()
                        } else if (!PermissionUtils.checkStoragePermission(context, true)) {
                            DialogHelper2.showPermissionDialog(
                                context as FragmentActivity,
                                StringUtil2.getStringRes(R.string.permission_storage_media),
                                { requestStoragePermission(context, url) }
                            )
                        } else {
                            saveImage(context, url)
                        }
                    } else if (itemId == 1 && scanResult != null) {
                        // Decoded text that fails UrlPatternMatcher's first pattern is rejected
                        // with a failure toast instead of being opened.
                        if (!UrlPatternMatcher.matchesFirstPattern(scanResult.text)) {
                            ToastUtil.showToastByResId(context, R.string.qrcode_recognize_falied)
                        } else {
                            val scanPath = scanResult.text
                            // Short links, whose path starts with pathPrefix, are resolved through
                            // SchemeRepository, and SchemeResultCallback opens the returned scheme
                            // url; other links open directly as a web page.
                            if (isShortUrl(scanPath)) {
                                val schemeRepository = SchemeRepository()
                                val schemeRequest = SchemeRequest()
                                schemeRequest.short_url = scanResult.text
                                val schemeResultCallback = SchemeResultCallback(context)

                                schemeRepository.processData(schemeRequest, schemeResultCallback)
                            } else {
                                WebPageLauncher.openWithBundle(context, scanResult.text, null)
                            }
                        }
                    }
                }

                private fun requestStoragePermission(context: Context, url: String?) {
                    PermissionUtils.requestStoragePermissionSimple(
                        context as FragmentActivity,
                        PermissionAllowCallback(context, url)
                    )
                }
            })
        }
    }

    /**
     * Captures the view, scales the capture to at most 1280 px, and decodes it on an io thread. A
     * missing, unmeasured or uncapturable view, or a decode error, falls back to the save-only
     * menu. A context that is not a FragmentActivity passes the activity state check.
     */
    fun recognizeView(context: Context, ivAvatar: View?, isCan2Save: Boolean, url: String?, checkDownloadAction: (() -> Unit)?) {
        val activity = context as? FragmentActivity
        if (activity == null || (!activity.isDestroyed && !activity.isFinishing)) {
            val target = if (ivAvatar != null && ivAvatar.width > 0 && ivAvatar.height > 0) {
                captureView(ivAvatar)
            } else {
                null
            }
            if (target == null) {
                showRecognizeMenu(context, isCan2Save, url, checkDownloadAction)
            } else {
                // If scaling fails, the full-size capture is decoded instead.
                val result = scaleBitmap(target, 1280) ?: target
                // Once a scaled copy exists the capture is no longer needed; from here only result
                // stays alive, and decodeAndEmit recycles it.
                if (result != target && !target.isRecycled) {
                    target.recycle()
                }
                val observable: Observable<QrScanResult> = Observable.create<QrScanResult> { emitter -> decodeAndEmit(result, emitter) }
                    .compose(RxSchedulers.ioToMain())
                    .compose(LifecycleUtils.bindUntilEvent(context, Constants.ActivityEvent.DESTORY))
                observable.subscribe(
                        Consumer { onRecognizedResult(context, isCan2Save, url, checkDownloadAction, it) },
                        Consumer { fallbackRecognize(context, isCan2Save, url, checkDownloadAction, it) }
                )
            }
        }
    }

    /**
     * Recycles target after decoding whether or not a code was found, so the caller must not reuse
     * it. Nothing is emitted once the subscriber has disposed.
     */
    private fun decodeAndEmit(target: Bitmap, emitter: ObservableEmitter<QrScanResult>) {
        try {
            val result = decodeBitmapWithFallback(target)
            if (!emitter.isDisposed) {
                if (result != null) {
                    emitter.onNext(result)
                } else {
                    // A missing code surfaces as an error so that the subscriber's error path runs
                    // the fallback.
                    emitter.onError(Throwable("has not qrcode result"))
                }
            }
        } finally {
            if (!target.isRecycled) {
                target.recycle()
            }
        }
    }

    /**
     * A null result is ignored; the menu opens only with a decoded code.
     */
    private fun handleRecognized(context: Context, isCan2Save: Boolean, url: String, checkDownloadAction: (() -> Unit)?, scanResult: QrScanResult?) {
        Logger2.debug("QrCode", "recognizeQRCode four$scanResult")
        if (scanResult != null) {
            showQrMenu(context, isCan2Save, url, scanResult, checkDownloadAction)
        }
    }

    /**
     * The throwable is ignored: any failure to decode the file, including no code found, retries
     * by capturing the view.
     */
    private fun fallbackRecognizeView(context: Context, ivAvatar: View?, isCan2Save: Boolean, url: String, checkDownloadAction: (() -> Unit)?, throwable: Throwable?) {
        recognizeView(context, ivAvatar, isCan2Save, url, checkDownloadAction)
    }

    private fun onRecognizedResult(context: Context, isCan2Save: Boolean, url: String?, checkDownloadAction: (() -> Unit)?, scanResult: QrScanResult?) {
        if (scanResult != null) {
            showQrMenu(context, isCan2Save, url, scanResult, checkDownloadAction)
        }
    }

    /**
     * Any missing code is signalled as an error, which sends recognizeFromUrl to
     * fallbackRecognizeView.
     */
    private fun decodeStringAndEmit(url: String, emitter: ObservableEmitter<QrScanResult>) {
        val result = decodeFile(url)
        if (result != null) {
            emitter.onNext(result)
        } else if (!emitter.isDisposed) {
            emitter.onError(Throwable("has not qrcode result"))
        }
    }

    /**
     * The throwable is ignored; on any failure to decode the view, only the save item is offered.
     */
    private fun fallbackRecognize(context: Context, isCan2Save: Boolean, url: String?, checkDownloadAction: (() -> Unit)?, throwable: Throwable?) {
        showRecognizeMenu(context, isCan2Save, url, checkDownloadAction)
    }

    /**
     * Tries each binarizer in turn and returns the first result with non-empty text.
     * GlobalHistogramBinarizer, skipped when allowGlobal is false, is the second attempt after
     * HybridBinarizer. A ReaderException means no code was found with that binarizer, so the loop
     * moves on; other exceptions are logged and also move on, while OutOfMemoryError ends the
     * search with null.
     */
    fun decodeWithReaders(
        reader: QrCodeReader,
        dither: Dither,
        hints: Hashtable<DecodeHintType, Any>,
        allowGlobal: Boolean = true
    ): QrScanResult? {
        val binarizers = if (allowGlobal) {
            arrayOf<Binarizer>(HybridThresholdBinarizer(dither), GlobalBinarizer(dither))
        } else {
            arrayOf<Binarizer>(HybridThresholdBinarizer(dither))
        }

        for (binarizer in binarizers) {
            try {
                val scanResult = reader.decode(BinarizedBitmap(binarizer), hints)
                if (scanResult != null && !scanResult.text.isNullOrEmpty()) {
                    return scanResult
                }
            } catch (e: ReaderException) {
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                return null
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Resets after every attempt so that state from one decode does not carry into the
                // next binarizer or the next call sharing this reader.
                reader.reset()
            }
        }

        return null
    }

    fun isShortUrl(url: String): Boolean {
        return try {
            val uri: Uri = Uri.parse(url)
            Logger2.info("cx_shorturl", "path=${uri.path}")
            uri.path?.startsWith(pathPrefix) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Decodes a frame given as luminance bytes and reads only the first width*height bytes, so
     * data must hold at least that many, and invalid sizes return null. It uses hybrid
     * binarization only and no TRY_HARDER, and retries a miss on the full frame with a centered
     * crop.
     */
    fun decodeRawData(
        data: ByteArray,
        width: Int,
        height: Int,
        decoder: QrCodeReader
    ): QrScanResult? {
        if (width <= 0 || height <= 0 || data.size < width * height) {
            return null
        }
        val hints = buildDecodeHints(false)
        decodeWithReaders(decoder, CroppedLuminanceSource(data, width, height, 0, 0, width, height, false), hints, false)?.let {
            return it
        }

        // Retry on the centered three-quarter area of the frame
        val cropWidth = (width * 3 / 4).coerceAtLeast(40)
        val cropHeight = (height * 3 / 4).coerceAtLeast(40)
        if (cropWidth < width && cropHeight < height) {
            val left = (width - cropWidth) / 2
            val top = (height - cropHeight) / 2
            decodeWithReaders(
                decoder,
                CroppedLuminanceSource(data, width, height, left, top, cropWidth, cropHeight, false),
                hints,
                false
            )?.let {
                return it
            }
        }
        return null
    }

    /**
     * Falls back to the inverted luminance source, so light-on-dark codes can decode, and failures
     * on that source return null.
     */
    fun decodeQrCode(source: Dither, tryHarder: Boolean, reader: QrCodeReader): QrScanResult? {
        val hints = buildDecodeHints(tryHarder)

        decodeWithReaders(reader, source, hints)?.let {
            return it
        }

        return try {
            val rotated = source.invert()
            decodeWithReaders(reader, rotated, hints)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The first pass with inJustDecodeBounds reads only the size, and an unreadable path leaves
     * outWidth or outHeight non-positive, which returns null. Each bitmap that is replaced by a
     * rotated or scaled copy is recycled, so only the returned one stays alive.
     */
    fun decodeSampledBitmap(path: String?, maxSide: Int): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val width = options.outWidth
        val height = options.outHeight
        if (width <= 0 || height <= 0) {
            return null
        }
        // Largest power of two that keeps the longer side at or above maxSide
        var inSampleSize = 1
        val sourceSide = max(width, height)
        // For 4000x3000 with maxSide 1280: 4000/2 = 2000 ≥ 1280 doubles to 2, and 4000/4 = 1000
        // stops, giving 2000x1500, which is later scaled to 1280x960.
        while (sourceSide / (inSampleSize * 2) >= maxSide) {
            inSampleSize *= 2
        }

        val options2 = BitmapFactory.Options()
        options2.inJustDecodeBounds = false
        // RGB_565 uses two bytes per pixel, half of ARGB_8888.
        options2.inPreferredConfig = Bitmap.Config.RGB_565
        options2.inSampleSize = inSampleSize

        val sampledBitmap = try {
            BitmapFactory.decodeFile(path, options2)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }

        if (sampledBitmap == null) {
            return null
        }

        val rotatedBitmap = try {
            val rotated = ImageUtils.rotateByExif(sampledBitmap, path)
            // rotateByExif may return the same bitmap when no rotation applies, and only a new one
            // lets the original be recycled.
            if (rotated != null && rotated !== sampledBitmap) {
                if (!sampledBitmap.isRecycled) {
                    sampledBitmap.recycle()
                }
                rotated
            } else {
                sampledBitmap
            }
        } catch (e: OutOfMemoryError) {
            // A rotation error keeps the unrotated bitmap rather than failing the decode.
            sampledBitmap
        } catch (e: Exception) {
            sampledBitmap
        }

        if (max(rotatedBitmap.width, rotatedBitmap.height) <= maxSide) {
            return rotatedBitmap
        }

        val scaledBitmap = scaleBitmap(rotatedBitmap, maxSide)
        if (scaledBitmap != null && scaledBitmap !== rotatedBitmap) {
            if (!rotatedBitmap.isRecycled) {
                rotatedBitmap.recycle()
            }
            return scaledBitmap
        }
        return rotatedBitmap
    }

    /**
     * Loads the file at most 1280 px on its longer side, decodes it, and recycles the bitmap
     * whatever the outcome.
     */
    fun decodeFile(path: String): QrScanResult? {
        val bitmap = decodeSampledBitmap(path, 1280)
        try {
            return decodeBitmapWithFallback(bitmap)
        } finally {
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    /**
     * POSSIBLE_FORMATS limits the reader to QR codes, and TRY_HARDER gives up speed for accuracy;
     * decodeBitmap asks for it, while decodeRawData does not.
     */
    fun buildDecodeHints(tryHarder: Boolean): Hashtable<DecodeHintType, Any> {
        val hints = Hashtable<DecodeHintType, Any>()
        hints[DecodeHintType.POSSIBLE_FORMATS] = Collections.singletonList(BarcodeFormat.QR_CODE)
        if (tryHarder) {
            hints[DecodeHintType.TRY_HARDER] = true
        }
        return hints
    }

    /**
     * Copies the file into the camera folder under its name plus ".png", so "a.jpg" becomes
     * "a.jpg.png". Returns true when the copy succeeds, and false for a null path.
     */
    private fun isCachedImage(path: String?): Boolean {
        return path?.let {
            try {
                ImageUtils.copyImageToGallery(
                    it,
                    StorageUtils2.getCameraPath() + File.separator + File(it).name + ".png"
                )
                true
            } catch (e: IOException) {
                false
            }
        } ?: false
    }
}
