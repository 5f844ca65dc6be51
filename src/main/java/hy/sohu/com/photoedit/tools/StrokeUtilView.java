/*
 * A round colored toggle button slides and fades a stroke picker in and out. The constructor
 * inflates the layout, reads the dot size, dot color and distances, then runs initViews,
 * initListeners and initAnimator in that order: the toggle's drawable needs dotColor and dotSize,
 * and the listeners need the found views. expand and collapse share one ValueAnimator, giving it a
 * new range and update listener each time, and the animating flag set by its listener makes any
 * toggle that arrives mid-animation do nothing. Stroke changes from the picker are passed on to an
 * IndexListener.
 */
package hy.sohu.com.photoedit.tools;

import hy.sohu.com.photoedit.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.IndexListener;

public class StrokeUtilView extends RelativeLayout implements View.OnClickListener {
    public StrokePointsView pointsView;
    public ImageView toggleView;
    public Context context;
    public ValueAnimator animator;
    // true while an animation is running
    public boolean animating;
    /**
     * Set at the start of expand or collapse, not when the animation ends; onClick reads it to
     * choose the direction.
     */
    public boolean expanded;

    public int dotSize;
    public int dotColor;
    public int travelDistance;
    public int extraOffset;

    public StrokeUtilView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeUtilView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_stroke_util, this);


        dotSize = (int) context.getResources().getDimension(R.dimen.sh_space_7);
        dotColor = context.getResources().getColor(R.color.color_5490A4);
        travelDistance = (int) context.getResources().getDimension(R.dimen.space_43);

        // Added to travelDistance so the picker travels a little past its resting distance when
        // hidden.
        extraOffset = DensityUtils.dp2px(context, 14.0F);
        initViews(view);
        initListeners();
        initAnimator();
    }

    public final void collapse() {
        // A second toggle during a running animation is dropped rather than queued.
        if (animating) return;
        pointsView.setVisibility(View.VISIBLE);
        // The top margin grows from 0 to travelDistance + extraOffset; for example, with
        // travelDistance 100px and extraOffset 42px (14dp at density 3), it goes 0 to 142.
        animator.setIntValues(0, travelDistance + extraOffset);
        // Without this, the listener left by expand would keep running alongside the new one, and
        // both would write alpha and margin.
        animator.removeAllUpdateListeners();
        expanded = false;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                int distance = (Integer) animation.getAnimatedValue();
                // The fraction goes 0 to 1, so alpha falls from 1 to 0; the view stays VISIBLE but
                // transparent afterward.
                pointsView.setAlpha(1 - value);
                ((LayoutParams) pointsView.getLayoutParams()).topMargin = distance;
                pointsView.requestLayout();
            }
        });
        animator.setDuration(275);
        animator.start();
    }

    public final void initViews(View parent) {
        pointsView = parent.findViewById(R.id.stroke_points);
        toggleView = parent.findViewById(R.id.toggle_stroke);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(dotColor);
        gradientDrawable.setSize(dotSize, dotSize);
        toggleView.setBackgroundDrawable(gradientDrawable);
    }

    public final void initAnimator() {
        // This starting range is replaced by setIntValues in expand or collapse before any start.
        ValueAnimator fadeInAnimator = ValueAnimator.ofInt(travelDistance, 0).setDuration(275);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        animator = fadeInAnimator;
    }

    public final void initListeners() {
        toggleView.setOnClickListener(this);
        pointsView.setOnClickListener(this);
    }

    public final void expand() {
        if (animating) return;
        expanded = true;
        pointsView.setVisibility(View.VISIBLE);
        // This reverses collapse's range, so the margin shrinks from, say, 142 back to 0 while
        // alpha rises to 1.
        animator.setIntValues(travelDistance + extraOffset, 0);
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                int distance = (Integer) animation.getAnimatedValue();
                pointsView.setAlpha(value);
                ((LayoutParams) pointsView.getLayoutParams()).topMargin = distance;
                pointsView.requestLayout();
            }
        });
        animator.setDuration(275);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Clicks on pointsView also arrive here but match no branch, so they have no effect.
        if (v.getId() == R.id.toggle_stroke) {
            if (!expanded) {
                expand();
            } else {
                collapse();
            }
        }
    }

    public void setIDrawToolChangeListener(IndexListener iIDrawToolChangeListener) {
        pointsView.setOnStrokeChangeListener(iIDrawToolChangeListener);
    }
}
