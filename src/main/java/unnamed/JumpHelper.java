package unnamed;

import android.content.Context;

/**
 * Opens a page path of the WeChat mini program (a link holding WebViewUtil.MINIPROGRAM_PAGE_PREFIX,
 * "/pages/..."; callers send only such links here). The mini program runs inside
 * WeChat and the app names no mini program id to launch it with, so such a link gets the same
 * answer the app's URL handling (UrlHandler) gives mini program links.
 */
public final class JumpHelper {
    private JumpHelper() {
    }

    public static void open(Context context, String url) {
        Logger2.debug("JumpHelper", "mini program page " + url);
        ToastUtil.showToastText(context, "暂不支持小程序链接");
    }
}
