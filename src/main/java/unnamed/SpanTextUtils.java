/*
 * Each builder wraps a string in one span covering all of it: a LinkSpan carrying id and name for
 * most, a ForegroundColorSpan for createPrimaryColorSpan and a LinkSpan2 for createStyledSpan. Tag
 * text can also get a trailing prize icon from appendPrizeIcon. Whole-text spans use
 * SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the start joins the span while text appended after
 * it does not.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

public abstract class SpanTextUtils {
    /**
     * The span covers all of str and takes Blk_1 as its colour resource; id and str are passed as
     * given.
     */
    public static final SpannableStringBuilder createBlackColorSpan(final String id, final String str) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        LinkSpan linkSpan = new LinkSpan(id, str);
        linkSpan.setLinkColorRes(R.color.Blk_1);
        spannableStringBuilder.setSpan(linkSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * A color of 0 or a null listener leaves the LinkSpan's own defaults in place.
     */
    public static final SpannableStringBuilder createClickableSpan(final String id, final String str, final int color, final View.OnClickListener onClickListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        LinkSpan linkSpan = new LinkSpan(id, str);
        if (color != 0) {
            linkSpan.setLinkColorRes(color);
        }
        if (onClickListener != null) {
            linkSpan.setOnClickListener(onClickListener);
        }
        spannableStringBuilder.setSpan(linkSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static final SpannableStringBuilder createMentionSpan(final String id, final String name, final int color, final View.OnClickListener onClickListener, final boolean last) {
        String spanName = " @" + name;
        if (last) spanName = spanName + " ";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanName);
        LinkSpan linkSpan = new LinkSpan(id, name);
        linkSpan.linkColor = color;
        if (onClickListener != null)
            linkSpan.setOnClickListener(onClickListener);
        spannableStringBuilder.setSpan(linkSpan, 0, spanName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static final SpannableStringBuilder createPrimaryColorSpan(final String str) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // Blk_4 is resolved through the resources of HyApp.n(), so no caller Context is needed.
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(HyApp.n().getResources().getColor(R.color.Blk_4));
        spannableStringBuilder.setSpan(foregroundSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * With isHash the text becomes " #name " with spaces on both sides; otherwise it is
     * String.valueOf(name), which turns a null name into "null". The optional prize icon is
     * appended after the span, outside its range.
     */
    public static final SpannableStringBuilder createTagSpan(final String id, final String name, final int color, final boolean isHash, final boolean withPrize) {
        String spanTitle;
        if (isHash) {
            spanTitle = " #" + name + " ";
        } else {
            spanTitle = String.valueOf(name);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanTitle);
        LinkSpan linkSpan = new LinkSpan(id, name, 3);
        linkSpan.linkColor = color;
        spannableStringBuilder.setSpan(linkSpan, 0, spanTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (withPrize) {
            appendPrizeIcon(spannableStringBuilder);
        }

        return spannableStringBuilder;
    }

    /**
     * Appends two spaces and a carriage return and puts the icon on the second space only: a
     * 5-character builder gains indices 5 to 7, and the ImageSpan covers index 6. Bounds trim one
     * pixel from the top, right and bottom. Above Q the icon is centred on the line; on earlier
     * versions it sits on the baseline. A null drawable leaves the builder unchanged.
     */
    public static final SpannableStringBuilder appendPrizeIcon(final SpannableStringBuilder spannableStringBuilder) {
        Drawable prizeDrawable = HyApp.n().getDrawable(R.drawable.ic_prize_normal);
        if (prizeDrawable != null) {
            int start = spannableStringBuilder.length();
            String space = "  ";
            String lastWord = "\r";
            spannableStringBuilder.append(space + lastWord);
            prizeDrawable.setBounds(0, 1, prizeDrawable.getIntrinsicWidth() - 1, prizeDrawable.getIntrinsicHeight() - 1);
            ImageSpan imageSpan;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                imageSpan = new ImageSpan(prizeDrawable, DynamicDrawableSpan.ALIGN_CENTER);
            } else {
                imageSpan = new ImageSpan(prizeDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
            }
            spannableStringBuilder.setSpan(imageSpan, start + 1, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    public static final SpannableStringBuilder createStyledSpan(final String linkName, final String label, final int likeColor, final int unlikeColor, final int linkColor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(label);
        // LinkSpan2 gets fixed values for its other parameters, and linkColor is applied as a
        // colour resource id.
        LinkSpan2 linkSpan = new LinkSpan2(linkName, label, likeColor, unlikeColor, null, 0, null, 112, null);
        linkSpan.setColorResId(linkColor);
        spannableStringBuilder.setSpan(linkSpan, 0, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    // Uses the default value for each argument whose bit is set in mask.
    public static SpannableStringBuilder createStyledSpan$default(String linkName, String label, int likeColor, int unlikeColor, int linkColor, int mask, Object marker) {
        // Example: mask 0x14 replaces likeColor with 0 and linkColor with Blu_1; other bits and
        // marker are not read.
        return createStyledSpan(linkName, label, (mask & 4) != 0 ? 0 : likeColor, unlikeColor, (mask & 0x10) != 0 ? R.color.Blu_1 : linkColor);
    }
}
