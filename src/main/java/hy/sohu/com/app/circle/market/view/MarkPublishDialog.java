/*
 * Shows a full-screen bottom panel of market publishing choices and reports the chosen one to
 * onSelectListener. The reward option reports 3, sale reports 1 and buy reports 2, and each then
 * dismisses the dialog. The reward option is shown only when the constructor's isHide flag is
 * true. show() slides the panel up by 310 dp and turns the plus icon to 45 degrees, then sizes the
 * window with applyWindowLayout. dismiss() plays the reverse animation and closes the dialog only
 * when that animation ends. The listener is read at click time, so it can be set or replaced at
 * any point before a click.
 */
package hy.sohu.com.app.circle.market.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.StatusBarUtils;
import kotlin.Unit;
import unnamed.UnitConverter;

public final class MarkPublishDialog extends Dialog {

    /**
     * Receives 1, 2 or 3 for the chosen option; when it is null, a click still dismisses the
     * dialog.
     */
    @Nullable
    public Function1<? super Integer, Unit> onSelectListener;

    /**
     * The panel that both animations move along the Y axis.
     */
    @NotNull
    public ConstraintLayout bottomLayout;

    /**
     * Rotated between 0 and 45 degrees, with its image swapped between the plus and fork drawables
     * at the end of each animation.
     */
    @NotNull
    public final ImageView plusIcon;

    /**
     * Used for the 310 dp to pixel conversion and for the DensityUtils and StatusBarUtils
     * measurements.
     */
    @NotNull
    public Context context;

    /**
     * The inflated layout given to setContentView; setRootView only replaces this field and leaves
     * the displayed content unchanged.
     */
    @NotNull
    public View rootView;

