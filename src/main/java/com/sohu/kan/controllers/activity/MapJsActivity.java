/*
 * Shows one place from the launching intent on a map page hosted in a web view, and drives that
 * page only by loading "javascript:" URLs. Once the page finishes loading, the activity clears the
 * overlays, draws a marker at the place and centres on it. It then asks the location helper for
 * the device position. For a logged-in user it builds a composite bitmap with the circular avatar,
 * sends it to the page as a PNG data URI and places it there. Permission results, page-finished
 * callbacks and the locate button can each start locating again, and each fix replaces the stored
 * position.
 */
package com.sohu.kan.controllers.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.SGLocationData;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.view.X5WebView;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.NetworkState;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.CoordinateConvertor;
import com.sohu.kan.common.utils.SGLocationUtil;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.common.view.FailLoadingViewSns;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.webview.SogouMapWebView;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPWebview;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;

/**
 * 搜狗地图 js 交互
 */
public class MapJsActivity extends BaseFragmentActivity {

    private FailLoadingViewSns mLoadView;
    private ImageView backImg, imgLocate;
    private SogouMapWebView mWebView;
    private ApiBeans.MapData mapData;
    private LoadingViewSns loadingView;

    /**
     * Holds longitude at index 0 and latitude at index 1 as strings; stays null until the first
     * location fix, so the locate button and the avatar overlay do nothing before then.
     */
    private String[] sogouLocation; //当前定位的墨卡托坐标

    /**
     * Order matters: initData must run first because initView reads mapData and may already start
     * locating through the location helper created there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_map);
        initData();
        initView();
        initEvent();
    }

    /**
     * Clears any gesture detector the base activity set, so that map drags and pinches reach the
     * web view.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (getmGestureDetectorCompat() != null) {
            setmGestureDetectorCompat(null);
        }
    }

    /**
     * The launching intent must carry a non-null "mapData" extra, because initView reads its
     * fields directly.
     */
    private void initData() {
        mapData = (ApiBeans.MapData) getIntent().getSerializableExtra("mapData");
        mSGLocationUtil = new SGLocationUtil(this);
    }

    private RelativeLayout footerLayout;
    private TextView tvTitle, tvDetail;
    private LinearLayout infoLayout;
    private View mMaskNight;

    private void initView() {
        mLoadView = (FailLoadingViewSns) findViewById(R.id.loadfailed_layout_sns);
        backImg = (ImageView) findViewById(R.id.goBack);
        imgLocate = (ImageView) findViewById(R.id.img_locate);
        mWebView = (SogouMapWebView) findViewById(R.id.sogo_js_map_view);
        infoLayout = (LinearLayout) findViewById(R.id.location_info_layout);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        mMaskNight =   findViewById(R.id.mask_night);
        tvTitle.setText(mapData.caption);
        tvDetail.setText(mapData.address);
        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
        applyTheme();
        initWebView();
        // On a device that already has the permission, this locates at once, possibly before the
        // page has loaded.
        requestPermission(1, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void initWebView() {
        mWebView.setBackgroundColor(ThemeUtility.getColor(mWebView.getContext(), R.attr.dialog_background));
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().supportMultipleWindows();
        mWebView.getSettings().setJavaScriptEnabled(true);
        String defaultUA = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(WebviewInsideUtil.getIns().getAgent(defaultUA));
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDomStorageEnabled(true);// 设置localstroage 可用
        // Mode 1 is the cache-else-network mode, which uses cached resources even when they are
        // stale.
        mWebView.getSettings().setCacheMode(1);//没网也可以加载页面
        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.clearFocus();
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setWebViewClient(new X5WebView.X5WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation to the map host is consumed (returning true keeps the web view where
                // it is); every other URL goes to the base client.
                if (!url.startsWith("https://map.sogou.com") && !url.startsWith("http://map.sogou.com")
                        && !url.startsWith("https://map.sogou.com/m/webapp/")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }

            // Map overlays can only be added once the page and its script functions exist, so the
            // marker and location work starts from here.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadFinish();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // The base client decides whether to proceed; the error is also reported to the
                // analytics agent.
                SnsMPWebview.webviewLoadFailed(sslError.toString(), SnsMPAgent.getCallerStackTraceElement());
            }
        });

        loadUrl();
        // The web view reports pinch gestures, and they are turned into the page's zoom functions.
        mWebView.setZoomListener(new SogouMapWebView.ZoomListener() {
            @Override
            public void onZoomOut() {
                zoomOut();
            }

            @Override
            public void onZoomIn() {
                zoomIn();
            }
        });
    }

    /**
     * Also serves as the retry action of the failure view; with no network it shows the error
     * state and a toast without touching the web view.
     */
    private void loadUrl() {
        if (NetworkState.NONE == SnsBiz.getNetState(MapJsActivity.this)) {
            pageLoadEmptyUrl();
            ToastModel.showRed(MapJsActivity.this, R.string.tip_network_error);
        } else if(mapData != null && mapData.mapH5Url != null){
            loading();
            mWebView.loadUrl(mapData.mapH5Url);
        } else {
            pageLoadEmptyUrl();
        }
    }

    /**
     * 加载完成
     */
    private void loadFinish() {
        // Clearing first keeps repeated page loads, such as a retry, from stacking duplicate
        // markers.
        mLoadView.setVisibility(View.GONE);
        loadingView.dismissLoadingView();
        clearAllOverlay();
        addLocationOverlay();
        requestLngLat();
    }

    /**
     * 加载失败
     */
    private void pageLoadEmptyUrl() {
        // Shows only the network-error text inside the failure view and hides its spinner and the
        // separate loading view.
        mLoadView.getLoadView().setVisibility(View.GONE);
        mLoadView.getNetErrTextView().setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.VISIBLE);
        loadingView.dismissLoadingView();
    }

