/*
 * Base activity for chat screens that tracks one conversation id and reacts to logout callbacks
 * and kick notices. onResume makes this activity ChatManager's current one and onPause clears it.
 * When login checks are on and there is no mobile or wifi network, onResume sends the user to chat
 * login, then replays any stored notice. A kick notice for this conversation deletes the
 * conversation and shows a dialog; when the dialog is dismissed, every open screen whose class is
 * in singleInstanceActivities is finished. Any other notice is kept in BaseActivity.pendingNotice
 * so a later resume can retry it.
 */
package hy.sohu.com.app.chat.view;


import unnamed.NetworkUtil2;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.view.message.GroupChatMsgActivity;
import hy.sohu.com.app.chat.view.message.GroupChatSettingActivity;
import hy.sohu.com.app.chat.view.message.GroupKickActivity;
import hy.sohu.com.app.chat.view.message.GroupUserListActivity;
import hy.sohu.com.app.chat.view.message.InviteGroupActivity;
import hy.sohu.com.app.chat.view.message.groupupdate.GroupUpdateActivity;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.relation.at.view.AtListActivity;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ChatManager;
import unnamed.ChatMessage2;
import unnamed.ComponentRegistry;
import unnamed.DialogUtils2;
import unnamed.Logger2;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.ar5;
import unnamed.zc9;

public abstract class ChatModuleBaseActivity extends BaseActivity implements ChatManager.ChatActivityQueryProvider {
    /**
     * When false, onLogout drops logout callbacks and onResume skips the network check that opens
     * chat login; changed through setLoginCheckEnabled.
     */
    public boolean loginCheckEnabled = true;
    public boolean active = true;

    /**
     * Conversation this screen shows; it starts empty, is checked against incoming kick notices,
     * and is deleted from the database when this screen is kicked.
     */
    @NotNull
    public String conversationId = "";

    public static void deleteConversation(ChatModuleBaseActivity activity) {
        // This is a database delete, so handleKickNotice runs it on the disk IO executor rather
        // than the main thread.
        HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().delete(activity.conversationId);
    }

    /**
     * 返回登录
     */
    public static void openChatLogin(ChatModuleBaseActivity activity, String conversationId, int reason) {
        try {
            // 防止 activity 已经被销毁时启动新页面崩溃
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            ActivityModel.toChatLoginActivity(activity, conversationId, reason);
        } catch (Exception e) {
            // Failures are reported, together with the activity's finishing and destroyed state
            // and the current thread, instead of propagating to the caller.
            Logger2.reportError(new Throwable("cx--onlogout ActivityModel.toChatLoginActivity crash: " + e.getClass().getName()
                    + ", msg=" + e.getMessage()
                    + ", isFinishing=" + activity.isFinishing()
                    + ", isDestroyed=" + activity.isDestroyed()
                    + ", thread=" + Thread.currentThread().getName()
                    , e));
        }
    }

    // 收到通知后需要一并关闭的页面
    @NotNull
    public final HashMap<Class<?>, Integer> singleInstanceActivities = new HashMap<>();

    @Override
    public void onLogout(@NotNull String conversationId, int reason) {
        // With login checks disabled the callback is ignored entirely.
        if (!loginCheckEnabled) return;
        // Only the activity on top of the registry opens chat login, so a logout that reaches
        // several chat screens starts login once. The launch is posted to the main thread
        // executor, so it runs there whichever thread delivers the callback.
        if (ComponentRegistry.getInstance().getTopActivity() != null && ComponentRegistry.getInstance().getTopActivity().equals(this)) {
            HyApp.getExecutors().mainThread().execute(() -> {
                openChatLogin(this, conversationId, reason);
            });
        }
    }

    public final void setConversationId(@NotNull String conversationId) {
        this.conversationId = conversationId;
        // Unlike setConversationIdQuietly, this setter also logs the new id.
        Logger2.log("cx_conv", "conversationId=" + conversationId);
    }

    public final void handlePendingNotice(ChatMessage2 event) {
        // A null argument does nothing; for example, onResume passes null when no notice is
        // stored.
        if (event != null) {
            handleKickNotice(event);
        }
    }

    @NotNull
    public final String getConversationId() {
        return conversationId;
    }

    public final boolean isActive() {
        return active;
    }

    public final void initSingleInstanceActivities() {
        // Every value is 1 and is never read; only the keys matter, because containsKey decides
        // which screens a kick closes. onCreate calls this, so the set is filled before onResume
        // replays a pending notice.
        singleInstanceActivities.put(GroupChatMsgActivity.class, 1);
        singleInstanceActivities.put(GroupChatSettingActivity.class, 1);
        singleInstanceActivities.put(GroupKickActivity.class, 1);
        singleInstanceActivities.put(GroupUserListActivity.class, 1);
        singleInstanceActivities.put(InviteGroupActivity.class, 1);
        singleInstanceActivities.put(AtListActivity.class, 1);
        singleInstanceActivities.put(GroupUpdateActivity.class, 1);
    }

