/*
 * Static helpers that attach click and touch listeners to views, either passed in directly or
 * looked up by id in an Activity or a parent layout. The setParentAndSelf overloads give a view,
 * and its direct parent when that parent is already clickable, the same handler, so a tap on
 * either one runs it. The other methods apply one listener to many views, turn clickability off,
 * or install a listener that does nothing. No state is kept between calls.
 */
package com.sohu.kan.common.utils.view;

import android.app.Activity;
import android.view.View;

import com.sohu.kan.common.view.Callback;

/**
 * 点击事件工具类
 */
public class ClickUtils {

    /**
     * 设置自身以及父布局可点击
     */
    public static void setParentAndSelf(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
            View p = (View) view.getParent();
            // Only a parent that is already clickable gets the listener. Registering a listener on
            // a parent that is not clickable would make it clickable and change which view takes
            // the tap.
            if (p != null && p.isClickable()) {
                p.setOnClickListener(listener);
            }
        }
    }

    public static void setParentAndSelf(Activity activity, int id, View.OnClickListener listener) {
        View view = activity.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
            View p = (View) view.getParent();
            if (p != null && p.isClickable()) {
                p.setOnClickListener(listener);
            }
        }
    }

    public static void setParentAndSelf(View view, final Callback<View> listener) {
        if (view != null && listener != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onCallback(view);
                }
            });
            // Both wrappers forward the view that Android passes to onClick, so the callback
            // receives the parent when the parent was tapped, not the child.
            View p = (View) view.getParent();
            if (p != null && p.isClickable()) {
                p.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        listener.onCallback(view);
                    }
                });
            }
        }
    }

    /**
     * 同时设置多个view的onclick事件
     */
    public static void setAll(View.OnClickListener listener, View... views) {
        // A null listener or a null array makes the call do nothing. Existing listeners stay in
        // place and are not cleared.
        if (views != null && listener != null) {
            for (View v : views) {
                v.setOnClickListener(listener);
            }
        }
    }

    public static void setAll(View.OnTouchListener listener, View... views) {
        if (views != null && listener != null) {
            for (View v : views) {
                v.setOnTouchListener(listener);
            }
        }
    }

    public static void setAllUnClick(View... views) {
        for (View v : views) {
            v.setClickable(false);
        }
    }

    /**
     * 设置1个view的onclick事件
     */
    public static void set(View parent, int id, View.OnClickListener listener) {
        if (parent != null) {
            View view = parent.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void set(Activity activity, int id, View.OnClickListener listener) {
        if (activity != null) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * 同时设置多个view的onclick事件
     */
    public static void setAll(View.OnClickListener listener, Activity activity, int... viewIds) {
        if (listener != null && activity != null && viewIds != null) {
            for (int vId : viewIds) {
                // Each id is looked up in the Activity's content view.
                activity.findViewById(vId).setOnClickListener(listener);
            }
        }
    }

    /**
     * 让该view的点击事件不起在做响应 ， 让响应穿透
     */
    public static void setEmptyListener(View view) {
        if (view != null) {
            // Registering any listener marks the view clickable, so taps on it are consumed here
            // and run nothing.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //NOOP
                }
            });
        }
    }

}
