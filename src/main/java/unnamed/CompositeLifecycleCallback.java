/*
 * Fans each lifecycle callback out to every listener added through addListener, calling them one
 * after another in the order they were added. The listener list is the only state: each dispatch
 * method walks it with its iterator and forwards the same callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 将生命周期回调分发给所有已添加的监听
public class CompositeLifecycleCallback implements LifecycleCallback {
    /**
     * Raw list of LifecycleCallback entries. Nothing stops the same listener being added twice,
     * and a listener added twice receives every callback twice.
     */
    public List listeners = new ArrayList();

    /**
     * Null listeners are dropped here, so nulls passed to this method never reach the dispatch
     * loops.
     */
    public void addListener(LifecycleCallback listener) {
        if (listener!=null){
            listeners.add(listener);
        }
    }

    /**
     * Dispatch uses the ArrayList's fail-fast iterator, so a listener that adds another listener
     * during a callback makes the loop throw ConcurrentModificationException.
     */
    public void onCreate() {Iterator iterator = listeners.iterator();
        while(iterator.hasNext()) {
            LifecycleCallback l = (LifecycleCallback)iterator.next();
            l.onCreate();
        }
    }

    public void onStart() {
        Iterator iterator = this.listeners.iterator();
        while(iterator.hasNext()) {
            LifecycleCallback l = (LifecycleCallback)iterator.next();
            l.onStart();
        }
    }

    public void onResume() {
        Iterator iterator = this.listeners.iterator();
        while(iterator.hasNext()) {
            LifecycleCallback l = (LifecycleCallback)iterator.next();
            l.onResume();
        }
    }

    public void onPause() {
        Iterator iterator = this.listeners.iterator();
        while(iterator.hasNext()) {
            LifecycleCallback l = (LifecycleCallback)iterator.next();
            l.onPause();
        }
    }

    public void onStop() {
        Iterator iterator = this.listeners.iterator();
        while(iterator.hasNext()) {
            LifecycleCallback l = (LifecycleCallback)iterator.next();
            l.onStop();
        }
    }

    public void onDestroy() {
        Iterator iterator = this.listeners.iterator();
        while(iterator.hasNext()) {
            LifecycleCallback l = (LifecycleCallback)iterator.next();
            l.onDestroy();
        }
    }

    public void onRestart() {
        Iterator iterator = this.listeners.iterator();
        while(iterator.hasNext()) {
            LifecycleCallback l = (LifecycleCallback)iterator.next();
            l.onRestart();
        }
    }
    @Override
    public void onLowMemory() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            LifecycleCallback l = (LifecycleCallback)iterator.next();
            l.onLowMemory();
        }
    }
    @Override
    public void onConfigurationChanged() {
        Iterator iterator = this.listeners.iterator();
        while(iterator.hasNext()) {
            LifecycleCallback l = (LifecycleCallback)iterator.next();
            l.onConfigurationChanged();
        }

    }
}
