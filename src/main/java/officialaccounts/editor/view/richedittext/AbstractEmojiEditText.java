/*
 * EditText base that registers itself as its own TextWatcher while it is bound to a data item.
 * When emoji handling is on, it turns emoji codes into image spans over each changed range. It
 * replaces the platform paste with a plain-text paste. A short tap reveals a bound editor toolbar
 * and the soft keyboard. Emoji size, line spacing and the emoji switches are read from styled
 * attributes once, in the constructor. Emoji conversion runs only in this class's onTextChanged,
 * so a subclass override that skips super loses it.
 */
package officialaccounts.editor.view.richedittext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.SohuEmojiHandler;
import com.sohu.kan.common.view.emotion.SysEmojiHandler;

import officialaccounts.editor.model.IDataItem;

public abstract class AbstractEmojiEditText extends EditText implements TextWatcher {

    private static final String TAG = "Editor_BaseRichEditText";

    private long mActionDownTime;
    private long mActionUpTime;
    /**
     * Taken from ViewConfiguration in milliseconds; a touch released sooner than this counts as a
     * tap.
     */
    private long mLongPressTimeout;
    private boolean userDefaultEmoji = false;
    private boolean useSelfEmoji = false;
    private int emotionSize;
    private int lineSpace;
    private View mEditorTools;

    protected IDataItem mData;
    protected boolean mNeedEmoji = false;

    public AbstractEmojiEditText(Context context) {
        this(context, null);
    }

    public AbstractEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Null data is ignored. The listener is attached here and detached in unBindData, so the text
     * callbacks run only while the view is bound.
     */
    public void bindData(IDataItem data) {
        if (data != null) {
            LogUtils.d(TAG, "bindData");
            mData = data;
            this.addTextChangedListener(this);
        }
    }

    public void bindEditTools(View view) {
        mEditorTools = view;
    }

    public void unBindData() {
        LogUtils.d(TAG, "unBindData");
        mData = null;
        this.removeTextChangedListener(this);
    }


    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public void showSoftInput() {
        LogUtils.d("aaaa", "show input");
        requestFocus();
        // The cursor is moved to the end before the keyboard opens.
        setSelection(getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    /**
     * 使能显示/识别emoji
     */
    public void enableEmoji(boolean need) {
        mNeedEmoji = need;
    }

    public void setMaxLength(int maxLength) {
        // Each setMaxLength overload replaces the whole filter array with a single
        // TextLengthFilter, which drops any filter set earlier.
        InputFilter filter = new TextLengthFilter(maxLength);
        InputFilter[] filters = new InputFilter[]{filter};
        setFilters(filters);
    }

    public void setMaxLength(int maxLength, boolean control) {
        InputFilter filter = new TextLengthFilter(maxLength, control);
        InputFilter[] filters = new InputFilter[]{filter};
        setFilters(filters);
    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int maxLength, boolean control, boolean isToast, String hintText) {
        TextLengthFilter filter = new TextLengthFilter(maxLength, control, getContext(), isToast);
        filter.setHintText(hintText);
        InputFilter[] filters = new InputFilter[]{filter};
        setFilters(filters);
    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int maxLength, boolean control, boolean isToast, boolean ignoreSpace, String hintText) {
        TextLengthFilter filter = new TextLengthFilter(maxLength, control, getContext(), isToast, ignoreSpace);
        filter.setHintText(hintText);
        InputFilter[] filters = new InputFilter[]{filter};
        setFilters(filters);
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;
        switch (id) {
            case android.R.id.paste:
            case android.R.id.replaceText: {
                // Without focus the range stays at 0..length, so the paste replaces all of the
                // text.
                int min = 0;
                int max = getText().length();
                if (isFocused()) {
                    final int selStart = getSelectionStart();
                    final int selEnd = getSelectionEnd();

                    // Selection ends can come in either order, so they are normalised and clamped
                    // at 0, e.g. selStart 8 and selEnd 3 give the range 3..8.
                    min = Math.max(0, Math.min(selStart, selEnd));
                    max = Math.max(0, Math.max(selStart, selEnd));
                }
                // Returning true here means the platform paste never runs.
                paste(min, max);
                consumed = true;
                break;
            }
            default:
                consumed = super.onTextContextMenuItem(id);
        }
        return consumed;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mNeedEmoji) {
            try {
                // Any failure during emoji conversion is printed and swallowed, so typing carries
                // on.
                updateText((Spannable) this.getText(), start, before, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                LogUtils.d(TAG, "up");
                mActionUpTime = System.currentTimeMillis();
                // Both times are wall-clock milliseconds; only a press released before the
                // long-press timeout is treated as a tap.
                if (mActionUpTime - mActionDownTime < mLongPressTimeout) {
                    LogUtils.d(TAG, "onclick");

                    // The toolbar and keyboard are shown only when a toolbar is bound and not
                    // already visible.
                    if (mEditorTools != null && mEditorTools.getVisibility() != View.VISIBLE) {
                        mEditorTools.setVisibility(View.VISIBLE);
                        //显示键盘
                        showSoftInput();
                    }

                } else {
                    LogUtils.d(TAG, "long click");
                }
                break;
            case MotionEvent.ACTION_DOWN:
                LogUtils.d(TAG, "down");
                mActionDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d(TAG, "cancel");
                break;
        }
        // The event is always passed on, so cursor placement and selection still work.
        return super.onTouchEvent(event);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read by index from the SnsEmoji styleable. Emotion size defaults to the
        // text size, line spacing to 0, the self-emoji switch to true and emoji handling to false.
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.SnsEmoji);
        emotionSize = (int) typedArray.getDimension(
                0, getTextSize());
        userDefaultEmoji = typedArray.getBoolean(
                8, false);
        lineSpace = (int) typedArray.getDimension(
                2, 0);
        useSelfEmoji = typedArray.getBoolean(5, true);
        mNeedEmoji = typedArray.getBoolean(6, false);
        // The TypedArray is recycled once all values are read.
        typedArray.recycle();
        mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    private void updateText(Spannable text, int start, int lengthBefore, int lengthAfter) {
        LogUtils.d(TAG, "updateText text: " + text + " start: " + start
                + " lengthBefore: " + lengthBefore + " lengthAfter: " + lengthAfter);
        // System emoji are converted first, then the app's own codes if that switch is on, both
        // limited to the range that just changed.
        SysEmojiHandler.addEmojisForDiary(getContext(), text, emotionSize,
                userDefaultEmoji, lineSpace, start, lengthBefore, lengthAfter);
        if (useSelfEmoji) {
            SohuEmojiHandler.getInstance()
                    .emojiCode2Icon(getContext(), text, emotionSize, lineSpace,
                            start, lengthBefore, lengthAfter);
        }
    }

    private void paste(int min, int max) {
        ClipboardManager clipboard =
                (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence paste = clip.getItemAt(0).coerceToText(getContext());
            // Styled clipboard text is flattened to a plain string, so no outside spans enter the
            // buffer.
            if (paste instanceof Spanned) {
                paste = paste.toString();
            }
            if (paste != null) {
                getText().replace(min, max, paste);
                // The cursor goes right after the inserted text, clamped to the length because an
                // input filter may have shortened the paste. For example, 10 chars pasted at 5
                // give pos 15, which becomes 12 if filtering leaves the text 12 long.
                int pos = min + paste.length();
                if (pos > length()) {
                    pos = length();
                }
                Selection.setSelection(getText(), pos);
            }
        }
    }
}
