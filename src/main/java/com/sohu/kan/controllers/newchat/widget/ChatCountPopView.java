/*
 * Text badge that shows a count, capped at "99+". It animates into view when the count rises above
 * zero and out when it drops to zero or below. It starts shifted down by its own height, set by a
 * one-shot layout listener. onSizeChanged rebuilds the animators because their translations depend
 * on the height; before the first size change they are null, so show and hide do nothing. Pressing
 * dims the text, the drawable and the view until release.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * 展示集合数目
 */
public class ChatCountPopView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener{

    private AnimatorSet animatorShow;
    private AnimatorSet animatorHide;
    private AnimatorSet animatorShowFirst;
    private AnimatorSet animatorShowSecond;
    private AnimatorSet animatorShowThird;
    private int mCount;
    public ChatCountPopView(Context context) {
        this(context, null);
    }

    public ChatCountPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatCountPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }


    private void init(AttributeSet attrs, int defStyleAttr) {

        initDefault();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        animatorShow = new AnimatorSet();
        animatorShowFirst = new AnimatorSet();
        animatorShowSecond = new AnimatorSet();
        animatorShowThird = new AnimatorSet();


        ObjectAnimator translation1 = ObjectAnimator.ofFloat(this, "translationY", new float[]{h,0});
        ObjectAnimator scale1 = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0, 1.1f});
        ObjectAnimator scale2 = ObjectAnimator.ofFloat(this, "scaleY", new float[]{0, 1.1f});

        ObjectAnimator scale3 = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.1f, 1f});
        ObjectAnimator scale4 = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.1f, 1f});

        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.3f, 1f});


        animatorShowFirst.play(translation1);
        animatorShowSecond.play(scale1).with(scale2).with(alpha2);
        animatorShowThird.play(scale3).with(scale4);


        animatorShow.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorShow.play(animatorShowFirst);
        // The first and second phases start together. The third, scaling 1.1 back to 1 over 100
        // ms, follows the second, so the badge overshoots to 110% and then settles, about 275 ms
        // in all.
        animatorShow.play(animatorShowSecond).before(animatorShowThird);


        animatorShowFirst.setDuration(1);
        animatorShowSecond.setDuration(175);
        animatorShowThird.setDuration(100);


        animatorHide = new AnimatorSet();
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.3f, 1f});
        // Hiding jumps back h pixels down in 1 ms while the 175 ms alpha animator runs alongside.
        ObjectAnimator translation2 = ObjectAnimator.ofFloat(this, "translationY", new float[]{0,h});

        alpha3.setDuration(175);
        translation2.setDuration(1);

        animatorHide.setInterpolator(new DecelerateInterpolator());
        animatorHide.play(alpha3).with(translation2);
    }

    private void initDefault() {
        setCount(0);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Drawable drawable = getCompoundDrawables()[0];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                if (null != drawable)
                    drawable.setAlpha(0x4d);

                // ANDs the alpha byte with 0x4d and keeps the RGB, so an opaque color drops to
                // about 30%; release ORs the alpha back to 0xff.
                setTextColor(getCurrentTextColor() & 0x4dffffff);
                setAlpha(0.6f);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                if (null != drawable)
                    drawable.setAlpha(0xff);
                setTextColor(getCurrentTextColor() | 0xff000000);
                setAlpha(1f);
                break;
            }
        }

        // Always returns true, so this view takes the whole gesture even when it is not clickable.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void onGlobalLayout() {
        // Runs after the first layout, when the height is known, to move the badge out of view
        // below. Removing the listener stops later layouts from resetting the translation.
        setTranslationY(getHeight());

        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * @param count 增加的数量
     *
     */
    public void addCount(int count) {
       // The count may be negative; the sum goes through setCount's show and hide rules.
       setCount(mCount + count);
    }

    public void setCount(int count)
    {
        String text = count > 99 ? "99+" : count + "";
        setText(text);
        // Only crossing zero animates; going from 3 to 7, or from 0 to -2, just updates the text.
        if (mCount <= 0 && count > 0) {
            show();
        } else if (mCount > 0 && count <= 0) {
            // 隐藏时保留原有数目
            text = mCount > 99 ? "99+" : mCount + "";
            // For example, going from 5 to 0 still shows "5" during the hide animation, while
            // mCount becomes 0.
            hide();
        }
        setText(text);
        mCount = count;
    }


    public boolean isShowing()
    {
        return mCount > 0;
    }

    private void show() {

        // Cancelling the opposite animation first lets a quick show after a hide reverse
        // direction; a show that is already running is left to finish.
        if (null != animatorHide && animatorHide.isRunning()) {
            animatorHide.cancel();
        }

        if (null != animatorShow && !animatorShow.isRunning()) {
            animatorShow.start();
        }
    }

    private void hide(){

        if (null != animatorShow && animatorShow.isRunning()) {
            animatorShow.cancel();
        }
        if (null != animatorHide && !animatorHide.isRunning()) {
            animatorHide.start();
        }
    }


}
