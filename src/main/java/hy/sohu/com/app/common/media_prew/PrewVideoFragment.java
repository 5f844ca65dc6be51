/*
 * Shows one video in a media preview screen: it reads an option key from its arguments, looks up
 * the matching video item in the preview group map stored under groupKey, and passes that item's
 * video and screen view to a full-screen player view. initView must run before initData, because
 * initData uses the prewInfo that initView resolves. initData then either plays an enter animation
 * from the item's rectangles or only hands those rectangles to the view. Playback starts on resume
 * through a delayed runnable, and pause stops it and cancels that runnable. Back presses, the
 * drag-down gesture and the close button finish the hosting activity unless the player handles the
 * back press itself, and they run an exit animation first when the item allows it.
 */
package hy.sohu.com.app.common.media_prew;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.videoview.FullScreenVideoView;
import hy.sohu.com.app.common.videoview.HyFullVideoView;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnimationParams;
import kotlin.Unit;
import unnamed.LoginHelper;
import unnamed.Logger2;
import unnamed.PhotoPreviewConfig;
import unnamed.PrewExitListener;
import unnamed.PrewMediaItem;
import unnamed.PrewVideoItem;

/**
 * 描述：
 * 视频界面fragment
 */
public class PrewVideoFragment extends BaseFragment {
    public int position;
    /**
     * Key of this video inside the group map. initView replaces it with the prew_option argument
     * when that argument is a String.
     */
    @NotNull
    public String prewOption = "";
    /**
     * Selects which group map in the preview config is searched. initView reads it once, so it
     * takes effect only if it is set before initView.
     */
    @NotNull
    public String groupKey = "";

    public float ratio;
    /**
     * Stays null when the group or option has no entry or the entry is not a video item. In that
     * case initData does nothing and resume and pause skip the playback calls.
     */
    @Nullable
    public PrewVideoItem prewInfo;
    /**
     * Set only when initData plays the enter animation. onFragmentResume then waits 800 ms instead
     * of 300 ms before posting playback.
     */
    public boolean startWithAnim;
    public int offsetY;

    public int playPosition;

