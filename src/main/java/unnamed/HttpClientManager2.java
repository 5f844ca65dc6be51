/*
 * Holds a WeConfig and creates GET and POST request builders bound to itself. It cancels calls
 * through the config's dispatcher, either all calls or those matching a tag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.huiyansdkface.wehttp2.WeConfig;

import java.util.List;

public class HttpClientManager2 {

    public WeConfig config;
    /**
     * postToMain runs a non-null Runnable on the main looper; null is ignored.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postToMain(Runnable r) {
        if (r != null) {
            mainHandler.post(r);
        }
    }

    public HttpClientManager2() {
        config = new WeConfig();
    }

    public final void cancelCallsByTag(Object tag, List<Call2> calls) {
        for (int i = 0; i < calls.size(); i++) {
            Call2 call = calls.get(i);
            // Matches by equals on the request tag; cancelAll scans running and queued lists
            // separately.
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public Dispatcher3 dispatcher() {
        return config.k();
    }

    public WeConfig getConfig() {
        // Recreates the config lazily if it was set to null.
        if (config == null) {
            config = new WeConfig();
        }
        return config;
    }

    public com.tencent.cloud.huiyansdkface.wehttp2.d get(String url) {
        return new com.tencent.cloud.huiyansdkface.wehttp2.d(this, "GET", url);
    }

    public com.tencent.cloud.huiyansdkface.wehttp2.c_2 post(String url) {
        return new com.tencent.cloud.huiyansdkface.wehttp2.c_2(this, "POST", url);
    }

    public void cancelAll(Object tag) {
        // A null tag cancels every call rather than none.
        if (tag == null) {
            dispatcher().getCallDispatcher().cancelAll();
        } else {
            cancelCallsByTag(tag, config.k().getCallDispatcher().runningCalls());
            cancelCallsByTag(tag, config.k().getCallDispatcher().queuedCalls());
        }
    }

}
