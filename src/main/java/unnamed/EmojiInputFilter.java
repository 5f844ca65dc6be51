/*
 * InputFilter that runs typed or pasted text through EmojiCompat once its data has loaded, and
 * otherwise waits for loading to finish. Until then, filter registers a lazily created
 * EmojiViewRefresher. When loading completes, that callback reprocesses the whole TextView text,
 * sets it back and restores the selection. The callback holds the view and the filter only weakly,
 * and it acts only if this filter is still installed on a view attached to a window.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;
    public EmojiCompat.InitCallback emojiCallback;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned spanned, int dstStart, int dstEnd) {
        // In the layout editor, text passes through untouched and EmojiCompat is not consulted.
        if (this.textView.isInEditMode()) {
            return source;
        }

        // Load states 0 and 3 register the refresh callback and leave the text unchanged, state 1
        // processes it, and any other state returns the source as is.
        switch (EmojiCompat.get().getLoadState()) {
            case 0:
            case 3:
                EmojiCompat.get().registerInitCallback(getEmojiCallback());
                break;

            case 1:
                // When the whole current text is being put into an empty field (empty destination
                // range, empty spanned, source identical to getText()), the source passes through
                // unprocessed.
                if (dstEnd != 0 || dstStart != 0 || spanned.length() != 0 || source != this.textView.getText()) {
                    if (source != null) {
                        CharSequence seq = source;
                        // Only the inserted slice is processed; when the range already covers the
                        // source, for example start 0 and end equal to its length, the source is
                        // used directly.
                        if (sourceStart != 0 || sourceEnd != source.length()) {
                            seq = source.subSequence(sourceStart, sourceEnd);
                        }

                        CharSequence processed = EmojiCompat.get().process(seq, 0, seq.length());

                        return processed;
                    } else
                        return source;
                } else return source;
        }

        return source;
    }

    /**
     * One callback per filter is created on first need and reused on every later call.
     */
    public final EmojiCompat.InitCallback getEmojiCallback() {
        if (emojiCallback == null)
            emojiCallback = new EmojiViewRefresher(textView, this);
        return emojiCallback;
    }

    /**
     * Both ends non-negative set a range. With one negative end the cursor collapses to the other,
     * so (3, -1) puts it at 3. Two negative ends leave the selection alone.
     */
    public static void setSelectionSafely(Spannable spannable, int selStart, int selEnd) {
        if (selStart >= 0 && selEnd >= 0) {
            Selection.setSelection(spannable, selStart, selEnd);
        } else if (selStart >= 0) {
            Selection.setSelection(spannable, selStart);
        } else if (selEnd >= 0) {
            Selection.setSelection(spannable, selEnd);
        }
    }

    public static class EmojiViewRefresher extends EmojiCompat.InitCallback {
        public final Reference viewRef;
        public final Reference filterRef;

        public EmojiViewRefresher(TextView textView, EmojiInputFilter filter) {
            viewRef = new WeakReference(textView);
            filterRef = new WeakReference(filter);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();

            TextView textView = (TextView) viewRef.get();
            InputFilter filter = (InputFilter) filterRef.get();

            // The filter must still be in the view's filters by identity, neither reference may
            // have been collected, and the view must be on a window; otherwise nothing is
            // rewritten.
            if (isFilterAttached(textView, filter) && textView.isAttachedToWindow()) {
                CharSequence text = textView.getText();
                CharSequence emojiText = EmojiCompat.get().process(text);

                // Text is replaced only when process returned a new object. The selection is read
                // from that result before setText so it can be reapplied afterwards.
                if (text != emojiText) {
                    int selStart = Selection.getSelectionStart(emojiText);
                    int selEnd = Selection.getSelectionEnd(emojiText);

                    textView.setText(emojiText);

                    if (emojiText instanceof Spannable) {
                        setSelectionSafely((Spannable) emojiText, selStart, selEnd);
                    }
                }
            }

        }

        public final boolean isFilterAttached(TextView textView, InputFilter filter) {
            if (filter == null || textView == null) return false;

            InputFilter[] filters = textView.getFilters();
            if (filters == null) return false;

            for (int i = 0; i < filters.length; i++) {
                if (filters[i] == filter) {
                    return true;
                }
            }
            return false;
        }
    }
}
