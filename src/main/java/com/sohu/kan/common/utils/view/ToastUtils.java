/*
 * Shows custom toast-like overlays by adding an inflated layout straight to the WindowManager.
 * There are four layouts: a top header bar, a centered icon or hook, centered text, and centered
 * loading. One static instance is kept in self, and the factory methods reuse it while the
 * requested type matches; otherwise they dismiss it and build a new one. show, showLoading and
 * dismiss only post messages to the instance's Handler, which adds, updates or removes the window
 * and runs the animations. mState records whether the view is currently added, so repeated shows
 * update the window instead of adding it twice.
 */
package com.sohu.kan.common.utils.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.theme.ThemeSettingsHelperSns;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.loading.LoadingForDarkBgSns;
import com.sohu.kan.views.DrawHookView;

/**
 * 吐司工具类
 */
public final class ToastUtils {

    private static final String TAG = ToastUtils.class.getSimpleName();

    /**
     * Type codes read by initToastView to pick the layout and window placement. 0 is the header
     * bar placed at the top; the others are centered.
     */
    public static final int TYPE_HEADER_BAR_TOAST = 0;

    public static final int TYPE_HOOK_TOAST = 1;

    public static final int TYPE_ICON_TOAST = 2;

    public static final int TYPE_TEXT_TOAST = 3;

    public static final int TYPE_LOADING_TOAST = 4;

    /**
     * These two codes serve both as Handler message codes and as mState values. An int field
     * starts at 0, so a new instance begins in ACTION_DISMISS, meaning not added to the window.
     */
    private static final int ACTION_DISMISS = 0;

    private static final int ACTION_SHOW = 1;

    // 图标，标题，隐藏按钮
    private View vView;

    /**
     * Child views are looked up per layout. Each type fills only the fields its layout contains,
     * and the rest stay null.
     */
    private ImageView ivIcon;

    private DrawHookView mDrawHookView;

    private TextView tvContent;

    private TextView tvClick;

    private ImageView ivClick;

    private LoadingForDarkBgSns lbLoadingViewDelete;

    // 布局容器
    private View mAnimationView;

    private Toast mToast;

    private WindowManager mWindowManager;

    /**
     * Window placement is built once in initToastView and reused for every addView and
     * updateViewLayout.
     */
    private WindowManager.LayoutParams mParams;

    private int mState;

    /**
     * Milliseconds until show() auto-dismisses. It is set to 3000 in initToastView and is not
     * changed anywhere else here.
     */
    private long mDuration;

    private int mType;

    // 动画
    private Animation appearAni;

    private Animation disAppearAni;

    /**
     * The single shared instance that the static factories and dismiss() operate on.
     */
    private static ToastUtils self;

    /**
     * Inflates with the application context when there is one, so the overlay views do not refer
     * to the Context passed in, such as an Activity.
     */
    private ToastUtils(Context context, int type) {
        Context appContext = context.getApplicationContext();
        initToastView(appContext != null ? appContext : context, type);
    }

