package com.sohu.news.ads.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.adsdk.tracking.TrackingManager;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.adsdk.tracking.expose.Plugin_VastTag;
import com.sohu.adsdk.webview.bean.ActionInfo;
import com.sohu.adsdk.webview.utils.ActionUtil;
import com.sohu.news.ads.sdk.R;
import com.sohu.news.ads.sdk.download.AdDownloadMgr;
import com.sohu.news.ads.sdk.iterface.IBannerAdListener;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.net.HttpNet;
import com.sohu.news.ads.sdk.net.ImageLoader;
import com.sohu.news.ads.sdk.res.AdViewCons;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.utils.HalfBrowseUtil;
import com.sohu.news.ads.sdk.utils.Utils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BannerView implements ViewTreeObserver.OnPreDrawListener {


    private View bannerView;
    /**
     * Reset to true on every show and cleared in onPreDraw, so the av trackings are reported at
     * most once per show call.
     */
    private boolean fristShow = true;
    // Application context, used to load resources such as layout files
    private Context mApplicationContext = Utils.getApplicationContext();
    // Activity context, used to show the dialog
    private Context mActivityContext;
    /**
     * Host view group; the banner enters it only after the image loads, and its visibility decides
     * whether impressions are checked.
     */
    private ViewGroup container;

    public BannerView(Context mActivityContext, ViewGroup container) {
        this.mActivityContext = mActivityContext;
        this.container = container;
    }

    private RelativeLayout imageViewParent;
    private TextView adDownLoadBt;
    private TextView adTextTv;
    private ImageView imageViewNight;
    private ImageView topLine;
    private ImageView bottomLine;
    private TextView adAltTextView, adTitleTextView;
    private ImageView imageView;
    private View bannerContent;
    private AdCommon bannerAd;
    private HalfBrowseUtil iHalfBrowse;

    public void setIHalfBrowse(HalfBrowseUtil iHalfBrowse) {
        this.iHalfBrowse = iHalfBrowse;
    }

    /**
     * Must run before any other view access, since every view field below is found in the layout
     * inflated here. Example: type "picturetxtdesc" inflates the download layout and is the only
     * case that looks up the download button, while an empty or unknown type falls back to the
     * picture layout. findViewById returns null for views a layout lacks, which is why each
     * night-mode step checks for null. The banner starts hidden and show makes it visible.
     */
    private void initView(boolean isNight) {
        try {
            String type = bannerAd.getType();
            // null, picturetxtdesc, picturetxt or other
            if (TextUtils.isEmpty(type)) {
                bannerView = View.inflate(mApplicationContext, R.layout.view_banner_pic, null);
            } else {
                if (type.equals("picturetxtdesc")) {
                    bannerView = View.inflate(mApplicationContext, R.layout.view_banner_download, null);
                    adDownLoadBt = ((TextView) bannerView.findViewById(R.id.banner_download_bt));
                } else if (bannerAd.getType().equals("picturetxt")) {
                    bannerView = View.inflate(mApplicationContext, R.layout.view_banner_pic_text, null);
                } else {
                    bannerView = View.inflate(mApplicationContext, R.layout.view_banner_pic, null);
                }
            }
            adTextTv = ((TextView) bannerView.findViewById(R.id.banner_ad_text));
            imageViewNight = (ImageView) bannerView.findViewById(R.id.banner_iv_night);
            bannerContent = bannerView.findViewById(R.id.banner_content);
            adAltTextView = ((TextView) bannerView.findViewById(R.id.banner_ad_alttext));
            adTitleTextView = ((TextView) bannerView.findViewById(R.id.banner_ad_titletext));
            imageView = (ImageView) bannerView.findViewById(R.id.banner_iv);
            bannerView.setVisibility(View.GONE);
            // Night mode recolors the texts, shows the night overlay image and the darker button,
            // and sets the banner background; otherwise the layout's own colors stay.
            if (isNight) {
                if (adAltTextView != null) {
                    adAltTextView.setTextColor(mApplicationContext.getResources().getColor(R.color.video_tab_banner_ad_alttext_night));
                }
                if (adTitleTextView != null) {
                    adTitleTextView.setTextColor(mApplicationContext.getResources().getColor(R.color.video_tab_banner_ad_titletext_night));
                }

                if (imageViewNight != null) {
                    imageViewNight.setVisibility(View.VISIBLE);
                }
                if (adDownLoadBt != null) {
                    adDownLoadBt.setBackgroundResource(R.drawable.button_download_round_night);
                    adDownLoadBt.setTextColor(mApplicationContext.getResources().getColor(R.color.video_tab_downloadtext_night));
                }

                if (bannerView != null) {
                    bannerView.setBackgroundColor(mApplicationContext.getResources().getColor(R.color.video_tab_banner_ad_bg));
                }
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    public void setNightMode() {

    }

    public void setDayMode() {

    }


    /**
     * Display banner
     */
    public void show(AdCommon bannerAd, boolean isNight, final IBannerAdListener listener) {
        // An exception here, such as a null ad, is logged; if it happens before downloadFile runs,
        // the listener is never called.
        try {
            this.bannerAd = bannerAd;
            initView(isNight);
            fristShow = true;
            bannerView.setVisibility(View.VISIBLE);
            // Removing before adding keeps this object registered at most once on the observer.
            imageView.getViewTreeObserver().removeOnPreDrawListener(BannerView.this);
            imageView.getViewTreeObserver().addOnPreDrawListener(BannerView.this);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adClick();
                }
            });
            final IBannerAdListener temp = listener;
            // The text fields are filled after the image request is made; the banner itself is
            // added to the container only in the image callback.
            downloadFile(temp);
            if (adTextTv != null) {
                // The ad label is the DSP resource name followed by the fixed suffix from
                // AdViewCons.
                adTextTv.setText(bannerAd.getDspResource() + AdViewCons.ad_txt_value);
            }
            if (adAltTextView != null) {
                adAltTextView.setText(bannerAd.getAltText());
            }
            if (adTitleTextView != null) {
                adTitleTextView.setText(bannerAd.getTitleText());
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    private void downloadFile(final IBannerAdListener listener) {

        ImageLoader.getInstance().loadImage(bannerAd.getStaticResource(),
                new ImageLoader.IImageLoaderListener() {
                    @Override
                    public void onSucess(Bitmap bitmap) {
                        try {
                            if (bitmap != null && imageView != null) {
                                imageView.setImageBitmap(bitmap);
                                // Clearing first leaves this banner as the container's only child.
                                BannerView.this.container.removeAllViews();
                                BannerView.this.container.addView(bannerView);
                                listener.onBannerAdShow();
                                YPLog.i("BannerView2 imageView.setBitmap");
                            } else {
                                listener.onError("");
                                YPLog.i("BannerView2 bitmap/imageView is null=====");
                            }
                        } catch (Exception e) {
                            YPLog.printeException(e);
                            listener.onError("");
                        }
                    }

                    @Override
                    public void onFail() {
                        listener.onError("");
                    }
                });

        if (!TextUtils.isEmpty(bannerAd.getClickThrough()) &&
                bannerAd.getClickThrough().startsWith("shdownload://")) {
            final String forwardUrl = bannerAd.getClickThrough();
            try {
                Uri uri = Uri.parse(forwardUrl);
                final String icon = uri.getQueryParameter("icon");
                // Nothing is fetched when the link carries no icon parameter.
                if (!TextUtils.isEmpty(icon)) {
                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            try {
                                YPLog.i("BannerView2 downloadFile imgUrl = " + icon);
                                HttpNet.getInstance().DownloadFile(
                                        icon,
                                        Utils.getBadCacheDirectory(),
                                        Utils.MD5(icon), new HttpNet.DownloadCallBack() {

                                            @Override
                                            public void onSuccess(String
                                                                          result) {

                                            }

                                            @Override
                                            public void onFail() {

                                            }

                                            @Override
                                            public void downloadSize(String size) {

                                            }
                                        });
                            } catch (Exception e) {
                                YPLog.printeException(e);
                            }
                            return null;
                        }


                        @Override
                        protected void onPostExecute(Object result) {
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                YPLog.printeException(e);
            }

        }
    }

    private void adClick() {
        // Requires a loaded ad and an available network, and click trackings are reported before
        // forwarding. A null click-through throws at trim after the report and is caught here.
        try {
            if (bannerAd != null && Utils.isNetEnable()) {
                YPLog.i("BannerView2 click上报====" + bannerAd.getClickThrough());
                Utils.exportTrackingList(bannerAd.getClickTrackings(), Plugin_ExposeAdBoby.PAD,
                        Plugin_ExposeAction.EXPOSE_CLICK);
                if (!TextUtils.isEmpty(bannerAd.getClickThrough().trim())) {
                    forwardBySoHuBrowse(mApplicationContext, bannerAd.getClickThrough().trim());
                }
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    /************* 跳转策略 ************/
    public void forwardBySoHuBrowse(Context mContext, String forwardUrl) {
        try {
            if (!forwardUrl.startsWith("shdownload://")) {        //非下载链接
                if (forwardUrl.startsWith("sv://")) {
                    ActionInfo actionInfo = ActionUtil.parserActionInfo(forwardUrl);
                    switch (actionInfo.action) {
                        case 2:
                            YPLog.i("BannerView2 parserAction   actionInfo.action=2   forwardUrl===" + forwardUrl);
                            ActionUtil.forwardBySoHuBrowse(mApplicationContext, actionInfo.url);
                            break;
                        case 3:
                            YPLog.i("BannerView2 parserAction   actionInfo.action=3   forwardUrl===" + forwardUrl);
                            ActionUtil.forwardByThirdBrowse(mApplicationContext, actionInfo.url);
                            break;
                        case 4:
                            YPLog.i("BannerView2 parserAction   actionInfo.action=4   forwardUrl===" + forwardUrl);
                            YPLog.i("BannerView2 parserAction  iHalfBrowse==" + iHalfBrowse);
                            if (null != iHalfBrowse) {
                                iHalfBrowse.setForwardUrl(actionInfo.url);
                                iHalfBrowse.forwardByHalfBrowse(mApplicationContext);
                            } else {
                                //调用内置的搜狐浏览器
                                YPLog.i("BannerView2 iHalfBrowse==null 打开内置浏览器");
                                ActionUtil.forwardBySoHuBrowse(mApplicationContext, actionInfo.url);
                            }
                            break;
                        default:
                            YPLog.i("BannerView2 parserAction   actionInfo.action=default   forwardUrl===" + forwardUrl);
                            ActionUtil.forwardByThirdBrowse(mApplicationContext, actionInfo.url);
                            break;
                    }
                } else {
                    //调用内置的搜狐浏览器
                    ActionUtil.forwardBySoHuBrowse(mApplicationContext, forwardUrl);
                }
            } else {
                // Collects every query parameter of the download link as name to value; this map
                // is what startDownload receives.
                final Map<String, String> appInfo = new HashMap<String, String>();
                try {
                    Uri uri = Uri.parse(forwardUrl);
                    Set<String> keys = null;
                    // From SDK 16 the platform lists the parameter names; on older versions they
                    // are split out by hand below.
                    if (Build.VERSION.SDK_INT >= 16) {
                        keys = uri.getQueryParameterNames();
                    } else {
                        keys = new LinkedHashSet<String>();
                        keys.clear();
                        String query = uri.getQuery();
                        if (query != null) {
                            // Splits the query at each '&' and takes each name up to its '=', or
                            // the whole piece when it has none. Example: for a=1&b&c=3 the pieces
                            // end at 3, 5 and 9, the separators are 1, 5 and 7, and the names are
                            // a, b and c; the LinkedHashSet keeps that order and drops repeats.
                            // Names are kept as written, without decoding.
                            int start = 0;
                            do {
                                int next = query.indexOf('&', start);
                                int end = (next == -1) ? query.length() : next;

                                int separator = query.indexOf('=', start);
                                if (separator > end || separator == -1) {
                                    separator = end;
                                }

                                String name = query.substring(start, separator);

                                keys.add(name);

                                // Move start past the '&' to the next parameter.
                                start = end + 1;
                            } while (start < query.length());

                        }
                        YPLog.i("parserAction  download   keys===" + keys.toString());
                    }

                    // getQueryParameter returns the decoded first value for each name, so a name
                    // repeated in the query keeps only its first value.
                    for (String key : keys) {
                        String value = uri.getQueryParameter(key);
                        appInfo.put(key, value);
                    }
                    //start download
                    if (Utils.isWifiConnected()) {
                        YPLog.d("BannerView2 isWifiConnected true");
                        startDownload(appInfo);
                    } else {
                        YPLog.d("BannerView2 isWifiConnected false");
                        MDialog mDialog = new MDialog(mActivityContext);
                        mDialog.setNotifyText("当前您处于非WiFi状态，如果继续下载，您的移动运营商可能会收取额外费用");
                        mDialog.setIOnClickListener(new MDialog.IOnClickListener() {
                            @Override
                            public void onCancle() {

                            }

                            @Override
                            public void onConfirm() {
                                startDownload(appInfo);
                            }
                        });
                        mDialog.show();
                    }
                } catch (Exception e) {
                    YPLog.printeException(e);
                }

            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    /**
     * Reports the download-click tracking with the DOWNLOAD_VP entry set to "ds", then overwrites
     * it with "de" on the same copy before handing that copy to the download manager; the tracking
     * URL is built first so it carries "ds". The caller's map is left unchanged because only the
     * copy is edited, and a null map does nothing.
     */
    private void startDownload(Map<String, String> appInfo) {
        if (appInfo != null) {
            try {
                String downloadUrl = appInfo.get(Const.DOWNLOAD_URL);
                YPLog.e("download btn click");
                Map<String, String> appInfoExpose = new HashMap<String, String>();
                appInfoExpose.putAll(appInfo);
                appInfoExpose.put(Const.DOWNLOAD_VP, "ds");
                TrackingManager.getInstance().saveTracking2Db(Plugin_ExposeAdBoby.DOWNLOAD,
                        Utils.getDownloadClickUrl(appInfoExpose), Plugin_VastTag.VAST_IMPRESSION, Plugin_ExposeAction.EXPOSE_SHOW);
                appInfoExpose.put(Const.DOWNLOAD_VP, "de");
                AdDownloadMgr.getInstance(mApplicationContext, null).startDownload(downloadUrl, appInfoExpose, null);
            } catch (Exception e) {
                YPLog.printeException(e);
            }

        }
    }

    @Override
    public boolean onPreDraw() {
        // Runs before each frame while registered and always returns true so drawing goes on.
        // While the container is visible it checks whether the image overlaps the screen; the
        // first overlap removes the listener and reports the av trackings once per show. If the
        // container is not visible the listener is removed without a report, so that show gets no
        // impression. Example on a 1080x1920 screen: an image at y -50 with height 200 still
        // counts as shown, since -50 + 200 = 150 is above 0.
        try {
            if (container != null && container.getVisibility() == View.VISIBLE) {
                DisplayMetrics displayMetrics = mApplicationContext.getResources().getDisplayMetrics();
                int screenWidthPx = displayMetrics.widthPixels;
                int screenHight = displayMetrics.heightPixels;

                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                // The image counts as shown when any part of it lies within the screen.
                if (location[0] <= screenWidthPx && location[1] <= screenHight
                        && location[0] + imageView.getWidth() > 0
                        && location[1] + imageView.getHeight() > 0) {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(BannerView.this);
                    if (fristShow) {
                        fristShow = false;
                        YPLog.i("BannerView2 showAd av上报=====");
                        Utils.exportTrackingList(bannerAd.getAvTrackings(), Plugin_ExposeAdBoby.PAD,
                                Plugin_ExposeAction.EXPOSE_SHOW);
                    }
                } else {
                    // Not on screen yet; the listener stays and the check repeats on the next
                    // frame.
                    YPLog.i("BannerView2 onPreDrawListener=====" + location[0] + "/" + location[1] + "return true");
                }
            } else {
                imageView.getViewTreeObserver().removeOnPreDrawListener(BannerView.this);
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }
        return true;
    }

    public void destoryView() {
        YPLog.i("BannerView destoryAd====");
        // Clears the bitmap and drops the image reference, so onPreDraw can no longer fire for it;
        // show inflates fresh views if the banner is shown again.
        try {
            if (imageViewParent != null) {
                imageViewParent.removeAllViews();
                imageViewParent = null;
            }
            if (imageView != null) {
                imageView.getViewTreeObserver().removeOnPreDrawListener(BannerView.this);
                imageView.setImageBitmap(null);
                imageView = null;
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }
}
