/*
 * Tests URLs against regular expressions: two stored in UrlMatcher and one supplied by the caller.
 * Each method returns false for a null or empty URL, compiles its pattern on every call, and uses
 * find, so a match anywhere in the URL counts.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.actions.base.UrlMatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract  class UrlPatternMatcher {
    public static boolean matchesFirstPattern(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Pattern pattern = Pattern.compile(UrlMatcher.text5);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    public static boolean matchesSecondPattern(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Pattern pattern = Pattern.compile(UrlMatcher.text3);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    public static boolean matchesRegex(String url, String pattern) {
        if (TextUtils.isEmpty(url)) return false;
        // An invalid pattern throws PatternSyntaxException.
        Pattern pattern2 = Pattern.compile(pattern);
        Matcher matcher = pattern2.matcher(url);
        return matcher.find();
    }
}
