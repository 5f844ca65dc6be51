/*
 * Static helpers for web links: normalizing a url's case, testing a string against fixed regex
 * lists, and opening a url in another activity. The list checks use String.matches, so each
 * pattern must match the whole string given, and they stop at the first match.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.UrlMatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class UrlUtils4 {
    // lower-cases scheme and host of a matching url and keeps the rest; short links stay unchanged
    public static String normalizeUrl(String url) {
        // Null becomes the empty string; a url that does not fully match UrlMatcher.text3 is
        // returned unchanged.
        if (url == null) return "";

        Pattern p = Pattern.compile(UrlMatcher.text3);
        Matcher m = p.matcher(url);
        if (m.matches()) {
            StringBuilder sb = new StringBuilder();
            // A url containing one of these short-link hosts anywhere, even in its path, is
            // returned exactly as given.
            if (url.contains("sina.lt")
                    || url.contains("t.cn")
                    || url.contains("dwz.cn")
                    || url.contains("qq.cn.hn")
                    || url.contains("tb.cn.hn")
                    || url.contains("jd.cn.hn")
                    || url.contains("tinyurl.com")
                    || url.contains("goo.gl")
                    || url.contains("j.mp")
                    || url.contains("bit.ly")) {//return origin url
                sb = new StringBuilder(url);
            } else {
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }

                String[] split = url.split("/", 4);
                if (split.length == 4) {
                    sb.append(split[0].toLowerCase())
                            .append("/")
                            .append(split[1].toLowerCase())
                            .append("/")
                            .append(split[2].toLowerCase())
                            .append("/")
                            .append(split[3]);
                } else if (split.length == 3) {
                    sb.append(split[0].toLowerCase())
                            .append("/")
                            .append(split[1].toLowerCase())
                            .append("/")
                            .append(split[2].toLowerCase());
                } else {
                    // Fewer pieces, as for a url with no double slash, keep the url with any
                    // prefix added.
                    sb = new StringBuilder(url);
                }
            }
            url = sb.toString();
        }

        return url;
    }

    /**
     * Since matches needs the whole string, a bare host is expected: a.taobao.com matches, while
     * a.taobao.com/x and taobao.com do not.
     */
    public static final String[] taobaoDomainPatterns = new String[]{
            ".*\\.taobao\\.com$",
    };

    public static boolean isTaobaoUrl(String url) {
        if (url != null) {
            for (String pattern : taobaoDomainPatterns) {
                if (url.matches(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like the Taobao list, each entry must match the whole string, so callers pass a host such as
     * app-community.sitebuilder.example.
     */
    public static final String[] ownDomainPatterns = new String[]{
            ".*\\.portal\\.example$",
            ".*\\.portal-intra\\.example$",
            "app-community\\.sitebuilder\\.example$",
            "pan.baidu.com"
    };

    /**
     * Returns true at the first matching entry, and false for null or no match.
     */
    public static boolean isOwnDomainUrl(String url) {
        if (url != null) {
            for (String pattern : ownDomainPatterns) {
                if (url.matches(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }
    public static void openInBrowser(Context context, String url) {
        // A null context or a null or empty url returns at once, without logging.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a context that is not an activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.logError("dev---webview", "openDownloadUrl failed, url=" + url, e);
        }
    }
}
