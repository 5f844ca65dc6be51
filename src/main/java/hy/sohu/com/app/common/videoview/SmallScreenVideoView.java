/*
 * Inline video view that can hand playback to a full-screen view laid over the activity's content
 * root and later take it back. enterFullScreen reuses or adds a full-screen view under a fixed id,
 * shows it from this view, adds the context to the player's full-screen set, and detaches this
 * view's screen view. exitFullScreen copies duration, position, play state, video and screen view
 * back from that view, then dismisses it. The constructor needs an Activity context, because it
 * finds the root group through the activity window. getVolume reads either the player's shared
 * sound switch or this view's own flag.
 */
package hy.sohu.com.app.common.videoview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import hy.sohu.com.app.HyVideoPlayer;
import hy.sohu.com.app.R;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;

public class SmallScreenVideoView extends BaseVideoView {


    public ViewGroup systemRootViewGroup;
    /**
     * maxDuration and currentPosition are updated by subclass progress callbacks and are
     * overwritten from the full-screen view in exitFullScreen.
     */
    public int maxDuration;
    public int currentPosition;

    public SmallScreenVideoView(@NotNull Context mContext) {
        this(mContext,null);
    }

    public SmallScreenVideoView(@NotNull Context mContext, @Nullable AttributeSet attr) {
        this(mContext,attr,0);
    }

    public SmallScreenVideoView(@NotNull Context mContext, @Nullable AttributeSet attr, int defStyleAttr) {
        super(mContext, attr, defStyleAttr);
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        Object context = this.getContext();
        View decorView = ((Activity) context).getWindow().getDecorView();
        this.systemRootViewGroup = (ViewGroup)((ViewGroup)decorView).findViewById(16908290);
    }


    @NotNull
    public FullScreenVideoView createFullScreenView() {
        return new FullScreenVideoView(Objects.requireNonNull(getContext()));
    }

    /**
     * Adds the view to the root group at match-parent size under full_video_screen.
     * enterFullScreen looks for that id so it can reuse the view instead of adding another.
     */
    @NotNull
    public final FullScreenVideoView addFullScreenView() {
        FullScreenVideoView fullScreenVideoView = this.createFullScreenView();
        fullScreenVideoView.setId(R.id.full_video_screen);
        systemRootViewGroup.addView((View)fullScreenVideoView, new ViewGroup.LayoutParams(-1, -1));
        return fullScreenVideoView;
    }



    @Override
    public void initView() {
        super.initView();
        this.setScaleType(0);
    }

    /**
     * 退出全屏时
     */
    public void exitFullScreen(@NotNull FullScreenVideoView fullScreenVideoView) {
        // The position, duration and video are read from the full-screen view before dismiss is
        // called, and setVideo gives this view back a screen view after enterFullScreen cleared
        // it.
        this.setFullScreenState(false);
        HyVideoPlayer player = HyVideoPlayer.INSTANCE;
        player.getFullScreenContexts().remove(getContext());
        this.maxDuration = fullScreenVideoView.getMaxDuration();
        this.currentPosition = fullScreenVideoView.getCurrentPosition();
        this.setPlayState(player.getPlayState());
        this.setVideo(fullScreenVideoView.getMVideoInfo(), fullScreenVideoView.getMScreenView());
        fullScreenVideoView.dismiss();
    }

    /**
     * 进入全屏时
     */
    public void enterFullScreen() {
        FullScreenVideoView fullScreenVideoView;
        // If the video size is not known, this view's measured size is used instead.
        if (this.getVideoW() == 0 || this.getVideoH() == 0) {
            this.setVideoSize(this.getMeasuredWidth(), this.getMeasuredHeight());
        }

        // Without a screen view nothing changes, not even the full-screen flag or the context set.
        if (this.getMScreenView() == null) {
            return;
        }

        Logger2.e("hytag", "toFullScreen sig = " + this.getSig());
        this.setFullScreenState(true);
        HyVideoPlayer.INSTANCE.getFullScreenContexts().add(this.getContext());
        View fullS = this.systemRootViewGroup.findViewById(R.id.full_video_screen);
        if (fullS == null) {
            fullScreenVideoView = this.addFullScreenView();
        } else {
            fullScreenVideoView = (FullScreenVideoView)((FullScreenVideoView)fullS);
        }
        ((View)fullScreenVideoView).setVisibility(0);
        // After showFrom, the screen view is removed from this view's container and the reference
        // is cleared. exitFullScreen restores one through setVideo.
        fullScreenVideoView.showFrom(this);
        this.setPlayState(3);
        ViewGroup videoContainer = this.getVideoCantainer();
        if (videoContainer != null) {
            videoContainer.removeView((View)this.getMScreenView());
        }
        this.setMScreenView((View)null);
    }


    /**
     * With shared sound, reading the volume also calls applySound(true) when the switch is on, so
     * callers such as onPlaying and the sound toggle re-apply the global sound as a side effect.
     */
    @Override
    public float getVolume() {
        if (this.getShareSound()) {
            HyVideoPlayer player = HyVideoPlayer.INSTANCE;
            if (player.isSoundOn()) {
                 player.applySound(true);
                return 1.0F;
            } else {
                return 0.0F;
            }
        } else {
           return  this.getHasSound() ? 1.0F : 0.0F;
        }
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.Blk_7;
    }

    @Override
    public void setVideoBackgroundColor(int color) {
            final View view = this.getRoundContainer();
            if (view != null) {
                view.setBackgroundColor(ContextCompat.getColor(this.getContext(), color));
            }
    }

    public final int getMaxDuration() {
        return this.maxDuration;
    }

    public final void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public final ViewGroup getSystemRootViewGroup() {
        return this.systemRootViewGroup;
    }

    public final void setSystemRootViewGroup(ViewGroup systemRootViewGroup) {
        this.systemRootViewGroup = systemRootViewGroup;
    }
}
