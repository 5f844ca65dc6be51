/*
 * Binds the map info row for a single building. Name and publish-icon taps report to the
 * StoryCallback, and selectable rows fade in their header. Upload progress events swap the publish
 * icon for a rotating loading icon and a bar whose width follows the percentage. bindListeners
 * finds the views, records the progress frame's measured width into parentWidth through a global
 * layout listener, and subscribes to FeedUpdateEvent on the LiveDataBus. handleUploadState copies
 * parentWidth into totalWidth and posts the shared pendingRunnable, which runs whatever
 * pendingAction holds to resize the bar; onInvisible removes the layout listener and any queued
 * runnable.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import unnamed.StoryCallback;
import hy.sohu.com.app.circle.map.bean.StoryBuildingBean;
import kotlin.Unit;
import unnamed.FeedUpdateEvent;
import unnamed.ClickGuard;

/**
 * Map info row for a single building. The name and the publish icon are clickable, and the row
 * shows an upload progress bar driven by FeedUpdateEvent posts.
 */
public final class StoryInfoSingleHolder extends BaseStoryHolder {
    @NotNull
    public final String tag;
    /**
     * Loaded in initViews. It starts on the loading icon when an upload first becomes visible and
     * is cleared when progress falls to zero or below.
     */
    public Animation rotationAnimation;
    /**
     * Header entrance animation from R.anim.item_alpha_trans_out, started on buildHeaderLl in
     * updateAnimations.
     */
    public Animation animationWithTrans;
    /**
     * Alpha 0 to 1 fades for the name and the publish icon; updateAnimations plays the two
     * together for 200 ms.
     */
    public ObjectAnimator nameTvAnimator;
    public ObjectAnimator publishIvAnimator;
    /**
     * Vertical slides from half the view's height to 0. The start value is read in initViews, so
     * it is 0 if the view has not been laid out by then.
     */
    public ObjectAnimator nameTvTranslator;
    public ObjectAnimator publishIvTranslator;
    public ImageView buildPublishIv;
    public ImageView buildLoadingPublishIv;
    public TextView doingPublishTv;
    public FrameLayout publishFl;
    public ImageView publishAnimIv;
    public ConstraintLayout buildHeaderLl;
    /**
     * Measured width of publishFl, refreshed on every global layout pass by layoutListener.
     */
    public int parentWidth;
    /**
     * Bar width in pixels for the latest progress, derived from totalWidth in applyProgressWidth.
     */
    public int uploadWidth;
    /**
     * Snapshot of parentWidth taken when a positive progress event arrives; it is the width that
     * 100 percent maps to.
     */
    public int totalWidth;
    @Nullable
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Work for pendingRunnable to do. It starts as noOp from the constructor and is replaced with
     * a progress update on each positive event.
     */
    @NotNull
    public Function0<Unit> pendingAction;
    /**
     * pendingRunnable reads pendingAction when it runs, not when it is posted, so all queued posts
     * apply the latest progress. Because the same instance is always posted, removeCallbacks with
     * it drops every queued copy.
     */
    private final Runnable pendingRunnable = () -> runAction(this.pendingAction);

    /**
     * Name tap: ignored while ClickGuard.isFastClick reports true; otherwise the callback, if set,
     * receives the position, the bound bean and event code 1.
     */
    public static final void onNameClick(StoryInfoSingleHolder holder, View view) {
        if (!ClickGuard.isFastClick()) {
            StoryCallback callback = holder.getCallback();
            if (callback != null) {
                callback.onItemEvent(holder.computePosition(), (StoryBuildingBean) holder.data, 1);
            }
        }
    }

    /**
     * Publish icon tap: same guard, but with event code 0.
     */
    public static final void onPublishIvClick(StoryInfoSingleHolder holder, View view) {
        if (!ClickGuard.isFastClick()) {
            StoryCallback callback = holder.getCallback();
            if (callback != null) {
                callback.onItemEvent(holder.computePosition(), (StoryBuildingBean) holder.data, 0);
            }
        }
    }

