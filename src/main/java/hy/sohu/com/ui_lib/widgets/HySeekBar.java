/*
 * A seek bar fixed to a 0–1000 scale that animates smoothly from a playback position to the end.
 * startSmoothProgressScaled turns position and duration into that scale and stores the remaining
 * time, divided by the speed ratio, in duration. animateProgress then runs a ValueAnimator from
 * progress to 1000 and feeds each value to setProgress. While duration is non-zero and isAnimating
 * is true, new start calls are ignored. Stop, complete and detach cancel the animator and clear
 * isAnimating, and completeProgress also resets duration to 0.
 */
package hy.sohu.com.ui_lib.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import unnamed.Logger2;

public class HySeekBar extends AppCompatSeekBar {
    public final int maxProgress;
    public int progress = 0;
    public long duration;
    public ValueAnimator animator;
    public boolean isAnimating;

    public HySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxProgress = 1000;
        duration = 0;
        initMax();
    }


    public void completeProgress() {
        Logger2.log("zf___", "completeProgress ");
        if (animator != null) {
            isAnimating = false;
            animator.cancel();
            Logger2.log("zf___", "completeProgress  cancel valueAnimator = " + animator + ", this = " + this);
        }
        // Resetting duration to 0 makes the next start call take the first branch and recompute
        // from scratch.
        duration = 0;
        progress = 1000;
        setProgress(1000);
    }

    public final void initMax() {
        setMax(1000);
    }

    @Override
    public synchronized void setMax(int max) {
        // Any requested max is ignored, so the per-mille values computed below always map onto the
        // full track.
        super.setMax(1000);
    }

    public final void animateProgress() {
        // With no remaining time nothing is animated and isAnimating stays as it was.
        if (duration <= 0) {
            return;
        }
        isAnimating = true;
        // Cancelling the old animator keeps its listener from writing stale values alongside the
        // new one.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(progress, 1000);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                applyAnimatedProgress(valueAnimator);
                // isAnimating drops once the run finishes, so later start calls are accepted again
                // even though duration stays non-zero.
                if (valueAnimator.getAnimatedFraction() >= 1f) {
                    isAnimating = false;
                }
            }
        });
        animator.start();
    }

    public final void applyAnimatedProgress(ValueAnimator valueAnimator) {
        setProgress((Integer) valueAnimator.getAnimatedValue());
    }

    public void startSmoothProgress(long position, long duration) {
        startSmoothProgressScaled(position, duration, 1f);
    }

    public void startSmoothProgressScaled(long position, long duration, float progressSpeedRatio) {
        // Only positions before the end animate. Example: position 3000, duration 10000, ratio 2
        // gives progress 300 and a remaining time of (10000 - 3000) / 2 = 3500.
        if (position < duration) {
            if (this.duration == 0) {
                // Multiplying by 1000L before dividing keeps the per-mille result in long
                // arithmetic instead of truncating to 0.
                this.progress = (int) ((position * 1000L) / duration);
                Logger2.log("zf___", "startSmoothProgress mProgress = " + this.progress + ",currentProgress = " + getProgress());
                setProgress(this.progress);
                this.duration = (long) ((duration - position) / progressSpeedRatio);
                animateProgress();
            } else {
                // While an animation is running, repeated calls are dropped so the bar is not
                // restarted mid-run.
                if (!isAnimating) {
                    this.progress = (int) ((position * 1000L) / duration);
                    Logger2.log("zf___", "startSmoothProgress mProgress = " + this.progress + ",currentProgress = " + getProgress());
                    setProgress(this.progress);
                    this.duration = (long) ((duration - position) / progressSpeedRatio);
                    animateProgress();
                }
            }
        }
    }


    public void stopSmoothProgress() {
        Logger2.log("zf___", "stopSmoothProgress ");
        if (animator != null) {
            // Progress and duration are left untouched, so the bar stays where it stopped.
            isAnimating = false;
            animator.cancel();
            Logger2.log("zf___", "stopSmoothProgress  cancel valueAnimator = " + animator + ", this = " + this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animator from updating a view that is no longer shown.
        if (animator != null) {
            Logger2.log("zf___", "onDetachedFromWindow  cancel valueAnimator = " + animator + ", this = " + this);
            isAnimating = false;
            animator.cancel();
        }
    }
}
