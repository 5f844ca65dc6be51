/*
 * Shows the live player in a floating system overlay window above every activity, through one
 * shared instance. onAttach moves the player view into the container, adds the container to the
 * WindowManager with a size taken from the screen ratio, and subscribes to app
 * foreground/background events; onDetach undoes these steps. Drag positions reported by the
 * container are written into the window params. Events raised inside the container run through
 * mEventCallback, which handles closing and quitting here and forwards any other type to the
 * callback given to setLiveEventCallback.
 */
package com.sohu.kan.bussinessmodels.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.lifecycle.SnsAppLifeCycle;
import com.sohu.kan.bussinessmodels.live.event.EventCallback;
import com.sohu.kan.bussinessmodels.live.event.IEvent;
import com.sohu.kan.bussinessmodels.live.event.LiveEvent;
import com.sohu.kan.bussinessmodels.live.module.WindowScreenLiveView;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.live.resolver.MessageResolver;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.newchat.ui.chatmsg.ChatGroupMsgActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.sns_requests.websocket.WebSocketRequest;

import java.util.HashMap;

public class LiveOfWindow extends LiveScreenImpl<WindowScreenLiveView> {

    /**
     * Params built by the latest getLayoutParams call; the move callback edits their x and y in
     * place.
     */
    private WindowManager.LayoutParams mLayout;
    private WindowManager mWindowManager;
    private Context mContext;

    /**
     * Installed on the container only after the window is added, so mLayout is set when a drag
     * arrives; with left/top gravity, toX and toY are the window's top-left corner in pixels.
     */
    private MoveEventCallback mMoveEventCallback = new MoveEventCallback(){

        @Override
        public void onMoveEvent(int toX, int toY) {
            mLayout.x = toX;
            mLayout.y = toY;
            mWindowManager.updateViewLayout(container, mLayout);
        }
    };

    /**
     * Uses the application context, so the singleton and its window hold no activity reference.
     */
    private LiveOfWindow(){
        mContext = SnsApplication.getInstance().getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        container = new WindowScreenLiveView(mContext);
        mEventCallback = new EventCallback(){

            @Override
            public void onEvent(IEvent event) {
                // Only LiveEvent is handled; any other IEvent is dropped, including in the default
                // forwarding.
                if(event instanceof LiveEvent){
                    switch (((LiveEvent)event).type){
                        // live closed inside the floating window
                        case 0:
                            // The overlay is torn down first, then the chat screen for the live's
                            // conversation is reopened.
                            onDetach();
                            checkIfEnterChatGroupActivity(SnsApplication.getInstance());
                            break;

                        // quit the live from the floating window
                        case 1:
                            // Reports leaving the current room first; pausing and stopping are
                            // skipped when the player is no longer live.
                            MessageResolver.sendMessage(3, PlayerManager.getInstance().getConfig().getRoomId());
                            if(PlayerManager.getInstance().isLiving()){
                                PlayerManager.getInstance().pause();
                                PlayerManager.getInstance().stopPlayBack();
                            }
                            onDetach();
                            PlayerManager.getInstance().resetStatus();
                            // A live that has not ended still gets a tip notification for its
                            // room; an ended live gets none.
                            if(!PlayerManager.getInstance().getConfig().getLiveInfo().isLiveEnd()){
                                PlayerManager.getInstance().notifyLiveTip(PlayerManager.getInstance().getConfig().getRoomId(), true);
                            }
                            break;

                        default:
                            // Every other event type goes to the external callback, which is null
                            // after onRelease, so those events are dropped then.
                            if(mComponentCallback != null){
                                mComponentCallback.onEvent(event);
                            }
                    }
                }
            }
        };
    }

