/*
 * Base class that routes a URL string to an action: it decodes the URL, asks Protocol for a
 * matching entry, and executes a ProtocolBaseDispatcher of the matched class with the subclass's
 * context, callback and arguments. Unmatched URLs with certain prefixes show a toast or open the
 * upgrade tips screen, and the rest go to onUnhandledUrl. handleUrl returns true whenever a
 * Protocol match is found, even if no dispatcher ran.
 */
package unnamed;

import android.net.Uri;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.Protocol;
import hy.sohu.com.app.actions.base.ProtocolBaseDispatcher;
import hy.sohu.com.app.actions.base.UrlParser;
import hy.sohu.com.app.actions.base.WebViewUtil;
import hy.sohu.com.app.actions.bean.ArgumentBean;
import hy.sohu.com.app.upgrade.view.UpgradeTipsDialogActivity;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 链接处理基类
 */
public abstract class UrlHandler {

    public abstract Context getContext();

    public abstract boolean matchesUrl(String url);

    public abstract ArgumentBean createArgument(Class clazz);

    public BrowserView getCallback() {
        return null;
    }

    public void onUnhandledUrl(String url) {}

    public boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String tempUrl;
        try {
            // The single-argument decode uses the platform default charset and throws on malformed
            // percent escapes, in which case the raw URL is kept.
            tempUrl = URLDecoder.decode(url);
        } catch (Exception e) {
            tempUrl = url;
        }

        Logger2.debug("zf", "tempUrl = " + tempUrl);

        try {
            Map.Entry<String, Class> match = Protocol.getMatchResult(tempUrl);
            if (match != null) {
                // A match the subclass rejects is still reported as handled, so no fallback branch
                // runs.
                if (!matchesUrl(tempUrl)) {
                    return true;
                }

                final String actionUrl = match.getKey();
                final Class handlerClass = match.getValue();

                ProtocolBaseDispatcher handler = null;
                // For one host the dispatcher is filled by UrlParser from the raw URL; otherwise
                // default data built from the action key and decoded URL is parsed as JSON into
                // the matched class.
                if ("w.sohu.com".equals(Uri.parse(url).getHost())) {
                    handler = UrlParser.parse(url, handlerClass);
                } else {
                    try {
                        handler = (ProtocolBaseDispatcher) GsonUtils.fromJsonClass(
                            WebViewUtil.getDefaultData(actionUrl, tempUrl),
                            handlerClass
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // If neither way produced a dispatcher, a no-argument instance is tried;
                // reflection errors are printed and leave handler null.
                if (handler == null) {
                    try {
                        handler = (ProtocolBaseDispatcher) handlerClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (handler == null) {
                    return true;
                }

                try {
                    // Failures while adding arguments or executing are swallowed, and the URL
                    // still counts as handled.
                    handler.addArguments(createArgument(handlerClass));
                    handler.execute(getContext(), getCallback(), tempUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (tempUrl.contains("sohuhy://w.sohu.com/globalHotFeedList")) {
                ToastUtil.showToastText(getContext(), "请前往狐友小程序查看");
            } else if (tempUrl.startsWith("/pages/errand/detail")) {
                ToastUtil.showToastText(getContext(), "暂不支持小程序链接");
            } else if (tempUrl.toLowerCase().startsWith("sohuhy://")) {
                // A bare scheme with nothing after it does nothing; any longer URL of this scheme
                // opens the upgrade tips screen.
                if (tempUrl.length() > "sohuhy://".length()) {
                    getContext().startActivity(new Intent(getContext(), UpgradeTipsDialogActivity.class));
                }
            } else if (tempUrl.toLowerCase().startsWith("sns://")) {
                if (tempUrl.length() > "sns://".length()) {
                    getContext().startActivity(new Intent(getContext(), UpgradeTipsDialogActivity.class));
                }
            } else {
                onUnhandledUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
