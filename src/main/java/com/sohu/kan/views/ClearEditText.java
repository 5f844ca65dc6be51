/*
 * Wraps an EditText whose right compound drawable works as a clear button: a finger lifted over it
 * empties the field. When split mode is on, a TextWatcher rewrites every edit into 3-4-4 digit
 * groups, and mFormatting stops the watcher from reacting to its own rewrite. The icon starts
 * hidden and only setClearIconVisible shows it.
 */
package com.sohu.kan.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end; with setSplitForMobile(true) the input is shown as a
 * phone number in groups (138 1234 5678) and getTextResult gives it without the spaces.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;
    private boolean mSplitForMobile;
    /**
     * True only while formatMobile replaces the text.
     */
    private boolean mFormatting;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Slot 2 is the right-hand drawable. If none is set, a system icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables draws each drawable at its own bounds, so the bounds are set here
        // once.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSplitForMobile && !mFormatting) {
                    formatMobile(s);
                }
            }
        });
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The other three drawables are kept as they are.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    public void setSplitForMobile(boolean split) {
        mSplitForMobile = split;
    }

    /** The text without the grouping spaces. */
    public String getTextResult() {
        return getText().toString().replace(" ", "");
    }

    /** 3-4-4 grouping of the digits, keeping the cursor after the same digit. */
    private void formatMobile(Editable s) {
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 4th and 8th digit, so 13812345678 becomes 138 1234 5678. Any
            // digits past the 11th stay in the last group.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        // Stops once the text is already grouped, so the rewrite below does not loop.
        if (formatted.equals(s.toString())) {
            return;
        }
        // The cursor is tracked by count of digits, not characters, so it stays after the same
        // digit while spaces are added or removed.
        int digitsBeforeCursor = s.subSequence(0, Math.min(getSelectionStart(), s.length())).toString().replace(" ", "").length();
        // replace fires afterTextChanged at once, and the flag makes that inner call do nothing.
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;
        int cursor = 0;
        int seen = 0;
        // Walks until it has passed as many digits as were before the cursor. For "1381" with the
        // cursor at the end, 4 digits give "138 1" and cursor 5.
        while (cursor < formatted.length() && seen < digitsBeforeCursor) {
            if (formatted.charAt(cursor) != ' ') {
                seen++;
            }
            cursor++;
        }
        setSelection(cursor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the inner edge of the total right padding and the plain right
            // padding.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
