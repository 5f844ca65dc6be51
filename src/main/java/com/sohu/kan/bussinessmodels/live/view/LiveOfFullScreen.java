/*
 * A full-screen live screen backed by FullScreenLiveView. The constructor builds an internal event
 * filter. That filter handles LiveEvent type 4 itself and passes every other LiveEvent to the
 * component callback set through setLiveEventCallback. Events that are not LiveEvents are dropped.
 * onAttach places the player view in the container's root, and onDetach removes it. The isAttached
 * flag guards both, so repeated calls do nothing. Messages and live-end notices reach the
 * container only while attached, and a live-end message also notifies the optional end listener.
 */
package com.sohu.kan.bussinessmodels.live.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sohu.kan.bussinessmodels.live.event.EventCallback;
import com.sohu.kan.bussinessmodels.live.event.IEvent;
import com.sohu.kan.bussinessmodels.live.event.LiveEvent;
import com.sohu.kan.bussinessmodels.live.module.FullScreenLiveView;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.live.resolver.MessageResolver;
import com.sohu.kan.sns_requests.websocket.WebSocketRequest;

import java.util.HashMap;

public class LiveOfFullScreen extends LiveScreenImpl<FullScreenLiveView> {
    private OnFullScreenLiveEndListener mOnFullScreenLiveEndListener;

    public interface OnFullScreenLiveEndListener {
        void onLiveEnd();
    }

    public LiveOfFullScreen() {
        initEventListener();
    }

    private void initEventListener() {
        mEventCallback = new EventCallback()
        {
            @Override
            public void onEvent(IEvent event)
            {
                if (event instanceof LiveEvent)
                {
                    switch (((LiveEvent) event).type)
                    {
                        // Type 4 is consumed here and not forwarded. While attached, it shows the
                        // like count from the player's live info and sends a BCMD_SEND_LIKE
                        // message for the current room.
                        case 4 :
                            if (LiveOfFullScreen.this.isAttached()) {
                                container.mLikeView.setLikeCount(PlayerManager.getInstance().getConfig().getLiveInfo().like_num);
                                MessageResolver.sendMessage(MessageResolver.BCMD_SEND_LIKE, PlayerManager.getInstance().getConfig().getRoomId());
                            }
                            break;
                        default :
                            if (mComponentCallback != null) {
                                mComponentCallback.onEvent(event);
                            }
                            break;
                    }
                }

            }
        };

    }

    @Override
    public void onAttach()
    {
        if (!isAttached && mPlayer != null && container != null)
        {
            ((ViewGroup) container.mRootView).addView((View) mPlayer, 0, new RelativeLayout.LayoutParams(-1, -1));
            container.resetStatus();
            // The flag is set only after a successful insert, so a missing player or container
            // leaves the screen detached and a later call can retry.
            isAttached = true;
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Orientation value 1 gives like-background flag true and tools view type 1, while any
        // other value gives false and type 3. container is used without a null check here.
        container.updateLikeBg(orientation == 1);
        container.setToolsViewType(orientation != 1 ? 3 : 1);
    }

    @Override
    public void onSizeChanged(int with, int height, int oldWidth, int oldHeight) {

    }

    @Override
    public void onRotationChanged(int rotation) {

    }

    @Override
    public void onDetach()
    {
        if (isAttached && mPlayer != null && container != null)
        {
            ((ViewGroup) container.mRootView).removeView((View) mPlayer);
            isAttached = false;
        }
    }

    @Override
    public void setLiveEventCallback(EventCallback mlivelEventCallback) {
        // The caller's callback is kept, and the internal filter is given to the container, so
        // container events pass through the type-4 handling first. container must be non-null.
        mComponentCallback = mlivelEventCallback;
        container.setComponentEventCallback(mEventCallback);
    }

    @Override
    public void onLiveEnd(int liveState, HashMap<String, Object> extra) {
        if (isAttached() && container != null) {
            container.onLiveEnd(liveState, extra);
        }
    }

    public void setOnFullScreenLiveEndListener(OnFullScreenLiveEndListener liveEndListener) {
        this.mOnFullScreenLiveEndListener = liveEndListener;
    }

    @Override
    public void onMessageReceive(WebSocketRequest.Message.Data data) {
        if (isAttached() && container != null) {
            container.onMessageReceive(data);
        }
        // This runs whether or not the screen is attached, so the end listener hears a live-end
        // message even after detach.
        if (data != null && data.bcmd == MessageResolver.BCMD_RECEIVE_LIVE_END && mOnFullScreenLiveEndListener != null) {
            mOnFullScreenLiveEndListener.onLiveEnd();
        }
    }

    @Override
    public View getLoadingView() {
        // Returns null until a container has been set.
        return container != null ? container.mLoadingView : null;
    }

}