    @Override
    public void bindData() {
        super.bindData();
        StoryBuildingBean storyData = (StoryBuildingBean) data;
        // Both listeners are set only for non-null data. Reading buildPublishIv throws
        // UninitializedPropertyAccessException if bindListeners has not run yet.
        if (storyData != null) {
            StoryInfoSingleHolder holder = this;

            getBuildingNameView().setOnClickListener((t) -> {
                onNameClick(holder, t);
            });
            ImageView publishIv = this.buildPublishIv;
            if (this.buildPublishIv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBuildPublishIv");
                publishIv = null;
            }

            publishIv.setOnClickListener((t) -> {
                onPublishIvClick(holder, t);

            });
        }

        // Runs on every bind, whether or not data is present.
        updateAnimations();
    }

    /**
     * Body of pendingRunnable: invokes the action it is given.
     */
    public static void runAction(Function0 action) {
        action.invoke();
    }

    /**
     * Adapter from the bus observer to handleUploadState; it returns Unit to fit Function1.
     */
    public static Unit onUploadEvent(StoryInfoSingleHolder holder, FeedUpdateEvent event) {
        holder.handleUploadState(event);
        return Unit.INSTANCE;
    }

    public static void invokeHandler(Function1 function, Object value) {
        // Forwards each bus value to the Function1 built in bindListeners.
        function.invoke(value);
    }

    public static void runRemovedAction(Function0 action) {
        action.invoke();
    }

    /**
     * Static accessors that let the anonymous layout listener read and write the holder's fields.
     */
    public static final int getParentWidth(StoryInfoSingleHolder holder) {
        return holder.parentWidth;
    }

    public static final ImageView getPublishAnimIv(StoryInfoSingleHolder holder) {
        return holder.publishAnimIv;
    }

    public static final FrameLayout getPublishFl(StoryInfoSingleHolder holder) {
        return holder.publishFl;
    }

    public static final String getTag(StoryInfoSingleHolder holder) {
        return holder.tag;
    }

    public static final void setParentWidth(StoryInfoSingleHolder holder, int width) {
        holder.parentWidth = width;
    }

