/*
 * Binds a map info row for a multi-building entry: the whole row reports clicks to the
 * StoryCallback, and a selectable row slides in with a staggered view animation while the building
 * name fades from transparent to opaque. bindListeners finds the icon and name views, initViews
 * builds the two animations from them, and bindData wires the click and starts or cancels both
 * animations on each bind. initViews must run after bindListeners, because the name fade targets
 * whatever getBuildingNameView returns when it is built. It must also run before bindData, which
 * throws UninitializedPropertyAccessException while either animation field is still null.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickGuard;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import unnamed.StoryCallback;
import hy.sohu.com.app.circle.map.bean.StoryBuildingBean;

public final class StoryInfoMultiHolder extends BaseStoryHolder {
    /**
     * Log tag, set once in the constructor and passed to every Logger2 call.
     */
    @NotNull
    public final String tag;
    /**
     * Row entrance animation loaded from R.anim.item_animation; it is reset and restarted on every
     * bind of a selectable row.
     */
    public Animation animation;
    /**
     * Fades the building name's alpha from 0 to 1 over 300 ms.
     */
    public ObjectAnimator nameAnimator;

    /**
     * Click handler for the whole row. Taps are dropped while ClickGuard.isFastClick reports true.
     * Otherwise the callback, if set, receives the computed position, the bound bean and event
     * code 2, while the single-building holder sends 0 and 1.
     */
    public static final void onItemClick(StoryInfoMultiHolder holder, View view) {
        if (!ClickGuard.isFastClick()){
            StoryCallback callback = holder.getCallback();
            if (callback != null) {
                callback.onItemEvent(holder.computePosition(), (StoryBuildingBean) holder.data, 2);
            }
        }
    }

    @Override
    public void bindData() {
        super.bindData();
        StoryBuildingBean storyData = (StoryBuildingBean) data;
        // The listener is attached only when there is data, so a null bean leaves any listener
        // from an earlier bind on the row.
        if (storyData != null) {
            StoryInfoMultiHolder holder = this;
            itemView.setOnClickListener((t) -> {
                onItemClick(holder, t);
            });
        }
        Logger2.debug(this.tag, "===========animation isAnimationEnabled = " + isSelectable());
        Animation startedAnimation;
        // Restart path: reset clears any earlier run so the same Animation object can play again.
        if (isSelectable()) {
            Animation resetAnimation = this.animation;
            if (resetAnimation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animation");
                startedAnimation = null;
            } else {
                startedAnimation = resetAnimation;
            }

            startedAnimation.reset();
            // Staggers rows by adapter position: a 100 ms base plus 100 ms per position, so
            // position 0 starts after 100 ms and position 3 after 400 ms. The sum is computed in
            // long.
            long startDelay = (long) 100 + (long) this.getAdapterPosition() * 100;
            Logger2.debug(this.tag, "===========animation startDelay = " + startDelay);
            Animation interpolatedAnimation = this.animation;
            if (interpolatedAnimation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animation");
                interpolatedAnimation = null;
            }

            // A new DecelerateInterpolator is set on every bind and replaces whatever interpolator
            // the animation held before.
            interpolatedAnimation.setInterpolator(new DecelerateInterpolator());
            interpolatedAnimation = this.animation;
            Animation offsetAnimation;
            if (interpolatedAnimation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animation");
                offsetAnimation = null;
            } else {
                offsetAnimation = interpolatedAnimation;
            }

            offsetAnimation.setStartOffset(startDelay);
            View itemRoot = this.itemView;
            startedAnimation = this.animation;
            if (startedAnimation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animation");
                startedAnimation = null;
            }

            itemRoot.startAnimation(startedAnimation);
            ObjectAnimator startedAnimator = this.nameAnimator;
            if (startedAnimator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nameAnimator");
                startedAnimator = null;
            }

            // The name fade has no start offset of its own, so it begins at once while the row
            // animation waits out startDelay.
            startedAnimator.start();
        } else {
            // Not selectable: both animations are cancelled, so a recycled row stops any run
            // started for earlier data.
            Logger2.debug(this.tag, "===========animation cancel ");
            Animation cancelledAnimation = this.animation;
            if (cancelledAnimation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animation");
                cancelledAnimation = null;
            }

            cancelledAnimation.cancel();
            ObjectAnimator cancelledAnimator = this.nameAnimator;
            if (cancelledAnimator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nameAnimator");
                cancelledAnimator = null;
            }

            cancelledAnimator.cancel();
        }

    }

    @Override
    public void initViews() {
        Context context = this.context;
        Animation loadedAnimation = AnimationUtils.loadAnimation(context, R.anim.item_animation);
        this.animation = loadedAnimation;
        TextView nameView = this.getBuildingNameView();
        float[] alphaValues = new float[2];
        alphaValues[0] = 0.0F;
        alphaValues[1] = 1.0F;
        // Animates the view's alpha property; the array gives the start and end values.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(nameView, "alpha", alphaValues);
        this.nameAnimator = alphaAnimator;
        ObjectAnimator durationAnimator = this.nameAnimator;
        if (durationAnimator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameAnimator");
            durationAnimator = null;
        }

        durationAnimator.setDuration(300L);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        View foundView = this.itemView.findViewById(R.id.map_info_build_iv);
        this.setBuildingIcon((ImageView) foundView);
        foundView = this.itemView.findViewById(R.id.map_info_build_multi_item_tv);
        this.setBuildingNameView((TextView) foundView);
    }

    public StoryInfoMultiHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, int layoutId, boolean enableAnim, @Nullable StoryCallback pageLifecycleCallback) {
        super(inflater, container, layoutId, enableAnim, pageLifecycleCallback);
        this.tag = "StoryInfoMultiHolder";
    }

    // Falls back to the default layout when bit 4 of the mask is set.
    public StoryInfoMultiHolder(LayoutInflater inflater, ViewGroup container, int layoutId, boolean enableAnim, StoryCallback pageLifecycleCallback, int defaultsMask, DefaultConstructorMarker marker) {
        this(inflater, container, (defaultsMask & 4) != 0 ? R.layout.item_story_multi_info : layoutId, enableAnim, pageLifecycleCallback);
    }
}
