/*
 * Half-screen input panel fragment that is laid over an activity. It slides and fades in once the
 * soft keyboard is open, and slides and fades out before removing itself. onCreateView inflates a
 * themed layout, binds the view fields and pre-fills the text from the arguments. initViews wires
 * up touch dismissal and the keyboard listener, and setupPage schedules the keyboard to show.
 * Opening the keyboard, reported by the visibility library or the soft-input callback, records the
 * visible-frame bottom and runs the enter animation once. Closing the keyboard, touching the root
 * or pressing the left button calls dismiss. At the end of the exit slide the fragment is removed.
 * Subclasses supply onSendClick.
 */
package hy.sohu.com.app.circle.view.circletogether;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;

import java.lang.ref.WeakReference;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;
import unnamed.RxBus;

/**
 * Description : 针对需要界面顶部显示控制按钮的dialog，比如带有title
 */
@SuppressLint("ValidFragment")
public class InputHalfScreenFragment extends BaseFragment {

    /**
     * Holds the fragment only weakly, so a pending soft-input callback does not keep a removed
     * fragment alive. The constructor accepts any Fragment, but onShown casts it to
     * InputHalfScreenFragment.
     */
    public static class WeakKeyboardListener implements SoftInputUtils.SoftInputListener {

        public WeakReference<Fragment> fragmentRef;

        public WeakKeyboardListener(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onShown() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                InputHalfScreenFragment fragment = (InputHalfScreenFragment) fragmentRef.get();
                // This only acts while the visibility library does not yet report the keyboard as
                // visible, which covers the case where its listener has not fired yet.
                if (fragment.getActivity() != null && !KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(fragment.getActivity())) {
                    // The bottom is measured only once; onKeyboardStateChanged animates only when
                    // it is positive.
                    if (fragment.keyboardBottom <= 0) {
                        fragment.updateKeyboardBottom();
                    }
                    fragment.onKeyboardStateChanged(true);
                }
            }
        }

