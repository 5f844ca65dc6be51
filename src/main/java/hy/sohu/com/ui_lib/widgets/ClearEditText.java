/*
 * Provides a text field that shows a clear icon at its right edge only while it has focus and
 * holds text, and empties itself when a touch is released over that icon. The icon comes from the
 * right compound drawable, or from a packaged default, and is shown or hidden by swapping the
 * right compound slot. A nested TextWatcher, registered during construction, updates the icon on
 * each edit. When splitForMobile is set, the watcher also regroups the digits into 3-4-4 blocks
 * separated by spaces, and getTextResult returns the text with those spaces removed.
 */
package hy.sohu.com.ui_lib.widgets;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 带有清理图标的EditText
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {
    /**
     * EditText中的清理图标
     */
    public Drawable clearIcon;
    /**
     * 是否聚焦
     */
    public boolean focused;
    /**
     * 是否为国内手机号显示空格
     */
    public boolean splitForMobile = false;

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle as the default style attribute, so the field keeps
        // standard EditText styling when only XML attributes are given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        //获取EditText的DrawableRight,假如没有设置我们就是用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_clear_edit);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so bounds must be set
        // here or the icon would have no size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Starts hidden, because the icon should appear only once focus and text are both present.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        // The watcher is always attached and checks splitForMobile on every callback, so calling
        // setSplitForMobile later takes effect without registering it again.
        addTextChangedListener(new SpacingTextWatcher());
    }

    /**
     * 默认 不 显示空格
     * 如果是国内手机号 按 3-4-4 位显示空格
     * */
    public void setSplitForMobile(boolean splitForMobile) {this.splitForMobile = splitForMobile; }

    public String getTextResult() {
        Editable editable = super.getText();
        if(editable != null) {
            String temp = editable.toString();
            // Strips every space, so "138 1234 5678" comes back as "13812345678".
            return temp.replaceAll(" ", "");
        } else {
            return "";
        }

    }
    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们抬起的位置 在  EditText的宽度 - 右侧总内边距 - 10dp 和
     * EditText的宽度 - 右侧内边距之间，且在控件高度范围内，我们就算点击了图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right slot is empty while the icon is hidden, so a tap where the hidden icon
            // would sit does nothing.
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The hit zone runs from the left edge of the total right padding, which includes
                // the icon and drawable padding, minus a 10dp margin, up to the plain right
                // padding. Example: width 300, paddingRight 10, total right padding 50, 10dp =
                // 30px gives a zone of 220 < x < 290.
                boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight() - DensityUtils.dpToPx(getContext(),10)))
                        && (x < (getWidth() - getPaddingRight()));
                boolean isInnerHeight = (y > 0) && (y < getHeight());

                if (isInnerWidth && isInnerHeight) {
                    // Clearing fires the watcher, which hides the icon because the length is now
                    // 0.
                    setText("");
                }
            }
        }
        // The event still reaches the superclass, so cursor placement and focus handling happen
        // even when the text was just cleared.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        // Re-reads the other three slots so the left, top and bottom drawables survive the swap.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
   /***
   * 国内手机号 空格
   * */
    public class SpacingTextWatcher implements TextWatcher {

        /** 之前字符串长度 */
        public int beforeLength = 0;

        /** 操作之后字符串长度 */
        public int afterLength = 0;

        /** 操作之后是否应该处理编辑框内容更改的标记位 */
        public boolean pendingFormat = false;

        /** 设置光标所在的位置 */
        public int cursorPos = 0;

        /**
         * 编辑后的内容，用于重新排列空格
         * */
        public final StringBuffer digits = new StringBuffer();

        /**
         * 修改前字符串中的空格数
         * */
        public int spaceCount = 0;

        /**
         * 重新排列空格后的字符
         * */
        public char[] chars;

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // Records the length and space count before the edit and empties digits, so
            // onTextChanged appends the new text into an empty buffer.
            if(!isSplitForMobile(ClearEditText.this)) {
                return;
            }
            beforeLength = s.length();
            if (digits.length() > 0) digits.delete(0, digits.length());
            spaceCount = 0;
            for (int i = 0,len=s.length(); i < len; i++) {
                if (s.charAt(i) == ' ') spaceCount++;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Icon visibility follows text changes only while focused, so a programmatic setText
            // on an unfocused field leaves the icon hidden.
            if(isFocusedInput(ClearEditText.this)){
                setClearIconVisible(s.length() > 0);
            }
            //当有输入时，标记是否需要重新排列空格
            if(isSplitForMobile(ClearEditText.this) && s != null && s.length() != 0) {
                afterLength = s.length();
                digits.append(s.toString());
                // Regrouping is requested only when the length changed and exceeds 3. Example:
                // typing the fourth digit turns "138" into "1381", so afterLength 4 differs from
                // beforeLength 3. An edit that keeps the length, such as replacing one character,
                // falls through and clears the flag.
                if (afterLength != beforeLength && afterLength > 3 && !pendingFormat) {
                    pendingFormat = true;
                    return;
                }
                pendingFormat = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //只有在有可能添加空格后才进行插入空格等操作
            if(isSplitForMobile(ClearEditText.this) && pendingFormat) {
                //取得光标位置，使得光标在插入空格后及时更改位置
                cursorPos = ClearEditText.this.getSelectionEnd();
                // Deletes spaces in place and advances i only when nothing was removed, so
                // adjacent spaces are all dropped.
                for (int i = 0; i < digits.length();) {
                    if (digits.charAt(i) == ' ') digits.deleteCharAt(i);
                    else i++;
                }
                int allSpaceCount = 0;
                for (int i = 0; i < digits.length(); i++) {
                    // Inserting at index 3 shifts the rest, so index 8 falls after four more
                    // digits: "13812345678" becomes "138 12345678" and then "138 1234 5678". Three
                    // digits or fewer get no space, 4 to 7 digits get one space, and 8 or more get
                    // two.
                    if (i == 3 || i == 8) {
                        digits.insert(i, ' ');
                        allSpaceCount++;
                    }
                }

                //按光标前的数字个数重新定位光标
                int digitsBeforeCursor = 0;
                // Counts the non-space characters before the old cursor, then walks the regrouped
                // text until that many digits have passed. Example: "138 12345" with the cursor at
                // 9 has 8 digits before it, which gives cursor 10 in "138 1234 5".
                for (int i = 0; i < cursorPos && i < s.length(); i++) {
                    if (s.charAt(i) != ' ') digitsBeforeCursor++;
                }
                cursorPos = 0;
                while (cursorPos < digits.length() && digitsBeforeCursor > 0) {
                    if (digits.charAt(cursorPos) != ' ') digitsBeforeCursor--;
                    cursorPos++;
                }

                chars = new char[digits.length()];
                digits.getChars(0, digits.length(), chars, 0);
                String str = digits.toString();
                if (cursorPos > str.length()) cursorPos = str.length();
                else if (cursorPos < 0) cursorPos = 0;
                // The watcher is detached while the regrouped text is written, so this setText
                // does not re-enter formatting or the icon update.
                ClearEditText.this.removeTextChangedListener(this);
                ClearEditText.this.setText(str);
                // 13 is the length of 11 digits plus two separating spaces.
                if(cursorPos > 13) cursorPos = 13;
                Selection.setSelection(ClearEditText.this.getText(), cursorPos);
                ClearEditText.this.addTextChangedListener(this);
                pendingFormat = false;
            }
        }
    }
        /**
         * 是否聚焦
         *
         * @param target
         * @return
         */
    public static boolean isFocusedInput(ClearEditText target) {
        // Reads the flag kept by onFocusChange.
        return target.focused;
    }

    /**
     * 是否显示空格
     *
     * @param target instance
     * @return
     */
    public static boolean isSplitForMobile(ClearEditText  target) {
        return target.splitForMobile;
    }

}
