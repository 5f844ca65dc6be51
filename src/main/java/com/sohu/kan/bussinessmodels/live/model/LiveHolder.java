/*
 * Manages the live-stream player shown inside a group chat screen, switching one shared video view
 * between a floating window (play type 1), a half-screen panel (2) and a full-screen panel (3),
 * with 0 meaning nothing is attached. The constructor asks the server whether the group has a live
 * room and, if so, shows a pulsing tip; tapping the tip checks the network and calls
 * showLiveScreen. showLiveScreen lazily inflates the three containers, detaches the old one,
 * pushes the new config to PlayerManager, attaches the new one and runs the exit and enter
 * animations. Containers report back through onEvent, and the activity's lifecycle calls move
 * playback into the float window when another screen covers the chat and restore it on resume.
 */
package com.sohu.kan.bussinessmodels.live.model;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.live.anim.IAnimEndListener;
import com.sohu.kan.bussinessmodels.live.event.EventCallback;
import com.sohu.kan.bussinessmodels.live.event.IEvent;
import com.sohu.kan.bussinessmodels.live.event.LiveEvent;
import com.sohu.kan.bussinessmodels.live.exception.LiveException;
import com.sohu.kan.bussinessmodels.live.module.FullScreenLiveView;
import com.sohu.kan.bussinessmodels.live.module.HalfScreenLiveView;
import com.sohu.kan.bussinessmodels.live.module.WindowScreenLiveView;
import com.sohu.kan.bussinessmodels.live.permission.FloatWindowManager;
import com.sohu.kan.bussinessmodels.live.player.PlayerConfig;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.live.request.LiveRequest;
import com.sohu.kan.bussinessmodels.live.resolver.MessageResolver;
import com.sohu.kan.bussinessmodels.live.view.LiveOfFullScreen;
import com.sohu.kan.bussinessmodels.live.view.LiveOfHalfScreen;
import com.sohu.kan.bussinessmodels.live.view.LiveOfWindow;
import com.sohu.kan.bussinessmodels.live.view.LiveScreenImpl;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.videotip.VideoTipDataManager;
import com.sohu.kan.common.callbacks.Callback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.permissions.handle.PermissionRequestManager;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.ProcessLifecycleUtil;
import com.sohu.kan.common.utils.view.MEIZUStatusBarColorUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.chatmsg.ChatGroupMsgActivity;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.websocket.SnsWebSocketControl;

public class LiveHolder implements View.OnClickListener, EventCallback {

    /**
     * Tag string for this class; not read anywhere in the code shown.
     */
    private final static String TAG = LiveHolder.class.getSimpleName();

    /**
     * Static, so the float window singleton set in checkShouldInit stays visible to later holders;
     * checkWindowPlaying and showPause read it before or without any inflation.
     */
    public static LiveScreenImpl<WindowScreenLiveView> mLiveWindow;

    /**
     * Root of the inflated live ViewStub; null until checkShouldInit runs, and that null check
     * keeps the stub from being inflated twice.
     */
    private View mLiveLayout;
    private View mTipLiveLayout;
    private View mIvTip;
    public LiveScreenImpl<FullScreenLiveView> mLiveFullScreen;
    public LiveScreenImpl<HalfScreenLiveView> mLiveHalfScreen;
    /**
     * Replaced wholesale by getHasLive or floatWindowToScreen rather than edited in place, so keep
     * no long-lived reference to an old instance.
     */
    public LiveInfo mLiveInfo = new LiveInfo();

    public ChatConversationBean conversationData;

    /**
     * Set true once the containers are inflated; registerHolder skips registration after that
     * point.
     */
    private boolean added = false;
    private SelectDialog mNetChangedDialog;
    /**
     * The container currently attached: 0 none, 1 float window, 2 half screen, 3 full screen. Only
     * attach sets it to a non-zero value and only detach resets it, apart from the float-window
     * checks in checkWindowPlaying and checkShouldInit.
     */
    public int mCurrPlayType;
    /**
     * Makes startNotificationAnim run at most once per holder; nothing in this class resets it, so
     * the pulse keeps running while the tip is hidden.
     */
    private boolean mIsStartNotificationAnim = false;
    /**
     * True on devices whose ABIs are x86 without arm; onClick refuses to start playback there.
     */
    private static boolean isX86 = false;

