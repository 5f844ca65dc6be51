/*
 * Configures and opens the search screen as a fluent builder, then routes its result back to the
 * caller. Setters store the search type, location, single-select flag and count limits, and fill
 * the shared PassedDataContainer with preselected, current and total lists. show() must come last,
 * since it reads these fields into the SearchActivity builder and launches. The activity's
 * toString() value serves as an id linking three parties: it is passed to the screen, handed to
 * the inner receiver (which answers only bus events carrying the same id), and posted in an
 * ActivityDestroyEvent when the activity is destroyed.
 */
package hy.sohu.com.app.search.view;

import androidx.annotation.CheckResult;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.common.base.event.ActivityDestroyEvent;
import hy.sohu.com.app.common.base.event.BusEventReceiver;
import hy.sohu.com.app.common.base.event.SearchCancelEvent;
import hy.sohu.com.app.search.bean.SearchItemBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.OnSelectedListener;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.List;

public class Search {
    private FragmentActivity mActivity;
    /**
     * Searches users by default when setType is never called.
     */
    private SearchType mSearchType = SearchType.User;
    private String mActivityId;
    private float[] location;
    private SearchActivity.PassedDataContainer mDataContainer = new SearchActivity.PassedDataContainer();
    private SearchEventReceiver mSearchEventReceiver = new SearchEventReceiver();
    /**
     * Passed unchanged to setSearchBarFromTop when the screen launches; fixed at construction.
     */
    private final int mSearchFromTop;

    Search(FragmentActivity activity, int searchFromTop) {
        this.mActivity = activity;
        this.mSearchFromTop = searchFromTop;
    }

    @CheckResult
    public static Search get(FragmentActivity activity, int searchFromTop) {
        return new Search(activity, searchFromTop);
    }

    @CheckResult
    public Search setOnSearchItemSelectedListener(OnSelectedListener<List<SearchItemBean>> listener) {
        mSearchEventReceiver.setOnSearchItemSelectedListener(listener);
        return this;
    }

    @CheckResult
    public Search setType(SearchType type) {
        this.mSearchType = type;
        return this;
    }

    @CheckResult
    public Search setSearchLocation(float[] location){
        this.location = location;
        return this;
    }

    @CheckResult
    public Search setPreSelectedCount(int count) {
        mDataContainer.setPreSelectedCount(count);
        return this;
    }

    @CheckResult
    public Search setTotalSelectableAtCount(int count) {
        mDataContainer.setTotalSelectableCount(count);
        return this;
    }

    @CheckResult
    public Search setPreSelectedUserList(List<UserDataBean> userList) {
        // Appends rather than replaces, so calling this twice keeps the users from both lists; the
        // other preselected and current setters behave the same way.
        mDataContainer.getPreSelectedUserList().addAll(userList);
        return this;
    }

    @CheckResult
    public Search setPreSelectedList(List<SearchItemBean> itemList) {
        mDataContainer.getPreSelectedList().addAll(itemList);
        return this;
    }

    @CheckResult
    public Search setCurrentSelectedUserList(List<UserDataBean> userList) {
        mDataContainer.getCurrentSelectedUserList().addAll(userList);
        return this;
    }

    @CheckResult
    public Search setCurrentSelectedList(List<SearchItemBean> itemList) {
        mDataContainer.getCurrentSelectedList().addAll(itemList);
        return this;
    }

    @CheckResult
    public Search setTotalUserList(List<UserDataBean> userList) {
        // Unlike the other list setters, this clears first, so the total list is replaced rather
        // than extended.
        mDataContainer.getTotalUserList().clear();
        mDataContainer.getTotalUserList().addAll(userList);
        return this;
    }

    @CheckResult
    public Search setSingleSelect(boolean isSingleSelect) {
        mDataContainer.setSingleSelect(isSingleSelect);
        return this;
    }


    public void show() {
        // Recomputed on each show(), so the id is the activity's toString() value at launch time;
        // every result event is matched against it.
        mActivityId = mActivity.toString();
        GenericLifecycleObserver observer = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Reacts only to this activity's destruction; the observer then posts the id and
                // removes itself, so it fires at most once.
                if (source == mActivity && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getDefault().post(new ActivityDestroyEvent(mActivityId));
                    mActivity.getLifecycle().removeObserver(this);
                }
            }
        };
        mActivity.getLifecycle().addObserver(observer);
        // Set before launching so the receiver can match the screen's reply events to this call.
        mSearchEventReceiver.setActivityId(mActivityId);
        SearchActivity.getBuilder(mActivity)
                .setSearchBarFromTop(mSearchFromTop)
                .setActivityId(mActivityId)
                .setSearchType(mSearchType)
                .setSearchLocation(location)
                .setPassedDataContainer(mDataContainer)
                .launch();
    }

    /**
     * Bus subscriber for the launched screen's outcome. Both handlers run on the main thread,
     * ignore events whose id differs from activityId, and call unRegisterEvent after a match
     * whether or not a listener is set.
     */
    private class SearchEventReceiver extends BusEventReceiver {
        private String activityId = "";
        private OnSelectedListener<List<SearchItemBean>> resourceListener;

        SearchEventReceiver() {
        }

        void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        void setOnSearchItemSelectedListener(OnSelectedListener<List<SearchItemBean>> listener) {
            this.resourceListener = listener;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSearchItemSelectedEvent(SearchItemSelectedEvent event) {
            if (event.getActivityId().equals(activityId)) {
                if (resourceListener != null) {
                    resourceListener.onSelected(event.getItem());
                }
                unRegisterEvent();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCancelEvent(SearchCancelEvent event) {
            if (event.getActivityId().equals(activityId)) {
                // onCancel is forwarded only when the event asks for it through isNotifyCancel;
                // the receiver still unregisters either way.
                if(resourceListener !=null && event.isNotifyCancel()){
                    resourceListener.onCancel();
                }
                unRegisterEvent();
            }
        }
    }
}
