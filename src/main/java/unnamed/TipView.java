/*
 * Builds and drives a transient tip view in one of five styles. Style 0 has an icon, a title and a
 * close view; 1 and 2 have an icon, a drawn hook, a title and a subtitle; 3 has a title only; 4
 * has a loading view and a title. The constructor inflates the style's layout and loads the show
 * and hide animations, and showTip or showLoading then fill in the texts. After
 * bindAttachListener, attaching the root plays the show animation and schedules hideRunnable,
 * while detaching cancels that schedule and unregisters the listener. Which view fields are
 * non-null depends on the style, so each method only works for styles that set what it touches.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.ui_lib.loading.LoadingForDarkBgSns;
import hy.sohu.com.ui_lib.toast.view.DrawHookView;

public class TipView {
    public View rootView;
    public LoadingForDarkBgSns loadingView;
    public DrawHookView drawHookView;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView closeView;
    public View containerView;
    /**
     * Chosen once in init: 0 to 4 each select a layout, and any other value inflates nothing.
     */
    public int style;
    // 默认显示3500ms
    public int durationMs = 3500;

    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * True while the show animation plays; startShowAnimation returns early while it is set, so
     * the animation is not restarted midway.
     */
    public boolean animating;

    /**
     * Posted on rootView by AttachListener and removed by cancelHide; running it only plays the
     * hide animation.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            startHideAnimation();
        }
    };

    public TipView(Context context, int newStyle) {
        init(context, newStyle);
    }

    /**
     * These static accessors reach an instance's fields through an argument, and AttachListener
     * uses them for the root, the hide runnable and the duration.
     */
    public static int getDuration(TipView tipView) {
        return tipView.durationMs;
    }

    public static LoadingForDarkBgSns getLoadingView(TipView tipView) {
        return tipView.loadingView;
    }

    public static Runnable getHideRunnable(TipView tipView) {
        return tipView.hideRunnable;
    }

    public static DrawHookView getDrawHookView(TipView tipView) {
        return tipView.drawHookView;
    }

    public static int getStyle(TipView tipView) {
        return tipView.style;
    }

    public static View getRoot(TipView tipView) {
        return tipView.rootView;
    }

    public static void setAnimating(TipView tipView, boolean animating) {
        tipView.animating = animating;
    }

    public static void onDetached(TipView tipView) {
        tipView.cancelHide();
    }

    public final void init(Context context, int newStyle) {
        // The application context is used for inflation and the animations, so the tip keeps no
        // reference to the caller's own context.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        style = newStyle;
        switch (style) {
            case 0:
                // Inflated without a parent. Style 0 sets no containerView, so the show and hide
                // animations never run for it.
                rootView = inflater.inflate(R.layout.layout_black, null);
                iconView = (ImageView) rootView.findViewById(R.id.idIcon);
                titleView = (TextView) rootView.findViewById(R.id.idBlackTitle);
                closeView = (ImageView) rootView.findViewById(R.id.idClose);
                break;
            case 1:
            // Styles 1 and 2 share one layout; showTip later chooses between the drawn hook and
            // the icon.
            case 2:
                rootView = inflater.inflate(R.layout.layout_ok, null);
                containerView = (LinearLayout) rootView.findViewById(R.id.idContainer);
                iconView = (ImageView) rootView.findViewById(R.id.idIcon);
                drawHookView = (DrawHookView) rootView.findViewById(R.id.idDrawHook);
                drawHookView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Reset on every attach so the hook drawing starts over each time the tip
                        // appears.
                        drawHookView.reset();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
                titleView = (TextView) rootView.findViewById(R.id.idTitle);
                subtitleView = (TextView) rootView.findViewById(R.id.idSubtitle);
                break;
            case 3:
                rootView = inflater.inflate(R.layout.layout_no_icon, null);
                containerView = (LinearLayout) rootView.findViewById(R.id.idContainer);
                titleView = (TextView) rootView.findViewById(R.id.idTitle);
                break;
            case 4:
                rootView = inflater.inflate(R.layout.layout_loading, null);
                containerView = (LinearLayout) rootView.findViewById(R.id.idContainer);
                loadingView = (LoadingForDarkBgSns) rootView.findViewById(R.id.idLoading);
                titleView = (TextView) rootView.findViewById(R.id.idTitle);
        }
        // Runs for every style, including an unknown one whose rootView stays null.
        loadAnimations(context.getApplicationContext());
    }

    public final void loadAnimations(Context context) {
        showAnimation = AnimationUtils.loadAnimation(context, AttrIds2.attrStart);
        hideAnimation = AnimationUtils.loadAnimation(context, AttrIds2.attrEnd);
    }


    /**
     * loadingView is only set for style 4, so this needs a style 4 tip. duration replaces
     * durationMs, the time AttachListener uses to schedule the hide.
     */
    public void showLoading(final Context context, String msg, int duration) {
        durationMs = duration;
        if (!TextUtils.isEmpty(msg)) {
            loadingView.startAnimators();
            loadingView.setVisibility(View.VISIBLE);
            // Starts the animators again after the first layout pass and then removes itself, so
            // it acts only once.
            loadingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (style == 4 && loadingView != null) {
                        loadingView.startAnimators();
                        loadingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(msg);
            titleView.setTextAppearance(context, R.style.labelOnSplit);
        } else {
            // With no message only the spinner shows; the title is GONE, so it takes no space.
            loadingView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return rootView;
    }

    public void showTip(final Context context, int iconResId, String title, String subTitle, final View.OnClickListener listener, int toastStyle,
                        FeedStyleConfig config) {
        // toastStyle 3 styles the container from a FeedStyleConfig, which is built from the
        // context when none is given. It needs containerView, which styles 1 to 4 set, and casting
        // its layout params requires the container's parent to be a RelativeLayout.
        if (toastStyle == 3) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (config == null) {
                config = new FeedStyleConfig(context);
            }
            titleView.setTextAppearance(context, config.getBackgroundColor());
            titleView.setMaxEms(config.getPageSize());
            containerView.setBackgroundResource(config.getTitleColor());
            containerView.setPadding(config.getPaddingBottom(), config.getPaddingTop(), config.getDividerInset(), config.getPaddingEnd());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            layoutParams.topMargin = config.getItemSpacing();
            containerView.setLayoutParams(layoutParams);
        } else {
            // The other toast styles use drawHookView and subtitleView, which only styles 1 and 2
            // set. toastStyle 2 shows the given icon, and any other value shows the drawn hook
            // instead.
            if (toastStyle == 2) {
                drawHookView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconResId);
            } else {
                drawHookView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                titleView.setTextAppearance(context, R.style.labelOnSplit);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subTitle);
                subtitleView.setTextAppearance(context, R.style.labelOnSplit);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }

        // Each call replaces the root's click listener; a null listener makes clicks do nothing.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Call this before the root is attached, since both the showing and the timed hide start from
     * the attach callback.
     */
    public void bindAttachListener() {
        rootView.addOnAttachStateChangeListener(new AttachListener());
    }

    public void startShowAnimation() {
        // Skipped for tips without a container and while a show animation is already running.
        if (containerView == null || animating) return;
        // Setting the listener here replaces any earlier one on the shared showAnimation.
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        containerView.startAnimation(showAnimation);
    }

    public void startHideAnimation() {
        if (containerView != null) {
            // The hide only animates the container; no view is removed and hideAnimation has no
            // listener.
            containerView.startAnimation(hideAnimation);
        }
    }

    public final void cancelHide() {
        if (rootView != null) {
            // Drops a pending hideRunnable, so a tip detached early does not run its hide
            // animation later.
            rootView.removeCallbacks(hideRunnable);
        }
    }

    public class AttachListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {
            startShowAnimation();
            // The hide is posted 300 ms before the duration ends, so the default 3500 ms gives a
            // delay of 3200 ms after attach. A duration under 300 gives a negative delay, which
            // runs as soon as possible.
            getRoot(TipView.this).postDelayed(getHideRunnable(TipView.this), getDuration(TipView.this) - 300);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            onDetached(TipView.this);
            // Unregistering makes this a one-shot listener: a later re-attach neither shows the
            // tip again nor schedules a hide unless bindAttachListener is called again.
            getRoot(TipView.this).removeOnAttachStateChangeListener(this);
        }
    }
}
