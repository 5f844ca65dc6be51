/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager system service.
 * Showing gets the manager from the field's own context. Hiding uses the Context passed in and the
 * field's window token, and one hide overload reports the outcome to an IKeyboardHidden callback.
 */
package com.sohu.kan.common.utils.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtils {

    /**
     * 强制显示键盘
     * @param et
     */
    public static void show(EditText et, Context context) {
        if (et != null) {
            InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks the input method to stay open until the user or an explicit hide
            // closes it.
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void show(EditText editText) {
        if (editText != null) {
            // Focus is requested first because showSoftInput targets the view that currently has
            // input focus.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * 隐藏输入法
     * @param et
     * @param mContext
     */
    public static void hide(EditText et, Context mContext) {
        if (et != null) {
            try {
                // The ResultReceiver's Handler binds to the calling thread's Looper. Any failure
                // in this block, including a thread with no Looper, is swallowed and the keyboard
                // stays as it was.
                ResultReceiver result = new ResultReceiver(new Handler()) {

                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {

                    }
                };
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0, result);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 隐藏输入法
     * @param et
     * @param mContext
     * @param callback
     */
    public static void hide(final EditText et, final Context mContext, final IKeyboardHidden callback) {
        ResultReceiver result = new ResultReceiver(new Handler()) {

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // The result code is one of InputMethodManager's RESULT_ constants and is passed
                // on unchanged. A null callback just drops it.
                if (callback != null) {
                    callback.onReceiveResult(resultCode, resultData);
                }
            }
        };
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0, result);
    }

    /**
     * Receives the hide result on the Looper of the thread that called hide.
     */
    public interface IKeyboardHidden {
        public void onReceiveResult(int resultCode, Bundle resultData);
    }

}
