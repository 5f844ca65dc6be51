/*
 * Draws a fixed label as a rounded tag with an optional border and an optional bitmap icon, in
 * place of whatever characters the span covers in the text. The constructor copies a StyleConfig
 * into this span's fields with bindStyle, then initPaints sets up the text paint. The full tag
 * width is measured once in bindStyle and cached in textWidth. Text layout then calls getSize to
 * reserve that width and enlarge the line's font metrics, and draw to paint the background, text
 * and icon around the baseline. Changing the public fields after construction does not update
 * textWidth unless measureWidth is run again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoundedTagSpan2 extends ReplacementSpan {
    public int textColor = Color.WHITE;

    public int backgroundColor;

    public int borderColor;

    public boolean hasBorder;

    /**
     * -1 means no icon; each icon branch in measuring, sizing and drawing tests against this
     * value.
     */
    public int iconRes = -1;

    public float textSize = -1.0f;

    public float cornerRadius = -1.0f;

    public float paddingStart = -1.0f;

    public float paddingEnd = -1.0f;

    public float paddingTop = -1.0f;

    public float paddingBottom = -1.0f;

    public float marginStart = -1.0f;

    public float marginTop = -1.0f;

    public String text = "";

    public float textGap = -1.0f;

    public float iconPadding = -1.0f;

    public float iconSize = -1.0f;

    /**
     * Cached result of measureWidth from bindStyle, i.e. paddingStart plus text width plus
     * paddingEnd, since iconRes is still -1 at that point.
     */
    public float textWidth = -1.0f;

    /**
     * Raw text width from the last measureWidth call, without any padding.
     */
    public float measuredTextWidth = -1.0f;

    public float iconSpacing = -1.0f;

    public Paint fillPaint = new Paint();

    public Paint textPaint = new Paint();

    public float strokeWidth = -1.0f;

    /**
     * Kept only so drawIcon can decode iconRes from its resources.
     */
    public Context context;

    /**
     * bindStyle must run first, because initPaints reads textColor and textSize, which bindStyle
     * fills in.
     */
    public RoundedTagSpan2(@NotNull Context context, @NotNull StyleConfig style) {
        super();
        bindStyle(context, style);
        initPaints();
    }

    /**
     * The text size is set here because bindStyle calls this before initPaints has run. Example:
     * paddingStart 8, text 40 and paddingEnd 8 give 56; with an icon, iconSpacing, iconPadding and
     * textGap are added.
     */
    public final float measureWidth(String text) {
        textPaint.setTextSize(textSize);
        measuredTextWidth = textPaint.measureText(text);

        if (iconRes == -1) {
            return  paddingStart + measuredTextWidth + paddingEnd;
        } else {
            return  paddingStart + measuredTextWidth +
                    iconSpacing + iconPadding + paddingEnd + textGap;
        }
    }

    /**
     * top is the text baseline passed in from draw. The rectangle spans the text's ascent to
     * descent, grows by the paddings and is shifted by the margins. Example: left 0, marginStart
     * 4, paddingStart 6 and textWidth 50 give a rectangle from -2 to 48.
     */
    public final void drawBackground(float left, int top, Canvas canvas) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        float rectLeft = left - paddingStart + marginStart;
        float rectTop = top + fontMetrics.ascent - paddingTop - marginTop;
        float rectRight = left + textWidth - paddingStart + marginStart;
        if (iconRes != -1) {  //如果有 icon，加上 icon 和它边上两段间隔大小
            rectRight += iconPadding + iconSpacing;
        }
        float rectBottom = top + fontMetrics.descent + paddingBottom - marginTop;

        RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        // A color of 0 skips that layer, so an empty color string, or a fully transparent one,
        // draws nothing.
        if (hasBorder) {
            if (backgroundColor != 0) {
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(backgroundColor);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
            }
            if (borderColor != 0) {
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setColor(borderColor);
                fillPaint.setStrokeWidth(strokeWidth);

                // A stroke is centered on its path, so insetting by half its width keeps the whole
                // border inside rect. For example, a width of 2 insets 1 on each side.
                float insetSize = fillPaint.getStrokeWidth() / 2;
                RectF insetRect = new RectF(rect);
                insetRect.inset(insetSize, insetSize);
                canvas.drawRoundRect(insetRect, cornerRadius, cornerRadius, fillPaint);
            }
        } else {
            if (backgroundColor != 0) {
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(backgroundColor);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
            }
        }
    }

    /**
     * The bitmap is decoded again on each call. iconPadding is used as the icon's width and
     * iconSize as its height.
     */
    public final void drawIcon(float left, int top, Canvas canvas, Paint paint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);

        float iconLeft = left + marginStart;
        float iconRight = iconPadding + iconLeft;
        // Centers the icon between the ascent and descent lines. Example: ascent -30 and descent 8
        // give a height of 38, and a center of y - 19 + 8 = y - 11, the midpoint of y - 30 and y +
        // 8.
        float iconCenterY = top - (fontMetrics.descent - fontMetrics.ascent) / 2 +
                fontMetrics.descent - marginTop;
        int iconBottom =  (int) (iconCenterY + iconSize / 2);
        int iconTop =  (int) (iconCenterY - iconSize / 2);

        // A null source rectangle scales the whole bitmap into the target rectangle.
        canvas.drawBitmap(bitmap, null, new Rect((int) iconLeft, iconTop, (int) iconRight, iconBottom), paint);
    }

    public final void drawText(float left, int top, String text, Canvas canvas) {
        // The text starts after the margin, the icon width and the gap, so it sits to the right of
        // the icon.
        float textLeft = left + marginStart + iconPadding + textGap;
        float textBaseline = top - marginTop;
        canvas.drawText(text, textLeft, textBaseline, textPaint);
    }

    /**
     * y is the baseline, and all three helpers lay out around it. The CharSequence range is
     * ignored and this.text is drawn instead. The icon is drawn last, so it covers the background
     * and any overlapping text.
     */
    @Override
    public void draw(@NotNull Canvas canvas, @Nullable CharSequence text, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        drawBackground(x, y, canvas);
        drawText(x, y, this.text, canvas);
        if (iconRes != -1) {
            drawIcon(x, y, canvas, paint);
        }
    }

    /**
     * Only the text paint gets a color here. fillPaint's color and style are set in drawBackground
     * each time it draws a layer.
     */
    public final void initPaints() {
        this.fillPaint.setAntiAlias(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
    }

    public final void bindStyle(Context context, StyleConfig style) {
        // Color.parseColor throws IllegalArgumentException for an empty or unrecognized string, so
        // textColor must be set in the style.
        textColor = Color.parseColor(style.getTextColor());
        textSize = (float) style.getTextSize();
        backgroundColor = parseColorOrZero(style.getBackgroundColor());
        borderColor = parseColorOrZero(style.getBorderColor());
        cornerRadius = (float) style.getCornerRadius();
        marginStart = (float) style.getMarginStart();
        marginTop = (float) style.getMarginTop();
        textGap = (float) style.getTextGap();
        paddingStart = (float) style.getPaddingStart();
        paddingEnd = (float) style.getPaddingEnd();
        paddingTop = (float) style.getPaddingTop();
        // The style's marginBottom is what the background and getSize use as the bottom padding.
        paddingBottom = (float) style.getMarginBottom();
        iconSize = (float) style.getIconSize();
        iconPadding = (float) style.getIconPadding();
        // iconRes is still unset here, so the width is measured without the icon
        textWidth = measureWidth(style.getText());
        hasBorder = style.hasBorder();
        // A fixed gap of 12 px, added only when an icon is present.
        iconSpacing = 12.0f;
        // A stroke width of 0 or less falls back to the px value DensityUtils gives for 1dp.
        strokeWidth = style.getStrokeWidth() > 0 ? style.getStrokeWidth() : DensityUtils.dpToPx(context, 1.0f);
        this.context = context;
        text = style.getText();
        iconRes = style.getIconRes();
    }

    /**
     * An empty string maps to 0, which drawBackground treats as "skip this layer". Other strings
     * still go to Color.parseColor and throw if invalid.
     */
    public final int parseColorOrZero(String color) {
        return color.length() > 0 ? Color.parseColor(color) : 0;
    }

    @Override
    public int getSize(@NotNull Paint paint, @Nullable CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Grows the line's ascent and descent so the background, padded and shifted by marginTop,
        // fits. When there is a border, half the stroke is added, rounded up: a stroke of 3 adds
        // ceil(1.5) = 2 px. The values only ever grow, so taller surrounding text keeps its own
        // metrics.
        if (fm != null) {
            Paint.FontMetricsInt fm2 = textPaint.getFontMetricsInt();
            int fontTop = (int)(float)(fm2.ascent - paddingTop - (float)marginTop);
            int fontBottom = (int)(float)(fm2.descent + paddingBottom - (float)marginTop);
            int borderWidth = hasBorder ? (int)(float)Math.ceil((float)(strokeWidth / 2.0f)) : 0;
            fm.ascent = Math.min(fm.ascent, fontTop - borderWidth);
            fm.descent = Math.max(fm.descent, fontBottom + borderWidth);
            fm.top = Math.min(fm.top, fm.ascent);
            fm.bottom = Math.max(fm.bottom, fm.descent);
        }

        // This uses the width cached at construction plus the icon's extras, truncated to int, so
        // later changes to text are not reflected here.
        return (int) (textWidth + marginStart + (iconRes != -1 ? iconPadding + iconSpacing : 0));
    }

    /**
     * A plain holder of style values, mostly in px. Empty color strings mean "not drawn", except
     * textColor, which must be valid.
     */
    public static final class StyleConfig {
        public int textSize;

        @NotNull
        public String textColor = "";

        @NotNull
        public String backgroundColor = "";

        @NotNull
        public String borderColor = "";

        public int cornerRadius;

        public int paddingStart;

        public int paddingEnd;

        public int paddingTop;

        public int marginStart;

        public int marginTop;

        public int marginBottom;

        @NotNull
        public String text = "";

        public int textGap;

        public int iconPadding;

        public int iconSize;

        /**
         * -1 means no icon. Any other value is used as a drawable resource ID by BitmapFactory.
         */
        public int iconRes = -1;

        /**
         * When false, borderColor and strokeWidth are not drawn, and getSize adds no room for a
         * stroke.
         */
        public boolean hasBorder;

        /** Border width in px; 0 keeps the default of 1dp. */
        public int strokeWidth;

        public final int getTextSize() {
            return this.textSize;
        }

        public final void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public final String getTextColor() {
            return this.textColor;
        }

        public final void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public final String getBackgroundColor() {
            return this.backgroundColor;
        }

        public final void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public final String getBorderColor() {
            return this.borderColor;
        }

        public final void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public final int getCornerRadius() {
            return this.cornerRadius;
        }

        public final void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public final int getPaddingStart() {
            return this.paddingStart;
        }

        public final void setPaddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
        }

        public final int getPaddingEnd() {
            return this.paddingEnd;
        }

        public final void setPaddingEnd(int paddingEnd) {
            this.paddingEnd = paddingEnd;
        }

        public final int getPaddingTop() {
            return this.paddingTop;
        }

        public final void setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
        }

        public final int getMarginStart() {
            return this.marginStart;
        }

        public final void setMarginStart(int marginStart) {
            this.marginStart = marginStart;
        }

        public final int getMarginTop() {
            return this.marginTop;
        }

        public final void setMarginTop(int marginTop) {
            this.marginTop = marginTop;
        }

        public final int getMarginBottom() {
            return this.marginBottom;
        }

        public final void setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
        }

        public final String getText() {
            return this.text;
        }

        public final void setText(String text) {
            this.text = text;
        }

        public final int getTextGap() {
            return this.textGap;
        }

        public final void setTextGap(int textGap) {
            this.textGap = textGap;
        }

        public final int getIconPadding() {
            return this.iconPadding;
        }

        public final void setIconPadding(int iconPadding) {
            this.iconPadding = iconPadding;
        }

        public final int getIconSize() {
            return this.iconSize;
        }

        public final void setIconSize(int iconSize) {
            this.iconSize = iconSize;
        }

        public final int getIconRes() {
            return this.iconRes;
        }

        public final void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public final boolean hasBorder() {
            return this.hasBorder;
        }

        public final void setHasBorder(boolean hasBorder) {
            this.hasBorder = hasBorder;
        }

        public final int getStrokeWidth() {
            return strokeWidth;
        }

        public final void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }
}