        @Override
        public void onPrepare() {

        }
    }

    public HyKeyboardResizeLayout rootLayout;
    public View panelContainer;
    public HyNormalButton leftButton;
    public HyNormalButton sendButton;
    public View container;
    public HyAtFaceEditText editText;
    public TextView errorText;
    public TextView titleText;
    public TextView tipsText;

    public View fullCover;

    public int hostViewId = android.R.id.content;

    /**
     * Bottom edge in pixels of the window's visible display frame. It stays 0 until the first
     * keyboard report and gates the enter animation.
     */
    public int keyboardBottom;

    /**
     * Becomes true when the enter slide starts and false when the exit slide ends; it stops the
     * enter animation from running twice.
     */
    public boolean animating;

    /**
     * Set only in dismiss and never cleared here, so the exit sequence runs at most once per
     * instance.
     */
    public boolean dismissing;

    public boolean keyboardOpen;

    /**
     * Argument key whose string pre-fills the edit text in onCreateView. A missing key gives empty
     * text.
     */
    public static final String INTENT_DATA_KEY = "INTENT_DATA";

    public static final String TAG = "InputHalfScreenFragment";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_circle_ad_link;
    }

    @Override
    public void setupPage() {
        Logger2.debug(TAG, "initView: " + this);
        // The guard avoids registering twice if setupPage runs again.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        // Only the top padding changes, to the status bar height; the other sides keep their
        // current padding.
        rootLayout.setPadding(rootLayout.getPaddingLeft(), DensityUtils.getStatusBarHeight(getContext()), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
        rootLayout.setUpdateRefreshFlagInTime(true);
        updateSendButton(false);
        // The keyboard is requested 80 ms later through the shared handler.
        focusInputOnShow();
    }

    @Override
    public void loadData() {
    }

    public Unregistrar keyboardListener;

    @Override
    public void initViews() {
        leftButton.setOnClickListener(this::onLeftButtonClick);
        // Touches that children do not consume land here and are always consumed. A lift or cancel
        // closes the panel.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        // The Unregistrar is kept so removeFromActivity can stop these callbacks before the
        // fragment is removed.
        keyboardListener = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), this::onKeyboardVisibilityChanged);
        setupEditText();
        setupSendButton();
    }

    private void onLeftButtonClick(View view) {
        closeSelf();
    }

    public final void closeSelf() {
        dismiss();
    }

    public final void onKeyboardVisibilityChanged(boolean open) {
        if (getActivity() == null) {
            return;
        }
        keyboardOpen = open;
        // Measured whether the keyboard opened or closed, so the first report of either kind fixes
        // the value.
        if (keyboardBottom <= 0) {
            updateKeyboardBottom();
        }
        // A closed keyboard dismisses the panel. The call below then does nothing in this class,
        // because it only reacts to opening.
        if (!open) {
            dismiss();
        }
        onKeyboardStateChanged(open);
    }

    public void setupEditText() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setEnabled(true);
        editText.requestFocus();
        // Returning false lets every pre-IME key, such as back, go on to default handling.
        editText.setOnKePreImeListener((keyCode, event) -> {
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the inline error. Subclasses rely on this to re-arm their error
                // check.
                errorText.setVisibility(View.INVISIBLE);
                // Send is enabled for any non-empty text, including whitespace only.
                updateSendButton(s != null && s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void updateSendButton(boolean enable) {
        if (enable) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    public void focusInputOnShow() {
        showKeyboardDelayed(80);
    }

    public void setupSendButton() {
        InputHalfScreenFragment.this.sendButton.setEnabled(false);
        sendButton.setOnClickListener(this::onSendClick);
    }

    public void onSendClick(View view) {

    }

    /**
     * A second call returns at once. The full cover turns clickable to block input during the 200
     * ms exit, and the keyboard is hidden 10 ms later while the animation runs.
     */
    public void dismiss() {
        if (dismissing) return;
        dismissing = true;
        fullCover.setVisibility(View.VISIBLE);
        fullCover.setClickable(true);
        animateDismiss();
        hideKeyboardDelayed(10);
    }

    public void onKeyboardStateChanged(final boolean isOpen) {
        // Runs only with the keyboard open, a measured bottom and no enter animation yet. Because
        // animating is cleared only after the exit slide, the enter animation runs at most once
        // before dismissal.
        if (keyboardBottom > 0 && isOpen && !animating) {
            animating = true;
            animateContentIn();
            animateFadeIn();
        }
    }

    public final void animateContentIn() {
        container.setAlpha(1);
        // Falls back to 80 dp when the container has not been measured. For example, a measured
        // height of 0 makes it slide up from 80 dp below.
        int height = container.getMeasuredHeight() != 0 ? container.getMeasuredHeight() : DensityUtils.dipToPx(getActivity(), 80);
        ObjectAnimator translate = ObjectAnimator.ofFloat(container, "translationY", height, 0).setDuration(200);
        translate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        translate.start();
    }

    public void animateFadeIn() {
        // Fades the whole root from transparent to opaque over the same 200 ms as the slide, using
        // an accelerating curve.
        ValueAnimator alpha = ValueAnimator.ofFloat(0, 1).setDuration(200);
        alpha.addUpdateListener(animation -> applyFadeIn(animation));
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.start();
    }

    /**
     * 将alpha渐变应用到view上
     *
     * @param animation
     */
    public final void applyFadeIn(final ValueAnimator animation) {
        final float alpha = (float) animation.getAnimatedValue();
        rootLayout.setAlpha(alpha);
    }

    /**
     * 消失动画
     */
    private void animateDismiss() {
        // No fallback here: with a measured height of 0 the container does not move, but the fade
        // still runs and the end callback still removes the fragment.
        int height = container.getMeasuredHeight();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "translationY", 0, height).setDuration(200);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Removal happens only after the slide finishes, so the view stays visible under
                // the cover until then.
                animating = false;
                hideAndRemove();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();

        // Runs in parallel with the slide over the same 200 ms.
        ValueAnimator alpha = ValueAnimator.ofFloat(1, 0).setDuration(200);
        alpha.addUpdateListener(animation -> applyFadeOut(animation));
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.start();
    }

    /**
     * 将alpha渐变应用到view上
     *
     * @param animation
     */
    public final void applyFadeOut(final ValueAnimator animation) {
        final float alpha = (float) animation.getAnimatedValue();
        rootLayout.setAlpha(alpha);
    }

    /**
     * Must run before any method that touches these fields. Only onCreateView calls it, on the
     * path without saved state.
     */
    private void bindViews() {
        rootLayout = rootView.findViewById(R.id.rootView);
        container = rootView.findViewById(R.id.container);
        panelContainer = rootView.findViewById(R.id.panel_container);
        leftButton = rootView.findViewById(R.id.btn_left);
        sendButton = rootView.findViewById(R.id.btn_send);
        editText = rootView.findViewById(R.id.at_face_edit_text);
        errorText = rootView.findViewById(R.id.tvError);
        fullCover = rootView.findViewById(R.id.full_cover);
        titleText = rootView.findViewById(R.id.tv_title);
        tipsText = rootView.findViewById(R.id.tips);
    }

    public final void hideAndRemove() {
        fullCover.setVisibility(View.GONE);
        removeFromActivity();
    }

    private void removeFromActivity() {
        // With no activity attached, nothing is unregistered or removed.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) return;
        if (keyboardListener != null) {
            // Unregistering first stops later keyboard events from calling dismiss on a fragment
            // that is being removed.
            keyboardListener.unregister();
            keyboardListener = null;
        }
        // Allows the removal even after the activity has saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored instance removes itself instead of rebuilding the panel, and bindViews is
        // skipped, so the view fields stay null.
        if (savedInstanceState != null) {
            removeFromActivity();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The inflater is cloned with the TimeLineDialog theme so the layout resolves that style's
        // attributes.
        ViewGroup root = inflateRootView(inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TimeLineDialog)), container);
        // rootView changes only when inflation succeeds, but root is returned either way.
        if (root != null) {
            rootView = root;
        }
        bindViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String editText = bundle.getString(INTENT_DATA_KEY, "");
            this.editText.setText(editText);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        // The handler is static, so this clears pending keyboard posts for every instance, not
        // only this one.
        handler.removeCallbacksAndMessages(null);
    }

    public void updateKeyboardBottom() {
        // The visible frame shrinks to above the keyboard when it covers the window, so this
        // captures the usable bottom edge.
        keyboardBottom = getVisibleDisplayFrame().bottom;
    }

    @NonNull
    public final Rect getVisibleDisplayFrame() {
        Rect rect = new Rect();
        // Needs an attached activity. The callers in this class check getActivity first.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    private void showKeyboard() {
        // A fresh weak listener is made for each show, so the callback cannot pin this fragment.
        SoftInputUtils.showSoftInput2(editText, new WeakKeyboardListener(this));
    }

    public final void hideKeyboard() {
        SoftInputUtils.hideSoftInputForEditText(editText, null);
    }

    public void hideKeyboardDelayed(int delay) {
        handler.postDelayed(() -> hideKeyboard(), delay);
    }

    /**
     * Shared by every instance and bound to the looper of the thread that first loads this class.
     */
    public static final Handler handler = new Handler();

    private void showKeyboardDelayed(int delay) {
        handler.postDelayed(() -> showKeyboard(), delay);
    }

    public LifecycleOwner asLifecycleOwner() {
        return this;
    }
}
