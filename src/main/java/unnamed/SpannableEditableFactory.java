/*
 * Builds editables that carry each given NoCopySpan across the whole text. The constructor tries
 * once to load DynamicLayout's ChangeWatcher class. newEditable uses emoji2's SpannableBuilder
 * created with that class when it loaded, and a plain SpannableStringBuilder otherwise. Both paths
 * set the same spans.
 */
package unnamed;

import android.text.Editable;
import android.text.NoCopySpan;
import android.text.SpannableStringBuilder;

import androidx.emoji2.text.SpannableBuilder;

public final class SpannableEditableFactory extends Editable.Factory {
    private Class changeWatcherClass;
    private final NoCopySpan[] spans;

    /**
     * With no spans, newEditable returns a copy with no extra spans.
     */
    public SpannableEditableFactory(NoCopySpan... spans) {
        super();
        this.spans = spans;

        try {
            // Passing false loads the class without running its static initializer. Any Throwable
            // leaves the field null, which picks the plain path.
            this.changeWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, SpannableEditableFactory.class.getClassLoader());
        } catch (Throwable throwable) {
            // left null when the class can't be loaded
            ;
        }
    }

    public Editable newEditable(CharSequence source) {
        SpannableStringBuilder ssb;
        if (this.changeWatcherClass != null) {
            Class changeWatcherClass = this.changeWatcherClass;
            SpannableBuilder sse = SpannableBuilder.create(changeWatcherClass, source);
            int index = 0;
            NoCopySpan[] spanArr = this.spans;

            int spanCount = spanArr.length;

            while (index < spanCount) {
                NoCopySpan span = spanArr[index];
                // Each span runs from 0 to the text length, so an empty source gives zero-length
                // spans.
                sse.setSpan(span, 0, source.length(), 18);
                ++index;
            }

            return sse;
        } else {
            // valueOf returns the source itself when it already is a SpannableStringBuilder, so
            // the spans are then set on the caller's object.
            ssb = SpannableStringBuilder.valueOf(source);
            int index = 0;
            NoCopySpan[] spanArr = this.spans;
            int spanCount = spanArr.length;

            while (index < spanCount) {
                NoCopySpan span = spanArr[index];
                ssb.setSpan(span, 0, source.length(), 18);
                ++index;
            }
            return ssb;
        }
    }
}
