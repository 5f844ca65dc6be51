/*
 * Moves an inline video into a full-screen view attached to the hosting activity's content frame,
 * and restores it afterwards. enterFullScreen marks the full-screen state, registers the context
 * with the shared player, and reuses or creates the full-screen view. It then hands this view to
 * the full-screen view and detaches its own screen view. restoreFromFullScreen reverses this: it
 * copies position, duration and play state back and takes the video info and screen view again.
 */
package hy.sohu.com.app.common.videoview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyVideoPlayer;

import unnamed.Logger2;

/**
 * 描述: 小屏视频处理，负责进入和退出全屏
 **/
public abstract class ScreenSwitchVideoView extends BaseVideoView {
    public int currentPosition;

    public int maxDuration;

    /**
     * Content frame of the activity window; the full-screen view is added here so it covers the
     * whole activity content.
     */
    public ViewGroup systemRootViewGroup;

    public ScreenSwitchVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, otherwise this cast throws ClassCastException during
        // construction.
        systemRootViewGroup = ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void initViews() {
        super.initViews();
        setScaleType(0);
    }

    @Override
    public int getPlaceHolderRes() {
        return R.color.Blk_7;
    }


    @Override
    public float getVolume() {
        // With shared sound, the player's restart-on-resume flag decides the volume, and reading
        // it as true also switches the player's auto start on; otherwise the view's own hasSound
        // flag decides.
        if (getShareSound()) {
            if (HyVideoPlayer.INSTANCE.isRestartOnResume()) {
                HyVideoPlayer.INSTANCE.setAutoStart(true);
                return 1.0F;
            }
            return 0.0F;
        } else {
            return getHasSound() ? 1.0F : 0F;
        }
    }

    /**
     * 切换全屏
     */
    @CallSuper
    public void enterFullScreen() {
        // An unknown video size (zero width or height) falls back to this view's measured size, so
        // the screen rect is set before the hand-over.
        if (getVideoW() == 0 || getVideoH() == 0) {
            updateScreenRect(getMeasuredWidth(), getMeasuredHeight());
        }
        // Without a screen view there is nothing to move, so the view stays small and no state is
        // changed.
        if (getMScreenView() == null) {
            return;
        }
        Logger2.debug("kami", "toFullScreen sig = " + getSourceKey());
        setFullScreenState(true);
        // Restore removes this context again, so every entry must be paired with a restore.
        HyVideoPlayer.INSTANCE.getContexts().add(getContext());

        // The lookup by fixed id lets repeated entries reuse one full-screen view instead of
        // stacking new ones.
        FullScreenVideoView fullVideoView = systemRootViewGroup.findViewById(R.id.full_video_screen);
        if (fullVideoView == null) {
            fullVideoView = addFullScreenView();
        }
        fullVideoView.setVisibility(VISIBLE);
        // The hand-over runs while this view still holds its screen view; the screen view is
        // removed and cleared only afterwards.
        fullVideoView.enterFromSmallScreen(this);
        setPlayState(3);

        ViewGroup g = getVideoCantainer();
        if (g != null) {
            g.removeView(getMScreenView());
        }
        // From here getMScreenView stays null until restoreFromFullScreen passes a screen view
        // back through setVideoInfo.
        setMScreenView(null);
    }

    public final FullScreenVideoView addFullScreenView() {
        FullScreenVideoView fullVideoView = createFullScreenView();
        // The id is what later lookups in enterFullScreen search for.
        fullVideoView.setId(R.id.full_video_screen);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        systemRootViewGroup.addView(fullVideoView, lp);
        return fullVideoView;
    }

    public abstract FullScreenVideoView createFullScreenView();

    /**
     * 关闭全屏后恢复小屏播放
     *
     * @param fullVideoView 全屏View
     */
    public void restoreFromFullScreen(@NonNull FullScreenVideoView fullVideoView) {
        setFullScreenState(false);
        HyVideoPlayer.INSTANCE.getContexts().remove(getContext());

        this.maxDuration = fullVideoView.getMaxDuration();
        this.currentPosition = fullVideoView.getCurrentPosition();
        // Play state comes from the shared player, not from the full-screen view.
        setPlayState(HyVideoPlayer.INSTANCE.getPlayStatus());

        setVideoInfo(fullVideoView.getMVideoInfo(), fullVideoView.getMScreenView());

        // Called last, after position, state and screen view have been copied back.
        fullVideoView.onFullVideoHidden();
    }

    @Override
    public void setVideoBackgroundColor(int color) {
        // color is a resource id resolved through ContextCompat; nothing happens when there is no
        // round container.
        if (getRoundContainer() != null) {
            getRoundContainer().setBackgroundColor(ContextCompat.getColor(getContext(), color));
        }
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public final int getMaxDuration() {
        return maxDuration;
    }

    public final void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public final ViewGroup getSystemRootViewGroup() {
        return systemRootViewGroup;
    }

    public final void setSystemRootViewGroup(ViewGroup systemRootViewGroup) {
        this.systemRootViewGroup = systemRootViewGroup;
    }
}
