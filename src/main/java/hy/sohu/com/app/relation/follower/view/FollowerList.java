/*
 * Opens the follower list screen from a host activity. When that activity is destroyed, it
 * broadcasts a SourceActivityDestroyEvent on RxBus carrying the same id that was handed to the
 * launched screen. show() takes the id from the activity's toString, registers a lifecycle
 * observer and then launches; each call adds another observer.
 */
package hy.sohu.com.app.relation.follower.view;

import androidx.annotation.CheckResult;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.common.base.event.SourceActivityDestroyEvent;
import unnamed.RxBus;

/**
 * @Description: 创建好友列表Activity
 */
public class FollowerList {
    private FragmentActivity mActivity;
    private String mActivityId;

    FollowerList(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * 绑定到Activity
     */
    @CheckResult
    public static FollowerList get(FragmentActivity activity) {
        return new FollowerList(activity);
    }

    public void show() {
        mActivityId = mActivity.toString();
        GenericLifecycleObserver lifecycleObserver = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Reacts only to the host activity's destroy event, and the observer then removes
                // itself, so it fires at most once.
                if (source == mActivity && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getDefault().post(new SourceActivityDestroyEvent(mActivityId));
                    //解除注册
                    mActivity.getLifecycle().removeObserver(this);
                }
            }
        };
        mActivity.getLifecycle().addObserver(lifecycleObserver);
        FollowerListActivity.getBuilder(mActivity)
                .setActivityId(mActivityId)
                .launch();
    }

}
