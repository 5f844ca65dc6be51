/*
 * Routes an incoming intent to an in-app page and then closes itself. The three custom actions are
 * first rewritten to fixed deep links. A text share goes through handleSharedText and everything
 * else through dispatchData. App-scheme links go straight to SplashRedirectRoute, while web links
 * are unwrapped when their url= value is recognised by Protocol and otherwise wrapped, like shared
 * text, by buildShareUri. onCreate and onNewIntent both store the intent in the shared field
 * before dispatching and finish in a finally block.
 */
package hy.sohu.com.app.actions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.Protocol;
import hy.sohu.com.app.actions.base.UrlMatcher;
import hy.sohu.com.app.actions.model.OldShareDispatcher;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.GsonUtils;
import unnamed.OrientationFixActivity;
import unnamed.SplashRedirectRoute;
import unnamed.ToastUtil;

public class SnsBrowser extends OrientationFixActivity {


    /**
     * Every dispatch method reads this field, so it must be set before dispatchIntent runs.
     */
    public Intent intent;

    public String scanQrcodeAction = "hy.intent.action.scan_qrcode";
    public String circleSquareAction = "hy.intent.action.circle_square";
    public String feedSendAction = "hy.intent.action.feed_send";

    /**
     * The rewritten actions only get a data URI, and since none is ACTION_SEND they always
     * continue to dispatchData.
     */
    public final void dispatchIntent() {
        if (feedSendAction.equals(intent.getAction())) {
            intent.setData(Uri.parse("sohuhy://w.sohu.com/ugc?sourcePage=68"));
        } else if (circleSquareAction.equals(intent.getAction())) {
            intent.setData(Uri.parse("sohuhy://w.sohu.com/circleList?sourcePage=68"));
        } else if (scanQrcodeAction.equals(intent.getAction())) {
            intent.setData(Uri.parse("sohuhy://w.sohu.com/scan?sourcePage=68"));
        }
        if ("android.intent.action.SEND".equals(intent.getAction())) {
            handleSharedText();
        } else {
            dispatchData();
        }
    }

    /**
     * The JSON is URL-encoded after the prefix that Protocol maps back to OldShareDispatcher. An
     * empty or null title becomes a default label, any other title is trimmed, and the link fills
     * both url and refer_id.
     */
    public final Uri buildShareUri(String link, String title) {
        OldShareDispatcher shareDispatcher = new OldShareDispatcher();
        shareDispatcher.type = "text/plain";
        shareDispatcher.url = link;
        shareDispatcher.title = TextUtils.isEmpty(title) ? "分享链接" : title.trim();
        shareDispatcher.refer_id = link;
        shareDispatcher.appId = "YOUR_APP_ID";
        shareDispatcher.appKey = "YOUR_APP_KEY";
        return Uri.parse("sohuhy://shareSDK/open/" + URLEncoder.encode(GsonUtils.toJson(shareDispatcher)));
    }

    public final String extractTargetUrl(Uri uri) {
        try {
            String[] temp = uri.toString().split("url=");
            if (temp.length > 1) {
                String rst = URLDecoder.decode(temp[1]);
                if (Protocol.getMatchResult(rst) != null) {
                    return rst;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            intent = getIntent();
            if (intent != null) {
                dispatchIntent();
            }
        } catch (Exception e) {

        } finally {
            // finish runs whether dispatch succeeds, throws or gets a null intent, and exceptions
            // are swallowed.
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (intent != null) {
                // setIntent makes later getIntent calls return this intent, and the field is
                // updated to match.
                setIntent(intent);
                this.intent = intent;
                dispatchIntent();
            }
        } catch (Exception e) {
        } finally {
            finish();
        }
    }

    /**
     * A URI without data or scheme is dropped. Any scheme starting with "http" covers both http
     * and https, and other schemes are ignored.
     */
    public final void dispatchData() {
        Uri uri = intent.getData();
        if (uri == null)
            return;
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme))
            return;
        if ("sohuhy".equals(scheme)) {// sohuhy://
            new SplashRedirectRoute().setContext(this).setUri(uri).start();

        } else if (scheme != null && scheme.startsWith("http")) {// http:// https://

            String targetUrl = extractTargetUrl(uri);
            if (!TextUtils.isEmpty(targetUrl)) {// 匹配成功
                Uri dispatchUri = Uri.parse(targetUrl);
                new SplashRedirectRoute().setContext(this).setUri(dispatchUri).start();
            } else {// 匹配失败
                Uri dispatchUri = buildShareUri(uri.toString(), null);
                new SplashRedirectRoute().setUri(dispatchUri).setContext(this).start();
            }
        }
    }

    public final void handleSharedText() {
        String result = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (TextUtils.isEmpty(result)) {// shareSDK目前只支持文本
            showUnsupportedToast();
            return;
        }
        // 使用正则匹配出链接和title
        Pattern p = Pattern.compile(UrlMatcher.text4);
        Matcher m = p.matcher(result);
        String link = null;
        String title = null;
        while (m.find()) {
            try {
                link = result.substring(m.start());
                title = result.substring(0, m.start());
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        if (TextUtils.isEmpty(link)) {// shareSDK目前不支持纯文本
            showUnsupportedToast();
            return;
        }
        Uri dispatchUri = buildShareUri(link, title);
        new SplashRedirectRoute().setUri(dispatchUri).setContext(this).start();
    }

    public final void showUnsupportedToast() {
        ToastUtil.showToastText(this, "暂不支持该类型分享");
    }
}
