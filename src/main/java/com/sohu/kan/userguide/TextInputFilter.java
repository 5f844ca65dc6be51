/*
 * Caps text at mMax characters, trims inserted text to fit, and calls back when there is no room
 * left.
 */
package com.sohu.kan.userguide;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入长度的过滤器，输入达到上限时可通过回调得到通知
 */
public class TextInputFilter implements InputFilter {

    private int mMax;
    private OnInputMaxCallback mInputMaxCallback;


    public TextInputFilter(int max) {
        mMax = max;
    }

    public void setInputMaxCallback(OnInputMaxCallback inputMaxCallback) {
        mInputMaxCallback = inputMaxCallback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Room left once the replaced range is removed. Example: mMax 10, dest length 8, nothing
        // selected, 5 chars typed gives keep 2, so only the first 2 are inserted.
        int keep = mMax - (dest.length() - (dend - dstart));

        // The callback fires only when there is no room at all, not when text is trimmed.
        if (keep <= 0) {
            if (mInputMaxCallback != null) {
                mInputMaxCallback.onInputMax();
            }
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Backs off one char so a surrogate pair is never split; if that leaves nothing, the
            // input is rejected.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    public interface OnInputMaxCallback {
        void onInputMax();
    }
}
