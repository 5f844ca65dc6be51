/*
 * Static helpers for finding views, setting text, alpha and visibility, and measuring or editing
 * EditText contents. Many methods accept null and do nothing, while findView, setTextView and
 * setAlpha use their arguments directly.
 */
package com.sohu.kan.common.utils.view;

import android.app.Activity;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtils {

    /**
     * 从布局中查找出指定ID的view
     */
    public static View find(View layout, int id) {
        if (layout == null) { return null; }
        return layout.findViewById(id);
    }

    /**
     * 从布局中查找出指定ID的view
     */
    @SuppressWarnings("unchecked")
    public static <T> T findView(View view, int id) {
        // The cast is unchecked, so a type mismatch shows up as a ClassCastException where the
        // caller assigns the result.
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * resId is a string resource. The int overload is chosen over the String one by the argument
     * type.
     */
    public static void setTextView(Activity activity, int id, int resId) {
        TextView tv = (TextView) activity.findViewById(id);
        tv.setText(resId);
    }

    public static void setTextView(Activity activity, int id, String str) {
        TextView tv = (TextView) activity.findViewById(id);
        tv.setText(str);
    }

    /**
     * 根据百分比设置透明度 0f~1f
     */
    public static void setAlpha(float percentageCanSee, View view) {
        // Clamps the value into 0..1: -0.5 becomes 0, 1.7 becomes 1, and 0.4 is kept.
        if (percentageCanSee < 0) {
            percentageCanSee = 0;
        }
        percentageCanSee = percentageCanSee > 1 ? 1 : percentageCanSee;
        view.setAlpha(percentageCanSee);
    }

    public static void show(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示view
     */
    public static void show(View... views) {
        if (views != null) {
            for (View v : views) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void dismiss(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏view
     */
    public static void dismiss(View... views) {
        // Null entries in the array are skipped.
        if (views != null) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void setAlphaZero(View view) {
        if (view != null) {
            view.setAlpha(0);
        }
    }

    /**
     * 获取EditText长度 isSpaceCount 空白字符 是否计算长度
     */
    public static int getLength(EditText et, boolean isSpaceCount) {
        if (et == null) { return 0; }

        // trim() strips only leading and trailing characters up to the space character. "  a b "
        // counts 6 with isSpaceCount and 3 without, because the inner space remains.
        return isSpaceCount ? et.getText().toString().length() : et.getText().toString().trim().length();
    }

    public static void setCursorAtEnd(EditText et) {
        if (et != null) {
            Spannable spanText = et.getText();
            // Setting the selection to the text length collapses it to a cursor after the last
            // character.
            Selection.setSelection(spanText, et.length());
        }
    }

    /**
     * 清空文本内容
     */
    public static void clearEditText(EditText editText) {
        if (editText != null) {
            // Focus moves to the emptied field after clearing.
            editText.setText("");
            editText.requestFocus();
        }
    }

    /**
     * 显示view，100ms后再隐藏
     * @param view
     */
    public static void postDelayedView(final View view) {
        // The view is made VISIBLE and then always set GONE 100 ms later, whatever its visibility
        // was before. The Runnable runs on the view's UI thread.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 100);
    }

}