    /**
     * The Handler is created with the constructing thread's Looper, so all window changes run on
     * that thread. show and dismiss only post messages, so they can be called from other threads.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mWindowManager != null) {
                try {
                    switch (msg.what) {
                        case ACTION_SHOW:
                            // A second show while the view is already added only refreshes its
                            // layout, which keeps addView from being called twice for the same
                            // view.
                            if (ACTION_SHOW == mState) {
                                mWindowManager.updateViewLayout(vView, mParams);
                            } else {
                                mWindowManager.addView(vView, mParams);
                                mState = ACTION_SHOW;
                                // Header-bar toasts load no animations, so they appear and
                                // disappear without touching mAnimationView, which that layout
                                // leaves null.
                                if (appearAni != null) {
                                    mAnimationView.startAnimation(appearAni);
                                }
                            }
                            break;
                        case ACTION_DISMISS:
                        default:
                            if (ACTION_SHOW == mState) {
                                // The state changes at once, even when the view is removed later
                                // by the disappear animation's end listener. A dismiss that
                                // arrives during the animation therefore does nothing.
                                mState = ACTION_DISMISS;
                                if (disAppearAni != null) {
                                    mAnimationView.startAnimation(disAppearAni);
                                } else {
                                    mWindowManager.removeView(vView);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Inflates the layout for the type, keeps its child views and fills mParams. Header bars span
     * the full width at the top; all other types wrap their content, sit at the center and load
     * animations.
     */
    private void initToastView(Context context, int type) {
        mType = type;
        switch (mType) {
            case TYPE_HEADER_BAR_TOAST:
                vView = LayoutInflater.from(context).inflate(R.layout.layout_toast_icontitle_sns, null);
                ivIcon = (ImageView) vView.findViewById(R.id.toast_icon);
                tvContent = (TextView) vView.findViewById(R.id.toast_title);
                ivClick = (ImageView) vView.findViewById(R.id.toast_click);
                break;
            case TYPE_HOOK_TOAST:
            case TYPE_ICON_TOAST:
                vView = LayoutInflater.from(context).inflate(R.layout.layout_center_icon_toast, null);
                mAnimationView = (LinearLayout) vView.findViewById(R.id.animation_container);
                // icon
                ivIcon = (ImageView) vView.findViewById(R.id.toast_icon);
                // hook
                mDrawHookView = (DrawHookView) vView.findViewById(R.id.toast_hook);
                // toast 描述信息
                tvContent = (TextView) vView.findViewById(R.id.toast_content);
                // toast 操作记录
                tvClick = (TextView) vView.findViewById(R.id.toast_operation);
                break;
            case TYPE_TEXT_TOAST:
                vView = LayoutInflater.from(context).inflate(R.layout.layout_center_text_toast, null);
                mAnimationView = (LinearLayout) vView.findViewById(R.id.animation_container);
                // toast 描述信息
                tvContent = (TextView) vView.findViewById(R.id.toast_content);
                break;
            case TYPE_LOADING_TOAST:
                vView = LayoutInflater.from(context).inflate(R.layout.layout_center_loading_toast, null);
                mAnimationView = (LinearLayout) vView.findViewById(R.id.animation_container);
                // loading view
                lbLoadingViewDelete = (LoadingForDarkBgSns) vView.findViewById(R.id.lb_loading_view_delete);
                // toast 描述信息
                tvContent = (TextView) vView.findViewById(R.id.toast_content);
                break;
        }
        mToast = new Toast(context);
        mToast.setView(vView);
        mDuration = 3000;

        // The WindowManager comes from the inflated view's application context, or from the view's
        // own context when there is no application context.
        Context tmpContext = vView.getContext().getApplicationContext();
        if (tmpContext == null) {
            tmpContext = vView.getContext();
        }
        mWindowManager = (WindowManager) tmpContext.getSystemService(Context.WINDOW_SERVICE);

        mParams = new WindowManager.LayoutParams();
        if (mType == TYPE_HEADER_BAR_TOAST) {
            // applyDimension converts dp to pixels using the display density. 0 dp stays 0, while
            // 25 dp on a density-2.0 screen gives 50 px, which moves the bar down from the top in
            // portrait only.
            mParams.x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
            } else {
                mParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
            }
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.windowAnimations = R.style.anim_toast;
            mParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        } else {
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.windowAnimations = R.style.anim_toast_center;
            mParams.gravity = Gravity.CENTER;
            // Only centered types load animations, which is why the Handler checks appearAni and
            // disAppearAni for null.
            initAnimation(tmpContext);
        }

