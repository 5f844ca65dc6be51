/*
 * Base for half-screen activities that sit in a draggable HyHalfDragLayout. getBaseRootView
 * inflates that layout, wires the drag and click callbacks, lets the subclass adjust the builder,
 * applies it, and inflates the subclass's content into fl_half_content. Drag callbacks arrive in
 * onDragChanged, which either finishes or updates the background. When the builder uses dim
 * animation, FLAG_DIM_BEHIND is added on start and removed on stop and on finish. The onStart and
 * onStop null checks skip that work when the drag layout has not been built.
 */
package hy.sohu.com.app.common.base.view;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sohu.sohuhy.R;

import unnamed.Logger2;

public abstract class BaseHalfActivity extends BaseActivity {
    public HyHalfDragLayout dragLayout;

    // 子类重写
    public void configureDragBuilder(HyHalfDragLayout.DragBuilder builder) {

    }

    @Override
    public int getStatusBarColorId() {
        return R.color.transparent;
    }

    public void bindDragListeners(HyHalfDragLayout.DragBuilder builder) {
        builder.setCallback(new HyHalfDragLayout.DragListener() {
            @Override
            public void onDragPercent(float percent, boolean isBottom, boolean isDraggingDown) {
                BaseHalfActivity.this.onDragChanged(percent, isBottom, isDraggingDown);
            }
        }).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click forwarded by the drag layout finishes the activity.
                finish();
            }
        });
    }

    public void onDragChanged(float slideRatio, boolean isLevelMove, boolean shouldDismiss) {
        // Finishes only when both the second and third flags are true and it is not already
        // finishing. In every other case, including while finishing, the background follows the
        // ratio.
        if (!isFinishing() && shouldDismiss && isLevelMove) {
            finish();
        } else {
            dragLayout.updateBackground(slideRatio);
        }
    }

    @Override
    public int getOpenEnterAnim() {
        return R.anim.anim_bottom_in;
    }

    @Override
    public int getCloseExitAnim() {
        return R.anim.anim_bottom_out;
    }

    @Override
    public void finish() {
        // The background is reset and the dim cleared before super.finish, so the exit animation
        // does not run over a dimmed backdrop.
        if (dragLayout != null) {
            dragLayout.resetBackground();
            if (dragLayout.getBuilder().isUseDimAnim()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

        }
        super.finish();
    }

    @Override
    public View getBaseRootView() {
        // Swipe-back is turned off here; the drag layout's own drag handles dismissal instead.
        setSwipeBackEnable(false);
        dragLayout = (HyHalfDragLayout) LayoutInflater.from(this).inflate(R.layout.activity_base_half, null);
        HyHalfDragLayout.DragBuilder builder = dragLayout.new DragBuilder();
        bindDragListeners(builder);
        configureDragBuilder(builder);
        // apply runs only after the defaults and the subclass changes are both on the builder.
        dragLayout.apply(builder);
        // 需要时使背后的窗口变暗
        if (builder.isUseDimAnim()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ViewGroup viewGroup = dragLayout.findViewById(R.id.fl_half_content);
        // The subclass layout is attached as a child of fl_half_content, which getEdgeView relies
        // on.
        LayoutInflater.from(this).inflate(getContentViewResId(), viewGroup);
        // The background starts animating over 300 ms as soon as the root view is built.
        dragLayout.animateBackground(300L);
        return dragLayout;
    }

    @Override
    public View getEdgeView() {
        View edgeView = dragLayout.findViewById(R.id.fl_half_content);
        // Returns the first child of the content container when there is one, otherwise the
        // container itself.
        if (edgeView instanceof ViewGroup && ((ViewGroup) edgeView).getChildCount() > 0) {
            edgeView = ((ViewGroup) edgeView).getChildAt(0);
        }
        return edgeView;
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener getToTopAnimListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Logger2.log("BaseHalfActivity","onAnimationUpdate: " + animation.getAnimatedFraction());
                // With dim animation, every update restarts the background animation with the full
                // duration.
                if (dragLayout.getBuilder().isUseDimAnim()) {
                    dragLayout.animateBackground(animation.getDuration());
                } else {
                    // Without dim animation, progress is measured from play time, not the
                    // interpolated fraction. The background starts once past halfway, over the
                    // time left: with a duration of 300 and a play time of 200 the fraction is
                    // about 0.67, giving animateBackground(100).
                    float fraction = animation.getCurrentPlayTime() * 1.0f / animation.getDuration();
                    if (fraction > 0.5f) {
                        dragLayout.animateBackground(animation.getDuration() - animation.getCurrentPlayTime());
                    }
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dragLayout == null) {
            return;
        }
        if (dragLayout.getBuilder().isUseDimAnim()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dragLayout == null) {
            return;
        }
        if (dragLayout.getBuilder().isUseDimAnim()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public int getLayoutType() {
        return 1;
    }
}
