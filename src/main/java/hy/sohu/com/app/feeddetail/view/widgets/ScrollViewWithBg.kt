/*
 * Paints a bitmap behind this ScrollView's child across the child's full height, so the pattern
 * scrolls with the content. Tiling and clipping follow the same steps as RelayoutWithBg, measured
 * against contentHeight instead of the view height.
 */
package hy.sohu.com.app.feeddetail.view.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ScrollView
import com.sohu.sohuhy.R

/**
 * 以背景图平铺内容区域的ScrollView
 * Description:背景铺设至需要显示部分
 */
class ScrollViewWithBg(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private var background: Bitmap =
        BitmapFactory.decodeResource(context?.resources, R.drawable.img_bg)

    var bmp: Bitmap
        get() = background
        set(bitmap) {
            background = bitmap
        }

    var contentHeight = 0
    /**
     * 保证high像素的背景按照长宽按比例放缩后，可覆盖未画背景的区域,并达到clip后保持原比例输出的效果,此处从上至下开始画背景
     * needHeight约为clip的bitmap的height*实际长度/原长度,为整数
     * @param surplusHeight
     * @param needHeight
     */
    fun drawBackground(canvas: Canvas, surplusHeight: Int, needHeight: Int) {
        // Rows are counted from the top of the content, since picY0 is contentHeight minus the
        // height still left to cover.
        val picY0: Int = contentHeight - surplusHeight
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

    override fun dispatchDraw(canvas: Canvas) {
        val needHeight: Int = (width
                .toFloat() * background.height / background.width).toInt()
        // Expects the ScrollView's single child at index 0; its height, not the visible height,
        // sets how far the background extends.
        contentHeight = getChildAt(0).height
        drawBackground(canvas, contentHeight, needHeight)
        // Drawing before super.dispatchDraw keeps the background under the child.
        super.dispatchDraw(canvas)
    }

}
