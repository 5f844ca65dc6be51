/*
 * Plays either one VideoItem or a whole playlist on a SohuScreenView through a single shared
 * ValsaRoPlayer, and also works as an Observable that sends integer notices, such as 1 when sound
 * is turned on. Callers choose the mode with one of the setVideoData overloads, set the view and
 * any listeners, then call play or playIndex. playImp checks the data, calls init4Play to rebuild
 * the player only when the data or view differ from the last play, sets mute and audio focus, and
 * starts playback. A VideoPlayerMonitor shared with the player holds the play state and index and
 * calls back into onComplete. Pause, stop and completion save a resume point through the
 * interceptor, while release and recycle tear the setup down.
 */
package com.sohu.framework.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.sohu.framework.Framework;
import com.sohu.framework.loggroupuploader.Log;
import com.sohu.framework.video.VideoUtils;
import com.sohu.framework.video.entity.PlayState;
import com.sohu.framework.video.entity.VideoItem;
import com.sohu.framework.video.log.VideoPlayLogListener;
import com.sohu.framework.video.network.NetworkChange;
import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLibManager;
import com.valsaro.api.SohuPlayerSDK;
import com.valsaro.api.SohuPlayerStatCallback;
import com.valsaro.api.SohuScreenView;
import com.valsaro.api.ValsaRoPlayer;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.solib.DownloadSoManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers itself with the monitor as its PlayStateListener in init4Play, so completion reaches
 * onComplete on this singleton.
 */
public class VideoPlayerControl extends Observable implements IVideoPlayerControl, PlayStateListener {

    private static final String TAG = "video_PlayerControl";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * recycle sets it back to null so the next getInstance builds a fresh one.
     */
    private static volatile VideoPlayerControl instance;

    /**
     * Created lazily in init4Play and set to null by releaseVideoPlayer; while it is null most
     * public calls do nothing or return a default.
     */
    private ValsaRoPlayer mVideoPlayer;
    /**
     * Source of play state and index: getPlayState falls back to IDLE and getPlayIndex to 0 while
     * it is null.
     */
    private VideoPlayerMonitor mMonitor;

    private final List<VideoItem> mVideoItems = new CopyOnWriteArrayList<>(); //播放列表
    /**
     * Snapshot copied after each playlist play; checkInitPlayer compares it item by item with
     * mVideoItems to decide whether the player can be reused.
     */
    private final List<VideoItem> mLastVideoItems = new CopyOnWriteArrayList<>(); //上一次播放的列表

    private VideoItem mCurVideoItem; //当前正在播放的视频
    /**
     * Item of the last single-item play; saveHistory writes the resume position into it, and the
     * list overload of setVideoData clears it.
     */
    private VideoItem mLastVideoItem; //上一次播放的视频
    private IVideoInterceptor mVideoInterceptor; //地球播放控制切换拦截器

    private SohuPlayerStatCallback mCallback;
    private SohuScreenView mSohuScreenView;
    /**
     * View bound during the last init4Play; when the current view differs, the next play rebuilds
     * the player.
     */
    private SohuScreenView mLastSohuScreenView;

    private ActionListener mActionListener; //SDK 给用户的回调
    private VideoPlayerListener mPlayerListener; //暂停.完成.错误给播放器和地球层设置
    private VideoPlayLogListener mVideoPlayLogListener; //视频播放统计（上报）

    private AudioManager mAudioManager;

    /**
     * Read each time items are parsed (init4Play, canPlayList, appendDataSource), so a change
     * applies from the next parse on.
     */
    private boolean mNeedJumpAd = true;
    /**
     * Set only by setVolume: any volume other than 0 makes it true.
     */
    private boolean hasVolume = false; //无声
    /**
     * Used for the cache indicator of vid/site items and updated by switchDefinition;
     * getCurrentDefinition also returns 2 while there is no player.
     */
    private int mDefinition = 2; //默认清晰度