    private boolean mIsRequestFloatWindowPermission = false;

    private ChatGroupMsgActivity mContext;

    public String roomId;

    private PermissionRequestManager mPermissionRequestManager;

    static {
        // On Lollipop and later every entry of SUPPORTED_ABIS is checked, so {"x86_64", "x86"}
        // gives true and {"arm64-v8a", "armeabi-v7a"} gives false. Older releases only expose the
        // primary and secondary ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                if (Build.SUPPORTED_ABIS[i].contains("x86") && !Build.SUPPORTED_ABIS[i].contains("arm")) {
                    isX86 = true;
                }
            }
        } else {
            isX86 = (Build.CPU_ABI.contains("x86") && !(Build.CPU_ABI.contains("arm")) ||
                    (Build.CPU_ABI2.contains("x86")) && !(Build.CPU_ABI2.contains("arm")));
        }
    }

    /**
     * Order matters here: the tip view and its click listener must exist before getHasLive can
     * show the tip, and checkWindowPlaying must run before any show so that a float window left by
     * an earlier holder is detached on the next switch.
     */
    public LiveHolder(ChatGroupMsgActivity context,
                      ChatConversationBean conversationData) {
        SnsWebSocketControl.getInstance().connectIfChange();
        mContext = context;
        mTipLiveLayout = mContext.findViewById(R.id.ll_tip_live);
        mIvTip = mContext.findViewById(R.id.iv_tip);
        mTipLiveLayout.setOnClickListener(this);
        checkWindowPlaying();
        this.conversationData = conversationData;
        mPermissionRequestManager = new PermissionRequestManager(context);
        registerHolder();
        getHasLive();
    }

    /**
     * When the player is in float mode and the shared float window is still attached, it adopts
     * type 1 so that the next detach removes that window.
     */
    private void checkWindowPlaying() {
        if (PlayerManager.getInstance().getConfig() != null && PlayerManager.getInstance().getConfig().getPlayType() == 1) {
            if (mLiveWindow != null && mLiveWindow.isAttached()) {
                mCurrPlayType = 1;
            }
        }
    }

    /**
     * 来自最小化
     */
    void floatWindowToScreen() {
        // Only acts when the player's group id matches this conversation. The player's LiveInfo
        // replaces the local one when the local copy is missing or older than the player's
        // timestamp, and the play type becomes 2 for a horizontal stream or 3 otherwise.
        if (isCurrentRoomPlaying()) {
            roomId = PlayerManager.getInstance().getConfig().getRoomId();
            long mPlayInfoUpdateTime = PlayerManager.getInstance().getConfig().getLiveInfo().timeStamp;
            if (mLiveInfo == null || mLiveInfo.isDataDirty(mPlayInfoUpdateTime)) {
                mLiveInfo = PlayerManager.getInstance().getConfig().getLiveInfo();
            }
            PlayerConfig mConfig = PlayerManager.getInstance().getConfig();
            mConfig.setPlayType(mConfig.getLiveInfo().isScreenHorizontal() ? 2 : 3);
            showLiveScreen(mConfig);
        }
    }

    /**
     * Compares the group id held by PlayerManager with this conversation's group; returns false
     * for a null conversation or an empty group id.
     */
    public boolean isCurrentRoomPlaying() {
        String groupId = PlayerManager.getInstance().getConfig().getGroupId();
        return conversationData != null && !TextUtils.isEmpty(groupId) && groupId.equals(conversationData.groupId);
    }

    /**
     * The tip string is ignored; only isShow decides whether the tip is shown, and showing it also
     * starts the pulse animation.
     */
    public void showLiveTip(String tip, boolean isShow) {
        if (isShow) {
            mTipLiveLayout.setVisibility(View.VISIBLE);
            startNotificationAnim();
        } else {
            mTipLiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pulses the tip icon forever: every 900 ms the alpha goes 0.63 to 1 and back while both
     * scales go 0.8 to 1.16 and back, with all three starting together after a 200 ms delay.
     */
    private void startNotificationAnim() {
        if (!mIsStartNotificationAnim) {
            mIsStartNotificationAnim = true;
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mIvTip, "alpha", 0.63f, 1f, 0.63f).setDuration(900);
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            alpha.setStartDelay(200);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvTip, "scaleX", 0.8f, 1.16f, 0.8f)
                    .setDuration(900);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setStartDelay(200);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvTip, "scaleY", 0.8f, 1.16f, 0.8f)
                    .setDuration(900);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setStartDelay(200);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alpha, scaleX, scaleY);
            animatorSet.start();
        }
    }

    /**
     * Does nothing unless the user is logged in. After switching containers it either lets the
     * target container show the ended state, using the live status and info, or starts playback.
     */
    public void showLiveScreen(PlayerConfig config) {
        if (Global.isLoginSns()) {
            showScreenSwitchAnim(config);
            if (config.getLiveInfo().isLiveEnd()) {
                getCurrContainer(config.getPlayType()).onLiveEnd(config.getLiveInfo().liveStatus, config.getLiveInfo().info);
            } else {
                PlayerManager.getInstance().play();
            }
        }

    }

    /**
     * The previous play type is captured before realShowLiveScreen overwrites mCurrPlayType; the
     * switch below needs it to pick which container exits. For example, going from half screen to
     * full screen gives currPlayType 2 and config type 3, so the half panel exits, the full panel
     * enters and the status bar is hidden.
     */
    private void showScreenSwitchAnim(PlayerConfig config) {
        int currPlayType = mCurrPlayType;
        checkShouldInit();
        realShowLiveScreen(config);
        WindowScreenLiveView floatWindow = mLiveWindow.getContainer();
        HalfScreenLiveView halfScreen = mLiveHalfScreen.getContainer();
        FullScreenLiveView fullScreen = mLiveFullScreen.getContainer();

        // Both panels refresh anchor details on every switch, whichever one is entering.
        halfScreen.updateAnchorInfo();
        fullScreen.updateAnchorInfo();

        // Exit animations are given this listener, which does nothing when they finish; enter
        // animations get null.
        IAnimEndListener listener = new IAnimEndListener() {
            @Override
            public void onAnimEnd() {
            }
        };

        switch (currPlayType) {
            case 1:
                if (config.getPlayType() == 2) { //exit float, enter half
                    floatWindow.exitAnim(PlayerManager.getInstance().getVideoView(), config.getPlayType(), listener);
                    halfScreen.enterAnim(PlayerManager.getInstance().getVideoView(), currPlayType, null);
                    mContext.switchScreenOrientation(1);
                } else { //exit float, enter full
                    floatWindow.exitAnim(PlayerManager.getInstance().getVideoView(), config.getPlayType(), listener);
                    fullScreen.enterAnim(PlayerManager.getInstance().getVideoView(), currPlayType, null);
                    // When leaving the float window for full screen, the stream's orientation
                    // decides the orientation code: 0 together with a hidden status bar for a
                    // horizontal stream, 1 otherwise.
                    if (config.getLiveInfo().isScreenHorizontal()) {
                        mContext.switchScreenOrientation(0);
                        mLiveFullScreen.onOrientationChanged(0);
                        setStatusBarFullScreen();
                    } else {
                        mContext.switchScreenOrientation(1);
                        mLiveFullScreen.onOrientationChanged(1);
                    }
                }
                break;
            case 2:
                if (config.getPlayType() == 1) { //exit half, enter float
                    halfScreen.exitAnim(PlayerManager.getInstance().getVideoView(), config.getPlayType(), listener);
                    floatWindow.enterAnim(PlayerManager.getInstance().getVideoView(), currPlayType, null);
                    mContext.switchScreenOrientation(1);
                } else { //exit half, enter full
                    halfScreen.exitAnim(PlayerManager.getInstance().getVideoView(), config.getPlayType(), listener);
                    fullScreen.enterAnim(PlayerManager.getInstance().getVideoView(), currPlayType, null);
                    mContext.switchScreenOrientation(0);
                    mLiveFullScreen.onOrientationChanged(0);
                    setStatusBarFullScreen();
                }
                break;
            case 3:
                if (config.getPlayType() == 1) { //exit full, enter float
                    // The status bar is restored before the full panel animates out, so the float
                    // window appears with normal system UI.
                    setStatusBarTransparent();
                    fullScreen.exitAnim(PlayerManager.getInstance().getVideoView(), config.getPlayType(), listener);
                    floatWindow.enterAnim(PlayerManager.getInstance().getVideoView(), currPlayType, null);
                    mContext.switchScreenOrientation(1);
                } else { //exit full, enter half
                    fullScreen.exitAnim(PlayerManager.getInstance().getVideoView(), config.getPlayType(), listener);
                    halfScreen.enterAnim(PlayerManager.getInstance().getVideoView(), currPlayType, null);
                    mContext.switchScreenOrientation(1);
                    setStatusBarTransparent();
                }
                break;
            default:
                // Reached when nothing was attached (type 0). This branch reads the holder's
                // mLiveInfo instead of the config's LiveInfo for orientation and the like-button
                // background.
                if (config.getPlayType() == 2) { //enter half
                    halfScreen.enterAnim(PlayerManager.getInstance().getVideoView(), currPlayType, null);
                    mContext.switchScreenOrientation(1);
                } else { //enter full
                    if (mLiveInfo.isScreenHorizontal()) {
                        setStatusBarFullScreen();
                    }
                    fullScreen.updateLikeBg(mLiveInfo.isScreenHorizontal());
                    fullScreen.enterAnim(PlayerManager.getInstance().getVideoView(), currPlayType, null);
                    mContext.switchScreenOrientation(1);
                    mLiveFullScreen.onOrientationChanged(1);
                }
                break;
        }
    }

    /**
     * On Lollipop and later the content is laid out under a transparent status bar; on older
     * releases the window's fullscreen flag hides the bar.
     */
    private void setStatusBarFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContext.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            mContext.getWindow().setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
        } else {
            mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
        }
    }

    /**
     * Undoes setStatusBarFullScreen: on Lollipop and later it applies the themed status bar
     * colour, and on older releases it clears the fullscreen flag.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarWithColor("#FFFFFFFF");
        } else
        {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * In the night theme the colour argument is ignored: the bar takes the night background colour
     * and light icons. Otherwise it uses the given colour with the light-status-bar flag and dark
     * icons, including the MEIZU-specific icon call.
     */
    private void setStatusBarWithColor(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Global.skin == ThemeUtility.Theme_Night) {
                mContext.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                mContext.getWindow().setStatusBarColor(mContext.getResources().getColor(R.color.bg_3_night));
                MEIZUStatusBarColorUtils.setStatusBarDarkIcon(mContext, false);
            } else {
                mContext.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                mContext.getWindow().setStatusBarColor(Color.parseColor(color));
                MEIZUStatusBarColorUtils.setStatusBarDarkIcon(mContext, true);
            }
        }
    }

    /**
     * The old container is detached while mCurrPlayType still names it. The config is then updated
     * before attaching, so PlayerManager already holds the new play type when the new container
     * attaches.
     */
    private void realShowLiveScreen(PlayerConfig config) {
        detach();
        PlayerManager.getInstance().updateConfig(config);
        attach(config.getPlayType());
    }

    /**
     * Returns early without touching mCurrPlayType when nothing is attached, so calling it twice
     * is harmless.
     */
    public void detach() {
        switch (mCurrPlayType) {
            case 1:
                mLiveWindow.onDetach();
                break;
            case 2:
                mLiveHalfScreen.onDetach();
                break;
            case 3:
                mLiveFullScreen.onDetach();
                break;
            default:
                return;
        }
        mCurrPlayType = 0;
    }

    /**
     * Shows the chosen container together with the shared video view and hides the other two. Full
     * screen also closes the chat input. An unknown type returns and leaves mCurrPlayType as 0
     * after the preceding detach.
     */
    private void attach(int type) {
        switch (type) {
            case 1:
                mLiveWindow.onAttach();
                ViewUtils.show(mLiveWindow.getContainer(), PlayerManager.getInstance().getVideoView());
                ViewUtils.dismiss(mLiveFullScreen.getContainer(), mLiveHalfScreen.getContainer());
                break;
            case 2:
                mLiveHalfScreen.onAttach();
                ViewUtils.show(mLiveHalfScreen.getContainer(), PlayerManager.getInstance().getVideoView());
                ViewUtils.dismiss(mLiveWindow.getContainer(), mLiveFullScreen.getContainer());
                break;
            case 3:
                mLiveFullScreen.onAttach();
                ViewUtils.show(mLiveFullScreen.getContainer(), PlayerManager.getInstance().getVideoView());
                ViewUtils.dismiss(mLiveWindow.getContainer(), mLiveHalfScreen.getContainer());
                mContext.closeInputView();
                break;
            default:
                return;
        }
        mCurrPlayType = type;
    }

    public void pause() {
        PlayerManager.getInstance().pause();
    }

    public void play() {
        PlayerManager.getInstance().play();
    }

    /**
     * Lazily inflates the live layout once and wires all three containers with this holder as
     * their event callback. It returns the layout, or null if no activity is set. Every path that
     * uses mLiveFullScreen or mLiveHalfScreen relies on this having run first.
     */
    public View checkShouldInit() {
        if (mLiveLayout == null && mContext != null) {
            ViewStub stub = (ViewStub) mContext.findViewById(R.id.view_stub_live);
            mLiveLayout = stub.inflate();
            FullScreenLiveView fullScreenLiveView = (FullScreenLiveView) mLiveLayout.findViewById(R.id.full_screen_live);
            mLiveFullScreen = new LiveOfFullScreen();
            mLiveFullScreen.updateContainer(fullScreenLiveView);
            mLiveFullScreen.setLiveEventCallback(this);
            ((LiveOfFullScreen) mLiveFullScreen).setOnFullScreenLiveEndListener(new LiveOfFullScreen.OnFullScreenLiveEndListener() {
                @Override
                public void onLiveEnd() {

                    //全屏直播结束后恢复状态栏
                    mLiveLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            setStatusBarTransparent();
                        }
                    });
                }
            });
            HalfScreenLiveView halfScreenLiveView = (HalfScreenLiveView) mLiveLayout.findViewById(R.id.half_screen_live);
            mLiveHalfScreen = new LiveOfHalfScreen();
            mLiveHalfScreen.updateContainer(halfScreenLiveView);
            mLiveHalfScreen.setLiveEventCallback(this);
            // The float container is a process-wide singleton shared with other holders through
            // the static field.
            mLiveWindow = LiveOfWindow.getInstance();
            mLiveWindow.setLiveEventCallback(this);
            added = true;

            // A float window that was already playing before inflation counts as the current
            // container, so the coming detach removes it.
            if (PlayerManager.getInstance().getConfig() != null && PlayerManager.getInstance().getConfig().getPlayType() == 1) {
                mCurrPlayType = 1;
            }
        }
        return mLiveLayout;
    }

    /**
     * Clearing before adding gives the same result as adding alone; with keep false the screen may
     * turn off again.
     */
    private void keepScreenOn(Activity context, boolean keep) {
        Window window = context.getWindow();
        if (keep) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Wi-Fi or Ethernet plays at once. Mobile data first turns off playing on 4G and asks through
     * a dialog, and at most one dialog is shown at a time. With no connection only a network error
     * toast is shown. For example, on 4G with a horizontal stream, tapping the right button
     * requests play type 2.
     */
    private void decideShouldPlay() {
        if (NetworkUtils.isWifiEthernetConnect(mContext)) { //wifi
            showLiveScreen(getConfig(mLiveInfo.isScreenHorizontal() ? 2 : 3));
            keepScreenOn(mContext, true);
        } else if (NetworkUtils.isMobileConnect(mContext)) { //4g
            PlayerManager.getInstance().setShouldPlayOn4G(false);

            if (mNetChangedDialog == null || !mNetChangedDialog.isShowing()) {
                mNetChangedDialog = VideoTipDataManager.getInstance().showDialog(mContext, new SelectDialog.OnPopSelectDialogClick() {
                    @Override
                    public void OnLeftClicked() {
                        // Declining keeps the tip visible so the user can try again, unless the
                        // live has already ended.
                        if (mLiveInfo != null && !mLiveInfo.isLiveEnd()) {
                            showLiveTip(null, true);
                        }
                    }

                    @Override
                    public void OnRightClicked() {
                        PlayerManager.getInstance().setShouldPlayOn4G(true);
                        showLiveScreen(getConfig(mLiveInfo.isScreenHorizontal() ? 2 : 3));
                        keepScreenOn(mContext, true);
                    }
                });
            }
        } else {
            ToastModel.showNetworkError(mContext);
        }
    }

    /**
     * Only the live tip is handled. On x86 an error toast is shown and nothing plays. A tap while
     * the half screen is already attached does nothing. Otherwise the tip is hidden once playback
     * is started or the 4G dialog is shown; the 4G flag set here is turned off again by
     * decideShouldPlay when on mobile data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_live:
                if (isX86) {
                    ToastModel.showError(mContext, "您的手机暂不支持直播");
                    return;
                }
                if (mCurrPlayType != 2) {
                    if (!NetworkUtils.isConnect(mContext)) {
                        ToastModel.showNetworkError(mContext);
                    } else {
                        PlayerManager.getInstance().setShouldPlayOn4G(true);
                        decideShouldPlay();
                        showLiveTip(null, false);
                    }
                }
                break;
        }
    }


    /**
     * Builds a fresh PlayerConfig for the given play type from the current LiveInfo and
     * conversation.
     */
    PlayerConfig getConfig(int type) {
        return PlayerConfig.getConfig(type, mLiveInfo, conversationData);
    }

    /**
     * Maps a play type to its container. Any other value, including 0 when nothing is attached,
     * throws LiveException(2), so callers must pass 1 to 3.
     */
    public LiveScreenImpl getCurrContainer(int playType) {
        switch (playType) {
            case 1:
                return mLiveWindow;
            case 2:
                return mLiveHalfScreen;
            case 3:
                return mLiveFullScreen;
            default:
                throw new LiveException(2);
        }
    }

    /**
     * A null config or an empty room id never matches. Before getHasLive has stored an id, roomId
     * is null and every comparison is false.
     */
    public boolean isCurrentRoom(PlayerConfig config) {
        return config == null ? false : isCurrentRoom(config.getRoomId());
    }

    public boolean isCurrentRoom(String room_id) {
        return TextUtils.isEmpty(room_id) ? false : room_id.equals(roomId);
    }

    public void unregisterHolder() {
        PlayerManager.getInstance().unregisterHolder(this);
    }

    /**
     * Registers with PlayerManager only while the layout is still uninflated, which is the case
     * when the constructor calls this.
     */
    public void registerHolder() {
        if (!added) {
            PlayerManager.getInstance().registerHolder(this);
        }
    }
    /**
     * Two callbacks are involved. The first stores the returned room id if it is a non-empty
     * string, and a non-String value is caught and printed. The second builds a new LiveInfo from
     * a successful response, records the anchor from the user cache and the conversation nickname,
     * and stamps it with uptime so floatWindowToScreen can compare freshness.
     */
    public void getHasLive() {
        LiveRequest.getHasLive(conversationData.groupId, new Callback() {
            @Override
            public void call(Object o) {
                try{
                    String tempId = (String) o;
                    if(!TextUtils.isEmpty(tempId)){
                        roomId=(String) o;
                    }
                }catch (Exception e){e.printStackTrace();}

            }
        }, new RequestCallBackListener<ApiBeans.LiveRoom>() {
            @Override
            public void onResponse(ApiBeans.LiveRoom response, String call) {
                if (response != null && response.data != null && response.isOkForOtherTeamCode()) {
                    mLiveInfo=new LiveInfo();
                    if (response.data.urls != null) {
                        mLiveInfo.liveUrl = response.data.urls.ORIGIN;
                    }
                    mLiveInfo.liveOrientation = response.data.play_type;
                    mLiveInfo.like_num = response.data.like_num;
                    mLiveInfo.streamer_id = response.data.streamer_id;
                    mLiveInfo.mAnchor = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(response.data.streamer_id);
                    mLiveInfo.mAnchorNickName = conversationData.getNickname(response.data.streamer_id);
                    // Copies whatever roomId the first callback has stored by the time this
                    // response arrives.
                    mLiveInfo.roomId = roomId;
                    mLiveInfo.setUpdateTime(SystemClock.uptimeMillis());
                    boolean shouldShow = true;
                    // A stream of this room that is already playing clears shouldShow, but the
                    // play-type checks below can still show the tip.
                    if (isCurrentRoom(PlayerManager.getInstance().getConfig().getRoomId()) && PlayerManager.getInstance().isLiving()) {
                        shouldShow = false;
                    }
                    if(shouldShow) {
                        showLiveTip(null, true);
                    }
                    // Type 2 or 3 shows the tip when PlayerManager binds the config to another
                    // holder, type 1 shows it when the float window is not attached, and any other
                    // type shows it.
                    if(PlayerManager.getInstance().getConfig().getPlayType()>1){
                        if(PlayerManager.getInstance().getCurrPlayerHolder(PlayerManager.getInstance().getConfig())!=LiveHolder.this){
                            showLiveTip(null, true);
                        }
                    }else if(PlayerManager.getInstance().getConfig().getPlayType()==1){
                        if(!(mLiveWindow!=null&&mLiveWindow.isAttached())){
                            showLiveTip(null, true);
                        }
                    }else{
                        showLiveTip(null, true);
                    }
                }
            }

            // Errors are swallowed, so the tip simply stays hidden.
            @Override
            public void onErrorResponse(Exception e) {
            }
        });

    }
    /**
     * Events that are null or not LiveEvent are ignored. Type 0 asks for a switch to the play type
     * in key, and key 1 goes through the float permission check. Type 1 closes the live for this
     * room. Type 3 shows the ended state: in the half panel if it is attached, otherwise in the
     * full panel.
     */
    @Override
    public void onEvent(IEvent event) {
        if(event == null || !(event instanceof LiveEvent)) {
            return;
        }
        switch (((LiveEvent) event).type) {
            case 0:
                if (event.key == 1) {
                    processFloatWindowPermission(event.key);
                } else {
                    showLiveScreen(getConfig(event.key));
                }
                break;
            case 1:
                // Closing only acts on the room this holder owns. It tears down every container,
                // stops playback, sends message 3 with the room id, shows the tip again if the
                // live is still running, forces portrait and lets the screen turn off.
                if (isCurrentRoom(PlayerManager.getInstance().getConfig())) {
                    detach();
                    if(mLiveFullScreen!=null){
                        ViewUtils.dismiss(mLiveFullScreen.getContainer());
                    }
                    if(mLiveHalfScreen!=null){
                        ViewUtils.dismiss(mLiveHalfScreen.getContainer());
                    }
                    if(mLiveWindow!=null){
                        ViewUtils.dismiss(mLiveWindow.getContainer());
                    }
                    if(PlayerManager.getInstance().isLiving()){
                        pause();
                        PlayerManager.getInstance().stopPlayBack();
                    }
                    MessageResolver.sendMessage(3,mLiveInfo.roomId);
                    if (!mLiveInfo.isLiveEnd()) { //没有关闭直播，出现滴水提示框
                        showLiveTip(null, true);
                    }
                    mContext.setRequestedOrientation(1);
                    keepScreenOn(mContext, false);
                }
                break;
            case 3:
                if(mCurrPlayType == 2) {
                    mLiveHalfScreen.onLiveEnd(3, null);
                } else {
                    mLiveFullScreen.onLiveEnd(3, null);
                }
                if(PlayerManager.getInstance().isLiving()){
                    pause();
                    PlayerManager.getInstance().stopPlayBack();
                }
                keepScreenOn(mContext, false);
                break;
        }
    }
    /**
     * Set when the float permission screen is opened, so the onPause that this screen causes skips
     * pausing once; onPause then clears it.
     */
    private boolean shouldnotpause;
    public boolean isRequestFloatWindowPermission() {
        return mIsRequestFloatWindowPermission;
    }

    public void setRequestFloatWindowPermission(boolean requestFloatWindowPermission) {
        mIsRequestFloatWindowPermission = requestFloatWindowPermission;
    }

    /**
     * If overlay permission is held, it switches at once. Otherwise it opens the permission
     * request and marks it pending. In both cases it registers a listener on the activity: a grant
     * of SYSTEM_ALERT_WINDOW records the permission and switches, while any other result shows a
     * dialog whose dismissal closes the live and leaves the screen.
     */
    private void processFloatWindowPermission(final int type) {
        if (PermissionUtility.checkFloatPermission(mContext)) {
            showLiveScreen(getConfig(type));
            setRequestFloatWindowPermission(false);
        } else {
            FloatWindowManager.getInstance().applyOrShowFloatWindow(mContext, 5);
            shouldnotpause=true;
            setRequestFloatWindowPermission(true);
        }

        mContext.setOnPermissionRequestListener(new ChatGroupMsgActivity.OnPermissionRequestListener() {

            @Override
            public void onPermissionRequest(String permission, boolean isGranted) {
                setRequestFloatWindowPermission(false);
                if (isGranted && "android.permission.SYSTEM_ALERT_WINDOW".equals(permission)) {
                    PlayerManager.getInstance().setHasPermissionFloatWindow(true);
                    showLiveScreen(getConfig(type));
                } else {
                    PopTipDialog dialog = new PopTipDialog(mContext);
                    dialog.build(mContext.getResources().getString(R.string.newchat_toast_error_permission_system_alert_window));
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onEvent(new LiveEvent<Object>(1));
                            mContext.goBack();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }
    /**
     * Only acts for this room while the half or full panel is attached. When the chat is covered
     * by another in-app activity (not top, app not in background) and overlay permission exists,
     * the play type is saved and playback moves to the float window. Otherwise the player pauses,
     * unless a permission request just opened.
     */
    public void onPause() {
        if (isCurrentRoom(PlayerManager.getInstance().getConfig()) && mCurrPlayType > 1) {
            boolean dealed = false;
            if (!ProcessLifecycleUtil.isTopActivity(mContext) && !SnsApplication.getInstance().background && mCurrPlayType > 1 ) {
                if (PermissionUtility.checkFloatPermission(mContext)) {
                    PlayerConfig config = PlayerManager.getInstance().getConfig();
                    playTypeBefore = config.getPlayType();
                    config.setPlayType(1);
                    showLiveScreen(config);
                    dealed = true;
                }
            }
            if (!dealed) {
                // 申请悬浮窗权限时跳过一次暂停
                if (!shouldnotpause) {
                    PlayerManager.getInstance().pause();
                }
                shouldnotpause=false;
            }
        }
    }


    /**
     * Leaving the screen while the half or full panel is attached for this room hands playback to
     * the float window, going through the permission flow, and then unregisters the holder.
     */
    public void onDestroy() {
        if (isCurrentRoom(PlayerManager.getInstance().getConfig()) && mCurrPlayType > 1) {
            processFloatWindowPermission(1);
            unregisterHolder();
        }
    }

    /**
     * The play type saved by onPause before moving to the float window; 0 means nothing needs
     * restoring.
     */
    private int playTypeBefore;

    /**
     * If the half or full panel is attached, it resumes. If playback was moved to the float window
     * by onPause, the saved type is restored: for example onPause saves 3 and switches to 1, then
     * onResume sets type 3, shows it and resets the saved value to 0. The tip's click listener is
     * set again each time.
     */
    public void onResume(boolean frombackground) {
        if (isCurrentRoom(PlayerManager.getInstance().getConfig())) {
            if (mCurrPlayType > 1) {
                PlayerManager.getInstance().play();
            } else if (mCurrPlayType == 1 && playTypeBefore > 1) {
                PlayerManager.getInstance().getConfig().setPlayType(playTypeBefore);
                showLiveScreen(PlayerManager.getInstance().getConfig());
                playTypeBefore = 0;
            }
        }
        mTipLiveLayout.setOnClickListener(this);
    }

    public void checkStatus() {
        floatWindowToScreen();
    }

    /**
     * Lets the attached half or full panel consume back presses. With the float window or nothing
     * attached it returns false, so the activity handles the key.
     */
    public boolean onKeyBack() {
        boolean handled = false;
        if (mCurrPlayType == 3) {
            if (mLiveFullScreen.getContainer() != null) {
                handled = mLiveFullScreen.getContainer().onKeyBack();
            }
        } else if (mCurrPlayType == 2) {
            if (mLiveHalfScreen.getContainer() != null) {
                handled = mLiveHalfScreen.getContainer().onKeyBack();
            }
        }

        return handled;
    }

    public void onStop() {

    }

    /**
     * Static, so callers can pause the float window's UI without a holder; it forwards only when
     * the shared window is a LiveOfWindow.
     */
    public static void showPause() {
        if(mLiveWindow!=null&&mLiveWindow instanceof LiveOfWindow){
            ((LiveOfWindow)mLiveWindow).showPause();
        }
    }

    /**
     * Logging out closes the live through the same path as a close event and hides the tip.
     */
    public void onLogout() {
        onEvent(new LiveEvent<Object>(1));
        showLiveTip(null, false);
    }

    /**
     * Logging in repeats the server query so the tip can reappear.
     */
    public void onLogin() {
        getHasLive();
    }
}
