/*
 * Shows a small, non-focusable popup near the bottom-left of an activity's content that either
 * counts down seconds or offers a tappable action. showFor builds the popup and its views, then
 * shows it 500ms later through a main-thread handler. updateCountdown compares a value with the
 * countdownSec given to the constructor to choose between the time group and the action group.
 * Tapping the enabled popup asks ActivityStack to return to CommonWebViewActivity.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.webview.view.CommonWebViewActivity;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class TaskTimePopup {
    public PopupWindow popupWindow;
    public Group timeGroup, actionGroup;
    public TextView timeText, actionText, descText;
    public ViewGroup rootView;
    public String jumpUrl = "";
    public int countdownSec;
    public String toastMsg = "", desc = "";
    public Handler handler = new Handler(Looper.getMainLooper());

    public TaskTimePopup(String jumpUrl, int countdownSec, String desc, String toastMsg) {
        this.jumpUrl = jumpUrl;
        this.countdownSec = countdownSec;
        this.desc = desc;
        this.toastMsg = toastMsg;
    }


    public final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public final boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    /**
     * Must run before showPopup or updateCountdown, because the popup and view fields stay null
     * until it does; each call creates a new PopupWindow.
     */
    public final void createPopup(Activity activity) {
        View popupContent = View.inflate(activity, R.layout.view_task_circle_time_tick, null);
        popupWindow = new PopupWindow(popupContent, DensityUtils.dpToPx(activity.getApplicationContext(), 57), DensityUtils.dpToPx(activity.getApplicationContext(), 70), false);
        popupWindow.setOutsideTouchable(false);
        if (popupWindow != null) {
            popupWindow.setFocusable(false);
        }
        if (popupWindow != null) {
            popupWindow.setContentView(popupContent);
        }

        timeText = popupContent.findViewById(R.id.tv_time);
        actionText = popupContent.findViewById(R.id.tv_action);
        timeGroup = popupContent.findViewById(R.id.group_time);
        actionGroup = popupContent.findViewById(R.id.group_action);
        descText = popupContent.findViewById(R.id.tv_des);
        if (descText != null)descText.setText(desc);
        // The layout's root must be a ViewGroup, or this cast fails.
        rootView = (ViewGroup) popupContent;
        // A disabled root, as set during the countdown, does not run this listener, so only the
        // action state opens the page.
        popupContent.setOnClickListener(view -> {
            openWebPage();
        });
    }

    public final void openWebPage() {
        ActivityStack.getInstance().returnToActivity(CommonWebViewActivity.class);
    }

    public final void showFor(Activity activity, long countdownSec) {
        Logger2.debug("jordan", "startToast:" + activity + ":" + countdownSec);
        this.createPopup(activity);
        handler.postDelayed(() -> {
            showPopup(activity, countdownSec);
        }, 500);
    }

    private void showPopup(Activity activity, long countdownSec) {
        // If the activity is gone when the 500ms delay ends, nothing is shown and the countdown is
        // not updated.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        if (popupWindow != null) {
            // Anchored to the content view, 18dp from the left edge and 106dp from the bottom.
            popupWindow.showAtLocation(activity != null ? activity.findViewById(android.R.id.content) : null, Gravity.BOTTOM | Gravity.LEFT,
                    DensityUtils.dpToPx((activity != null) ? activity.getApplicationContext() : null, 18), DensityUtils.dpToPx((activity != null) ? activity.getApplicationContext() : null, 106));
        }
        updateCountdown(countdownSec);
    }


    public final void updateCountdown(long countdownSec) {
        long countdownSecTmp = this.countdownSec;
        // With countdownSec 30 from the constructor, updateCountdown(12) shows 12 and disables the
        // root, while updateCountdown(31) shows the action group and enables the root.
        if (countdownSec <= countdownSecTmp) {
            if (timeGroup != null) timeGroup.setVisibility(View.VISIBLE);
            if (actionGroup != null) actionGroup.setVisibility(View.GONE);
            if (timeText != null) timeText.setText(String.format("%d", countdownSec));
            if (rootView != null) rootView.setEnabled(false);
        } else {
            if (timeGroup != null) timeGroup.setVisibility(View.GONE);
            if (actionGroup != null) actionGroup.setVisibility(View.VISIBLE);
            if (rootView != null) rootView.setEnabled(true);
            // Removes every callback on this handler, including a showPopup still waiting from
            // showFor.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
