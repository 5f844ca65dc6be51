/*
 * Fragment base that republishes its lifecycle in two forms: a ReplaySubject of ActivityEvent
 * values and an ActivityEventDispatcher of registered listeners. Create, destroy, pause and resume
 * each emit to the subject first and then notify the dispatcher. Listeners are cleared after the
 * destroy notice, so they must be added again for a new instance.
 */
package hy.sohu.com.app.common.util.lifecycle2;

import android.os.Bundle;

import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.constant.Constants;

import io.reactivex.subjects.ReplaySubject;

import unnamed.ActivityEventDispatcher;
import unnamed.ActivityEventListener;

public class SupportLifecycleFragment extends BaseFragment {
    public ActivityEventDispatcher disposables = new ActivityEventDispatcher();
    /**
     * A ReplaySubject gives late subscribers every earlier event, so one subscribing after resume
     * still sees CREATE first.
     */
    public ReplaySubject<Constants.ActivityEvent> lifecycleSubject = ReplaySubject.create();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setupPage() {

    }

    @Override
    public void loadData() {

    }

    public void addObserver(ActivityEventListener observer) {
        this.disposables.addListener(observer);
    }

    public ReplaySubject<Constants.ActivityEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }

    public void removeObserver(ActivityEventListener observer) {
        this.disposables.removeListener(observer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(Constants.ActivityEvent.CREATE);
        disposables.notifyCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(Constants.ActivityEvent.DESTORY);
        disposables.notifyDestroy();
        // Clearing comes after notifyDestroy so registered listeners still receive the destroy
        // event.
        disposables.clearListeners();

    }

    @Override
    public void dispatchPause(boolean isActivityPause) {
        super.dispatchPause(isActivityPause);
        lifecycleSubject.onNext(Constants.ActivityEvent.PAUSE);
        disposables.notifyPause();
    }

    @Override
    public void dispatchResume(boolean isActivityResume) {
        super.dispatchResume(isActivityResume);
        lifecycleSubject.onNext(Constants.ActivityEvent.RESUME);
        disposables.notifyResume();
    }
}
