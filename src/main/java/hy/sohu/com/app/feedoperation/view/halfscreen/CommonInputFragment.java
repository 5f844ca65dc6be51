/*
 * Shows a half-screen text input overlay inside its own host activity and closes that activity
 * when the overlay is dismissed. onCreateView binds the views into fields, and initViews and
 * setupPage rely on those fields. setupPage reads the button text, title, hint, maximum length and
 * a CommonInputListener from the activity's intent. After the first layout the soft keyboard is
 * shown after a short delay. When the keyboard reports open, the root fades in and the container
 * slides up. When the keyboard closes, the list area is tapped, the left button is not handled by
 * the listener, or a send succeeds, dismiss fades and slides everything out and finishes the
 * activity. Every text change refreshes the remaining-count tip and asks the listener whether send
 * is enabled. The main-thread handler and the keyboard registration are both released in
 * onDestroy.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.sticker.widget.StickerPannel;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.JvmField;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickListenerWrapper;
import unnamed.CommonInputListener;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.KeyboardVisibilityEventListener;
import unnamed.Logger2;
import unnamed.SimpleTextWatcher;
import unnamed.StringIndexUtils;
import kotlin.Unit;
import unnamed.Unregistrar;

public final class CommonInputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 顶部右侧按钮文字
     */
    @JvmField
    @NotNull
    public static final String EXTRA_RIGHT_TEXT = "right_text";

    /**
     * 顶部标题
     */
    @JvmField
    @NotNull
    public static final String EXTRA_TITLE = "title";

    /**
     * 输入框提示
     */
    @JvmField
    @NotNull
    public static final String EXTRA_EDT_HINT = "edt_hint";

    /**
     * 最大输入
     */
    @JvmField
    @NotNull
    public static final String EXTRA_MAX_TEXT_LENGTH = "max_text_length";

    /**
     * 回调
     */
    @JvmField
    @NotNull
    public static final String EXTRA_COMMON_INPUT_LISTENER = "common_input_listener";

    /**
     * Hint shown in the edit text when it is empty, applied by refreshHint. setupPage overwrites
     * it from EXTRA_EDT_HINT, so it becomes null when that extra is absent.
     */
    @Nullable
    public String hintText = "";
    /**
     * Used only when the intent has no EXTRA_MAX_TEXT_LENGTH. It is passed to the edit text, and
     * it replaces the remaining count in isSendEnabled when there is no edit text.
     */
    public int maxTextLength = 200;
    @Nullable
    public CommonInputListener inputCallback;
    @Nullable
    public HyAtFaceEditText editText;
    @Nullable
    public HyFacePanel facePanel;
    @Nullable
    public StickerPannel stickerPanel;
    @Nullable
    public TextView tipView;
    @Nullable
    public View containerView;
    @Nullable
    public HyKeyboardResizeLayout rootLayout;
    @Nullable
    public View listContainer;
    /**
     * Bottom of the visible window frame, as recorded by measureKeyboardBottom.
     */
    public int keyboardBottom;
    /**
     * Returned by the keyboard visibility registration in initViews and released in onDestroy.
     */
    public @Nullable Unregistrar keyboardUnregistrar;
    public HyNormalButton btnLeft;
    public HyNormalButton btnSend;
    public LinearLayout llToolsTab;
    public TextView tvTitle;
    /**
     * Main-looper handler that carries the delayed keyboard show and hide. onDestroy clears
     * everything posted to it.
     */
    @NotNull
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CommonInputFragment() {
    }

    /**
     * 获取可见区域边界
     * 当键盘收起时，bottom在屏幕底部
     * 键盘弹起时，bottom在键盘上方
     */
    private Rect getVisibleFrame() {
        // If there is no activity, window or decor view, the rect is returned with its default
        // bounds.
        Rect rect = new Rect();
        Activity mActivity = getActivity();
        if (mActivity != null && mActivity.getWindow() != null) {
            View decorView = mActivity.getWindow().getDecorView();
            if (decorView != null) {
                decorView.getWindowVisibleDisplayFrame(rect);
            }
        }
        return rect;
    }

    /**
     * 键盘收起
     */
    private void hideKeyboard() {
        SoftInputUtils.hideSoftInput(editText, null);
    }

    @NotNull
    public final TextView getTvTitle() {
        return tvTitle;
    }

    @Override
    public int getReportPageEnumId() {
        return -1;
    }

    public final void hideKeyboardDelayed(int i) {
        CommonInputFragment commonInputFragment = this;
        // Posting through the shared handler lets onDestroy cancel the hide. The delay is in
        // milliseconds.
        handler.postDelayed(() -> commonInputFragment.hideKeyboard(), i);
    }

    public final void setInputCallback(@Nullable CommonInputListener inputCallback) {
        this.inputCallback = inputCallback;
    }

    public final void setBtnLeft(@NotNull HyNormalButton hyNormalButton) {
        this.btnLeft = hyNormalButton;
    }

    public final void setBtnSend(@NotNull HyNormalButton hyNormalButton) {
        this.btnSend = hyNormalButton;
    }

    @Override
    public void initViews() {
        View view = listContainer;
        if (view != null) {
            // handleListTouch consumes every touch on the list area and dismisses on finger up, so
            // tapping outside the input closes the screen.
            view.setOnTouchListener((touchedView, event) -> handleListTouch(this, touchedView, event));
        }

        HyAtFaceEditText hyAtFaceEditText = this.editText;
        if (hyAtFaceEditText != null) {
            // Every edit re-runs updateSendState, which updates the remaining-count tip, the hint
            // and the send button state.
            hyAtFaceEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(@NotNull Editable editable) {
                    updateSendState(editable);
                }
            });
        }

        // Both buttons go through ClickListenerWrapper back to this fragment's onClick, which
        // branches on the view id.
        getBtnSend().setOnClickListener(new ClickListenerWrapper(this));
        getBtnLeft().setOnClickListener(new ClickListenerWrapper(this));
        if (getActivity() != null) {
            // Registers only while an activity is attached. Open and close events then drive the
            // enter animation or dismiss through onKeyboardVisibilityChanged.
            keyboardUnregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean open) {
                    Logger2.e("IReportPageView", "onVisibilityChanged: " + open);
                    onKeyboardVisibilityChanged(open);
                }
            });
        }

        if (rootView != null) {
            ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // 首次布局完成后弹出键盘，只执行一次
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The keyboard is shown 80 ms after layout. The keyboard-open event that
                        // follows is what starts the fade-in and slide-in.
                        scheduleKeyboardShow();
                        // getRootContainer returns the same rootView this listener was added to,
                        // so removing the listener here keeps later layouts, such as keyboard
                        // resizes, from posting another show.
                        ViewGroup rootContainer = getRootContainer(CommonInputFragment.this);
                        if (rootContainer != null) {
                            ViewTreeObserver roots = rootContainer.getViewTreeObserver();
                            if (roots != null) {
                                roots.removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });
            }
        }
    }

    public final void setHintText(@Nullable String str) {
        hintText = str;
    }

    public final void setLlToolsTab(@NotNull LinearLayout linearLayout) {
        this.llToolsTab = linearLayout;
    }

    public final void setEditText(@Nullable HyAtFaceEditText hyAtFaceEditText) {
        this.editText = hyAtFaceEditText;
    }

    public final void setFacePanel(@Nullable HyFacePanel hyFacePanel) {
        this.facePanel = hyFacePanel;
    }

    public final void setKeyboardBottom(int i) {
        this.keyboardBottom = i;
    }

    public final void setKeyboardUnregistrar(@Nullable Unregistrar unregistrar) {
        this.keyboardUnregistrar = unregistrar;
    }

    public final void setListContainer(@Nullable View view) {
        this.listContainer = view;
    }

    public final void setContainerView(@Nullable View view) {
        this.containerView = view;
    }

    public final void setRootLayout(@Nullable HyKeyboardResizeLayout hyKeyboardResizeLayout) {
        this.rootLayout = hyKeyboardResizeLayout;
    }

    public final void setStickerPanel(@Nullable StickerPannel stickerPannel) {
        this.stickerPanel = stickerPannel;
    }

    public final void setTipView(@Nullable TextView textView) {
        this.tipView = textView;
    }

    public final void setMaxTextLength(int i) {
        this.maxTextLength = i;
    }

    public final void setTvTitle(@NotNull TextView textView) {
        this.tvTitle = textView;
    }

    public final void refreshHint() {
        HyAtFaceEditText hyAtFaceEditText = this.editText;
        if (hyAtFaceEditText != null) {
            hyAtFaceEditText.setHint(hintText);
        }
    }

    /**
     * Static accessor for rootView, used by the anonymous layout listener in initViews.
     */
    public static final ViewGroup getRootContainer(CommonInputFragment commonInputFragment) {
        return commonInputFragment.rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_feed_comment;
    }

    @NotNull
    public final LinearLayout getLlToolsTab() {
        return this.llToolsTab;
    }

    @Override
    public void loadData() {
    }

    /**
     * Activity启动动画
     */
    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity context. The host's open
        // transition is replaced with an alpha fade-in and no exit animation.
        Activity activity = (Activity) context;
        activity.overridePendingTransition(R.anim.anim_activity_alpha_in, 0);
    }

    @Override
    public void onClick(@Nullable View view) {
        // A null view yields a null id, so neither branch runs.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId != null && viewId.intValue() == R.id.btn_send) {
            // The text is trimmed before it reaches the listener. Leading and trailing whitespace
            // is never sent.
            String obj = StringIndexUtils.trim(String.valueOf(editText != null ? editText.getText() : null)).toString();
            CommonInputListener listener = inputCallback;
            if (listener != null) {
                // The listener reports back through the lambda. handleSendResult dismisses only on
                // true, so a false result keeps the screen open with the typed text.
                listener.onSend(obj, visible -> handleSendResult(this, visible));
            }
        } else if (viewId != null && viewId.intValue() == R.id.btn_left) {
            CommonInputListener callback = inputCallback;
            // Returning true from onLeftClick means the listener handled the click and the screen
            // stays. Returning false dismisses it.
            if (callback != null && !callback.onLeftClick()) {
                dismiss();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // When the fragment is recreated from saved state, it removes itself and returns the base
        // view without binding any of the view fields.
        if (bundle != null) {
            dismissFragment();
            return super.onCreateView(layoutInflater, viewGroup, bundle);
        }
        // The inflater is cloned with the TimeLineDialog theme, so the inflated views resolve
        // their attributes from that style rather than the activity theme.
        LayoutInflater mLayoutInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TimeLineDialog));
        ViewGroup view = inflateRootView(mLayoutInflater, viewGroup);
        editText = (HyAtFaceEditText) view.findViewById(R.id.at_face_edit_text);
        rootLayout = (HyKeyboardResizeLayout) view.findViewById(R.id.rootView);
        listContainer = view.findViewById(R.id.list_container);
        facePanel = (HyFacePanel) view.findViewById(R.id.face_panel);
        stickerPanel = (StickerPannel) view.findViewById(R.id.sticker_panel);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        containerView = view.findViewById(R.id.container);
        setBtnSend(view.findViewById(R.id.btn_send));
        setLlToolsTab(view.findViewById(R.id.ll_tools_tab));
        setBtnLeft(view.findViewById(R.id.btn_left));
        setTvTitle(view.findViewById(R.id.tv_title));
        // rootView is what initViews observes for the first layout and what getRootContainer
        // returns.
        rootView = view;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps keyboard events from reaching a destroyed fragment. Clearing the
        // handler drops any show or hide that is still pending.
        Unregistrar unregistrar = keyboardUnregistrar;
        if (unregistrar != null) {
            unregistrar.unregister();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Nullable
    public final HyAtFaceEditText getEditText() {
        return editText;
    }

    @Nullable
    public final HyFacePanel getFacePanel() {
        return facePanel;
    }

    @Override
    public void setupPage() {
        // Prepares the status bar, disables swipe-back on the host if it is a BaseActivity, and
        // passes mode 1 to setActivityMode.
        applyWindowStyle();
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity2 = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity2 != null) {
            baseActivity2.setSwipeBackEnabled(false);
        }
        FragmentActivity activity2 = getActivity();
        BaseActivity baseActivity3 = activity2 instanceof BaseActivity ? (BaseActivity) activity2 : null;
        if (baseActivity3 != null) {
            baseActivity3.setActivityMode(1);
        }
        Activity rightTextActivity = getActivity();
        Intent rightTextIntent;
        // Each intent extra is read separately, with a null check on both the activity and its
        // intent. A missing text extra yields null.
        String rightText = rightTextActivity != null && (rightTextIntent = rightTextActivity.getIntent()) != null
                ? rightTextIntent.getStringExtra(EXTRA_RIGHT_TEXT) : null;
        Activity titleActivity = getActivity();
        Intent titleIntent;
        String titleText = titleActivity != null && (titleIntent = titleActivity.getIntent()) != null
                ? titleIntent.getStringExtra(EXTRA_TITLE) : null;
        Activity hintActivity = getActivity();
        Intent hintIntent;
        hintText = hintActivity != null && (hintIntent = hintActivity.getIntent()) != null
                ? hintIntent.getStringExtra(EXTRA_EDT_HINT) : null;
        Activity maxLengthActivity = getActivity();
        Intent maxLengthIntent;
        // When the extra is missing or no intent is available, the current value (200 by default)
        // is kept.
        maxTextLength = maxLengthActivity != null && (maxLengthIntent = maxLengthActivity.getIntent()) != null
                ? maxLengthIntent.getIntExtra(EXTRA_MAX_TEXT_LENGTH, maxTextLength) : maxTextLength;
        Activity mActivity = getActivity();
        Intent listenerIntent;
        Bundle extras;
        // The listener travels as a binder in the extras. It is accepted only if the IBinder
        // retrieved is itself a CommonInputListener, and otherwise inputCallback becomes null.
        IBinder extraListener = mActivity != null && (listenerIntent = mActivity.getIntent()) != null && (extras = listenerIntent.getExtras()) != null
                ? extras.getBinder(EXTRA_COMMON_INPUT_LISTENER) : null;
        inputCallback = extraListener instanceof CommonInputListener ? (CommonInputListener) extraListener : null;
        getBtnSend().setText(rightText);
        getTvTitle().setText(titleText);
        // The top padding is replaced with the status bar height while the left, right and bottom
        // paddings are kept, so the content starts below the status bar.
        if (rootLayout != null) {
            int pLeft = rootLayout != null ? rootLayout.getPaddingLeft() : 0;
            int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
            int pRight = rootLayout != null ? rootLayout.getPaddingRight() : 0;
            int pBottom = rootLayout != null ? rootLayout.getPaddingBottom() : 0;
            HyKeyboardResizeLayout hyKeyboardResizeLayout = rootLayout;
            if (hyKeyboardResizeLayout != null) {
                hyKeyboardResizeLayout.setPadding(pLeft, statusBarHeight, pRight, pBottom);
            }
        }

        if (rootLayout != null) {
            rootLayout.setUpdateRefreshFlagInTime(true);
        }
        refreshHint();
        // The tools tab is always hidden on this screen.
        getLlToolsTab().setVisibility(View.GONE);
        if (editText != null) {
            editText.setMaxTextLength(maxTextLength);
        }
        // Running the text-change logic once with empty text sets the initial count, the hint and
        // the send button state before any typing. With no listener, the button starts disabled.
        updateSendState("");
        if (facePanel != null) {
            facePanel.initPanel();
        }
        if (stickerPanel != null) {
            stickerPanel.initPanel();
        }
    }

    public final int getKeyboardBottom() {
        return keyboardBottom;
    }

    @Nullable
    public final Unregistrar getKeyboardUnregistrar() {
        return keyboardUnregistrar;
    }

    @Nullable
    public final View getListContainer() {
        return listContainer;
    }

    @Nullable
    public final View getContainerView() {
        return containerView;
    }

    @Nullable
    public final HyKeyboardResizeLayout getRootLayout() {
        return rootLayout;
    }

    @Nullable
    public final CommonInputListener getInputCallback() {
        return inputCallback;
    }

    @Nullable
    public final StickerPannel getStickerPanel() {
        return stickerPanel;
    }

    @Nullable
    public final TextView getTipView() {
        return tipView;
    }

    public final int getMaxTextLength() {
        return maxTextLength;
    }

    @NotNull
    public final HyNormalButton getBtnLeft() {
        return btnLeft;
    }

    @NotNull
    public final HyNormalButton getBtnSend() {
        return btnSend;
    }

    @Nullable
    public final String getHintText() {
        return hintText;
    }


    private void applyWindowStyle() {
        DensityUtils.setupStatusBar(getActivity());
        FragmentActivity currentActivity = getActivity();
        Activity windowActivity = getActivity();
        Window activityWindow = windowActivity != null ? windowActivity.getWindow() : null;
        DensityUtils.setStatusBarMode(currentActivity, activityWindow, false);
    }


    public final void measureKeyboardBottom() {
        // Per getVisibleFrame, this bottom lies above the keyboard while it is open and at the
        // screen bottom when it is closed.
        Rect rect = getVisibleFrame();
        int bottom = rect.bottom;
        keyboardBottom = bottom;
    }

    public final void scheduleKeyboardShow() {
        // An 80 ms delay, posted through the handler so onDestroy can cancel it.
        showKeyboardDelayed(80);
    }

    private void showKeyboard() {
        SoftInputUtils.showSoftInput(editText, null);
    }

    private void showKeyboardDelayed(int i) {
        CommonInputFragment commonInputFragment = this;
        handler.postDelayed(() -> commonInputFragment.showKeyboard(), i);
    }

    public final void dismiss() {
        // The background is cleared to fully transparent first, so only the content fades. The
        // dimmed backdrop does not linger during the exit.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(0);
        }
        // The 300 ms fade finishes the host activity when it ends. The 360 ms slide runs in
        // parallel, and the keyboard is hidden 10 ms later.
        startFadeOut();
        slideOutContainer();
        hideKeyboardDelayed(10);
    }

    public final void slideInContainer() {
        float[] fArr = new float[2];
        // The container starts one measured height below its resting place and rises to 0. For
        // example, a 600 px container animates translationY from 600 to 0 over 360 ms. The value
        // is 80 dp when there is no container.
        fArr[0] = containerView != null ? containerView.getMeasuredHeight() : DensityUtils.dp2px(getContext(), 80.0F);
        fArr[1] = 0.0F;
        ObjectAnimator duration = ObjectAnimator.ofFloat(containerView, "translationY", fArr).setDuration(360L);
        duration.start();
    }

    public final void slideOutContainer() {
        float[] fArr = new float[2];
        fArr[0] = 0.0F;
        // This mirrors slideInContainer: translationY goes from 0 down to the measured height, or
        // 80 dp, over 360 ms.
        fArr[1] = containerView != null ? containerView.getMeasuredHeight() : DensityUtils.dp2px(getContext(), 80.0F);
        ObjectAnimator duration = ObjectAnimator.ofFloat(containerView, "translationY", fArr).setDuration(360L);
        duration.start();
    }

    private void startFadeIn() {
        // Root alpha goes from 0 to 1 over 300 ms with acceleration, so the overlay appears slowly
        // at first.
        ValueAnimator duration = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300L);
        duration.addUpdateListener(valueAnimator -> applyFadeInAlpha(this, valueAnimator));
        duration.setInterpolator(new AccelerateInterpolator());
        duration.start();
    }

    public static void applyFadeInAlpha(CommonInputFragment commonInputFragment, ValueAnimator valueAnimator) {
        commonInputFragment.rootLayout.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    public final void startFadeOut() {
        ValueAnimator duration = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(300L);
        duration.addUpdateListener(valueAnimator -> applyFadeOutAlpha(this, valueAnimator));
        duration.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Finishing the activity here ends the whole input screen once the fade completes.
                // If the fragment is already detached, nothing is finished.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        duration.setInterpolator(new AccelerateInterpolator());
        duration.start();
    }

    public static void applyFadeOutAlpha(CommonInputFragment commonInputFragment, ValueAnimator valueAnimator) {
        commonInputFragment.rootLayout.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    public final void onKeyboardVisibilityChanged(boolean visible) {
        // An open keyboard plays the enter animations. Any keyboard close, including one caused by
        // the system back key, dismisses the whole screen.
        if (visible) {
            startFadeIn();
            slideInContainer();
        } else {
            dismiss();
        }
    }

    public final void updateSendState(@NotNull CharSequence charSequence) {
        if (tipView != null) {
            // The tip shows the edit text's remaining count, formatted with a fixed locale so the
            // digits do not depend on the device locale. The count is 0 when there is no edit
            // text.
            tipView.setText(String.format(Locale.CHINA, "%d", Arrays.copyOf(new Object[]{editText != null ? editText.getSurplusInputCount() : 0}, 1)));
        }
        int surplusInputCount = editText != null ? editText.getSurplusInputCount() : 0;
        // The tip stays grey (Blk_4) while more than 10 characters remain and turns red (Red_1) at
        // 10 or fewer. For example, 11 remaining is grey and 10 is red.
        if (surplusInputCount > 10) {
            if (tipView != null) {
                tipView.setTextColor(HyApp.getAppContext().getResources().getColor(R.color.Blk_4));
            }
        } else if (tipView != null) {
            tipView.setTextColor(HyApp.getAppContext().getResources().getColor(R.color.Red_1));
        }
        // Empty text re-applies the hint so it reappears after the input is cleared.
        if (TextUtils.isEmpty(charSequence)) {
            refreshHint();
        }

        CommonInputListener inputCallback = this.inputCallback;
        boolean z = false;
        if (inputCallback != null) {
            String obj = charSequence.toString();
            HyAtFaceEditText hyAtFaceEditText = editText;
            // The listener decides whether the text can be sent. It receives the text and the
            // remaining count, or maxTextLength when there is no edit text.
            z = inputCallback.isSendEnabled(obj, hyAtFaceEditText != null ? hyAtFaceEditText.getSurplusInputCount() : maxTextLength);
        }
        // An enabled result restores the normal button. Otherwise the button is put into
        // SUCCESS_DISABLE status.
        if (z) {
            getBtnSend().setEnabledState();
        } else {
            getBtnSend().setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
        }
    }

    /**
     * Returns Unit because it is the body of the callback lambda passed to onSend.
     */
    public static Unit handleSendResult(CommonInputFragment commonInputFragment, boolean z) {
        if (z) {
            commonInputFragment.dismiss();
        }
        return Unit.INSTANCE;
    }


    /**
     * Returning true for every action consumes ACTION_DOWN. A view receives the later ACTION_UP
     * only after consuming the DOWN, so a tap that ends on the list area triggers dismiss.
     */
    public static boolean handleListTouch(CommonInputFragment commonInputFragment, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            commonInputFragment.dismiss();
        }

        return true;
    }

    public final void dismissFragment() {
        // commitAllowingStateLoss is used because this runs during restoration, where commit()
        // would throw IllegalStateException if state had already been saved. Every call in the
        // chain is null-checked, so a missing activity or manager just skips the removal.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            FragmentActivity activity = getActivity();
            FragmentTransaction fragmentTransaction;
            FragmentManager fragmentManager2;
            if (activity != null && (fragmentManager2 = activity.getSupportFragmentManager()) != null && (fragmentTransaction = fragmentManager2.beginTransaction()) != null && (fragmentTransaction = fragmentTransaction.remove(this)) != null) {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

}
