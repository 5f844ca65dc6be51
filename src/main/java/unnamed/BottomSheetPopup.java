/*
 * Base class for bottom sheet dialogs. The sheet's peek height (half the screen height by default)
 * also sets the window height, and the window is anchored to the bottom. Host activity resume and
 * pause events are forwarded to overridable hooks, slide progress goes to an optional listener,
 * and the dialog dismisses itself once the sheet is hidden. Content must be set before onCreate,
 * because setupBottomSheet then looks up the sheet view. A dim amount set before the first show is
 * applied in onCreate, and peek height changes made after onStart are applied at once.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.constant.Constants;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public abstract class BottomSheetPopup extends BottomSheetDialog implements PageViewReporter {

    /**
     * Height in pixels, given both to the sheet behavior as its peek height and to the window as
     * its layout height.
     */
    public int peekHeight;
    public Context context;
    public SlideOffsetListener slideListener;
    /**
     * Set to true in onStart; setPeekHeight uses it to decide whether the new height must be
     * pushed to the live window.
     */
    public boolean started;
    /**
     * Last state reported by the sheet callback in onStateChanged.
     */
    public int slideState;
    /**
     * When true, show adds FLAG_NOT_TOUCH_MODAL so touches outside the dialog reach the windows
     * behind it.
     */
    public boolean notTouchModal;
    /**
     * Defaults to 0 and is read only in setupBottomSheet during onCreate, so setDimAmount has
     * effect only if called before the dialog is first created.
     */
    public float dimAmount;
    /**
     * Kept in a field so that dismiss can unregister the same instance that the constructor
     * registered.
     */
    public ActivityEventListener activityListener;

    public interface SlideOffsetListener {
        void onSlide(float slideOffset);
    }

    public BottomSheetPopup(Context context) {
        super(context, R.style.pop_dialog_full_screen_style);
        // Example: a 2400 px tall screen gives a default peek height of 1200 px.
        peekHeight = DensityUtils.getScreenHeight(HyApp.getAppContext()) / 2;
        this.context = context;
        activityListener = new ActivityEventListener() {
            @Override
            public void onActivityEvent(ActivityEventDispatcher source, Constants.ActivityEvent event) {
                switch (event) {
                    case RESUME:
                        onActivityResume();
                        break;
                    case PAUSE:
                        onActivityPause();
                        break;
                }
            }
        };
        // Registered for the dialog's whole life; dismiss is the only shown place that removes it.
        LifecycleUtils.addListener(context
                , activityListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here means that no activity events reach the hooks after dismissal,
        // including the dismissal triggered by the hidden state.
        LifecycleUtils.removeListener(context, activityListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the sheet container should exist by now if content was
        // set.
        setupBottomSheet(getWindow());
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    // Called when the host activity is paused.
    public void onActivityPause() {

    }

    // Called when the host activity is resumed.
    public void onActivityResume() {

    }

    public final void setupBottomSheet(Window window) {
        if (window == null) return;
        // The window animation is assigned before the dialog is shown, so it applies to the enter
        // and exit transitions.
        window.getAttributes().windowAnimations = R.style.BottomdialogAnim;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setDimAmount(dimAmount);
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        // A missing sheet view means no content was set, so the failure is reported instead of
        // skipping the setup.
        if (bottomSheet == null) {
            throw sneakyThrow(new IllegalAccessException("you must setContentView before onCreate"));
        }
        BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        if (sheetBehavior != null) {
            sheetBehavior.setPeekHeight(peekHeight);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight);

            // Added only here, in onCreate, so the callback is registered once; applyPeekHeight
            // does not add another.
            sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // Offsets from -1 to 0 cover the range between hidden and collapsed; expansion
                    // above collapsed (positive offsets) is not forwarded.
                    if (slideOffset >= -1 && slideOffset <= 0) {
                        Logger2.debug("zf___", "slideOffset = " + slideOffset + ", isShow = " + isShowing());
                        if (slideListener != null) {
                            // Shifted into the range 0 to 1: an offset of -1 (hidden) gives 0,
                            // -0.5 gives 0.5, and 0 (collapsed) gives 1.
                            slideListener.onSlide(slideOffset + 1f);
                        }
                    }
                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int state) {
                    setSlideState(state);
                    Logger2.debug("zf___", "state = " + state);
                    // Dragging the sheet fully down closes the dialog, which also unregisters the
                    // activity listener.
                    if (state == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }
            });
        }
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        Window window = getWindow();
        // The decor view is passed, or null when there is no window.
        ClickGuard.apply(window != null ? window.getDecorView() : null);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Window window = getWindow();
        ClickGuard.apply(window != null ? window.getDecorView() : null);
    }

    public final void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    @Override
    public void show() {
        super.show();
        //show一个不拦截touch事件的dialog
        if (notTouchModal) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    window.setAttributes(params);
                }
            }
        }
    }

    public final void setSlideListener(SlideOffsetListener slideListener) {
        this.slideListener = slideListener;
    }

    public final SlideOffsetListener getSlideListener() {
        return slideListener;
    }

    public final Context getContext2() {
        return context;
    }

    public final int getPeekHeight() {
        return peekHeight;
    }

    public final void setPeekHeight(int height) {
        peekHeight = height;
        // Before onStart the value is only stored and picked up by setupBottomSheet in onCreate;
        // afterwards it is applied right away.
        if (started) {
            applyPeekHeight(getWindow());
        }
    }

    public final void setSlideState(int slideState) {
        this.slideState = slideState;
    }

    /**
     * Reapplies the peek height to both the behavior and the window without adding another sheet
     * callback, so repeated calls do not stack listeners.
     */
    public final void applyPeekHeight(Window window) {
        if (window == null) return;
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            throw sneakyThrow(new IllegalAccessException("you must setContentView before onCreate"));
        }
        BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        if (sheetBehavior != null) {
            sheetBehavior.setPeekHeight(peekHeight);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight);
        }
        window.setGravity(Gravity.BOTTOM);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception escapes without being declared; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
