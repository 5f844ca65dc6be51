/*
 * A SpannableStringBuilder whose three-argument append is built from length, a plain append and
 * setSpan, and returns this builder's own type for chaining.
 */
package hy.sohu.com.app.chat.view.widgets;

import android.text.SpannableStringBuilder;

public class SpannableStringBuilderAllVersion extends SpannableStringBuilder {

    public SpannableStringBuilderAllVersion(){

    }

    public SpannableStringBuilderAllVersion(CharSequence text) {
        super(text);
    }

    public SpannableStringBuilderAllVersion(CharSequence text, int start, int end) {
        super(text, start, end);
    }

    /**
     * 追加文本并给追加的部分设置span，text为null时不做处理
     */
    @Override
    public SpannableStringBuilderAllVersion append(CharSequence text, Object what, int flags) {
        if (text == null) return this;
        // The span covers only the new text: appending "cd" to "ab" spans offsets 2 to 4.
        int start = length();
        append(text);
        setSpan(what, start, length(), flags);
        return this;
    }
}
