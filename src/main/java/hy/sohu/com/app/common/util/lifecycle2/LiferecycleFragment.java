package hy.sohu.com.app.common.util.lifecycle2;

import android.app.Fragment;
import android.os.Bundle;

import hy.sohu.com.app.common.constant.Constants;

import io.reactivex.subjects.ReplaySubject;

public class LiferecycleFragment extends Fragment{
    /**
     * ReplaySubject replays every past event to late subscribers, so one added after onResume
     * still receives CREATE and RESUME.
     */
    LifecycleHelper lifecycleHelper = new LifecycleHelper();
    //监听activity生命周期
    ReplaySubject<Constants.ActivityEvent> lifecycleSubject = ReplaySubject.create();

    public void addObserver(LifecycleCallback observer){
        lifecycleHelper.addObserver(observer);
    }

    public ReplaySubject<Constants.ActivityEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }

    public void removeObserver(LifecycleCallback observer){
        lifecycleHelper.removeObserver(observer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subject emits before the helper runs its callbacks, so subject subscribers see each
        // event first.
        lifecycleSubject.onNext(Constants.ActivityEvent.CREATE);
        lifecycleHelper.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(Constants.ActivityEvent.DESTORY);
        lifecycleHelper.onDestroy();
        // Observers are cleared only after the destroy dispatch, so they still receive onDestroy.
        lifecycleHelper.clearObservers();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(Constants.ActivityEvent.PAUSE);
        lifecycleHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(Constants.ActivityEvent.RESUME);
        lifecycleHelper.onResume();
    }
}
