/*
 * Describes one live stream for the player and resolves its playable address. The address comes
 * from the constructor or, when that is empty, from a live-detail request keyed by tvId that
 * runnableGetCurrent triggers, whose live URL then replaces uri. When no address was given,
 * createPlayInfo must follow runnableGetCurrent; it builds from the address if one exists, else
 * from the cached detail, and toBuilder copies the current state, including any fetched address.
 */
package com.valsaro.player.playermanager.datasource;

import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.net.entity.LiveDetail;
import com.valsaro.player.net.protocol.LiveDetailProtocol;

public class LivePlayItem extends PlayItem {
    private String uri;
    private int tvId;
    private String title;

    private LiveDetail liveDetail = null;
    
    private long lid;

    public LivePlayItem(String vid, int tvId, String uri) {
        super();
        id = vid;
        this.tvId = tvId;
        this.uri = uri;
        // A nonzero tvId gives type 3 and a zero tvId gives type 4.
        type = tvId != 0 ? 3 : 4;
    }

    /**
     * Synchronized with the null check so the detail is requested by one caller at a time and then
     * cached; a null response leaves liveDetail null, so a later call requests again.
     */
    private synchronized void fetchLiveDetail() {

        if (liveDetail == null) {
            LiveDetailProtocol ldp = new LiveDetailProtocol(
                    AppContext.getContext(), tvId);

            liveDetail = ldp.request();

            // When the detail has no live section, uri stays empty and createPlayInfo falls back
            // to building from the detail itself.
            if (liveDetail != null && liveDetail.getVideoLive() != null) {
                uri = liveDetail.getVideoLive().getLiveUrl();
            }
        }
    }

    @Override
    public PlayInfo createPlayInfo() {

        if (TextUtils.isEmpty(uri)) {
            if (liveDetail != null) {
                PlayInfo pi = PlayInfo.valueOf(liveDetail);
                if (pi != null) {
                    pi.putVid(tvId);
                    // The title is set afterwards because this path passes no title into valueOf,
                    // unlike the uri path below.
                    pi.mTitle = title;
                }

                return pi;
            }

            return null;
        }

        PlayInfo pi = PlayInfo.valueOf(uri, title);
        if (pi != null) {
            pi.putVid(tvId);
        }

        return pi;
    }

    @Override
    public String getTv_id() {
        return String.valueOf(tvId);
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void runnableGetCurrent(BizzListener bizzListener) throws Exception {
        if (bizzListener != null) {
            bizzListener.onPlayflowStart(this, 0);
        }

        if (TextUtils.isEmpty(uri)) {
            fetchLiveDetail();
        } else {
            // Only a uri supplied beforehand is checked here; an address obtained by
            // fetchLiveDetail is not.
            if (uri.startsWith("https")) {
                isHttps = true;
            }
        }
    }
    
    @Override
    public PlayList<PlayItem> runnableGetAlbumList(int playlistSize, int currentVideoPages, BizzListener bizzListener) throws Exception {
    	return null;
    }

    @Override
    public PlayItem runnableGetVideoAt(int destViewType, int i,
            BizzListener bizzListener) throws Exception {
        return null;
    }

    @Override
    public boolean runnableGetNearBy(boolean isForwardRequest,
            BizzListener bizzListener) throws Exception {

        return true;
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        return new SohuPlayerItemBuilder(id, tvId, uri)
                .setTitle(title)
                .setPoster(poster)
                .setlId(lid)
                .setStartPosition(startPosition)
                .setSummary(summary)
                .setReserved(reserved)
                .setIsVR(isVR)
                .setIsSNS(isSNS)
                .setIsHuYou(isHuYou)
                .setUnplayAudio(unplayAudio);
    }
    @Override
    public LivePlayItem setTitle(String title) {
        this.title = title;
        return this;
    }
    
    public LivePlayItem setLid(long lid) {
        this.lid = lid;
        return this;
    }
}
