/*
 * Wraps the shared PlayerManager singleton and a lazily created PlayerDataProvider behind one
 * playback API, and turns their internal callbacks into calls on a registered monitor. The
 * constructor needs AppContext to already hold a context; init then registers the event listener
 * with the PlayerMessageCenter singleton and starts the server switch and blacklist requests.
 * Numeric event, state and loading codes are mapped to monitor methods and failure enums. Failures
 * also fill a PlayErrorLogItem with details of the current item builder and post it through
 * StatisticHelper. Data-source setters clear preload data, ensure the provider exists, stop the
 * player and then hand over the items, while release unregisters the listener and tears the
 * provider down.
 */
package com.valsaro.api;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.valsaro.media.view.VideoPlayer;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.config.Switch;
import com.valsaro.player.playermanager.DataProvider;
import com.valsaro.player.playermanager.PlayEvent;
import com.valsaro.player.playermanager.PlayerDataProvider;
import com.valsaro.player.playermanager.PlayerManager;
import com.valsaro.player.playermanager.PlayerMessageCenter;
import com.valsaro.player.playermanager.PreloadManager;
import com.valsaro.player.playermanager.datasource.PlayItem;
import com.valsaro.player.playermanager.datasource.PlayItemListener;
import com.valsaro.player.playermanager.flows.VideoPlayFlow;
import com.valsaro.player.solib.PlayerBlackList;
import com.valsaro.player.solib.PlayerlibManager;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.statistic.bean.PlayErrorLogItem;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.MyException;
import com.valsaro.player.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValsaRoPlayer {

    private static final String TAG = "ValsaRoPlayer";

    /**
     * Taken from AppContext in the constructor, which throws before assignment if no context is
     * set, so it is never null on a built instance.
     */
    private final Context mContext;

    /**
     * May be null. Every listener callback checks it before forwarding, so events that arrive
     * before setSohuPlayerMonitor is called are dropped, not queued.
     */
    private SohuPlayerMonitor mPlayerMonitor;

    /**
     * Read at call time by the LogPointCallback built in setSohuPlayerStatCallback; release sets
     * it to null and then removes that callback from VideoPlayFlow.
     */
    private SohuPlayerStatCallback mPlayStatCallback;

    /**
     * The process-wide PlayerManager instance, so volume, listeners and data source set here apply
     * to every holder of the same instance.
     */
    protected PlayerManager mPlayerControl;

    /**
     * Created on demand by ensureDatasource and set back to null by release. getVideoList and
     * pause check for null; the append and set methods recreate it through ensureDatasource.
     */
    protected DataProvider mDataProvider;

    private SohuScreenView mSohuScreenView;

    private VideoPlayer mVideoView;

    /**
     * Only the single-builder setDataSource updates this, so after the list overload it still
     * holds the previous builder, or null, for logPlayError and getCurrentBuilderString.
     */
    private SohuPlayerItemBuilder mSohuPlayerItemBuilder;

    /**
     * Registered with PlayerMessageCenter in init and unregistered in release; it dispatches on
     * numeric event codes and forwards each one to the monitor.
     */
    private final PlayEvent.OnEventListener mOnEventListener = new PlayEvent.OnEventListener() {

        @Override
        public void onBuffering(int bufferProgress, int bufferSpeed) {
            // Forwards the same buffering event to both monitor overloads, one with progress only
            // and one that also carries the buffer speed.
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onBuffering(bufferProgress);
                mPlayerMonitor.onBuffering(bufferProgress, bufferSpeed);
            }
        }

        @Override
        public void onDecodeTypeChanged(boolean decodeFlag, int decodeType, int extra) {
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onDecodeChanged(decodeFlag, decodeType, extra);
            }
        }

        @Override
        public void onError(int retCode, int errorCode, String errorMessage,
                PlayErrorLogItem playErrorLogItem) {
            if (mPlayerMonitor == null) {
                return;
            }

            // Maps the return code to a player error, for example 810002 becomes NETWORK. 810000
            // and any code not listed fall to UNKNOWN.
            SohuPlayerError error = SohuPlayerError.UNKNOWN;
            switch (retCode) {
            case 810001:
                error = SohuPlayerError.INTERNAL;
                break;
            case 810002:
                error = SohuPlayerError.NETWORK;
                break;
            case 810003:
                error = SohuPlayerError.FILESYSTEM;
                break;
            case 810004:
                error = SohuPlayerError.NOTSURPORT;
                break;
            case 810000:
            default:
                error = SohuPlayerError.UNKNOWN;
                break;
            }

            // The log step is wrapped so that an exception while building or posting the log item
            // is only logged and never stops mPlayerMonitor.onError below from running.
            try {
                if (playErrorLogItem == null) {
                    // A null item is replaced so the error fields can be filled; logPlayError
                    // dereferences its argument directly.
                    playErrorLogItem = new PlayErrorLogItem();
                }
                playErrorLogItem.errorType = "error=" + error;
                // For retCode 810002, errorCode 5 and message "x" the reason reads "error=" plus
                // the error, then "| type=810002| extra=5| msg=x".
                playErrorLogItem.errorReason = "error=" + error + "| type=" + retCode
                        + "| extra=" + errorCode + "| msg=" + errorMessage;
                logPlayError(playErrorLogItem);
            } catch (Exception e) {
                LogManager.d(TAG, "e ? " + e);
            }
            mPlayerMonitor.onError(error);
        }

        @Override
        public void onNotify(int arg1, int arg2) {
            LogManager.d(TAG, "mOnEventListener type=" + arg1 + ", extra=" + arg2);
            if (arg1 == 800023) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onPreparing();
                }
            } else if (arg1 == 800018) {
                // A single 800018 event reports both prepared and play to the monitor.
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onPrepared();
                    mPlayerMonitor.onPlay();
                }
            } else if (arg1 == 800019) {
                // Codes 800019, 800020 and 800024 report a load failure and pause playback, but
                // only while a monitor is set; without a monitor the player keeps its state.
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onLoadFail(SohuPlayerLoadFailure.MOBILE_LIMIT);
                    pause();
                }
            } else if (arg1 == 800020) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onLoadFail(SohuPlayerLoadFailure.INSTALL_FAILED);
                    pause();
                }
            } else if (arg1 == 800024) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor
                            .onLoadFail(SohuPlayerLoadFailure.DOWNLOADAPK_BACKGROUND);
                    pause();
                }
            } else if (arg1 == 800021) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onAppPlayStart();
                }
            } else if (arg1 == 800022) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onAppPlayOver();
                }
            } else if (arg1 == 800014) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onComplete();
                }
            } else if (arg1 == 800111) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onSingleTap();
                }
            } else if (arg1 == 800112) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onDoubleTap();
                }
            } else if (arg1 == 800101) {
                LogManager.d(TAG,
                        "mOnEventListener type == PlayEvent.PE_MSG_STATE_CHANGED extra=" + arg2);
                // Here arg2 carries the player state: 880000 to 880004 map to preparing, prepared,
                // play, pause and stop. isPlaybackState compares against the same state codes.
                switch (arg2) {
                case 880000:
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onPreparing();
                    }
                    break;
                case 880001:
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onPrepared();
                    }
                    break;
                case 880002:
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onPlay();
                    }
                    break;
                case 880003:
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onPause();
                    }
                    break;
                case 880004:
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onStop();
                    }
                    break;
                default:
                    break;
                }
            } else if (arg1 == 800105) {
                // Unlike the other branches this reads the player before checking the monitor.
                // Nothing is reported while duration is 0 or negative, and a position or cache
                // position of 0 is skipped.
                int duration = mPlayerControl.getDuration();
                if (duration > 0) {
                    int position = mPlayerControl.getCurrentPosition();
                    int cachePosition = mPlayerControl.getCachePostion();
                    LogManager.d(TAG, "currentPosition:" + position + ", duration:" + duration
                            + ", cachePosition:" + cachePosition);
                    if(mPlayerMonitor != null){
                        if(position != 0){
                            mPlayerMonitor.onProgressUpdated(position, duration);                            
                        }
                        if(cachePosition != 0){
                            mPlayerMonitor.onCacheProgressUpdated(cachePosition);                            
                        }
                    }
                }

            } else if (arg1 == 800103) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onSkipHeader();
                }
            } else if (arg1 == 800104) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onSkipTail();
                }
            } else if (arg1 == 800107) {
                // A definition change is reported only when arg2 is 0; other extras are ignored.
                if (mPlayerMonitor != null && arg2 == 0) {
                    mPlayerMonitor.onDefinitionChanged();
                }
            } else if (arg1 == 800025) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onDisplay();
                }
            } else if (arg1 == 800026) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onBufferCompleted();
                }
            } else if (arg1 == 800015) {
                if (mPlayerMonitor != null) {
                    // Converts the provider's current item to a builder; when no provider exists,
                    // null is passed to valueOf.
                    mPlayerMonitor.onPlayOver(PlayItem.PlayItemUtil.valueOf(
                            mDataProvider == null ? null : mDataProvider.getCurrentItem()));
                }
            }
        }

    };

    /**
     * Attached to the data provider once, when ensureDatasource creates it.
     */
    private final DataProvider.LoadingStateListener mLoadingStateListener = new DataProvider.LoadingStateListener() {

        /**
         * Only play info and next/previous loading is reported to the monitor.
         */
        private boolean needNotify(DataProvider.LoadingStateListener.BizzType type) {
            LogManager.d(TAG, "type=" + type + ", mPlayerMonitor==null ? "
                    + (mPlayerMonitor == null));
            // Returns true only for PLAYINFO or NEXTPREVIOUS loading and only while a monitor is
            // set; other business types are just logged.
            return (type == DataProvider.LoadingStateListener.BizzType.PLAYINFO ||
                    type == DataProvider.LoadingStateListener.BizzType.NEXTPREVIOUS)
                    && mPlayerMonitor != null;
        }

        @Override
        public void notifyNextPreviousState(boolean nextState, boolean previousState) {
            // Does not go through needNotify, so next/previous availability reaches the monitor
            // whenever one is set.
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onPreviousNextStateChange(nextState, previousState);
            }
        }

        @Override
        public void onLoadingComplete(DataProvider.LoadingStateListener.BizzType type, Object builder) {
            LogManager.d(TAG, "onLoadingComplete");
            if (needNotify(type)) {
                LogManager.d(TAG, "mPlayerMonitor.onLoadSuccess()");
                mPlayerMonitor.onLoadSuccess();
            }
        }

        @Override
        public void onLoadingFailed(DataProvider.LoadingStateListener.BizzType type, int errorStatus,
                String errorDesc, int serverStatus, PlayErrorLogItem item) {
            LogManager.d(TAG, "onLoadingFailed, error:" + errorStatus + ", errorMessage:"
                    + errorDesc + ", errorCode:" + serverStatus);
            if (needNotify(type)) {
                SohuPlayerLoadFailure error = SohuPlayerLoadFailure.OTHER;
                // Maps the loading status to a failure, for example 4004 becomes IP_LIMIT, and
                // 4002, 4003, 4006, 4008, 4009 and 4013 all become UNREACHED. Unlisted statuses
                // stay OTHER.
                switch (errorStatus) {
                case 4001:
                    error = SohuPlayerLoadFailure.APP_PERMISSION;
                    break;
                case 4002:
                case 4003:
                case 4006:
                case 4008:
                case 4009:
                case 4013:
                    error = SohuPlayerLoadFailure.UNREACHED;
                    break;
                case 4004:
                    error = SohuPlayerLoadFailure.IP_LIMIT;
                    break;
                case 4005:
                    error = SohuPlayerLoadFailure.MOBILE_LIMIT;
                    break;
                case 4007:
                    error = SohuPlayerLoadFailure.NEXT_NOT_EXIST;
                    break;
                case 4011:
                    error = SohuPlayerLoadFailure.NOTSUPPORT_M3U8VIDEO;
                    break;
                case 4012:
                    error = SohuPlayerLoadFailure.PREVIOUS_NOT_EXIST;
                    break;
                default:
                    break;
                }
                
                LogManager.d(TAG, "mPlayerMonitor.onLoadingFailed()");
                try {
                    if (item == null) {
                        item = new PlayErrorLogItem();
                    }
                    // The error type here holds the raw numeric status, while the reason also
                    // carries the mapped failure and both server values.
                    item.errorType = "error=" + errorStatus;
                    item.errorReason = "failure =" + error + "| onLoadingFailed, error:" + errorStatus + ", errorMessage:"
                            + errorDesc + ", errorCode:" + serverStatus;
                    logPlayError(item);
                } catch (Exception e) {
                    LogManager.d(TAG, "e ? " + e);
                }
                // The monitor receives the one-argument onLoadFail and then a three-argument call
                // that also carries the current item builder.
                mPlayerMonitor.onLoadFail(error);
                final SohuPlayerItemBuilder itemBuilder = PlayItem.PlayItemUtil.valueOf(
                        mDataProvider == null ? null : mDataProvider.getCurrentItem());
                // Status 4008 was mapped to UNREACHED above but is reported here as
                // EMPTY_VIDEOINFO together with the server status; other statuses pass the mapped
                // failure and 0.
                if (errorStatus == 4008) {
                    mPlayerMonitor.onLoadFail(SohuPlayerLoadFailure.EMPTY_VIDEOINFO, itemBuilder, 
                            serverStatus);
                } else {
                    mPlayerMonitor.onLoadFail(error, itemBuilder, 0);
                }
                // Playback is paused after every failure that reached the monitor.
                pause();
            }
        }

        @Override
        public void onStartLoading(DataProvider.LoadingStateListener.BizzType type) {
            LogManager.d(TAG, "onStartLoading");
            if (needNotify(type)) {
                LogManager.d(TAG, "mPlayerMonitor.onStartLoading()");
                mPlayerMonitor.onStartLoading();
            }
        }

    };

    /**
     * Forwards item changes from the data provider to the monitor; the position argument is not
     * passed on.
     */
    private final PlayItemListener playItemListener = new PlayItemListener() {
        @Override
        public void onPlayItemChanged(
                SohuPlayerItemBuilder itemBuilder, int trigger, int position) {
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onPlayItemChanged(itemBuilder, trigger);
            }
        }
    };

    /**
     * Throws MyException when AppContext holds no context, then sends user action log 19060 before
     * init wires up the shared player.
     */
    public ValsaRoPlayer() {
        LogManager.d(TAG, "ValsaRoPlayer");
        if (AppContext.getContext() == null) {
            Log.e(TAG, "U should init SDK using ValsaRoSDK.init(context) first!");
            throw new MyException("U should init SDK using ValsaRoSDK.init(context) first!");
        }
        mContext = AppContext.getContext();
        StatisticHelper.sendUserActionLog(19060, "", "", "");

        init();
    }

    /*
     * Lazily creates the data provider and attaches it to the player.
     */
    private synchronized void ensureDatasource() {
        if (mDataProvider == null) {
            LogManager.d(TAG, "ensureDatasource : datasource == null");
            mDataProvider = new PlayerDataProvider(mContext);
            mDataProvider.setOnLoadingstateListener(mLoadingStateListener);
            mDataProvider.setPlayItemlistener(playItemListener);
        } else {
            LogManager.d(TAG, "ensureDatasource : datasource != null");
        }
        mPlayerControl.setDataSource(mDataProvider);
    }

    /**
     * Constants.init runs before the PlayerManager instance is taken. setVolume(true) starts
     * unmuted, since setVolume below passes true for any non-zero value.
     */
    private void init() {
        Constants.init();
        mPlayerControl = PlayerManager.getInstance();
        mPlayerControl.setVolume(true);
        final PlayerMessageCenter messageCenter = PlayerMessageCenter.getInstance();
        messageCenter.register(mOnEventListener);
        AppContext.getInstance().updateUserLimit(mContext);

        AppContext.getInstance().sendWakeupApp();

        // init request server switch from server
        Switch.getInstance(mContext).requestServerSwitch();

        // check is the same videoplayer sdk version in black list
        PlayerBlackList.getInstance().startSearchBlack("1.1.0");

    }

    /**
     * Delegates directly to the player manager and returns whatever object it exposes.
     */
    public Object GetMediacodecObj() {
        return mPlayerControl.GetMediacodecObj();
    }

    /**
     * Returns true when the given view roughly fills the landscape screen.
     */
    public boolean PlayPAD(ViewGroup contentView) {
        if (contentView == null) {
            return false;
        }

        int videoWidth = contentView.getWidth();
        int videoHeight = contentView.getHeight();
        if (videoWidth < videoHeight) {
            return false;
        }

        boolean bSmall = false;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            (((Activity) contentView.getContext()).getWindowManager()).getDefaultDisplay()
                    .getMetrics(dm);

            int nWidth = dm.widthPixels;
            int nHeight = dm.heightPixels;
            if (nWidth < nHeight) {
                int nT;
                nT = nHeight;
                nHeight = nWidth;
                nWidth = nT;
            }

            // Set when either dimension differs from the screen by more than 50 pixels, then
            // inverted below, so the returned value means "close to full screen".
            if ((Math.abs(videoWidth - nWidth) > 50) || (Math.abs(videoHeight - nHeight) > 50)) {
                bSmall = true;
            }

            bSmall = !bSmall;
        } catch (Exception e) {
            bSmall = false;
        }

        return bSmall;
    }

    public void addPreLoadData(ArrayList<SohuPlayerItemBuilder> listPlayInfo) {
    }

    public void appendDataSource(SohuPlayerItemBuilder builder) {
        LogManager.d(TAG, "appendDataSource");
        // The provider is ensured first, so appending works even before any setDataSource call.
        ensureDatasource();
        mDataProvider.appendDataSource(builder);
    }

    public void appendDataSource(ArrayList<SohuPlayerItemBuilder> builders) {
        LogManager.d(TAG, "appendDataSource");
        ensureDatasource();
        mDataProvider.appendDataSource(builders);
    }

    public void changeDefinition(int definition) {
        LogManager.d(TAG, "changeDefinition definition = " + definition);
        mPlayerControl.changeDefinition(definition);
    }

    public boolean fastBackward(int msec) {
        LogManager.d(TAG, "fastBackward sec = " + msec);
        return mPlayerControl.fastBackward(msec);
    }

    public boolean fastForward(int msec) {
        LogManager.d(TAG, "fastForward sec = " + msec);
        return mPlayerControl.fastForward(msec);
    }

    public int getAudioSessionId() {
        LogManager.d(TAG, "getAudioSessionId");
        return 0;
    }

    /**
     * Returns an empty string, not null, when no single builder has been set.
     */
    public String getCurrentBuilderString() {
        if (mSohuPlayerItemBuilder != null) {
            return mSohuPlayerItemBuilder.toString();
        }
        return "";
    }

    public int getCurrentDefinition() {
        LogManager.d(TAG, "getCurrentDefinition");
        return mPlayerControl.getCurrentDefinition();
    }

    public int getCurrentPosition() {
        LogManager.d(TAG, "getCurrentPosition");
        return mPlayerControl.getCurrentPosition();
    }

    public int getCurrentSpeed() {
        return mPlayerControl.getBufferSpeed();
    }

    /**
     * Returns -1 when the player library is not supported, 0 for hardware decoding,
     * otherwise the decode type from the player settings.
     */
    public int getDecoderType() {
        // Stays -1 when the player library is unsupported. A blacklist decode type of 1 defers to
        // PlayerSettings, and any other value forces 0.
        int decodeType = -1;

        if (PlayerlibManager.getInstance().isSurportSohuPlayer()) {
            int nType = PlayerBlackList.getInstance().getSohuDecodeType();
            if (nType == 1) {
                decodeType = PlayerSettings.getDecodeType();
            } else {
                decodeType = 0;
            }
        }

        return decodeType;
    }

    public int getDuration() {
        LogManager.d(TAG, "getDuration");
        return mPlayerControl.getDuration();
    }

    public long getLastTranscodeTime() {
        return mPlayerControl.getLastTransCodeTime();
    }

    public String getPlayMp4Url() {
        return mPlayerControl.getPlayMp4Url();
    }

    public List<Integer> getSupportDefinitions() {
        LogManager.d(TAG, "getSupportDefinitions");
        return mPlayerControl.getSupportDefinitions();
    }

    public String getTkey() {
        return DeviceConstants.getInstance().getmTkey();
    }

    /**
     * Returns null before the first data-source call and after release. Index 0 selects the list,
     * the same index playIndex passes.
     */
    public ArrayList<SohuPlayerItemBuilder> getVideoList() {
        LogManager.d(TAG, "getVideoList");
        if (mDataProvider != null) {
            return PlayItem.PlayItemUtil.itemsToBuilders(mDataProvider.getVideoList(0));
        }
        return null;
    }

    public int[] getVideoWidthAndHeight() {
        return mPlayerControl.getVideoWidthAndHeight();
    }

    public boolean isAdvertInPlayback() {
        LogManager.d(TAG, "isAdvertInPlayback");
        return false;
    }

    public boolean isPlaybackState() {
        LogManager.d(TAG, "isPlaybackState");
        // Counts as playing in state 880002, or in state 880000 when auto play is on.
        return (mPlayerControl.getState() == 880002)
                || (mPlayerControl.getState() == 880000 && mPlayerControl
                        .isAutoPlay());
    }

    /**
     * The caller must pass a non-null item. Report time uses local time in yyyy-MM-dd HH:mm:ss
     * form, and item details come from the last single builder only when one is set.
     */
    public void logPlayError(PlayErrorLogItem playErrorLogItem) {
        playErrorLogItem.reportTime =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System
                        .currentTimeMillis()));
        if (mSohuPlayerItemBuilder != null) {
            playErrorLogItem.vid = String.valueOf(mSohuPlayerItemBuilder.getVid());
            playErrorLogItem.site = mSohuPlayerItemBuilder.getSite();
            playErrorLogItem.url = mSohuPlayerItemBuilder.getUri();
            // The uid is copied with a fixed suffix only when it is not blank; otherwise the
            // item's uid is left as it was.
            if (StringUtil.isNotBlank(mSohuPlayerItemBuilder.getUid())) {
                playErrorLogItem.uid = mSohuPlayerItemBuilder.getUid() + "_huyou";
            }
            playErrorLogItem.passport = mSohuPlayerItemBuilder.getPassport();
            playErrorLogItem.aid = String.valueOf(mSohuPlayerItemBuilder.getAid());
            playErrorLogItem.type = mSohuPlayerItemBuilder.getType();
            playErrorLogItem.startPosition = mSohuPlayerItemBuilder.getStartPosition();
            playErrorLogItem.videoTitle = mSohuPlayerItemBuilder.getTitle();
            playErrorLogItem.channeled = mSohuPlayerItemBuilder.getChanneled();
        }

        StatisticHelper.postLog(playErrorLogItem);
    }

    public void next() {
        LogManager.d(TAG, "next");
        // Always passes false to the manager's next call.
        mPlayerControl.next(false);
    }

    /**
     * Pauses the shared player, and the provider too when one exists; load failures call this
     * after notifying the monitor.
     */
    public void pause() {
        mPlayerControl.pause();
        if (mDataProvider != null) {
            mDataProvider.pause();
        }
    }

    public void play() {
        LogManager.e(TAG, "play()");
        mPlayerControl.play();
    }

    public void playIndex(int position) {
        LogManager.d(TAG, "playIndex index = " + position);
        LogManager.d(TAG, "index:" + position);
        // The first argument is fixed at 0, so the position always indexes the list at 0.
        mPlayerControl.playIndex(0, position);
    }

    public void previous() {
        LogManager.d(TAG, "previous");
        mPlayerControl.prev();
    }

    /**
     * The listener is unregistered before stopping, so this instance stops forwarding events once
     * release begins. The monitor stays set, and a later data-source call creates a new provider.
     */
    public void release() {

        LogManager.e(TAG, "release()");

        final PlayerMessageCenter messageCenter = PlayerMessageCenter.getInstance();
        messageCenter.unRegister(mOnEventListener);

        mPlayerControl.stop(false, false);

        // Clears the view build and ad listeners on the shared manager, which also drops a screen
        // view set by setSohuScreenView.
        mPlayerControl.setOnVideoViewBuildListener(null);
        mPlayerControl.setOnAdListener(null);

        if (mDataProvider != null) {
            mDataProvider.release();
            mDataProvider = null;
            // Detaches the player from the released provider so it does not keep a reference to
            // it.
            mPlayerControl.setDataSource(null);

        }
        mPlayStatCallback = null;
        VideoPlayFlow.getInstance().setLogPointCallback(null);
    }

    public void removePadBySelf() {

    }

    public boolean seekTo(int whereTo) {
        LogManager.d(TAG, "seekTo whereto = " + whereTo);
        return mPlayerControl.seekTo(whereTo);
    }

    public void setDataSource(SohuPlayerItemBuilder builder) {
        LogManager.d(TAG, "setDataSource");
        // The builder is stored first, so error logs raised while the new item loads describe it.
        mSohuPlayerItemBuilder = builder;

        PreloadManager.getInstance().clearPrloadData();
        ensureDatasource();

        // The player is stopped before the new builder reaches the provider; this call passes true
        // as the second argument, while the public stop passes false.
        mPlayerControl.stop(false, true);
        mDataProvider.setDataSource(builder);
    }

    public void setPlaySpeed(float fRatio) {
        LogManager.d(TAG, "setPlaySpeed() v ? " + fRatio);
        // Ignored when no player manager is held.
        if (mPlayerControl != null) {
            mPlayerControl.setPlayRatio(fRatio);
        }
    }

    public void setSohuPlayerMonitor(SohuPlayerMonitor monitor) {
        LogManager.d(TAG, TAG + ".setPlayerMonitor");
        // Replaces any earlier monitor; events already dispatched are not replayed.
        mPlayerMonitor = monitor;
    }

    public void setSohuPlayerStatCallback(SohuPlayerStatCallback callback) {
        LogManager.d(TAG, "setSohuPlayerStatCallback");
        mPlayStatCallback = callback;
        // A null callback also clears the VideoPlayFlow log point callback, so no stats are
        // produced.
        if (mPlayStatCallback == null) {
            VideoPlayFlow.getInstance().setLogPointCallback(null);
            return;
        }

        VideoPlayFlow.LogPointCallback logPointCallback = new VideoPlayFlow.LogPointCallback() {
            // Converts play items to builders for the stat callback; a null item stays null.
            private SohuPlayerItemBuilder toBuilder(PlayItem item) {
                if (item == null) {
                    return null;
                }
                return item.toBuilder();
            }
            @Override
            public void onEnd(PlayItem item, int playTimeLen, boolean fromUser) {
                LogManager.d(TAG, "onEnd, playitem:" + item + ", timePlayed:" + playTimeLen
                        + ", fromUser:" + fromUser);
                mPlayStatCallback.onEnd(toBuilder(item), playTimeLen, fromUser );
            }

            @Override
            public void onHeartBeat(PlayItem item, int playTime) {
                LogManager.d(TAG, "onHeartBeat, playitem:" + item + ", currentTime:"
                        + playTime);
                mPlayStatCallback.onHeartBeat(
                        toBuilder(item), playTime);
            }

            @Override
            public void onRealVV(PlayItem item, int loadingCst) {
                LogManager.d(TAG, "onRealVV, playitem:" + item + ", loadingTime:"
                        + loadingCst);
                mPlayStatCallback.onRealVV(toBuilder(item), loadingCst);
            }

            @Override
            public void onVV(PlayItem item) {
                LogManager.d(TAG, "onVV, playitem:" + item);
                mPlayStatCallback.onVV(toBuilder(item));
            }
        };
        VideoPlayFlow.getInstance().setLogPointCallback(logPointCallback);
    }

    public void setSohuScreenView(SohuScreenView view) {
        LogManager.d(TAG, "setSohuScreenView");

        // A null view is ignored and the previous build listener stays in place.
        if (view == null) {
            return;
        }

        mSohuScreenView = view;
        mPlayerControl.setOnVideoViewBuildListener(mSohuScreenView);
    }

    public void setTouchEnable(boolean enable) {
        if (mPlayerControl != null) {
            mPlayerControl.setTouchEnable(enable);
        }
    }

    public void setVolume(float value) {
        boolean isMute = false;
        // Only an exact 0 mutes. Any other value, such as 0.3, just unmutes, because the level
        // itself is not passed on.
        if (value == 0) {
            isMute = true;
        }
        if (mPlayerControl != null) {
            mPlayerControl.setVolume(!isMute);
        }
    }

    public void stop(boolean isKeepBuffer) {
        LogManager.e(TAG, "stop resumable = " + isKeepBuffer);
        // isKeepBuffer goes through as the first stop argument, and the second is always false.
        mPlayerControl.stop(isKeepBuffer, false);
    }

    public void visualReset() {
        if (mPlayerControl != null) {
            mPlayerControl.visualReset();
        }
    }

    public void setDataSource(ArrayList<SohuPlayerItemBuilder> builderList, int currentIndex){
        LogManager.d(TAG, "setDataSource");
        // Unlike the single-builder overload this leaves the stored builder unchanged;
        // currentIndex is passed through to the provider unchecked.
        PreloadManager.getInstance().clearPrloadData();
        ensureDatasource();

        mPlayerControl.stop(false, true);
        mDataProvider.setDataSource(builderList, currentIndex);
    }

}