    /**
     * 加载中
     */
    private void loading() {
        // Hides the whole failure view and shows the delayed loading indicator until
        // onPageFinished calls loadFinish.
        mLoadView.getLoadView().setVisibility(View.GONE);
        mLoadView.getNetErrTextView().setVisibility(View.GONE);
        mLoadView.setVisibility(View.GONE);
        loadingView.showLoadingViewDelay();
    }


    private void initEvent() {
        imgLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when logged out or before any fix, matching addCurrentOverlay,
                // which also draws the avatar only for logged-in users.
                if (Global.isLoginSns() && sogouLocation != null) {
                    // The converted array's element 1 is passed as latitude and element 0 as
                    // longitude, the same order used for every other overlay.
                    double[] location = CoordinateConvertor.Mer2LL(Double.parseDouble(sogouLocation[0]),
                            Double.parseDouble(sogouLocation[1]));
                    moveTo(location[1], location[0]);
                }
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        mLoadView.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });
    }

    /**
     * Kept as a field only because addLocationOverlay decodes into it; it is replaced on each page
     * load.
     */
    private Bitmap bitmap;

    /**
     * 添加标示点
     */
    private void addLocationOverlay() {
        // The day and night themes use different marker icons.
        if (SnsUtil.isThemeDefaultSimple()) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_position);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_position_night);
        }

        // mapData longitude and latitude are numeric strings converted with Mer2LL; a non-numeric
        // value throws NumberFormatException inside the page-finished callback.
        double lon = Double.parseDouble(mapData.longitude);
        double lat = Double.parseDouble(mapData.latitude);
        double[] location = CoordinateConvertor.Mer2LL(lon, lat);
        // The double values are concatenated straight into the script call as numeric literals.
        addMarkPoint(bitmap, "" + location[1], "" + location[0]);
        moveTo(location[1], location[0]);
    }

    /**
     * The night mask is an overlay view shown over the map in any theme other than the default
     * simple one.
     */
    private void applyTheme() {
        if (SnsUtil.isThemeDefaultSimple()) {
            mMaskNight.setVisibility(View.GONE);
        } else {
            mMaskNight.setVisibility(View.VISIBLE);
        }
        DrawableModel.setDefaultBackground(mLoadView);
        //底部弹窗
        ThemeUtility.setColorBackground(infoLayout, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(tvTitle, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(tvDetail, R.color.Blk_5, R.color.Blk_5_night);

    }

    /**
     * The request code is not checked in the result callback, so any granted request leads to
     * locating.
     */
    protected void requestPermission(int requestCode, String permission) {
        // From API 23 the permission is granted at runtime: if it is missing, the system dialog is
        // shown and the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {//  6.0以及以上的
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MapJsActivity.this, new String[]{permission}, requestCode);
            } else {
                requestLngLat();
            }
        } else if (PermissionUtility.isPermissionGranted(MapJsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestLngLat();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission ends here with no location and no avatar overlay.
        if (PermissionUtility.isPermissionGranted(MapJsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestLngLat();
        }
    }


    /**
     * Shared between addCurrentOverlay and its asynchronous image callback; a later location fix
     * may replace it before an earlier avatar load finishes.
     */
    private Bitmap background;

    /**
     * Can run several times, from permission handling and from every page load, and each emitted
     * fix redraws the avatar overlay on the main thread.
     */
    private void requestLngLat() {
        try {
            mSGLocationUtil.startLocate()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SGLocationData>() {
                        @Override
                        public void accept(SGLocationData sgLocationData) throws Exception {
                            sogouLocation = new String[]{sgLocationData.longitude, sgLocationData.latitude};
                            addCurrentOverlay();
                        }
                    });
        } catch (SecurityException se) {
            // A SecurityException from missing permission is reported; any other exception is
            // dropped, leaving the map without the current-position avatar.
            SnsMPAgent.addCommonException(se, SnsMPAgent.getCallerStackTraceElement());
        } catch (Exception e) {
        }
    }

    private SGLocationUtil mSGLocationUtil = null;
    private boolean destroyed = false;

    @Override
    public void onDestroy() {
        // Detaches the location helper so that fixes stop arriving after the activity is gone.
        mSGLocationUtil.removeListener();
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Builds the current-position marker in three layers: the background pin, the theme indicator
     * centred on it, and the user's avatar centred on top of both.
     */
    private void addCurrentOverlay() {
        if (sogouLocation != null && sogouLocation.length > 0) {
            // The avatar comes from the logged-in user's details, so nothing is drawn for a guest.
            if (!Global.isLoginSns()) {
                return;
            }
            final String lon = sogouLocation[0];
            final String lat = sogouLocation[1];

            // The copies are mutable ARGB_8888 bitmaps, made before they are composed on a canvas.
            Bitmap b1 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_location_header_bkg).copy(Bitmap.Config.ARGB_8888, true);
            Bitmap b2;
            if (SnsUtil.isThemeDefaultSimple()) {
                b2 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_location_header_indicator).copy(Bitmap.Config.ARGB_8888, true);
            } else {
                b2 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_location_header_indicator_night).copy(Bitmap.Config.ARGB_8888, true);
            }

            // Shrinks the combined pin to 90%, for example 100x100 px becomes 90x90 px.
            background = bitmapCombination1(b1, b2);
            background = getSmallBitmap(background, 0.9f);

            // One fifth of the pin width, read as dips, sets the requested avatar size; a 90 px
            // pin gives 18 dp, which is 54 px at density 3.
            final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    background.getWidth() / 5, getResources().getDisplayMetrics());
            GlideUtils.getImageBmp(this, Global.getUserDetail().avatar, new SimpleTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    Bitmap avatar = toRoundBitmap(resource);
                    int bkgWidth = background.getWidth();
                    int avaWidth = avatar.getWidth();
                    // Scales the avatar to half the pin width: a 90 px pin and a 54 px avatar give
                    // 90 / 108 ≈ 0.83, so the avatar becomes about 45 px.
                    float scale = (float) bkgWidth / (avaWidth * 2);
                    Bitmap roundAvatar = getSmallBitmap(avatar, scale);
                    if (background != null) {
                        Bitmap complete = bitmapCombination2(background, roundAvatar);
                        double[] location = CoordinateConvertor.Mer2LL(Double.parseDouble(lon), Double.parseDouble(lat));
                        addAvatar(complete, "" + location[1], "" + location[0]);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }
            });
        }
    }

    /**
     * The output has b1's size; b1 is drawn at alpha 150 of 255, then b2 at full opacity centred
     * on it, for example 120x120 with 40x60 gives an offset of (40, 30).
     */
    private Bitmap bitmapCombination1(Bitmap b1, Bitmap b2) {
        Bitmap b3 = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), b1.getConfig());
        Canvas canvas = new Canvas(b3);
        int w = b1.getWidth();
        int h = b1.getHeight();
        int w_2 = b2.getWidth();
        int h_2 = b2.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(150);
        canvas.drawBitmap(b1, 0, 0, paint);
        // Math.abs makes an oversized b2 start at a positive offset and get clipped, instead of
        // being centred with negative coordinates.
        canvas.drawBitmap(b2, Math.abs(w - w_2) / 2, Math.abs(h - h_2) / 2, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);//保存
        canvas.restore();//恢复
        return b3;
    }


    /**
     * Same centring as bitmapCombination1, but b1 is drawn opaque and b2 goes on top.
     */
    private Bitmap bitmapCombination2(Bitmap b1, Bitmap b2) {
        Bitmap b3 = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), b1.getConfig());
        Canvas canvas = new Canvas(b3);
        int w = b1.getWidth();
        int h = b1.getHeight();
        int w_2 = b2.getWidth();
        int h_2 = b2.getHeight();
        Paint paint = new Paint();
        canvas.drawBitmap(b1, 0, 0, null);
        // In the night theme the avatar is drawn at alpha 150 so that it stays dim under the mask.
        if (!SnsUtil.isThemeDefaultSimple()) {
            paint.setAlpha(150);
        }
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        canvas.drawBitmap(b2, Math.abs(w - w_2) / 2, Math.abs(h - h_2) / 2, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);//保存
        canvas.restore();//恢复
        return b3;
    }

    /**
     * 按比例缩放图片
     */
    private Bitmap getSmallBitmap(Bitmap bitmap, float scale) {
        // The same factor on both axes keeps the aspect ratio; Bitmap.createBitmap with filtering
        // returns a new bitmap of the scaled size.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * Crops the largest centred square (the top square for tall images) and masks it with a
     * rounded rectangle whose radius is five pixels short of half the side.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Tall or square case: a 60x90 image keeps its top 60x60 region and gets radius 60/2 - 5 =
        // 25.
        if (width <= height) {
            roundPx = width / 2 - 5;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            // Wide case: for 100x80, clip = 10, so the source is (10,0)-(90,80), the output is
            // 80x80 and the radius is 35.
            roundPx = height / 2 - 5;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of this colour matters, because SRC_IN then keeps the image's pixels
        // wherever the rounded rectangle was painted.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst_left, dst_top, dst_right, dst_bottom);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        // SRC_IN keeps the source bitmap only inside the painted shape, so the corners outside it
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形

        return output;
    }

    // 添加标示点
    private void addMarkPoint(Bitmap bitmap, String lat, String lng) {
        // The page receives the icon as a data URI string literal and the coordinates as raw
        // numeric arguments.
        String encodeStr = encodeBitmapToBase64(bitmap);
        // Calls the page's addLocationPoint with the image and then the latitude and longitude, in
        // that order.
        mWebView.loadUrl("javascript:addLocationPoint('" + encodeStr + "'," + lat + ", " + lng + ")");
    }

    // 添加头像
    private void addAvatar(Bitmap bitmap, String lat, String lng) {
        String base64Str = encodeBitmapToBase64(bitmap);
        // Same argument order as addMarkPoint, but it calls the page's separate avatar function.
        mWebView.loadUrl("javascript:addAvatarImage('" + base64Str + "'," + lat + ", " + lng + ")");
    }

    public void moveToLocation() {
        mWebView.loadUrl("javascript:moveToLocation()");
    }

    /**
     * Latitude comes first in the page's moveTo call; callers pass Mer2LL element 1 as lat.
     */
    public void moveTo(double lat, double lng) {
        mWebView.loadUrl("javascript:moveTo(" + lat + ", " + lng + ")");
    }

    /**
     * The strings are inserted unquoted, so they must already be numeric text.
     */
    public void moveTo(String lat, String lng) {
        mWebView.loadUrl("javascript:moveTo(" + lat + ", " + lng + ")");
    }

    private void zoomIn() {
        mWebView.loadUrl("javascript:zoomIn()");
    }

    private void zoomOut() {
        mWebView.loadUrl("javascript:zoomOut()");
    }

    private void clearAllOverlay() {
        mWebView.loadUrl("javascript:clearAll()");
    }

    /**
     * Produces a "data:image/png;base64," URI; PNG is lossless, so the quality value of 100 has no
     * effect.
     */
    private String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        StringBuffer sb = new StringBuffer("data:image/png;base64,");
        // Base64.DEFAULT inserts a line break every 76 output characters.
        return sb.append(Base64.encodeToString(bytes, Base64.DEFAULT)).toString();
    }
}
