/*
 * Fragment base that reports its lifecycle in two ways at once: as events on a ReplaySubject and
 * as calls on registered listeners. Create and destroy follow onCreate and onDestroy, while resume
 * and pause follow onFragmentResume and onFragmentPause. Because the subject replays, a late
 * subscriber receives every event emitted so far, in order.
 */
package unnamed;

import android.os.Bundle;

import hy.sohu.com.app.common.constant.Constants;

import io.reactivex.subjects.ReplaySubject;

public class LifecycleActivity extends BaseFragment2 {
    public ActivityEventDispatcher lifecycleHelper = new ActivityEventDispatcher();

    public ReplaySubject lifecycleSubject = ReplaySubject.create();

    public void addListener(ActivityEventListener listener) {
        lifecycleHelper.addListener(listener);
    }

    public void removeListener(ActivityEventListener listener) {
        lifecycleHelper.removeListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At each step the superclass runs first, then the subject is fed, then the listeners are
        // notified.
        lifecycleSubject.onNext(Constants.ActivityEvent.CREATE);
        lifecycleHelper.notifyCreate();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int getRootViewResource() {
        return 0;
    }

    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        lifecycleSubject.onNext(Constants.ActivityEvent.RESUME);
        lifecycleHelper.notifyResume();
    }

    @Override
    public void onFragmentPause(boolean first) {
        super.onFragmentPause(first);
        lifecycleSubject.onNext(Constants.ActivityEvent.PAUSE);
        lifecycleHelper.notifyPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        lifecycleSubject.onNext(Constants.ActivityEvent.DESTORY);
        lifecycleHelper.notifyDestroy();
        // Listeners are cleared only after notifyDestroy, so every registered listener still sees
        // the destroy event.
        lifecycleHelper.clearListeners();
    }

    public ReplaySubject getLifecycleSubject() {
        return lifecycleSubject;
    }
}
