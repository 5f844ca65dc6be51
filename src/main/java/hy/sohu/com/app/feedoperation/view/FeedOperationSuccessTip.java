/*
 * Shows a full-width tip at the bottom of the activity's window after a comment, reply or repost,
 * with a check view that reports taps to an OnTipClickListener. showOfType sets the text, hides
 * the container with alpha 0 and posts showTip 50 ms later on the shared handler, keyed by this
 * tip. showTip displays the popup and fades it in. When the fade-in ends, a fade-out is posted
 * 3000 ms later unless the check view was tapped first. Each fadeOut ends in dismiss, which closes
 * the popup and drops this tip's pending callbacks.
 */
package hy.sohu.com.app.feedoperation.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.sohuhy.R;

/**
 * @describe 操作后的提示
 */
public class FeedOperationSuccessTip {
    public PopupWindow popup;
    public View container;
    public TextView tipText;
    public View checkView;
    public final Activity activity;
    public OnTipClickListener listener;
    /**
     * Reset by each showOfType and set on a tap; the delayed fade-out posted by fadeIn checks it,
     * so a tip already fading from a tap is not faded a second time.
     */
    public boolean clicked = false;

    /**
     * Shared by every tip. dismiss() clears only the pending callbacks posted by that same tip.
     */
    public static Handler handler = new Handler();

    public FeedOperationSuccessTip(Activity activity) {
        this.activity = activity;
        inflateView(activity);
    }

    public enum Type {
        COMMENT,
        REPLY,
        REPOST
    }

    public static FeedOperationSuccessTip create(Activity activity) {
        return new FeedOperationSuccessTip(activity);
    }

    public FeedOperationSuccessTip setOnTipClickListener(OnTipClickListener listener) {
        this.listener = listener;
        return this;
    }

    public final void inflateView(Activity activity) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.tip_timeline_operation, null);
        container = rootView.findViewById(R.id.fl_container);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        checkView = rootView.findViewById(R.id.tv_check);

        popup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initPopup();
    }

    public final void initPopup() {
        checkView.setOnClickListener(this::onCheckClicked);
        popup.setFocusable(false);
        popup.setTouchable(true);
        popup.setOnDismissListener(this::onPopupDismissed);
    }

    public final void onCheckClicked(View view) {
        // Clickability is turned off before the listener check, so with no listener a tap only
        // disables the view until onPopupDismissed turns it back on.
        checkView.setClickable(false);
        if (listener != null) {
            clicked = true;
            listener.onClick(checkView);
            fadeOut();
        }
    }

    public final void onPopupDismissed() {
        checkView.setClickable(true);
    }

    public void show(Type type) {
        showOfType(type, true);
    }

    public void showOfType(Type type, boolean withAnimator) {
        View mRootView = activity.getWindow().getDecorView();
        // COMMENT and REPLY share one text; REPOST, and a null type, take the last branch.
        if (type == Type.COMMENT) {
            tipText.setText("评论成功，点击查看");
        } else if (type == Type.REPLY) {
            tipText.setText("评论成功，点击查看");
        } else {
            tipText.setText("转发成功，点击查看");
        }
        container.setBackgroundColor(Color.parseColor("#FFF7D7"));
        container.setAlpha(0);
        clicked = false;
        // Posted with this tip as the token, so dismiss can cancel it if it has not run yet.
        handler.postAtTime(() -> showTip(mRootView, withAnimator), this, SystemClock.uptimeMillis() + 50);
    }

    public final void showTip(View view, boolean withAnimator) {
        // The tip is not shown for a finishing activity, and any exception while showing is
        // swallowed, so the tip just does not appear. Without the animator, alpha jumps to 1 and
        // no auto fade-out is scheduled.
        if (!activity.isFinishing()) {
            try {
                popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                if (withAnimator) {
                    fadeIn();
                } else {
                    container.setAlpha(1);
                }
            } catch (Exception ignored) {

            }
        }
    }

    public final void fadeOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "alpha", new float[]{1.0F, 0.0F});
        animator.setDuration(330).addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public final void fadeIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "alpha",
                new float[]{0.0F, 1f}).setDuration(330);
        // With the 50 ms post, the fade starts about 677 ms after show and lasts 330 ms, so the
        // tip is fully visible at about 1007 ms. The auto fade-out then starts about 4007 ms after
        // show and dismiss runs near 4337 ms.
        animator.setStartDelay(627);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                handler.postAtTime(() -> {
                    if (!clicked) {
                        FeedOperationSuccessTip.this.fadeOut();
                    }
                }, FeedOperationSuccessTip.this, SystemClock.uptimeMillis() + 3000);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public final void dismiss() {
        if (popup != null && popup.isShowing()) {
            try {
                popup.dismiss();
            } catch (Exception ignored) {
            }
        }

        // Cancels a pending showTip or auto fade-out of this tip, so a dismissed tip does not
        // reappear or fade again.
        handler.removeCallbacksAndMessages(this);
    }

    public interface OnTipClickListener {
        void onClick(View v);
    }
}
