/*
 * Turns each ValueAnimator frame into a progress callback; the callback gets one minus the
 * animated value, so 0.25 arrives as 0.75, and a null callback is skipped.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.animation.ValueAnimator;

import kotlin.jvm.functions.Function1;

import unnamed.aob;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final Function1<Float, aob> function;

    public ProgressUpdateListener(Function1<? super Float, aob> function) {
        this.function = (Function1<Float, aob>) function;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values; any other value type throws
        // ClassCastException.
        float progress = 1f - (Float) animation.getAnimatedValue();
        if (function != null) {
            function.invoke(progress);
        }
    }
}
