/*
 * Adapts TextWatcher so callers set only the callbacks they need; each event is forwarded if its
 * listener is set and skipped if it is null. onTextChanged also stores the current text in the
 * public text field, which the two empty checks read. Before the first change that field is null,
 * so both checks report empty. Setters return this, so they can be chained.
 */
package com.sohu.kan.common.utils.text;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherEx implements TextWatcher {


    public String text;


    private BeforeChangeListener beforeChangeListener;

    private OnChangeListener onChangeListener;

    private AfterChangeListener afterChangeListener;

    /**
     * Each setter replaces any earlier listener, and passing null turns that callback off.
     */
    public TextWatcherEx setBeforeChangedLister(BeforeChangeListener beforeChangeListener) {

        this.beforeChangeListener = beforeChangeListener;
        return this;
    }

    public TextWatcherEx setOnChangedLister(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;

        return this;
    }

    public TextWatcherEx setAfterChangedLister(AfterChangeListener afterChangeListener) {
        this.afterChangeListener = afterChangeListener;
        return this;
    }

    public TextWatcherEx() {
    }

    /**
     * Any of the three listeners may be null; the matching event is then ignored.
     */
    public TextWatcherEx(
            BeforeChangeListener beforeChangeListener,
            OnChangeListener onChangeListener, AfterChangeListener afterChangeListener) {
        this.afterChangeListener = afterChangeListener;

        this.onChangeListener = onChangeListener;

        this.beforeChangeListener = beforeChangeListener;

    }

    public void afterTextChanged(Editable s) {

        if (afterChangeListener != null) {
            afterChangeListener.afterTextChanged(s);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        if (beforeChangeListener != null) {
            beforeChangeListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The snapshot is taken before the listener runs, so a listener that calls isTextEmpty
        // sees the new text.
        text = s.toString();

        if (onChangeListener != null) {
            onChangeListener.onTextChanged(s, start, before, count);

        }
    }


    public boolean isTextEmpty() {
        return text == null || text.length() == 0;
    }

    /**
     * For input of two spaces, isTextEmpty is false but this returns true, because trim leaves
     * length 0.
     */
    public boolean isTextEmptyOrWhiteSpan() {
        return isTextEmpty() || text.trim().length() == 0;
    }

    public interface AfterChangeListener {
        public void afterTextChanged(Editable s);
    }

    public interface BeforeChangeListener {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after);
    }

    public interface OnChangeListener {
        public void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
