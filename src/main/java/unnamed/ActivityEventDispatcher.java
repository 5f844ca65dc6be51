/*
 * Keeps a list of activity lifecycle listeners and broadcasts create, destroy, pause and resume
 * events to them, passing itself as the source. Listeners are added and removed one at a time or
 * cleared together, and each notify method calls them in registration order.
 */
package unnamed;

import hy.sohu.com.app.common.constant.Constants;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用来分发所有的activity 的disroyed 、pause等
 */

public class ActivityEventDispatcher{

    /**
     * Because the list is copy-on-write, each notify loop walks a snapshot: a listener may add or
     * remove listeners during a callback without disturbing the current broadcast, and the change
     * takes effect from the next one.
     */
    public CopyOnWriteArrayList<ActivityEventListener> mLifecycleListeners = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are not filtered, so a listener added twice receives each event twice, and
     * removeListener then drops only its first copy.
     */
    public void addListener(ActivityEventListener lifecycleListener){
        if(mLifecycleListeners != null){
            mLifecycleListeners.add(lifecycleListener);
        }
    }

    public void clearListeners(){
        if(mLifecycleListeners != null){
            mLifecycleListeners.clear();
        }
    }

    public void notifyCreate(){
        if (mLifecycleListeners != null) {
            for(ActivityEventListener lifecycleListener:mLifecycleListeners){
                lifecycleListener.onActivityEvent(this, Constants.ActivityEvent.CREATE);
            }
        }
    }

    public void notifyDestroy(){
        if (mLifecycleListeners != null) {
            for(ActivityEventListener lifecycleListener:mLifecycleListeners){
                lifecycleListener.onActivityEvent(this, Constants.ActivityEvent.DESTORY);
            }
        }
    }

    public void notifyPause(){
        if (mLifecycleListeners != null) {
            for(ActivityEventListener lifecycleListener:mLifecycleListeners){
                lifecycleListener.onActivityEvent(this, Constants.ActivityEvent.PAUSE);
            }
        }
    }

    public void notifyResume(){
        if (mLifecycleListeners != null) {
            for(ActivityEventListener lifecycleListener:mLifecycleListeners){
                lifecycleListener.onActivityEvent(this, Constants.ActivityEvent.RESUME);
            }
        }
    }

    public void removeListener(ActivityEventListener lifecycleListener){
        if(mLifecycleListeners != null){
            mLifecycleListeners.remove(lifecycleListener);
        }
    }

}
