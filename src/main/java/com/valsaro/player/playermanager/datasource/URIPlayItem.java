/*
 * Plays a raw address instead of a catalogue id. The constructor classifies the address once, and
 * createPlayInfo hands it with that stream type and the title to PlayInfo. runnableGetCurrent only
 * gates playback and signals the start. The album, neighbour and index methods return null or true
 * without doing any work.
 */
package com.valsaro.player.playermanager.datasource;

import android.text.TextUtils;

import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Switch;
import com.valsaro.player.playermanager.DataProvider.LoadingStateListener.BizzType;
import com.valsaro.player.util.LogManager;

public class URIPlayItem extends PlayItem {
    
    private static final String TAG = "URIPlayItem";
    
    private String uri;
    private int uriType;

    /**
     * Addresses starting with http, https or rtmp get type 6, and uriType 1 when the text contains
     * m3u8 in any case, e.g. an http address ending in .M3U8; anything else, including null or
     * empty, gets type 2 with uriType 0.
     */
    public URIPlayItem(String id, String uri) {
        this.id = id;
        this.uri = uri;

        if (!TextUtils.isEmpty(uri) && (uri.startsWith("http") || uri.startsWith("https") || uri.startsWith("rtmp"))) {
            type = 6;
            if (uri.toLowerCase().contains("m3u8")) {
                uriType = 1;
            } else {
                uriType = 0;
            }
        } else {
            type = 2;
            uriType = 0;
        }
    }

    @Override
    public PlayInfo createPlayInfo() {
        // uriType selects the stream kind; the start position is applied only when a PlayInfo was
        // produced.
        PlayInfo videoInfo = PlayInfo.valueOf(uri, uriType, title);
        if (videoInfo != null) {
            videoInfo.mStartPlayTime = startPosition;
        }
        return videoInfo;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public PlayList<PlayItem> runnableGetAlbumList(int page, int pageSize, BizzListener listener)
            throws Exception {
        return null;
    }

    @Override
    public void runnableGetCurrent(BizzListener listener) throws Exception {
        // URL playback can be switched off globally; with a listener this fails with 4005 before
        // the uri is checked, and without one both checks fall through silently.
        if (!Switch.getInstance(AppContext.getContext()).getIsAllowURLPlay()) {
            if (listener != null) {
                listener.onFailed(BizzType.PLAYINFO, 4005, "uri not allow to play", 0);
                return;
            }
        }

        if (TextUtils.isEmpty(uri)) {
            if (listener != null) {
                listener.onFailed(BizzType.PLAYINFO, 4006, "uri is empty", 0);
                return;
            }
        }else {
            if (listener != null) {
                listener.onPlayflowStart(this, 0);
            }
        }

        return ;

    }

    @Override
    public boolean runnableGetNearBy(boolean next, BizzListener listener) throws Exception {
        // No neighbours exist, yet it reports true without changing anything.
        return true;
    }

    @Override
    public PlayItem runnableGetVideoAt(int index, int pageSize, BizzListener listener)
            throws Exception {
        return null;
    }

    @Override
    public  URIPlayItem setSohuCacheIndicator(SohuCacheIndicator mSohuCacheIndicator) {
        LogManager.d(TAG, "setSohuCacheIndicator, son");
        this.mSohuCacheIndicator = mSohuCacheIndicator;
        // Only a usable indicator overrides vid and site; the indicator is stored either way, and
        // the narrowed return type keeps chaining typed.
        if (this.mSohuCacheIndicator != null && this.mSohuCacheIndicator.isUsefull()) {
            // sohu cache indicator, use sohu variables
            vid = this.mSohuCacheIndicator.getVid();
            site = this.mSohuCacheIndicator.getSite();
        }
        return this;
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        SohuPlayerItemBuilder builder = null;
        // The literal nopath becomes an empty uri in the builder; any other value is passed on as
        // is.
        if (!TextUtils.isEmpty(uri) && uri.equals("nopath")) {
            LogManager.d(TAG, "toBuilder(), 1 uri = " + uri);
            builder = new SohuPlayerItemBuilder(id, "");
        } else {
            LogManager.d(TAG, "toBuilder(), 2 uri = " + uri);
            builder = new SohuPlayerItemBuilder(id, uri);
        }
        // The cache indicator is forwarded too, so the rebuilt item keeps its link to cached data.
        builder.setTitle(title)
                .setPoster(poster)
                .setSummary(summary)
                .setStartPosition(startPosition)
                .setReserved(reserved)
                .setIsVR(isVR)
                .setIsSNS(isSNS)
                .setIsHuYou(isHuYou)
                .setUnplayAudio(unplayAudio)
                .setSohuCacheIndicator(mSohuCacheIndicator);
        return builder;
    }
}
