/*
 * Abstract holder of state for a share flow. It keeps a context, a handler on the main looper, a
 * cancel flag, a time count defaulting to 10000, a callback transform and two URL strings that
 * default to empty. It has only accessors. setContext, setShareH5Url, setShareMiniUrl and
 * setCommentShareCallBack throw on null, while setShareCallBack and setHanlder accept null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public abstract class ShareController {

    private Context context;

    private Handler hanlder;

    private boolean hasCancel;

    private long timeCount = 10000L;

    private Transform shareCallBack;

    /**
     * Both URLs start as empty strings and their setters reject null, so their getters never
     * return null.
     */
    private String shareH5Url = "";
    private String shareMiniUrl = "";

    public ShareController(Context context) {
        this.context = context;
        // Binding to the main looper makes anything posted on this handler run on the main thread,
        // whatever thread built the controller.
        this.hanlder = new Handler(Looper.getMainLooper());
    }

    public final Context getContext() {
        return context;
    }

    public final Handler getHanlder() {
        return hanlder;
    }

    public final boolean getHasCancel() {
        return hasCancel;
    }

    public final Transform getShareCallBack() {
        return shareCallBack;
    }

    public final String getShareH5Url() {
        return shareH5Url;
    }

    public final String getShareMiniUrl() {
        return shareMiniUrl;
    }

    public final long getTimeCount() {
        return timeCount;
    }

    /**
     * Writes the same field as setShareCallBack, but rejects null.
     */
    public final void setCommentShareCallBack(Transform feedShareCallback) {
        Intrinsics.checkNotNullParameter(feedShareCallback, "feedShareCallback");
        shareCallBack = feedShareCallback;
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final void setHanlder(Handler hanlder) {
        this.hanlder = hanlder;
    }

    public final void setHasCancel(boolean z) {
        this.hasCancel = z;
    }

    public final void setShareCallBack(Transform transform) {
        shareCallBack = transform;
    }

    public final void setShareH5Url(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        shareH5Url = str;
    }

    public final void setShareMiniUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        shareMiniUrl = str;
    }

    public final void setTimeCount(long j) {
        timeCount = j;
    }


}
