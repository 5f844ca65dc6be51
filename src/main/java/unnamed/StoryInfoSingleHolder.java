/*
 * View holder for one story building item showing a name, a publish button and an upload progress
 * bar. initViews binds the views, adds a layout listener that records the width of publishFl, and
 * subscribes to StoryVideoHolder events on the LiveDataBus; each event either swaps the publish
 * button for a loading state and posts a resize of the progress image, or restores the button.
 * setupItem must run after initViews and before updateUI, because it reads views bound in
 * initViews and creates the animations that updateAnimations uses. onDetachFromWindow removes the
 * layout listener and any pending resize.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.map.bean.StoryBuildingBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class StoryInfoSingleHolder extends BuildingViewHolder {
    public FrameLayout publishFl;
    public ImageView publishAnimIv;
    /**
     * Measured width of publishFl, written by the layout listener; it is zero until the first
     * layout pass.
     */
    public int parentWidth;
    /**
     * Width that 100 percent progress maps to; copied from parentWidth on each positive progress
     * event.
     */
    public int fullWidth;
    public int progressWidth;
    public ImageView buildPublishIv;
    public ImageView buildLoadingPublishIv;
    public TextView buildDoingPublishTv;
    /**
     * Both are loaded in setupItem: the first spins the loading icon during upload, the second
     * plays on the header when the item is selected.
     */
    public Animation rotationAnimation;
    public Animation animationWithTrans;
    public ObjectAnimator translationAnimator;
    public ObjectAnimator buildTranslationAnimator;
    /**
     * Fade animators from alpha 0 to 1 for the publish button and the name, played together by
     * updateAnimations.
     */
    public ObjectAnimator publishIvAnimator;
    public ObjectAnimator nameTvAnimator;
    public ConstraintLayout buildHeaderLayout;

    public final String TAG = "StoryInfoSingleHolder";
    /**
     * Kept in a field so onDetachFromWindow removes the same listener instance that initViews
     * added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    // Pending progress update posted to publishFl; does nothing until an upload reports progress
    public NoArgCallback uploadCallback = () -> Unit.INSTANCE;
    /**
     * One Runnable instance is posted and removed, so removeCallbacks can match it; it reads
     * uploadCallback only when it runs, so the most recent progress value is the one applied.
     */
    private final Runnable progressRunnable = () -> this.uploadCallback.invoke();

    public StoryInfoSingleHolder(
            LayoutInflater inflater,
            ViewGroup mViewContainer,
            int layoutId,
            boolean isBuild,
            ItemCallback mCallback
    ) {
        super(inflater, mViewContainer, layoutId, isBuild, mCallback);
    }

    // Bit 4 of defaultsMask selects the default layout
    public StoryInfoSingleHolder(
            LayoutInflater inflater,
            ViewGroup container,
            int layoutId,
            boolean isBuild,
            ItemCallback callback,
            int defaultsMask,
            DefaultConstructorMarker marker
    ) {
        // For example, a mask of 4 ignores layoutId and inflates item_story_siingle_info, while a
        // mask of 0 keeps layoutId.
        this(inflater,
                container,
                (defaultsMask & 4) != 0
                        ? R.layout.item_story_siingle_info
                        : layoutId,
                isBuild,
                callback
        );
    }

    /**
     * A selected item plays animationWithTrans on the header and fades the name and publish button
     * in over 200 ms together; an unselected item cancels only the header animation.
     */
    public final void updateAnimations() {
        if (this.isSelected()) {
            this.animationWithTrans.setInterpolator(new DecelerateInterpolator());
            this.buildHeaderLayout.startAnimation(this.animationWithTrans);
            AnimatorSet anim = new AnimatorSet();
            anim.setDuration(200L);
            anim.play(nameTvAnimator).with(publishIvAnimator);
            anim.start();
        } else {
            this.animationWithTrans.cancel();
        }
    }

    // Sets the progress image width to uploadProgress percent of the full width
    public final void updateProgress(int uploadProgress) {
        int fullW = this.fullWidth;
        // For example, fullWidth 300 and progress 50 give 150; the cast truncates any fraction.
        this.progressWidth = (int) (fullW * 1.0 * uploadProgress * 0.01);
        // Progress above 100 would give a width past fullWidth, so it is ignored and the bar keeps
        // its last width.
        if (this.progressWidth <= this.fullWidth) {
            ViewGroup.LayoutParams params = this.publishAnimIv.getLayoutParams();
            params.width = this.progressWidth;
            Logger2.debug(this.TAG, "====== upload params.width = " + params.width);
            this.publishAnimIv.setLayoutParams(params);
        }

    }

    public final void onUploadStateChanged(StoryVideoHolder event) {
        if (event.getRequest() == null) {
            return;
        }
        // Captured by the lambda below, so the posted update applies this event's value.
        int uploadProgress = event.getRequest().uploadProgress;
        Logger2.debug(this.TAG, "========= upload video uploadProgress =  " + uploadProgress);
        if (uploadProgress > 0) {
            // Taking parentWidth here makes the bar scale to the most recently measured width.
            this.fullWidth = this.parentWidth;
            // 0 is View.VISIBLE, so the loading state is entered only when the frame is not yet
            // shown, and later events do not restart the rotation.
            if (this.publishFl.getVisibility() != 0) {
                this.buildPublishIv.setVisibility(View.GONE);
                this.buildLoadingPublishIv.setVisibility(View.VISIBLE);
                this.buildDoingPublishTv.setVisibility(View.VISIBLE);
                this.publishFl.setVisibility(View.VISIBLE);
                this.buildLoadingPublishIv.startAnimation(this.rotationAnimation);
            }


            this.uploadCallback = () -> {
                updateProgress(uploadProgress);
                return Unit.INSTANCE;
            };
            // The resize runs later on publishFl's message queue instead of inside this observer
            // call.
            this.publishFl.post(this.progressRunnable);
        } else {
            // Progress of zero or less stops the rotation, hides the loading views and brings back
            // the publish button.
            this.buildLoadingPublishIv.clearAnimation();
            this.buildLoadingPublishIv.setVisibility(View.GONE);
            this.buildDoingPublishTv.setVisibility(View.GONE);
            this.publishFl.setVisibility(View.GONE);
            this.buildPublishIv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
        // Without these removals, the listener and a pending resize would still refer to this
        // holder after it is detached.
        this.publishFl.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        this.publishFl.removeCallbacks(this.progressRunnable);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Name and image views are stored through the base class setters; the rest go into this
        // class's fields.
        View found = this.itemView.findViewById(R.id.map_info_build_iv);
        this.setBuildImage((ImageView) found);
        found = this.itemView.findViewById(R.id.map_info_build_name);
        this.setBuildName((TextView) found);
        found = this.itemView.findViewById(R.id.map_info_publish_iv);
        this.buildPublishIv = (ImageView) found;
        found = this.itemView.findViewById(R.id.map_info_doing_publish_loading_iv);
        this.buildLoadingPublishIv = (ImageView) found;
        found = this.itemView.findViewById(R.id.map_info_doing_publish_loading_tv);
        this.buildDoingPublishTv = (TextView) found;
        found = this.itemView.findViewById(R.id.map_info_doing_publish_fl);
        this.publishFl = (FrameLayout) found;
        found = this.itemView.findViewById(R.id.map_info_doing_publish_anim_iv);
        this.publishAnimIv = (ImageView) found;
        found = this.itemView.findViewById(R.id.story_info_build_header_ll);
        this.buildHeaderLayout = (ConstraintLayout) found;
        // Puts a 7 dp gap between the name text and the drawable set on its right side.
        this.getBuildName().setCompoundDrawablePadding(DensityUtils.dp2px(HyApp.getContext(), 7.0F));
        this.getBuildName().setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, ContextCompat.getDrawable(HyApp.getContext(), R.drawable.ic_more_small_bule_normal), (Drawable) null);
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass; only parentWidth is kept, and the inner frame
                // width is merely logged.
                StoryInfoSingleHolder.this.parentWidth = StoryInfoSingleHolder.this.publishFl.getMeasuredWidth();
                int width = ((FrameLayout) StoryInfoSingleHolder.this.publishAnimIv.getParent()).getMeasuredWidth();
                String tag = StoryInfoSingleHolder.this.TAG;
                StringBuilder message = new StringBuilder();
                message.append("========== mParentWidth = ");
                message.append(StoryInfoSingleHolder.this.parentWidth);
                Logger2.debug(tag, message.toString());
                message = new StringBuilder();
                message.append("========== width = ");
                message.append(width);
                Logger2.debug(tag, message.toString());
            }
        };
        publishFl.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // The observation is bound to the LifecycleOwner found for this context, so LiveData stops
        // delivering events once that owner is destroyed.
        LiveDataBus.BusMutableLiveData<StoryVideoHolder> channel = LiveDataBus.get(StoryVideoHolder.class);
        LifecycleOwner owner = ActivityUtils.getLifecycleHost(this.context);

        channel.observe(owner, given0 -> onUploadStateChanged((StoryVideoHolder) given0));
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // When mData is null no click listeners are set, but the animations are still updated.
        StoryBuildingBean mData = (StoryBuildingBean) this.mData;

        if (mData != null) {
            this.getBuildName().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rapid repeated taps are dropped; the last argument of onItemClick
                            // tells the callback which view was tapped, 1 for the name.
                            if (ClickGuard.isFastClick()) return;
                            ItemCallback mCallback = StoryInfoSingleHolder.this.getCallback();
                            if (mCallback != null) {
                                int position = StoryInfoSingleHolder.this.getRealPosition();
                                StoryBuildingBean data = (StoryBuildingBean) StoryInfoSingleHolder.this.mData;
                                mCallback.onItemClick(position, data, 1);
                            }
                        }
                    }
            );

            this.buildPublishIv.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.isFastClick()) return;
                            ItemCallback mCallback = StoryInfoSingleHolder.this.getCallback();
                            if (mCallback != null) {
                                int position = StoryInfoSingleHolder.this.getRealPosition();
                                StoryBuildingBean data = (StoryBuildingBean) StoryInfoSingleHolder.this.mData;
                                // 0 marks a tap on the publish button.
                                mCallback.onItemClick(position, data, 0);
                            }
                        }
                    }
            );
        }

        updateAnimations();
    }

    @Override
    public void setupItem() {
        this.rotationAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_story_edit_progress_rotate);
        this.animationWithTrans = AnimationUtils.loadAnimation(this.context, R.anim.item_alpha_trans_out);
        this.nameTvAnimator = ObjectAnimator.ofFloat(this.getBuildName(), "alpha", new float[]{0.0F, 1.0F});
        this.publishIvAnimator = ObjectAnimator.ofFloat(this.buildPublishIv, "alpha", new float[]{0.0F, 1.0F});
        // Heights are read when setupItem runs, so each translation starts at half the view's
        // height at that moment, or zero if it has not been laid out yet.
        this.translationAnimator = ObjectAnimator.ofFloat(this.getBuildName(), "translationY", new float[]{(float) (this.getBuildName().getHeight() / 2), 0.0F});
        this.buildTranslationAnimator = ObjectAnimator.ofFloat(this.buildPublishIv, "translationY", new float[]{(float) (this.buildPublishIv.getHeight() / 2), 0.0F});
    }

}
