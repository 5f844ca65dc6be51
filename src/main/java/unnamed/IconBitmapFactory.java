package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Turns a glyph of the app's icon font (assets/iconfont.ttf) into a Bitmap, Drawable or text
 * span. The glyph is named by a string resource, its size is in dp and its colour is a colour
 * resource. Plain glyphs are rendered and cached by {@link TtfIconRenderer}.
 */
public final class IconBitmapFactory {
    /** The icon font in the assets folder. */
    public static final String FONT = "iconfont.ttf";
    /** Colour used when a caller leaves the colour out. */
    public static final int DEFAULT_COLOR = R.color.Blk_1;

    private IconBitmapFactory() {
    }

    /** HyApp's context; on a screen of the other app, which shares layouts with icon views, the renderer's. */
    private static Context context() {
        return HyApp.getContext() != null ? HyApp.getContext() : renderer().appContext;
    }

    private static TtfIconRenderer renderer() {
        return TtfIconRenderer.Companion.obtain(HyApp.getContext());
    }

    private static int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(context(), colorRes == 0 ? DEFAULT_COLOR : colorRes);
    }

    @Nullable
    public static Typeface getTypeface() {
        return renderer().loadTypeface(FONT);
    }

    @Nullable
    public static Bitmap createIconBitmap(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return renderer().renderIcon(FONT, glyph, sizeDp, color(colorRes), 0, 0, 1f);
    }

    @Nullable
    public static Bitmap getIconBitmap(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return createIconBitmap(glyph, sizeDp, colorRes);
    }

    /** In the default colour. */
    @Nullable
    public static Bitmap getIconBitmap(@StringRes int glyph, int sizeDp) {
        return createIconBitmap(glyph, sizeDp, 0);
    }

    @Nullable
    public static Bitmap createIcon(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return createIconBitmap(glyph, sizeDp, colorRes);
    }

    @Nullable
    public static Bitmap createBitmap(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return createIconBitmap(glyph, sizeDp, colorRes);
    }

    @Nullable
    public static Bitmap create(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return createIconBitmap(glyph, sizeDp, colorRes);
    }

    /** With bit 4 of {@code mask} set the colour is left out and {@link #DEFAULT_COLOR} is used. */
    @Nullable
    public static Bitmap create(@StringRes int glyph, int sizeDp, @ColorRes int colorRes, int mask, Object marker) {
        return createIconBitmap(glyph, sizeDp, (mask & 4) != 0 ? DEFAULT_COLOR : colorRes);
    }

    /** The glyph with an outline in the border colour and, optionally, a bolder stroke. */
    @Nullable
    public static Bitmap createIconWithBorder(@StringRes int glyph, int sizeDp, @ColorRes int colorRes,
            @Nullable BorderStyle style) {
        if (style == null || (style.getBorderWidth() <= 0 && style.getStrokeWidth() <= 0f)) {
            return createIconBitmap(glyph, sizeDp, colorRes);
        }
        Typeface typeface = getTypeface();
        String text = StringUtil2.getStringRes(glyph);
        int sizePx = DensityUtils.dp2px(context(), sizeDp);
        if (typeface == null || text == null || text.isEmpty() || sizePx <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(sizePx);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = sizePx / 2f;
        float y = (sizePx - fm.bottom - fm.top) / 2f;
        if (style.getBorderWidth() > 0 && style.getBorderColor() != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getBorderWidth());
            paint.setColor(ContextCompat.getColor(context(), style.getBorderColor()));
            canvas.drawText(text, x, y, paint);
        }
        paint.setColor(color(colorRes));
        float stroke = DensityUtils.dp2px(context(), style.getStrokeWidth());
        if (stroke > 0f) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(stroke);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }

    @Nullable
    public static Bitmap getStyledIconBitmap(@StringRes int glyph, int sizeDp, @ColorRes int colorRes,
            @Nullable BorderStyle style) {
        return createIconWithBorder(glyph, sizeDp, colorRes, style);
    }

    @Nullable
    public static Bitmap createBorderedIcon(@StringRes int glyph, int sizeDp, @ColorRes int colorRes,
            @Nullable BorderStyle style) {
        return createIconWithBorder(glyph, sizeDp, colorRes, style);
    }

    @Nullable
    public static Drawable getIconDrawable(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        Bitmap bitmap = createIconBitmap(glyph, sizeDp, colorRes);
        return bitmap == null ? null : new BitmapDrawable(context().getResources(), bitmap);
    }

    @Nullable
    public static Drawable createDrawable(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return getIconDrawable(glyph, sizeDp, colorRes);
    }

    /** The icon as the default state of a StateListDrawable, for views that take state lists. */
    public static StateListDrawable createIconDrawable(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        StateListDrawable states = new StateListDrawable();
        Drawable icon = getIconDrawable(glyph, sizeDp, colorRes);
        if (icon != null) {
            states.addState(new int[0], icon);
        }
        return states;
    }

    /** One character of text showing the icon, to be appended to a text view's content. */
    public static CharSequence createIconText(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        SpannableString text = new SpannableString(" ");
        Drawable icon = getIconDrawable(glyph, sizeDp, colorRes);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            text.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Lets a text view show glyphs of the icon font. */
    public static void setupIconFont(@Nullable TextView textView) {
        Typeface typeface = textView == null ? null : TtfIconRenderer.Companion.obtain(textView.getContext()).loadTypeface(FONT);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
