/*
 * Provides a DialogFragment base that picks a light or dark style, sets the open animation, sizes
 * the window to a fraction of the screen width, centres and dims it, and routes key events. The
 * flags cancelable, dismissOnBack and keyListener are set through chained setters before
 * showDialog, and onCreate and onActivityCreated read them later. showDialog records the activity,
 * resets two private DialogFragment fields by reflection, and then adds the fragment under TAG,
 * replacing any fragment already under that tag. When the fragment is recreated from saved state,
 * it dismisses itself instead of rebuilding its content.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hy.sohu.com.ui_lib.R;

import java.lang.reflect.Field;

import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;

/**
 * 对话框基类，提供通用功能
 * <p>
 * 按键事件由 {@link ButtonListeners.DialogKeyListener} 处理
 */
public class BaseDialog extends LeakDialogFragment {

    public static final String TAG = "BaseDialog";

    /**
     * Fraction of the screen width used by getDialogWidth, for example 1080 px × 0.824 = 889.92,
     * which is truncated to 889 px.
     */
    public float widthRatio = 0.824f;
    public boolean cancelable = true;

    public boolean dismissOnBack = true;
    public ButtonListeners.DialogKeyListener keyListener;
    public View rootView;
    public FragmentActivity activity;

    public float getDimAmount() {
        return 0.4f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger2.d(TAG, "onActivityCreated");
        //加载动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        if (!cancelable) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A custom keyListener fully decides the result, so dismissOnBack is not consulted
                // while one is set.
                if (keyListener != null) {
                    return keyListener.onKey(dialog, keyCode, event);
                }
                // 不允许返回键关闭时消费该事件
                return !dismissOnBack && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.d(TAG, "onCreate");
        // The style must be chosen here, before the dialog is built, or it does not take effect.
        if (ClickGuard.isDarkMode(getActivity())) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogForceDark);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        }
        if (!cancelable) {
            setCancelable(false);
        }
        restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        Logger2.d(TAG, "onStart");
        // Runs before super.onStart, which shows the dialog, so the window opens with its final
        // size and dim.
        applyWindowLayout();
        super.onStart();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger2.d(TAG, "onViewStateRestored");
    }

    //设置宽度、位置
    public final void applyWindowLayout() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The activity field is only set by showDialog, so a dialog shown another way, or
        // recreated, falls back to full width.
        if (activity == null || getActivity() == null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = getDialogWidth();
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = getDimAmount();

        getDialog().getWindow().setAttributes(layoutParams);
    }

    public int getDialogWidth() {
        return (int) (DensityUtils.getScreenWidth(activity) * widthRatio);
    }

    // Dialog被动销毁后恢复时调用
    public void restoreState(Bundle savedInstanceState) {
        Logger2.i("kami", "onRestoreInstanceState / " + savedInstanceState);
        // 从保存的状态恢复时直接关闭dialog
        if (savedInstanceState != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            // A non-null bundle means the system recreated this fragment, and it is closed instead
            // of restored while its activity is still alive.
            dismiss();
        }
    }

    /**
     * Only records the flag, which onCreate and onActivityCreated apply, so it must be called
     * before the dialog is shown.
     */
    public BaseDialog setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseDialog setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
        return this;
    }

    /**
     * 有关返回键 {@link KeyEvent#KEYCODE_BACK} 的特殊处理放到这里
     */
    public BaseDialog setKeyListener(ButtonListeners.DialogKeyListener keyListener) {
        this.keyListener = keyListener;
        return this;
    }

    public void showDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        //上一次弹此dialog还没有dismiss的话直接返回，不再弹出来
        if (activity.isFinishing() || isAdded()) {
            return;
        }
        //将mDismissed(true表示此次dialog已经做过dismiss操作，不再操作) 置为false
        Class cls = DialogFragment.class;
        try {
            // Any reflection failure is swallowed, so a missing field simply skips this reset.
            Field field = cls.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        //设置mShownByMe为true（表示此dialog是由我本人操作的）
        try {
            Field field = cls.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }

        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            //移除已存在的同tag的dialog
            Fragment prev = manager.findFragmentByTag(TAG);
            // Removing the fragment already under TAG keeps only one BaseDialog-tagged fragment at
            // a time.
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, TAG);
            // Allowing state loss lets the show go through after the activity saved its state, and
            // any exception is ignored, so showDialog never throws.
            ft.commitAllowingStateLoss();
        } catch (Exception ignore) {
        }
    }

    /**
     * Only onCreated and onDestroyed must be implemented, and the other callbacks default to doing
     * nothing.
     */
    public interface DialogCallback {
        default void onAttach(BaseDialog dialog) {
        }

        void onCreated(BaseDialog dialog);

        /**
         * @param visible true/false
         */
        default void onVisibilityChanged(BaseDialog dialog, boolean visible) {
        }

        default void onDismiss() {
        }

        void onDestroyed(BaseDialog dialog);
    }
}
