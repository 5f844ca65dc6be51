package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hy.sohu.com.app.HyApp;

/**
 * Icons of the app's icon font (assets/iconfont.ttf): a glyph given by its string resource, drawn
 * at a size in dp in a colour resource, as a bitmap, a drawable or a piece of text. Rendering and
 * caching are done by {@link TtfIconRenderer}.
 */
public final class IconBitmapFactory {
    public static final String ICON_FONT = "iconfont.ttf";

    private IconBitmapFactory() {
    }

    private static Context context() {
        return HyApp.getContext();
    }

    /** The glyph of {@code iconRes} on a square of {@code sizeDp} in the colour {@code colorRes}. */
    public static Bitmap createIconBitmap(int iconRes, int sizeDp, int colorRes) {
        return getIconBitmap(iconRes, sizeDp, colorRes, null);
    }

    /** Like {@link #createIconBitmap(int, int, int)}, with a background and glyph share. */
    public static Bitmap getIconBitmap(int iconRes, int sizeDp, int colorRes, BorderStyle style) {
        Context ctx = context();
        int background = style == null || style.getBackgroundColor() == 0
                ? 0 : ContextCompat.getColor(ctx, style.getBackgroundColor());
        int radius = style == null ? 0 : style.getCornerRadius();
        float ratio = style == null ? 1f : style.getStrokeWidth();
        return TtfIconRenderer.Companion.obtain(ctx).renderIcon(ICON_FONT, iconRes, sizeDp,
                ContextCompat.getColor(ctx, colorRes), background, radius, ratio);
    }

    public static Bitmap getIconBitmap(int iconRes, int sizeDp, int colorRes) {
        return createIconBitmap(iconRes, sizeDp, colorRes);
    }

    public static Bitmap createIcon(int iconRes, int sizeDp, int colorRes) {
        return createIconBitmap(iconRes, sizeDp, colorRes);
    }

    public static Bitmap createBitmap(int iconRes, int sizeDp, int colorRes) {
        return createIconBitmap(iconRes, sizeDp, colorRes);
    }

    public static Bitmap create(int iconRes, int sizeDp, int colorRes) {
        return createIconBitmap(iconRes, sizeDp, colorRes);
    }

    public static Bitmap createBorderedIcon(int iconRes, int sizeDp, int colorRes, BorderStyle style) {
        return getIconBitmap(iconRes, sizeDp, colorRes, style);
    }

    public static Bitmap getStyledIconBitmap(int iconRes, int sizeDp, int colorRes, BorderStyle style) {
        return getIconBitmap(iconRes, sizeDp, colorRes, style);
    }

    public static Bitmap createIconWithBorder(int iconRes, int sizeDp, int colorRes, BorderStyle style) {
        return getIconBitmap(iconRes, sizeDp, colorRes, style);
    }

    public static Drawable getIconDrawable(int iconRes, int sizeDp, int colorRes) {
        return new BitmapDrawable(context().getResources(), createIconBitmap(iconRes, sizeDp, colorRes));
    }

    /** The icon as a drawable for every state, for views that take a state list. */
    public static StateListDrawable createIconDrawable(int iconRes, int sizeDp, int colorRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[0], getIconDrawable(iconRes, sizeDp, colorRes));
        return drawable;
    }

    /** The icon as one character of text, to be appended to other text. */
    public static CharSequence createIconText(int iconRes, int sizeDp, int colorRes) {
        Drawable drawable = getIconDrawable(iconRes, sizeDp, colorRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString text = new SpannableString(" ");
        text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Lets the text view show glyphs of the icon font. */
    public static void setupIconFont(TextView textView) {
        Typeface typeface = TtfIconRenderer.Companion.obtain(textView.getContext()).loadTypeface(ICON_FONT);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
