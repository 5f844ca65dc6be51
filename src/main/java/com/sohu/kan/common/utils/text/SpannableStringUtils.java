/*
 * Wraps a whole string in one span, so it shows in a theme color, in bold or at normal weight.
 * Each call builds a new SpannableString and keeps no shared state.
 */
package com.sohu.kan.common.utils.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class SpannableStringUtils {

    /**
     * Colors the full text with the value the theme helper returns for the blue_2_double attribute
     * in the given context, so the result follows that context's theme.
     */
    public static SpannableString getForeColorSpanBlue1Double(Context context, String content) {
        SpannableString spanString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ThemeUtility.getColor(context,R.attr.blue_2_double));
        // The span runs from 0 to length with exclusive ends, so text inserted later at either
        // edge does not take the color. A null content throws NullPointerException.
        spanString.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public static SpannableString getBoldSpan(String content) {
        SpannableString spanString = new SpannableString(content);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public static SpannableString getNormalSpan(String content) {
        SpannableString spanString = new SpannableString(content);
        StyleSpan span = new StyleSpan(Typeface.NORMAL);
        spanString.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
