/*
 * Opens the group bulletin screen from a host FragmentActivity and ties cleanup to that activity's
 * lifetime. show() derives an id from the activity's toString() and registers a lifecycle
 * observer. On ON_DESTROY the observer posts a RecommendDestroyEvent with that id and removes
 * itself. show() then starts GroupBulletinActivity with the id, passing content as the group id,
 * so setContent belongs before show().
 */
package hy.sohu.com.app.chat.view.message.group_notice.view;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.RecommendDestroyEvent;
import unnamed.RxBus;

/**
 * Description: 群公告
 */
public class GroupBulletin {
    public static FragmentActivity getActivity(GroupBulletin bulletin) {
        return bulletin.activity;
    }
    public static String getActivityId(GroupBulletin bulletin) {
        return bulletin.activityId;
    }

    public FragmentActivity activity;
    public GroupBulletin(FragmentActivity activity) {
        this.activity = activity;
    }

    public static GroupBulletin newInstance(FragmentActivity activity) {
        return new GroupBulletin(activity);
    }

    public String activityId;
    public String content;



    public GroupBulletin setContent(String content) {
        this.content = content;
        return this;
    }

    public void show() {
        // Set before the observer and the launch so both use the same id.
        activityId = activity.toString();
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // The static accessors let the anonymous observer reach the outer fields. Removing
                // the observer after posting limits each show to a single post.
                if (source == getActivity(GroupBulletin.this) && event == Lifecycle.Event.ON_DESTROY){
                    RxBus.getInstance().post(new RecommendDestroyEvent(getActivityId(GroupBulletin.this)));
                    getActivity(GroupBulletin.this).getLifecycle().removeObserver(this);
                }
            }
        });
        GroupBulletinActivity.newBuilder(activity).setActivityId(activityId).setGroupId(content)
                .start();
    }
}
