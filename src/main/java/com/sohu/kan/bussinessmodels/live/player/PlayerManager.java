/*
 * A process-wide singleton that owns the single video view and routes live-stream playback among
 * the registered LiveHolder objects. Callers pass a PlayerConfig to updateConfig, which inflates
 * the view once, applies the options and attaches the view to the current holder's container for
 * the play type. They then call play, which sets the path and starts playback only on Wi-Fi or
 * ethernet, or when 4G playback is allowed. The holder list, the current config and the mIsLiving
 * flag are shared state. start and pause toggle the flag. Socket messages, player errors, logout
 * events and network changes find the matching holder by room or group id and forward live-end,
 * tip and status updates to it or to the float window.
 */
package com.sohu.kan.bussinessmodels.live.player;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.live.event.LiveEvent;
import com.sohu.kan.bussinessmodels.live.exception.LiveException;
import com.sohu.kan.bussinessmodels.live.model.LiveHolder;
import com.sohu.kan.bussinessmodels.live.model.LiveInfo;
import com.sohu.kan.bussinessmodels.live.request.LiveRequest;
import com.sohu.kan.bussinessmodels.live.resolver.MessageResolver;
import com.sohu.kan.bussinessmodels.live.view.HYPLVideoTextureView;
import com.sohu.kan.bussinessmodels.live.view.LiveScreenImpl;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.receivers.NetworkChangeReceiver;
import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.websocket.WebSocketRequest;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class PlayerManager implements PLOnInfoListener, PLOnVideoSizeChangedListener, PLOnBufferingUpdateListener,
        PLOnCompletionListener, PLOnErrorListener, PLOnVideoFrameListener, PLOnAudioFrameListener, EventListener {
    private static final String TAG = PlayerManager.class.getSimpleName();
    /**
     * Set by the constructor and never cleared, so it reports whether getInstance has ever built
     * the singleton.
     */
    private static boolean IS_INIT = false;
    /**
     * Defaults to false, so start only starts the view on Wi-Fi or ethernet until
     * setShouldPlayOn4G(true) is called.
     */
    private boolean SHOULD_PLAY_ON_4G  = false;
    private HYPLVideoTextureView mVideoView;
    private static PlayerManager sPlayerManager;
    private static boolean SHOULD_PLAY = true;
    // While playing, warns about mobile data or a lost connection at most once every two minutes
    private NetworkChangeReceiver mNetworkReceiver = NetworkChangeReceiver.registerListener(SnsApplication.getInstance(),
            new GenericCallback<Boolean>() {
        @Override
        public void call(Boolean res) {
            // lastShowTime starts at 0, so the first change while playing can toast at once.
            // Changes at t and t+60s give one toast; a change at t+130s gives another.
            if (isPlaying()) {
                long currTime = System.currentTimeMillis();
                if (currTime - lastShowTime > 120000L) {
                    if (NetworkUtils.isMobileConnect(SnsApplication.getInstance())) {
                        ToastModel.showTextToast(SnsApplication.getInstance(),
                                "\u60a8\u6b63\u5728\u4f7f\u7528\u975eWiFi\u7f51\u7edc\u3002");
                    } else if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
                        ToastModel.showNetworkError(SnsApplication.getInstance());
                    }
                    // This is updated once the two-minute window has passed even when neither
                    // toast was shown, for example on Wi-Fi.
                    lastShowTime = currTime;
                }
            }
        }
    });
    /**
     * Starts as an empty config so the getters work before updateConfig replaces it.
     */
    private PlayerConfig mConfig = new PlayerConfig();
    /**
     * Kept in registration order. getCurrPlayerHolder searches from the end, so the latest
     * registered holder that matches wins.
     */
    private List<LiveHolder> mLiveHolders = new ArrayList<>();
    private boolean mHasPermissionFloatWindow;
    private long lastShowTime;
    private boolean mIsLiving = false;

    /**
     * Registers for event 3004, which onEvent handles. Because the constructor runs once, the
     * registration happens once.
     */
    private PlayerManager() {
        IS_INIT = true;
        EventHelper.getInstance().register(this, true, 3004);
    }

    public static boolean isPlayerInited() {
        return IS_INIT;
    }

    public void setShouldPlayOn4G(boolean isPlay) {
        SHOULD_PLAY_ON_4G = isPlay;
    }

    public void stopPlayBack() {
        // Needs the view created by updateVideoView or updateConfig.
        mVideoView.stopPlayback();
    }

    public PlayerState getPlayerState() {
        return mVideoView != null ? mVideoView.getPlayerState() : null;
    }

    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    public boolean isPaused() {
        // When there is no view, the state is null, so this returns false.
        return getPlayerState() == PlayerState.PAUSED;
    }

    /**
     * Acts only when groupId matches the current config's group. The float window is reached
     * through the static LiveHolder.mLiveWindow; any other play type goes to the current holder's
     * container. Playback is paused after either route.
     */
    public void onLiveEnd(int type, String groupId,  HashMap<String, Object> params) {
        if (mConfig == null || TextUtils.isEmpty(groupId)) return;
        if (groupId.equals(mConfig.getGroupId())) {
            if (mConfig.getPlayType() == PlayerConfig.PLAY_TYPE_FLOAT_WINDOW) {
                if (LiveHolder.mLiveWindow != null) {
                    LiveHolder.mLiveWindow.onLiveEnd(type, params);
                }
            } else {
                LiveHolder holder = getCurrPlayerHolder(mConfig);
                if (holder != null) {
                    holder.getCurrContainer(mConfig.getPlayType()).onLiveEnd(type, params);
                }
            }
            pause();
        }
    }

    public void onMessageReceive(final WebSocketRequest.Message message) {
        // Messages without bdata are ignored.
        if (message.data.bdata == null) {
            return;
        }

        try {
            final String roomId = (String)message.data.getRoomId();

            // Commands 4, 5 and 6 are forwarded to the current container when the room matches.
            // Command 6 also marks the room ended, and command 10 makes holders of the group
            // recheck their live state. Exceptions are printed and swallowed.
            switch (message.data.bcmd) {
                case 4:
                case 5:
                case 6:
                    if (!TextUtils.isEmpty(roomId) && roomId.equals(mConfig.getRoomId())) {
                        LiveHolder holder = getCurrPlayerHolder(mConfig);
                        if (holder != null) {
                            holder.getCurrContainer(mConfig.getPlayType()).onMessageReceive(message.data);
                        } else if (mConfig.getPlayType() == PlayerConfig.PLAY_TYPE_FLOAT_WINDOW) {
                            // This is reached only when no registered holder matched the current
                            // config.
                            LiveHolder.mLiveWindow.onMessageReceive(message.data);
                        }
                    }

                    if (message.data.bcmd == 6) {
                        // Task.call with UI_THREAD_EXECUTOR runs the holder and view updates on
                        // the main thread instead of the socket callback's thread.
                        Task.call(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                for (LiveHolder mHolder : mLiveHolders) {
                                    if (message.data.getRoomId()!= null && message.data.getRoomId().equals(mHolder.roomId)) {
                                        mHolder.showLiveTip(null, false);
                                        // Each matching holder hides its tip, and the room is
                                        // given live status 3 with the message's bdata.
                                        setLiveEndInfo(message.data.getRoomId(), 3, message.data.bdata);
                                        if (message.data.getRoomId().equals(mConfig.getRoomId())) {
                                            // pause runs before stopPlayBack so mIsLiving is
                                            // cleared. Otherwise a later start would return early
                                            // because the flag was still set.
                                            pause();
                                            stopPlayBack();
                                        }
                                    }
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                    break;
                case 10:
                    for (LiveHolder mHolder : mLiveHolders) {
                        // Matches on the holder's conversation group id, not the room id. Each
                        // matching holder queues its own getHasLive call on the UI thread.
                        if (message.data.getGroupId()!= null && message.data.getGroupId().equals(mHolder.conversationData.groupId)) {
                            Task.call(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    mHolder.getHasLive();
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHasPermissionFloatWindow(boolean hasPermissionFloatWindow) {
        this.mHasPermissionFloatWindow = hasPermissionFloatWindow;
    }

    public boolean isHasPermissionFloatWindow() {
        return mHasPermissionFloatWindow;
    }

    public static PlayerManager getInstance() {
        // The instance is created lazily on the first call.
        if (sPlayerManager == null) {
            sPlayerManager = new PlayerManager();
        }
        return sPlayerManager;
    }

    public boolean registerHolder(LiveHolder holder) {
        // The list accepts duplicates. unregisterHolder removes only the first occurrence, so a
        // holder registered twice stays in the list once.
        return mLiveHolders.add(holder);
    }

    public PlayerConfig getConfig() {
        return mConfig;
    }

    public boolean unregisterHolder(LiveHolder holder) {
        return mLiveHolders.remove(holder);
    }

    public void updateVideoView() {
        if (mVideoView == null) {
            // Inflated once with the application context and no parent. The listeners and looping
            // are set only at creation, but the aspect ratio is reapplied on every call.
            mVideoView = (HYPLVideoTextureView) LayoutInflater.from(SnsApplication.getInstance()).inflate(R.layout.plplayer, null);
            mVideoView.setOnInfoListener(this);
            mVideoView.setOnVideoSizeChangedListener(this);
            mVideoView.setOnBufferingUpdateListener(this);
            mVideoView.setOnVideoFrameListener(this);
            mVideoView.setOnAudioFrameListener(this);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnErrorListener(this);
            mVideoView.setLooping(false);
        }

        mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
    }

    /**
     * A registered holder must match the config, since currHolder is used without a null check.
     * The view is built first so the controller and options have a target.
     */
    public void updateConfig(@NonNull PlayerConfig config) {
        updateVideoView();
        mConfig = config;

        // The two flags are opposites: an on-demand stream passes true first and false second, and
        // a live stream passes false first and true second.
        IMediaController mMediaController = new MediaController(SnsApplication.getInstance(), !mConfig.getIsLiveStreaming(), mConfig.getIsLiveStreaming());
        mVideoView.setMediaController(mMediaController);
        mVideoView.setAVOptions(config.getAVOptions());

        mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);

        LiveHolder currHolder = getCurrPlayerHolder(mConfig);
        LiveScreenImpl currContainer = currHolder.getCurrContainer(config.getPlayType());
        currContainer.updatePlayer(mVideoView);
        // The container's loading view becomes the buffering indicator. It is shown here and
        // hidden by onVideoFrameAvailable once frames arrive.
        mVideoView.setBufferingIndicator(currContainer.getLoadingView());
        mVideoView.setVisibility(View.VISIBLE);
        currContainer.getLoadingView().setVisibility(View.VISIBLE);
    }

    /**
     * Walks backwards and returns null if no holder matches. For the holders [A(room1), B(room2),
     * C(room1)] and a room1 config, it returns C.
     */
    public LiveHolder getCurrPlayerHolder(PlayerConfig mConfig) {
        LiveHolder holder = null;
        for (int i = mLiveHolders.size()-1; i >= 0; i--) {
            holder = mLiveHolders.get(i);
            if (holder != null && holder.isCurrentRoom(mConfig)) {
                break;
            } else {
                holder = null;
            }
        }
        return holder;
    }

    private boolean isReleased() {
        // Either the DESTROYED or the IDLE state counts as released, which makes play set the path
        // again.
        return mVideoView.getPlayerState() == PlayerState.DESTROYED || mVideoView.getPlayerState() == PlayerState.IDLE;
    }

    /**
     * Does nothing once the current LiveInfo reports the live as ended. The path is reset when the
     * view is released, has no path, or has a path that differs from the config's URL.
     */
    public void play() {
        if (mConfig != null && mConfig.getLiveInfo().isLiveEnd()) {
            return;
        }
        if (isReleased() || TextUtils.isEmpty(mVideoView.getVideoPath()) || !TextUtils.equals(mVideoView.getVideoPath(),  mConfig.getUrl())) {
            mVideoView.setVideoPath(mConfig.getUrl());
        }
        // Sends message 2 with the room id before starting.
        MessageResolver.sendMessage(2, mConfig.getRoomId());
        start();
    }

    /**
     * mIsLiving makes repeated start calls no-ops until pause clears it. The flag is not set when
     * the network check kept the view from starting.
     */
    public void start() {
        if (mIsLiving || mVideoView == null || mVideoView.getPlayerState() == PlayerState.DESTROYED) return;

        // Wi-Fi or ethernet always starts. Any other state, including no connection at all, starts
        // only when 4G playback is allowed and otherwise returns without setting the flag.
        if (NetworkUtils.isWifiEthernetConnect(SnsApplication.getInstance())) {
            mVideoView.start();
        } else if (SHOULD_PLAY_ON_4G) {
            mVideoView.start();
        } else {
            return;
        }

        setLiving(true);
    }

    public void pause() {
        // Only a start that set mIsLiving can be undone here; otherwise the view is not touched.
        if (mIsLiving) {
            mVideoView.pause();
            setLiving(false);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Each buffering update shows the indicator again, and the next video frame hides it.
        if (mVideoView.getBufferingIndicator() != null) {
            mVideoView.getBufferingIndicator().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public boolean onError(int errorCode) {
        // Every error shows the buffering indicator.
        boolean handled = false;
        if (mVideoView.getBufferingIndicator() != null) {
            mVideoView.getBufferingIndicator().setVisibility(View.VISIBLE);
        }

        Log.e(TAG, "Error happened, errorCode = " + errorCode);
        // Codes -3 and -2 both check whether the live is still running. -3 returns false; -2 and
        // every other code return true.
        switch (errorCode) {
            case -3:
                checkIsLivingAlive();
                break;
            case -2:
                checkIsLivingAlive();
                // falls through
            default:
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Needs a group id and runs only on Wi-Fi or ethernet. The room id is captured before the
     * request so the response applies to the room that was playing when the error happened.
     */
    private void checkIsLivingAlive() {
        if (mConfig == null || TextUtils.isEmpty(mConfig.getGroupId())) return;
        final String roomId = mConfig.getRoomId();
        if (NetworkUtils.isWifiEthernetConnect(SnsApplication.getInstance())) {
            LiveRequest.getHasLiveOnly(mConfig.getGroupId(), new RequestCallBackListener<ApiBeans.HasLive>() {
                @Override
                public void onResponse(ApiBeans.HasLive response, String project) {

                }

                @Override
                public void onErrorResponse(Exception error) {
                    // A successful response is ignored. Only a LiveException with reason 3 marks
                    // the room ended and runs onLiveEnd for the config's group at the time the
                    // response arrives.
                    if (error instanceof LiveException
                            && ((LiveException) error).getReason() == 3) {
                        if (mConfig == null) return;
                        setLiveEndInfo(roomId, 3, null);
                        onLiveEnd(3, mConfig.getGroupId(), null);
                    }
                }
            });
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        LogUtils.d(TAG, "OnInfo, what = " + what + ", extra = " + extra);
        switch (what) {
            case 10004:
                LogUtils.d(TAG, "video frame rendering, ts = " + extra);
                break;
            case 10005:
                LogUtils.d(TAG, "audio frame rendering, ts = " + extra);
                break;
            case 10003:
                LogUtils.d(TAG, "Gop Time: " + extra);
                break;
            case 10001:
                LogUtils.d(TAG, "Rotation changed: " + extra);
                break;
            case 802:
                LogUtils.d(TAG, "Hardware decoding failure, switching software decoding!");
                break;
            case 340:
                LogUtils.d(TAG, mVideoView.getMetadata().toString());
                break;
            case 200:
                LogUtils.d(TAG, "Connected !");
                break;
            case 10002:
                LogUtils.d(TAG, "First audio render time: " + extra + "ms");
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogUtils.d(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
    }

    public PLVideoTextureView getVideoView() {
        return mVideoView;
    }

    private void setLiving(boolean isLiving) {
        mIsLiving = isLiving;
    }

    public boolean isLiving() {
        return mIsLiving;
    }

    public void notifyLiveTip(Object roomId, boolean isShow) {
        // Casts roomId to String and updates every holder of that room, not only the current one.
        for (LiveHolder mholder : mLiveHolders) {
            if (mholder.isCurrentRoom((String)roomId)) {
                mholder.showLiveTip(null, isShow);
            }
        }
    }

    /**
     * A single uptimeMillis timestamp is used for every update in the call. A LiveInfo is changed
     * and stamped only when isDataDirty(time) is true, first for each matching holder and then for
     * the current config.
     */
    public void setLiveEndInfo(Object roomId, int status, HashMap<String, Object> info) {
        long time = SystemClock.uptimeMillis();
        for (LiveHolder mholder : mLiveHolders) {
            if (mholder.isCurrentRoom((String)roomId)) {
                if (mholder.mLiveInfo != null && mholder.mLiveInfo.isDataDirty(time)) {
                    mholder.mLiveInfo.liveStatus = status;
                    mholder.mLiveInfo.info = info;
                    mholder.mLiveInfo.setUpdateTime(time);;
                }
            }
        }

        String room_id = getConfig().getLiveInfo().roomId;
        if (!TextUtils.isEmpty(room_id) && room_id.equals(roomId)) {
            LiveInfo liveInfo = getConfig().getLiveInfo();
            liveInfo.isDataDirty(time);
            if (liveInfo.isDataDirty(time)) {
                liveInfo.liveStatus = status;
                liveInfo.info = info;
                liveInfo.setUpdateTime(time);;
            }
        }
    }

    /**
     * Resets the config and every registered holder to PLAY_TYPE_NONE. resetStatus resets only the
     * holders of the current room.
     */
    public void clearPlayType() {
        if (getConfig() != null) {
            getConfig().setPlayType(PlayerConfig.PLAY_TYPE_NONE);
        }

        for (LiveHolder holder : mLiveHolders) {
            holder.mCurrPlayType = PlayerConfig.PLAY_TYPE_NONE;
        }
    }

    @Override
    public void onVideoFrameAvailable(byte[] bytes, int size, int width, int height, int format, long ts) {
        // Acts only while the view is visible and has an indicator. post queues the dismissal on
        // the view's UI thread instead of touching the view inside the frame callback.
        if (mVideoView.getBufferingIndicator() != null && mVideoView.getVisibility() == View.VISIBLE) {
           mVideoView.post(new Runnable() {
               @Override
               public void run() {
                   ViewUtils.dismiss(mVideoView.getBufferingIndicator());
               }
           });
        }
    }

    @Override
    public void onAudioFrameAvailable(byte[] bytes, int size, int samplerate, int channels, int datawidth, long ts) {
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 3004:
                if (getConfig().getPlayType() == PlayerConfig.PLAY_TYPE_FLOAT_WINDOW) {
                    if (LiveHolder.mLiveWindow != null
                            && LiveHolder.mLiveWindow.isAttached()) {
                        LiveHolder.mLiveWindow.mEventCallback.onEvent(new LiveEvent<>(1));
                    }
                } else {
                    LiveHolder holder = getCurrPlayerHolder(getConfig());
                    if (holder != null) {
                        holder.onLogout();
                    }
                }
                break;
        }
    }

    /**
     * Leaves the config's play type as it is and clears only the holders whose room matches the
     * current config.
     */
    public void resetStatus() {
        for (LiveHolder mHolder : mLiveHolders) {
            if (mHolder.isCurrentRoom(getConfig().getRoomId())) {
                mHolder.mCurrPlayType = PlayerConfig.PLAY_TYPE_NONE;
            }
        }
    }
}
