/*
 * Inline video player view that adds a seek bar, remaining-time text, a loading bar with play and
 * replay buttons, a sound toggle and a rounded overlay to SmallScreenVideoView. Player callbacks
 * drive these widgets: bindUrl resets them, onStartLoading and onPlaying set the loading bar, and
 * onProgressUpdate records position and duration and caches the position under the video id.
 * Pause, stop, zero buffering and completion stop or finish the seek bar. Play and load errors are
 * reported through ReportManager with video and user ids, then shown on the loading bar. While the
 * view is attached to a window it is registered on the app bus, and certain music event states
 * turn its sound off.
 */
package hy.sohu.com.app.common.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerLoadFailure;

import hy.sohu.com.app.HyVideoPlayer;
import hy.sohu.com.app.R;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.loading.VideoLoadingBar;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;
import hy.sohu.com.ui_lib.widgets.HySeekBar;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.TimeUtil;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.VideoPositionCache;
import unnamed.MusicEvent;
import unnamed.Logger2;
import unnamed.UserManager2;
import hy.sohu.com.report_module.ReportManager;
import unnamed.HyRxBus;

public class HySmallVideoView extends SmallScreenVideoView {
    public HySeekBar seekBar;
    public TextView durationTxt;
    public VideoLoadingBar loadingBar;
    public ImageView soundImage;
    public HyRoundConorLayout overLap;
    /**
     * When false, initView hides the seek bar and onProgressUpdate never shows it. bindUrl hides
     * it in every case.
     */
    public boolean showSeekBar = true;
    /**
     * When false, initView hides the duration text and onProgressUpdate never shows or updates it.
     */
    public boolean showDuration = true;


    public HySmallVideoView(@NotNull Context mContext, @Nullable AttributeSet attr, int defStyleAttr) {
        super(mContext, attr, defStyleAttr);
    }

    public HySmallVideoView(@NotNull Context mContext, @Nullable AttributeSet attr) {
        this(mContext,attr,0);
    }

    public HySmallVideoView(@NotNull Context mContext) {
        this(mContext,null);
    }


    /**
     * Each widget field stays null until this runs. The casts fail if the inflated layout's views
     * have other types.
     */
    @Override
    public void findViews() {
        View v = findViewById(R.id.seekbar_progress);
        setSeekBar((HySeekBar) v);
        View v2 = findViewById(R.id.video_duration);
        setDurationTxt((TextView) v2);
        View v3 = findViewById(R.id.video_loading_bar);
        setLoadingBar((VideoLoadingBar) v3);
        View v4 = findViewById(R.id.sound_img);
        setSoundImage((ImageView) v4);
        View v5 = findViewById(R.id.small_overlap);
        setOverLap((HyRoundConorLayout) v5);
    }



