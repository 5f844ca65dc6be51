/*
 * Small-screen player overlay: it inflates its own layout and drives a seek bar, remaining-time
 * text, loading bar, sound icon and rounded overlap from the player's lifecycle callbacks.
 * Progress updates store duration and position, cache the position per video id, and animate the
 * bar only in play state 2. The sound icon toggles either the shared player flag or this view's
 * own flag, then reapplies and redraws the volume. While attached, the view registers on RxBus so
 * audio-focus events can mute a playing video.
 */
package hy.sohu.com.app.common.videoview;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sohu.sohuhy.R;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerLoadFailure;

import hy.sohu.com.app.HyVideoPlayer;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.loading.VideoLoadingBar;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;
import hy.sohu.com.ui_lib.widgets.HySeekBar;

import unnamed.IdCache;
import unnamed.Logger2;
import unnamed.DateUtils2;
import hy.sohu.com.report_module.ReportManager;
import unnamed.UserManager2;
import unnamed.RxBus;
import unnamed.MusicEvent;

/**
 * 描述: 小屏视频
 **/
public abstract class SmallVideoView extends ScreenSwitchVideoView {

    /**
     * Read in initViews and on every progress update; turning it off later stops updates but does
     * not hide a bar already shown.
     */
    public boolean showSeekBar = true;
    public boolean showDuration = true;

    public SmallVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HySeekBar seekBar;
    public TextView durationTxt;
    public VideoLoadingBar loadingBar;

    public ImageView soundImage;

    public HyRoundConorLayout overLap;

    @Override
    public void onInit() {
        // All five views are used later without null checks, so the inflated layout must contain
        // each id.
        seekBar = findViewById(R.id.seekbar_progress);
        durationTxt = findViewById(R.id.video_duration);
        loadingBar = findViewById(R.id.video_loading_bar);
        soundImage = findViewById(R.id.sound_img);
        overLap = findViewById(R.id.small_overlap);
    }

    @Override
    public void initViews() {
        // 第二个参数使用默认值
        addOverlay(R.layout.small_screen_video_view, false);
        super.initViews();
        // seekBar and durationTxt must already be bound when these checks run after the overlay
        // and super setup.
        if (!showSeekBar) {
            seekBar.setVisibility(INVISIBLE);
        }
        if (!showDuration) {
            durationTxt.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setRadius(float radius) {
        super.setRadius(radius);
        // Uses the radius stored by super, so the overlap corners match the container.
        overLap.setRadius(getRoundRadius());
    }

    /**
     * 进度条是否显示
     *
     * @param showSeekBar true显示，false隐藏
     */
    public final void setShowSeekBar(boolean showSeekBar) {
        this.showSeekBar = showSeekBar;
    }

    public final boolean getShowSeekBar() {
        return showSeekBar;
    }

    /**
     * 视频总时长是否显示
     *
     * @param showDuration true显示，false隐藏
     */
    public final void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
    }

    public final boolean getShowDuration() {
        return showDuration;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guard keeps a re-attached view from registering twice;
        // onDetachedFromWindow undoes it.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().scanSubscribers(this, 1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this);
        }
    }

    @Override
    public void markStartPlay() {
        super.markStartPlay();
        loadingBar.updateStatus(1, "");
    }

    @Override
    public void onBufferingProgress(int progress) {
        super.onBufferingProgress(progress);
        loadingBar.setProgress(progress);
        // A buffering progress of 0 stops the smooth seek animation.
        if (progress == 0) {
            seekBar.stopSmoothProgress();
        }
    }

    @Override
    public void enterFullScreen() {
        super.enterFullScreen();
        // Runs even when super returned early because there was no screen view.
        seekBar.stopSmoothProgress();
    }