    @NotNull
    public Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.e("hytag","startPlay");
            if(isFragmentVisible){
                fullVideoView.play();
            }
        }
    };

    public RelativeLayout constraintFrame;
    public HyFullVideoView fullVideoView;

    @Override
    public int getRootViewResource() {
        return R.layout.fragment_prew_video;
    }

    /**
     * Sets both view fields that initView and later callbacks use. The casts fail if the layout's
     * views have other types.
     */
    @Override
    public void findViews() {
        super.findViews();
        View v = rootView.findViewById(R.id.full_videoview);
        fullVideoView = (HyFullVideoView) v;
        View v2 = rootView.findViewById(R.id.constraint_frame);
        constraintFrame =  (RelativeLayout) v2;
    }

    @Override
    public void initView() {
        Bundle mBundle = getArguments();
        // A missing or non-String option leaves prewOption as it was: the empty default or a value
        // set through setPrewOption.
        Object option = mBundle.get("prew_option");
        if (option instanceof String) {
                this.prewOption = (String) option;
        }
        // 根据 groupkey 和 prewOption 得到 mediaFile
        HashMap<String, PrewMediaItem> map = (HashMap) PhotoPreviewConfig.Companion.getGroupMap().get(groupKey);
        // A missing group leaves prewInfo unchanged, and so does an entry that is not a
        // PrewVideoItem.
        if (map!=null) {
            PrewMediaItem mediaFile = map.get(prewOption);
            if (mediaFile!=null && mediaFile instanceof PrewVideoItem) {
                prewInfo = (PrewVideoItem) mediaFile;
            }
        }
        // The close button and the drag-down gesture both go through onBackPressed, so they share
        // its exit-animation and finishing logic.
        fullVideoView.setHasCloseButton(true);
        fullVideoView.initFullScreenUi();
        fullVideoView.setDragDownListener(new FullScreenVideoView.DragDownListener() {
            @Override
            public void onDragDown() {
                onBackPressed();
            }
        });

        // The callback is a Kotlin function type, so the lambda must return Unit.INSTANCE.
        fullVideoView.setCloseImageBackClick(() -> {
            onBackPressed();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        // 进入全屏 （自动）
        if (prewInfo !=null) {
            fullVideoView.setMRestart(prewInfo.getRestartPlay$app());
            fullVideoView.setVideo(prewInfo.getVideoInfo$app(), prewInfo.getMScreenView$app());
            AnimationParams animInfo = prewInfo.getAnimInfo$app();
            if (animInfo != null) {
                // The item's rectangles are rounded into integer Rects before they are passed to
                // the view.
                Rect viewRect = new Rect();
                animInfo.iViewRect.round(viewRect);
                Rect drawableRect = new Rect();
                animInfo.iDrawableLocalOnScreenR.round(drawableRect);
                // The enter animation runs only when the item's enter-anim value is 0 and its
                // start flag is set. The flag is cleared on the item itself, so a later fragment
                // built for the same item takes the else branch and only stores the rects.
                if (prewInfo !=null && prewInfo.getEnterAnim$app() ==0 &&prewInfo.getStartWithAnim$app()) { // 直接播放视频并且全屏 （自动）
                    prewInfo.setStartWithAnim$app(false);
                    startWithAnim = true;
                    FullScreenVideoView.startEnterAnim$default(fullVideoView, viewRect, drawableRect, null, null, 12, null);
                } else {
                    fullVideoView.setAnimRects(viewRect, drawableRect);
                }
            }
        }
    }

    @Override
    public void setListener() {
    }

    /**
     * Always returns true, so every branch consumes the back press. The player view gets the first
     * chance to handle it. If it declines, the exit animation runs only when the fragment is
     * visible, the item has anim info and its exit-anim value is 0; otherwise the activity
     * finishes at once.
     */
    @Override
    public boolean onBackPressed() {
        if (fullVideoView.handleBackPressed()) {
            return true;
        }
        if (isFragmentVisible) {
            if (prewInfo != null && prewInfo.getAnimInfo$app() != null && prewInfo.getExitAnim$app() == 0) {
                FullScreenVideoView.exitWithAnim$default(fullVideoView, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // The activity finishes whether the animation ends or is cancelled, so a
                        // cancelled animation still closes the screen.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        // At the start of the animation the player runs its pre-exit step, and a
                        // host activity that implements PrewExitListener is told that the exit
                        // animation began.
                        fullVideoView.beforeExit();
                        if (getActivity() instanceof PrewExitListener) {
                            ((PrewExitListener) getActivity()).onExitAnimStart();
                        }
                    }
                }, null, 2, null);
                // Returning here skips the immediate finish below; finishing is left to the
                // animation callbacks.
                return true;
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    @Override
    public void onFragmentResume(boolean isAdd) {
        super.onFragmentResume(isAdd);
        if (prewInfo !=null) {
            if (prewInfo != null && prewInfo.getAutoPlay$app()) {
                // The delay is 300 ms, plus 500 ms when startWithAnim is set, giving 800 ms.
                long duration = 300L;
                if (startWithAnim) {
                    duration = 300L + 500L;
                }
                Logger2.e("hytag","playWithDialog duration =  "+duration);
                // Auto play also requires LoginHelper.canAutoPlay. Otherwise no runnable is posted
                // and this method starts no playback.
                if (LoginHelper.INSTANCE.canAutoPlay()) {
                    fullVideoView.postDelayed(playRunnable,duration);
                }
            }
            // The host activity receives bottom animation callbacks only between resume and pause,
            // because onFragmentPause sets the listener back to null.
            if (getActivity() instanceof HyFullVideoView.BottomAnimListener) {
                fullVideoView.setBottomAnimListener((HyFullVideoView.BottomAnimListener) getActivity());
            }
        }

    }

    @Override
    public void onFragmentPause(boolean isChanging) {
        super.onFragmentPause(isChanging);
        if (prewInfo !=null)
            fullVideoView.pause();
        // The listener is cleared and the pending runnable removed even when prewInfo is null;
        // removing a runnable that was never posted has no effect.
        fullVideoView.setBottomAnimListener(null);
        fullVideoView.removeCallbacks(playRunnable);
    }


    public final boolean isBottomShow() {
        return fullVideoView.getBottomShow();
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @NotNull
    public final String getPrewOption() {
        return this.prewOption;
    }

    public final void setPrewOption(@NotNull String prewOption) {
        this.prewOption = prewOption;
    }

    @NotNull
    public final String getGroupKey() {
        return this.groupKey;
    }

    public final void setGroupKey(@NotNull String groupKey) {
        this.groupKey = groupKey;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Nullable
    public final PrewVideoItem getPrewInfo() {
        return this.prewInfo;
    }

    public final void setPrewInfo(@Nullable PrewVideoItem prewInfo) {
        this.prewInfo = prewInfo;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public final int getPlayPosition() {
        return this.playPosition;
    }

    public final void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public final void updatePlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public final boolean isStartWithAnim() {
        return this.startWithAnim;
    }

    public final void setStartWithAnim(boolean startWithAnim) {
        this.startWithAnim = startWithAnim;
    }

    @NotNull
    public final Runnable getPlayRunnable() {
        return this.playRunnable;
    }

    public final void setPlayRunnable(@NotNull Runnable playRunnable) {
        this.playRunnable = playRunnable;
    }

}
