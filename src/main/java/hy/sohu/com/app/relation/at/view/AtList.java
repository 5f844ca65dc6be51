/*
 * Collects options for a selection list through chained setters, then opens one of two list
 * activities and relays their results back. show takes a key string from the activity, hands the
 * option fields to the chosen builder, and watches the activity's lifecycle so it can post a
 * destroy event. The inner EventReceiver, created with each AtList, holds the callback and matches
 * bus events by that same key. It calls the callback on cancel or selection and unregisters after
 * the first matching event. Option setters only take effect if called before show, which reads the
 * fields just once.
 */
package hy.sohu.com.app.relation.at.view;

import androidx.annotation.NonNull;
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
import unnamed.NamedTagPayload;
import unnamed.RecommendDestroyEvent;
import unnamed.RxBus;
import unnamed.TitledItemList;
import hy.sohu.com.comm_lib.utils.OnTwoSelectedListener;

public class AtList {
    public FragmentActivity activity;
    /**
     * Starts at Integer.MAX_VALUE, which is passed as the selectable total unless setMaxSelect
     * changes it.
     */
    public int  maxSelect = Integer.MAX_VALUE;
    public int type = 0;
    public String title = "";
    public String activityId;
    public boolean singleChoice = false;
    public boolean allowSearch = false;
    /**
     * These are raw lists; the list setters clear and refill these same instances rather than
     * replacing them.
     */
    public List selectedUsers = new ArrayList<>();
    public List preselected = new ArrayList<>();
    public int count;
    public String hint = "";
    public List selectedChats = new ArrayList<>();
    public List disabledIds = new ArrayList<>();
    public List extraUsers = new ArrayList<>();
    public boolean showHeader = false;
    public String keyword = "";
    public boolean showGroup;

    /**
     * The receiver field is initialized before this body runs, so setSelectedListener works on any
     * newly built instance.
     */
    public AtList(FragmentActivity a){
        activity = a;
    }

    public static AtList create(FragmentActivity a){
        return new AtList(a);
    }

    public AtList setKeyword(String keyword){
        this.keyword = keyword;
        return this;
    }

    public AtList setHint(String hint){
        this.hint = hint;
        return this;
    }

    public AtList setSingleChoice(boolean b){
        this.singleChoice = b;
        return this;
    }

    /**
     * Forwards the callback to the receiver instead of storing it here; calling it again replaces
     * the previous callback.
     */
    public AtList setSelectedListener(AtListCallback selectedListener){
        receiver.setOnAtListSelectedListener(selectedListener);
        return this;
    }

    public AtList setShowHeader(boolean b){
        this.showHeader = b;
        return this;
    }

    public AtList setCount(int c){
        this.count = c;
        return this;
    }

    /**
     * Also sets count to the list size, so a later setCount overrides it, and a later setChats
     * overwrites an earlier setCount.
     */
    public AtList setChats(List chats){
        selectedChats.clear();
        selectedChats.addAll(chats);
        count = selectedChats.size();
        return this;
    }

    public AtList setAllowSearch(boolean b){
        allowSearch = b;
        return this;
    }
    public AtList setSelectedUsers(List users){
        selectedUsers.clear();
        selectedUsers.addAll(users);
        return this;
    }

    public AtList setTitle(String title){
        this.title = title;
        return this;
    }

    public AtList setMaxSelect(int maxSelect){
        this.maxSelect = maxSelect;
        return this;
    }

    public AtList setType(int type){
        this.type = type;
        return this;
    }

    /**
     * show hands this list to setExcludeUsers.
     */
    public AtList setPreselected(List preselected){
        this.preselected.clear();
        this.preselected.addAll(preselected);
        return this;
    }

    /**
     * There is one receiver per AtList, and its private constructor means only this class can
     * create it.
     */
    public EventReceiver receiver = new EventReceiver();

