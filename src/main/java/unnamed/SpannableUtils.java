/*
 * Static helpers that wrap a whole string in one span: bold, bold italic, normal style, a text
 * appearance built from a style, size and color resource, or the app's custom font. The font comes
 * from getAppTypeface, which loads it from resources at most once through a double-checked lock
 * and stores it in cachedTypeface. Any failure falls back to Typeface.DEFAULT, and withAppTypeface
 * then returns the text without a span.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import androidx.core.content.res.ResourcesCompat;

/**
 * 文本样式工具
 */
public abstract class SpannableUtils {

    /**
     * Volatile so that the unlocked null check in getAppTypeface sees a fully published value from
     * another thread.
     */
    public volatile static Typeface cachedTypeface;

    /**
     * 将一段字符串使用应用中的字体
     */
    public static SpannableStringBuilder withAppTypeface(String text) {
        SpannableStringBuilder sSpannedString = new SpannableStringBuilder(text);
        try {
            Typeface typeface = getAppTypeface();
            // The default font adds nothing, so no span is set. The INCLUSIVE_EXCLUSIVE flag lets
            // text inserted at the start inherit the font, while text appended at the end does
            // not.
            if (typeface != Typeface.DEFAULT) {
                sSpannedString.setSpan(new TypefaceSpan(typeface), 0, sSpannedString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
        return sSpannedString;
    }

    /**
     * 粗斜体
     */
    public static SpannableString boldItalic(String text) {
        SpannableString ss = new SpannableString(text);
        StyleSpan sSpan = new StyleSpan(Typeface.BOLD_ITALIC);
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge unstyled.
        ss.setSpan(sSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 粗体
     */
    public static SpannableString bold(String text) {
        SpannableString ss = new SpannableString(text);
        StyleSpan sSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(sSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * The first check skips the lock once a font is cached, and the second, inside the lock, stops
     * two threads from both loading it.
     */
    public static Typeface getAppTypeface() {
        if (cachedTypeface == null) {
            synchronized (SpannableUtils.class) {
                if (cachedTypeface == null) {
                    try {
                        Context context = HyApp.context;
                        if (context != null) {
                            Typeface typeface = ResourcesCompat.getFont(context, com.sohu.sohuhy.R.font.avenir_heavy_oblique);
                            // getFont 可能返回 null
                            cachedTypeface = typeface == null ? Typeface.DEFAULT : typeface;
                        } else {
                            // Returning without caching lets a later call retry once the
                            // application context exists.
                            return Typeface.DEFAULT;// don't return cachedTypeface
                        }
                    } catch (Exception e) {
                        // A failed load is cached as the default, so it is never retried.
                        cachedTypeface = Typeface.DEFAULT;
                    }
                }
            }
        }
        return cachedTypeface;
    }


    /**
     * 普通样式
     */
    public static SpannableString plain(String text) {
        SpannableString ss = new SpannableString(text);
        StyleSpan sSpan = new StyleSpan(Typeface.NORMAL);
        ss.setSpan(sSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static SpannableString withTextAppearance(Context context, String text, int style,
                                                     int size, int colorRes) {
        SpannableString ssText = new SpannableString(text);
        // Passes no font family, uses style as a Typeface style constant and size as a text size
        // in pixels, and resolves colorRes to a single color for every state.
        TextAppearanceSpan textSize = new TextAppearanceSpan(null, style, size,
                ColorStateList.valueOf(context.getResources().getColor(colorRes)), null);
        ssText.setSpan(textSize, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssText;
    }


}
