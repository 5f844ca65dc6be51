/*
 * Keeps at most one popup at a time in static fields shared through a single lazily created
 * manager. showPopView builds and shows a PopupWindow only while the isShowing flag is false.
 * removePopView dismisses it and clears both fields, so show and remove must alternate.
 */
package com.sohu.news.ads.sdk.core;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sohu.news.ads.sdk.log.YPLog;

public class PopViewManager {

    private PopViewManager() {

    }

    private static PopupWindow popWindow;

    private static boolean isShowing = false;

    public static PopViewManager getInstance() {
        if (manager == null) {
            manager = new PopViewManager();
        }
        return manager;
    }

    private static PopViewManager manager;

    public void showPopView(ViewGroup container, PauseView contentView, int[] masterGap) {
        try {
            if (!isShowing) {
                // masterGap holds the width and height at indices 0 and 1 and the x and y offset
                // at 2 and 3. A shorter array throws, and the exception is only logged.
                popWindow = new PopupWindow(contentView, masterGap[0], masterGap[1]);
                popWindow.showAtLocation(container, Gravity.NO_GRAVITY, masterGap[2], masterGap[3]);
                isShowing = true;
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }


    }

    public void removePopView() {
        try {
            if (popWindow != null && isShowing) {
                popWindow.dismiss();
                popWindow = null;
                isShowing = false;
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }


    }

    public static  boolean isShowing(){
        return isShowing;
    }

}