    /**
     * Chooses the list or single-item branch in checkInitPlayer, init4Play, playImp and
     * getCurVideoItem.
     */
    private boolean isPlayList = false;
    /**
     * Registered on NetworkChange by addNetWorkWatcher; only Integer arguments are passed on to
     * the action listener, anything else is ignored.
     */
    private Observer mNetworkWatcher = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (arg instanceof Integer) {
                if (mActionListener != null) {
                    mActionListener.notifyNetWorkState((Integer) arg);
                }
            }
        }
    };

    /**
     * Needs a view, a current item and a non-null parse of that item; in list mode mCurVideoItem
     * is null, so the result is false and canPlayList decides instead.
     */
    private boolean canPlay() {
        boolean result = mSohuScreenView != null && mCurVideoItem != null;
        SohuPlayerItemBuilder sohuPlayerItemBuilder = VideoItem.parse(mCurVideoItem);
        if (sohuPlayerItemBuilder == null) {
            result = false;
        }
        return result;
    }

    /**
     * All or nothing: if any item fails to become a builder, for example 3 items giving 2
     * builders, the whole list is refused.
     */
    private boolean canPlayList() {
        if (mSohuScreenView == null || mVideoItems.isEmpty()) {
            return false;
        }
        List<SohuPlayerItemBuilder> sohuPlayerItemBuilders = VideoItem.parseList(mVideoItems, mNeedJumpAd);
        if (mVideoItems.size() != sohuPlayerItemBuilders.size()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true, after calling init4Play, unless the existing player can simply be resumed or
     * replayed with the same data on the same view.
     */
    private boolean checkInitPlayer() {
        boolean needInitPlay = true;
        if (mVideoPlayer != null) {
            if (isPlayList) {
                // In list mode both lists must have the same non-zero size and the view must be
                // unchanged before items are compared pairwise.
                if (mVideoItems.size() == mLastVideoItems.size() && mVideoItems.size() > 0
                        && mSohuScreenView == mLastSohuScreenView) {
                    for (int i = 0; i < mVideoItems.size(); i++) {
                        // The first mismatch, for example [a,b] against [a,c] at i=1, breaks out
                        // with needInitPlay still true; only a full pass reaching the last index
                        // clears it.
                        if (!mVideoItems.get(i).playParams().equals(mLastVideoItems.get(i).playParams())) {
                            break;
                        }
                        if (i == mVideoItems.size() - 1) {
                            needInitPlay = false;
                        }
                    }
                }
            } else {
                // In single mode the player is reused only for an item with equal playParams that
                // is currently PAUSED on the same view; a stopped or completed item is rebuilt.
                if (mCurVideoItem != null && mLastVideoItem != null
                        && mCurVideoItem.playParams().equals(mLastVideoItem.playParams())
                        && getPlayState() == PlayState.PAUSED) {
                    if (mSohuScreenView == mLastSohuScreenView) {
                        needInitPlay = false;
                    }
                }
            }
        }
        if (needInitPlay) {
            init4Play();
        }
        return needInitPlay;
    }

    /**
     * Focus changes are handled on the main thread through VideoUtils.updateUiOnMain; the gain
     * cases do nothing and only losses act.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            VideoUtils.updateUiOnMain(new Runnable() {
                @Override
                public void run() {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // The car build pauses a non-silent item, which also gives up focus,
                            // while a silent item or no item just gives up focus and keeps
                            // playing.
                            if (Framework.getIsCarFlavor()) {
                                if (mCurVideoItem != null && !mCurVideoItem.silentPlay) {
                                    // 当前播放的不是静音的插屏广告
                                    // 播放暂停
                                    pause();
                                } else {
                                    if (mAudioManager == null) {
                                        // This return only ends the posted Runnable.
                                        return;
                                    }
                                    mAudioManager.abandonAudioFocus(audioFocusChangeListener);
                                }
                            } else {
                                // hasVolume also counts here, so a silent item that was later
                                // unmuted is stopped too.
                                if ((mCurVideoItem != null && !mCurVideoItem.silentPlay) || hasVolume) {
                                    // 正常的新闻视频
                                    // 把新的焦点的视频停止播放了
                                    stop(true);
                                    Log.d("audioConflictTest", "onAudioFocusChange AUDIOFOCUS_LOSS! stop new video!");
                                } else {
                                    if (mAudioManager == null) {
                                        return;
                                    }
                                    mAudioManager.abandonAudioFocus(audioFocusChangeListener);
                                }
                            }
                            break;
                    }
                }
            });
        }
    };

    private VideoPlayerControl() {
        // Takes the AudioManager from the framework context; recycle clears it, after which every
        // focus call here is skipped.
        mAudioManager = (AudioManager) Framework.getContext().getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * Starts the native library download only when the SDK reports it missing and Wi-Fi is
     * available; the callbacks only log, and the other-library callbacks are empty.
     */
    public static void downloadLib(Context context) {
        //在启动播放前，最好去下载这个lib。
        if (SohuPlayerLibManager.isNeedDownLoadSo() && VideoUtils.isWifiAvail(context)) {
            DownloadSoManager.DownloadSoListener listener = new DownloadSoManager.DownloadSoListener() {
                @Override
                public void onDownloadStart() {
                    Log.d(TAG, "DownloadSoListener onDownloadStart");
                }

                @Override
                public void onDownloadProgress(int progress, int total) {
                    Log.d(TAG, "DownloadSoListener onProgressUpdate progress :" + progress + ", total :" + total);
                }

                @Override
                public void onDownloadCompleted() {
                    Log.d(TAG, "DownloadSoListener onDownloadCompleted");
                }

                @Override
                public void onDownloadFailed() {
                    Log.d(TAG, "DownloadSoListener onDownloadFailed");
                }

                public void onOtherSoDownloadStart() {

                }

                public void onOtherSoDownloadProgress(int progress, int total) {

                }

                public void onOtherSoDownloadCompleted() {

                }

                public void onOtherSoDownloadFailed() {

                }
            };
            DownloadSoManager.getInstance().startDownloadSo(listener);
        }
    }

    /**
     * Lazy singleton guarded by double-checked locking on the class.
     */
    public static VideoPlayerControl getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerControl.class) {
                if (instance == null) {
                    instance = new VideoPlayerControl();
                }
            }
        }
        return instance;

    }

    /**
     * Sets up the SDK if needed, creates the player once and reuses it, then loads either the
     * whole list from index 0 or the single parsed item. After that it binds the view, the stats
     * callback and the monitor.
     */
    private void init4Play() {

        Log.e(TAG, "init4Play()");
        initSohuPlayerSDK();

        if (mVideoPlayer == null) {
            mVideoPlayer = new ValsaRoPlayer();
        }
        if (isPlayList) {
            List<SohuPlayerItemBuilder> sohuPlayerItemBuilders = VideoItem.parseList(mVideoItems, mNeedJumpAd);
            mVideoPlayer.setDataSource(sohuPlayerItemBuilders, 0);
            Log.d(TAG, "init4Play() setDataSource list");
        } else {
            SohuPlayerItemBuilder sohuPlayerItemBuilder = VideoItem.parse(mCurVideoItem);
            if (sohuPlayerItemBuilder != null) {
                // Type 1 is set by setVideoData when both vid and site are positive; such items
                // get a cache indicator built with the current mDefinition.
                if (mCurVideoItem.mPlayType == 1) {
                    SohuCacheIndicator sohuCacheIndicator = new SohuCacheIndicator(
                            sohuPlayerItemBuilder.getVid(),
                            sohuPlayerItemBuilder.getSite(),
                            mDefinition);
                    sohuPlayerItemBuilder.setSohuCacheIndicator(sohuCacheIndicator);
                }
                sohuPlayerItemBuilder.setJumpAD(mNeedJumpAd); //需要跳过片头广告
                mVideoPlayer.setDataSource(sohuPlayerItemBuilder);
                Log.d(TAG, "init4Play() setDataSource item");
            }
        }
        mVideoPlayer.setSohuScreenView(mSohuScreenView);
        // Recorded so that checkInitPlayer can tell whether the view changed since this setup.
        mLastSohuScreenView = mSohuScreenView;

        if (mCallback != null) {
            mVideoPlayer.setSohuPlayerStatCallback(mCallback);
        }

        // The monitor lives until releaseVideoPlayer; listeners are set again on every setup so
        // ones registered since the last play take effect, and null ones leave the earlier ones in
        // place.
        if (mMonitor == null) { //这里别放到else
            mMonitor = new VideoPlayerMonitor();
        }
        if (mPlayerListener != null) {
            mMonitor.setVideoPlayerListener(mPlayerListener);
        }

        if (mVideoPlayLogListener != null) {
            mMonitor.setVideoPlayLogListener(mVideoPlayLogListener);
        }

        mMonitor.setPlayStateListener(this);

        mVideoPlayer.setSohuPlayerMonitor(mMonitor);
    }

    /**
     * A null AppContext is taken to mean the SDK has not been set up yet; exceptions are logged
     * and swallowed, so playback setup goes on.
     */
    private void initSohuPlayerSDK() {
        try {
            if (AppContext.getInstance() == null) {
                SohuPlayerSDK.init(Framework.getContext());
            }
        } catch (Exception e) {
            Log.e(TAG, "initSohuPlayerSDK() exception");
        }
    }

    /**
     * An index of -1 calls play(); any other index calls playIndex, but only in list mode, so
     * single mode ignores it. Nothing happens if neither canPlay nor canPlayList passes.
     */
    private void playImp(int index) {
        if (canPlay() || canPlayList()) {
            if (checkInitPlayer()) {
                // CLICK_PLAY is set only when the player was just rebuilt, not when a paused one
                // is resumed.
                if (mMonitor != null) {
                    mMonitor.setPlayState(PlayState.CLICK_PLAY);
                }
            }
            if (mActionListener != null) {
                mActionListener.beforePrepare();
                Log.d("VideoPlayerMonitor", "beforePrepare");
            }
            if (isPlayList) {
                // List mode keeps the current sound setting: muted stays muted. Unmuting asks for
                // audio focus and notifies observers, while muting gives focus up.
                setMuteStatus(!hasVolume);
            } else {
                // Single mode follows the item: silentPlay, or no item at all, means muted.
                setMuteStatus(mCurVideoItem == null || mCurVideoItem.silentPlay);
            }

            if (mVideoPlayLogListener != null) {
                mVideoPlayLogListener.startPlay();
            }
            if (isPlayList && index != -1) {
                Log.d(TAG, "playImp playIndex() " + index);
                mVideoPlayer.playIndex(index);
            } else {
                Log.d(TAG, "playImp play()");
                mVideoPlayer.play();
            }
            // Snapshot taken after starting so the next checkInitPlayer compares against what is
            // now playing; isCompleted is reset so later pauses store a real position.
            if (isPlayList) {
                mLastVideoItems.clear();
                mLastVideoItems.addAll(mVideoItems);
            } else {
                mLastVideoItem = mCurVideoItem;
                if (mCurVideoItem != null) {
                    mCurVideoItem.isCompleted = false;
                }
            }
        }
    }

    /**
     * Stores the resume point: 0 for a finished item, otherwise the given position; for example a
     * pause at 42000 stores 42000, but after onComplete it stores 0. After the list overload of
     * setVideoData, mLastVideoItem is null and nothing is saved.
     */
    private void saveHistory(int position) {
        if (mLastVideoItem != null) {
            mLastVideoItem.mSeekTo = mLastVideoItem.isCompleted ? 0 : position;
            if (mVideoInterceptor != null) {
                mVideoInterceptor.save(mLastVideoItem);
            }
        }
    }

    public void abandonAudioFocus() {
        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    public void addNetWorkWatcher() {
        NetworkChange.getInstance().addObserver(mNetworkWatcher);
    }

    /**
     * Items are added only if every one parses, and are also pushed to a live player; unlike
     * setVideoData, mPlayType is not set on them here.
     */
    public void appendDataSource(List<VideoItem> videoItems) {
        if (videoItems != null && !videoItems.isEmpty()) {
            List<SohuPlayerItemBuilder> sohuPlayerItemBuilders = VideoItem.parseList(videoItems, mNeedJumpAd);
            if (sohuPlayerItemBuilders.size() == videoItems.size()) {
                mVideoItems.addAll(videoItems);
                if (mVideoPlayer != null) {
                    mVideoPlayer.appendDataSource(sohuPlayerItemBuilders);
                }
            }
        }
    }

    /**
     * Compares by identity, so a caller only clears the listener if it is still the one it
     * registered.
     */
    public void clearActionListenerIfSame(ActionListener actionListener) {
        if (mActionListener != null && mActionListener == actionListener) {
            mActionListener = null;
        }
    }

    /**
     * Returns false when there is no player; otherwise the player's own result is returned.
     */
    public boolean fastBackward(int seconds) {
        return mVideoPlayer != null && mVideoPlayer.fastBackward(seconds);

    }

    public boolean fastForward(int seconds) {
        return mVideoPlayer != null && mVideoPlayer.fastForward(seconds);

    }

    /**
     * In list mode this returns the item at the monitor's index; an index outside the list, such
     * as any index into an empty list, is caught and gives null.
     */
    public VideoItem getCurVideoItem() {
        if (isPlayList) {
            try {
                return mVideoItems.get(getPlayIndex());
            } catch (Exception e) {
                Log.e(TAG, "getCurVideoItem exception");
            }
        } else {
            return mCurVideoItem;
        }
        return null;
    }

    /**
     * Falls back to 2, the same value as the default of mDefinition.
     */
    public int getCurrentDefinition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getCurrentDefinition();
        }
        return 2;
    }

    /**
     * Reports 0 unless the monitor says PLAYING.
     */
    public float getCurrentPlaySpeed() {
        if (getPlayState() != PlayState.PLAYING) {
            return 0f;
        }
        if (mVideoPlayer != null) {
            return mVideoPlayer.getCurrentPlaySpeed();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getDuration();
        }
        return 0;
    }

    public boolean getNeedJumpAd() {
        return mNeedJumpAd;
    }

    /**
     * Returns 0 before the first setup and after releaseVideoPlayer, because the monitor is null
     * then.
     */
    public int getPlayIndex() {
        if (mMonitor != null) {
            return mMonitor.playIndex;
        }
        return 0;
    }

    public PlayState getPlayState() {
        if (mMonitor != null) {
            return mMonitor.getPlayState();
        }
        return PlayState.IDLE;
    }

    /**
     * Null while there is no player.
     */
    public List<Integer> getSupportDefinitions() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getSupportDefinitions();
        }
        return null;
    }

    /**
     * Returns the live list object, so changes made by the caller change the playlist itself.
     */
    public List<VideoItem> getVideoItems() {
        return mVideoItems;
    }

    /**
     * Width and height array from the player, or null without one.
     */
    public int[] getVideoSize() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getVideoWidthAndHeight();
        }
        return null;
    }

    @Override
    public boolean isAdvertInPlayback() {
        return mVideoPlayer != null && mVideoPlayer.isAdvertInPlayback();
    }

    public boolean isHasVolume() {
        return hasVolume;
    }

    public boolean isPlayList() {
        return isPlayList;
    }

    /**
     * Compares only with mCurVideoItem, which the list overload of setVideoData sets to null.
     */
    public boolean isPlaySame(VideoItem videoItem) {
        return VideoUtils.isSameVideoItem(mCurVideoItem, videoItem);
    }

    public boolean isPlaying() {
        return mMonitor != null && mMonitor.getPlayState() == PlayState.PLAYING;
    }

    /**
     * Counts both PREPARING and PREPARED as preparing.
     */
    public boolean isPreparing() {
        if (mMonitor != null) {
            return (mMonitor.getPlayState() == PlayState.PREPARED
                    || mMonitor.getPlayState() == PlayState.PREPARING);
        }
        return false;
    }

    /**
     * Moves through the loaded list; does nothing without a player.
     */
    @Override
    public void next() {
        if (mVideoPlayer != null) {
            mVideoPlayer.next();
        }
    }

    /**
     * setChanged is needed because Observable.notifyObservers does nothing unless the changed flag
     * is set; observers receive the boxed int.
     */
    public void notifyDataChange(int i) {
        setChanged();
        notifyObservers(i);
    }

    /**
     * Reached through the monitor; marking the item completed first makes saveHistory store 0, so
     * the next play starts from the beginning.
     */
    @Override
    public void onComplete() {
        if (mActionListener != null) {
            mActionListener.beforeComplete();
        }
        if (mLastVideoItem != null) {
            mLastVideoItem.isCompleted = true;
        }
        saveHistory(0);
    }

    /**
     * Saves the position only when it is above 0, so a player that has not started yet does not
     * overwrite the resume point with 0; beforePause runs before anything else.
     */
    public void pause(boolean needAbandonAudioFocus) {
        if (mVideoPlayer != null) {

            if (mActionListener != null) {
                mActionListener.beforePause();
            }
            // 视频暂停需要释放焦点
            if (mAudioManager != null && needAbandonAudioFocus) {
                mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            }
            if (mVideoPlayer.getCurrentPosition() > 0) {
                saveHistory(mVideoPlayer.getCurrentPosition());
            }
            mVideoPlayer.pause();
        }
    }

    @Override
    public void play() {
        playImp(-1);
    }

    @Override
    public void playIndex(int index) {
        playImp(index);
    }

    @Override
    public void previous() {
        if (mVideoPlayer != null) {
            mVideoPlayer.previous();
        }

    }

    /**
     * Besides release, drops the AudioManager and the singleton, so the next getInstance builds a
     * new object with a fresh AudioManager.
     */
    public void recycle() {
        release();
        if (mAudioManager != null) {
            mAudioManager = null;
        }
        instance = null;
    }

    /**
     * Keeps the interceptor, log listener, jump-ad flag, definition, list mode and focus listener;
     * the network watcher stays registered.
     */
    public void release() {
        releaseVideoPlayer();
        mCallback = null;
        mCurVideoItem = null;
        mLastVideoItem = null;
        mSohuScreenView = null;
        mLastSohuScreenView = null;
        mPlayerListener = null;
        mActionListener = null;
        hasVolume = false;
        mLastVideoItems.clear();
        mVideoItems.clear();
    }

    /**
     * Stops first unless already STOP or COMPLETED, which also saves the position while the player
     * still exists. Then the player is released, detached, and dropped together with its monitor,
     * so the next play builds both again.
     */
    public void releaseVideoPlayer() {
        if (mVideoPlayer != null) {
            if (getPlayState() != PlayState.STOP && getPlayState() != PlayState.COMPLETED) {
                stop(true);
            }
            mVideoPlayer.release();
            mVideoPlayer.setSohuScreenView(null);
            mVideoPlayer.setSohuPlayerMonitor(null);
            mVideoPlayer.setSohuPlayerStatCallback(null);
            if (mMonitor != null) {
                mMonitor.removeVideoPlayerListener();
                mMonitor.removeVideoPlayLogListener();
                mMonitor.removePlayStateListener();
                mMonitor = null;
            }
            mVideoPlayer = null;
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            }
        }
    }

    public void removeNetWorkWatcher() {
        NetworkChange.getInstance().deleteObserver(mNetworkWatcher);
    }

    public void removeVideoInterceptor() {
        if (mVideoInterceptor != null) {
            mVideoInterceptor = null;
        }
    }

    public void removeVideoPlayLogListener() {
        if (mVideoPlayLogListener != null) {
            mVideoPlayLogListener = null;
        }
    }

    /**
     * Clears the resume point of a single item before playing; in list mode mCurVideoItem is null
     * and this is just play().
     */
    @Override
    public void replay() {
        if (mCurVideoItem != null) {
            mCurVideoItem.mSeekTo = 0;
        }
        play();
    }

    /**
     * The value is passed through unchanged to the player.
     */
    @Override
    public void seekTo(int seconds) {
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(seconds);
        }
    }

    /**
     * Passing the same listener leaves the field as it is; passing null clears it. The same
     * pattern is used by the other chained setters below.
     */
    public VideoPlayerControl setActionListener(ActionListener actionListener) {
        if (mActionListener != null && mActionListener == actionListener) {
        } else {
            mActionListener = actionListener;
        }
        return this;
    }

    /**
     * The new listener is used by every later request and abandon call, and the built-in
     * main-thread handler no longer receives focus changes.
     */
    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        audioFocusChangeListener = listener;
    }

    /**
     * Muting sets volume 0 and gives up focus; unmuting requests music-stream focus, sets volume 1
     * and sends 1 to observers. hasVolume is updated even without a player, and exceptions are
     * logged and swallowed.
     */
    public void setMuteStatus(boolean mute) {
        try {
            if (mute) {
                setVolume(0);
                if (null != mAudioManager) {
                    mAudioManager.abandonAudioFocus(audioFocusChangeListener);
                }
            } else {
                // 重新获取焦点，并播放
                if (mAudioManager != null) {
                    mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
                setVolume(1);
                notifyDataChange(1);
            }
        } catch (Exception e) {
            Log.e(TAG, "setMuteStatus exception");
        }
    }

    public void setNeedJumpAd(boolean needJumpAd) {
        mNeedJumpAd = needJumpAd;
    }

    /**
     * Only applies when canPlay passes, which requires single mode, so in list mode the speed is
     * not changed.
     */
    public void setPlaySpeed(float speed) {
        if (canPlay()) {
            if (mVideoPlayer != null) {
                mVideoPlayer.setPlaySpeed(speed);
            }
        }
    }

    public VideoPlayerControl setPlayerCallback(SohuPlayerStatCallback callback) {
        if (mCallback != null && mCallback == callback) {
        } else {
            mCallback = callback;
        }
        return this;
    }

    public VideoPlayerControl setPlayerListener(VideoPlayerListener playerListener) {
        if (mPlayerListener != null && mPlayerListener == playerListener) {
        } else {
            mPlayerListener = playerListener;
        }
        return this;
    }

    /**
     * A different view makes the next play rebuild the player through checkInitPlayer.
     */
    public VideoPlayerControl setScreenView(SohuScreenView screenView) {
        if (mSohuScreenView != null && screenView == mSohuScreenView) {
        } else {
            mSohuScreenView = screenView;
        }
        return this;
    }

    /**
     * A null or empty list is ignored and the previous state is kept.
     */
    public VideoPlayerControl setVideoData(List<VideoItem> videoItems) {
        if (videoItems != null && !videoItems.isEmpty()) {
            mVideoItems.clear();
            for (VideoItem item : videoItems) {
                if (item != null) {
                    // Type 1 for vid and site both positive (for example vid 5, site 1), else type
                    // 2 when a URL exists, else the type is left as it was; null entries are still
                    // added to the list.
                    if (item.mVid > 0 && item.mSite > 0) {
                        item.mPlayType = 1;
                    } else if (!TextUtils.isEmpty(item.mPlayUrl)) {
                        item.mPlayType = 2;
                    }
                }
            }
            mVideoItems.addAll(videoItems);
            // mLastVideoItems is not cleared, so playing the same list again on the same view
            // reuses the player.
            isPlayList = true;
            mCurVideoItem = null;
            mLastVideoItem = null;
        }
        return this;
    }

    public void setVideoInterceptor(IVideoInterceptor videoInterceptor) {
        mVideoInterceptor = videoInterceptor;
    }

    public VideoPlayerControl setVideoPlayLogListener(VideoPlayLogListener videoPlayLogListener) {
        if (mVideoPlayLogListener != null && mVideoPlayLogListener == videoPlayLogListener) {
        } else {
            mVideoPlayLogListener = videoPlayLogListener;
        }
        return this;
    }

    /**
     * Any volume other than 0, for example 0.5, counts as having sound.
     */
    public void setVolume(float volume) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(volume);
        }
        hasVolume = volume != 0;
    }

    /**
     * Calls beforeStop first and saves positions above 0, gives up focus only when asked, then
     * stops the player with the given release flag.
     */
    public void stop(boolean needRelease, boolean needAudioFocus) {
        Log.d(TAG, "stop()--->");
        if (mVideoPlayer != null) {
            if (mActionListener != null) {
                mActionListener.beforeStop();
            }
            if (mVideoPlayer.getCurrentPosition() > 0) {
                saveHistory(mVideoPlayer.getCurrentPosition());
            }
            if (mAudioManager != null && needAudioFocus) {
                mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            }

            mVideoPlayer.stop(needRelease);
        }
    }

    /**
     * The definition is stored only while a player exists; the stored value is used for the cache
     * indicator at the next rebuild.
     */
    @Override
    public void switchDefinition(int definition) {
        if (mVideoPlayer != null) {
            mDefinition = definition;
            mVideoPlayer.changeDefinition(definition);
        }
    }

    /**
     * The no-argument form always gives up audio focus.
     */
    @Override
    public void pause() {
        pause(true);
    }

    /**
     * Always gives up audio focus.
     */
    @Override
    public void stop(boolean needRelease) {
        stop(needRelease, true);
    }

    /**
     * Switches to single mode and empties both lists, so a later playlist play rebuilds.
     * mLastVideoItem is kept, so a paused item with equal params can be resumed.
     */
    public VideoPlayerControl setVideoData(VideoItem videoItem) {
        isPlayList = false;
        mLastVideoItems.clear();
        mVideoItems.clear();
        // The play type is assigned only when the instance differs by reference from the current
        // one; passing the same instance again keeps its state.
        if (mCurVideoItem == null || videoItem != mCurVideoItem) {
            mCurVideoItem = videoItem;
            if (mCurVideoItem != null) {
                if (mCurVideoItem.mVid > 0 && mCurVideoItem.mSite > 0) {
                    mCurVideoItem.mPlayType = 1;
                } else if (!TextUtils.isEmpty(mCurVideoItem.mPlayUrl)) {
                    mCurVideoItem.mPlayType = 2;
                }
            }
        }
        return this;
    }

}
