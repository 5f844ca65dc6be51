/*
 * A RelativeLayout that infers the soft-keyboard height from its own size changes. The first
 * height it receives is kept as originalHeight, and a later height that differs from it gives
 * keyboardHeight. showKeyboard and hideKeyboard ask InputMethodManager to show or hide the
 * keyboard and set keyboardFlag by comparing the current height with originalHeight at the moment
 * of the call.
 */
package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * 记录原始高度与软键盘高度的布局
 */
public class HyKeyboardResizeLayout extends RelativeLayout {
    public int originalHeight = 0; // 主界面高度
    public int keyboardHeight = 0; // 键盘高度
    public boolean keyboardFlag = false; // 键盘显示标志，true-显示;false-隐藏
    public boolean updateRefreshFlag = false; // 是否及时更新刷新标志

    public HyKeyboardResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // True when the height differs from the original, that is, when the keyboard seems open at
        // the time of the call. Exceptions from the input method call are printed rather than
        // thrown.
        keyboardFlag = getHeight() != originalHeight ? true : false;
        try {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            manager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除键盘显示标志
     */
    public void clearKeyboardFlag() {
        keyboardFlag = false;
    }

    /**
     * 显示键盘
     *
     * @param edittext
     */
    public void showKeyboard(EditText edittext) {
        if (edittext == null) {
            return;
        }
        // The field takes focus first so that the input method request targets it.
        edittext.requestFocus();
        // True when the height still equals the original, that is, when the keyboard is not yet
        // showing.
        keyboardFlag = getHeight() == originalHeight ? true : false;
        try {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(edittext, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置键盘显示标志
     */
    public void setKeyboardFlag() {
        keyboardFlag = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        /**
         * oldh == 0 表示首次设置高度，记录原始高度
         */
        if (oldh == 0 && originalHeight == 0 && h != oldh) {
            originalHeight = h;
        }
        int keyHeight = Math.abs(h - originalHeight);
        /**
         * keyboard shown，store keyboard height
         */
        if (oldh != 0 && h != oldh && keyHeight != 0 && keyboardHeight != keyHeight) {
            keyboardHeight = keyHeight;
        }
    }

	public void setOnResizeListener(OnResizeListener onResizeListener) {
	}

    public void setTouchListener(TouchListener listener) {
    }

    public interface TouchListener {

    }

	public interface OnResizeListener {
	}

    /**
     * @param enable 新的刷新标志
     */
    public void setUpdateRefreshFlagInTime(boolean enable) {
        updateRefreshFlag = enable;
    }
}
