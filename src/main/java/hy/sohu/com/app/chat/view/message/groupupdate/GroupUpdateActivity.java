/*
 * Provides a screen, built on PublicEditContentActivity, for editing a group conversation's name
 * or notice. The Companion starters write a type (1 or 2), the ChatConversationBean and a "config"
 * bean into the intent. onCreate reads the bean and sets the target id from its conversationId. It
 * then picks a NameUpdater for type 1 or a NoticeUpdater for type 2, hides the tips view and
 * enables submitting. submit hands the text to that updater with this activity as callback, and
 * onSuccess closes the screen. The activity is registered on RxBus from onCreate to onDestroy, so
 * a CloseEvent also closes it.
 */
package hy.sohu.com.app.chat.view.message.groupupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.profile.view.PublicEditContentActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CloseEvent;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.RxBus;
import unnamed.GroupUpdater;
import unnamed.NameUpdater;
import unnamed.NoticeUpdater;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.UpdateCallback;

/**
 * 修改群名或群公告
 */
public final class GroupUpdateActivity extends PublicEditContentActivity implements UpdateCallback {
    /**
     * onCreate and the starters compare and write the literals 1 and 2 rather than these
     * constants, so all of them must change together.
     */
    public static final int TYPE_NAME = 1;
    public static final int TYPE_NOTICE = 2;
    public static final Companion Companion = new Companion(null);
    public TextView tvUserNameTips;
    /**
     * These keys are shared by the Companion starters, which write them, and onCreate, which reads
     * them.
     */
    public static final String EXTRA_GROUP_ID = "groupid";
    public static final String EXTRA_TYPE = "type";
    /**
     * Assigned in onCreate only for types 1 and 2, and used by submit.
     */
    public GroupUpdater updater;

    @Override
    public void onSuccess(@NotNull String str) {
        // The returned string is ignored, and a successful update just closes the editor.
        finish();
    }

    /**
     * A failed update leaves the activity open.
     */
    @Override
    public void onFailed() {

    }

    @Override
    public void submit(@NotNull String content) {
        // Passing this as the callback routes the result back to onSuccess or onFailed above.
        GroupUpdater groupUpdater = updater;
        groupUpdater.update(content, this);
    }

    /**
     * Delivered on the main thread, so finish runs there whenever any CloseEvent is posted while
     * the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCloseEvent(@NotNull CloseEvent event) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        View findViewById = findViewById(R.id.tv_user_name_tips);
        tvUserNameTips = (TextView) findViewById;
        // This is paired with the unregister in onDestroy, which stops events reaching a destroyed
        // activity.
        RxBus.getDefault().register(this);
        // Despite its name, this extra holds the whole ChatConversationBean put by the Companion
        // starters, not a bare id.
        Serializable serializableExtra = getIntent().getSerializableExtra(EXTRA_GROUP_ID);
        ChatConversationBean chatConversation = (ChatConversationBean) serializableExtra;
        // The conversation id becomes the target id handed to the base editor.
        String str = chatConversation.conversationId;
        setTargetId(str);
        // A missing type extra reads as 0, which matches neither branch that assigns the updater.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (type != 1) {
            if (type != 2) {
                new NameUpdater();
                TextView textView = tvUserNameTips;
                // 8 is View.GONE, and every branch hides the tips view the same way.
                textView.setVisibility(8);
            } else {
                NoticeUpdater noticeUpdater = new NoticeUpdater();
                noticeUpdater.setConversation(chatConversation);
                updater = noticeUpdater;
                TextView textView2 = tvUserNameTips;
                textView2.setVisibility(8);
            }
        } else {
            NameUpdater nameUpdater = new NameUpdater();
            nameUpdater.setConversation(chatConversation);
            updater = nameUpdater;
            TextView textView3 = tvUserNameTips;
            textView3.setVisibility(8);
        }
        // Submit is enabled for every type, before any text is entered.
        setSubmitEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Holds the static starters; the marker constructor only delegates to the no-arg one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() { }

        public final void startForName(@NotNull Context context, @NotNull PublicEditContentActivity.Config configBean, @NotNull ChatConversationBean group) {
            Intent intent = new Intent(context, GroupUpdateActivity.class);
            intent.putExtra(GroupUpdateActivity.EXTRA_TYPE, 1);
            // The bean travels as a Serializable, matching the getSerializableExtra cast in
            // onCreate.
            intent.putExtra(GroupUpdateActivity.EXTRA_GROUP_ID, group);
            intent.putExtra("config", configBean);
            context.startActivity(intent);
        }

        /**
         * Same as startForName except that it writes type 2, which selects NoticeUpdater.
         */
        public final void startForNotice(@NotNull Context context, @NotNull PublicEditContentActivity.Config configBean, @NotNull ChatConversationBean group) {
            Intent intent = new Intent(context, GroupUpdateActivity.class);
            intent.putExtra(GroupUpdateActivity.EXTRA_TYPE, 2);
            intent.putExtra(GroupUpdateActivity.EXTRA_GROUP_ID, group);
            intent.putExtra("config", configBean);
            context.startActivity(intent);
        }
    }
}