    @Override
    public void initViews() {
        // Must run after bindListeners. The alpha and translation animators bind to the name and
        // publish views it assigns, and reading buildPublishIv before then throws
        // UninitializedPropertyAccessException.
        Animation rotation = AnimationUtils.loadAnimation(this.context, R.anim.anim_story_edit_progress_rotate);
        this.rotationAnimation = rotation;
        Context context = this.context;
        Animation transOut = AnimationUtils.loadAnimation(context, R.anim.item_alpha_trans_out);
        this.animationWithTrans = transOut;
        TextView nameView = getBuildingNameView();
        float[] nameAlphaValues = new float[2];
        nameAlphaValues[0] = 0.0F;
        nameAlphaValues[1] = 1.0F;
        ObjectAnimator nameAlpha = ObjectAnimator.ofFloat(nameView, "alpha", nameAlphaValues);
        this.nameTvAnimator = nameAlpha;
        ImageView alphaTarget = this.buildPublishIv;
        if (this.buildPublishIv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBuildPublishIv");
            alphaTarget = null;
        }

        float[] publishAlphaValues = new float[2];
        publishAlphaValues[0] = 0.0F;
        publishAlphaValues[1] = 1.0F;
        ObjectAnimator publishAlpha = ObjectAnimator.ofFloat(alphaTarget, "alpha", publishAlphaValues);
        this.publishIvAnimator = publishAlpha;
        nameView = this.getBuildingNameView();
        float[] nameTranslationValues = new float[2];
        // Integer half of the current height: a 49 px view starts 24 px lower. Before layout,
        // getHeight is 0 and the slide covers no distance.
        nameTranslationValues[0] = (float) (this.getBuildingNameView().getHeight() / 2);
        nameTranslationValues[1] = 0.0F;
        ObjectAnimator nameTranslation = ObjectAnimator.ofFloat(nameView, "translationY", nameTranslationValues);
        this.nameTvTranslator = nameTranslation;
        ImageView translationTarget = this.buildPublishIv;
        if (this.buildPublishIv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBuildPublishIv");
            translationTarget = null;
        }

        float[] publishTranslationValues = new float[2];
        ImageView heightSource = this.buildPublishIv;
        if (this.buildPublishIv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBuildPublishIv");
            heightSource = null;
        }

        // Same half-height start for the publish icon, read from its current height.
        publishTranslationValues[0] = (float) (heightSource.getHeight() / 2);
        publishTranslationValues[1] = 0.0F;
        ObjectAnimator publishTranslation = ObjectAnimator.ofFloat(translationTarget, "translationY", publishTranslationValues);
        this.publishIvTranslator = publishTranslation;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        View foundView = this.itemView.findViewById(R.id.map_info_build_iv);
        this.setBuildingIcon((ImageView) foundView);
        foundView = this.itemView.findViewById(R.id.map_info_build_name);
        this.setBuildingNameView((TextView) foundView);
        foundView = this.itemView.findViewById(R.id.map_info_publish_iv);
        this.buildPublishIv = (ImageView) foundView;
        foundView = this.itemView.findViewById(R.id.map_info_doing_publish_loading_iv);
        this.buildLoadingPublishIv = (ImageView) foundView;
        foundView = this.itemView.findViewById(R.id.map_info_doing_publish_loading_tv);
        this.doingPublishTv = (TextView) foundView;
        foundView = this.itemView.findViewById(R.id.map_info_doing_publish_fl);
        this.publishFl = (FrameLayout) foundView;
        foundView = this.itemView.findViewById(R.id.map_info_doing_publish_anim_iv);
        this.publishAnimIv = (ImageView) foundView;
        foundView = this.itemView.findViewById(R.id.story_info_build_header_ll);
        this.buildHeaderLl = (ConstraintLayout) foundView;
        // Sets a 7 dp gap, through DensityUtils.dip2px, between the name text and the right-hand
        // drawable set on the next line.
        this.getBuildingNameView().setCompoundDrawablePadding(DensityUtils.dip2px(HyApp.getContext(), 7.0F));
        getBuildingNameView().setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(HyApp.getContext(), R.drawable.ic_more_small_bule_normal), null);
        // Keeps parentWidth equal to publishFl's measured width after each layout pass;
        // handleUploadState later copies this value into totalWidth. The width of the bar's parent
        // is only logged.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                StoryInfoSingleHolder holder = StoryInfoSingleHolder.this;
                FrameLayout measuredFl = getPublishFl(holder);
                if (measuredFl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("publishFl");
                    measuredFl = null;
                }
                setParentWidth(holder, measuredFl.getMeasuredWidth());
                ImageView animIv = getPublishAnimIv(StoryInfoSingleHolder.this);
                if (animIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPublishAnimIv");
                    animIv = null;
                }
                ViewParent parent = animIv.getParent();
                // The cast requires the bar's parent to be a FrameLayout; any other parent type
                // throws ClassCastException here.
                int width = ((FrameLayout) parent).getMeasuredWidth();
                Logger2.debug(getTag(StoryInfoSingleHolder.this), "========== mParentWidth = " + getParentWidth(StoryInfoSingleHolder.this));
                Logger2.debug(getTag(StoryInfoSingleHolder.this), "========== width = " + width);
            }
        };
        FrameLayout observedFl = this.publishFl;
        if (this.publishFl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publishFl");
            observedFl = null;
        }
        ViewTreeObserver observer = observedFl.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener = this.layoutListener;
        // Added here and removed again in onInvisible with the same listener instance.
        observer.addOnGlobalLayoutListener(listener);
        // Subscribes to the bus channel for FeedUpdateEvent with the lifecycle owner resolved from
        // the holder's context, so each posted event reaches handleUploadState. LiveData stops
        // delivering to the observer once that owner is destroyed.
        LiveDataBus.BusMutableLiveData uploadData = LiveDataBus.INSTANCE.get(FeedUpdateEvent.class);
        Context context = this.context;
        LifecycleOwner owner = ActivityUtils.getLifecycleOwner(context);
        Function1<FeedUpdateEvent, Unit> handler = event -> onUploadEvent(this, event);
        uploadData.observe(owner, event -> invokeHandler(handler, event));
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Stops width tracking and discards any progress update still queued on publishFl, so a
        // hidden row is not resized by a late runnable.
        FrameLayout observedFl = this.publishFl;
        if (this.publishFl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publishFl");
            observedFl = null;
        }

        ViewTreeObserver observer = observedFl.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener = this.layoutListener;
        observer.removeOnGlobalLayoutListener(listener);
        FrameLayout callbackFl = this.publishFl;
        if (this.publishFl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publishFl");
            callbackFl = null;
        }

        callbackFl.removeCallbacks(pendingRunnable);
    }

    /**
     * Selectable rows replay the header animation and fade in the name and publish icon together.
     * Other rows cancel only the header animation and leave the fades as they are.
     */
    public final void updateAnimations() {
        Animation transAnimation;
        if (this.isSelectable()) {
            transAnimation = this.animationWithTrans;
            if (this.animationWithTrans == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animationWithTrans");
                transAnimation = null;
            }

            transAnimation.setInterpolator(new DecelerateInterpolator());
            View headerView = this.buildHeaderLl;
            if (this.buildHeaderLl == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBuildHeaderll");
                headerView = null;
            }

            Animation startedAnimation = this.animationWithTrans;
            if (this.animationWithTrans == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animationWithTrans");
                startedAnimation = null;
            }

            headerView.startAnimation(startedAnimation);
            AnimatorSet animatorSet = new AnimatorSet();
            // An AnimatorSet duration applies to each child, so both fades take 200 ms, whatever
            // their own duration is.
            animatorSet.setDuration(200L);
            ObjectAnimator nameAnimator = this.nameTvAnimator;
            if (this.nameTvAnimator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nameTvAnimator");
                nameAnimator = null;
            }

            AnimatorSet.Builder builder = animatorSet.play(nameAnimator);
            ObjectAnimator publishAnimator = this.publishIvAnimator;
            if (this.publishIvAnimator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("publishIvAnimator");
                publishAnimator = null;
            }

            builder.with(publishAnimator);
            animatorSet.start();
        } else {
            transAnimation = this.animationWithTrans;
            if (this.animationWithTrans == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animationWithTrans");
                transAnimation = null;
            }

            transAnimation.cancel();
        }

    }

    /**
     * Events without a request are ignored. A positive uploadProgress shows the uploading state
     * and schedules the bar resize; zero or a negative value restores the idle publish icon.
     */
    public final void handleUploadState(@NotNull FeedUpdateEvent event) {
        if (event.request != null) {
            int uploadProgress = event.request.uploadProgress;
            Logger2.debug(this.tag, "========= upload video uploadProgress =  " + uploadProgress);
            if (uploadProgress > 0) {
                // Snapshots the last measured frame width. If no layout pass has happened yet,
                // this is 0 and the bar stays 0 px wide.
                this.totalWidth = this.parentWidth;
                FrameLayout visibleFl = this.publishFl;
                if (this.publishFl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("publishFl");
                    visibleFl = null;
                }

                // 0 is View.VISIBLE. The swap to the loading views and the rotation start happen
                // only while the frame is not yet shown, so later progress events do not restart
                // the spin.
                if (visibleFl.getVisibility() != 0) {
                    ImageView publishIv = this.buildPublishIv;
                    if (this.buildPublishIv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBuildPublishIv");
                        publishIv = null;
                    }

                    // 8 is View.GONE: the publish icon gives up its space while the upload runs.
                    publishIv.setVisibility(8);
                    ImageView loadingIv = this.buildLoadingPublishIv;
                    if (this.buildLoadingPublishIv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBuildLoadingPublishIv");
                        loadingIv = null;
                    }

                    loadingIv.setVisibility(0);
                    TextView doingTv = this.doingPublishTv;
                    if (this.doingPublishTv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBuildDoingPublishTv");
                        doingTv = null;
                    }

                    doingTv.setVisibility(0);
                    FrameLayout shownFl = this.publishFl;
                    if (this.publishFl == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("publishFl");
                        shownFl = null;
                    }

                    shownFl.setVisibility(0);
                    ImageView rotatingIv = this.buildLoadingPublishIv;
                    if (this.buildLoadingPublishIv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBuildLoadingPublishIv");
                        rotatingIv = null;
                    }

                    Animation rotation = this.rotationAnimation;
                    if (this.rotationAnimation == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rotation");
                        rotation = null;
                    }

                    rotatingIv.startAnimation(rotation);
                }

                // Captures this event's progress. If several events arrive before the queued
                // runnable runs, only the last captured value is applied.
                this.pendingAction = () -> {
                    return applyUploadProgress(this, uploadProgress);
                };
                FrameLayout postFl = this.publishFl;
                if (this.publishFl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("publishFl");
                    postFl = null;
                }
                // The resize runs later from publishFl's message queue instead of inline.
                postFl.post(pendingRunnable);
            } else {
                // Idle state: stop the spin and hide the loading icon, text and frame before the
                // publish icon is shown again.
                ImageView animatedIv = this.buildLoadingPublishIv;
                if (this.buildLoadingPublishIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBuildLoadingPublishIv");
                    animatedIv = null;
                }

                animatedIv.clearAnimation();
                ImageView loadingIv = this.buildLoadingPublishIv;
                if (this.buildLoadingPublishIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBuildLoadingPublishIv");
                    loadingIv = null;
                }

                loadingIv.setVisibility(8);
                TextView doingTv = this.doingPublishTv;
                if (this.doingPublishTv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBuildDoingPublishTv");
                    doingTv = null;
                }

                doingTv.setVisibility(8);
                FrameLayout hiddenFl = this.publishFl;
                if (this.publishFl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("publishFl");
                    hiddenFl = null;
                }

                hiddenFl.setVisibility(8);
                ImageView publishIv = this.buildPublishIv;
                if (this.buildPublishIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBuildPublishIv");
                    publishIv = null;
                }

                publishIv.setVisibility(0);
            }

        }
    }

    /**
     * Turns a percentage into a bar width: totalWidth 300 and progress 45 give 300 * 45 * 0.01 =
     * 135 px, truncated by the int cast. A result above totalWidth, as for progress over 100,
     * leaves the bar as it was.
     */
    public final void applyProgressWidth(int uploadProgress) {
        this.uploadWidth = (int) ((double) this.totalWidth * 1.0D * (double) uploadProgress * 0.01D);
        if (this.uploadWidth <= this.totalWidth) {
            ImageView animIv = this.publishAnimIv;
            if (this.publishAnimIv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPublishAnimIv");
                animIv = null;
            }

            ViewGroup.LayoutParams layoutParams = animIv.getLayoutParams();
            layoutParams.width = this.uploadWidth;
            Logger2.debug(this.tag, "====== upload params.width = " + layoutParams.width);
            animIv = this.publishAnimIv;
            if (this.publishAnimIv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPublishAnimIv");
                animIv = null;
            }

            // Setting the layout params again requests a layout pass, so the new width takes
            // effect.
            animIv.setLayoutParams(layoutParams);
        }

    }

    /**
     * Wrapped in pendingAction so pendingRunnable can apply a captured progress value later.
     */
    public static Unit applyUploadProgress(StoryInfoSingleHolder holder, int uploadProgress) {
        holder.applyProgressWidth(uploadProgress);
        return Unit.INSTANCE;
    }

    /**
     * Initial pendingAction, so pendingRunnable always has something to invoke before the first
     * upload event.
     */
    public static Unit noOp() {
        return Unit.INSTANCE;
    }

    /**
     * View fields and animators stay null until bindListeners and initViews fill them; only the
     * tag and pendingAction are set here.
     */
    public StoryInfoSingleHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, int layoutId, boolean enableAnim, @Nullable StoryCallback pageLifecycleCallback) {
        super(inflater, container, layoutId, enableAnim, pageLifecycleCallback);
        this.tag = "StoryInfoSingleHolder";
        this.pendingAction = StoryInfoSingleHolder::noOp;
    }

    // Falls back to the default layout when bit 4 of the mask is set.
    public StoryInfoSingleHolder(LayoutInflater inflater, ViewGroup container, int layoutId, boolean enableAnim, StoryCallback pageLifecycleCallback, int defaultsMask, DefaultConstructorMarker marker) {
        this(inflater, container, (defaultsMask & 4) != 0 ? R.layout.item_story_siingle_info : layoutId, enableAnim, pageLifecycleCallback);
    }

}
