/*
 * Slows horizontal flings by multiplying the horizontal velocity by an adjustable ratio before
 * RecyclerView handles the fling, leaving vertical velocity unchanged.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FlingRecycleView extends RecyclerView {

    private float flingSpeedRatio;
    /**
     * Ratio restored by every constructor and by resetFlingSpeedRatio.
     */
    private final float defaultFlingSpeedRatio=0.6f;

    public  void resetFlingSpeedRatio(){
        flingSpeedRatio= defaultFlingSpeedRatio;
    }
    public FlingRecycleView(Context context) {
        super(context,null,0);
        resetFlingSpeedRatio();
    }

    public FlingRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,0);
        resetFlingSpeedRatio();
    }

    public FlingRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetFlingSpeedRatio();
    }


    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With the default 0.6, velocityX 2000 becomes 1200, and the int cast truncates toward
        // zero, so 7 becomes 4.
        return super.fling((int) (velocityX*flingSpeedRatio), velocityY);
    }

    public void setFlingSpeedRatio(float flingSpeedRatio) {
        this.flingSpeedRatio = flingSpeedRatio;
    }
}
