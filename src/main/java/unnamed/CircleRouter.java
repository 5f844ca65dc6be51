package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.ActivityModel;

/**
 * Opens what a link, a menu entry or a server-sent "intent" names: the app's own scheme URLs go
 * through the Protocol router, other URLs open in the web view with the given arguments. The
 * entry points are the names the app's screens use for the same thing.
 */
public final class CircleRouter {

    private CircleRouter() {
    }

    public static void route(Context context, String url, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(url)) {
            Logger2.w("CircleRouter", "nothing to open: " + url);
            return;
        }
        WebPageLauncher.openWithBundle(context, url, bundle);
    }

    public static void route(Context context, String url) {
        route(context, url, null);
    }

    public static void open(Context context, String url, Bundle bundle) {
        route(context, url, bundle);
    }

    public static void open(Context context, String url) {
        route(context, url, null);
    }

    public static void openUrl(Context context, String url, Bundle bundle) {
        route(context, url, bundle);
    }

    public static void jump(Context context, String url, Bundle bundle) {
        route(context, url, bundle);
    }

    public static void navigate(Context context, String url, Bundle bundle) {
        route(context, url, bundle);
    }

    public static void openLink(Context context, String url, Bundle bundle) {
        route(context, url, bundle);
    }

    public static void openLink(Context context, String url) {
        route(context, url, null);
    }

    public static void openFeed(Context context, String feedUrl, Bundle bundle) {
        route(context, feedUrl, bundle);
    }

    /** A circle page by its link. */
    public static void openCircle(Context context, String url, Bundle bundle) {
        route(context, url, bundle);
    }

    /** A circle page by its id. */
    public static void openCircle(Context context, String circleId) {
        ActivityModel.toCircleTogetherActivity(context, circleId, 0, 0, "", "");
    }

    public static void startProfile(Context context, int sourcePage, String userId, String userName, String avatar) {
        ActivityModel.toProfileActivity(context, sourcePage, userId, userName, avatar);
    }
}