    //region 播放器的生命周期
    @Override
    public void onError2(SohuPlayerError error) {
        // Any exception while building or sending the report is swallowed, so the loading bar
        // below is always updated.
        try {
            ReportManager report = ReportManager.getInstance();
            if (report != null) {
                (report).report(null, "SohuPlayerError:" + (error != null ? error.name() : null) + ", url=" + getMVideoInfo().getPath() + ", vid=" + getMVideoInfo().getVid() + ", passport=" + UserManager2.getInstance().getUserId() + ", userid=" + UserManager2.getInstance().getUserIdOrAlternative());
            }
        } catch (Exception e) {

        }
        // A null error appears as the text "null" in the message.
        loadingBar.updateStatus(2, "SohuPlayerError:" + (error != null ? error.name() : null));
    }

    @Override
    public void reportBugly(String error) {

    }

    @Override
    public void onLoadFail2(SohuPlayerLoadFailure loadFailure) {
        try {
            ReportManager report = ReportManager.getInstance();
            if (report != null) {
                (report).report(null, "SohuPlayerLoadFailure:" + (loadFailure != null ? loadFailure.name() : null) + ", url=" + getMVideoInfo().getPath() + ", vid=" + getMVideoInfo().getVid() + ", passport=" + UserManager2.getInstance().getUserId() + ", userid=" + UserManager2.getInstance().getUserIdOrAlternative());
            }
        } catch (Exception e) {

        }
        loadingBar.updateStatus(2, "SohuPlayerLoadFailure:" + (loadFailure != null ? loadFailure.name() : null));
    }

    @Override
    public void onPlay2() {
        super.onPlay2();
        loadingBar.setStatus(3);
        soundImage.setVisibility(VISIBLE);
        // Redraws the sound icon from getVolume, which under shared sound may also switch on the
        // player's auto start.
        onVolumeChanged(getVolume());
    }

    @Override
    public void onPause2() {
        super.onPause2();
        seekBar.stopSmoothProgress();
        loadingBar.setStatus(0);
    }

    @Override
    public void onStop2() {
        super.onStop2();
        seekBar.stopSmoothProgress();
    }

    /**
     * percent is treated as the current position and position as the total. The remaining time is
     * (position - stored current position) / 1000, e.g. 65000 and 5000 format 60.
     */
    @Override
    public void onProgressUpdated2(int percent, int position) {
        super.onProgressUpdated2(percent, position);
        // The total is replaced on every update, even when the position is rejected below.
        setMaxDuration(position);
        // A position beyond the total is ignored and the previously stored one is used below; an
        // accepted one is also cached under the video id.
        if (percent <= position) {
            setCurrentPosition(percent);
            IdCache.INSTANCE.putInt(getMVideoInfo().getVid(), percent);
        }
        // Only play state 2 shows and advances the bar and the remaining-time text.
        if (getPlayState() == 2) {
            if (showSeekBar) {
                seekBar.setVisibility(VISIBLE);
                seekBar.startSmoothProgress(getCurrentPosition(), position);
            }
            if (showDuration) {
                durationTxt.setVisibility(VISIBLE);
                durationTxt.setText(DateUtils2.formatDuration((position - getCurrentPosition()) / 1000));
            }
        }
    }

    @Override
    public void onDisplay2() {
        super.onDisplay2();
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        seekBar.completeProgress();
    }


    @Override
    public void onVolumeChanged(float volume) {
        // getVolume returns exactly 1.0 or 0.0, so this exact comparison picks the icon; any other
        // value shows the muted icon.
        if (volume == 1.0f) {
            soundImage.setImageResource(R.drawable.ic_6_2_voice_on);
        } else {
            soundImage.setImageResource(R.drawable.ic_6_2_voice_off);
        }
    }

    @Override
    public void restoreFromFullScreen(@NonNull FullScreenVideoView fullVideoView) {
        super.restoreFromFullScreen(fullVideoView);
        // The position is scaled to the bar's range, guarded against a zero total: maxProgress
        // 1000, position 30000 and total 120000 give 1000*30000/120000 = 250.
        int progress = getMaxDuration() == 0 ? 0 : seekBar.maxProgress * getCurrentPosition() / getMaxDuration();
        seekBar.setProgress(progress);
    }


