/*
 * Contract for a live screen hosted in a container of type T. It covers attach and detach,
 * swapping the container and player, wiring event callbacks, orientation, size and rotation
 * changes, and release.
 */
package com.sohu.kan.bussinessmodels.live.view;

import android.view.ViewGroup;

import com.pili.pldroid.player.IMediaController;
import com.sohu.kan.bussinessmodels.live.event.EventCallback;

public interface ILiveScreen<T extends ViewGroup> {

    void onAttach();

    boolean isAttached();

    void onDetach();

    void updateContainer(T container);

    void updatePlayer(IMediaController.MediaPlayerControl mediaController);

    void setLiveEventCallback(EventCallback mLiveEventCallback);

    void onOrientationChanged(int orientation);

    void onSizeChanged(int with, int height, int oldWidth, int oldHeight);

    void onRotationChanged(int rotation);

    void onRelease(T container);
}
