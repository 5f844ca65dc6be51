/*
 * Holds the settings for one playback session: a LiveInfo with the stream URL, room id and
 * orientation, the conversation bean the stream belongs to, the chosen display mode, and an
 * AVOptions map for the player view. Instance setters write either into that LiveInfo or into
 * AVOptions. The static factory getConfig builds a config with the app's default options. The
 * float-window, half-screen and full-screen sizes are static, so all configs share them; they are
 * computed once when the class loads and can be overwritten through the static setters.
 */
package com.sohu.kan.bussinessmodels.live.player;

import com.pili.pldroid.player.AVOptions;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.live.model.LiveInfo;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

public class PlayerConfig {

    /**
     * PlayerManager compares mPlayType with PLAY_TYPE_FLOAT_WINDOW to send events to the floating
     * window instead of a holder's container, and its clearPlayType resets the type to
     * PLAY_TYPE_NONE.
     */
    public static final int PLAY_TYPE_NONE = 0; //不播放
    public static final int PLAY_TYPE_FLOAT_WINDOW = 1; // 小窗口播放
    public static final int PLAY_TYPE_HALF_SCREEN = 2; // 半屏播放
    public static final int PLAY_TYPE_FULL_SCREEN = 3; // 全屏播放

    /**
     * getConfig sets the live orientation to SCREEN_ORIENTATION_VERTICAL on the LiveInfo it
     * creates.
     */
    public static final int SCREEN_ORIENTATION_VERTICAL = 0;
    public static final int SCREEN_ORIENTATION_HORIZONTAL = 1;

    private int mPlayType;
    private int mPlayOrientation;
    /**
     * getConfig replaces this with the caller's LiveInfo by reference, so later setUrl, setRoomId
     * and setLiveOrientation calls write into the caller's object.
     */
    private LiveInfo mLiveInfo;
    private AVOptions mAVOptions = new AVOptions();
    private ChatConversationBean mConversationData = new ChatConversationBean();
    /**
     * Screen width minus 110 dp, read from Global at class load. With the 100-dp window width this
     * leaves 10 dp between the window's right edge and the screen edge.
     */
    private static  int sFloatWindowLeftMargin = Global.screenWidth - ScreenUtils.dp2Px(SnsApplication.getInstance(), 110);
    private static  int sFloatWindowWidth = ScreenUtils.dp2Px(SnsApplication.getInstance(), 100);
    private static  int sFloatWindowHeight = ScreenUtils.dp2Px(SnsApplication.getInstance(), 50);
    private static  int sHalfScreenHeight = ScreenUtils.dp2Px(SnsApplication.getInstance(), 200);
    /**
     * Read from Global.realScreenHeight only at class load; a later change to that value reaches
     * this field only through setFullScreenHeight.
     */
    private static  int sFullScreenHeight = Global.realScreenHeight; ;

    /**
     * Creates an empty LiveInfo so the URL and room setters have an object to write into on a
     * fresh config.
     */
    public PlayerConfig() {
         mLiveInfo = new LiveInfo();
    }

    public LiveInfo getLiveInfo() {
        return mLiveInfo;
    }
    
    public void setUrl(String url) {
        mLiveInfo.liveUrl = url;;
    }

    public void setLiveOrientation(int liveOrientation) {
        mLiveInfo.liveOrientation = liveOrientation;;
    }

    public void setPlayOrientation(int playOrientation) {
        this.mPlayOrientation = playOrientation;
    }

    public AVOptions getAVOptions() {
        return mAVOptions;
    }

    public String getUrl() {
        return mLiveInfo.liveUrl;
    }

    public int getLiveOrientation() {
        return mLiveInfo.liveOrientation;
    }

    public int getPlayOrientation() {
        return mPlayOrientation;
    }

