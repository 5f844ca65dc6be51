/*
 * Builds and animates the content view for one toast type. The constructor inflates a layout
 * chosen by type and keeps only that layout's views, so the fields for other types stay null. The
 * make methods then fill in the text, icon, hook or spinner and set a click handler on the root
 * view. Animations run around window attachment: after setToastAnim, each attach plays the enter
 * animation and schedules the exit animation, and detach cancels that schedule.
 */
package com.sohu.kan.common.view.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.theme.ThemeSettingsHelperSns;
import com.sohu.kan.common.view.loading.LoadingForDarkBgSns;
import com.sohu.kan.views.DrawHookView;

public class ToastView {
    private ImageView ivIcon;
    private View vView;
    private TextView tvContent;
    private TextView tvClick;
    private ImageView ivClick;
    private LoadingForDarkBgSns lbLoadingViewDelete;
    private Animation disAppearAni;
    private Animation appearAni;
    private View mAnimationView;
    private DrawHookView mDrawHookView;
    /**
     * Set once in the constructor; SnsToast compares it when deciding whether to reuse a cached
     * view.
     */
    private int mType;
    /**
     * True while the enter animation plays, so startAnim does not restart it.
     */
    private boolean isAnimting;
    /**
     * Posted on attach and removed on detach; it only plays the exit animation and does not hide
     * the toast itself.
     */
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            startExitAnim();
        }
    };
    /**
     * In milliseconds; the exit animation is posted at duration minus 300, so 3500 gives 3200.
     */
    private int duration = 3500;

    public ToastView(Context context, int type) {
        initToastView(context, type);
    }

    private void initToastView(Context context, int type) {
        // Inflation uses the application context, so the inflated views are bound to it rather
        // than to the caller's context.
        Context appContext = context.getApplicationContext();
        mType = type;
        switch (mType) {
            // The header bar has an icon, a title and a click image but no animation container, so
            // this type never animates.
            case IToast.TYPE_HEADER_BAR_TOAST:
                vView = LayoutInflater.from(appContext).inflate(R.layout.layout_toast_icontitle_sns, null);
                ivIcon = (ImageView) vView.findViewById(R.id.toast_icon);
                tvContent = (TextView) vView.findViewById(R.id.toast_title);
                ivClick = (ImageView) vView.findViewById(R.id.toast_click);
                break;
            // Hook and icon types share one layout; makeCenterToast switches between showing the
            // hook and showing the icon.
            case IToast.TYPE_HOOK_TOAST:
            case IToast.TYPE_ICON_TOAST:
                vView = LayoutInflater.from(appContext).inflate(R.layout.layout_center_icon_toast, null);
                mAnimationView = (LinearLayout) vView.findViewById(R.id.animation_container);
                ivIcon = (ImageView) vView.findViewById(R.id.toast_icon);
                mDrawHookView = (DrawHookView) vView.findViewById(R.id.toast_hook);
                // The hook redraws each time it is attached to a window.
                mDrawHookView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        mDrawHookView.reDraw();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
                tvContent = (TextView) vView.findViewById(R.id.toast_content);
                tvClick = (TextView) vView.findViewById(R.id.toast_operation);
                break;
            // The text type has only the animation container and the content text.
            case IToast.TYPE_TEXT_TOAST: {
                vView = LayoutInflater.from(appContext).inflate(R.layout.layout_center_text_toast, null);
                mAnimationView = (LinearLayout) vView.findViewById(R.id.animation_container);
                tvContent = (TextView) vView.findViewById(R.id.toast_content);
            }
            break;
            // The loading type has the container, the spinner and the content text.
            case IToast.TYPE_LOADING_TOAST: {
                vView = LayoutInflater.from(appContext).inflate(R.layout.layout_center_loading_toast, null);
                mAnimationView = (LinearLayout) vView.findViewById(R.id.animation_container);
                lbLoadingViewDelete = (LoadingForDarkBgSns) vView.findViewById(R.id.lb_loading_view_delete);
                tvContent = (TextView) vView.findViewById(R.id.toast_content);
            }
            break;
            // An unknown type inflates nothing and leaves every view null.
            default:
                break;
        }
        // Both animations are loaded for every type, including types without a container to play
        // them.
        initAnimation(appContext);
    }

    //初始化动画
    private void initAnimation(Context appContext) {
        appearAni = AnimationUtils.loadAnimation(appContext, R.anim.anim_toast_enter_new);
        disAppearAni = AnimationUtils.loadAnimation(appContext, R.anim.anim_toast_exit_new);
    }

    /**
     * Unchecked cast: the caller chooses the view type, and a mismatch fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T getView() {
        return (T) vView;
    }

    /**
     * Needs the loading layout, since lbLoadingViewDelete is set only for TYPE_LOADING_TOAST. The
     * spinner shows in both branches; with an empty msg the text is hidden.
     */
    public void makeCenterLoadingToast(Context context, String msg, int type) {
        if (!TextUtils.isEmpty(msg)) {
            lbLoadingViewDelete.start();
            lbLoadingViewDelete.setVisibility(View.VISIBLE);
            lbLoadingViewDelete.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    //监听到转圈动画view布局完成后，启动转圈动画
                    if (mType == IToast.TYPE_LOADING_TOAST && lbLoadingViewDelete != null) {
                        lbLoadingViewDelete.start();
                        //去除这个监听器，仅仅监听一次
                        lbLoadingViewDelete.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(msg);
            tvContent.setTextAppearance(context, R.style.center_toast_text);
        } else {
            lbLoadingViewDelete.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }
    }

    public void makeCenterToast(Context context, int resIcon, String title, String clickText, View.OnClickListener clickListener, int type) {
        // Only the hook and icon layouts set mDrawHookView and tvClick; the header bar shows its
        // icon like the icon type and has neither.
        if (type == IToast.TYPE_TEXT_TOAST) {
            // The text type fills only tvContent; an empty title hides it and leaves the toast
            // blank.
            if (!TextUtils.isEmpty(title)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(title);
                tvContent.setTextAppearance(context, R.style.center_toast_text);
            } else {
                tvContent.setVisibility(View.GONE);
            }
        } else {
            if (type == IToast.TYPE_ICON_TOAST || type == IToast.TYPE_HEADER_BAR_TOAST) {
                if (mDrawHookView != null) {
                    mDrawHookView.setVisibility(View.GONE);
                }
                ivIcon.setVisibility(View.VISIBLE);
                ThemeSettingsHelperSns.setImageViewSrc(context, ivIcon, resIcon);
            } else {
                // Reached for TYPE_HOOK_TOAST and for any type other than text, icon and header;
                // this branch expects mDrawHookView to exist.
                mDrawHookView.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(title);
                tvContent.setTextAppearance(context, R.style.center_toast_text);
            } else {
                tvContent.setVisibility(View.GONE);
            }

            // tvClick shows clickText when it is not empty, and is hidden otherwise.
            if (tvClick != null) {
                if (!TextUtils.isEmpty(clickText)) {
                    tvClick.setVisibility(View.VISIBLE);
                    tvClick.setText(clickText);
                    tvClick.setTextAppearance(context, R.style.center_toast_text);
                } else {
                    tvClick.setVisibility(View.GONE);
                }
            }
        }

        // A listener is installed even when clickListener is null, which makes the whole toast
        // view clickable but leaves the click with no effect.
        vView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public int getToastType() {
        return mType;
    }

    //开始动画
    public void startAnim() {
        // Skipped for layouts without an animation container and while the enter animation is
        // still running; the animation listener is replaced on each call.
        if (mAnimationView != null && !isAnimting) {
            appearAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimting = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimting = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mAnimationView.startAnimation(appearAni);
        }
    }

    //结束动画
    public void startExitAnim() {
        if (mAnimationView != null) {
            mAnimationView.startAnimation(disAppearAni);
        }
    }

    public void setToastDuring(int dur) {
        // 0 means 2000 ms and 1 means 3500 ms; any other value keeps the current duration.
        if (dur == 0) {
            duration = 2000;
        } else if (dur == 1) {
            duration = 3500;
        }
    }

    public void setToastAnim() {
        // Each call adds a new OnAttachListener; it removes itself on detach, so each listener
        // lasts until the next detach.
        vView.addOnAttachStateChangeListener(new OnAttachListener());
    }

    private void clearAnims() {
        if (vView != null) {
            vView.removeCallbacks(mDismissRunnable);
        }
    }

    public class OnAttachListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {
            startAnim();
            // Example: with a duration of 2000, the exit animation starts 1700 ms after attach.
            vView.postDelayed(mDismissRunnable, duration - 300);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Drops a pending exit animation so that it cannot run on a detached view.
            clearAnims();
            vView.removeOnAttachStateChangeListener(this);
        }
    }
}
