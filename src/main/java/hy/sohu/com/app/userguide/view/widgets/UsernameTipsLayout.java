/*
 * Tip box that inflates a title and three name labels, shows up to three given names, and passes
 * the text of a tapped name to a listener. animateShow and animateHide play prebuilt scale and
 * alpha animators on the view itself. The pivot is set to the top centre in onMeasure, so the box
 * grows down from its top edge and shrinks back up to it. The isAnimating flag is raised when a
 * set starts and cleared when it ends, so show or hide calls made while a set runs return without
 * effect.
 */
package hy.sohu.com.app.userguide.view.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import java.util.ArrayList;
import java.util.List;

public class UsernameTipsLayout extends RelativeLayout implements View.OnClickListener {
    public LinearLayout titleLayout;
    public TextView tipsName1, tipsName2, tipsName3;
    /**
     * Holds the three labels in display order; setTipsNames fills them by index, so the add order
     * in initViews is the order names appear.
     */
    public List<TextView> tipsNameViews = new ArrayList<>();

    /**
     * Built once in initAnimators and reused by every show or hide call instead of being created
     * per call.
     */
    public ObjectAnimator scaleXIn, scaleYIn, alphaIn;
    public ObjectAnimator bounceX, bounceY;
    public ObjectAnimator scaleXOut, scaleYOut, alphaOut;
    public boolean isAnimating = false;
    public UserNameClickListener userNameClickListener;

    public UsernameTipsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsernameTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come first, because initViews looks its views up in the inflated layout.
     */
    public final void init() {
        inflate(getContext(), R.layout.new_guide_username_tips, this);
        initViews();
        initAnimators();
    }

    public final void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        tipsName1 = findViewById(R.id.tipsName1_txt);
        tipsName2 = findViewById(R.id.tipsName2_txt);
        tipsName3 = findViewById(R.id.tipsName3_txt);
        tipsNameViews.add(tipsName1);
        tipsNameViews.add(tipsName2);
        tipsNameViews.add(tipsName3);

        tipsName1.setOnClickListener(this);
        tipsName2.setOnClickListener(this);
        tipsName3.setOnClickListener(this);
    }

    public final void initAnimators() {
        // Entrance scales from 0 to 1.06 over 360 ms, overshooting the final size, while alpha
        // reaches 1 after only 240 ms.
        scaleXIn = createScaleAnimator(0f, 1.06f, 360, "X");
        scaleYIn = createScaleAnimator(0f, 1.06f, 360, "Y");
        alphaIn = createAlphaAnimator(0f, 1f, 240);

        // The bounce settles the 1.06 overshoot back to 1 in 80 ms; animateShow starts it after
        // scaleXIn, so a full show takes 360 + 80 = 440 ms.
        bounceX = createScaleAnimator(1.06f, 1f, 80, "X");
        bounceY = createScaleAnimator(1.06f, 1f, 80, "Y");

        alphaOut = createAlphaAnimator(1f, 0f, 240);
        scaleXOut = createScaleAnimator(1f, 0f, 240, "X");
        scaleYOut = createScaleAnimator(1f, 0f, 240, "Y");
    }

    public final ObjectAnimator createAlphaAnimator(float start, float end, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", start, end);
        animator.setDuration(duration);
        return animator;
    }

    public final ObjectAnimator createScaleAnimator(float start, float end, long duration, String axis) {
        // The property name is "scale" plus axis, so "X" or "Y" gives scaleX or scaleY, which
        // ObjectAnimator drives through the view's matching setter.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scale" + axis, start, end);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Shows one label for each of the first three names and hides the remaining labels with GONE;
     * names beyond three are ignored, and names must not be null. For example, two names fill
     * labels one and two and hide label three.
     */
    public void setTipsNames(List<String> names) {
        for (int i = 0; i < tipsNameViews.size(); i++) {
            if (i < names.size()) {
                tipsNameViews.get(i).setText(names.get(i));
                tipsNameViews.get(i).setVisibility(VISIBLE);
            } else {
                tipsNameViews.get(i).setVisibility(GONE);
            }
        }
    }

    public void setUserNameClickListener(UserNameClickListener listener) {
        this.userNameClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from anything other than a TextView, or clicks made before a listener is set, are
        // dropped.
        if (!(v instanceof TextView) || userNameClickListener == null) {
            return;
        }
        userNameClickListener.onUserNameClick(((TextView) v).getText().toString());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer halving puts the pivot at the horizontal centre, e.g. a measured width of 301
        // gives 150; pivotY 0 anchors scaling to the top edge. It is redone on each measure, so it
        // follows width changes.
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(0f);
    }

    public void animateShow(AnimEndCallback callback) {
        if (isAnimating) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.play(scaleXIn).with(scaleYIn).with(alphaIn);
        set.play(bounceX).with(bounceY).after(scaleXIn);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    public void animateHide(AnimEndCallback callback) {
        if (isAnimating) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.play(scaleXOut).with(scaleYOut).with(alphaOut);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                // GONE is applied only after the fade and shrink finish, so the view stays laid
                // out for the whole 240 ms hide.
                setVisibility(GONE);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    public interface UserNameClickListener {
        void onUserNameClick(String userName);
    }

    public interface AnimEndCallback {
        /**
         * Receives true after animateShow ends and false after animateHide ends.
         */
        void onResult(boolean isAppear);
    }
}
