/*
 * Shows a web page from a given URL in a pop-up dialog, with the page's title mirrored into a
 * title view and a close button that dismisses it. onCreate sets up the window first: layout,
 * transparent background, slide animation and a fixed height. It then fades the background dim in
 * and calls bindViews followed by setupWebView. The order matters because setupWebView reads the
 * view fields that bindViews fills. Links the page follows load in the same WebView through
 * UrlClient.
 */
package hy.sohu.com.app.login.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import unnamed.BitmapUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.StatusBarUtils;

public final class HalfWebDialog extends PopDialog {

    /**
     * Filled by bindViews; it stays null before onCreate, or if the layout has no view with that
     * id.
     */
    @Nullable
    public TextView titleView;
    @Nullable
    public ImageView closeButton;
    @Nullable
    public WebView webView;
    @NotNull
    public String url;

    /**
     * The url is read once, when setupWebView loads it, so calling setUrl after onCreate only
     * changes the stored value and does not reload the page.
     */
    public HalfWebDialog(@NotNull Context context, @NotNull String url) {
        super(context, R.style.half_pop_dialog);
        this.url = url;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_web);

        // Clears the window's default background so only the inflated layout's content is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //动画是先从上到下之后只有背景逐渐变暗再弹出，实际是dialog底部有所调整
        getWindow().getAttributes().windowAnimations = R.style.dialogSlideAnim;

        //设置dialog大小
        int dialogWindowHeight =
                DensityUtils.dpToPx(getContext(), 514.0F) + StatusBarUtils.getStatusBarHeight(getContext());
        // Height is 514dp converted to pixels plus the status bar height; for example, at density
        // 3 with a 72px status bar this gives about 1542 + 72 = 1614px.
        getWindow().getAttributes().height = dialogWindowHeight;

        //动画处理
        ValueAnimator falphaAnimator = ValueAnimator.ofFloat(0.0F, 0.5F);
        // Dims the background from 0 to 0.5 over 500ms. Updates are skipped when the context is
        // not backed by an Activity or that Activity is destroyed, so the dim stays at the last
        // value applied.
        falphaAnimator.addUpdateListener(animation -> {
            Activity activity = ActivityUtils.findActivity(getContext());
            if (activity != null && !ActivityUtils.isActivityDestroyed(
                    activity
            )) {
                Window window = getWindow();
                window.setDimAmount((Float) animation.getAnimatedValue());
            }
        });
        falphaAnimator.setDuration(500L);
        falphaAnimator.start();
        // Views must be bound before setupWebView, which attaches listeners to them and loads the
        // page.
        bindViews();
        setupWebView();
    }


    /**
     * 初始化view
     */
    public final void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.img_close);
        webView = (WebView) findViewById(R.id.webView);
        if (closeButton != null) {
            closeButton.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_close_1, 18, R.color.Blk_5));
        }
    }

    @NotNull
    public final String getUrl() {
        return url;
    }

    public final void setUrl(@NotNull String url) {
        this.url = url;
    }

    /**
     * Wires the close button to dismiss, routes titles reported by the page into titleView, keeps
     * link navigation in this WebView, enables JavaScript, DOM storage and database storage, then
     * starts loading url.
     */
    public final void setupWebView() {
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> dismiss());
        }
        if (webView != null) {
            // The WebChromeClient callback fires each time the page reports a title, so the title
            // view follows navigation inside the dialog.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }
            });
        }
        if (webView != null) {
            webView.setWebViewClient(new UrlClient());
        }
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //缓存模式
        settings.setLightTouchEnabled(true); //设置用鼠标激活被选项
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Loads whatever url holds at this moment, i.e. the constructor value unless setUrl was
        // called before onCreate.
        webView.loadUrl(url);
    }
}
