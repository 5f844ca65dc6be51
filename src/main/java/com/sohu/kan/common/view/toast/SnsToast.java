/*
 * Singleton that shows centered toasts. It holds one ExToast at a time, hiding the previous one if
 * it is still showing, and fills it with a ToastView cached per toast type. Every public show path
 * funnels into the package-private showToast, which does nothing for an empty title and uses
 * toastMode to pick the loading or the icon/text fill. The IToast methods pass mode 0 only for
 * TYPE_LOADING_TOAST.
 */
package com.sohu.kan.common.view.toast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;

import java.lang.ref.SoftReference;

public class SnsToast implements IToast {

    /**
     * Keyed by toast type; soft references let unused views be reclaimed, after which a new one is
     * built.
     */
    private SparseArray<SoftReference<ToastView>> mToastView = new SparseArray<>();
    private ExToast mExToast;

    private SnsToast() {
    }

    public static SnsToast getInstance() {
        return Singleton.mSnsToast;
    }

    @Override
    public void showToast(@NonNull Context context, int resId, int type) {
        String msg = context.getString(resId);
        makeCenterLoadingToast(context, msg, type);
    }

    @Override
    public void showToast(@NonNull Context context, String msg, int type) {
        makeCenterLoadingToast(context, msg, type);
    }

    @Override
    public void showToast(@NonNull Context context, int resIcon, String title, String clickText, View.OnClickListener clickListener, int type) {
        // Mode 0 selects ToastView.makeCenterLoadingToast and mode 1 selects makeCenterToast.
        makeCenterToast(context, resIcon, title, clickText, clickListener, type, type == TYPE_LOADING_TOAST ? 0 : 1);
    }

    @SuppressWarnings("unused")
    private ToastView getToastView(Context context) {
        return getToastView(context, TYPE_TEXT_TOAST);
    }

    private ToastView getToastView(Context context, int type) {
        ToastView toastView = null;
        SoftReference<ToastView> mReference = mToastView.get(type);
        if (null != mReference && null != mReference.get()) {
            toastView = mReference.get();
            // A cached view is discarded when its type differs or the type is TYPE_HOOK_TOAST, so
            // hook toasts always get a freshly inflated view.
            if (toastView.getToastType() != type || type == TYPE_HOOK_TOAST) {
                toastView = null;
            }
        }

        if (null == toastView) {
            toastView = initToastView(context, type);
            mToastView.put(type, new SoftReference<>(toastView));
        }
        return toastView;
    }

    private ToastView initToastView(Context context, int type) {
        return new ToastView(context, type);
    }

    public void makeCenterLoadingToast(Context context, String msg, int type) {
        // Text-only toasts carry no icon (0), no click text and no listener.
        showToast(context, 0, msg, null, null, type, type == TYPE_LOADING_TOAST ? 0 : 1);
    }

    public void makeCenterToast(Context context, int resIcon, String title, String clickText, View.OnClickListener clickListener, int type, int toastMode) {
        showToast(context, resIcon, title, clickText, clickListener, type, toastMode);
    }

    void showToast(Context context, int resIcon, String title, String clickText, View.OnClickListener clickListener, int type
            , int toastMode) {
        if (!TextUtils.isEmpty(title)) {
            if (null != mExToast && mExToast.isShowing()) {
                mExToast.hide();
            }
            // A new ExToast is built on the application instance each time and replaces the field,
            // so cancel reaches only the latest one.
            mExToast = new ExToast(SnsApplication.getInstance());
            ToastView toastView = getToastView(context, type);
            if (toastMode == 0) {
                toastView.makeCenterLoadingToast(context, title, type);
            } else {
                toastView.makeCenterToast(context, resIcon, title, clickText, clickListener, type);
            }
            // Registers attach handling that plays the enter animation and schedules the exit
            // animation once the view is shown.
            toastView.setToastAnim();
            View view = toastView.getView();
            mExToast.setDuration(4);
            mExToast.setView(view);
            mExToast.setGravity(Gravity.CENTER, 0, 0);
            mExToast.setAnimatons(R.style.anim_toast_new);
            mExToast.show();
        }
    }

    public void cancel() {
        if (null != mExToast) {
            mExToast.hide();
        }
    }

    private static class Singleton {
        /**
         * Holder class: the instance is created on the first getInstance call, guarded by JVM
         * class initialization.
         */
        static final SnsToast mSnsToast = new SnsToast();
    }
}
