/*
 * Drives one shared video player. It asks a DataProvider for play info, picks a stream by
 * definition, builds the URL and start position, and turns player callbacks into numeric state and
 * notify events for the registered PlayEvent listener. Public calls such as next, prev, playIndex
 * and changeDefinition only post messages to EventHandler, which throttles them, stops the current
 * playback and issues a typed request. The provider answers through onPlayInfo, which runs
 * startPlay, playVideo, onRegularInited and onRegularStart in that order. _stop is the shared
 * teardown: it saves or resets the resume position, reports statistics and releases the player,
 * while needContinue, mStartPosition and mCurrentDefinition carry state from a stop to the next
 * start. While playing, UpdateProgressHandler polls the position every 500 ms and can trigger the
 * skip-tail auto-next.
 */
package com.valsaro.player.playermanager;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.api.SohuPlayerAdvertCallback;
import com.valsaro.media.core.DecoderType;
import com.valsaro.media.core.PlayerType;
import com.valsaro.media.core.VideoViewMode;
import com.valsaro.media.delegate.OnVideoProgressListener;
import com.valsaro.media.model.Options;
import com.valsaro.media.player.PlayerCloseType;
import com.valsaro.media.view.VideoPlayer;
import com.valsaro.player.BasePlayer;
import com.valsaro.player.SohuMediaPlayerTools;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.config.Switch;
import com.valsaro.player.net.entity.Advert;
import com.valsaro.player.playermanager.datasource.MediaResource;
import com.valsaro.player.playermanager.datasource.PlayInfo;
import com.valsaro.player.playermanager.datasource.PlayItem;
import com.valsaro.player.playermanager.datasource.Result;
import com.valsaro.player.playermanager.flows.VideoPlayFlow;
import com.valsaro.player.playermanager.flows.VideoPlayParam;
import com.valsaro.player.solib.PlayerBlackList;
import com.valsaro.player.solib.PlayerlibManager;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.statistic.bean.PlayErrorLogItem;
import com.valsaro.player.util.CdnUtils;
import com.valsaro.player.util.ConvertUtil;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.NetUtil;
import com.valsaro.player.util.StringUtil;
import com.valsaro.player.util.TimerUtil;
import com.valsaro.player.widget.SohuDisPlayView;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import unnamed.NullChecks;

/**
 * Acts as the provider's callback, so request results come back through onPlayInfo and onStart.
 * Every path shares the instance fields below rather than passing state between methods.
 */
public class PlayerManager implements DataProvider.CallBack {
    private static final String TAG = "PlayerManager";

    /**
     * Passed as the argument of autoNextIfNeed and forwarded as ext of notify events 800015 and
     * 800014. COMPLETE comes from the completion callback and SKIP_TAIL from the progress loop's
     * skip-tail check.
     */
    public static final class AutoNextWhen {
        public static final int COMPLETE = 0;
        public static final int SKIP_TAIL = 1;

        private AutoNextWhen() {
        }
    }

    /**
     * Reasons handed to _stop. handleVideoPlayStatOfStop and logStop choose the statistics call
     * from them. AD_COMPLETE also keeps mPlayInfo, mPlayItem and mFd when the stop is not
     * resumable.
     */
    public static final class CauseStop {
        public static final int AD_COMPLETE = 5;
        public static final int AD_ERROR = 7;
        public static final int AD_TIMEOUT = 8;
        public static final int CHANGE_DEFINITION = 4;
        public static final int DUMP = 0;
        public static final int ERROR_NETWORK = 1;
        public static final int ERROR_PLAYER = 2;
        public static final int SWITCH = 3;
        public static final int UNDISCONNECT = 6;
    }

    /**
     * Serialises the switching commands posted by changeDefinition, prev, next and playIndex. Each
     * command case first passes needIgnore, then stops the current playback and either restarts it
     * or asks the data source for new data.
     */
    public class EventHandler extends Handler {
        private static final int CHANGE_MEDIA_TIME_SPAN = 1000;
        /**
         * Time of the last command accepted by needIgnore; -1 until the first one is accepted.
         */
        private long mLastChangedMediaTime = -1L;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Change definition
                case 800010: {
                    // A throttled definition change also clears isChangedefinition, so no 800107
                    // is sent for it. mCurrentDefinition keeps the value changeDefinition already
                    // stored, and the next start uses it.
                    if (needIgnore()) {
                        isChangedefinition = false;
                        break;
                    }

                    // if the play list is expired, need request first
                    if (isExpired()) {
                        // Returns before _stop, so the current player keeps running until the
                        // refreshed data arrives. isChangedefinition stays true, so when the
                        // answer reaches onPlayInfo and startPlay, onRegularInited sends 800107
                        // once the new result is found.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("refresh", false);
                        request(0, PlayerManager.this, bundle);
                        return;
                    }

                    // XXX: why call "_stop" before start play
                    _stop(true, true, CauseStop.CHANGE_DEFINITION);

                    // The _stop just above is resumable, so onSaveState keeps the position and
                    // mPlayInfo survives. It is reported as a pause rather than a stop. startPlay
                    // then builds a fresh player, and onRegularInited selects the result for the
                    // new mCurrentDefinition and starts at the saved position.
                    startPlay(false);
                    StatisticHelper.sendUserActionLog(35010,
                            "" + vid, "" + site, "");
                }
                    break;

                // Prev a part or video
                case 800008: {
                    if (needIgnore()) {
                        break;
                    }

                    // Not resumable: onSaveState resets the start position and definition, and the
                    // play info and item are dropped. The type 2 request therefore starts the
                    // previous entry from its own start time.
                    _stop(false, true, CauseStop.SWITCH);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_auto", false);
                    request(2, PlayerManager.this, bundle);
                }
                    break;

                // Next a part or video
                case 800007: {
                    if (needIgnore()) {
                        break;
                    }

                    // next(true) posts arg1 0 and next(false) posts 1, so only a zero arg1 counts
                    // as automatic. Automatic switches stop with fromUser false and log action
                    // 35007; manual ones stop with true and log 35006.
                    boolean isAuto = true;
                    if (msg.arg1 != 0) {
                        isAuto = false;
                    }

                    // XXX: why force is true ?
                    _stop(false, !isAuto, CauseStop.SWITCH);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_auto", isAuto);
                    request(1, PlayerManager.this, bundle);

                    StatisticHelper.sendUserActionLog(
                            isAuto ? 35007
                                    : 35006, "" + vid,
                            "" + site, "");
                }
                    break;

