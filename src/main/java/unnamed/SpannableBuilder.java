/*
 * Wraps text in a SpannableString and applies each given span object across its whole length, in
 * argument order.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;

public final class SpannableBuilder {
    public static final SpannableBuilder INSTANCE = new SpannableBuilder();
    
    public final Spannable buildSpannable(final CharSequence charSequence, final Object... array) {
        final SpannableString valueOf = SpannableString.valueOf(charSequence);
        final int length = array.length;
        int i = 0;
        while (i < length) {
            final Object o = array[i];
            ++i;
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at the span's end
            // extends it and text inserted at its start does not.
            valueOf.setSpan(o, 0, valueOf.length(), 33);
        }
        return (Spannable)valueOf;
    }
}
