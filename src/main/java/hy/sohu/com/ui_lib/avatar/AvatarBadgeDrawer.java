/*
 * Draws an optional corner badge or icon over a host View, picked by an integer type. A host view
 * calls init from its constructor, then calls draw from its onDraw, and changes the badge through
 * setType, setShowSign, setMargins and setIcon. On API levels above 28, when the canvas is
 * hardware accelerated, the badge is recorded into a RenderNode placed over the badge rectangle;
 * otherwise it is drawn straight onto the view canvas. drawSmallBadge and drawLargeBadge draw the
 * box, set the text size and compute a baseline that the drawText call right after them reads. The
 * live-sign bitmaps are decoded once and cached.
 */
package hy.sohu.com.ui_lib.avatar;


import hy.sohu.com.ui_lib.R;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;


import hy.sohu.com.comm_lib.utils.DensityUtils;

public class AvatarBadgeDrawer {
    /**
     * Debug name of the RenderNode created in init.
     */
    public static final String SIGN_TAG = "a";
    /**
     * Read on every draw for the current size and resources, and set only by init, so init must
     * run before draw.
     */
    public View mHostView;
    /**
     * Set only by setupSmallBadge and setupLargeBadge, and 0 until type 3 or 4 is first drawn.
     * drawLargeBadge takes badgeWidth and badgeHeight as the box size, badgePadding as the inset
     * from the right and bottom edges, and badgeGap as the text size.
     */
    public int badgeGap;
    public int badgeWidth;
    public int badgeHeight;
    public int badgePadding;
    public int leftOffset;
    public int bottomOffset;
    public int iconSize;
    public int cornerRadius;
    public boolean showSign;

    /**
     * drawSmallBadge, used by types 1 and 2, reads marginStart as the box width and marginTop as
     * the box height. It reads marginEnd as the inset from both the right and bottom edges and
     * marginBottom as the text size.
     */
    public int marginStart;
    public int marginTop;
    public int marginEnd;
    public int marginBottom;

    //大区域单一图标模式
    public int iconResId;
    /**
     * Kept in dp and converted to pixels at each draw.
     */
    public float iconSizeDp;

    /**
     * 1 and 2 draw a margin-sized text box, 3 and 4 a fixed narrow or wide text box, 5 a stretched
     * resource bitmap, and 6 and 7 the live-on or live-off icon. Any other value draws nothing.
     */
    public int type = 0;

    public Paint bgFillPaint;
    public Paint borderPaint;
    public Paint textPaint;
    public Paint bitmapPaint;
    /**
     * textBaseline is written by drawSmallBadge and textBaselineAlt by drawLargeBadge. Each is
     * then read by the drawText call that follows.
     */
    public float textBaseline;
    public float textBaselineAlt;
    /**
     * Decoded lazily by the getters below and kept for the life of the drawer.
     */
    public Bitmap bitmapSecondary;
    public Bitmap bitmapPrimary;
    /**
     * Created only on API levels above 28, the same guard draw uses before touching it.
     */
    public RenderNode renderNode;