    /**
     * Like the other option setters, this only takes effect when PlayerManager.updateConfig hands
     * these AVOptions to the view.
     */
    public void setPrepreTimeOut(int timeOut) {
        mAVOptions.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, timeOut);
    }

    public void setIsLiveStreaming(boolean mIsLiveStreaming) {
        // The flag is stored as the integer 1 or 0.
        mAVOptions.setInteger(AVOptions.KEY_LIVE_STREAMING, mIsLiveStreaming ? 1 : 0);
    }

    public boolean getIsLiveStreaming() {
        // A missing key defaults to 0, so a config that never called the setter reports false.
        return mAVOptions.getInteger(AVOptions.KEY_LIVE_STREAMING, 0) == 1;
    }

    public void setMediacodec(int codec) {
        // 1 -> hw codec enable, 0 -> disable
        mAVOptions.setInteger(AVOptions.KEY_MEDIACODEC, codec);
    }

    public void setDisableLog(boolean disableLog) {
        // true stores 5 and false stores 0 under the log-level key.
        mAVOptions.setInteger(AVOptions.KEY_LOG_LEVEL, disableLog ? 5 : 0);
    }

    public void setCacheDir(boolean mIsLiveStreaming, boolean cache) {
        // Only a non-live stream with caching requested gets a cache directory. Any other call
        // leaves an earlier value in place rather than removing it.
        if (!mIsLiveStreaming && cache)
            mAVOptions.setString(AVOptions.KEY_CACHE_DIR, StoragePathProxy.DIRECTORY_MOVIES);
    }

    public void setPlayType(int mPlayType) {
        this.mPlayType = mPlayType;
    }

    public int getPlayType() {
        return mPlayType;
    }

    /**
     * setLiveOrientation runs before mLiveInfo is replaced, so the vertical orientation lands on
     * the discarded LiveInfo and the caller's liveInfo keeps its own orientation.
     */
    public static PlayerConfig getConfig(int playType, LiveInfo liveInfo,ChatConversationBean chatConversationBean) {
        PlayerConfig config = new PlayerConfig();
        config.setPlayType(playType);
        config.setMediacodec(0);
        config.setDisableLog(true);
        config.setIsLiveStreaming(true);
        config.setVideoFrameCallback();
        config.setLiveOrientation(SCREEN_ORIENTATION_VERTICAL);
        config.mLiveInfo = liveInfo;
        config.setConversationData(chatConversationBean);
        return config;
    }

    public void setVideoFrameCallback() {
        // PlayerManager hides the buffering indicator from onVideoFrameAvailable, which depends on
        // this frame callback being enabled.
        mAVOptions.setInteger(AVOptions.KEY_VIDEO_DATA_CALLBACK, 1);
    }

    /**
     * These static values are shared by every config. The float-window width has a getter but no
     * setter.
     */
    public static void setFloatWindowLeftMargin(int floatWindowLeftMargin) {
        sFloatWindowLeftMargin = floatWindowLeftMargin;
    }

    public static int getFloatWindowLeftMargin() {
        return sFloatWindowLeftMargin;
    }

    public static void setFloatWindowHeight(int mFloatWindowHeight) {
        PlayerConfig.sFloatWindowHeight = mFloatWindowHeight;
    }

    public static int getFloatWindowWidth() {
        return sFloatWindowWidth;
    }

    public static int getFloatWindowHeight() {
        return sFloatWindowHeight;
    }

    public static void setHalfScreenHeight(int halfScreenHeight) {
        sHalfScreenHeight = halfScreenHeight;
    }

    public static int getHalfScreenHeight() {
        return sHalfScreenHeight;
    }

    public static void setFullScreenHeight(int fullScreenHeight) {
        sFullScreenHeight = fullScreenHeight;
    }

    public static int getFullScreenHeight() {
        return sFullScreenHeight;
    }

    public String getRoomId() {
        return mLiveInfo.roomId;
    }

    public void setRoomId(String roomId) {
        mLiveInfo.roomId = roomId;
    }

    public ChatConversationBean getConversationData() {
        return mConversationData;
    }

    public void setConversationData(ChatConversationBean setConversationData) {
        this.mConversationData = setConversationData;
    }

    public String getGroupId() {
        // Read from the conversation bean, not from LiveInfo. PlayerManager matches this against
        // incoming group ids in onLiveEnd and checkIsLivingAlive.
        return mConversationData.groupId;
    }
}
