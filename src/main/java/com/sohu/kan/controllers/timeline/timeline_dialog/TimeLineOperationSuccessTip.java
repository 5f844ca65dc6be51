/*
 * Shows a brief bottom popup saying a comment or repost succeeded, with a check button. Each
 * getInstance call inflates a new popup. show works out whether a navigation bar is present,
 * raises the popup by its height, sets the text and a theme colour, and shows the popup after 50
 * ms. With animation, the tip fades in, waits 3000 ms, then fades out and dismisses itself unless
 * the check button was tapped first. A tap fades it out at once. Dismissal re-enables the button
 * and notifies the dismiss listener.
 */
package com.sohu.kan.controllers.timeline.timeline_dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;

public class TimeLineOperationSuccessTip {

  private final Activity mActivity;
  /**
   * Handler() binds to the looper of the thread that initializes this class, so the class must
   * first be used on a thread with a looper. All instances share this Handler.
   */
  private static Handler sHandler = new Handler();
  private View mTvCheck;
  private View mFlContainer;

  private PopupWindow mPopupWindow;

  private OnBtnClickListener mCheckBtnClickListener;
  private OnDismissListener mDismissListener;

  /**
   * Once set by a tap it is never reset, so the auto-hide never runs again for this instance.
   */
  private boolean mIsCheckClickByUser = false;

  private TextView mTvTip;
  private int mScreenAvailableHeight;

  private TimeLineOperationSuccessTip(Activity activity) {
    mActivity = activity;

    init(activity);
  }

  public static TimeLineOperationSuccessTip getInstance(Activity activity) {
    return new TimeLineOperationSuccessTip(activity);
  }