    @Override
    public void resetState(String tag, boolean isError) {
        super.resetState(tag, isError);
        seekBar.setProgress(0);
        seekBar.setVisibility(INVISIBLE);
        soundImage.setVisibility(INVISIBLE);
        durationTxt.setVisibility(INVISIBLE);
        // After a reset the text shows the video's full duration from its info instead of the
        // remaining time.
        durationTxt.setText(DateUtils2.formatDuration(getMVideoInfo().getDuration()));
        // An error reset puts the loading bar in status 5; a normal one puts it in status 0.
        if (isError) {
            loadingBar.setStatus(5);
        } else {
            loadingBar.setStatus(0);
        }
    }
    //endregion

    @Override
    public void onInflated() {
        soundImage.setOnClickListener(v -> {
            if (getShareSound()) {
                // With shared sound the player's flag is flipped, which getVolume reads; otherwise
                // this view's hasSound flag is flipped.
                HyVideoPlayer.INSTANCE.setRestartOnResume(!HyVideoPlayer.INSTANCE.isRestartOnResume());
            } else {
                setHasSound(!getHasSound());
            }
            applyVolume();
            // The volume is applied before the icon is redrawn from the new value.
            onVolumeChanged(getVolume());
        });
        loadingBar.playBtn.setOnClickListener(this::onPlayToggleClick);
        loadingBar.reloadBtn.setOnClickListener(this::onReplayClick);
    }

    private void onPlayToggleClick(View v) {
        // In state 2 the video is paused and set up again; in any other state it starts with a
        // network check and runs onPostBind.
        if (getPlayState() == 2) {
            pauseIfCurrent();
            onSetup();
        } else {
            playWithNetworkCheck();
            onPostBind();
        }
    }

    private void onReplayClick(View v) {
        // Same branches as the play toggle, used by the reload button.
        if (getPlayState() == 2) {
            pauseIfCurrent();
            onSetup();
        } else {
            playWithNetworkCheck();
            onPostBind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMusicEvent(MusicEvent s) {
        Logger2.info("kami", "onMusicEvent SmallVideoView ");
        // Only these three focus types act; every other type is ignored.
        if (s.type == AudioManager.AUDIOFOCUS_GAIN || s.type == AudioManager.AUDIOFOCUS_LOSS || s.type == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            pauseForOtherMusic();
        }
    }

    /**
     * 其它音频播放时，将正在播放的当前视频静音
     */
    public final void pauseForOtherMusic() {
        // Mutes instead of pausing, and only in play state 2: it clears the shared flag or this
        // view's sound flag, then applies the volume.
        if (getPlayState() == 2) {
            if (getShareSound()) {
                HyVideoPlayer.INSTANCE.setRestartOnResume(false);
            } else {
                setHasSound(false);
            }
            Logger2.info("kami", "otherMusicPaly");
            applyVolume();
        }
    }

    public final TextView getDurationTxt() {
        return durationTxt;
    }

    public final VideoLoadingBar getLoadingBar() {
        return loadingBar;
    }

    public final ImageView getSoundImage() {
        return soundImage;
    }

    public final HySeekBar getSeekBar() {
        return seekBar;
    }

    public final HyRoundConorLayout getOverLap() {
        return overLap;
    }

    /**
     * Setters only swap references; click listeners set in onInflated stay on the previous views.
     */
    public final void setDurationTxt(@NonNull TextView durationTxt) {
        this.durationTxt = durationTxt;
    }

    public final void setLoadingBar(@NonNull VideoLoadingBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    public final void setOverLap(@NonNull HyRoundConorLayout overLap) {
        this.overLap = overLap;
    }

    public final void setSeekBar(@NonNull HySeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public final void setSoundImage(@NonNull ImageView soundImage) {
        this.soundImage = soundImage;
    }
}
