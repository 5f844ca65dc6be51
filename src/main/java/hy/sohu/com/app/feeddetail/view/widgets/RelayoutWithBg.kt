/*
 * Paints a bitmap behind this RelativeLayout's children, stacked from the top at the full view
 * width and scaled to keep its aspect ratio, with the last copy cut to fit.
 */
package hy.sohu.com.app.feeddetail.view.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.sohu.sohuhy.R

/**
 * 以背景图平铺整个区域的RelativeLayout
 */
 class RelayoutWithBg(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var background: Bitmap =
        BitmapFactory.decodeResource(context?.resources, R.drawable.img_bg);

    var bmp: Bitmap
        get() = background
        set(bitmap) {
            background = bitmap
        }

    init {
        // Layouts skip onDraw by default; clearing this flag lets the background be painted.
        setWillNotDraw(false)
    }

    /**
     * 保证high像素的背景按照长宽按比例放缩后，可覆盖未画背景的区域,并达到clip后保持原比例输出的效果,此处从上至下开始画背景
     * needHeight约为clip的bitmap的height*实际长度/原长度,为整数
     *
     * @param canvas
     * @param surplusHeight
     * @param needHeight
     */
    private fun drawBackground(canvas: Canvas, surplusHeight: Int, needHeight: Int) {
        // Example: width 1080, bitmap 540x960 and height 3000 give needHeight 1920. The first pass
        // draws a full copy over 0..1920; the second has 1080 left, so clipHeight is 540 and the
        // top 540 bitmap rows fill 1920..3000.
        val picY0: Int = height - surplusHeight
        if (needHeight < surplusHeight) {
            val rectSrc = Rect(0, 0, background.width, background.height)
            val rectDst = Rect(0, picY0, width, picY0 + needHeight)
            canvas.drawBitmap(background, rectSrc, rectDst, null)
            drawBackground(canvas, surplusHeight - needHeight, needHeight)
        } else {
            val clipHeight: Int = (background.width * (surplusHeight
                .toFloat() / width)).toInt()
            val rectSrc = Rect(0, 0, background.width, clipHeight)
            val rectDst = Rect(0, picY0, width, surplusHeight + picY0)
            canvas.drawBitmap(background, rectSrc, rectDst, null)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val needHeight: Int = (width
            .toFloat() * background.height / background.width).toInt()
        drawBackground(canvas, height, needHeight)
        super.onDraw(canvas)
    }

}