    /**
     * True only when the top activity is a chat group screen whose holder exists and reports its
     * room as playing; every other case yields false.
     */
    private boolean checkIfTopIsCurrentLiveRoom(){
        Activity activity = SnsApplication.getInstance().getAppLifeCycle().getTopActivity();
        if(activity instanceof ChatGroupMsgActivity){
            if(((ChatGroupMsgActivity) activity).holder == null){

            }else{
                return ((ChatGroupMsgActivity) activity).holder.isCurrentRoomPlaying();
            }

        }
        return false;
    }

    /**
     * Does nothing when no activity is on top; otherwise opens the chat window for the
     * conversation in the player config, passing whether that room is already playing on top.
     */
    private void checkIfEnterChatGroupActivity(Context context){
        Activity top = SnsApplication.getInstance().getAppLifeCycle().getTopActivity();
        if(top != null){
            ActivityModel.toNewChatWindowActivity(context,
                    PlayerManager.getInstance().getConfig().getConversationData(), true, checkIfTopIsCurrentLiveRoom());
        }
    }

    /**
     * 直播服务器主动暂停回来
     */
    public void showPause() {
        if(container != null){
            ((WindowScreenLiveView)container).mPauseView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消直播暂停
     */
    public void cancelPauseToPlay() {
        if(null != container){
            container.cancelPauseToPlay();
        }
    }

    /**
     * Holder-class singleton: the instance is created on the first call, and class initialization
     * makes that happen once even across threads.
     */
    public static LiveOfWindow getInstance(){
        return Singleton.mInstance;
    }

    private static class Singleton{
        final static LiveOfWindow mInstance = new LiveOfWindow();
    }

    private int mLongSide = 0;
    private int mShortSide = 0;
    private WindowManager.LayoutParams getLayoutParams(){
        // Computed once and cached while non-zero. The short side is 100dp and the long side keeps
        // the screen's height-to-width ratio, e.g. 300 px at 3x density on a 1080 x 1920 screen
        // gives 300 * 1.777 = 533 px.
        if(mLongSide == 0 || mShortSide == 0){
            mShortSide = ScreenUtils.dp2Px(SnsApplication.getInstance(), 100);
            float scale = (float) Global.realScreenHeight / Global.screenWidth;
            mLongSide = (int) (mShortSide * scale);
        }
        mLayout = new WindowManager.LayoutParams();
        // A system alert window is drawn over other windows and needs the overlay permission,
        // which the foreground handler checks again.
        mLayout.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // Touches outside the window reach the windows behind it, and the window never takes key
        // focus, so the screen underneath keeps keyboard input.
        mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mLayout.format = PixelFormat.RGBA_8888;
        mLayout.gravity = Gravity.LEFT|Gravity.TOP;

        // Orientation 1 makes the window wider than tall; any other value makes it taller than
        // wide.
        if(PlayerManager.getInstance().getConfig().getLiveOrientation() == 1){
            mLayout.height = mShortSide;
            mLayout.width = mLongSide;
        }else{
            mLayout.height = mLongSide;
            mLayout.width = mShortSide;
        }
        // With left/top gravity this puts the left edge 100 px from the right screen edge, e.g. x
        // = 980 on a 1080 px wide screen, just below the status bar.
        mLayout.x = Global.screenWidth - 100;//100为初始化位移, 不影响移动
        mLayout.y = ScreenUtils.getStatusBarHeight(mContext);
        return mLayout;
    }

    @Override
    public void onAttach() {
        // Checked first so a repeated attach never registers twice.
        if (!EventHelper2.getDefault().isRegistered(this)) {
            EventHelper2.getDefault().register(this);
        }

        // The player view goes into the inner mLiveWindow at index 0, behind its other children,
        // not into the container itself as the base class does.
        if(!isAttached && mPlayer != null && container != null){
            ((WindowScreenLiveView)container).mLiveWindow.addView((View)mPlayer, 0
                    , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Params are rebuilt on every attach, so the window always starts at its initial
            // position with the current orientation's size.
            mWindowManager.addView(container, getLayoutParams());
            container.setMoveEventCallback(mMoveEventCallback);
            container.resetStatus();
            isAttached = true;
        }
    }

    @Override
    public void onOrientationChanged(int orientation){
        // Resizes only while attached; otherwise the next attach sizes the window from the player
        // config.
        if(isAttached()){
            updateLayoutParams(container, orientation);
        }
    }

    private float mScale = 0;
    private void updateLayoutParams(View container , int orientation) {
        if(mScale <= 0){
            mScale = (float) Global.realScreenHeight / Global.screenWidth;
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Same sizes as getLayoutParams: orientation 1 gives a 100dp-high, wider window, any other
        // value a 100dp-wide, taller one; only width and height are changed.
        if(orientation == 1){
            params.height = ScreenUtils.dp2Px(mContext, 100);
            params.width = (int) (params.height * mScale);
            mWindowManager.updateViewLayout(container, params);
        }else{
            params.width = ScreenUtils.dp2Px(mContext, 100);
            params.height = (int) (params.width * mScale);
            mWindowManager.updateViewLayout(container, params);
        }
    }

    @Override
    public void onSizeChanged(int with, int height, int left, int top) {
        if(!isAttached()){
        }
    }

    @Override
    public void onDetach() {
        // Unsubscribes even when nothing is attached, so foreground/background events stop
        // reaching a detached window.
        if (EventHelper2.getDefault().isRegistered(this)) {
            EventHelper2.getDefault().unregister(this);
        }

        if(isAttached && mPlayer != null && container != null ){
                ((WindowScreenLiveView)container).mLiveWindow.removeView((View)mPlayer);
            if(container.getParent() != null){
                // removeViewImmediate takes the window down before returning, so an onAttach that
                // follows right away, as in the base class's player swap, can add the container
                // again.
                mWindowManager.removeViewImmediate(container);//注意这里removeViewImmediate
            }
            isAttached = false;
        }
    }

    @Override
    public void onRotationChanged(int rotation) {
    }

    @Override
    public void setLiveEventCallback(EventCallback callback) {
        mComponentCallback = callback;
        // The container always receives mEventCallback, so its events pass through the switch
        // above before reaching the stored listener.
        container.setComponentEventCallback(mEventCallback);
    }

    @Override
    public void onLiveEnd(int type, HashMap<String, Object> params) {
        // Live-end and message events are passed on only while attached; otherwise they are
        // dropped.
        if(isAttached && container != null){
            ((WindowScreenLiveView)container).onLiveEnd(type, params);
        }
    }

    @Override
    public void onMessageReceive(WebSocketRequest.Message.Data data) {
        if(isAttached && container != null){
            container.onMessageReceive(data);
        }
    }

    @Override
    public View getLoadingView() {
        return container != null ? ((WindowScreenLiveView) container).mLoadingView : null;
    }

    /**
     * Delivered on the main thread, which the view changes below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAppFgBgSwitchEvent(
            SnsAppLifeCycle.OnAppFgBgSwitchEvent event) {
        if(isAttached){
            if(event.isSwitchToBackground()){
                // The visibility test makes repeated background events pause only once, and the
                // foreground branch resumes only a window that is hidden.
                if(container.getVisibility() == View.VISIBLE){
                    container.setVisibility(View.INVISIBLE);
                    PlayerManager.getInstance().pause();
                }
            }else{
                // The overlay permission can be withdrawn while the app is in the background.
                boolean grantStatus = PermissionUtility.checkFloatPermission(mContext);
                if(grantStatus){
                    if(container.getVisibility() != View.VISIBLE){
                        container.setVisibility(View.VISIBLE);
                        PlayerManager.getInstance().play();
                    }
                }else{
                    // Without it, a type 1 event runs the quit path of mEventCallback, which stops
                    // playback and removes the window.
                    mEventCallback.onEvent(new LiveEvent<>(1));
                }
            }
        }
    }
}