    /**
     * Does nothing unless showSign is set. The type picks one branch in each path, and the two
     * paths draw the same shapes.
     */
    public void draw(Canvas canvas) {
        if (!showSign) {
            return;
        }
        // RenderNode exists only from API 29, and a node can only be drawn onto a
        // hardware-accelerated canvas.
        if (Build.VERSION.SDK_INT > 28 && canvas.isHardwareAccelerated()) {
            // The recording canvas has its origin at the node's top-left corner. Each branch
            // translates by minus the badge rectangle's top-left, so the drawing code can keep
            // using view coordinates.
            Canvas recordingCanvas = renderNode.beginRecording();
            try {
                if (type == 2) {
                    recordingCanvas.translate(-(getViewWidth() - marginStart - marginEnd), -(getViewHeight() - marginEnd - marginTop));
                    // textPaint is shared, and setupSmallBadge and setupLargeBadge switch it to
                    // signTextAlt, so types 1 and 2 restore signText on every draw.
                    textPaint.setColor(getResources().getColor(R.color.signText));
                    drawSmallBadge(recordingCanvas, marginStart, marginTop, marginEnd, marginBottom);
                    float textwidth = textPaint.measureText(getResources().getString(R.string.smallSignTextAlt));
                    // The text is centred in the box. With a width of 100, marginEnd 4 and
                    // marginStart 30, x = 100 - 4 - 15 - textwidth/2, which puts the text's
                    // midpoint at 81, the box's centre. marginStart / 2 is integer division.
                    recordingCanvas.drawText(getResources().getString(R.string.smallSignTextAlt), getViewWidth() - marginEnd - marginStart / 2 - textwidth / 2, textBaseline, textPaint);
                    // Places the node exactly over the rectangle drawSmallBadge drew, which
                    // cancels the translate above.
                    renderNode.setPosition(getViewWidth() - marginStart - marginEnd, getViewHeight() - marginEnd - marginTop,
                            getViewWidth() - marginEnd, getViewHeight() - marginEnd);
                } else if (type == 1) {
                    recordingCanvas.translate(-(getViewWidth() - marginStart - marginEnd), -(getViewHeight() - marginEnd - marginTop));
                    textPaint.setColor(getResources().getColor(R.color.signText));
                    drawSmallBadge(recordingCanvas, marginStart, marginTop, marginEnd, marginBottom);
                    float textwidth = textPaint.measureText(getResources().getString(R.string.smallSignText));
                    recordingCanvas.drawText(getResources().getString(R.string.smallSignText), getViewWidth() - marginEnd - marginStart / 2 - textwidth / 2, textBaseline, textPaint);
                    renderNode.setPosition(getViewWidth() - marginStart - marginEnd, getViewHeight() - marginEnd - marginTop, getViewWidth() - marginEnd, getViewHeight() - marginEnd);
                } else if (type == 3) {
                    // Must run before the translate, because the offsets and the box read the
                    // badge sizes it sets.
                    setupSmallBadge();
                    recordingCanvas.translate(-(getViewWidth() - badgeWidth - badgePadding), -(getViewHeight() - badgeHeight - badgePadding));
                    drawLargeBadge(recordingCanvas, badgeWidth, badgeHeight, badgePadding, badgeGap);
                    float textwidth = textPaint.measureText(getResources().getString(R.string.narrowSignText));
                    recordingCanvas.drawText(getResources().getString(R.string.narrowSignText), getViewWidth() - badgePadding - badgeWidth / 2 - textwidth / 2, textBaselineAlt, textPaint);
                    renderNode.setPosition(getViewWidth() - badgeWidth - badgePadding, getViewHeight() - badgeHeight - badgePadding, getViewWidth() - badgePadding, getViewHeight() - badgePadding);
                } else if (type == 4) {
                    setupLargeBadge();
                    recordingCanvas.translate(-(getViewWidth() - badgeWidth - badgePadding), -(getViewHeight() - badgeHeight - badgePadding));
                    drawLargeBadge(recordingCanvas, badgeWidth, badgeHeight, badgePadding, badgeGap);
                    float textwidth = textPaint.measureText(getResources().getString(R.string.wideSignText));
                    recordingCanvas.drawText(getResources().getString(R.string.wideSignText), getViewWidth() - badgePadding - badgeWidth / 2 - textwidth / 2, textBaselineAlt, textPaint);
                    renderNode.setPosition(getViewWidth() - badgeWidth - badgePadding, getViewHeight() - badgeHeight - badgePadding,
                            getViewWidth() - badgePadding, getViewHeight() - badgePadding);
                } else if (type == 5) {
                    // The icon size is converted from dp here. The bitmap is decoded on each draw
                    // and recycled right after it is recorded.
                    if (iconResId != 0) {
                        int iconSize = DensityUtils.dp2px(mHostView.getContext(), iconSizeDp);
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconResId);
                        if (bitmap != null) {
                            recordingCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                                    new Rect(0, 0, getViewWidth() + 2 * iconSize, getViewHeight() + 2 * iconSize), bitmapPaint);
                            // The node's origin sits iconSize px above and to the left of the
                            // view, so the stretched bitmap reaches past the view's edges.
                            renderNode.setPosition(-iconSize, -iconSize, getViewWidth() + 2 * iconSize, getViewHeight() + 2 * iconSize);
                            bitmap.recycle();
                        }
                    }
                } else if (type == 6 || type == 7) {
                    // Moves the origin to the icon rectangle's top-left, which drawIcon computes
                    // in view coordinates.
                    recordingCanvas.translate(-leftOffset, -(getViewHeight() - leftOffset - bottomOffset));
                    drawIcon(recordingCanvas, type == 6);
                    renderNode.setPosition(leftOffset, getViewHeight() - leftOffset - bottomOffset, leftOffset + iconSize, getViewHeight() - leftOffset);
                }
            } finally {
                // Runs even if drawing throws, so the node is never left recording when the next
                // draw calls beginRecording.
                renderNode.endRecording();
            }
            // Draws the node only when the recording produced a display list.
            if (renderNode.hasDisplayList()) {
                canvas.drawRenderNode(renderNode);
            }
        } else {
            // Draws directly in view coordinates, so no translate or node position is needed.
            if (type == 2) {
                textPaint.setColor(getResources().getColor(R.color.signText));
                drawSmallBadge(canvas, marginStart, marginTop, marginEnd, marginBottom);
                float textwidth = textPaint.measureText(getResources().getString(R.string.smallSignTextAlt));
                canvas.drawText(getResources().getString(R.string.smallSignTextAlt), getViewWidth() - marginEnd - marginStart / 2 - textwidth / 2, textBaseline, textPaint);
            } else if (type == 1) {
                textPaint.setColor(getResources().getColor(R.color.signText));
                drawSmallBadge(canvas, marginStart, marginTop, marginEnd, marginBottom);
                float textwidth = textPaint.measureText(getResources().getString(R.string.smallSignText));
                canvas.drawText(getResources().getString(R.string.smallSignText), getViewWidth() - marginEnd - marginStart / 2 - textwidth / 2, textBaseline, textPaint);
            } else if (type == 3) {
                setupSmallBadge();
                drawLargeBadge(canvas, badgeWidth, badgeHeight, badgePadding, badgeGap);
                float textwidth = textPaint.measureText(getResources().getString(R.string.narrowSignText));
                canvas.drawText(getResources().getString(R.string.narrowSignText), getViewWidth() - badgePadding - badgeWidth / 2 - textwidth / 2, textBaselineAlt, textPaint);
            } else if (type == 4) {
                setupLargeBadge();
                drawLargeBadge(canvas, badgeWidth, badgeHeight, badgePadding, badgeGap);
                float textwidth = textPaint.measureText(getResources().getString(R.string.wideSignText));
                canvas.drawText(getResources().getString(R.string.wideSignText), getViewWidth() - badgePadding - badgeWidth / 2 - textwidth / 2, textBaselineAlt, textPaint);
            } else if (type == 5) {
                int iconSize = DensityUtils.dp2px(mHostView.getContext(), iconSizeDp);
                if (iconResId != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconResId);
                    if (bitmap != null) {
                        // A null source draws the whole bitmap. With a 100×100 view and iconSize
                        // 10, the destination is (-10, -10, 110, 110), overhanging every edge by
                        // 10 px.
                        canvas.drawBitmap(bitmap, null,
                                new Rect(-iconSize, -iconSize, getViewWidth() + iconSize, getViewHeight() + iconSize), bitmapPaint);
                        bitmap.recycle();
                    }
                }
            } else if (type == 6 || type == 7) {
                drawIcon(canvas, type == 6);
            }

        }

    }

    /**
     * Picks the live-on bitmap when isLive is true and the live-off one otherwise, and draws
     * nothing if decoding failed. The icon is an iconSize square inset leftOffset from the left
     * and bottom edges.
     */
    public final void drawIcon(Canvas canvas, boolean isLive) {
        Bitmap bitmap;
        if (isLive) {
            bitmap = getBitmapPrimary();
        } else {
            bitmap = getBitmapSecondary();
        }
        if (bitmap == null) {
            return;
        }
        // With leftOffset 12, bottomOffset 48, iconSize 48 and a height of 300, the destination is
        // (12, 240, 60, 288).
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(leftOffset, getViewHeight() - leftOffset - bottomOffset, leftOffset + iconSize, getViewHeight() - leftOffset), bitmapPaint);
    }

    public final int getViewHeight() {
        return mHostView.getHeight();
    }

    /**
     * A failed decode leaves the field null, so the next call tries again.
     */
    public final Bitmap getBitmapSecondary() {
        if (bitmapSecondary == null) {
            bitmapSecondary = BitmapFactory.decodeResource(getResources(), R.drawable.live_sign_off);
        }
        return bitmapSecondary;
    }

    public final Bitmap getBitmapPrimary() {
        if (bitmapPrimary == null) {
            bitmapPrimary = BitmapFactory.decodeResource(getResources(), R.drawable.live_sign_on);
        }
        return bitmapPrimary;
    }

    public final Resources getResources() {
        return mHostView.getResources();
    }

    public int getBadgeHeight() {
        return badgeHeight;
    }

    public int getBadgePadding() {
        return badgePadding;
    }

    public int getBadgeWidth() {
        return badgeWidth;
    }

    public final int getViewWidth() {
        return mHostView.getWidth();
    }

    /**
     * Must be called once before draw. showSign defaults to false, so nothing is drawn until the
     * sign_show attribute or setShowSign turns it on.
     */
    public void init(View hostView, AttributeSet attrs) {
        mHostView = hostView;
        TypedArray a = hostView.getContext().obtainStyledAttributes(attrs, R.styleable.HyAvatarSign);
        showSign = a.getBoolean(R.styleable.HyAvatarSign_sign_show, false);
        marginStart = a.getDimensionPixelSize(R.styleable.HyAvatarSign_sign_margin_start, 0);
        marginTop = a.getDimensionPixelSize(R.styleable.HyAvatarSign_sign_margin_top, 0);
        marginEnd = a.getDimensionPixelSize(R.styleable.HyAvatarSign_sign_margin_end, 0);
        marginBottom = a.getDimensionPixelSize(R.styleable.HyAvatarSign_sign_margin_bottom, 0);
        a.recycle();

        bgFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgFillPaint.setColor(getResources().getColor(R.color.signBackground));
        bgFillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.signStroke));
        // The border stroke is 0.5dp wide and is drawn over the fill with the same rounded
        // rectangle.
        borderPaint.setStrokeWidth(DensityUtils.dp2px(mHostView.getContext(), 0.5f));
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.signText));
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        // Fixed sizes for the 6 and 7 icon: 4dp corners, a 16dp icon, a 16dp vertical span and a
        // 4dp inset.
        cornerRadius = DensityUtils.dp2px(mHostView.getContext(), 4);
        iconSize = DensityUtils.dp2px(mHostView.getContext(), 16);
        bottomOffset = DensityUtils.dp2px(mHostView.getContext(), 16);
        leftOffset = DensityUtils.dp2px(mHostView.getContext(), 4);
        if (Build.VERSION.SDK_INT > 28) {
            renderNode = new RenderNode(SIGN_TAG);
        }
    }

    /**
     * The rectangle is (W - marginStart - marginEnd, H - marginEnd - marginTop, W - marginEnd, H -
     * marginEnd). With W = H = 100, marginStart 30, marginTop 14 and marginEnd 4, it is (66, 82,
     * 96, 96).
     */
    public final void drawSmallBadge(Canvas canvas, int marginStart, int marginTop, int marginEnd, int marginBottom) {
        canvas.drawRoundRect(getViewWidth() - marginStart - marginEnd,
                getViewHeight() - marginEnd - marginTop, getViewWidth() - marginEnd,
                getViewHeight() - marginEnd, cornerRadius, cornerRadius,
                bgFillPaint);
        canvas.drawRoundRect(getViewWidth() - marginStart - marginEnd,
                getViewHeight() - marginEnd - marginTop, getViewWidth() - marginEnd,
                getViewHeight() - marginEnd, cornerRadius, cornerRadius,
                borderPaint);
        // The text size must be set before the metrics are read, because the baseline depends on
        // them.
        textPaint.setTextSize(marginBottom);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline is the box's vertical centre minus (top + bottom) / 2 of the font. With a
        // centre of 89, top -10 and bottom 3, the baseline is 89 + 3.5 = 92.5, which centres the
        // glyph extent vertically.
        textBaseline = getViewHeight() - marginEnd - (marginTop + fontMetrics.bottom + fontMetrics.top) / 2.0f;
    }

    /**
     * Same geometry as drawSmallBadge, called with badgeWidth, badgeHeight, badgePadding and
     * badgeGap, and it stores its result in textBaselineAlt.
     */
    public final void drawLargeBadge(Canvas canvas, int marginStart, int marginTop, int marginEnd, int marginBottom) {
        canvas.drawRoundRect(getViewWidth() - marginStart - marginEnd,
                getViewHeight() - marginEnd - marginTop, getViewWidth() - marginEnd,
                getViewHeight() - marginEnd, cornerRadius, cornerRadius,
                bgFillPaint);
        canvas.drawRoundRect(getViewWidth() - marginStart - marginEnd,
                getViewHeight() - marginEnd - marginTop, getViewWidth() - marginEnd,
                getViewHeight() - marginEnd, cornerRadius, cornerRadius,
                borderPaint);
        textPaint.setTextSize(marginBottom);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textBaselineAlt = getViewHeight() - marginEnd - (marginTop + fontMetrics.bottom + fontMetrics.top) / 2.0f;
    }

    /**
     * iconSize is in dp and is converted at each draw of type 5.
     */
    public void setIcon(int iconResId, float iconSize) {
        this.iconResId = iconResId;
        this.iconSizeDp = iconSize;
    }

    /**
     * Sets a 33×20dp box, a 6dp inset and 12dp text. setupLargeBadge differs only in its 46dp
     * width.
     */
    public final void setupSmallBadge() {
        textPaint.setColor(getResources().getColor(R.color.signTextAlt));
        badgeWidth = DensityUtils.dp2px(mHostView.getContext(), 33);
        badgeHeight = DensityUtils.dp2px(mHostView.getContext(), 20);
        badgePadding = DensityUtils.dp2px(mHostView.getContext(), 6);
        badgeGap = DensityUtils.dp2px(mHostView.getContext(), 12);
    }

    public final void setupLargeBadge() {
        textPaint.setColor(getResources().getColor(R.color.signTextAlt));
        badgeWidth = DensityUtils.dp2px(mHostView.getContext(), 46);
        badgeHeight = DensityUtils.dp2px(mHostView.getContext(), 20);
        badgePadding = DensityUtils.dp2px(mHostView.getContext(), 6);
        badgeGap = DensityUtils.dp2px(mHostView.getContext(), 12);
    }

    /**
     * Does not request a redraw; the caller must invalidate the host.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        marginStart = left;
        marginTop = top;
        marginEnd = right;
        marginBottom = bottom;
    }

    public void setShowSign(boolean showSign) {
        this.showSign = showSign;
    }

    /**
     * Only stores the value; no redraw is requested here.
     */
    public void setType(int type) {
        this.type = type;
    }

     /**
      * Fired by HySignTypeImageView when a touch is released inside the badge area.
      */
     public interface OnSignTypeClickListener {
        void onClick();
    }
}
