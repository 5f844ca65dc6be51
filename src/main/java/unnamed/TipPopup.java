/*
 * Shows a text tip in a PopupWindow placed relative to an anchor point, with the arrow layout
 * chosen by arrowDirection, and animates it in and out. Callers set it up through the chaining
 * setters, then call showAboveOrBelow or showAtLocation. Showing measures the text, turns the
 * anchor point into window offsets, opens the window and starts the collected show animators. When
 * the slide-in ends, a delayed message 1 goes to DismissHandler, which calls dismiss. dismiss
 * plays any exit animators before closing. The constructor's Context, held weakly, must be a live
 * Activity for any show or close to act.
 */
package unnamed;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TipPopup extends PopupWindow {
    public int contentWidth;
    public int contentHeight;
    public int offsetX;
    public int offsetY;
    //-------params----------------
    public int arrowDirection = 21;
    /**
     * Slide-in direction for initSlideAnimation: 1 from the left, 2 from above, 3 from the right,
     * 4 from below. It plays only if setShowAnimType added slideInAnimator.
     */
    public int showAnimType = 2;
    /**
     * Exit movement for initShakeAnimation: 11 left, 12 up, 13 right, 14 down. It plays only if
     * setHideAnimType added pulseAnimator.
     */
    public int hideAnimType = 12;

    public boolean autoDismissEnabled = true;

    /**
     * Duration in milliseconds of both the show and the exit AnimatorSet; it overrides each child
     * animator's own duration.
     */
    public int duration;
    public int extraFlag = 0;

    /**
     * Character count of the tip text without newlines, set by calculateSize; together with
     * minLengthForIcon it decides whether the icon shows.
     */
    public int textLength = 0;
    public int minLengthForIcon = 5;

    public boolean iconEnabled = true;

    /**
     * Holds the constructor's Context weakly. isAnchorInvalid requires it to be a live Activity,
     * and dismissWindow clears it, so a closed popup cannot be shown again.
     */
    public WeakReference anchorRef;
    //-------views-------------------
    public View rootView;
    public ImageView iconView;
    public TextView textView;

    public RelativeLayout startLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout endLayout;

    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;
    public ObjectAnimator slideInAnimator;
    public ObjectAnimator pulseAnimator;

    public List showAnimators;
    public List dismissAnimators;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the popup.
     */
    public Handler handler = new DismissHandler(this);

    public int paddingVertical;
    public int paddingHorizontal;
    public int textPaddingHorizontal;

    public int anchorOffsetY;
    public int belowOffsetY;
    public int arrowHalfWidth;

    public int smallGap;
    public int arrowMarginY;
    public int slideDistance;

    public int arrowHeight;
    public int arrowOffset;

    public interface DismissCallback {
    }

    /**
     * Set once an animated dismiss starts, so later dismiss calls do not start a second exit
     * animation.
     */
    public boolean isDismissing = false;

    // Dismisses the popup when message 1 arrives
    public static class DismissHandler extends Handler {
        /**
         * Weak, so a queued delayed message does not keep a discarded popup reachable; if the
         * reference is cleared, the message does nothing.
         */
        public WeakReference ownerRef;

        public DismissHandler(TipPopup popup) {
            ownerRef = new WeakReference(popup);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && this.ownerRef != null && this.ownerRef.get() != null) {
                ((TipPopup) this.ownerRef.get()).dismiss();
            }
        }
    }

    /**
     * The order matters: initAnimators targets rootView, which initViews sets first.
     */
    public TipPopup(Context context, int duration) {
        super(context);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(null);
        this.setFocusable(true);
        this.setTouchable(false);
        this.anchorRef = new WeakReference(context);

        this.duration = duration;
        this.initViews(context);
        this.initAnimators();
        // Pixel sizes converted from dp: the padding around the text, the vertical gaps from the
        // anchor, the horizontal arrow offset and the slide distance.
        this.paddingVertical = DensityUtils.dp2px(HyApp.context, 8.0F);
        this.paddingHorizontal = DensityUtils.dp2px(HyApp.context, 8.0F);
        this.textPaddingHorizontal = DensityUtils.dp2px(HyApp.context, 10.0F);

        this.anchorOffsetY = DensityUtils.dp2px(HyApp.context, 11.0F);
        this.belowOffsetY = DensityUtils.dp2px(HyApp.context, 45.0F);
        this.arrowHalfWidth = DensityUtils.dp2px(HyApp.context, 23.5F);

        this.smallGap = DensityUtils.dp2px(HyApp.context, 5.0F);
        this.arrowMarginY = DensityUtils.dp2px(HyApp.context, 10.0F);
        this.slideDistance = DensityUtils.dp2px(HyApp.context, 11.0F);
        this.arrowHeight = DensityUtils.dp2px(HyApp.context, 23.0F);
        this.arrowOffset = DensityUtils.dp2px(HyApp.context, 7.0F);
    }


    public final void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tip_popup, null);
        rootView = contentView.findViewById(R.id.tipRoot);
        iconView = (ImageView) contentView.findViewById(R.id.tipIcon);
        textView = (TextView) contentView.findViewById(R.id.tipText);
        startLayout = (RelativeLayout) contentView.findViewById(R.id.tipStartLayout);
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.tipBottomLayout);
        endLayout = (RelativeLayout) contentView.findViewById(R.id.tipEndLayout);
        this.setContentView(contentView);
        // A tap on the root closes the window at once through dismissWindow, without the exit
        // animators.
        rootView.setOnClickListener(view -> onRootClick(view));
    }

    public final void onRootClick(View view) {
        this.dismissWindow();
    }

    public final void initAnimators() {
        showAnimators = new ArrayList();
        dismissAnimators = new ArrayList();
        // The fade animators get fixed alpha ranges here. The slide and exit animators only get
        // their target now; their property and values are set at show time.
        fadeInAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0.0f, 1.0f);
        fadeOutAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.0f);
        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setTarget(rootView);
        pulseAnimator = new ObjectAnimator();
        pulseAnimator.setTarget(rootView);
    }

    /**
     * Sets slideInAnimator's property and values from showAnimType; an unlisted type keeps the
     * previous setup.
     */
    public final void initSlideAnimation() {

        switch (showAnimType) {
            case 1:
                // slide in from the left
                slideInAnimator.setFloatValues(-slideDistance, 0.0f);
                slideInAnimator.setPropertyName("translationX");
                break;
            case 3:
                // slide in from the right
                slideInAnimator.setFloatValues(slideDistance, 0.0f);
                slideInAnimator.setPropertyName("translationX");
                break;
            case 2:

                // Slides in from above: translationY starts slideDistance pixels up and returns to
                // 0.
                slideInAnimator.setFloatValues(-slideDistance, 0.0f);
                slideInAnimator.setPropertyName("translationY");
                break;
            case 4:
                // Slides in from below, the mirror of type 2.
                slideInAnimator.setFloatValues(slideDistance, 0.0f);
                slideInAnimator.setPropertyName("translationY");
        }
        // This listener fires only if slideInAnimator is in showAnimators, so auto-dismiss depends
        // on setShowAnimType having been called with a non-zero type.
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // auto-dismiss 3 seconds after the show animation
                if (autoDismissEnabled)
                    handler.sendEmptyMessageDelayed(1, 3000L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * The two offset arguments are the anchor point, not window offsets. Showing stops early if
     * the Context is cleared, is not an Activity, or the Activity is finishing or destroyed.
     */
    @Override
    public void showAtLocation(View anchor, int gravity, int realOffsetX, int realOffsetY) {
        if (isAnchorInvalid()) {
            return;
        }

        // Size comes first, because calculatePosition reads contentWidth, contentHeight and
        // textLength.
        calculateSize();

        calculatePosition(realOffsetX, realOffsetY);

        // The window gets the offsets computed by calculatePosition, not the arguments.
        super.showAtLocation(anchor, gravity, offsetX, offsetY);

        // Animator values are set after the window opens, then the set starts. The exit movement
        // is prepared last, ready for dismiss.
        initSlideAnimation();

        playShowAnimations();

        initShakeAnimation();
    }

    /**
     * Sets pulseAnimator to move from 0 to slideDistance pixels in the direction of hideAnimType;
     * any other value keeps the previous setup.
     */
    public final void initShakeAnimation() {

        switch (hideAnimType) {
            case 12:
                pulseAnimator.setFloatValues(0, -slideDistance);
                pulseAnimator.setPropertyName("translationY");
                break;
            case 11:
                pulseAnimator.setFloatValues(0, -slideDistance);
                pulseAnimator.setPropertyName("translationX");
                break;
            case 13:
                pulseAnimator.setFloatValues(0, slideDistance);
                pulseAnimator.setPropertyName("translationX");
                break;
            case 14:
                pulseAnimator.setFloatValues(0, slideDistance);
                pulseAnimator.setPropertyName("translationY");
                break;
        }
    }

    public final void playShowAnimations() {
        // With no show animators nothing plays, and the slide listener never schedules
        // auto-dismiss.
        if (showAnimators != null && showAnimators.size() > 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration((long) duration);
            animatorSet.playTogether(showAnimators);
            animatorSet.start();
        }
    }

    /**
     * Takes the anchor point as showAtLocation does, recomputes the size and offsets, and passes
     * the computed offsets to the window.
     */
    @Override
    public void update(int realOffsetX, int realOffsetY, int width, int height) {
        this.calculateSize();
        this.calculatePosition(realOffsetX, realOffsetY);
        super.update(offsetX, offsetY, width, height);
    }

    /**
     * For arrowDirection 21 to 23 the tip sits below the point, and for 24 to 26 above it, with
     * the arrow at left, centre or right; other values change nothing. Example with x 500,
     * contentWidth 300 and arrowHalfWidth 47 px: case 21 gives offsetX 453, case 22 gives 350 and
     * case 23 gives 247.
     */
    public final void calculatePosition(int realOffsetX, int realOffsetY) {
        switch (arrowDirection) {
            case 21:
                endLayout.setGravity(Gravity.RIGHT);
                startLayout.setGravity(Gravity.LEFT);
                endLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                // The icon shows only when the text has at least minLengthForIcon (5) characters
                // and iconEnabled is set.
                if (textLength >= minLengthForIcon && iconEnabled) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                iconView.setImageResource(R.drawable.tip_icon_left);
                // The window top sits anchorOffsetY pixels above the anchor point.
                offsetY = realOffsetY - anchorOffsetY;
                offsetX = realOffsetX - arrowHalfWidth;
                break;
            case 22:
                startLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                endLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                offsetY = realOffsetY - anchorOffsetY;
                offsetX = realOffsetX - contentWidth / 2;

                break;
            case 23:
                endLayout.setGravity(Gravity.LEFT);
                startLayout.setGravity(Gravity.RIGHT);
                endLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                if (textLength >= minLengthForIcon && iconEnabled) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                iconView.setImageResource(R.drawable.tip_icon_right);
                offsetY = realOffsetY - anchorOffsetY;
                offsetX = realOffsetX - contentWidth + +arrowHalfWidth;
                break;
            case 24:
                endLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setGravity(Gravity.LEFT);
                endLayout.setGravity(Gravity.RIGHT);
                if (textLength >= minLengthForIcon && iconEnabled) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                iconView.setImageResource(R.drawable.tip_icon_left);
                // The window bottom ends belowOffsetY pixels above the point: with y 1000,
                // belowOffsetY 90 and contentHeight 80, offsetY is 830.
                offsetY = realOffsetY - belowOffsetY - contentHeight;
                offsetX = realOffsetX - arrowHalfWidth;
                break;
            case 25:
                endLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                offsetY = realOffsetY - belowOffsetY - contentHeight;
                offsetX = realOffsetX - this.contentWidth / 2;
                break;
            case 26:
                endLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setGravity(Gravity.RIGHT);
                endLayout.setGravity(Gravity.LEFT);
                if (textLength >= minLengthForIcon && iconEnabled) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                iconView.setImageResource(R.drawable.tip_icon_right);
                offsetY = realOffsetY - belowOffsetY - contentHeight;
                offsetX = realOffsetX - contentWidth + arrowHalfWidth;
        }
    }

    public final void calculateSize() {
        // Measures with a 14dp text size, in pixels, after removing newlines.
        int textSize = DensityUtils.dp2px(HyApp.context, 14.0F);
        String text = textView.getText().toString().replace("\n", "");
        // Example with text width 200, textPaddingHorizontal 20 and paddingHorizontal 16 px: 200 +
        // 40 + 32 = 272.
        contentWidth = StringUtil2.getTextWidth(textSize, text) + textPaddingHorizontal * 2 + paddingHorizontal * 2;
        contentHeight = StringUtil2.getTextHeight(textSize, text) + paddingVertical * 2;

        textLength = text.length();

        Logger2.log("robin", "calSize:" + getWidth() + ":" + this.getHeight() + ":" + contentWidth + "\uff1a" + contentHeight + ":" + textLength);
    }

    public final boolean isAnchorInvalid() {
        // A null or cleared reference counts as invalid, and so does any Context that is not an
        // Activity.
        if(anchorRef==null || anchorRef.get()==null) return true;
        if (anchorRef != null && anchorRef.get() != null && this.anchorRef.get() instanceof Activity) {
            Activity activity = (Activity) this.anchorRef.get();
            return activity.isFinishing() || activity.isDestroyed();
        } else {
            return true;
        }
    }

    @Override
    public void dismiss() {
        // With exit animators the window closes when the set ends; without them it closes at once.
        // In both cases a pending auto-dismiss message is removed.
        if (this.dismissAnimators != null && dismissAnimators.size() > 0) {
            if (isDismissing) {
                return;
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration((long) duration);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissWindow();
                    // 8 is View.GONE; the content is hidden after the window close call.
                    TipPopup.this.getContentView().setVisibility(8);
                    handler.removeMessages(1);
                }
            });
            animatorSet.playTogether(dismissAnimators);
            animatorSet.start();
            isDismissing = true;
        } else {
            dismissWindow();
            handler.removeMessages(1);
        }
    }

    public final void dismissWindow() {
        // Once anchorRef is cleared, later calls return at once.
        if (isAnchorInvalid()) {
            return;
        } else {
            try {
                // An exception from the window's dismiss is printed and caught, and anchorRef is
                // still cleared.
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            anchorRef = null;
        }
    }

    /**
     * Closes without the exit animation and drops any pending auto-dismiss message.
     */
    public void forceDismiss() {
        this.dismissWindow();
        handler.removeMessages(1);
    }

    /**
     * Uses the horizontal centre of anchorView. For directions 21 to 23 the point is yOff above
     * the anchor's bottom edge; otherwise it is yOff below its top edge. Example: top 400, height
     * 100 and yOff 10 give y 490 for 21 to 23 and 410 otherwise.
     */
    public void showAboveOrBelow(View anchorView, int yOff) {
        if (isAnchorInvalid()) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0] + anchorView.getWidth() / 2;
        int y = location[1];
        switch (arrowDirection) {
            case 21:
            case 22:
            case 23:
                y += anchorView.getHeight() - yOff;
                break;
            default:
                y += yOff;
        }
        this.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }


    public TipPopup setArrowDirection(int direction) {
        this.arrowDirection = direction;
        return this;
    }

    /**
     * Adds slideInAnimator to the show set once, unless the type is 0; a later call with 0 does
     * not remove it.
     */
    public TipPopup setShowAnimType(int showAnimType) {
        this.showAnimType = showAnimType;
        if (!showAnimators.contains(slideInAnimator) && showAnimType != 0) {
            showAnimators.add(slideInAnimator);
        }
        return this;
    }

    /**
     * Adds pulseAnimator to the exit set once, skipping it for type 10.
     */
    public TipPopup setHideAnimType(int hideAnimType) {
        this.hideAnimType = hideAnimType;
        if (!dismissAnimators.contains(pulseAnimator) && hideAnimType != 10) {
            dismissAnimators.add(pulseAnimator);
        }
        return this;
    }

    /**
     * Overshoot tension 3 makes the slide pass its end point and settle back.
     */
    public TipPopup setOvershoot(boolean enabled) {
        if (enabled) {
            slideInAnimator.setInterpolator(new OvershootInterpolator(3.0F));
        } else {
            slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return this;
    }

    public TipPopup setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * Both fade adders skip an animator already in the list, so repeated calls do not add it
     * twice.
     */
    public TipPopup addFadeInAnimator() {
        if (!showAnimators.contains(fadeInAnimator)) {
            showAnimators.add(fadeInAnimator);
        }
        return this;
    }

    public TipPopup addFadeOutAnimator() {
        if (!dismissAnimators.contains(fadeOutAnimator)) {
            this.dismissAnimators.add(fadeOutAnimator);
        }
        return this;
    }
}