        // API level 19 and later use TYPE_TOAST; older levels use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 19) {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath, and
        // FLAG_LAYOUT_IN_SCREEN positions the overlay relative to the whole screen.
        // FLAG_KEEP_SCREEN_ON keeps the display on while the overlay is added.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // TRANSLUCENT lets the transparent areas of the layout show what is underneath.
        mParams.format = PixelFormat.TRANSLUCENT;
    }

    private void initAnimation(Context context) {
        int appearAniId = R.anim.anim_toast_appear;
        int disAppearAniId = R.anim.anim_toast_disappear;
        appearAni = AnimationUtils.loadAnimation(context, appearAniId);
        disAppearAni = AnimationUtils.loadAnimation(context, disAppearAniId);
        disAppearAni.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view leaves the window only when the disappear animation ends, after the
                // Handler has already set mState to ACTION_DISMISS.
                mWindowManager.removeView(vView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Make a toast.
     * The parameters duration, gravity, xOffset and yOffset are ignored.
     */
    public static ToastUtils makeToast(final Context context, final int resIcon, final String text, final int resClick,
                                       final View.OnClickListener clickListener, final int duration, final int gravity,
                                       final int xOffset, final int yOffset) {
        // Passes isNew as false, so a current header-bar instance is always reused.
        return makeToast(context, resIcon, text, resClick, clickListener, false);
    }

    public static ToastUtils makeToast(final Context context, final int resIcon, final String text, final int resClick,
                                       final View.OnClickListener clickListener, boolean isNew) {
        // dismiss() runs before self is replaced, so the old instance's Handler still receives the
        // message that takes down its window.
        if (self == null || self.mType != TYPE_HEADER_BAR_TOAST || isNew) {
            dismiss();
            self = new ToastUtils(context, TYPE_HEADER_BAR_TOAST);
        }

        // icon
        if (resIcon > 0) {
            // A resource id of 0 or below hides the icon. Every field is set on each call because
            // the instance may be reused with old contents.
            self.ivIcon.setVisibility(View.VISIBLE);
            ThemeSettingsHelperSns.setImageViewSrc(context, self.ivIcon, resIcon);
        } else {
            self.ivIcon.setVisibility(View.GONE);
        }
        // content
        if (!TextUtils.isEmpty(text)) {
            self.tvContent.setVisibility(View.VISIBLE);
            self.tvContent.setText(text);
            // Global.skin equal to 2 selects the night text style; any other value uses the day
            // style.
            if (Global.skin == 2) {
                self.tvContent.setTextAppearance(context, R.style.txt_G2C_night);
            } else {
                self.tvContent.setTextAppearance(context, R.style.txt_G2C);
            }
        } else {
            self.tvContent.setVisibility(View.GONE);
        }

        // click
        if (resClick > 0) {
            self.ivClick.setVisibility(View.VISIBLE);
            ThemeSettingsHelperSns.setImageViewSrc(context, self.ivClick, resClick);
        } else {
            self.ivClick.setVisibility(View.GONE);
        }
        // A tap anywhere on the overlay first dismisses the shared toast and then calls the
        // caller's listener if there is one. Each call replaces this listener.
        self.vView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // Nothing appears until the caller calls show() or showLoading() on the returned instance.
        return self;
    }

    /**
     * Make a center toast.
     * @param context 上下文
     * @param resIcon icon
     * @param content 内容
     * @param operation 操作
     * @param clickListener 点击
     * @param toastType toast 类型
     */
    public static ToastUtils makeCenterToast(final Context context, final int resIcon, final String content,
                                             final String operation, final View.OnClickListener clickListener, int toastType) {
        // There is no isNew flag here, so a call with the same type always refills the existing
        // instance.
        if (self == null || toastType != self.mType) {
            LogUtils.e("com.sohu.kan", "makeCenterToast:   new ToastUtils");
            dismiss();
            self = new ToastUtils(context, toastType);
        }
        if (toastType == TYPE_TEXT_TOAST) { // 该类型只有tvContent 可以控制
            if (!TextUtils.isEmpty(content)) {
                self.tvContent.setVisibility(View.VISIBLE);
                self.tvContent.setText(content);
                if (Global.skin == 2) {
                    self.tvContent.setTextAppearance(context, R.style.center_toast_text_night);
                } else {
                    self.tvContent.setTextAppearance(context, R.style.center_toast_text);
                }
            } else {
                self.tvContent.setVisibility(View.GONE);
            }
        } else {
            // icon or hook
            if (toastType == TYPE_ICON_TOAST) {
                // TYPE_ICON_TOAST shows the image. Any other type that is not text shows the hook
                // and restarts its drawing with reDraw().
                self.mDrawHookView.setVisibility(View.GONE);
                self.ivIcon.setVisibility(View.VISIBLE);
                ThemeSettingsHelperSns.setImageViewSrc(context, self.ivIcon, resIcon);
            } else {
                self.mDrawHookView.setVisibility(View.VISIBLE);
                self.ivIcon.setVisibility(View.GONE);
                self.mDrawHookView.reDraw();
            }

            // content
            if (!TextUtils.isEmpty(content)) {
                self.tvContent.setVisibility(View.VISIBLE);
                self.tvContent.setText(content);
                if (Global.skin == 2) {
                    self.tvContent.setTextAppearance(context, R.style.center_toast_text_night);
                } else {
                    self.tvContent.setTextAppearance(context, R.style.center_toast_text);
                }
            } else {
                self.tvContent.setVisibility(View.GONE);
            }
            // opration
            if (!TextUtils.isEmpty(operation)) {
                // The operation text goes into tvClick and is styled the same way as the content.
                self.tvClick.setVisibility(View.VISIBLE);
                self.tvClick.setText(operation);
                if (Global.skin == 2) {
                    self.tvClick.setTextAppearance(context, R.style.center_toast_text_night);
                } else {
                    self.tvClick.setTextAppearance(context, R.style.center_toast_text);
                }
            } else {
                self.tvClick.setVisibility(View.GONE);
            }
        }

        self.vView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return self;
    }

    /**
     * Make a center loading toast.
     * @param context 上下文
     * @param content 内容
     * @param toastType toast 类型
     */
    public static ToastUtils makeCenterLoadingToast(final Context context, final String content, int toastType) {
        // Uses the same reuse rule as makeCenterToast. This method sets no click listener.
        if (self == null || toastType != self.mType) {
            dismiss();
            self = new ToastUtils(context, toastType);
        }

        if (!TextUtils.isEmpty(content)) {
            // start() is called now and again from the layout listener below, once the view has
            // been laid out.
            self.lbLoadingViewDelete.start();
            self.lbLoadingViewDelete.setVisibility(View.VISIBLE);
            // Restarts the loading animation after the first layout, then removes itself. It reads
            // the instance that registered it, even if self has since changed.
            final ToastUtils toast = self;
            self.lbLoadingViewDelete.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (toast.mType == TYPE_LOADING_TOAST && toast.lbLoadingViewDelete != null) {
                        toast.lbLoadingViewDelete.start();
                        toast.lbLoadingViewDelete.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            self.tvContent.setVisibility(View.VISIBLE);
            self.tvContent.setText(content);
            if (Global.skin == 2) {
                self.tvContent.setTextAppearance(context, R.style.center_toast_text_night);
            } else {
                self.tvContent.setTextAppearance(context, R.style.center_toast_text);
            }
        } else {
            // With empty content only the loading view is shown, and the start() call from the
            // other branch is not made.
            self.lbLoadingViewDelete.setVisibility(View.VISIBLE);
            self.tvContent.setVisibility(View.GONE);
        }
        return self;
    }

    /**
     * Cancels any pending auto-dismiss, shows or refreshes the window, then schedules a dismiss
     * mDuration ms later. A second show() within 3000 ms therefore restarts the countdown.
     */
    public void show() {
        mHandler.removeMessages(ACTION_DISMISS);
        mHandler.sendEmptyMessage(ACTION_SHOW);
        mHandler.sendEmptyMessageDelayed(ACTION_DISMISS, mDuration);
    }

    /**
     * Works like show() but schedules no dismiss, so the overlay stays until dismiss() is called.
     */
    public void showLoading() {
        mHandler.removeMessages(ACTION_DISMISS);
        mHandler.sendEmptyMessage(ACTION_SHOW);
    }

    /**
     * Drops any scheduled auto-dismiss and posts an immediate one. If no instance exists yet, it
     * does nothing.
     */
    public static void dismiss() {
        if (self != null) {
            self.mHandler.removeMessages(ACTION_DISMISS);
            self.mHandler.sendEmptyMessage(ACTION_DISMISS);
        }
    }

}
