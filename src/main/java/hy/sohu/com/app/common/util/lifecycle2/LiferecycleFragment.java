/*
 * Fragment that reports its own create, resume, pause and destroy callbacks in two ways: as events
 * pushed into a ReplaySubject, and as notify calls on an ActivityEventDispatcher that holds the
 * registered listeners. Because a ReplaySubject replays everything it has emitted, a subscriber
 * that joins late still receives every earlier event.
 */
package hy.sohu.com.app.common.util.lifecycle2;

import android.app.Fragment;
import android.os.Bundle;

import hy.sohu.com.app.common.constant.Constants;

import io.reactivex.subjects.ReplaySubject;
import unnamed.ActivityEventDispatcher;
import unnamed.ActivityEventListener;

public class LiferecycleFragment extends Fragment{
    ActivityEventDispatcher lifecycleHelper = new ActivityEventDispatcher();
    //监听activity生命周期
    ReplaySubject<Constants.ActivityEvent> lifecycleSubject = ReplaySubject.create();

    public void addObserver(ActivityEventListener observer){
        lifecycleHelper.addListener(observer);
    }

    public ReplaySubject<Constants.ActivityEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }

    public void removeObserver(ActivityEventListener observer){
        lifecycleHelper.removeListener(observer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each callback calls super first, then emits to the subject, then notifies the listeners.
        lifecycleSubject.onNext(Constants.ActivityEvent.CREATE);
        lifecycleHelper.notifyCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(Constants.ActivityEvent.DESTORY);
        lifecycleHelper.notifyDestroy();
        // Listeners are cleared after the destroy notice, so they receive it but nothing
        // afterwards; this class never completes the subject.
        lifecycleHelper.clearListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(Constants.ActivityEvent.PAUSE);
        lifecycleHelper.notifyPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(Constants.ActivityEvent.RESUME);
        lifecycleHelper.notifyResume();
    }
}
