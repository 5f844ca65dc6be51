/*
 * Draws the image, then paints solid-color masks over the chosen corners so the image looks
 * rounded against a matching background, plus an optional stroked rounded-rectangle border. Radii,
 * corner flags, stroke and mask color come from XML attributes in loadAttributes and from the
 * setters. updatePaths turns the current size and radii into one closed Path per corner and one
 * border Path. onSizeChanged calls it whenever the size changes, and setRoundModelWithInvlide and
 * setRadiusWithInvlide call it once the view has a size. onDraw only paints Paths that were
 * already built, choosing corners from the roundModel bit flags.
 */
package hy.sohu.com.ui_lib.widgets


import hy.sohu.com.ui_lib.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import unnamed.ClickGuard

 open class HyUIRoundImageView @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Drawable.Callback {

    private var strokeColor: Int = 0
    private var viewWidth = 0f
    private var viewHeight = 0f
    var radius = 0f
    var radiusLeftTop = 0f
    var radiusLeftBottom = 0f
    var radiusRightTop = 0f
    var radiusRightBottom = 0f
    // 圆角模式位标记：0x1 左上，0x10 左下，0x100 右上，0x1000 右下，0x10000000 全部，0 不绘制
    private var roundModel = 0x10000000
    private var pathLeftTop: Path? = null
    private var pathLeftBottom: Path? = null
    private var pathRightTop: Path? = null
    private var pathRightBottom: Path? = null
    private var borderPath: Path? = null
    private var roundColor: Int = 0
    private var strokeWidth = 0f
    /**
     * Fills the corner masks with roundColor; anti-aliasing keeps the arc edge from looking
     * jagged.
     */
    private val fillPaint=Paint().apply {
        isAntiAlias = true
        style=Paint.Style.FILL
    }
    /**
     * Strokes borderPath; its width and color are set in loadAttributes and the stroke setters.
     */
    private val strokePaint=Paint().apply {
        isAntiAlias = true
        style=Paint.Style.STROKE
    }

    private var needsUpdate = true



    init {
        loadAttributes(context, attrs)
        ClickGuard.install(this)
    }

    /**
     * Reads all styled attributes once at construction; any attribute that is absent falls back to
     * 0, except roundColor, which falls back to a library color resource.
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HyUIRoundImageView)

        roundModel = ta.getInt(R.styleable.HyUIRoundImageView_roundModel, 0)
        radius = ta.getDimensionPixelSize(R.styleable.HyUIRoundImageView_radius, 0).toFloat()
        radiusLeftTop = ta.getDimensionPixelSize(R.styleable.HyUIRoundImageView_radiusLeftTop, 0).toFloat()
        radiusLeftBottom = ta.getDimensionPixelSize(R.styleable.HyUIRoundImageView_radiusLeftBottom, 0).toFloat()
        radiusRightTop = ta.getDimensionPixelSize(R.styleable.HyUIRoundImageView_radiusRightTop, 0).toFloat()
        radiusRightBottom = ta.getDimensionPixelSize(R.styleable.HyUIRoundImageView_radiusRightBottom, 0).toFloat()

        strokeWidth = ta.getDimensionPixelSize(R.styleable.HyUIRoundImageView_strokeWidth, 0).toFloat()
        strokeColor = ta.getColor(R.styleable.HyUIRoundImageView_strokeColor, 0)

        strokePaint.setStrokeWidth(strokeWidth)
        strokePaint.setColor(strokeColor)

        // A nonzero uniform radius overrides every per-corner attribute. For example, radius=8px
        // with radiusLeftTop=20px leaves all four corners at 8px.
        if (radius != 0f) {
            radiusLeftTop = radius
            radiusLeftBottom = radius
            radiusRightTop = radius
            radiusRightBottom = radius
        }

        // From Android Q onward the default mask color is defaultRoundColor; older releases use
        // legacyRoundColor. An explicit roundColor attribute wins on both.
        roundColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ta.getColor(
                R.styleable.HyUIRoundImageView_roundColor,
                ContextCompat.getColor(this.context, R.color.defaultRoundColor)
            )
        } else {
            ta.getColor(
                R.styleable.HyUIRoundImageView_roundColor,
                ContextCompat.getColor(this.context, R.color.legacyRoundColor)
            )
        }
        fillPaint.setColor(roundColor)

        ta.recycle()
        needsUpdate = true
    }

    /**
     * Builds the top-left mask: the area between the corner point (0,0) and a quarter circle of
     * the given radius.
     */
    fun buildLeftTopPath(radius: Float): Path = Path().apply {
        moveTo(0f, 0f)
        lineTo(radius, 0f)
        // forceMoveTo=true starts a new contour at the arc's start (0, r), so the closed shape is
        // arc, line to (0,0), back to (0, r); the first moveTo/lineTo pair only leaves a zero-area
        // contour.
        arcTo(RectF(0f, 0f, 2 * radius, 2 * radius), 180f, 90f, true)
        lineTo(0f, 0f)
        close()
    }

    /**
     * Same shape mirrored to the bottom-left corner; it depends on viewHeight, so it must be
     * rebuilt after a size change.
     */
    fun buildLeftBottomPath(radius: Float): Path = Path().apply {
        moveTo(0f, viewHeight)
        lineTo(radius, viewHeight)
        arcTo(RectF(0f, viewHeight - 2 * radius, 2 * radius, viewHeight), 90f, 90f, true)
        lineTo(0f, viewHeight)
        close()
    }

    /**
     * Top-right mask: the arc runs from (viewWidth - r, 0) at -90° to (viewWidth, r) at 0°, and
     * the shape closes through (viewWidth, 0).
     */
    fun buildRightTopPath(radius: Float): Path = Path().apply {
        moveTo(viewWidth, 0f)
        lineTo(viewWidth - radius, 0f)
        arcTo(RectF(viewWidth - 2 * radius, 0f, viewWidth, 2 * radius), -90f, 90f, true)
        lineTo(viewWidth, 0f)
        close()
    }

    /**
     * Bottom-right mask: the arc runs from (viewWidth, viewHeight - r) at 0° to (viewWidth - r,
     * viewHeight) at 90°, and the shape closes through the corner point.
     */
    fun buildRightBottomPath(radius: Float): Path = Path().apply {
        moveTo(viewWidth, viewHeight)
        lineTo(viewWidth, viewHeight - radius)
        arcTo(
            RectF(
                viewWidth - 2 * radius,
                viewHeight - 2 * radius,
                viewWidth,
                viewHeight
            ), 0f, 90f, true
        )
        lineTo(viewWidth, viewHeight)
        close()
    }

    /**
     * The rectangle is inset by half the stroke width so the whole stroke stays inside the view.
     * For example, strokeWidth 4 on a 100x60 view gives RectF(2, 2, 98, 58). The radii array goes
     * clockwise from top-left, one x,y pair per corner.
     */
    fun buildBorderPath(
        leftTop: Float,
        leftBottom: Float,
        rightTop: Float,
        rightBottom: Float
    ): Path {
        return Path().apply {
            val half = strokeWidth / 2
            addRoundRect(
                RectF(
                    half,
                    half,
                    viewWidth - half,
                    viewHeight - half
                ),
                floatArrayOf(
                    leftTop, leftTop,          // 左上角
                    rightTop, rightTop,        // 右上角
                    rightBottom, rightBottom,  // 右下角
                    leftBottom, leftBottom     // 左下角
                ),
                Path.Direction.CW
            )
        }
    }

    /**
     * Rebuilds every cached Path from viewWidth, viewHeight and the radii; onDraw reads these
     * Paths and never builds them itself.
     */
    fun updatePaths() {
        // With corner drawing off or no size yet, all Paths are cleared, so onDraw skips both the
        // masks and the border.
        if (roundModel == 0 || viewWidth <= 0 || viewHeight <= 0) {
            pathLeftTop = null
            pathLeftBottom = null
            pathRightTop = null
            pathRightBottom = null
            borderPath = null
            return
        }

        // A nonzero radius takes priority over the per-corner fields; setCornerRadii resets radius
        // to 0 so that its per-corner values are used here.
        val leftTop = if (radius != 0f) radius else radiusLeftTop
        val leftBottom = if (radius != 0f) radius else radiusLeftBottom
        val rightTop = if (radius != 0f) radius else radiusRightTop
        val rightBottom = if (radius != 0f) radius else radiusRightBottom

        pathLeftTop = buildLeftTopPath(leftTop)
        pathLeftBottom = buildLeftBottomPath(leftBottom)
        pathRightTop = buildRightTopPath(rightTop)
        pathRightBottom = buildRightBottomPath(rightBottom)

        borderPath = buildBorderPath(leftTop, leftBottom, rightTop, rightBottom)
    }

    // 分别设置四个圆角（单位 dp）
    fun setCornerRadii(leftTop: Float, leftBottom: Float, rightTop: Float, rightBottom: Float) {
        // Converts dp to px and adds 0.5f. For example, 8dp at density 2.75 gives 22.5f, kept as a
        // Float and not truncated.
        val density = resources.displayMetrics.density
        radiusLeftTop = leftTop * density + 0.5f
        radiusLeftBottom = leftBottom * density + 0.5f
        radiusRightTop = rightTop * density + 0.5f
        radiusRightBottom = rightBottom * density + 0.5f
        radius = 0f // 重置统一圆角
        needsUpdate = true
        invalidate()
    }

    /**
     * The masks are painted after super.onDraw so they cover the image's corners.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()

        // 绘制四角的圆角遮罩
        if (roundModel != 0 && viewWidth >= 2 * radius && viewHeight >= 2 * radius) {
            // Each corner is on when its own bit is set, or when roundModel equals exactly
            // 0x10000000. For example, 0x101 enables only top-left and top-right, and 0x10000001
            // enables only top-left.
            val lt = roundModel and 0x1 == 0x1 ||
                    roundModel == 0x10000000
            val lb = roundModel and 0x10 == 0x10 ||
                    roundModel == 0x10000000
            val rt = roundModel and 0x100 == 0x100 ||
                    roundModel == 0x10000000
            val br = roundModel and 0x1000 == 0x1000 ||
                    roundModel == 0x10000000

            pathLeftBottom?.let { if (lb) canvas.drawPath(it, fillPaint) }
            pathLeftTop?.let { if (lt) canvas.drawPath(it, fillPaint) }
            pathRightTop?.let { if (rt) canvas.drawPath(it, fillPaint) }
            pathRightBottom?.let { if (br) canvas.drawPath(it, fillPaint) }
        }

        // 绘制边框
        if (strokeWidth > 0 && roundModel != 0 &&
            viewWidth > 0 && viewHeight > 0
        ) {
            // The border ignores the corner flags; it only needs a positive stroke width, corner
            // drawing turned on and a built path.
            borderPath?.let { canvas.drawPath(it, strokePaint) }
        }

        canvas.restore()
    }

    /**
     * Corner and border geometry depend on the size, so the Paths are rebuilt on every size
     * change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        needsUpdate = true
        updatePaths()
        needsUpdate = false
    }

    /**
     * Changes only the mask color and redraws; the Paths stay as they are.
     */
    fun setRoundColor(color: Int) {
        roundColor = color
        fillPaint.setColor(color)
        invalidate()
    }

    /**
     * Only stores the flags; unlike setRoundModelWithInvlide, it neither rebuilds the Paths nor
     * requests a redraw.
     */
    fun setRoundModel(model: Int) {
        roundModel = model
    }

    /**
     * If the view has no size yet, the rebuild is left to onSizeChanged.
     */
    fun setRoundModelWithInvlide(model: Int) {
        roundModel = model
        if (viewWidth > 0 && viewHeight > 0) {
            updatePaths()
            needsUpdate = false
        } else {
            needsUpdate = true
        }
        invalidate()
    }

    fun setStrokeColorWithInvalid(strokeColor: Int) {
        this.strokeColor = strokeColor
        strokePaint.setColor(strokeColor)
        invalidate()
    }

    /**
     * Frames the image with a drawable (0 removes it) drawn as the background, with a stroke of
     * the given width in dp.
     */
    fun setBorder(borderRes: Int, borderWidth: Float) {
        background = if (borderRes != 0) ContextCompat.getDrawable(context, borderRes) else null
        setStrokeWidthWithInvalid(borderWidth)
    }

    /**
     * The width is given in dp. For example, 1dp at density 3 becomes 3.5px.
     */
    fun setStrokeWidthWithInvalid(strokeWidth: Float) {
        val density = resources.displayMetrics.density
        this.strokeWidth = strokeWidth * density + 0.5f
        strokePaint.setStrokeWidth(this.strokeWidth)
        needsUpdate = true
        invalidate()
    }

    /**
     * Sets one radius, converted from dp to px, for all four corners; the Paths are rebuilt now if
     * the view already has a size.
     */
    fun setRadiusWithInvlide(radius: Float) {
        val density = resources.displayMetrics.density
        this.radius = radius * density + 0.5f
        radiusLeftTop = this.radius
        radiusLeftBottom = this.radius
        radiusRightTop = this.radius
        radiusRightBottom = this.radius
        if (viewWidth > 0 && viewHeight > 0) {
            updatePaths()
            needsUpdate = false
        } else {
            needsUpdate = true
        }
        invalidate()
    }

    companion object {
        val TAG: String = HyUIRoundImageView::class.java.simpleName

    }
}