    public MarkPublishDialog(@NotNull Context context, boolean isHide) {
        super(context, R.style.pop_dialog_full_screen_style);

        // 初始化 context
        this.context = context;

        // Inflated without a parent, and attached to the window later by setContentView at the end
        // of the constructor.
        View root = LayoutInflater.from(context).inflate(
                R.layout.dialog_market_publish, null, false);
        this.rootView = root;

        // 初始化控件
        TextView marketReward = root.findViewById(R.id.market_reward);
        TextView marketSale = root.findViewById(R.id.market_sale);
        TextView marketBuy = root.findViewById(R.id.market_buy);
        ImageView marketPlus = root.findViewById(R.id.market_plus);
        this.plusIcon = marketPlus;
        ConstraintLayout bottomLayout = root.findViewById(R.id.bottom_layout);
        this.bottomLayout = bottomLayout;
        // When isHide is false the reward option is hidden and never gets a listener.
        if (!isHide) {
            marketReward.setVisibility(View.GONE);
        } else {
            marketReward.setVisibility(View.VISIBLE);
            marketReward.setOnClickListener(v -> {
                if (onSelectListener != null) {
                    onSelectListener.invoke(3); // 悬赏
                }
                MarkPublishDialog.this.dismiss();
            });
        }
        marketSale.setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.invoke(1); // 转让
            }
            MarkPublishDialog.this.dismiss();
        });
        marketBuy.setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.invoke(2); // 求购
            }
            MarkPublishDialog.this.dismiss();
        });
        // The plus icon only closes the dialog and reports nothing to the listener.
        this.plusIcon.setOnClickListener(v -> {
            MarkPublishDialog.this.dismiss();
        });
        setContentView(root);
        Window window = getWindow();
        ClickGuard.guardView(window != null ? window.getDecorView() : null);
    }

    /**
     * Runs the reverse of show(): the panel moves from 0 to 310 dp down and the icon turns from 45
     * to 0 degrees. No duration is set, so the animators keep their default length. The real
     * dismissal waits for the animation to end, so the dialog stays visible while the panel slides
     * out.
     */
    @Override
    public void dismiss() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .playTogether(
                        ObjectAnimator.ofFloat(bottomLayout, "translationY", 0,
                                UnitConverter.dp2px(context, 310)),
                        ObjectAnimator.ofFloat(plusIcon, "rotation", 45, 0)
                );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NotNull Animator animator) {
                // Restores the plus image, which show() had replaced with the fork image.
                getPlusIcon().setImageResource(R.drawable.ic_plus_mormal);
                // Goes straight to Dialog.dismiss; calling this.dismiss() here would start the
                // closing animation again instead of closing.
                MarkPublishDialog.super.dismiss();
            }
        });
        animatorSet.start();
    }

    @NotNull
    public final ConstraintLayout getBottomLayout() {
        return bottomLayout;
    }

    public final void setBottomLayout(@NotNull ConstraintLayout layout) {
        this.bottomLayout = layout;
    }

    @NotNull
    public final ImageView getPlusIcon() {
        return plusIcon;
    }

    @Nullable
    public final Function1<Integer, Unit> getOnSelectListener() {
        return (Function1<Integer, Unit>) onSelectListener;
    }

    public final void setOnSelectListener(@NotNull Function1<? super Integer, Unit> listener) {
        this.onSelectListener = listener;
    }

    public final void setOnSelectListenerNullable(@Nullable Function1<? super Integer, Unit> listener) {
        this.onSelectListener = listener;
    }

    /**
     * Lets the content lay out behind the status bar and makes the status bar transparent, so the
     * dialog covers the whole screen.
     */
    public final void applyFullScreenFlags() {
        Window window = getWindow();
        assert window != null;
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Makes the window span the full width, with a height equal to DensityUtils.getRootViewHeight,
     * anchored at the top. The translucent background is set as the window drawable and the system
     * dim is turned off, so the background colour alone darkens the screen behind.
     */
    @SuppressLint("ResourceType")
    public final void applyWindowLayout() {
        applyFullScreenFlags();

        Window window = this.getWindow();
        assert window != null;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // These log lines only record screen measurements and have no effect on the layout.
        Logger2.e("zf___", "RealScreenHeight = " + DensityUtils.getRealScreenHeight(this.context));
        Logger2.e("zf___", "ScreenHeight = " + DensityUtils.getScreenHeight(this.context));
        Logger2.e("zf___", "StatusBarHeight = " + DensityUtils.getStatusBarHeight(this.context));
        Logger2.e("zf___", "RootViewHeight = " + DensityUtils.getRootViewHeight(this.context));
        Logger2.e("zf___", "NavigationBarHeight = " + DensityUtils.getNavigationBarHeight(this.context));
        Logger2.e("zf___", "CurrentNavigationBarHeight = " + DensityUtils.getCurrentNavigationBarHeight(this.context));

        layoutParams.height = DensityUtils.getRootViewHeight(this.context);
        layoutParams.gravity = Gravity.TOP;
        Window currentWindow = this.getWindow();
        assert currentWindow != null;
        currentWindow.setBackgroundDrawableResource(R.color.Blk_1_alpha_70);
        currentWindow = this.getWindow();
        assert currentWindow != null;
        // A dim of zero stops the system dim from stacking on top of the translucent background.
        currentWindow.setDimAmount(0.0F);
        currentWindow = this.getWindow();
        assert currentWindow != null;
        // Changes made to the attributes object take effect only through this setAttributes call,
        // so it must come after every field is set.
        currentWindow.setAttributes(layoutParams);
    }

    @NotNull
    public final Context getDialogContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final View getRootView() {
        return this.rootView;
    }

    public final void setRootView(@NotNull View view) {
        this.rootView = view;
    }

    /**
     * On devices with a notch the dialog is shown directly. Otherwise StatusBarUtils prepares the
     * window before super.show(), then applies its flags and restores the window afterwards. The
     * opening animation and the window layout follow in both cases, on every call.
     */
    @Override
    public void show() {
        if (StatusBarUtils.getNotchHeight(this.context) > 0) {
            super.show();
        } else {
            Window currentWindow = this.getWindow();
            StatusBarUtils.prepareWindow(currentWindow);
            super.show();
            currentWindow = this.getWindow();
            StatusBarUtils.applyWindowFlags(currentWindow);
            currentWindow = this.getWindow();
            StatusBarUtils.restoreWindow(currentWindow);
        }

        // Lasts 400 ms: the panel rises from 310 dp to 0 while the icon turns from 0 to 45
        // degrees; when it ends, the icon shows the fork image that dismiss() later switches back.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this.bottomLayout, "translationY",
                        UnitConverter.dp2px(this.context, 310), 0),
                ObjectAnimator.ofFloat(this.plusIcon, "rotation", 0, 45));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NotNull Animator animator) {
                MarkPublishDialog.this.getPlusIcon().setImageResource(R.drawable.ic_fork_normal);
            }
        });
        animatorSet.setDuration(400L);
        animatorSet.start();
        // Runs after super.show(), so the window already exists when its flags and attributes are
        // changed.
        this.applyWindowLayout();
    }
}
