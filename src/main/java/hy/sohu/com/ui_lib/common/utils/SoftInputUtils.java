/*
 * Hides and shows the soft keyboard and decides from touch events whether a tap landed outside the
 * focused EditText. hideInputOnTouch is meant to be fed every event of a gesture: a down event
 * stores its coordinates in the shared static downX/downY, and the matching up event compares
 * against them, so the down must arrive first. Hit tests use on-screen coordinates through
 * isTouchInsideView. Showing goes through showSoftInput2 for EditTexts, which reports progress to
 * a SoftInputListener.
 */
package hy.sohu.com.ui_lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

import unnamed.Logger2;

public abstract class SoftInputUtils {
    /**
     * Shared by every caller, so overlapping gestures from different screens overwrite each
     * other's start point.
     */
    public static float downX = 0;
    public static float downY = 0;

    /**
     * 点击其他地方隐藏键盘，Activity中使用
     *
     * @param activity 指定Activity
     */
    public static final boolean hideInputOnTouch(Activity activity, MotionEvent event, List<View> exceptList, boolean strictClick) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: with a slop of 8 and a down at x=100, an up at x=110 moved 10 and counts as
            // a drag, so the method returns false unless strictClick is true, which skips this
            // check entirely.
            int mTouchSlop = ViewConfiguration.getTouchSlop();
            Logger2.log("zf", " dx = " + (Math.abs(event.getX() - downX)) + ", dy =  " + Math.abs(event.getY() - downY));
            if (!strictClick && ((Math.abs(event.getX() - downX) > mTouchSlop) || (Math.abs(event.getY() - downY) > mTouchSlop))) {
                Logger2.log("zf", "  hideInputWhenTouchOtherView  not click !!!!");
                return false;
            }
            // Any touch inside one of these views keeps the keyboard open, even when it lies
            // outside the focused EditText.
            if (exceptList != null && !exceptList.isEmpty()) {
                for (int i = 0; i < exceptList.size(); i++) {
                    if (isTouchInsideView(exceptList.get(i), event)) {
                        return false;
                    }
                }
            }
            // Null or non-EditText focus makes isTouchOutsideEditText return false, so nothing is
            // hidden and false is returned.
            View v = activity.getCurrentFocus();
            //必须是EditText才需要隐藏
            if (isTouchOutsideEditText(v, event)) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    Logger2.log("zf", "  hideSoftInputFromWindow");
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // True tells the caller the touch was handled, even when the input service could
                // not be obtained.
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false, not true, when the view is null or not an EditText, so callers treat "no edit
     * field" as "do not hide".
     */
    public static final boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            return !isTouchInsideView(v, event);
        }
        return false;
    }

    /**
     * Compares raw screen coordinates against the view's on-screen bounds; the strict inequalities
     * leave the border out, e.g. a view at left 100 with width 50 accepts rawX 101 to 149 but not
     * 100 or 150.
     */
    public static final boolean isTouchInsideView(View v, MotionEvent event) {
        if (v != null && event != null) {
            int[] mLocanion = new int[]{0, 0};
            v.getLocationOnScreen(mLocanion);
            int left = mLocanion[0];
            int top = mLocanion[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if ((event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Any failure, such as a missing service, is swallowed, so the call is a silent no-op.
     */
    public static void hideSoftInputForEditText(EditText editText, HideTarget target) {
        try {
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(editText.getWindowToken(), 0, null);
        } catch (Exception e) {
        }
    }

    // 隐藏当前焦点View的键盘，失败时忽略异常
    public static void hideSoftInputForActivity(Activity activity, HideTarget target) {
        // A null current focus throws here and is swallowed, leaving the keyboard as it is.
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0, null);
        } catch (Exception e) {
        }
    }

    /** Hides the keyboard of the view's window (the view is typically the edit text in use). */
    public static void hideSoftInput(View view, HideTarget target) {
        if (view == null) {
            return;
        }
        try {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(view.getWindowToken(), 0, null);
        } catch (Exception e) {
        }
    }

    /** Hides the keyboard of the activity's focused view, as hideSoftInputForActivity. */
    public static void hideSoftInput(Activity activity, HideTarget target) {
        hideSoftInputForActivity(activity, target);
    }

    /** Focuses the view and shows the keyboard for it; an EditText goes through showSoftInput2. */
    public static void showSoftInput(View view, SoftInputListener listener) {
        if (view == null) {
            return;
        }
        if (view instanceof EditText) {
            showSoftInput2((EditText) view, listener);
            return;
        }
        // Focus is requested first so the input method has a focused view to attach to.
        view.requestFocus();
        try {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        } catch (Exception e) {
        }
    }

    //软键盘是否开启
    public static boolean isSoftInputActive(Activity activity) {
        // isActive with no argument reports whether any view is active in the input method; any
        // exception yields false.
        try {
            InputMethodManager mSoftInputMm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            return mSoftInputMm.isActive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface HideTarget {
    }

    public static void showSoftInput2(final EditText editText, final SoftInputListener listener) {
        if (editText == null) {
            return;
        }
        if (listener != null) {
            listener.onPrepare();
        }
        // Excludes the field and its children from autofill before it takes focus.
        editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        editText.requestFocus();
        // The receiver is bound to the main looper, so the result arrives on the UI thread.
        ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (listener != null) {
                    // onShown fires 300 ms after any result code, including ones saying the
                    // keyboard was not shown.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShown();
                        }
                    }, 300);
                }
            }
        };
        InputMethodManager softInputMm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        softInputMm.showSoftInput(editText, 0, resultReceiver);
    }

    public interface SoftInputListener {
        void onPrepare();

        void onShown();
    }
}