  private void init(Activity activity) {
    // The layout is inflated with a null root, so its root layout params are ignored and the popup
    // size is set explicitly below.
    View layout = LayoutInflater.from(activity).inflate(R.layout.tip_timeline_operation, null);
    mFlContainer = layout.findViewById(R.id.fl_container);
    mTvTip = (TextView) layout.findViewById(R.id.tv_tip);
    mTvCheck = layout.findViewById(R.id.tv_check);
    mPopupWindow = new PopupWindow(layout,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    initListener();
  }

  private void initListener() {
    mTvCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button is disabled to block repeat taps during the fade and is re-enabled only in
        // the popup's dismiss callback. With no listener set, a tap just disables it.
        mTvCheck.setClickable(false);
        if (mCheckBtnClickListener != null) {
          mIsCheckClickByUser = true;
          mCheckBtnClickListener.onClick(mTvCheck);
          openEndAnim();
        }
      }
    });

    // Not focusable, so the activity below keeps focus and its keyboard, but the popup still
    // receives taps on the check button.
    mPopupWindow.setFocusable(false);
    mPopupWindow.setTouchable(true);

    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        mTvCheck.setClickable(true);
        if (mDismissListener != null) {
          mDismissListener.onDismiss();
        }
      }
    });
  }

  public void show(final int type, final boolean isUseAnim, int heightFromBottom) {
    final View decorView = mActivity.getWindow().getDecorView();

    // an available activity height not above Global.screenHeight means a navigation bar is shown
    // The height is measured once per window (the bottom of its visible frame) and kept on it.
    Object measured = decorView.getTag(R.id.height_activity_available);
    if (!(measured instanceof Integer)) {
      android.graphics.Rect frame = new android.graphics.Rect();
      decorView.getWindowVisibleDisplayFrame(frame);
      measured = frame.bottom;
      decorView.setTag(R.id.height_activity_available, measured);
    }
    int heightActivityAvailable = (int) measured;
    // Example with screenHeight 1920: a measured 1794 or 1920 gives 1920, so hasNavigator is true;
    // a measured 2000 gives 2000, so hasNavigator is false.
    if (heightActivityAvailable < Global.screenHeight) {
      mScreenAvailableHeight = Global.screenHeight;
    } else {
      mScreenAvailableHeight = heightActivityAvailable;
    }

    if (hasNavigator()) {
      // Example: with realScreenHeight 2040 and screenHeight 1920, the popup is raised 120 more
      // above the bottom.
      heightFromBottom += Global.realScreenHeight - Global.screenHeight;
    }
    if (type == TimeLineOperationListenerConstant.TYPE_DIALOG_COMMENT) {
      mTvTip.setText("评论成功，点击查看");
    } else {
      mTvTip.setText("转发成功，点击查看");
    }

    if (SnsUtil.isThemeDefaultSimple()) {
      mFlContainer.setBackgroundColor(Color.parseColor("#FFF7D7"));
    } else {
      mFlContainer.setBackgroundColor(Color.parseColor("#6A604D"));
    }
    // The popup starts invisible, so nothing shows until the fade-in runs or alpha is set to 1.
    mFlContainer.setAlpha(0);
    final int finalHeightFromBottom = heightFromBottom;
    sHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The activity can finish during the 50 ms wait; in that case the tip is not shown at all.
        // Any exception from showing is only logged.
        if (mActivity.isFinishing()) {
          return;
        }
        try {
          mPopupWindow.showAtLocation(
                  decorView,
                  Gravity.BOTTOM,
                  0,
                  finalHeightFromBottom);
          if (isUseAnim) {
            openStartAnim();
          } else {
            // Without animation no auto-hide is scheduled, so the tip stays until the check button
            // is tapped.
            mFlContainer.setAlpha(1);
          }
        } catch (Exception e) {
          LogUtils.e(TimeLineOperationSuccessTip.this.getClass().getSimpleName(), e.getMessage());
        }
      }
    }, 50);
  }

  private boolean hasNavigator() {
    return mScreenAvailableHeight == Global.screenHeight;
  }

  private void openStartAnim() {
    ObjectAnimator flContainerAnim = ObjectAnimator
            .ofFloat(mFlContainer, "alpha", 0f, 1f)
            .setDuration(330);
    // Timeline: the fade-in starts at 627 ms and completes at 957 ms. The auto-hide fires at about
    // 3957 ms, and the popup is dismissed at about 4287 ms.
    flContainerAnim.setStartDelay(627);

    flContainerAnim.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) { }
      @Override public void onAnimationEnd(Animator animation) {
        sHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // The pending runnable is never cancelled; this check stops a second fade-out after
            // the user has already tapped.
            if (!mIsCheckClickByUser) {
              openEndAnim();
            }
          }
        }, 3000);
      }
      @Override public void onAnimationCancel(Animator animation) { }
      @Override public void onAnimationRepeat(Animator animation) { }
    });
    flContainerAnim.start();
  }

  /**
   * Fades the container out over 330 ms, then dismisses the popup. This is reached from either the
   * tap or the auto-hide.
   */
  private void openEndAnim() {
    ObjectAnimator flContainerAnim = ObjectAnimator
            .ofFloat(mFlContainer, "alpha", 1f, 0f)
            .setDuration(330);

    flContainerAnim.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) { }
      @Override public void onAnimationEnd(Animator animation) {
        dismiss();
      }
      @Override public void onAnimationCancel(Animator animation) { }
      @Override public void onAnimationRepeat(Animator animation) { }
    });
    flContainerAnim.start();
  }

  private void dismiss() {
    // The popup is dismissed even while the activity is finishing. Exceptions from dismissing are
    // only logged.
    if (mPopupWindow != null && mPopupWindow.isShowing() && mActivity != null) {
      try {
        mPopupWindow.dismiss();
      } catch (Exception e) {
        LogUtils.e(TimeLineOperationSuccessTip.this.getClass().getSimpleName(), e.getMessage());
      }
    }
  }

  /**
   * Registers the check-button callback and returns this for chaining. A tap only closes the tip
   * when a callback is set.
   */
  public TimeLineOperationSuccessTip setOnSendBtnClickListener(OnBtnClickListener clickListener) {
    mCheckBtnClickListener = clickListener;
    return this;
  }

  /**
   * Called from the popup's own dismiss callback, after the check button has been re-enabled.
   */
  public TimeLineOperationSuccessTip setOnDismissListener(OnDismissListener dismissListener) {
    mDismissListener = dismissListener;
    return this;
  }

  public interface OnDismissListener {
    void onDismiss();
  }

  public interface OnBtnClickListener {
    void onClick(View sendBtn);
  }
}
