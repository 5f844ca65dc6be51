/*
 * Base for chat screens that sends the user to chat login and closes group pages when a group is
 * dismissed. While resumed, the activity is the logout listener and, with login checks on, opens
 * chat login if MQTT is not connected. Between onCreate and onDestroy it is registered on RxBus. A
 * dismiss event that does not match this conversation, or arrives while the top page is not a
 * registered group page, is parked in BaseActivity.restoreGroupDismissEvent and replayed on the
 * next onResume. A matching event marks the group dismissed in the database and shows a dialog
 * whose callback finishes every registered group page in the activity stack.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.chat.view.message.GroupChatMsgActivity;
import hy.sohu.com.app.chat.view.message.GroupChatSettingActivity;
import hy.sohu.com.app.chat.view.message.GroupKickActivity;
import hy.sohu.com.app.chat.view.message.GroupUserListActivity;
import hy.sohu.com.app.chat.view.message.InviteGroupActivity;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.relation.at.view.AtListActivity;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public abstract class ChatBaseActivity extends BaseActivity implements  BaseResponseObserver2.LogoutListener{
    /**
     * Starts true; when false, neither onLogout nor onResume opens the chat login screen.
     */
    public boolean loginCheckEnabled = true;
    public boolean dismissEnabled = true;
    /**
     * Starts empty; handleGroupDismiss compares it with the event's group id, and dismissGroupInDb
     * uses it as the database key.
     */
    public String conversationId = "";
    /**
     * Keys are the activity classes closed on dismiss; the value is always 1, so only key
     * membership matters.
     */
    public final HashMap<Class<?>, Integer> dismissTargets = new HashMap<>();

    @Override
    public void onLogout(String wsUid, int wsType) {
        // Only the activity on top of the stack reacts, so several stacked chat pages do not each
        // open a login screen; the start is posted to the main-thread executor so it runs on the
        // UI thread whatever thread calls onLogout.
        if(loginCheckEnabled && ActivityStack.getInstance().getTopActivity()!=null && ActivityStack.getInstance().getTopActivity().equals(this)){
            HyApp.getExecutors().mainThread().execute(() -> {
                startChatLogin(this,wsUid,wsType);
            });
        }
    }
    /**
     * Returns without navigating when the activity is finishing or destroyed; any exception is
     * reported with the finishing and destroyed state and the thread name instead of being
     * rethrown.
     */
    public static void startChatLogin(ChatBaseActivity obj, String wsUid, int wsType) {
        try {
            if (obj.isFinishing() || obj.isDestroyed()) {
                return;
            }
            ActivityModel.toChatLoginActivity(obj, wsUid, wsType);
        } catch (Exception e) {
            Logger2.reportError(new Throwable("cx--onlogout ActivityModel.toChatLoginActivity crash: "
                    + e.getClass().getName()
                    + ", msg=" + e.getMessage()
                    + ", isFinishing=" + obj.isFinishing()
                    + ", isDestroyed=" + obj.isDestroyed()
                    + ", thread=" + Thread.currentThread().getName(), e));
        }
    }

    
    public final void setConversationId(@NonNull String conversationId) {
        this.conversationId = conversationId;
        Logger2.debug("cx_conv", "conversationId=" + conversationId);
    }
    public final String getConversationId() {
        return conversationId;
    }
    /**
     * Empty hook for subclasses, called with the event's group id whenever that id is non-empty,
     * before the id and top-page checks.
     */
    public void onConversationIdResolved(@NonNull String conversationId) {
    }
    public final void setLoginCheckEnabled(boolean enabled) {
        this.loginCheckEnabled = enabled;
    }
    public final void setDismissEnabled(boolean enabled) {
        this.dismissEnabled = enabled;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps the activity from being registered on the bus a second time.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        // Runs on every create; putting the same class keys again leaves the map unchanged.
        registerDismissTargets();
    }
    // Pages that are closed when the group they belong to is dismissed
    public final void registerDismissTargets() {
        Integer one = 1;
        dismissTargets.put(GroupChatMsgActivity.class, one);
        dismissTargets.put(GroupChatSettingActivity.class, one);
        dismissTargets.put(GroupKickActivity.class, one);
        dismissTargets.put(GroupUserListActivity.class, one);
        dismissTargets.put(InviteGroupActivity.class, one);
        dismissTargets.put(AtListActivity.class, one);
        dismissTargets.put(ChatGroupEditActivity.class, one);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with setOnLogoutListener in onResume, so logout callbacks target the resumed
        // activity.
        BaseResponseObserver2.removeLogoutListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseResponseObserver2.setOnLogoutListener(this);
        // Empty uid and type 0 are passed here, while onLogout passes the values it received.
        if (loginCheckEnabled && !MqttDataManager.isConnected()) {
            try {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ActivityModel.toChatLoginActivity(this, "", 0);
            } catch (Exception e) {
                Logger2.reportError(new Throwable("cx--resume ActivityModel.toChatLoginActivity crash: "
                        + e.getClass().getName()
                        + ", msg=" + e.getMessage()
                        + ", isFinishing=" + isFinishing()
                        + ", isDestroyed=" + isDestroyed()
                        + ", thread=" + Thread.currentThread().getName(), e));
            }
        }
        // Replays a dismiss event that was parked while another page was in front.
        dispatchGroupDismiss(BaseActivity.restoreGroupDismissEvent);
    }
    public final void dispatchGroupDismiss(GroupDismissEvent event) {
        if (event != null) {
            // Cleared before handling; handleGroupDismiss parks it again if it still does not
            // apply, so it waits for another resume.
            BaseActivity.restoreGroupDismissEvent = null;
            handleGroupDismiss(event);
        }
    }

    public final void handleGroupDismiss(GroupDismissEvent event) {
        if (!TextUtils.isEmpty(event.getGroupId())) {
            onConversationIdResolved(event.getGroupId());
        }
        Activity top = HyApp.getTopActivity();
        // Example: an event for group "g1" while conversationId is "g2" is parked and returned
        // from; the same happens for "g1" when the top page's class is not in dismissTargets.
        if (!Objects.equals(event.getGroupId(), conversationId)
                || !dismissTargets.containsKey(top.getClass())) {
            BaseActivity.restoreGroupDismissEvent = event;
            return;
        }
        // The database write runs on the disk IO executor, and at this point conversationId equals
        // the event's group id.
        HyApp.getExecutors().diskIO().execute(() -> {
            dismissGroupInDb(this);
        });
        SoftInputUtils.hideSoftInputForActivity(this, null);
        // The group pages are only closed in the dialog's click callback, not when the dialog is
        // shown.
        DialogHelper2.showOkDialog(this, event.operatorId,
                StringUtil2.getStringRes(R.string.cancel),
                null, new SimpleCallback() {
                    @Override
                    public void onClick() {
                        try {
                            // Walks the activity stack's weak references, dropping cleared entries
                            // and finishing, without a transition animation, each page whose class
                            // is registered, this activity included.
                            Iterator<WeakReference<FragmentActivity>> iterator = ActivityStack.getInstance().getActivityList().iterator();
                            while (iterator.hasNext()) {
                                WeakReference<FragmentActivity> weakRef = iterator.next();

                                // 1. 如果弱引用为空，直接移除元素
                                if (weakRef.get() == null) {
                                    iterator.remove();
                                    continue;
                                }

                                // 2. 关键点：将弱引用中的 Activity 赋值给一个“强引用”变量
                                // 只要这个 activity 不为空，在接下来的 if 判断内，JVM 保证它不会被 GC 回收
                                FragmentActivity activity = weakRef.get();

                                if (activity != null && dismissTargets.containsKey(activity.getClass())) {
                                    iterator.remove();
                                    if (weakRef.get() != null)
                                        weakRef.get().finish();
                                    if (weakRef.get() != null)
                                        weakRef.get().overridePendingTransition(0, 0);
                                }

                                // 3. 此时 activity 变量在块级作用域外失效，weakRef 彻底解耦
                            }
                        } catch (Exception e) {
                            // Exceptions raised while closing pages are only printed, so they do
                            // not escape the dialog callback.
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Static, and reads conversationId from the activity when the background task runs rather than
     * when it is queued.
     */
    public static void dismissGroupInDb(ChatBaseActivity obj) {
        HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().dismissGroup(obj.conversationId);
    }
}