    //被踢处理
    public final void handleKickNotice(@NotNull ChatMessage2 event) {
        // Subclasses hear about any non-empty conversation id in the notice, even when the rest of
        // the handling does not apply.
        if (!TextUtils.isEmpty(event.getConversationId())) onConversationChanged(event.getConversationId());
        Activity activity = HyApp.getTopActivity();
        // Acts only when ar5.g holds for the notice's id and this screen's id and the app's top
        // activity is one of the single-instance screens; otherwise the else branch stores the
        // notice.
        if (ar5.g(event.getConversationId(), conversationId) && singleInstanceActivities.containsKey(activity.getClass())) {
            // The stored notice is cleared only when it is this same object, so a notice replayed
            // from onResume is not handled again on the next resume.
            if (BaseActivity.pendingNotice == event) BaseActivity.pendingNotice = null;
            HyApp.getExecutors().diskIO().execute(() -> deleteConversation(this));
            // The soft keyboard is hidden before the dialog appears.
            SoftInputUtils.hideSoftInput(this, null);
            DialogUtils2.showSingleButtonDialog(this, event.content, StringUtil2.getString(R.string.cancel), null, new ButtonListeners.DismissListener() {
                @Override
                public void onDismiss() {
                    try {
                        //iterator专用于迭代中删除元素
                        List<WeakReference<FragmentActivity>> list = ComponentRegistry.getInstance().getActivityRefs();
                        Iterator<WeakReference<FragmentActivity>> iterator = list.iterator();
                        // Cleared weak references are pruned on the way. Removal goes through the
                        // iterator because the list is changed while it is being walked.
                        while (iterator.hasNext()) {
                            WeakReference<FragmentActivity> reference = iterator.next();
                            if (reference.get() == null) {
                                iterator.remove();
                                continue;
                            }
                            FragmentActivity fragmentActivity = reference.get();
                            Class<?> cls = fragmentActivity != null ? fragmentActivity.getClass() : null;
                            //存在这个单实例Acs
                            if (cls != null && singleInstanceActivities.containsKey(cls)) {
                                // The entry is removed before the screen is finished.
                                // reference.get() is checked again before each call because the
                                // referent can be collected between calls.
                                iterator.remove();
                                //销毁界面
                                if (reference.get() != null) {
                                    reference.get().finish();
                                }
                                // 关闭转场动画
                                if (reference.get() != null) {
                                    // Passing 0 for both animations turns off the exit transition.
                                    reference.get().overridePendingTransition(0, 0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while closing screens is only printed, so the dismissal
                        // itself does not throw.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The notice is kept for later. Each ChatModuleBaseActivity's onResume passes
            // pendingNotice back into handlePendingNotice, so the next chat screen to resume
            // retries it.
            BaseActivity.pendingNotice = event;
        }
    }

    //会话动态变化
    public void onConversationChanged(@NotNull String conversation) {
    }

    public final void setConversationIdQuietly(@NotNull String conversationId) {
        // Same as setConversationId, but without the log line.
        this.conversationId = conversationId;
    }

    public final void setLoginCheckEnabled(boolean enabled) {
        this.loginCheckEnabled = enabled;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The l call on zc9.f() is made only when g returns false for this activity. onDestroy
        // makes the matching p call only when g returns true, which keeps the two calls paired.
        if (!zc9.f().g(this)) {
            zc9.f().l(this);
        }
        initSingleInstanceActivities();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zc9.f().g(this)) {
            zc9.f().p(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // ChatManager's current activity stops referring to this paused screen; onResume sets it
        // again.
        ChatManager.clearCurrentActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatManager.setCurrentActivity(this);
        // With checks on and neither mobile data nor wifi available, the user goes to chat login
        // with an empty conversation id and reason 0.
        if (loginCheckEnabled && !NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            try {
                // 防止 activity 已经被销毁时启动新页面崩溃
                if (isFinishing() || isDestroyed()) {
                    // This early return also skips the pending-notice replay below.
                    return;
                }
                ActivityModel.toChatLoginActivity(this, "", 0);
            } catch (Exception e) {
                Logger2.reportError(new Throwable("cx--resume ActivityModel.toChatLoginActivity crash: " + e.getClass().getName()
                        + ", msg=" + e.getMessage()
                        + ", isFinishing=" + isFinishing()
                        + ", isDestroyed=" + isDestroyed()
                        + ", thread=" + Thread.currentThread().getName()
                        , e));
            }
        }
        // Replays a kick notice that arrived while another screen was on top; see
        // handleKickNotice.
        handlePendingNotice(pendingNotice);
    }
}
