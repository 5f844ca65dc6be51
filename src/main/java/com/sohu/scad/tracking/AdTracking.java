/*
 * Exposes each ad-tracking event of ITracking by forwarding the caller's parameter map, and where
 * given a list of third-party tracking URLs, to one Dispatcher built from a Context. Every method
 * checks that dispatcher first, so when no Context is available every call silently does nothing.
 * The no-charge show, click, load and close calls route through the public trackingSprite methods,
 * which call the Dispatcher's sprite methods; no-charge video play goes straight to its own
 * dispatcher method.
 */
package com.sohu.scad.tracking;

import android.content.Context;

import com.sohu.scadsdk.utils.ContextUtils;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 广告上报类,负责广告上报逻辑
 * </p>
 */
public class AdTracking implements ITracking {
    /**
     * Stays null when construction received a null Context; every method below tests for that
     * before dispatching.
     */
    private Dispatcher mDispatcher;

    /**
     * Takes the Context held by ContextUtils; if that holder returns null, the instance is inert.
     */
    public AdTracking() {
        this(ContextUtils.getContext());
    }

    public AdTracking(Context context) {
        if (context != null) {
            mDispatcher = new Dispatcher(context);
        }
    }

    @Override
    public void exposeDeeplink(final Map<String, String> map) {
        if (mDispatcher != null) {
            // Deeplink calls through this interface never send third-party URLs, because the list
            // argument is always null here.
            mDispatcher.dispatchDeeplink(map, null);
        }
    }

    @Override
    public void exposeShow(final Map<String, String> map) {
        // No third-party list is passed, so this call builds only the SCAD request.
        if (mDispatcher != null) {
            mDispatcher.dispatchShow(map, null);
        }
    }

    @Override
    public void exposeShow(final Map<String, String> map, final List<String> lst) {
        if (mDispatcher != null) {
            mDispatcher.dispatchShow(map, lst);
        }
    }

    @Override
    public void exposeNoChargeShow(final Map<String, String> map) {
        // Shares the sprite-impression path, so the SCAD URL uses the no-charge show path rather
        // than the charged one.
        trackingSpriteImpression(map);
    }

    @Override
    public void exposeClick(final Map<String, String> map, final List<String> lst) {
        if (mDispatcher != null) {
            mDispatcher.dispatchClick(map, lst);
        }
    }

    @Override
    public void exposeNoChargeClick(final Map<String, String> map) {
        trackingSpriteClick(map);
    }

    @Override
    public void exposeLoad(final Map<String, String> map, final List<String> lst) {
        if (mDispatcher != null) {
            mDispatcher.dispatchLoad(map, lst);
        }
    }

    @Override
    public void exposeNoChargeLoad(final Map<String, String> map) {
        trackingSpriteLoad(map);
    }

    @Override
    public void exposeClose(final Map<String, String> map) {
        if (mDispatcher != null) {
            mDispatcher.dispatchClose(map);
        }
    }

    @Override
    public void exposeNoChargeClose(final Map<String, String> map) {
        trackingSpriteClose(map);
    }

    @Override
    public void exposeTel(final Map<String, String> map, final List<String> lst) {
        if (mDispatcher != null) {
            mDispatcher.dispatchTel(map, lst);
        }
    }

    @Override
    public void exposeNoChargeVideoPlay(final Map<String, String> map) {
        if (mDispatcher != null) {
            mDispatcher.dispatchNoChargeVideoPlay(map);
        }
    }

    @Override
    public void exposeVideoPlay(final Map<String, String> map, final List<String> lst) {
        if (mDispatcher != null) {
            mDispatcher.dispatchVideoPlay(map, lst);
        }
    }

    /**
     * Resume passes no third-party list, and the Dispatcher reports it under the same video-play
     * type as a first play.
     */
    @Override
    public void exposeVideoResume(final Map<String, String> map) {
        if (mDispatcher != null) {
            mDispatcher.dispatchVideoResume(map);
        }
    }

    @Override
    public void exposeNoAd(final Map<String, String> map) {
        if (mDispatcher != null) {
            mDispatcher.dispatchNoAd(map);
        }
    }

    public void trackingSpriteLoad(final Map<String, String> map) {
        if (mDispatcher != null) {
            mDispatcher.dispatchSpriteLoad(map);
        }
    }

    public void trackingSpriteImpression(final Map<String, String> map) {
        if (mDispatcher != null) {
            mDispatcher.dispatchSpriteImpression(map);
        }
    }

    public void trackingSpriteClick(final Map<String, String> map) {
        if (mDispatcher != null) {
            mDispatcher.dispatchSpriteClick(map);
        }
    }

    public void trackingSpriteClose(final Map<String, String> map) {
        if (mDispatcher != null) {
            mDispatcher.dispatchSpriteClose(map);
        }
    }

    /**
     * Events are sent with no delay_time wait, since the Dispatcher zeroes the delay for the event
     * type.
     */
    @Override
    public void onEvent(final String event, final Map<String, String> map) {
        if (mDispatcher != null) {
            mDispatcher.dispatchEvent(event, map);
        }
    }

    @Override
    public void uploadCache() {
        if (mDispatcher != null) {
            mDispatcher.uploadCache();
        }
    }
}
