/*
 * SpannableStringBuilder whose append methods return this subclass for chaining and quietly skip
 * null text instead of passing it on.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.text.SpannableStringBuilder;

public class SpannableStringBuilderAllVersion extends SpannableStringBuilder {

    public SpannableStringBuilderAllVersion() {
        super("");
    }

    public SpannableStringBuilderAllVersion(CharSequence text) {
        super(text, 0, text.length());
    }

    public SpannableStringBuilderAllVersion(CharSequence text, int start, int end) {
        super(text, start, end);
    }

    @Override
    public SpannableStringBuilderAllVersion append(CharSequence text) {
        if (text != null) {
            int length = length();
            // Inserting at the end through replace appends the whole text together with any spans
            // it carries.
            replace(length, length, text, 0, text.length());
        }
        return this;
    }

    @Override
    public SpannableStringBuilderAllVersion append(CharSequence text, Object what, int flags) {
        if (text != null) {
            // The start is read before appending, so the span covers exactly the new text: with
            // length 5, appending "abc" spans 5 to 8.
            int start = length();
            append(text);
            setSpan(what, start, length(), flags);
        }
        return this;
    }
}
