package com.sohu.news.ads.sdk.model;

import android.view.ViewGroup;

import com.sohu.news.ads.sdk.iterface.IVideoAdPlayer;

/**
 * Where the pre-roll ads play: the host's container view and its player.
 */
public class RequestComponent {
    private ViewGroup container;
    private IVideoAdPlayer player;

    public RequestComponent(ViewGroup container, IVideoAdPlayer player) {
        this.container = container;
        this.player = player;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public IVideoAdPlayer getPlayer() {
        return player;
    }
}
