/*
 * Draws a 500 by 400 share card for an errand order and hands it to a callback. loadErrandBitmap
 * copies the pickup address, delivery address, description and total amount into an
 * ErrandSharePicBean, turning each null into an empty string, and drawCard paints that bean onto a
 * white bitmap.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import hy.sohu.com.app.circle.errand.bean.ErrandSharePicBean
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean

/**
 * Draws the card picture of a shared errand order (pickup and delivery address, description and
 * amount), used as the mini program share thumbnail.
 */
object ErrandShareHelper {
    private const val WIDTH = 500
    private const val HEIGHT = 400

    fun loadErrandBitmap(activity: Activity, order: OrderDetailBean, callback: (Bitmap?) -> Unit) {
        val bean = ErrandSharePicBean()
        bean.pickerAddress = order.goodsInfo?.pickerAddress ?: ""
        bean.receiverAddress = order.goodsInfo?.receiverAddress ?: ""
        bean.desc = order.goodsInfo?.desc ?: ""
        bean.amount = order.totalAmount ?: ""
        // drawCard runs inside the posted block, so the drawing happens on the UI thread as well,
        // and the callback always receives a bitmap.
        activity.runOnUiThread { callback(drawCard(bean)) }
    }

    private fun drawCard(bean: ErrandSharePicBean): Bitmap {
        // RGB_565 has no alpha channel, so the card is first filled with white.
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        paint.textSize = 30f
        // Non-empty lines get baselines at 70, 130 and 190. A skipped empty line moves the
        // following lines up by 60.
        var y = 70f
        for (line in listOf(bean.pickerAddress, bean.receiverAddress, bean.desc)) {
            if (TextUtils.isEmpty(line)) continue
            // The text is cut with an ellipsis at 440 px (500 - 60), which leaves a 30 px margin
            // on each side.
            val text = TextUtils.ellipsize(line, android.text.TextPaint(paint), WIDTH - 60f, TextUtils.TruncateAt.END)
            canvas.drawText(text, 0, text.length, 30f, y, paint)
            y += 60f
        }
        if (!TextUtils.isEmpty(bean.amount)) {
            paint.color = Color.parseColor("#FF6B00")
            paint.textSize = 44f
            // The amount is drawn larger at baseline 350 (400 - 50), with "¥" in front of it.
            canvas.drawText("¥" + bean.amount, 30f, HEIGHT - 50f, paint)
        }
        return bitmap
    }
}
