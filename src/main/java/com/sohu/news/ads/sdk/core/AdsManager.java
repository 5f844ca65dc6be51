/*
 * Walks a list of pre-roll ads by index. start resets the index to before the first ad and calls
 * playNext. playNext reports the completion of the ad being left, advances, and gives the player
 * the ad's media address, or the local path when a downloaded copy is recorded. While an ad plays,
 * the host calls onProgress, which reports quartiles and custom offsets from the player position.
 * onClick reports the click trackings and returns the click-through address. Trackings other than
 * the impression list go through report, which skips empty addresses and any already fired for the
 * current ad.
 */
package com.sohu.news.ads.sdk.core;

import android.content.Context;
import android.view.ViewGroup;

import com.sohu.adsdk.tracking.TrackingManager;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.adsdk.tracking.expose.Plugin_VastTag;
import com.sohu.news.ads.sdk.iterface.IManager;
import com.sohu.news.ads.sdk.iterface.IVideoAdPlayer;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdsResponse;
import com.sohu.news.ads.sdk.model.BaseSdkTracking;
import com.sohu.news.ads.sdk.model.CustomTracking;
import com.sohu.news.ads.sdk.model.UrlEntity;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.upload.AdDownloadManager;
import com.sohu.news.ads.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Plays the pre-roll ads one after another on the host's player and reports their impressions,
 * quartile and progress trackings and clicks. A cached ad plays from its local file.
 */
public class AdsManager implements IManager {
    private final Context mContext;
    private final IVideoAdPlayer mPlayer;
    private final ViewGroup mContainer;
    private final ArrayList<AdsResponse> mAds;
    /**
     * -1 means no ad is current. current() returns null for any index outside 0..size-1, which
     * start and destroy use to bracket the list.
     */
    private int mIndex = -1;
    /** Trackings already reported for the current ad, so each fires once. */
    private final HashSet<String> mFired = new HashSet<String>();

    public AdsManager(Context context, IVideoAdPlayer player, ViewGroup container,
                      ArrayList<AdsResponse> ads) {
        mContext = context;
        mPlayer = player;
        mContainer = container;
        // A null list becomes an empty one, so the index checks never meet null and start simply
        // returns false.
        mAds = ads == null ? new ArrayList<AdsResponse>() : ads;
    }

    @Override
    public boolean start() {
        // Resetting lets start replay from the first ad; playNext then finds no current ad, so it
        // reports no completion.
        mIndex = -1;
        return playNext();
    }

    @Override
    public boolean playNext() {
        AdsResponse current = current();
        if (current != null) {
            // Reported before the index moves, because current() then points at the new ad and
            // mFired is cleared.
            report(current.getComplete(), Plugin_ExposeAction.EXPOSE_SHOW);
        }
        mIndex++;
        // Clearing the set per ad lets two ads share a tracking address and still report it once
        // each.
        mFired.clear();
        AdsResponse ad = current();
        // Past the end, or without a player, nothing plays, but the index has still advanced; a
        // later call only moves further past the end.
        if (ad == null || mPlayer == null) {
            return false;
        }
        // Published through the shared Const field so that code outside this class can read the
        // playing ad's sequence.
        Const.playingPosition = ad.getAdSequence();
        String url = ad.getMediaFile();
        try {
            // Any failure in the lookup is only logged and leaves url as the remote address, so
            // playback falls back to it.
            if (AdDownloadManager.getInstance().isFileExist(url)) {
                UrlEntity entity = AdDownloadManager.getInstance().queryEntityByUrl(url);
                if (entity != null && Utils.isNotEmpty(entity.getPath())) {
                    url = entity.getPath();
                }
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }
        YPLog.i("AdsManager play ad " + ad.getAdSequence() + ": " + url);
        mPlayer.playAd(url);
        Utils.exportImpressionList(ad.getImpression(), Plugin_ExposeAdBoby.OAD);
        report(ad.getCreativeView(), Plugin_ExposeAction.EXPOSE_SHOW);
        report(ad.getStart(), Plugin_ExposeAction.EXPOSE_SHOW);
        return true;
    }

    @Override
    public void onProgress() {
        AdsResponse ad = current();
        if (ad == null || mPlayer == null) {
            return;
        }
        // Truncated to whole seconds, so 3999 ms counts as 3.
        int seconds = mPlayer.getCurrentPosition() / 1000;
        int duration = ad.getDuration();
        // A zero or negative duration skips the quartiles, but the custom offsets below are still
        // checked.
        if (duration > 0) {
            // Integer products avoid division. With duration 30, the first quartile fires at
            // second 8 (32>=30), the midpoint at 15 (30>=30) and the third quartile at 23
            // (92>=90).
            if (seconds * 4 >= duration) {
                report(ad.getFirstQuartile(), Plugin_ExposeAction.EXPOSE_SHOW);
            }
            if (seconds * 2 >= duration) {
                report(ad.getMidpoint(), Plugin_ExposeAction.EXPOSE_SHOW);
            }
            if (seconds * 4 >= duration * 3) {
                report(ad.getThirdQuartile(), Plugin_ExposeAction.EXPOSE_SHOW);
            }
        }
        // Every offset already passed is tried again on each call; mFired keeps each address to a
        // single report.
        for (CustomTracking tracking : ad.getSdkTracking()) {
            if (seconds >= tracking.getOffset()) {
                report(tracking.getTrackingUrl(), Plugin_ExposeAction.EXPOSE_SHOW);
            }
        }
    }

    @Override
    public String onClick() {
        AdsResponse ad = current();
        if (ad == null) {
            return "";
        }
        // Set as soon as an ad is current, even when it has no click-through address.
        Const.adClicked = true;
        for (BaseSdkTracking tracking : ad.getSdkClickTracking()) {
            report(tracking.getTrackingUrl(), Plugin_ExposeAction.EXPOSE_CLICK);
        }
        // Returned as stored, so it may be null or empty; with no current ad the caller gets an
        // empty string instead.
        return ad.getClickThrough();
    }

    @Override
    public ArrayList<AdsResponse> getAds() {
        return mAds;
    }

    @Override
    public void destroy() {
        // The player is stopped only while an ad is current.
        if (mPlayer != null && current() != null) {
            mPlayer.stopAd();
        }
        // With the index at size, current() is null for every later call, so progress and clicks
        // do nothing and playNext returns false until start resets the index.
        mIndex = mAds.size();
        mFired.clear();
    }

    private AdsResponse current() {
        return mIndex >= 0 && mIndex < mAds.size() ? mAds.get(mIndex) : null;
    }

    private void report(String url, Plugin_ExposeAction action) {
        // mFired.add returns false for a repeat, so each address is saved at most once per ad. The
        // record goes to TrackingManager's database here rather than being sent directly.
        if (Utils.isNotEmpty(url) && mFired.add(url)) {
            TrackingManager.getInstance().saveTracking2Db(Plugin_ExposeAdBoby.OAD, url,
                    Plugin_VastTag.VAST_IMPRESSION, action);
        }
    }
}
