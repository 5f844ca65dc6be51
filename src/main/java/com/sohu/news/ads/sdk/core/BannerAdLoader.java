/*
 * Loads one banner ad into a caller-supplied container and reports the result through
 * IBannerAdListener. loadBannerAd checks its inputs, makes the container visible, and builds a
 * request from the params. It passes the request to DataLoader, which answers through a callback.
 * On an AdCommon result, impressions are reported and a BannerView is built once and reused. That
 * view shows the ad only when its static resource is present; otherwise the container is emptied
 * and onError is called. setIHalfBrowse stores a value that each later successful show passes on
 * to the view.
 */
package com.sohu.news.ads.sdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.news.ads.sdk.iterface.IBannerAdListener;
import com.sohu.news.ads.sdk.iterface.IBannerAdLoader;
import com.sohu.news.ads.sdk.iterface.IHalfBrowse;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.net.DataLoader;
import com.sohu.news.ads.sdk.res.AdType;
import com.sohu.news.ads.sdk.utils.HalfBrowseUtil;
import com.sohu.news.ads.sdk.utils.Utils;
import com.sohu.news.ads.sdk.view.BannerView;

import java.util.HashMap;

public class BannerAdLoader implements IBannerAdLoader {

    private BannerView bannerView;

    private ViewGroup parentView;

    private static int CURRENT_STYLE = 1;

    private boolean isShowBottomLine = false;

    private boolean isShowTopLine = false;

    /**
     * Null until setIHalfBrowse is called, and handed to the banner view after each successful
     * show.
     */
    private HalfBrowseUtil iHalfBrowse;

    @Override
    public void setIHalfBrowse(IHalfBrowse iHalfBrowse) {
        // Callers must pass a HalfBrowseUtil, since any other IHalfBrowse makes this cast throw
        // ClassCastException. The value takes effect on the next ad shown, not on one already on
        // screen.
        this.iHalfBrowse = (HalfBrowseUtil) iHalfBrowse;
    }

    @Override
    public void loadBannerAd(ViewGroup viewBanner, final Activity activity, HashMap<String, String> mParams, final boolean isNight, final IBannerAdListener listener) {
        YPLog.i("BannerView2 BannerLoader loadAd====");
        // A missing activity, params or container, or an empty poscode, ends the call silently
        // without calling the listener.
        try {
            if (activity == null) {
                YPLog.i("BannerView2 loadAd Activity is null====");
                return;
            }
            if (mParams == null) {
                YPLog.i("BannerView2 loadAd mParams is null====");
                return;
            }
            if (viewBanner == null) {
                return;
            }
            if (TextUtils.isEmpty(mParams.get("poscode"))) {
                YPLog.i("BannerView2 loadAd mParams poscode is null==== ");
                return;
            }
            // Each call replaces the stored container, but the banner view, once built, keeps the
            // container it was built with.
            parentView=viewBanner;

            // The container is made visible before the request and stays visible when the load
            // later fails; only its children are removed then.
            if (parentView.getVisibility() != View.VISIBLE) {
                YPLog.i("BannerView2 showAd parentView not VISIBLE ");
                parentView.setVisibility(View.VISIBLE);
            }
            // Both elements of the converted array go to DataLoader as its first two arguments.
            String[] requestUrl = Utils.convertVideoRequestUrl(AdType.MP, mParams);
            DataLoader.loadData(requestUrl[0], requestUrl[1], new DataLoader.DataCallback() {
                @Override
                public void loadComplete(Object result) {
                    try {
                        if (result != null && result instanceof AdCommon) {
                            AdCommon bannerAd = (AdCommon) result;
                            YPLog.i("BannerView2 impression上报====");
                            // Impressions are reported for every AdCommon result, before checking
                            // whether it has a static resource to show.
                            Utils.exportImpressionList(bannerAd.getImpression(), Plugin_ExposeAdBoby.PAD);

                            if (bannerView == null) {
                                YPLog.i("BannerView2 loadAd  bannerView2 is null==== ");
                                bannerView = new BannerView(activity, parentView);
                            }
                            // An ad counts as showable only with a non-empty static resource, and
                            // only then are show trackings reported.
                            if (!TextUtils.isEmpty(bannerAd.getStaticResource())) {
                                YPLog.i("BannerView2 pv上报====");
                                Utils.exportTrackingList(bannerAd.getTrackings(), Plugin_ExposeAdBoby.PAD, Plugin_ExposeAction.EXPOSE_SHOW);
                                bannerView.show(bannerAd, isNight, listener);
                                bannerView.setIHalfBrowse(iHalfBrowse);
                            } else {
                                YPLog.i("BannerView2  bannerAd  ad getStaticResource null ==== parentView.removeAllViews");
                                // post queues the removal on the container's message queue, so it
                                // runs on the thread that owns the view.
                                parentView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        parentView.removeAllViews();
                                    }
                                });

                                if (listener != null) {
                                    listener.onError("");
                                }
                            }

                        } else {
                            YPLog.i("BannerView2  AdCommon is null====parentView.removeAllViews");
                            parentView.post(new Runnable() {
                                @Override
                                public void run() {
                                    parentView.removeAllViews();
                                }
                            });

                            if (listener != null) {
                                listener.onError("");
                            }
                        }


                    } catch (Exception e) {
                        // An exception while handling the result still reaches the listener as an
                        // error with an empty message.
                        YPLog.printeException(e);

                            if (listener != null) {
                                listener.onError("");
                            }


                    }
                }

            }, 4);


        } catch (Exception e) {
            // Only exceptions thrown before the callback runs land here; they are logged and the
            // listener is not called.
            YPLog.printeException(e);
        }
    }

    @Override
    public void destoryAd() {

    }


}
