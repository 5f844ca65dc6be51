/*
 * Places a player view as a child of a container view group and tracks whether it is attached.
 * updatePlayer, onAttach, onDetach and onRelease all check isAttached, mPlayer and container, so
 * repeated calls do nothing, and a player swap goes through onDetach then onAttach, which
 * subclasses may override.
 */
package com.sohu.kan.bussinessmodels.live.view;

import android.view.View;
import android.view.ViewGroup;

import com.pili.pldroid.player.IMediaController;
import com.sohu.kan.bussinessmodels.live.event.EventCallback;
import com.sohu.kan.bussinessmodels.live.exception.LiveException;
import com.sohu.kan.sns_requests.websocket.WebSocketRequest;

import java.util.HashMap;

public abstract class LiveScreenImpl<T extends ViewGroup> implements ILiveScreen<T> {

    protected IMediaController.MediaPlayerControl mPlayer;
    protected T container;
    public EventCallback mEventCallback;
    protected boolean isAttached = false;
    protected EventCallback mComponentCallback;

    @Override
    public void updateContainer(T container) {
        // A null container is ignored, keeping the current one.
        if(container != null){
            this.container = container;
        }
    }

    @Override
    public void updatePlayer(IMediaController.MediaPlayerControl player) {
        if(player != null){//parent 只能为可视view
            // A player that is not a View cannot be added to the container, so it is rejected with
            // a LiveException.
            if( !(player instanceof View) ){
                throw new LiveException(1);
            }
            // Only a different player while attached triggers the swap; otherwise the field is
            // just replaced.
            if(isAttached && mPlayer != null && player != mPlayer && container != null){
                // Swap the attached view for the new player's view.
                onDetach();
                mPlayer = player;
                onAttach();
                return;
            }
            mPlayer = player;
        }
    }

    @Override
    public void onAttach(){
        if(!isAttached && mPlayer != null && container != null){
            // Index 0 puts the player behind the container's other children.
            container.addView((View) mPlayer, 0);
            isAttached = true;
        }
    }

    @Override
    public boolean isAttached(){
        return isAttached;
    }

    @Override
    public void onDetach(){
        if(isAttached && container != null && mPlayer != null){
            // isAttached is cleared only when the view had a parent; otherwise it stays true.
            if( ((View)mPlayer).getParent() != null){
                container.removeView((View) mPlayer);
                isAttached = false;
            }
        }
    }

    @Override
    public void onRelease(ViewGroup container){
        // Calls for any container other than the current one are ignored.
        if(this.container == container){
            if(isAttached()){
                onDetach();
            }

            setLiveEventCallback(null);
            mPlayer = null;
        }
    }

    public abstract void onLiveEnd(int reason, HashMap<String, Object> data);

    public abstract void onMessageReceive(WebSocketRequest.Message.Data data);

    public T getContainer(){
        return container;
    }

    @Override
    public void setLiveEventCallback(EventCallback callback) {

    }

    public abstract View getLoadingView();
}
