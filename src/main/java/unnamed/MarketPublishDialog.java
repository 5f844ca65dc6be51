/*
 * Full-screen dialog offering up to three publish options and a plus button that closes it. The
 * constructor inflates the layout and wires the option views to report 1, 2 or 3 through the
 * Transform callback and then dismiss. It hides the third option unless asked to show it. show
 * opens the window, slides the bottom layout up while rotating the plus button, then applies the
 * full-screen window attributes. dismiss plays the reverse animation and closes the window only
 * when that animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import org.jetbrains.annotations.NotNull;

public final class MarketPublishDialog extends Dialog {
    /**
     * Optional receiver of the chosen option number; while it is null, option clicks only dismiss.
     */
    public Transform callback;

    @NotNull
    public Context context;

    @NotNull
    public View contentView;

    @NotNull
    public final ImageView plusButton;
    public ConstraintLayout bottomLayout;

    public MarketPublishDialog(@NotNull Context context, boolean showRewardOption) {
        super(context, R.style.pop_dialog_full_screen_style);
        context.getClass();
        this.context = context;
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.dialog_market_publish, (ViewGroup) null, false);
        inflatedView.getClass();
        this.contentView = inflatedView;
        View saleView = contentView.findViewById(R.id.market_sale);
        View buyView = contentView.findViewById(R.id.market_buy);
        View rewardView = contentView.findViewById(R.id.market_reward);
        View plusView = contentView.findViewById(R.id.market_plus);
        plusView.getClass();
        this.plusButton = (ImageView) plusView;
        View bottomView = contentView.findViewById(R.id.bottom_layout);
        bottomView.getClass();
        this.bottomLayout = (ConstraintLayout) bottomView;
        // The reward view gets a click listener only when shown, so a hidden one never reports 3.
        if (!showRewardOption) {
            rewardView.setVisibility(View.GONE);
        } else {
            rewardView.setVisibility(View.VISIBLE);
            rewardView.setOnClickListener(v -> onThirdOptionClick(this, v));
        }
        saleView.setOnClickListener(v -> onFirstOptionClick(this, v));
        buyView.setOnClickListener(v -> onSecondOptionClick(this, v));
        // The plus button only closes the dialog and never calls the callback.
        plusButton.setOnClickListener(v -> onCloseClick(this, v));
        setContentView(this.contentView);
        Window window = getWindow();
        // When there is no window, ClickGuard is given a null view.
        ClickGuard.apply(window != null ? window.getDecorView() : null);
    }

    /**
     * Option handlers report their number before dismissing, so the callback runs before the
     * dismiss animation starts.
     */
    public static final void onThirdOptionClick(MarketPublishDialog this$0, View it) {
        Transform transform = this$0.callback;
        if (transform != null) {
            transform.invoke(3);
        }
        this$0.dismiss();
    }

    public static final void onFirstOptionClick(MarketPublishDialog this$0, View it) {
        Transform transform = this$0.callback;
        if (transform != null) {
            transform.invoke(1);
        }
        this$0.dismiss();
    }

    public static final void onCloseClick(MarketPublishDialog this$0, View it) {
        this$0.dismiss();
    }

    public static final void onSecondOptionClick(MarketPublishDialog this$0, View it) {
        Transform transform = this$0.callback;
        if (transform != null) {
            transform.invoke(2);
        }
        this$0.dismiss();
    }

    @Override // android.app.Dialog
    public void dismiss() {
        // The bottom layout slides down by 310 dp and the plus button turns from 45 back to 0
        // degrees, with no duration set. The window closes only in onAnimationEnd, after the icon
        // returns to the plus drawable.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.bottomLayout, "translationY", 0.0f, DensityUtils.dpToPx(this.context, 310.0f)), ObjectAnimator.ofFloat(this.plusButton, "rotation", 45.0f, 0.0f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(@NotNull Animator animation) {
                animation.getClass();
                MarketPublishDialog.this.getPlusButton().setImageResource(R.drawable.ic_plus_mormal);
                // Calls Dialog.dismiss directly, since this.dismiss would start the animation
                // again.
                MarketPublishDialog.super.dismiss();
            }
        });
        animatorSet.start();
    }

    @NotNull
    public final ImageView getPlusButton() {
        return this.plusButton;
    }

    public final void setCallback(@NotNull Transform action) {
        action.getClass();
        this.callback = action;
    }

    /**
     * Requires a window: window.getClass throws NullPointerException when getWindow returns null.
     */
    public final void setTransparentStatusBar() {
        Window window = getWindow();
        window.getClass();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(1280);
        window.addFlags(-2147483648);
        window.setStatusBarColor(0);
    }

    public final void applyFullScreenLayout() {
        setTransparentStatusBar();
        Window window = getWindow();
        window.getClass();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is the MATCH_PARENT width.
        attributes.width = -1;
        // These lines only log screen, status bar, root view and navigation bar heights. Of these,
        // only the root view height is used for the layout, and it is read again below.
        Logger2.debug("zf___", "RealScreenHeight = " + DensityUtils.getRealScreenHeight(this.context));
        Logger2.debug("zf___", "ScreenHeight = " + DensityUtils.getScreenHeight(this.context));
        Logger2.debug("zf___", "StatusBarHeight = " + DensityUtils.getStatusBarHeight(this.context));
        Logger2.debug("zf___", "RootViewHeight = " + DensityUtils.getRootViewHeight(this.context));
        Logger2.debug("zf___", "NavigationBarHeight = " + DensityUtils.getNavigationBarHeight(this.context));
        Logger2.debug("zf___", "CurrentNavigationBarHeight = " + DensityUtils.getCurrentNavigationBarHeight(this.context));
        // The window is as tall as the root view and anchored to the top.
        attributes.height = DensityUtils.getRootViewHeight(this.context);
        attributes.gravity = Gravity.TOP;
        Window window1 = getWindow();
        window1.getClass();
        window1.setBackgroundDrawableResource(R.color.Blk_1_alpha_70);
        Window window2 = getWindow();
        window2.getClass();
        // The system dim is off, so the background colour resource set above is the only shade.
        window2.setDimAmount(0.0f);
        Window window3 = getWindow();
        window3.getClass();
        window3.setAttributes(attributes);
    }

    @Override // android.app.Dialog
    public void show() {
        // With a navigation bar the window is shown directly. Otherwise, prepareWindow runs before
        // super.show, and restoreWindow and finishWindow run after it, in that order.
        if (WindowUtil.getNavigationBarHeight(this.context) > 0) {
            super.show();
        } else {
            WindowUtil.prepareWindow(getWindow());
            super.show();
            WindowUtil.restoreWindow(getWindow());
            WindowUtil.finishWindow(getWindow());
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // This reverses dismiss: the layout rises from 310 dp below to its place and the plus
        // button turns to 45 degrees over 400 ms, ending on the fork icon.
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.bottomLayout, "translationY", DensityUtils.dpToPx(this.context, 310.0f), 0.0f), ObjectAnimator.ofFloat(this.plusButton, "rotation", 0.0f, 45.0f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(@NotNull Animator animation) {
                animation.getClass();
                MarketPublishDialog.this.getPlusButton().setImageResource(R.drawable.ic_fork_normal);
            }
        });
        animatorSet.setDuration(400L);
        animatorSet.start();
        // Window attributes are applied after super.show and after the animation has started.
        applyFullScreenLayout();
    }
}
