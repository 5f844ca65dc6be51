/*
 * Full-window dialog docked at the bottom that hosts caller content in a container placed over a
 * background layer. Tapping the background runs the cancel listener and dismisses, while taps on
 * the container are swallowed. show measures the container without constraints and plays a show
 * animation sized to that height. dismiss plays a hide animation and calls Dialog.dismiss only
 * when that animation ends or is cancelled. onCreate sizes the window and styles the bars, and
 * onStart pads the container by the navigation bar inset.
 */
package hy.sohu.com.ui_lib.dialog.popdialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import hy.sohu.com.ui_lib.R;

import unnamed.AnimatorUtils;
import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public class PopDialog extends Dialog {

    public static final String TAG = "PopDialog";
    public static final int SHOW_DURATION = 266;
    public static final int HIDE_DURATION = 266;


    public ViewGroup containerLayout;
    public View bgLayout;

    /**
     * Both animators are built once, on first use, so the container height measured at that moment
     * is reused for every later show and dismiss.
     */
    public ObjectAnimator showAnimator = null;
    public ObjectAnimator dismissAnimator = null;

    /**
     * Copy of the listener passed to setOnCancelListener, read by the background tap and by the
     * window attach handling.
     */
    public DialogInterface.OnCancelListener cancelListener = null;

    public LayoutInflater inflater;
    public boolean navBarLight;
    public View statusBarSpace;



    public PopDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public PopDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    public PopDialog(Context context) {
        super(context);
        initViews();
    }


    @Override
    public void dismiss() {
        if (dismissAnimator == null) {
            // The hide distance is the container's measured height, which show sets by measuring
            // before the dialog appears.
            dismissAnimator = AnimatorUtils.createHideAnimator(containerLayout, containerLayout.getMeasuredHeight(), HIDE_DURATION, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    // Any exception from the final Dialog.dismiss is swallowed so that it does not
                    // escape the animation callback.
                    try {
                        finishDismissOnEnd();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {
                    try {
                        finishDismissOnCancel();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animator) {

                }
            });
        }
        // Repeated dismiss calls during the animation do not restart it; a call after it finishes
        // plays it again.
        if (!dismissAnimator.isRunning()) {
            dismissAnimator.start();
        }
    }

    /**
     * 设置dialog
     *
     * @param dialogView
     */
    public void setDialogView(View dialogView) {
        // A null view is ignored and leaves the current content in place; otherwise every existing
        // child is replaced.
        if (dialogView != null) {
            containerLayout.removeAllViews();
            containerLayout.addView(dialogView);
        }
    }

    /**
     * 设置dialog
     *
     * @param dialogView
     * @param lp
     */
    public void setDialogViewWithParams(View dialogView, ViewGroup.LayoutParams lp) {
        if (dialogView != null) {;
            containerLayout.removeAllViews();
            containerLayout.addView(dialogView, lp);
        }
    }

    /**
     * dismiss方法, 走到这
     */
    private void finishDismissOnEnd() {
        // Both the end path and the cancel path reach Dialog.dismiss, so the dialog closes even
        // when the hide animation is interrupted.
        super.dismiss();
    }

    /**
     * dismiss的动画取消, 也走到这
     */
    private void finishDismissOnCancel() {
        super.dismiss();
    }

    /**
     * 直接关闭, 不播放动画
     */
    public void dismissWithoutAnimation() {
        // Skips the hide animation and leaves dismissAnimator untouched.
        super.dismiss();
    }

    public OnCancelListener getOnCancelListener() {
        return cancelListener;
    }

    public void initViews() {
        // Runs from every constructor, before any subclass constructor body, so containerLayout
        // and bgLayout exist by the time a subclass's initContent runs.
        inflater = LayoutInflater.from(getContext());
        setContentView(inflater.inflate(R.layout.pop_dialog, null, false));
        //防连击处理，全局治理。
        ClickGuard.guard(getWindow().getDecorView());

        bgLayout = findViewById(R.id.pop_dialog_bg_layout);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is invoked by hand and followed by dismiss rather than cancel, so
                // it runs once for this tap.
                if (getOnCancelListener() != null) {
                    getOnCancelListener().onCancel(PopDialog.this);
                }
                dismiss();
            }
        });

        containerLayout = findViewById(R.id.pop_dialog_container_layout);
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //专用于消费点击事件的. 不要做任何操作(如果不加会触发bgLayout的点击, 点下白色区域会关闭)
            }
        });
    }

    public void addStatusBarPlaceholder() {
        // The placeholder is added to the content root only once, at status bar height; afterwards
        // it is always set to GONE, so it takes no space unless a caller shows it.
        if (statusBarSpace == null) {
            ViewGroup layout = findViewById(android.R.id.content);
            statusBarSpace = new View(getContext());
            int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            layout.addView(statusBarSpace, lp);
            statusBarSpace.setFitsSystemWindows(false);
        }
        if (statusBarSpace != null) {
            statusBarSpace.setVisibility(View.GONE);
        }
    }


    public void setupWindowAppearance (@ColorRes int navigationBarColor) {
        // The flag returned by setNavBarLight is kept in navBarLight.
        DensityUtils.setWindowFullScreen(getWindow());
        navBarLight = DensityUtils.setNavBarLight(getWindow(), true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width and height fill the window, and the bottom gravity is what onStart checks before
        // styling the navigation bar; any other gravity skips that styling.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        addStatusBarPlaceholder();
        setupWindowAppearance(R.color.white);



        // When the decor view detaches, the stored cancel listener is dropped, and it is put back
        // when the decor view attaches again. The listener held by Dialog itself is left as it is.
        win.getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            // Holds the listener removed at detach; it is restored only if no new listener was set
            // while the view was detached.
            private OnCancelListener detachedListener = null;

            @Override
            public void onWindowAttached() {
                if (detachedListener != null && getOnCancelListener() == null) {
                    setCancelListener(detachedListener);
                }
                detachedListener = null;
            }

            @Override
            public void onWindowDetached() {
                if (getOnCancelListener() != null) {
                    detachedListener = getOnCancelListener();
                    setCancelListener(null);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        final RelativeLayout llContent = findViewById(R.id.pop_dialog_container_layout);
        // llContent is the same container as containerLayout; the styling applies only when both
        // the bottom gravity and the container are present.
        if (lp.gravity == Gravity.BOTTOM && llContent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q on, this turns off the system contrast scrim, so the white
                // navigation bar color shows as set.
                getWindow().setNavigationBarContrastEnforced(false);
            }
            getWindow().setNavigationBarColor(getContext().getResources().getColor(R.color.white));
            WindowCompat.getInsetsController(getWindow(), llContent).setAppearanceLightNavigationBars(true);
            WindowCompat.getInsetsController(getWindow(), llContent).setAppearanceLightStatusBars(true);
            ViewCompat.setOnApplyWindowInsetsListener(llContent, new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    Insets navigationBarStyle = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    // Only the bottom padding changes, and it is replaced rather than increased,
                    // so repeated inset dispatches do not stack. For example, a 48 px navigation
                    // bar gives 48 px of bottom padding.
                    llContent.setPadding(llContent.getPaddingLeft(), llContent.getPaddingTop(), llContent.getPaddingRight(), navigationBarStyle.bottom);
                    return insets;
                }
            });
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // Keeps Dialog's own listener and the mirrored field in step.
        super.setOnCancelListener(listener);

        this.cancelListener = listener;
    }

    @Override
    public void show() {
        // UNSPECIFIED specs measure the content at its natural size regardless of screen size. For
        // example, 600 px of content builds the show animator with a height of 600.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        containerLayout.measure(widthSpec, heightSpec);
        if (showAnimator == null) {
            showAnimator = AnimatorUtils.createShowAnimator(containerLayout, containerLayout.getMeasuredHeight(), SHOW_DURATION, null);
        }

        // super.show comes before starting the animator, so the window exists when the animation
        // begins.
        super.show();
        containerLayout.setVisibility(View.VISIBLE);

        if (!showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    /**
     * Changes only the mirrored field, not the listener Dialog holds, which is how the attach
     * handling drops and restores it.
     */
    private void setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

}
