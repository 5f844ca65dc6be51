/*
 * A RecyclerView that multiplies horizontal fling velocity by an adjustable ratio, which every
 * constructor sets to 0.6. Vertical velocity passes through unchanged.
 */
package com.sohu.kan.controllers.timeline.slide.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FlingRecycleView extends RecyclerView {

    private float FLING_SPEED_RATIO ;
    private final float FLING_SPEED_RATIO_SLOW = 0.6f;
    public FlingRecycleView(Context context) {
        super(context, null, 0);
        setFlingSpeedRatioSlow();
    }

    public FlingRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        setFlingSpeedRatioSlow();
    }

    public FlingRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFlingSpeedRatioSlow();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Example: velocityX 2000 at ratio 0.6 becomes 1200, and the int cast truncates any
        // fraction.
        return super.fling((int) (velocityX * FLING_SPEED_RATIO), velocityY);
    }

    public void setFlingSpeedRatioSlow () {
        FLING_SPEED_RATIO = FLING_SPEED_RATIO_SLOW;
    }

    /**
     * Any float is accepted. Values above 1 strengthen flings, and a negative value reverses their
     * direction.
     */
    public void setFlingSpeedRatio (float speedRatio) {
        FLING_SPEED_RATIO = speedRatio;
    }

}
