/*
 * Routes lifecycle events from a LifecycleOwner to a BaseVideoView.VideoLifeObserver. The
 * lifecycle runtime calls callMethods for each event. It maps ON_DESTROY, ON_PAUSE and ON_RESUME
 * to the observer's methods of the same names and passes the owner along. All other events, and
 * every onAny pass, do nothing.
 */
package hy.sohu.com.app.common.videoview;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseVideoView_VideoLifeObserver_LifecycleAdapter implements GeneratedAdapter {
    final BaseVideoView.VideoLifeObserver videoLifeObserver;

    BaseVideoView_VideoLifeObserver_LifecycleAdapter(BaseVideoView.VideoLifeObserver receiver) {
        this.videoLifeObserver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass is skipped, so only the specific-event pass below dispatches to the
        // observer.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger present, the call runs only if the logger approves this method name
            // for the event; with no logger, it always runs.
            if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                videoLifeObserver.onDestroy(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 2)) {
                videoLifeObserver.onPause(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                videoLifeObserver.onResume(owner);
            }
            return;
        }
    }
}