    /**
     * Overrides the base factory, so addFullScreenView in SmallScreenVideoView creates the app's
     * full-screen view with a close button.
     */
    @Override
    @NotNull
    public FullScreenVideoView createFullScreenView() {
        HyFullVideoView fullScreenVideoView = new HyFullVideoView(Objects.requireNonNull(getContext()));
        fullScreenVideoView.setHasCloseButton(true);
        return (FullScreenVideoView) fullScreenVideoView;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.small_screen_video_view);
        super.initView();
        // The seek bar and duration text are hidden only after the base initView. setShowSeekBar
        // and setShowDuration therefore affect this step only if called before initView.
        if (!showSeekBar) {
            this.getSeekBar().setVisibility(4);
        }
        if (!showDuration) {
            this.getDurationTxt().setVisibility(4);
        }
    }

    /**
     * The base call first copies maxDuration and currentPosition from the full-screen view, and
     * the seek bar is then set from them. For example, maxProgress 1000, position 30000 and
     * duration 120000 give 1000 * 30000 / 120000 = 250. A zero duration sets progress 0 and so
     * avoids dividing by zero.
     */
    @Override
    public void exitFullScreen(@NotNull FullScreenVideoView fullScreenVideoView) {
        super.exitFullScreen(fullScreenVideoView);
        int progress;
        if (this.getMaxDuration() == 0) {
            progress = 0;
        } else {
            progress = this.getSeekBar().maxProgress * this.getCurrentPosition() / this.getMaxDuration();
        }

        this.getSeekBar().setProgress(progress);
    }

    /**
     * Playback moves to the full-screen view, so the inline seek bar's progress is stopped.
     */
    @Override
    public void enterFullScreen() {
        super.enterFullScreen();
        this.getSeekBar().stopProgress();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        this.getLoadingBar().setBufferingProgress(percent);
        // Only a buffering percent of 0 stops the seek bar; every percent is passed to the loading
        // bar.
        if (percent == 0) {
            this.getSeekBar().stopProgress();
        }

    }


    /**
     * Play info is ignored by this view.
     */
    @Override
    public void onPlayInfo(@Nullable String info) {
    }

    /**
     * Delivered on the main thread while the view is registered on the bus (see
     * onAttachedToWindow). Only states -1, 1 and 2 lead to pauseForOtherMusic; every other state
     * is ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMusicEvent(@NotNull MusicEvent event) {
        Logger2.log("hytag", "onMusicEvent SmallVideoView ");
        int state = event.state;
        if (state != -1 && state != 1 && state != 2) {
            return;
        }

        this.pauseForOtherMusic();
    }

    @Override
    public void onPlayComplete() {
        super.onPlayComplete();
        this.getSeekBar().finishProgress();
    }


    /**
     * Acts only when play state is 2, and it turns sound off rather than pausing. With shared
     * sound it clears the global switch on HyVideoPlayer, otherwise only this view's own flag, and
     * syncSound then applies the change.
     */
    public final void pauseForOtherMusic() {
        if (this.getPlayState() == 2) {
            if (this.getShareSound()) {
                HyVideoPlayer.INSTANCE.setSoundOn(false);
            } else {
                this.setHasSound(false);
            }

            Logger2.log("hytag", "otherMusicPaly");
            this.syncSound();
        }

    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }


    /**
     * Exceptions thrown while building or sending the report are caught, so they do not stop the
     * error state from being shown. A null error appears as the text null in both the report and
     * the loading bar message.
     */
    @Override
    public void onPlayError(@Nullable SohuPlayerError error) {
        try {
            ReportManager statistics = ReportManager.getInstance();
            if (statistics != null) {
                String url = this.getMVideoInfo().getUrl();
                (statistics).report(null, "SohuPlayerError:" + (error != null ? error.name() : null) + ", url=" + url + ", vid=" + this.getMVideoInfo().getVid() + ", passport=" + UserManager2.getInstance().getPassport() + ", userid=" + UserManager2.getInstance().getUserId());
            }
        } catch (Exception exception) {

        }

        this.getLoadingBar().showState(2, "SohuPlayerError:" + (error != null ? error.name() : null));
    }


    /**
     * Follows the same path as onPlayError: a guarded report, then the loading bar shows state 2
     * with the failure name.
     */
    @Override
    public void onLoadFailed(@Nullable SohuPlayerLoadFailure failure) {
        try {
            ReportManager statistics = ReportManager.getInstance();
            if (statistics != null) {
                String url = this.getMVideoInfo().getUrl();
                (statistics).report(null, "SohuPlayerLoadFailure:" + (failure != null ? failure.name() : null) + ", url=" + url + ", vid=" + this.getMVideoInfo().getVid() + ", passport=" + UserManager2.getInstance().getPassport() + ", userid=" + UserManager2.getInstance().getUserId());
            }
        } catch (Exception exception) {

        }

        this.getLoadingBar().showState(2, "SohuPlayerLoadFailure:" + (failure != null ? failure.name() : null));
    }


    /**
     * Stopping freezes the seek bar and sets the loading bar back to status 0.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        this.getSeekBar().stopProgress();
        this.getLoadingBar().setStatus(0);
    }


    /**
     * The sound icon becomes visible and is set from getVolume. With shared sound that is on,
     * getVolume also calls applySound(true) on the player.
     */
    @Override
    public void onPlaying() {
        super.onPlaying();
        this.getLoadingBar().setStatus(3);
        this.getSoundImage().setVisibility(0);
        this.updateSoundIcon(this.getVolume());
    }

    @Override
    public void onProgressUpdate(int position, int duration) {
        super.onProgressUpdate(position, duration);
        this.setMaxDuration(duration);
        // Max duration is always updated. A position past the duration is neither stored nor
        // cached. Remaining time is (duration - stored position) / 1000, for example (90000 - 30000) /
        // 1000 = 60.
        if (position <= duration) {
            this.setCurrentPosition(position);
            VideoPositionCache.INSTANCE.savePosition(this.getMVideoInfo().getVid(), position);
        }

        // The seek bar and duration text update only in play state 2. In other states only the
        // stored duration, the stored position and the cache change.
        if (this.getPlayState() == 2) {
            if (this.showSeekBar) {
                this.getSeekBar().setVisibility(0);
                this.getSeekBar().updateProgress(this.getCurrentPosition(), duration);
            }

            if (this.showDuration) {
                this.getDurationTxt().setVisibility(0);
                this.getDurationTxt().setText(TimeUtil.formatDuration((duration - this.getCurrentPosition()) / 1000));
            }
        }

    }


    @Override
    public void onPaused() {
        super.onPaused();
        this.getSeekBar().stopProgress();
    }




    /**
     * Resets the widgets for a new URL. Progress goes to 0, the seek bar, sound icon and duration
     * text become invisible, and the text is preset to the video's total duration until
     * onProgressUpdate writes the remaining time. The loading flag selects loading bar status 5 or
     * 0.
     */
    @Override
    public void bindUrl(@NotNull String url, boolean loading) {
        super.bindUrl(url, loading);
        this.getSeekBar().setProgress(0);
        this.getSeekBar().setVisibility(4);
        this.getSoundImage().setVisibility(4);
        this.getDurationTxt().setVisibility(4);
        this.getDurationTxt().setText(TimeUtil.formatDuration(this.getMVideoInfo().getDuration()));
        if (loading) {
            this.getLoadingBar().setStatus(5);
        } else {
            this.getLoadingBar().setStatus(0);
        }

    }

    @Override
    public void initListeners() {
        // The toggle flips the global or per-view sound, using the same choice as
        // pauseForOtherMusic, then applies the resulting volume right away.
        this.getSoundImage().setOnClickListener((v)->{
                HyVideoPlayer player;
                if (this.getShareSound()) {
                    player = HyVideoPlayer.INSTANCE;
                    player.setSoundOn(!player.isSoundOn());
                } else {
                    this.setHasSound(!this.getHasSound());
                }

                this.syncSound();
                this.applyVolume(this.getVolume());

        });
        // The play and replay buttons behave the same way: they pause in play state 2 and
        // otherwise play, and the button display changes to match.
        this.getLoadingBar().playButton.setOnClickListener((v)->{
                if (this.getPlayState() == 2) {
                    this.pause();
                    this.showPauseState();
                } else {
                    this.play();
                    this.showPlayState();
                }
        });
        this.getLoadingBar().replayButton.setOnClickListener((v)->{
                if (this.getPlayState() == 2) {
                    this.pause();
                    this.showPauseState();
                } else {
                    this.play();
                    this.showPlayState();
                }
        });
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        this.getLoadingBar().showState(1, "");
    }

    @Override
    public void updateSoundIcon(float volume) {
        // Only an exact volume of 1.0 shows the on icon. getVolume in SmallScreenVideoView returns
        // only 1.0 or 0.0.
        if (volume == 1.0F) {
            this.getSoundImage().setImageResource(R.drawable.ic_6_2_voice_on);
        } else {
            this.getSoundImage().setImageResource(R.drawable.ic_6_2_voice_off);
        }
    }


    @NotNull
    public final HySeekBar getSeekBar() {
        return this.seekBar;
    }

    public final void setSeekBar(@NotNull HySeekBar seekBar) {
        this.seekBar = seekBar;
    }


    @NotNull
    public final TextView getDurationTxt() {
        return this.durationTxt;
    }

    public final void setDurationTxt(@NotNull TextView durationTxt) {
        this.durationTxt = durationTxt;
    }


    @NotNull
    public final VideoLoadingBar getLoadingBar() {
        return this.loadingBar;
    }


    public final void setLoadingBar(@NotNull VideoLoadingBar loadingBar) {
        this.loadingBar = loadingBar;
    }


    @NotNull
    public final ImageView getSoundImage() {
        return this.soundImage;
    }


    public final void setSoundImage(@NotNull ImageView soundImage) {
        this.soundImage = soundImage;
    }

    @NotNull
    public final HyRoundConorLayout getOverLap() {
        return this.overLap;
    }

    public final void setOverLap(@NotNull HyRoundConorLayout overLap) {
        this.overLap = overLap;
    }

    /**
     * The overlay takes getRoundRadius after the base has applied the new radius, so its corners
     * follow the view's rounding.
     */
    @Override
    public void setRadius(float radius) {
        super.setRadius(radius);
        this.getOverLap().setRadius(this.getRoundRadius());
    }

    public final boolean getShowSeekBar() {
        return this.showSeekBar;
    }

    public final void setShowSeekBar(boolean showSeekBar) {
        this.showSeekBar = showSeekBar;
    }

    public final boolean getShowDuration() {
        return this.showDuration;
    }

    public final void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops repeated attaches from registering this view twice.
        if (!HyRxBus.getDefault().isRegistered(this)) {
            HyRxBus.getDefault().register(this, 1);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach means a view that is off screen no longer receives music events.
        if (HyRxBus.getDefault().isRegistered(this)) {
            HyRxBus.getDefault().unregister(this);
        }

    }

}