                case 800009: {
                    if (needIgnore()) {
                        break;
                    }
                    _stop(false, true, CauseStop.SWITCH);
                    Bundle bundle = new Bundle();
                    // arg1 and arg2 carry the index and list type exactly as playIndex packed
                    // them.
                    bundle.putInt("index", msg.arg1);
                    bundle.putInt("listtype", msg.arg2);
                    bundle.putBoolean("is_auto", false);
                    request(3, PlayerManager.this, bundle);
                }
                    break;
                // The three advert cases share one break. A timeout message logs all three lines,
                // an error message the last two and a complete message only the last. None of them
                // changes playback.
                case 800017:
                    LogManager.d(TAG, "PlayEvent.PE_MSG_AD_TIMEOUT");
                case 800016:
                    LogManager.d(TAG, "PlayEvent.PE_MSG_AD_ERROR");
                case 800013: {
                    LogManager.d(TAG, "PlayEvent.PE_MSG_AD_COMPLETE");
                }
                    break;
                default: {
                    break;
                }
            }
        }

        /**
         * Accepts at most one command per second and records the time only when it accepts.
         * Example: accepted at 5000 ms, a call at 5800 is ignored (800 <= 1000), and a call at
         * 6100 is accepted because 1100 > 1000 is measured from 5000.
         */
        private boolean needIgnore() {
            if (mLastChangedMediaTime >= 0L && TimerUtil.getCurrentTime() - mLastChangedMediaTime <= 1000L) {
                return true;
            }

            mLastChangedMediaTime = TimerUtil.getCurrentTime();
            return false;
        }
    }

    /**
     * Runs a self-reposting message loop that reports the playback position while playing.
     * changeState starts it on 880002 and stops it on 880004.
     */
    public class UpdateProgressHandler extends Handler {
        private static final int MSG_UPDATE_PROGRESS_LOOP = 0;
        /**
         * 更新进度时间间隔
         */
        private static final long DEFAULT_UPDATE_PROGRESS_TIME_GAP = 500;

        /**
         * Keeps start from opening a second loop, and lets handleMessage drop a tick that was
         * already dequeued when stop ran.
         */
        private boolean isRunning = false;

        /**
         * handle regular progress
         */
        private void handleRegularProgress() {
            // Reports the position as event 800105, then queues the next tick 500 ms later. The
            // tick is queued before the skip-tail check, so a stop triggered by that check can
            // remove it.
            if (mVideoPlayer != null) {
                sendNotifyEvent(800105, mVideoPlayer
                        .getCurrentPosition());
                /* must set last */
                sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS_LOOP,
                        DEFAULT_UPDATE_PROGRESS_TIME_GAP);

                // Once the position reaches the skip-tail time, this fires on every tick until
                // playback stops. Repeated next requests within one second are dropped by
                // EventHandler.needIgnore.
                if (skipTailIfNeed()) {
                    autoNextIfNeed(AutoNextWhen.SKIP_TAIL);
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // A tick is also dropped when _stop has released the player or the player reports it
            // is stopped. Nothing is reposted then, so the loop ends.
            if (isRunning && mVideoPlayer != null
                    && !mVideoPlayer.isStopped()) {
                handleRegularProgress();
            }
        }

        /**
         * Idempotent: a second start while running returns without queuing another tick. The first
         * tick is sent without delay.
         */
        private synchronized void start() {
            if (isRunning) {
                return;
            }

            isRunning = true;
            sendEmptyMessage(MSG_UPDATE_PROGRESS_LOOP);
        }

        /**
         * Removes every queued tick. The isRunning flag covers a tick already being handled.
         */
        private void stop() {
            isRunning = false;
            removeCallbacksAndMessages(null);
        }

    }

    /**
     * Static, so the mute choice outlives any one player. startPlay applies it to each newly
     * created player.
     */
    public static boolean mHasVol = true;

    /**
     * Lazily created by getInstance; one instance serves the whole process.
     */
    private static PlayerManager mInstance = null;
    private FileDescriptor mFd;
    private String mPlayPath;
    private VideoPlayer mVideoPlayer;

    /**
     * Last position from onUpdatePlayedTime. getCurrentPosition returns it when no player exists,
     * and stop resets it to 0.
     */
    private int currentPosition = 0;
    /**
     * Cached amount in milliseconds, derived in onCachingUpdate from the cache percent and
     * mDuration.
     */
    private int mCachePosition = 0;
    private int mDuration = 0;

    /**
     * Set by stop and cleared by play and playIndex. While set, onPlayInfo ignores answers that
     * arrive from earlier requests.
     */
    private boolean mHasStoped = false;

    private DataProvider mDataSource = null;
    /**
     * vid and site are snapshots taken in setDataSource and are used only as fields of the user
     * action logs.
     */
    private long vid = 0;
    private int site = 0;

    /**
     * Set by changeDefinition. It is cleared when the change is throttled, when startPlay has no
     * current item, or in onRegularInited, which then sends 800107 if a matching result was found.
     */
    public boolean isChangedefinition = false;

    private PlayEvent.OnVideoViewBuildListener mOVVBListener;

    /**
     * -1 until the first buffering report; after that, the last percent from the player.
     */
    private int mBufferingProgress = -1;
	private int mBufferingSpeed = 0;

    /**
     * Definition code 1, 2, 4 or 8 (FLUENCY, HIGH, SUPER, ORIGINAL, as converted below). It starts
     * from the preferred setting, is overwritten by changeDefinition, and is corrected by
     * onRegularInited to the result actually chosen.
     */
    private int mCurrentDefinition = PlayerSettings.getPreferDefinition();

    /**
     * True when the next start should resume. _stop sets it to its resumable flag, and changeState
     * sets it true for every state except 880004. onSaveState and onRegularInited decide from it
     * whether to keep the position and definition.
     */
    private boolean needContinue = false;

    private int mLastState = 0;

    /**
     * Copied from the live player before each statistics call and reset to 2 after logStop.
     */
    private int mPlayerType = 2;
    // 切换清晰度前的播放位置
    private int mPositionBeforeChangeDefinition = 0;
    private List<Integer> mSupportDefinitions;
    private PlayItem mPlayItem;

    /**
     * mStartPosition is the start offset in ms. mVideoType is derived from the definition. mUri is
     * the chosen stream URL. mUrlType is 1 for M3U8, 2 for H265, 3 for MPEG4 or offline mp4 cache,
     * and 0 otherwise.
     */
    private int mStartPosition;
    private int mVideoType;
    private String mUri;
    private int mUrlType;

    /**
     * Kept so that each new player is started at the last requested speed.
     */
    private float playRatio = 1;
    private boolean isSoExitBeforePlayAD = true;

    private PlayInfo mPlayInfo;
    private PlayEvent.OnEventListener mPEListener;
    private DisplayEvent.OnEventListener mDEListener;
    private SohuPlayerAdvertCallback advertCallback;

    BasePlayer.OnBufferedListener mOnBufferingUpdateListener = new BasePlayer.OnBufferedListener() {
        @Override
        public void onBuffered(BasePlayer mp, int percent, int speed) {
            LogManager.d(TAG, "tracer134   OnBufferingUpdate, percent:" + percent + ", speed:" + speed + ", auto play?" + mp.isAutoPlay());
            if (mBufferingProgress == percent) {
                return;
            }
            mBufferingProgress = percent;
            if (mPEListener != null) {
                mPEListener.onBuffering(percent, speed);
            }
            logPause();
            setBufferingState(percent == 100);
        }
    };


    BasePlayer.OnCompletionListener mOnCompletionListener = new BasePlayer.OnCompletionListener() {
        @Override
        public void onCompletion(BasePlayer mp) {
            LogManager.d(TAG, "onCompletion");

            if (mIgnoreComplete) {
                return;
            }

            autoNextIfNeed(AutoNextWhen.COMPLETE);
        }
    };

    /**
     * Cleared by each playVideo. While set, a completion report is ignored.
     */
    private boolean mIgnoreComplete = false;
    private boolean mHadFecthRedirectUrl = false;
    private boolean mIsNewPlay = true;
    /**
     * Starts at 880004, the same state _stop sets, so the first _stop's changeState call returns
     * without effect.
     */
    private int mCurrentState = 880004;
    /**
     * Taken from the cache indicator when an MPEG4 stream starts, and exposed by
     * getLastTransCodeTime.
     */
    private long mLasTransCodeTime;

    /**
     * Forwards the player's view build and unbuild callbacks to the listener set by
     * setOnVideoViewBuildListener, if any.
     */
    BasePlayer.OnVideoViewBuildListener mOnVideoViewBuildListener = new BasePlayer.OnVideoViewBuildListener() {
        @Override
        public void onBuild(SohuDisPlayView view) {
            LogManager.d(TAG, "onBuild");
            if (mOVVBListener != null) {
                mOVVBListener.onBuild(view);
            }
        }

        @Override
        public void onUnBuild() {
            LogManager.d(TAG, "onUnBuild");
            if (mOVVBListener != null) {
                mOVVBListener.onUnBuild();
            }
        }
    };

    /**
     * Both handlers use the no-argument Handler constructor, so they bind to the Looper of the
     * thread that first calls getInstance, and all posted commands and ticks run there.
     */
    private final UpdateProgressHandler mUpdateProgressHandler = new UpdateProgressHandler();
    private final EventHandler mEventHandler = new EventHandler();

    /**
     * The message center is registered as both listeners up front. A later
     * registerPlayEventListener or registerDisplayEventListener call replaces it instead of adding
     * to it.
     */
    private PlayerManager() {
        registerPlayEventListener(PlayerMessageCenter.getInstance());
        registerDisplayEventListener(PlayerMessageCenter.getInstance());
    }

    /**
     * Checks null before and inside the class lock, so concurrent first callers create only one
     * instance.
     */
    public static PlayerManager getInstance() {
        if (mInstance == null) {
            synchronized (PlayerManager.class) {
                if (mInstance == null) {
                    LogManager.d(TAG, "PlayerManager: new instance");
                    mInstance = new PlayerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Without a data source there is never a next entry, so auto-next falls back to a completion
     * stop.
     */
    private boolean hasNext() {
        if (mDataSource != null) {
            return mDataSource.isNextExist();
        }
        return false;
    }

    /**
     * Shared teardown. resumable keeps the position and play data for a restart, fromUser is
     * passed to the stop statistics, and nCauseStop picks the statistics call.
     */
    private void _stop(boolean resumable, boolean fromUser, int nCauseStop) {

        LogManager.d(TAG, "marker-0");

        LogManager.d(TAG, "_stop, resumable:" + resumable + ", fromUser:" + fromUser + ", extra:" + nCauseStop);

        // Drops commands that were posted but not yet handled, so a switch queued before this stop
        // cannot run after it.
        mEventHandler.removeCallbacksAndMessages(null);

        needContinue = resumable;
        // save play position
        onSaveState(nCauseStop);
        // for vv
        handleVideoPlayStatOfStop(resumable, fromUser, nCauseStop);
        // onSaveState and the statistics call just above read the live player and mPlayInfo, so
        // they must run before the player is released here and the fields are cleared below.
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayback(PlayerCloseType.TYPE_STOP_PLAY);
            mVideoPlayer = null;
        }
        LogManager.d(TAG, "marker-4");
        // A non-resumable stop forgets the current entry, which makes ready2Play request fresh
        // data. An advert-complete stop keeps it so the same content can start.
        if (!resumable && nCauseStop != CauseStop.AD_COMPLETE) {
            mPlayInfo = null;
            mPlayItem = null;
            mFd = null;
        }
        // Also stops the progress loop. If the state is already 880004, nothing is sent.
        changeState(880004);

        LogManager.d(TAG, "marker-5");
    }

    private String appendFkeyForUrl(String fKey, String url) {
        LogManager.d(TAG, "appendFkeyForUrl before url : " + url);
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("fkey=").append(fKey).append("&plat=").append(Constants.PLAT);
        LogManager.d(TAG, "appendFkeyForUrl after url : " + sb.toString());
        return sb.toString();
    }


    /**
     * Example: with auto-next enabled and a next entry, it notifies 800015 with the cause and
     * posts next(true). Otherwise it stops without resume (onSaveState resets the position) and
     * notifies 800014 with the cause.
     */
    private void autoNextIfNeed(int when) {
        boolean canAutoNext = PlayerSettings.getNeedAutoNext();
        LogManager.d(TAG, "autoNextIfNeed :: canAutoNext : " + canAutoNext);

        if (canAutoNext && hasNext()) {
            LogManager.d(TAG, "autoNextIfNeed next");
            sendNotifyEvent(800015, when);
            next(true);
        } else {
            _stop(false, false, CauseStop.SWITCH);
            LogManager.d(TAG, "autoNextIfNeed PE_MSG_COMPLETE");
            sendNotifyEvent(800014, when);
        }

    }


    /**
     * A missing PlayInfo is replaced by an empty one so the statistics flow always gets a
     * parameter object. mPlayItem is passed as it is.
     */
    private VideoPlayParam buildVPP() {
        PlayInfo playInfo = mPlayInfo == null ? new PlayInfo() : mPlayInfo;
        VideoPlayParam mParam = new VideoPlayParam(mPlayItem, playInfo, mPlayerType);
        return mParam;
    }

    /**
     * Applies side effects only on a real change: 880001 logs a start, 880002 starts the progress
     * loop and logs a start, 880003 logs a pause, and 880004 stops the loop.
     */
    private void changeState(int state) {
        LogManager.d(TAG, "changeState, state:" + state);
        LogManager.d(TAG, "changeState, mCurrentState:" + mCurrentState);

        if (mCurrentState == state) {
            return;
        }

        switch (state) {
            case 880001:
                logStart();
                break;
            case 880002:
                mUpdateProgressHandler.start();
                logStart();
                break;
            case 880004:
                mUpdateProgressHandler.stop();
                break;
            case 880003:
                logPause();
                break;
            default:
                break;
        }

        // Any state other than the stopped one marks the session as resumable.
        if (state != 880004) {
            needContinue = true;
        }

        // Listeners receive the new state as ext while mCurrentState, and so getState, still holds
        // the old one during the callback.
        sendNotifyEvent(800101, state);
        mCurrentState = state;
    }

    private String checkVideoFeeState(String path) {
        LogManager.d(TAG, "checkVideoFeeState start mCurrentPlayUrl " + path);
        // added the platform parameter and uid parameter

        if (path != null && path.startsWith("http")) {
            if (path.contains("?")) {
                if (!path.contains("plat")) {
                    path = path + "&plat=" + Constants.PLAT + "&uid=" + DeviceConstants.getInstance().getmUID();
                } else {
                    path = path + "&uid=" + DeviceConstants.getInstance().getmUID();
                }
            } else {
                path = path + "?plat=" + Constants.PLAT + "&uid=" + DeviceConstants.getInstance().getmUID();
            }
        }


        LogManager.d(TAG, "checkVideoFeeState end mCurrentPlayUrl " + path);
        return CdnUtils.fillCdnparameter(path, false);
    }

    /**
     * Unknown definitions give 0, which convertFromPEDefinition maps back to UNCERTAINTY.
     */
    private int convertFromMediaResourceDefinition(MediaResource.Definition l) {
        if (l == MediaResource.Definition.FLUENCY) {
            return 1;
        } else if (l == MediaResource.Definition.HIGH) {
            return 2;
        } else if (l == MediaResource.Definition.SUPER) {
            return 4;
        } else if (l == MediaResource.Definition.ORIGINAL) {
            return 8;
        }
        return 0;
    }

    /**
     * Inverse of the method above: 8, 4, 2 and 1 map to ORIGINAL, SUPER, HIGH and FLUENCY. Any
     * other code, including 0, gives UNCERTAINTY.
     */
    private MediaResource.Definition convertFromPEDefinition(int def) {
        MediaResource.Definition definition = MediaResource.Definition.UNCERTAINTY;
        switch (def) {
            case 8:
                definition = MediaResource.Definition.ORIGINAL;
                break;
            case 4:
                definition = MediaResource.Definition.SUPER;
                break;
            case 2:
                definition = MediaResource.Definition.HIGH;
                break;
            case 1:
                definition = MediaResource.Definition.FLUENCY;
                break;
            default:
                definition = MediaResource.Definition.UNCERTAINTY;
                break;
        }

        return definition;
    }

    /**
     * Forces definition 1 when the player library reports no support, overriding both the
     * preferred and the resumed definition.
     */
    private void defineCurrentDefinitionByPlayer() {
        boolean isSupportSohuPlayer = PlayerlibManager.getInstance().isSurportSohuPlayer();
        if (!isSupportSohuPlayer) { // only support system player
            LogManager.d(TAG, "Can not support sohuplayer, use system player , default PE_DEFINITION_FLUENCY");
            mCurrentDefinition = 1;
        }
    }

    /**
     * 获取在下发PlayerState的状态
     *
     * @return
     */
    private int getAdaptedState() {
        return mCurrentState;
    }


    /**
     * Records both the raw stream URL and the final path built by checkVideoFeeState, so error
     * logs show what was requested and what was played.
     */
    private PlayErrorLogItem getPlayErrorLogItem() {
        PlayErrorLogItem errorlog = new PlayErrorLogItem();
        errorlog.playUrl = mUri;
        errorlog.lastURL = mPlayPath;
        return errorlog;
    }

    /**
     * Converts each definition with ConvertUtil and keeps the first occurrence in list order. Two
     * definitions that convert to the same code give one entry.
     */
    private List<Integer> getSupportDefinitions(List<MediaResource.Definition> definitions) {
        List<Integer> supports = new ArrayList<>();
        for (MediaResource.Definition d : definitions) {
            int def = ConvertUtil.getDefinition(d);

            if (!supports.contains(def)) {
                supports.add(def);
            }
        }

        return supports;
    }

    private String getUriAndPlayPathStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("| mPlayPath ? " + mPlayPath).append(" | mUri ? " + mUri);
        return sb.toString();
    }


    /**
     * Example: onError stops with resumable true and ERROR_NETWORK, which takes the resumable
     * branch and logs background. Only a non-resumable stop reaches logStop, where the cause
     * selects the stop state.
     */
    private void handleVideoPlayStatOfStop(boolean resumable, boolean fromUser, int nCauseStop) {
        LogManager.d(TAG, "statisticlog handleVideoPlayStatOfStop resumable ? " + resumable);
        LogManager.d(TAG, "statisticlog handleVideoPlayStatOfStop extra ? " + nCauseStop);

        if (!resumable) {
            switch (nCauseStop) {
                case CauseStop.AD_COMPLETE:
                    break;
                default:
                    logStop(fromUser, nCauseStop);
                    break;
            }
        } else {
            switch (nCauseStop) {
                case CauseStop.CHANGE_DEFINITION:
                    logPause();
                    break;
                default:
                    logBackground();
                    break;
            }
        }
    }

    /**
     * The data source judges expiry from the playback position in whole seconds, for example 95400
     * ms gives 95. Without a player, 0 is passed.
     */
    private boolean isExpired() {
        if (mDataSource != null) {
            return mDataSource.isExpired((mVideoPlayer != null ? mVideoPlayer.getCurrentPosition() / 1000 : 0));
        }

        return false;
    }

    private void logBackground() {
        LogManager.d(TAG, "statisticlog logBackground");
        VideoPlayFlow.getInstance().onBackGround();
    }

    /**
     * logLoad, logPause and logStart share one pattern: they skip when no play info or item is
     * held, for example after a non-resumable _stop, and refresh mPlayerType from the player
     * before building the parameter.
     */
    private void logLoad() {
        LogManager.d(TAG, "statisticlog logLoad");
        if (mPlayInfo == null || mPlayItem == null) {
            return;
        }

        if (mVideoPlayer != null) {
            mPlayerType = mVideoPlayer.getPlayerType().getValue();
        }
        VideoPlayFlow.getInstance().onLoad(buildVPP());

    }

    private void logPause() {
        LogManager.d(TAG, "statisticlog logPause()");
        if (mPlayInfo == null || mPlayItem == null) {
            return;
        }

        if (mVideoPlayer != null) {
            mPlayerType = mVideoPlayer.getPlayerType().getValue();
        }

        VideoPlayFlow.getInstance().onPause(buildVPP(), false, 0);

    }

    private void logStart() {
        LogManager.d(TAG, "statisticlog logStart");
        if (mPlayInfo == null || mPlayItem == null) {
            return;
        }

        if (mVideoPlayer != null) {
            mPlayerType = mVideoPlayer.getPlayerType().getValue();
        }

        VideoPlayFlow.getInstance().onStart(buildVPP(), false);

    }

    /**
     * Maps the cause to the stop state: 0 for a network error, 1 for a player error, 2 for
     * anything else. mPlayerType is reset to 2 only after onStop, because buildVPP reads it.
     */
    private void logStop(boolean fromUser, int nCauseStop) {
        LogManager.d(TAG, "statisticlog logStop(), fromUser=" + fromUser + ", extra=" + nCauseStop);

        if (mPlayInfo == null || mPlayItem == null) {
            return;
        }

        int state = 2;
        switch (nCauseStop) {
            case CauseStop.ERROR_NETWORK:
                state = 0;
                break;
            case CauseStop.ERROR_PLAYER:
                state = 1;
                break;
        }

        VideoPlayFlow.getInstance().onStop(buildVPP(), fromUser, state);
        // must set after log stop when done.
        mPlayerType = 2;
    }

    /**
     * Needs only the play item. buildVPP substitutes an empty PlayInfo when none is held yet.
     */
    private void logVV(int mode) {
        LogManager.d(TAG, "statisticlog logVV mode ? " + mode);
        if (mPlayItem == null) {
            return;
        }

        LogManager.d(TAG, "logVV, vid:" + mPlayItem.getVid() + ", aid:" + mPlayItem.getAid() + ", cid:"
                + mPlayItem.getCid() + ", catecode:" + mPlayItem.getCatecode() + ", channeled:"
                + mPlayItem.getChanneled() + ", duration:" + mPlayItem.getDuration() + ", uri:" + mPlayItem.getUri());

        VideoPlayFlow.getInstance().onLogVV(buildVPP(), mode);
    }

    private boolean needIgnoreWhileAdPlaying() {
        return false;
    }

    /**
     * Picks the stream for the current definition and fills mUri, mUrlType and mVideoType. It
     * returns whether playVideo may go on to onRegularStart. Cached or offline file playback skips
     * the selection because its source is already set.
     */
    private boolean onRegularInited(boolean isPlayCache) {
        if (isPlayCache) {
            return true;
        }

        if (mFd != null) {
            return true;
        }

        if (mPlayInfo == null || mPlayInfo.mResultList == null) {
            isChangedefinition = false;
            LogManager.d(TAG, "onRegularInited, PlayInfo or ResultList is null");
            return false;
        }

        // default, use the original start position. more general
        if (!needContinue) { // if not continue, use the original position.
            if (mPlayInfo != null) {
                mStartPosition = mPlayInfo.mStartPlayTime;
            }
            // A fresh play starts at the play info's start time with the preferred definition. A
            // resumed play keeps both values from onSaveState and changeDefinition.
            mCurrentDefinition = PlayerSettings.getPreferDefinition();
        }

        LogManager.d(TAG, "onRegularInited, before curDefinition:" + mCurrentDefinition);
        // Runs after the reset above, so a player without library support always requests
        // definition 1.
        defineCurrentDefinitionByPlayer();


        // select the result of current definition.
        Result current = mPlayInfo.mResultList
                .getResultByDefinition(convertFromPEDefinition(mCurrentDefinition));
        mSupportDefinitions = getSupportDefinitions(mPlayInfo.mResultList.getSupportDefinitions());

        // if result is null, that indicate the definition belongs to "Uncertain"
        if (current != null) {
            // mCurrentDefinition is overwritten with the found result's definition, so
            // getCurrentDefinition reports what is actually played.
            mCurrentDefinition = convertFromMediaResourceDefinition(current.mMediaResource.mDefinition);
            mUri = current.mMediaResource.mUri;
            // The stream type sets the URL type: H265 gives 2, M3U8 1, MPEG4 3 and any other 0.
            // onRegularStart uses it to choose the decoder rule and to attach the cache indicator.
            if (current.mMediaResource.mStreamType == MediaResource.StreamType.H265) {
                mUrlType = 2;
            } else if (current.mMediaResource.mStreamType == MediaResource.StreamType.M3U8) {
                mUrlType = 1;
            } else if (current.mMediaResource.mStreamType == MediaResource.StreamType.MPEG4) {
                mUrlType = 3;
            } else {
                mUrlType = 0;
            }
            VideoPlayFlow.getInstance().setCurrentDefinitionTypeToLogItem(current.mMediaResource.mDefinition);
            VideoPlayFlow.getInstance().setCurrentCodeType(mUrlType);
            LogManager.d(TAG, "onRegularInited isSoExitBeforePlayAD = " + isSoExitBeforePlayAD);
            // Derived from the definition just stored, for example ORIGINAL gives 8, which gives
            // video type 3.
            mVideoType = parseVideoType();
        }

        if (isChangedefinition && current != null) {
            // Only a pending definition change that found a result is announced. The flag is then
            // cleared either way.
            sendNotifyEvent(800107, 0);
        }

        isChangedefinition = false;

        LogManager.d(TAG, "onRegularInited, after curDefinition:" + mCurrentDefinition);

        // A null result stops the start here, so no player URL is set and no error event is sent
        // from this path.
        return current != null;
    }

    /**
     * Hands the selected stream to the player, with the start position, decoder and options. Every
     * failure, including an exception or a missing player, falls through to the error event at the
     * end.
     */
    private void onRegularStart() {
        try {
            int startPos = mStartPosition;
            // Items of type 3 or 4 always start from the beginning, whatever position was saved.
            if (mPlayItem != null && (mPlayItem.getType() == 3 || mPlayItem.getType() == 4)) {
                startPos = 0;
            }

            int videoType = mVideoType;

            // Also kept in mPlayPath for error logs and getUriAndPlayPathStr.
            String path = checkVideoFeeState(mUri);
            mPlayPath = path;

            LogManager.d(TAG, "path:" + path + ", start:" + startPos + ", videoType:" + videoType);

            // A live file type also forces position 0, since the current result is LIVE.
            if(mPlayInfo != null && mPlayInfo.mResultList != null && mPlayInfo.mResultList.getCurResult()  != null
                    && mPlayInfo.mResultList.getCurResult().mMediaResource != null
                    && mPlayInfo.mResultList.getCurResult().mMediaResource.mFileType == MediaResource.FileType.LIVE){
                startPos = 0;
            }
            SohuCacheIndicator sohuCacheIndicator = null;
            // Only MPEG4 or offline mp4 playback passes the cache indicator to the player; it also
            // supplies the last transcode time.
            if(mUrlType == 3 && mPlayItem != null){
                sohuCacheIndicator = mPlayItem.getSohuCacheIndicator();
                if (sohuCacheIndicator != null) {
                    mLasTransCodeTime = sohuCacheIndicator.getLastTranEndTime();
                }
                LogManager.d(TAG, "sohuCacheIndicator = mPlayItem.getSohuCacheIndicator()");
            }
            // Software decoding is the default. A blacklist decode type of 1 switches to hardware,
            // checked separately for H265 and for other streams.
            int decoderType = DecoderType.DECODER_TYPE_SOFTWARE.getValue();

            LogManager.d(TAG, "onRegularStart() mUrlType ? " + mUrlType);

            if (mUrlType == 2) {
                LogManager.d(TAG, "onRegularStart() PlayerBlackList.getInstance().getSohu265DecodeType() ? " + PlayerBlackList.getInstance().getSohu265DecodeType());
                if (PlayerBlackList.getInstance().getSohu265DecodeType() == 1) {
                    decoderType = DecoderType.DECODER_TYPE_HARDWARE.getValue();
                }
            } else {
                LogManager.d(TAG, "onRegularStart() PlayerBlackList.getInstance().getSohuDecodeType() ? " + PlayerBlackList.getInstance().getSohuDecodeType());
                if (PlayerBlackList.getInstance().getSohuDecodeType() == 1) {
                    decoderType = DecoderType.DECODER_TYPE_HARDWARE.getValue();
                }
                LogManager.d(TAG, "onRegularStart() Build.VERSION.SDK_INT ? " + Build.VERSION.SDK_INT);
            }

            // Loop -1 when the item asks for looping, otherwise 0.
            Options option =  Options.getDefaultOptions();

            if (mVideoPlayer != null) {
                // int value, so it is necessary to  judge
                if(mPlayItem.isLoop){
                    option.setLoop(-1);
                }else{
                    option.setLoop(0);
                }
                mVideoPlayer.setOptions(option);

                LogManager.d(TAG, "onRegularStart() setVideoPath() decoderType.getValue() ? " + decoderType);
                // The state is set before setVideoPath, so later player callbacks move on from
                // 880000, and needContinue becomes true for this session.
                changeState(880000);
                mVideoPlayer.setVideoPath(mFd, PlayerType.SOFA_TYPE, path,startPos,decoderType, playRatio, VideoViewMode.DEFAULT,"","",0,null,sohuCacheIndicator);
                logLoad();
                LogManager.d(TAG, "onRegularStart() mPlayer.play " + getUriAndPlayPathStr());
                return;
            }else{
                LogManager.d(TAG, "mVideoPlayer == null");
            }


        } catch (IllegalArgumentException e) {
            LogManager.e(TAG, e.toString());
        } catch (IllegalStateException e) {
            LogManager.e(TAG, e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent with source 810100 and the URL pair when the player was missing or setVideoPath
        // threw.
        sendErrorEvent(810001, 810100, "onRegularStart() !success " + getUriAndPlayPathStr(), getPlayErrorLogItem());
    }


    /**
     * 停止的时候保存播放进度位置
     *
     * @param cause
     */
    private void onSaveState(int cause) {
        // Example: changeDefinition records 42000 ms; if the player reports 0 at the stop,
        // mStartPosition becomes 42000. A non-resumable stop resets the position, type, URL and
        // definition to the defaults instead.
        if (needContinue) {
            if (mVideoPlayer != null) {
                int pos = mVideoPlayer.getCurrentPosition();
                if (pos != 0) {
                    mStartPosition = pos;
                }

                if (mStartPosition <= 0 && mPositionBeforeChangeDefinition > 0) {
                    mStartPosition = mPositionBeforeChangeDefinition;
                }
            }
        } else {
            mStartPosition = 0;
            mVideoType = 3;
            mUri = null;
            mUrlType = 0;
            mCurrentDefinition = PlayerSettings.getPreferDefinition(); // default
        }
    }

    /**
     * Both 8 and 4 give video type 3; any unlisted code gives 0.
     */
    private int parseVideoType() {
        int videoType;
        switch (mCurrentDefinition) {
            case 8:
            case 4:
                videoType = 3;
                break;
            case 2:
                videoType = 2;
                break;
            case 1:
                videoType = 1;
                break;
            default:
                videoType = 0;
                 break;
        }

        return videoType;
    }

    /**
     * Clears the completion guard, stops a player that is still running, then selects and starts
     * the stream. Start happens only when onRegularInited finds one.
     */
    private void playVideo(boolean isPlayCache) {
        LogManager.d(TAG, "playVideo");
        mIgnoreComplete = false;
        if (mIsNewPlay) {
            mHadFecthRedirectUrl = false;
        } else {
            mHadFecthRedirectUrl = true;
            mIsNewPlay = true;
        }

        if (mVideoPlayer != null) {
            if (!mVideoPlayer.isStopped()) {
                mVideoPlayer.stopPlayback(PlayerCloseType.TYPE_STOP_PLAY);
            }
            // The pre-change position has already been consumed by onSaveState during the
            // preceding _stop, so it can be cleared here.
            mPositionBeforeChangeDefinition = 0;// 重置约束
        }

        if (onRegularInited(isPlayCache)) {
            onRegularStart();
        }
    }

    /**
     * Decides whether play() may start the player itself. It returns true for an offline file or
     * for valid, unexpired play info. It returns false after starting cached playback or issuing a
     * request, since the provider's answer goes through onPlayInfo.
     */
    private boolean ready2Play() {
        LogManager.d(TAG, "ready2Play mVideoPlayer:" + mVideoPlayer + ", needContinue:" + needContinue);
        if (mDataSource != null) {
            LogManager.d(TAG, "ready2Play mDataSource:" + mDataSource + ",playmanager:" + this);
            PlayItem item = mDataSource.getCurrentItem();
    /* 下载部分 */
            if (item != null) {
                // An offline file descriptor is enough to play; onRegularInited then returns true
                // at once because mFd is set.
                if (item.getFd() != null) {
                    mFd = item.getFd();
                    mPlayItem = item;
                    return true;
                } else {// 没有离线下载，看是否有缓存
                    // 如果有缓存。需要SohuCacheIndicator提供的url,判断是否存在，和最后转码的时间
                    SohuCacheIndicator sohuCacheIndicator = item.getSohuCacheIndicator();
                    if(sohuCacheIndicator != null){
                        String url= sohuCacheIndicator.getUrl();
                        long lastTranscodeTime = sohuCacheIndicator.getLastTranEndTime();
                        long vid = sohuCacheIndicator.getVid();
                        LogManager.d(TAG, "ready2Play sohuCacheIndicator vid ? " + vid + " site ? " + sohuCacheIndicator.getSite() + " definition ? " + sohuCacheIndicator.getDefinition() + " lastTransTime ? " + lastTranscodeTime + " url ? " + url);
                        // Cached playback is used only without network and with a non-blank URL, a
                        // positive transcode time and a positive id, and only when the URL
                        // contains "mp4" or "MP4".
                        if(StringUtil.isNotBlank(url) && lastTranscodeTime > 0 && vid > 0 && !NetUtil.isNetEnable(AppContext.getContext())){
                            LogManager.d(TAG, "ready2Play !NetUtil.isNetEnable)");
                            if(url.contains("mp4") || url.contains("MP4")){
                                mPlayItem = item;
                                mUri = url;
                                mUrlType = 3;
                                if (mVideoPlayer != null && !mVideoPlayer.isIdle()) {
                                    mVideoPlayer.start();
                                }else{
                                    startPlay(true);
                                }
                                // False keeps play() from starting the player a second time.
                                return false;
                            }
                        }
                    }
                }
            }

        }

        /* 非下载部分 */
        if (mPlayInfo != null && mPlayInfo.mResultList != null) {
            // Expired data is refreshed with type 0. refresh=false is passed only when resuming;
            // otherwise the bundle is null.
            if (isExpired()) {
                Bundle extra = null;
                if (needContinue) {
                    extra = new Bundle();
                    extra.putBoolean("refresh", false);
                }

                request(0, PlayerManager.this, extra);
                return false;
            }
        } else {
            // Without play info, play always starts with a type 0 request and waits for
            // onPlayInfo.
            request(0, PlayerManager.this, null);
            return false;
        }

        // Valid, unexpired play info is held, so play() may resume or start the player directly.
        return true;
    }


    /**
     * Passes the type and bundle to the data source, which answers through the callback registered
     * in setDataSource. Without a data source nothing happens.
     */
    private void request(int type, DataProvider.CallBack callBack, Bundle data) {
        LogManager.d(TAG, "request, type:" + type);
        if (mDataSource != null) {
            LogManager.d(TAG, "mDataSource:" + mDataSource + ",playmanager:" + this);
            mDataSource.request(type, data);
        }
    }

    /**
     * Both senders do nothing when no play listener is registered.
     */
    private void sendErrorEvent(int errorCode, int errorSource, String msg, PlayErrorLogItem errorlogitem) {
        if (mPEListener != null) {
            mPEListener.onError(errorCode, errorSource, msg, errorlogitem);
        }
    }

    private void sendNotifyEvent(int what, int ext) {
        if (mPEListener != null) {
            mPEListener.onNotify(what, ext);
        }
    }


    /**
     * 设置缓冲状态
     *
     * @param isBuffering
     */
    private void setBufferingState(boolean isBuffering) {
        // 先检测是否有变化
        if (VideoPlayFlow.getInstance().isInProcessOfBuffering() == isBuffering) {
            return;
        } else {
            // Only a change is acted on. Entering buffering records its start and leaving logs the
            // buffer info, so repeated reports on the same side are counted once.
            VideoPlayFlow.getInstance().setInProcessOfBuffering(isBuffering);
            if (!isBuffering) {
                VideoPlayFlow.getInstance().logBufferInfo();
            } else {
                VideoPlayFlow.getInstance().recBufferBegin();
            }
        }
    }

    /**
     * 当前播放位置达到片尾时间时通知跳过片尾
     *
     * @return
     */
    private boolean skipTailIfNeed() {
        // Fires only when skipping is enabled, the play info has a positive skip time and the
        // position has reached it. It notifies 800104 before returning true.
        boolean needSkipTail = PlayerSettings.getNeedSkipTail();
        if (!needSkipTail) {
            return false;
        }

        if (mPlayInfo != null && mPlayInfo.mSkipTailTime > 0 && mVideoPlayer != null) {
            if (mVideoPlayer.getCurrentPosition() >= mPlayInfo.mSkipTailTime) {
                sendNotifyEvent(800104, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the player only when none exists, wiring the progress and view listeners and the
     * mute flag. Playback proceeds only when the data source has a current item.
     */
    private void startPlay(boolean isPlayCache) {
        LogManager.d(TAG, "startPlay isPlayCache ?" + isPlayCache);
        if (mVideoPlayer == null) {
            mVideoPlayer = new VideoPlayer(AppContext.getContext());
            mVideoPlayer.setOnVideoProgressListener(new ValsaRoProgressListener());
            mVideoPlayer.setOnVideoViewBuildListener(mOnVideoViewBuildListener);
            mVideoPlayer.setSoundOff(!mHasVol);

        }

        // Re-read on every start; stop sets it back to true.
        isSoExitBeforePlayAD = SohuMediaPlayerTools.getInstance().isPlayerSupportM3U8();
        LogManager.d(TAG, "startPlay isSoExitBeforePlayAD = " + isSoExitBeforePlayAD);
        Switch.getInstance(AppContext.getContext()).requestServerSwitch();

        LogManager.d(TAG, "func: startPlay");
        // Without a current item, a pending definition change is dropped by clearing its flag.
        if (mDataSource != null && mDataSource.getCurrentItem() != null) {
            playVideo(isPlayCache);
        } else {
            isChangedefinition = false;
        }
    }

    /**
     * Returns the decode type boxed as an Integer, or null without a player.
     */
    public Object GetMediacodecObj() {
        if(mVideoPlayer == null){
            return null;
        }
        return new Integer(mVideoPlayer.getDecodeType());
    }

    public int adjustVolumn(boolean bDirection) {
        return 0;
    }

    /**
     * Stores the new definition and flag before the handler runs, so startPlay picks it up. The
     * current position is recorded for onSaveState in case the player then reports 0.
     */
    public void changeDefinition(int rate) {

        if (!needIgnoreWhileAdPlaying()) {
            Message msg = mEventHandler.obtainMessage();
            isChangedefinition = true;
            msg.what = 800010;
            msg.arg1 = rate;
            mCurrentDefinition = rate;
            msg.sendToTarget();
            if (mVideoPlayer != null) {
                mPositionBeforeChangeDefinition = mVideoPlayer.getCurrentPosition();
            }
        }

    }

    @Override
    public void onPadAdvert(List<Advert> adverts) {
        LogManager.d(TAG, "onPadAdvert");
    }

    /**
     * Answers that arrive after stop() are ignored until play() or playIndex clears mHasStoped.
     * Otherwise the info is stored, a VV is logged and playback starts.
     */
    @Override
    public void onPlayInfo(PlayInfo info, int vvType) {
        LogManager.d(TAG, "onPlayInfo");

        LogManager.d(TAG, "onPlayInfo mHasStoped ? " + mHasStoped);
        if (mHasStoped) {
            return;
        }

        if (info == null) {
            NullChecks.throwNullPointer("Invalid PlayInfo, null");
            return;
        }

        mPlayInfo = info;

        logVV(vvType);

        startPlay(false);
    }

    /**
     * The data source reports the entry it switched to; the item is later used by statistics and
     * by onRegularStart.
     */
    @Override
    public void onStart(PlayItem item, int type) {
        mPlayItem = item;
    }

    /**
     * Pauses without a state change here; onPlayPaused then moves the state to 880003.
     */
    public void pause() {
        LogManager.d(TAG, "pause");
        StatisticHelper.sendUserActionLog(35004, "", "", "");
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Resumes an existing non-idle player, or starts one only when ready2Play allows it.
     */
    public void play() {
        LogManager.d(TAG, "func: play()");
        mHasStoped = false;
        StatisticHelper.sendUserActionLog(35003, "", "", "");

        if (!ready2Play()) {
            return;
        }

        if (mVideoPlayer != null && !mVideoPlayer.isIdle()) {
            mVideoPlayer.start();
        } else {
            startPlay(false);
        }
    }


    /**
     * Clears the stopped flag so the answer to the type 3 request is not ignored by onPlayInfo.
     */
    public void playIndex(int listType, int index) {
        mHasStoped = false;

        if (needIgnoreWhileAdPlaying()) {
            return;
        }

        Message msg = mEventHandler.obtainMessage();
        msg.what = 800009;
        msg.arg1 = index;
        msg.arg2 = listType;
        msg.sendToTarget();
    }

    /**
     * The switch itself happens in EventHandler, subject to its one-second throttle.
     */
    public void prev() {

        if (needIgnoreWhileAdPlaying()) {
            return;
        }

        Message msg = mEventHandler.obtainMessage();
        msg.what = 800008;
        msg.sendToTarget();
    }

    /**
     * Replaces the current listener; passing null silences events.
     */
    public void registerDisplayEventListener(DisplayEvent.OnEventListener l) {
        mDEListener = l;
    }

    public void registerPlayEventListener(PlayEvent.OnEventListener l) {
        mPEListener = l;
    }


    /**
     * Example: at 30000 ms, going back 10 s seeks to 20000. At 8000 ms the target is -2000, which
     * returns false without seeking.
     */
    public boolean fastBackward(int seconds) {
        StatisticHelper.sendUserActionLog(35014, "" + vid, "" + site, "");
        if (mVideoPlayer == null) {
            return false;
        }

        int seekTo;
        int currentTime = mVideoPlayer.getCurrentPosition();

        seekTo = currentTime - seconds * 1000;
        if (seekTo > 0) {
            return seekTo(seekTo);
        }

        return false;

    }

    /**
     * Example: at 30000 ms of 60000, going forward 15 s seeks to 45000. Targets at or past the
     * duration return false.
     */
    public boolean fastForward(int seconds) {
        StatisticHelper.sendUserActionLog(35013, "" + vid, "" + site, "");
        if (needIgnoreWhileAdPlaying()) {
            return false;
        }
        if (mVideoPlayer == null) {
            return false;
        }

        int currentTime = mVideoPlayer.getCurrentPosition();
        int fullTime = mVideoPlayer.getDuration();
        int seekTo = currentTime + seconds * 1000;

        if (seekTo > 0 && seekTo < fullTime) {
            return seekTo(seekTo);
        }

        return false;
    }

    public void setTouchEnable(boolean enable) {

    }

    public void visualReset() {

    }
    public SohuPlayerAdvertCallback getAdListener() {
        return advertCallback;
    }

    /**
     * -1 until the first buffering report.
     */
    public int getBufferPercentage() {
        return mBufferingProgress;
    }

	public int getBufferSpeed() {
        return mBufferingSpeed;
    }

    /**
     * In milliseconds, derived from the last cache percent.
     */
    public int getCachePostion() {
        return mCachePosition;
    }

    public int getCurrentDefinition() {
        return mCurrentDefinition;
    }

    public PlayInfo getCurrentPlayInfo() {
        return mPlayInfo;
    }

    /**
     * Falls back to the last reported played time once _stop has released the player.
     */
    public int getCurrentPosition() {
        int position = 0;
        if (mVideoPlayer == null) {
            position = currentPosition;
        } else {
            position = mVideoPlayer.getCurrentPosition();
        }

        return position;
    }


    public DataProvider getDataProvider() {
        return mDataSource;
    }

    public int getDuration() {
        int playduration = 0;
            if(mVideoPlayer == null){
                playduration = 0;
            }else {
                playduration = mVideoPlayer.getDuration();
            }
        return playduration;
    }

    public long getLastTransCodeTime(){
        return mLasTransCodeTime;
    }

    public PlayEvent.OnVideoViewBuildListener getOnVideoViewBuildListener() {
        return mOVVBListener;
    }

    /**
     * Gives the URL only for MPEG4 or offline mp4 playback; otherwise an empty string.
     */
    public String getPlayMp4Url() {
        if (mUrlType == 3 && StringUtil.isNotBlank(mUri)) {
            return mUri;
        }
        return "";
    }

    /**
     * Synchronised, but writers of mCurrentState do not take this lock.
     */
    public synchronized int getState() {

        return getAdaptedState();
    }

    /**
     * Width then height, or null without a player.
     */
    public int[] getVideoWidthAndHeight() {
        if(mVideoPlayer != null){
            return new int[]{mVideoPlayer.getVideoWidth(), mVideoPlayer.getVideoHeight()};
        }else {
            return null;
        }

    }

    public boolean isAutoPlay() {
        if(mVideoPlayer == null){
            return false;
        }else {
           return mVideoPlayer.isAutoPlay();
        }
    }

    /**
     * Encodes automatic as arg1 0, which EventHandler reads back.
     */
    public void next(boolean isAuto) {
        if (needIgnoreWhileAdPlaying()) {
            return;
        }

        Message msg = mEventHandler.obtainMessage();
        msg.what = 800007;
        msg.arg1 = isAuto ? 0 : 1;
        msg.sendToTarget();
    }

    /**
     * Returns true whenever a player exists, without waiting for the seek to finish.
     */
    public boolean seekTo(int seekTo) {
        StatisticHelper.sendUserActionLog(35015, "" + vid, "" + site, "");
        if (needIgnoreWhileAdPlaying()) {
            return false;
        }

        LogManager.d(TAG, "seekTo:" + seekTo);
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(seekTo);
            return true;
        }

        return false;
    }

    /**
     * Cancels the previous source's load and registers this manager as the new source's callback.
     * vid and site are read only when the new source has a current item.
     */
    public void setDataSource(DataProvider source) {
        if (mDataSource != null) {
            mDataSource.cancleLoadRunnable();
        }
        mDataSource = source;
        if (mDataSource != null) {
            LogManager.d(TAG, "setDataSource:" + mDataSource);

            mDataSource.setPlayerCallback(this);
            if (mDataSource.getCurrentItem() != null) {
                vid = mDataSource.getCurrentItem().getVid();
                site = mDataSource.getCurrentItem().getSite();
                LogManager.d(TAG, "vid:" + vid + " site ? " + site);
            }
        }
    }

    public void setOnAdListener(SohuPlayerAdvertCallback listener) {
        advertCallback = listener;
    }

    public void setOnVideoViewBuildListener(PlayEvent.OnVideoViewBuildListener l) {
        mOVVBListener = l;
    }

    /**
     * Applied immediately when playing; always kept for the next setVideoPath.
     */
    public void setPlayRatio(float ratio) {
        playRatio = ratio;
        if (mVideoPlayer != null) {
            mVideoPlayer.changePlaySpeed(ratio);
        }
    }

    /**
     * Updates the shared static flag too, so the next player starts with the same sound setting.
     */
    public void setVolume(boolean hasVol) {
        mHasVol = hasVol;
        if (mVideoPlayer != null) {
            mVideoPlayer.setSoundOff(!hasVol);
        }
    }

    /**
     * view true stops with DUMP, false with UNDISCONNECT. isSaveState decides whether the position
     * and play data are kept for a later play().
     */
    public void stop(boolean isSaveState, boolean view) {
        LogManager.d(TAG, "stop, resumable:" + isSaveState);
        mHasStoped = true;

        int reason = CauseStop.UNDISCONNECT;

        // Reason
        if (!view) {
            reason = CauseStop.UNDISCONNECT;
        } else {
            reason = CauseStop.DUMP;
        }

        _stop(isSaveState, true, reason);

        currentPosition = 0;
        isSoExitBeforePlayAD = true;
    }

    /**
     * 播放器回调类
     */
    public class ValsaRoProgressListener implements OnVideoProgressListener {

        /**
         * Private, so only the enclosing manager creates it, in startPlay.
         */
        private ValsaRoProgressListener() {
        }

        /**
         * Starts playback; onVideoInfoReady calls it, so the player starts once size and duration
         * are known.
         */
        private void fitVideoView(int videoWidth, int videoHeight) {

            if (mVideoPlayer != null) {
                mVideoPlayer.start();
            }
        }

        /**
         * Reports 100 percent straight to the message center, then notifies 800026. Because
         * changeState ignores repeats, the playing state is re-sent explicitly so listeners see it
         * after the buffering ends.
         */
        @Override
        public void onBufferCompleted() {
            LogManager.d(TAG, "onBufferCompleted mCurrentState ? " + mCurrentState);
            PlayerMessageCenter.getInstance().onBuffering(100, 0);

            sendNotifyEvent(800026, 0);

            // 缓冲结束后，如果当前处于正在播放则重发下状态
            if (mCurrentState == 880002) {
                sendNotifyEvent(800101, mCurrentState);
            }
        }

        @Override
        public void onCachingUpdate(int percent) {
            LogManager.d(TAG, "onCachingUpdate percent ? " + percent);
            // Example: 50 percent of a 120000 ms video gives 60000. Before onVideoInfoReady,
            // mDuration is 0, so the result is 0.
            mCachePosition = percent * mDuration / 100;
        }

        /**
         * Ends the current entry through autoNextIfNeed unless a completion is being ignored.
         */
        @Override
        public void onCompleted() {
            LogManager.d(TAG, "onCompleted");
            LogManager.d(TAG, "onCompletion");

            if (mIgnoreComplete) {
                return;
            }

            autoNextIfNeed(AutoNextWhen.COMPLETE);

        }

        @Override
        public void onDecoderStatusReportInfo(int isSohuPlayer, String decoderType,
                                              String fferror) {
            LogManager.d(TAG, "onDecoderStatusReportInfo decodeType ? " + isSohuPlayer);
            LogManager.d(TAG, "onDecoderStatusReportInfo decodeInfo ? " + decoderType);
            LogManager.d(TAG, "onDecoderStatusReportInfo reportInfo ? " + fferror);
        }

        /**
         * Stops resumably, which keeps the position and play info so a later play() can continue,
         * and then reports error 810002.
         */
        @Override
        public void onError(int err) {
            LogManager.d(TAG, "onError err ? " + err);
            String info = "PlayerManager-mOnErrorListener-onError what:" + err;
            info += getUriAndPlayPathStr();

            PlayErrorLogItem playErrorLogItem = getPlayErrorLogItem();
            playErrorLogItem.playerError = String.valueOf(err);
            playErrorLogItem.playerErrorDetails = "";

            mLastState = 0;
            _stop(true, true, CauseStop.ERROR_NETWORK);
            sendErrorEvent(810002, 810100, info, playErrorLogItem);
        }

        @Override
        public void onFirstFrame(int time) {
            LogManager.d(TAG, "onFirstFrame decodeType ? " + time);
            sendNotifyEvent(800025, 0);
        }

        /**
         * These callbacks map player events onto manager states, which changeState turns into
         * notify events and statistics.
         */
        @Override
        public void onPlayPaused() {
            LogManager.d(TAG, "onPlayPaused");
            changeState(880003);
        }

        @Override
        public void onPlayProgressBegins() {
            LogManager.d(TAG, "onPlayProgressBegins");
        }

        @Override
        public void onPlayProgressEnded(PlayerCloseType videoend, int err) {
            LogManager.d(TAG, "onPlayProgressEnded err ? " + err);

        }

        @Override
        public void onPlayResumed() {
            LogManager.d(TAG, "onPlayResumed");
            changeState(880002);
        }


        @Override
        public void onPlayStart() {
            LogManager.d(TAG, "onPlayStart");
            changeState(880002);

        }

        @Override
        public void onPrepareCompleted() {
            LogManager.d(TAG, "onPrepareCompleted");
            changeState(880001);
        }

        /**
         * Stored for getBufferPercentage and getBufferSpeed and forwarded directly to the message
         * center, not through the registered play listener.
         */
        @Override
        public void onUpdateBuffering(int percent, int networkSpeed) {
            LogManager.d(TAG, "onUpdateBuffering progress ? " + percent);
            LogManager.d(TAG, "onUpdateBuffering speed ? " + networkSpeed);
            mBufferingProgress = percent;
			mBufferingSpeed = networkSpeed;
            PlayerMessageCenter.getInstance().onBuffering(percent, networkSpeed);
        }

        /**
         * Notifies with the same event 800105 as the progress loop, and caches the value for
         * getCurrentPosition.
         */
        @Override
        public void onUpdatePlayedTime(long playedTime) {
            LogManager.d(TAG, "onUpdatePlayedTime playedTime ? " + playedTime);
            currentPosition = (int) playedTime;
            sendNotifyEvent(800105, (int) playedTime);
        }

        @Override
        public void onUpdatePosition(int second) {
            LogManager.d(TAG, "onUpdatePosition positionInMs ? " + second);

        }

        @Override
        public void onUpdatePreparing(int percent, int networkSpeed) {
            LogManager.d(TAG, "onUpdatePreparing progress ? " + percent);
            LogManager.d(TAG, "onUpdatePreparing speed ? " + networkSpeed);
        }

        /**
         * Stores the duration used by onCachingUpdate, then starts playback.
         */
        @Override
        public void onVideoInfoReady(int videoWidth, int videoHeight, int durationMS) {
            LogManager.d(TAG, "onVideoInfoReady width ? " + videoWidth);
            LogManager.d(TAG, "onVideoInfoReady height ? " + videoHeight);
            LogManager.d(TAG, "onVideoInfoReady durationMS ? " + durationMS);
            mDuration = durationMS;
            fitVideoView(videoWidth, videoHeight);
        }
    }

    /**
     * Null until onRegularInited has run with play info.
     */
    public List<Integer> getSupportDefinitions() {
        return mSupportDefinitions;
    }

}
