/*
 * Holds one immutable snapshot of player state built on media3 types: timeline, playing and
 * loading period ids, track selection, play-when-ready flags, parameters and error. Each copyWith
 * method returns a new instance that changes one group of fields and passes every other field
 * through, so callers swap snapshots instead of editing one. Only the four volatile buffer and
 * position fields change in place, through updatePositionUs. getEstimatedPositionUs reads the
 * position together with its elapsedRealtime stamp and extrapolates by playback speed while
 * isPlaying holds. createDummy builds the starting snapshot around a shared placeholder period id.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.exoplayer.ExoPlaybackException;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class PlaybackInfo {
    /**
     * One shared placeholder id whose uid is an Object created only here. It is returned by
     * getDummyMediaPeriodId and used by createDummy as both the playing and the loading period.
     */
    public static final androidx.media3.exoplayer.source.MediaSource.MediaPeriodId dummyMediaPeriodId = new androidx.media3.exoplayer.source.MediaSource.MediaPeriodId(new Object());
    public final androidx.media3.common.Timeline timeline;
    public final androidx.media3.exoplayer.source.MediaSource.MediaPeriodId periodId;
    public final long requestedContentPositionUs;
    public final long discontinuityStartPositionUs;
    /**
     * isPlaying treats only the value 3 as playing; createDummy starts at 1.
     */
    public final int playbackState;
    public final ExoPlaybackException playbackError;
    public final boolean isLoading;
    public final TrackGroupArray trackGroups;
    public final TrackSelectorResult trackSelectorResult;
    public final List staticMetadata;
    /**
     * Tracked separately from periodId; among the copy methods, only copyWithLoadingMediaPeriodId
     * changes it.
     */
    public final androidx.media3.exoplayer.source.MediaSource.MediaPeriodId loadingMediaPeriodId;
    public final boolean playWhenReady;
    public final int playWhenReadyChangeReason;

    // 播放抑制原因
    public final int playbackSuppressionReason;
    /**
     * Its speed scales the wall-clock time that getEstimatedPositionUs adds to the stored
     * position.
     */
    public final PlaybackParameters playbackParameters;
    public final boolean sleepingForOffload;
    /**
     * These four fields are the only mutable state. volatile makes writes from updatePositionUs
     * visible to readers on other threads without locking. positionUs and positionUpdateTimeMs
     * must still be read as a pair, as getEstimatedPositionUs does.
     */
    public volatile long bufferedPositionUs;
    public volatile long totalBufferedDurationUs;
    public volatile long positionUs;
    public volatile long positionUpdateTimeMs;

    /**
     * Stores every argument as given with no checks, so list and track objects stay shared with
     * whoever passed them.
     */
    public PlaybackInfo(
            androidx.media3.common.Timeline timeline,
            androidx.media3.exoplayer.source.MediaSource.MediaPeriodId periodId,
            long requestedContentPositionUs,
            long discontinuityStartPositionUs,
            int playbackState,
            ExoPlaybackException playbackError,
            boolean isLoading,
            TrackGroupArray trackGroups,
            TrackSelectorResult trackSelectorResult,
            List staticMetadata,
            androidx.media3.exoplayer.source.MediaSource.MediaPeriodId loadingMediaPeriodId,
            boolean playWhenReady,
            int playWhenReadyChangeReason,
            int playbackSuppressionReason,
            PlaybackParameters playbackParameters,
            long bufferedPositionUs,
            long totalBufferedDurationUs,
            long positionUs,
            long positionUpdateTimeMs,
            boolean sleepingForOffload) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
        this.playbackState = playbackState;
        this.playbackError = playbackError;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.staticMetadata = staticMetadata;
        this.loadingMediaPeriodId = loadingMediaPeriodId;
        this.playWhenReady = playWhenReady;
        this.playWhenReadyChangeReason = playWhenReadyChangeReason;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.playbackParameters = playbackParameters;
        this.bufferedPositionUs = bufferedPositionUs;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.positionUs = positionUs;
        this.positionUpdateTimeMs = positionUpdateTimeMs;
        this.sleepingForOffload = sleepingForOffload;
    }

    /**
     * The starting snapshot has an empty timeline and the shared placeholder id for both playing
     * and loading period. It also has no error, no tracks or metadata, zeroed positions and
     * default parameters; only the empty selector result comes from the caller.
     */
    public static PlaybackInfo createDummy(TrackSelectorResult emptyTrackSelectorResult) {
        androidx.media3.common.Timeline timeline = androidx.media3.common.Timeline.EMPTY;
        androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId = getDummyMediaPeriodId();
        return new PlaybackInfo(
                timeline,
                mediaPeriodId,
                /* requestedContentPositionUs= */ -9223372036854775807L,
                /* discontinuityStartPositionUs= */ 0,
                /* playbackState= */ 1,
                null,
                /* isLoading= */ false,
                TrackGroupArray.EMPTY,
                emptyTrackSelectorResult,
                ImmutableList.of(),
                mediaPeriodId,
                /* playWhenReady= */ false,
                /* playWhenReadyChangeReason= */ 1,
                /* playbackSuppressionReason= */ 0,
                PlaybackParameters.DEFAULT,
                /* bufferedPositionUs= */ 0,
                /* totalBufferedDurationUs= */ 0,
                /* positionUs= */ 0,
                /* positionUpdateTimeMs= */ 0,
                /* sleepingForOffload= */ false);
    }

    /**
     * Returns the same instance on every call, so all dummy snapshots share one id.
     */
    public static androidx.media3.exoplayer.source.MediaSource.MediaPeriodId getDummyMediaPeriodId() {
        return dummyMediaPeriodId;
    }

    /** 通过 Position成员变量 相关,创建副本 */
    public PlaybackInfo copyWithUpdatedPosition() {
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                /* positionUs= */ getEstimatedPositionUs(),
                /* positionUpdateTimeMs= */ SystemClock.elapsedRealtime(),
                sleepingForOffload);
    }

    /** 通过参数isLoading,创建副本 */
    public PlaybackInfo copyWithIsLoading(boolean isLoading) {
        // Keeps the position and its stamp, so estimates continue from the original's last update.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /** 通过参数loadingMediaPeriodId,创建副本 */
    public PlaybackInfo copyWithLoadingMediaPeriodId(androidx.media3.exoplayer.source.MediaSource.MediaPeriodId loadingMediaPeriodId) {
        // Replaces only the loading period; periodId and positions stay as they are.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /** 通过位置参数,创建副本 */
    public PlaybackInfo copyWithNewPosition(
            androidx.media3.exoplayer.source.MediaSource.MediaPeriodId periodId,
            long positionUs,
            long requestedContentPositionUs,
            long discontinuityStartPositionUs,
            long totalBufferedDurationUs,
            TrackGroupArray trackGroups,
            TrackSelectorResult trackSelectorResult,
            List staticMetadata) {
        //使用此播放信息的时间线
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                SystemClock.elapsedRealtime(),
                sleepingForOffload);
    }

    /** 通过参数,创建副本 */
    public PlaybackInfo copyWithPlayWhenReady(
            boolean playWhenReady, int playWhenReadyChangeReason, int playbackSuppressionReason) {
        // Changing these three fields can change isPlaying, but positionUs and its stamp are not
        // re-based. A copy that no longer counts as playing reports the stored positionUs, without
        // the time elapsed since the stamp.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /** 通过playbackError,创建副本 */
    public PlaybackInfo copyWithPlaybackError(ExoPlaybackException playbackError) {
        // The error is stored as given, so passing null yields a snapshot without an error;
        // playbackState is left unchanged.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /** 通过playbackParameters,创建副本 */
    public PlaybackInfo copyWithPlaybackParameters(PlaybackParameters playbackParameters) {
        // The stamp is not reset, so a new speed applies to the whole interval since
        // positionUpdateTimeMs. For example, with a stamp 1000 ms old and speed 2.0, the estimate
        // adds 2000 ms.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /** 通过playbackState,创建副本 */
    public PlaybackInfo copyWithPlaybackState(int playbackState) {
        // The state alone decides the first condition of isPlaying, and positions are not re-based
        // when it changes.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /** 通过sleepingForOffload,创建副本 */
    public PlaybackInfo copyWithSleepingForOffload(boolean sleepingForOffload) {
        // Only the flag changes; the position and its stamp are kept.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /** 通过timeline,创建副本 */
    public PlaybackInfo copyWithTimeline(androidx.media3.common.Timeline timeline) {
        // periodId and loadingMediaPeriodId are carried over unchanged rather than mapped into the
        // new timeline.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /** 返回给定时间基准的估计位置 */
    public long getEstimatedPositionUs() {
        // When not playing, the stored position is returned with no extrapolation.
        if (!isPlaying()) {
            return positionUs;
        }
        long positionUpdateTime;
        long elapsedTimeMs;
        // Reads the stamp, then the position, then checks the stamp again. If updatePositionUs
        // changed the stamp meanwhile, the pair is read again, so a position is not combined with
        // another update's stamp. Here elapsedTimeMs holds the position in microseconds.
        do {
            positionUpdateTime = this.positionUpdateTimeMs;
            elapsedTimeMs = this.positionUs;
            // Repeat if the position update time changed meanwhile.
        } while (positionUpdateTime != this.positionUpdateTimeMs);
        // Wall time since the stamp, scaled by speed and cast to long, is added in milliseconds.
        // For example, 1000 ms elapsed at speed 1.5 adds 1500 ms to Util.usToMs of the position,
        // before Util.msToUs converts the sum back.
        long elapsedTimeMs1 = SystemClock.elapsedRealtime() - positionUpdateTime;
        long estimatedPositionMs =
                Util.usToMs(elapsedTimeMs) + (long) (elapsedTimeMs1 * playbackParameters.speed);
        return Util.msToUs(estimatedPositionMs);
    }

    /** 是否在播放 */
    public boolean isPlaying() {
        // All three must hold: state 3, playWhenReady true and suppression reason 0. For example,
        // state 3 with playWhenReady but reason 1 is not playing.
        return playbackState == 3
                && playWhenReady
                && playbackSuppressionReason == 0;
    }

    /**
     * Mutates this snapshot in place, unlike the copy methods. The position is written before the
     * stamp, which is the field getEstimatedPositionUs re-checks.
     */
    public void updatePositionUs(long positionUs) {
        this.positionUs = positionUs;
        this.positionUpdateTimeMs = SystemClock.elapsedRealtime();
    }
}
