/*
 * Keeps global playback bookkeeping beside the player: the static PLAYSTATUS,
 * VideoPlayController.playingVideoFeed and a static per-id position cache. Callers get the
 * instance, attach a screen view, data source and listener, and then play, pause, stop or release.
 * Every player call goes through getValsaRoPlayer, which builds a new player after release. Player
 * events reach mSohuPlayerMonitor, which updates PLAYSTATUS and then forwards them to the
 * listener. setVolumn also requests or abandons audio focus through a helper created on first use.
 */
package com.sohu.kan.controllers.video;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.live.model.LiveHolder;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.common.utils.AudioFocusHelper;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.controllers.newchat.ui.sticker.LruCache;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuPlayerMonitor;
import com.valsaro.api.SohuScreenView;
import com.valsaro.api.ValsaRoPlayer;

/**
 * Process-wide singleton that wraps one lazily made ValsaRoPlayer and forwards its monitor
 * events to one listener.
 */
public class SnsVideoPlayerControl {

    private ValsaRoPlayer mValsaRoPlayer;

    /**
     * Holds PLAYING, STOP or PAUSE. The monitor writes the matching literals 1, 0 and 2, and reset
     * writes STOP.
     */
    public static int PLAYSTATUS = 0;
    public static final int PLAYING = 1;
    public static final int STOP = 0;
    public static final int PAUSE = 2;

    public static boolean toOtherPlayer = false;

    private SnsVideoListener mVideoListener;
    /**
     * Static, so saved positions outlive release and any new player.
     */
    private static LruCache<String, Integer> videoPositionCache = new LruCache<>(100);

    private AudioFocusHelper audioFocusHelper;

    /**
     * The holder class is loaded on the first getInstance call. The instance is therefore built
     * lazily, and JVM class initialization makes that creation happen once, even across threads.
     */
    private static class ControlHolder {
        public static SnsVideoPlayerControl INSTANCE = new SnsVideoPlayerControl();
    }

    public static SnsVideoPlayerControl getInstance() {
        return ControlHolder.INSTANCE;
    }

    private ValsaRoPlayer getValsaRoPlayer() {
        // The player is created on first use and again on the first use after release. Attaching
        // mSohuPlayerMonitor here, which is set at construction, means every new player reports to
        // the same monitor.
        if (mValsaRoPlayer == null) {
            mValsaRoPlayer = new ValsaRoPlayer();
            mValsaRoPlayer.setSohuPlayerMonitor(mSohuPlayerMonitor);

        }
        return mValsaRoPlayer;
    }


    /**
     * Does not touch the player itself; it resets only the status, the listener's view of it and
     * the playing feed.
     */
    public void reset() {
        PLAYSTATUS = STOP;
        if(mVideoListener != null){
            mVideoListener.reset();
        }
        VideoPlayController.playingVideoFeed = null;
    }

    /**
     * Unlike setVolumn, this leaves audio focus alone.
     */
    public void setVolumnSimple(float volumn) {
        getValsaRoPlayer().setVolume(volumn);
    }

    public void setVolumn(float volumn) {
        // The helper is built only here, so releaseAudioFocus and requestAudioFocus expect
        // setVolumn to have run at least once.
        if (audioFocusHelper == null) {
            audioFocusHelper = new AudioFocusHelper(SnsApplication.getInstance());
        }

        // Only exactly 1.0f takes focus; any other value, such as 0.5f or 0f, gives it up. The
        // volume is applied afterward.
        if (volumn == 1.0f) {
            requestAudioFocus();
        } else {
            releaseAudioFocus();
        }

        getValsaRoPlayer().setVolume(volumn);
    }

    /**
     * 释放音频焦点
     */
    public void releaseAudioFocus() {
        audioFocusHelper.abandonFocus();
    }

    /**
     * 请求音频焦点
     */
    public void requestAudioFocus() {
        audioFocusHelper.requestFocus();
    }

    public SnsVideoListener getVideoListener() {
        return mVideoListener;
    }


    public void stop() {
        // Keeps the player instance, unlike release, and does not change PLAYSTATUS directly.
        getValsaRoPlayer().stop(false);
        VideoPlayController.playingVideoFeed = null;
    }

    public void release() {
        getValsaRoPlayer().release();
        // Dropping the reference makes the next call build a fresh player. Clearing the listener
        // means no callbacks are forwarded until setVideoListener is called again.
        mValsaRoPlayer = null;
        VideoPlayController.playingVideoFeed = null;
        mVideoListener = null;
    }

    public void play() {
        getValsaRoPlayer().play();
    }

    /**
     * The feed is recorded only by this overload; play() leaves playingVideoFeed as it is.
     */
    public void play(Feed feed) {
        getValsaRoPlayer().play();
        VideoPlayController.playingVideoFeed = feed;
    }

    public void setDataSource(SohuPlayerItemBuilder builder) {
        getValsaRoPlayer().setDataSource(builder);
    }

    public boolean isPlaybackState() {
        return getValsaRoPlayer().isPlaybackState();
    }

    public void pause() {
        getValsaRoPlayer().pause();
        VideoPlayController.playingVideoFeed = null;
        // After this player pauses, an attached live window has its own player resumed through
        // PlayerManager.
        if (LiveHolder.mLiveWindow != null && LiveHolder.mLiveWindow.isAttached()){
            PlayerManager.getInstance().play();
        }
    }

    public void seekTo(int milisecond) {
        getValsaRoPlayer().seekTo(milisecond);
    }

