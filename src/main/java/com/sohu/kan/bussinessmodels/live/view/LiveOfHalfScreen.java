/*
 * The half-screen counterpart of the full-screen live screen, backed by HalfScreenLiveView. It
 * filters events the same way, handling LiveEvent type 4 and forwarding other LiveEvents to the
 * component callback. It attaches the player into the container's mRlLive layout rather than its
 * root. Orientation, size and rotation changes are ignored, and there is no live-end listener.
 */
package com.sohu.kan.bussinessmodels.live.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.kan.bussinessmodels.live.event.EventCallback;
import com.sohu.kan.bussinessmodels.live.event.IEvent;
import com.sohu.kan.bussinessmodels.live.event.LiveEvent;
import com.sohu.kan.bussinessmodels.live.module.HalfScreenLiveView;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.live.resolver.MessageResolver;
import com.sohu.kan.sns_requests.websocket.WebSocketRequest;

import java.util.HashMap;

public class LiveOfHalfScreen extends LiveScreenImpl<HalfScreenLiveView>
{
    public LiveOfHalfScreen() {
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
                        case 4 :
                            if (LiveOfHalfScreen.this.isAttached()) {
                                container.mLikeview.setLikeCount(PlayerManager.getInstance().getConfig().getLiveInfo().like_num);
                                // The literal 1 equals MessageResolver.BCMD_SEND_LIKE, the same
                                // command the full-screen screen sends.
                                MessageResolver.sendMessage(1, PlayerManager.getInstance().getConfig().getRoomId());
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
            // The player is inserted at index 0 with MATCH_PARENT in both directions, so the other
            // children of mRlLive draw on top of it.
            container.mRlLive.addView((View) mPlayer, 0, new RelativeLayout.LayoutParams(-1, -1));
            container.resetStatus();
            isAttached = true;
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {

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
            // The view is removed from the same mRlLive layout it was added to, so swapping
            // containers between attach and detach would leave it in the old one.
            container.mRlLive.removeView((View) mPlayer);
            isAttached = false;
        }
    }

    @Override
    public void setLiveEventCallback(EventCallback mlivelEventCallback) {
        mComponentCallback = mlivelEventCallback;
        // container must be non-null. The caller's callback only receives what the internal filter
        // passes on.
        container.setComponentEventCallback(mEventCallback);
    }

    @Override
    public void onLiveEnd(int liveState, HashMap<String, Object> extra) {
        if (isAttached() && container != null) {
            container.onLiveEnd(liveState, extra);
        }
    }

    @Override
    public void onMessageReceive(WebSocketRequest.Message.Data data) {
        // Unlike onLiveEnd, this forwards without checking attachment or container, so container
        // must be non-null here.
        container.onMessageReceive(data);
    }

    @Override
    public View getLoadingView() {
        // Returns null until a container has been set.
        return container != null ? container.mLoadingView : null;
    }
}
