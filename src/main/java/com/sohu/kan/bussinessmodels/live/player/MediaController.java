/*
 * Builds the control bar in code: a pause button and a seek bar sharing one row at the bottom,
 * driving the MediaPlayerControl handed over through setMediaPlayer. setAnchorView moves the
 * controller into the anchor container. show refreshes the bar and the button icon from the player
 * before making the controller visible, and hide only hides it. Clicks and user drags go straight
 * to the player, and the icon is refreshed after each toggle.
 */
package com.sohu.kan.bussinessmodels.live.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.pili.pldroid.player.IMediaController;

/**
 * Playback controls laid over the anchor view of the live player: a play/pause button and, for
 * a replay (not a live stream), a progress bar that seeks.
 */
public class MediaController extends FrameLayout implements IMediaController {

    /**
     * Resolution of the bar: progress runs from 0 to 1000, so one step is a thousandth of the
     * duration.
     */
    private static final int PROGRESS_MAX = 1000;

    private final boolean mUseFastForward;
    private final boolean mDisableProgressBar;
    private final ImageButton mPauseButton;
    private final SeekBar mProgress;
    private MediaPlayerControl mPlayer;
    private boolean mShowing;

    public MediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        mUseFastForward = useFastForward;
        mDisableProgressBar = disableProgressBar;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mPauseButton = new ImageButton(context);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });
        bar.addView(mPauseButton);
        mProgress = new SeekBar(context);
        mProgress.setMax(PROGRESS_MAX);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser keeps the setProgress calls in updateProgress from seeking. Without the
                // fast-forward flag, or when the player refuses forward seeks, a drag only moves
                // the thumb.
                if (fromUser && mPlayer != null && mUseFastForward && mPlayer.canSeekForward()) {
                    // Multiplying before dividing keeps integer precision: a 120000 ms duration at
                    // progress 250 seeks to 120000 * 250 / 1000 = 30000 ms.
                    mPlayer.seekTo(mPlayer.getDuration() * progress / PROGRESS_MAX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mProgress.setVisibility(disableProgressBar ? GONE : VISIBLE);
        // Width 0 with weight 1 lets the bar take all the row width the button leaves.
        bar.addView(mProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Hidden until show is called.
        setVisibility(GONE);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Puts the controls over the anchor when it is a container.
     */
    @Override
    public void setAnchorView(View view) {
        // A view can have only one parent, so the controller leaves its old container before
        // joining the new one. An anchor that is no ViewGroup leaves it detached.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void show() {
        // mShowing is kept apart from the view visibility and is what isShowing reports.
        mShowing = true;
        updateProgress();
        updatePausePlay();
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        mShowing = false;
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    private void togglePause() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            // When the player can't pause, the state stays as it is and the icon update below
            // changes nothing.
            if (mPlayer.canPause()) {
                mPlayer.pause();
            }
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        // No player counts as not playing, so the play icon shows.
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (mPlayer == null || mDisableProgressBar) {
            return;
        }
        long duration = mPlayer.getDuration();
        // A duration of 0 or less leaves the primary progress where it is and avoids dividing by
        // zero; position 30000 of 120000 gives 250.
        if (duration > 0) {
            mProgress.setProgress((int) (PROGRESS_MAX * mPlayer.getCurrentPosition() / duration));
        }
        // The buffer percentage is scaled to the bar: 40% gives 400.
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * PROGRESS_MAX / 100);
    }
}
