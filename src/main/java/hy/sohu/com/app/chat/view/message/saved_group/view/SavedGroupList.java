/*
 * Configures and launches the saved group picker from a host FragmentActivity, then relays its
 * result back. Fluent setters fill the counts and item lists. show() derives an id from
 * activity.toString(), hands it to both the picker launch and the SearchEventReceiver, and
 * registers a lifecycle observer that posts RecommendDestroyEvent with the id on ON_DESTROY. The
 * receiver matches incoming selection or cancel events against that id and forwards them to the
 * AtListCallback. Setters go before show(), which reads the fields once at launch.
 */
package hy.sohu.com.app.chat.view.message.saved_group.view;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AtListCallback;
import unnamed.CloseEvent;
import unnamed.EventRegistrar;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.NameAndItems;
import unnamed.RecommendDestroyEvent;
import unnamed.RxBus;

/**
 * Description: 收藏群组列表
 */
public class SavedGroupList {

    public static FragmentActivity getActivity(SavedGroupList list) {
        return list.activity;
    }
    public static String getActivityId(SavedGroupList list) {
        return list.activityId;
    }

    public FragmentActivity activity;
    public int minCount = 0;
    public int maxCount = Integer.MAX_VALUE;
    public int checkedCount = 0;
    public List selectedItems = new ArrayList<>();
    public List items = new ArrayList<>();
    public SavedGroupList(FragmentActivity activity) {
        this.activity = activity;
        searchReceiver = new SearchEventReceiver();
    }

    public static SavedGroupList newInstance(FragmentActivity activity) {
        return new SavedGroupList(activity);
    }

    /**
     * Copies the elements into the owned list, so later changes to the caller's list do not reach
     * it. A null argument throws from addAll.
     */
    public SavedGroupList setSelectedItems(List selectedItems) {
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        return this;
    }

    public SavedGroupList setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
    public SearchEventReceiver searchReceiver;

    public SavedGroupList setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    /**
     * Inner class bound to one SavedGroupList. Its activityId stays "" until show() sets it.
     */
    public class SearchEventReceiver extends EventRegistrar {

        public String activityId = "";
        public AtListCallback listener;

        private SearchEventReceiver() {}

        public void setActivityId(String id) {
            activityId = id;
        }

        public void setOnSearchItemSelectedListener(AtListCallback listener) {
            this.listener = listener;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSearchItemSelectedEvent(NameAndItems callback) {
            // Events for other picker instances are ignored. After a match, the listener gets the
            // items and unRegisterEvent is called.
            if (callback.getName().equals(activityId)) {
                if (listener != null) {
                    listener.onSelected(callback.getItems());
                }
                unRegisterEvent();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCancelEvent(CloseEvent event){
            // Both the id and isCancel() must hold; a CloseEvent with the right id that is not a
            // cancel is ignored.
            if (event.getActivityId().equals(activityId) && event.isCancel()){
                if (listener != null) {
                    listener.onCancel();
                }
                unRegisterEvent();
            }
        }
    }
    /**
     * Forwards to the receiver, so the listener must be in place before an event arrives.
     */
    public SavedGroupList setOnSearchItemSelectedListener2(AtListCallback l) {
        searchReceiver.setOnSearchItemSelectedListener(l);
        return this;
    }

    public SavedGroupList setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
        return this;
    }

    public SavedGroupList setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public String activityId;

    public void show() {
        activityId = activity.toString();

        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (source == getActivity(SavedGroupList.this) && event == Lifecycle.Event.ON_DESTROY){
                    RxBus.getInstance().post(new RecommendDestroyEvent(getActivityId(SavedGroupList.this)));
                    getActivity(SavedGroupList.this).getLifecycle().removeObserver(this);
                }
            }
        });
        // The receiver's id must equal the launched activity's id, or its events never match.
        searchReceiver.setActivityId(activityId);
        // Field mapping at launch: minCount goes in as the type, maxCount as the max select count,
        // and checkedCount as the pre-selected count. selectedItems become the selected users and
        // items become the pre-selected users.
        SavedGroupListActivity.newBuilder(activity).setActivityId(activityId)
                .setType(minCount).setMaxSelectCount(maxCount).setPreSelectedUserCount(checkedCount)
                .setSelectedUsers(selectedItems).setPreSelectedUsers(items)
                .start();
    }
}