    public void setSohuScreenView(SohuScreenView sohuScreenView) {
        getValsaRoPlayer().setSohuScreenView(sohuScreenView);
    }

    public void setVideoListener(SnsVideoListener videoListener) {
        mVideoListener = videoListener;
    }

    public int[] getVideoWidthAndHeight() {
        // Does not create a player. Without one, or when it reports no size, the result is {0, 0}.
        if (mValsaRoPlayer != null && mValsaRoPlayer.getVideoWidthAndHeight() != null) {
            return mValsaRoPlayer.getVideoWidthAndHeight();
        }
        return new int[]{0, 0};
    }

    public void setVideoPositionCache(String id, int position) {
        videoPositionCache.put(id, position);
    }

    public int getVideoPositionCache(String id) {
        int position = 0;
        // An id that was never stored gives 0.
        if (videoPositionCache.containsKey(id)) {
            position = videoPositionCache.get(id);
        }
        return position;
    }



    /**
     * Overrides that change PLAYSTATUS do so before notifying the listener, so the listener reads
     * the new value. A null listener only skips the forward.
     */
    private SohuPlayerMonitor mSohuPlayerMonitor = new SohuPlayerMonitor() {
        @Override
        public void onPreparing() {
            // 1 is PLAYING, so preparing already counts as playing.
            PLAYSTATUS = 1;
            if (mVideoListener != null) {
                mVideoListener.onPreparing();
            }
            super.onPreparing();
        }

        @Override
        public void onPrepared() {
            PLAYSTATUS = 1;
            if (mVideoListener != null) {
                mVideoListener.onPrepared();
            }
            super.onPrepared();
        }

        @Override
        public void onStop() {
            // 0 is STOP; onComplete, onLoadFail and onError set it too.
            PLAYSTATUS = 0;
            if (mVideoListener != null) {
                mVideoListener.onStop();
            }
            super.onStop();
        }

        @Override
        public void onComplete() {
            PLAYSTATUS = 0;
            if (mVideoListener != null) {
                mVideoListener.onComplete();
            }
            super.onComplete();
        }

        @Override
        public void onBuffering(int percent) {
            if (mVideoListener != null) {
                mVideoListener.onBuffering(percent);
            }
            super.onBuffering(percent);
        }

        @Override
        public void onPlay() {
            PLAYSTATUS = 1;
            if (mVideoListener != null) {
                mVideoListener.onPlay();
            }
            super.onPlay();
        }

        @Override
        public void onStartLoading() {
            if (mVideoListener != null) {
                mVideoListener.onStartLoading();
            }
            super.onStartLoading();
        }

        @Override
        public void onLoadSuccess() {
            if (mVideoListener != null) {
                mVideoListener.onLoadSuccess();
            }
            super.onLoadSuccess();
        }

        @Override
        public void onLoadFail(SohuPlayerLoadFailure loadFailureInfo) {
            PLAYSTATUS = 0;
            if (mVideoListener != null) {
                mVideoListener.onLoadFail(loadFailureInfo);
            }
            super.onLoadFail(loadFailureInfo);
        }

        @Override
        public void onError(SohuPlayerError playerError) {
            PLAYSTATUS = 0;
            if (mVideoListener != null) {
                mVideoListener.onError(playerError);
            }

            super.onError(playerError);
        }

        @Override
        public void onPause() {
            // 2 is PAUSE.
            PLAYSTATUS = 2;
            if (mVideoListener != null) {
                mVideoListener.onPause();
            }
            super.onPause();
        }

        @Override
        public void onPausedAdvertShown() {
            if (mVideoListener != null) {
                mVideoListener.onPausedAdvertShown();
            }

            super.onPausedAdvertShown();
        }

        @Override
        public void onPlayItemChanged(SohuPlayerItemBuilder newItem, int itemIndex) {
            if (mVideoListener != null) {
                mVideoListener.onPlayItemChanged(newItem, itemIndex);
            }
        }

        @Override
        public void onProgressUpdated(int position, int progress) {
            if (mVideoListener != null) {
                mVideoListener.onProgressUpdated(position, progress);
            }
            super.onProgressUpdated(position, progress);
        }

        @Override
        public void onDefinitionChanged() {
            if (mVideoListener != null) {
                mVideoListener.onDefinitionChanged();
            }
            super.onDefinitionChanged();
        }

        @Override
        public void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext) {
            if (mVideoListener != null) {
                mVideoListener.onPreviousNextStateChange(hasPrevious, hasNext);
            }
            super.onPreviousNextStateChange(hasPrevious, hasNext);
        }

        @Override
        public void onSkipHeader() {
            if (mVideoListener != null) {
                mVideoListener.onSkipHeader();
            }

            super.onSkipHeader();
        }

        @Override
        public void onSkipTail() {
            if (mVideoListener != null) {
                mVideoListener.onSkipTail();
            }
            super.onSkipTail();
        }

        // Advert start and end reach the listener only, and PLAYSTATUS is left unchanged.
        @Override
        public void onAppPlayOver() {
            if (mVideoListener != null) {
                mVideoListener.onAppPlayOver();
            }
        }

        @Override
        public void onAppPlayStart() {
            if (mVideoListener != null) {
                mVideoListener.onAppPlayStart();
            }
        }

        @Override
        public void onCacheProgressUpdated(int position) {
            if (mVideoListener != null) {
                mVideoListener.onCacheProgressUpdated(position);
            }
        }
    };

}
