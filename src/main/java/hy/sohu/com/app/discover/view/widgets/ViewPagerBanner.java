/*
 * Abstract frame-layout banner that supplies the fixed 450 smooth-scroll time read by
 * ScrollSpeedManger. It also holds an inner lifecycle observer whose start, stop and destroy
 * callbacks each log their event under the Banner tag.
 */
package hy.sohu.com.app.discover.view.widgets;

import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import unnamed.LifecycleObserverCallback;
import unnamed.Logger2;

public abstract class ViewPagerBanner extends FrameLayout {
    public static int getScrollTime() {
        return 450;
    }

    protected ViewPagerBanner() {
        super(null);
    }

    /**
     * Inner (non-static) class, so each observer belongs to one banner instance; the
     * OnLifecycleEvent annotations bind each method to its event.
     */
    public class BannerLifeCycle implements LifecycleObserverCallback {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            Logger2.log("Banner", "onStart: ");
            throw null;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            Logger2.log("Banner", "onStop: ");
            throw null;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            Logger2.log("Banner", "onDestroy: ");
            throw null;
        }
    }

}
