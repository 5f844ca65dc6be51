/*
 * Opens a URL inside the app. open copies optional Bundle extras into an ArgumentBean and hands
 * the URL to a UrlHandler that accepts every URL. For a URL the handler leaves unhandled, it opens
 * a web view with that argument. The convenience methods set the share flag first, and openWebView
 * picks one of two web view entry points by whether an extracted code is present.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.bean.ArgumentBean;

public abstract class WebPageLauncher {
    public static void openWithBundle(Context context, final String url, Bundle bundle) {
        open(context, url, bundle, "");
    }

    public static void openWithArgument(Context context, String url, ArgumentBean argumentBean, String name) {
        openWebView(context, url, argumentBean, name);
    }

    public static void openUrl(Context context, final String urlString) {
        // Defaults the share flag to "0".
        openUrlWithShare(context, urlString, "0");
    }

    public static void openUrlWithShare(Context context, final String urlString, String canShare) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(canShare)) {
            bundle.putString("canShare", canShare);
        }
        // Review feedback pages on the web host are never shareable.
        String[] parts = "https://web.portal.example".split("://");
        // Splitting the constant on "://" gives two parts, and the last one is the host without
        // its scheme.
        String host = parts != null && parts.length >= 2 ? parts[parts.length - 1] : "";
        // Overrides any share value put into the bundle above.
        if (urlString.contains(host) && urlString.contains("hy-super-h5/review-feedback")) {
            bundle.putString("canShare", "0");
        }
        openWithBundle(context, urlString, bundle);
    }

    /**
     * mCanShare receives open's name argument, which openWithBundle sets to "". A non-empty
     * extractedCode selects the entry point that also receives that code, and that path passes
     * neither animBottomUp nor mCanShare.
     */
    public static void openWebView(Context context, final String mSrcUrl, ArgumentBean argument, String mCanShare) {
        String str = argument.title;
        if (!TextUtils.isEmpty(argument.extractedCode)) {
            ActivityModel.toNewWebViewActivityWithBaiDuYunInjectJs(context, mSrcUrl, str, argument.mWebViewCloseCallback, 0, false, argument.canShare, null, argument.extractedCode);
        } else {
            ActivityModel.toNewWebViewActivity(context, mSrcUrl, str, argument.mWebViewCloseCallback, 0, false, argument.canShare, null, argument.animBottomUp, mCanShare);
        }
    }

    public static void open(final Context context, final String urlString, Bundle bundle, final String name) {
        // Null or empty URLs are ignored without notice.
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        final ArgumentBean argumentBean = new ArgumentBean();
        // Without a bundle the ArgumentBean keeps its defaults. Missing keys give null strings and
        // false booleans.
        if (bundle != null) {
            argumentBean.extractedCode = bundle.getString("BAI_DU_EXTRACTED_CODE");
            argumentBean.canShare = bundle.getString("canShare");
            argumentBean.isInstation = bundle.getBoolean("instation", false);
            argumentBean.animBottomUp = bundle.getBoolean("ANIM_BOTTOM_UP", false);
        }
        UrlHandler urlHandler = new UrlHandler() {
            @Override
            public ArgumentBean createArgument(Class clazz) {
                // Returns the same ArgumentBean whatever class is asked for.
                return argumentBean;
            }

            @Override
            public Context getContext() {
                Context context2 = context;
                // A null context falls back to the application instance.
                return context2 == null ? HyApp.getInstance() : context2;
            }

            @Override
            public void onUnhandledUrl(String url) {
                WebPageLauncher.openWithArgument(getContext(), url, argumentBean, name);
            }

            @Override
            public boolean matchesUrl(String url) {
                return true;
            }
        };
        try {
            urlHandler.handleUrl(urlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
