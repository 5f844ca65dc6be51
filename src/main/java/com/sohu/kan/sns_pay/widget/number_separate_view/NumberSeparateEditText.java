/*
 * Keeps an EditText's text as grouped digits. After each edit the watcher strips everything but
 * digits and dots and cuts the result to the length limit. It then inserts the separator before
 * each index that ExpandParameter matches, writes the text back and hands the bare number to its
 * NumberTextWatchers. setNumber, setNumberType and setExpand all rerun the same strip-then-format
 * path. mFormatting keeps the write-back from feeding the watcher again.
 */
package com.sohu.kan.sns_pay.widget.number_separate_view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sohu.kan.sns_pay.widget.number_separate_view.callback.ExpandParameter;
import com.sohu.kan.sns_pay.widget.number_separate_view.callback.NumberTextWatcher;

import java.util.ArrayList;

/**
 * 分段显示的数字输入框（如银行卡号每4位一个空格）：setExpand给出最多位数和在哪些位数前插分隔符，
 * getNumber取不含分隔符的数字，NumberTextWatcher收到的也是不含分隔符的数字。
 */
public class NumberSeparateEditText extends EditText implements INumberSeparate {

    /**
     * Counts digits and dots, not separators; Integer.MAX_VALUE means no limit until setExpand is
     * called.
     */
    private int mMaxLength = Integer.MAX_VALUE;
    private ExpandParameter mParameter;
    private NumberType mNumberType = NumberType.SPACE;
    private final ArrayList<NumberTextWatcher> mWatchers = new ArrayList<>();
    /**
     * True while the watcher replaces the text. The replace runs afterTextChanged again, and this
     * flag makes that inner call return at once.
     */
    private boolean mFormatting;

    public NumberSeparateEditText(Context context) {
        super(context);
        init();
    }

    public NumberSeparateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberSeparateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                mFormatting = true;
                // With a matcher that hits index 4 and the SPACE type, typing "12345" formats to
                // "1234 5".
                String formatted = format(digits(s.toString()));
                if (!formatted.equals(s.toString())) {
                    // Moves the cursor by the change in length: cursor 5 in "12345" (length 5)
                    // becomes 5 + 6 − 5 = 6 in "1234 5", the end. The result is capped at the new
                    // length.
                    int selection = Math.min(formatted.length(), getSelectionStart() + formatted.length() - s.length());
                    s.replace(0, s.length(), formatted);
                    // max(0, …) keeps the cursor from going negative when the text shrinks a lot
                    // with the cursor near the start.
                    setSelection(Math.max(0, selection));
                }
                // Cleared before notifying, so a watcher that calls setNumber gets formatted
                // normally.
                mFormatting = false;
                String number = getNumber();
                for (NumberTextWatcher watcher : mWatchers) {
                    // Watchers get the number without separators, after the text has settled.
                    watcher.onTextChanged(number);
                }
            }
        });
    }

    private static String digits(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Keeps dots along with digits and drops everything else, separators included:
            // "1,234.50" becomes "1234.50". Character.isDigit also accepts non-ASCII digits.
            if (Character.isDigit(c) || c == '.') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 截到最多位数，在parameter命中的位数前插入分隔符
     */
    private String format(String number) {
        if (number.length() > mMaxLength) {
            number = number.substring(0, mMaxLength);
        }
        if (mParameter == null) {
            return number;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            // i > 0 stops a separator from leading the text; matching is asked for the digit index
            // that the separator goes before.
            if (i > 0 && mParameter.matching(i)) {
                sb.append(mNumberType.separator);
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }

    public void addTextChangedListener(NumberTextWatcher watcher) {
        // Null watchers are ignored; a watcher added twice is called twice.
        if (watcher != null) {
            mWatchers.add(watcher);
        }
    }

    @Override
    public void setNumber(String number) {
        // setText also runs the watcher; the text is already formatted, so the watcher only
        // notifies.
        setText(format(digits(number == null ? "" : number)));
    }

    @Override
    public void setNumber(int number) {
        setNumber(String.valueOf(number));
    }

    @Override
    public String getNumber() {
        return digits(getText().toString());
    }

    @Override
    public void setNumberType(NumberType type) {
        mNumberType = type;
        // Reformats the present text so existing separators switch to the new character; digits()
        // strips the old ones first.
        setNumber(getNumber());
    }

    /**
     * maxLength为最多数字位数（不含分隔符）
     */
    @Override
    public void setExpand(int maxLength, ExpandParameter parameter) {
        mMaxLength = maxLength;
        mParameter = parameter;
        // Applies the new limit and grouping to the present text at once; digits past maxLength
        // are cut off.
        setNumber(getNumber());
    }
}