    public void show(){
        // With no activity, show returns without opening anything or touching the receiver.
        if (activity == null)return;
        // activity.toString() becomes the key that ties bus events to this request; both the
        // receiver and the destroy event carry it.
        activityId = activity.toString();

       LifecycleEventObserver lifecycleEventObserver = new LifecycleEventObserver() {
           @Override
           public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
               // The source check stops the observer from reacting to another owner, and because
               // it removes itself after posting, RecommendDestroyEvent goes out at most once per
               // show.
               if (source == activity && event == Lifecycle.Event.ON_DESTROY) {
                   RxBus.getInstance().post(new RecommendDestroyEvent(activityId));
                   activity.getLifecycle().removeObserver(this);
               }
           }
       };
       activity.getLifecycle().addObserver(lifecycleEventObserver);
        receiver.setActivityId(activityId);
        // The lists go to the builder statics that both list screens read.
        AtListActivity.Companion.Builder lists = AtListActivity.newBuilder(activity)
                .setSelectedUsers(selectedUsers)
                .setGroupIds(selectedChats)
                .setExcludeUsers(preselected)
                .setAtUsers(extraUsers)
                .setPresetUsers(disabledIds);
        // type 11 opens the half-screen list
        if (type == 11) {
            // The half-screen builder takes the same options under numbered setter names. As in
            // the other branch, hint is passed as the group id, allowSearch as has-group-item,
            // showHeader as only-use-source-data, showGroup as exclude-selected-user and keyword
            // as the empty text.
            HalfAtListActivity.newBuilder(activity)
                    .setType(type)
                    .setActivityId(activityId)
                    .setGroupId(hint)
                    .setSelectedCount3(count)
                    .setTotalSelectableAtCount3(maxSelect)
                    .setTitle4(title)
                    .setSingleSelect3(singleChoice)
                    .setHasGroupItem3(allowSearch)
                    .setOnlyUseSourceData3(showHeader)
                    .setExcludeSelectedUser3(showGroup)
                    .setEmptyText3(keyword)
                    .start();
        }else {
            // The builder made above, which already holds the lists, takes the remaining options
            // and is started.
            lists.setType(type)
                    .setActivityId(activityId)
                    .setGroupId(hint)
                    .setSelectedCount(count)
                    .setTotalSelectableAtCount(maxSelect)
                    .setTitle(title)
                    .setSingleSelect(singleChoice)
                    .setHasGroupItem(allowSearch)
                    .setOnlyUseSourceData(showHeader)
                    .setExcludeSelectedUser(showGroup)
                    .setEmptyText(keyword)
                    .start();
        }
    }

    /**
     * Bus subscriber for one AtList; its handlers run on the main thread and act only on events
     * whose id equals activityId.
     */
    public class EventReceiver extends EventRegistrar {

        public AtListCallback listener;
        public String activityId = "";

        private EventReceiver() {
        }

        public void setOnAtListSelectedListener(AtListCallback selectedListener){
            listener = selectedListener;
        }

        public void setActivityId(String id){
            activityId = id;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCancelEvent(CloseEvent event){
            // The receiver unregisters on any matching close event, but only a close marked as a
            // cancel reaches onCancel.
            if(event.getActivityId().equals(activityId)){
                if(listener != null && event.isCancel()){
                    listener.onCancel();
                }
                unRegisterEvent();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAtListSelectedEvent(TitledItemList event){
            // The event's title carries the request key; on a match, the selected items go to the
            // callback once and the receiver then unregisters.
            if(event.getTitle().equals(activityId)){
                if(listener != null){
                    listener.onSelected(event.getItems());
                }
                unRegisterEvent();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUserAndChatListSelectedEvent(NamedTagPayload s){
            // A matching combined user-and-chat selection only unregisters; no callback is
            // invoked.
            if(s.getName().equals(activityId)){
                unRegisterEvent();
            }
        }

        // the listener is not kept
        public void setOnUserAndChatListSelectedListener(OnTwoSelectedListener listener) {
        }

    }
}
