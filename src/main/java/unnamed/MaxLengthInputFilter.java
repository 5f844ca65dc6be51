/*
 * Limits an input field's text to maxLength chars by cutting inserted text down to what still
 * fits, and reports an insertion that is refused entirely.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import hy.sohu.com.app.HyApp;

public class MaxLengthInputFilter implements InputFilter {
    public final int maxLength;
    /** Told when input is refused for length; without one the filter shows its own toast. */
    public OnLimitReachedListener limitListener;

    public interface OnLimitReachedListener {
        void onLimitReached();
    }

    public MaxLengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setOnLimitReachedListener(OnLimitReachedListener listener) {
        this.limitListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        // The length the text would have once the span being replaced is removed. For example,
        // with maxLength 10, an 8-char dest and 2 chars being replaced: current is 6 and remaining
        // is 4.
        int currentLength = dest.length() - (destEnd - destStart);
        int remaining = maxLength - currentLength;
        // Only an insertion that is fully refused notifies the listener or shows the toast; a
        // shortened one does not.
        if (remaining <= 0) {
            if (limitListener != null) {
                limitListener.onLimitReached();
            } else {
                ToastUtil.showToastText(HyApp.getAppContext(), "字数不能超过" + maxLength);
            }
            return "";
        } else if (remaining >= sourceEnd - sourceStart) {
            // Returning null keeps the source text unchanged.
            return null;
        } else {
            int end = sourceStart + remaining;

            // Do not cut a surrogate pair in half.
            char c = source.charAt(end - 1);
            // If the last kept char is a high surrogate, its low half lies past end, so that char
            // is dropped as well. If that leaves nothing, the insertion is refused without any
            // notice.
            if (Character.isHighSurrogate(c)) {
                if (--end == sourceStart) {
                    return "";
                }
            }

            return source.subSequence(sourceStart, end);
        }
    }
}
