/*
 * Runs an edit page for a group conversation: initData reads the mode and the conversation from
 * the launching intent, submitContent sends the typed text through GroupConversationManager with
 * this activity as the callback, and onSuccess or onFailed ends that round trip. The text waits in
 * pendingContent between submit and callback, so the callback uses the last submitted value. The
 * nested Launcher builds the intent extras that initData reads.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatGroupInfoRequest;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.profile.view.PublicEditContentActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Edits a group's name ("type" 1) or the current user's nickname in the group ("type" 2) on the
 * shared edit page. The text is saved through the group settings request (a local group is
 * created on the server first); on success the stored conversation is changed, the chat list is
 * told, and the text goes back to the caller as the page's result.
 */
public class ChatGroupEditActivity extends PublicEditContentActivity implements StringCallback2 {
    public static final int MODE_GROUP_NAME = 1;
    public static final int MODE_GROUP_NICKNAME = 2;

    /**
     * Null when the intent carries no "groupid" extra; submitContent then skips the server and
     * just returns the text.
     */
    private ChatConversationBean conversation;
    private int mode = MODE_GROUP_NAME;
    private String pendingContent = "";

    @Override
    public void initData() {
        super.initData();
        // Any value other than 1 is treated as nickname mode, because the branches below only test
        // for 1.
        mode = getIntent().getIntExtra("type", MODE_GROUP_NAME);
        conversation = (ChatConversationBean) getIntent().getSerializableExtra("groupid");
    }

    @Override
    public void submitContent(String content) {
        if (conversation == null) {
            finishWithResult(content);
            return;
        }
        pendingContent = content;
        ChatGroupInfoRequest request = new ChatGroupInfoRequest();
        // The server-side id is derived from the conversation id by ChatMsgHelper, not read from a
        // separate field.
        request.group_id = ChatMsgHelper.getPeerIdFromConversation(conversation.conversationId);
        if (mode == MODE_GROUP_NAME) {
            request.name = content;
        } else {
            request.gnickname = content;
        }
        GroupConversationManager.INSTANCE.saveGroupSettings(conversation, request, this);
    }

    /** The server took the change: the local row follows, then the page closes with the text. */
    @Override
    public void onSuccess(String json) {
        // Fields are copied into final locals so the disk task below uses the values as they were
        // when the success arrived.
        final ChatConversationBean target = conversation;
        final String content = pendingContent;
        final int editMode = mode;
        if (editMode == MODE_GROUP_NAME) {
            target.name = content;
        } else {
            // Finds the current user in the member map; if there is no entry, nothing changes in
            // memory, but updateUsers below still writes the map.
            ChatGroupUserBean me = target.users.get(UserManager2.getInstance().getUserIdOrAlternative());
            if (me != null) {
                me.groupNickName = content;
            }
        }
        // Database work runs on the disk IO executor, so the toast and finish do not wait for the
        // write; the refresh event is posted only after the write.
        HyApp.getExecutors().diskIO().execute(() -> {
            HyDatabase db = HyDatabase.getInstance(HyApp.getContext());
            if (editMode == MODE_GROUP_NAME) {
                db.getChatConversationDao().updateGroupName(target.conversationId, content);
            } else {
                db.getChatConversationDao().updateUsers(target.conversationId, target.users, target.userCount);
            }
            GroupConversationManager.INSTANCE.postRefreshEvent(target, 9);
        });
        ToastUtil.showToastText(this, "修改成功");
        finishWithResult(content);
    }

    @Override
    public void onFailed() {
        // The page stays open with pendingContent unchanged, so another submit can retry.
        ToastUtil.showToastText(this, "修改失败");
    }

    public static final Launcher LAUNCHER = new Launcher(null);

    public static final class Launcher {

        public Launcher(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public Launcher() {
        }

        /**
         * Starts the page with "type" 2, which initData reads as nickname mode; startEditMode
         * differs only in passing "type" 1.
         */
        public final void startPreviewMode(Context context, PublicEditContentActivity.EditConfig config, ChatConversationBean chat) {
            Intrinsics.checkNotNullParameter(context, "");
            Intrinsics.checkNotNullParameter(config, "");
            Intrinsics.checkNotNullParameter(chat, "");
            Intent intent = new Intent(context, ChatGroupEditActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("groupid", chat);
            intent.putExtra("config", config);
            context.startActivity(intent);
        }

		public final void startEditMode(Context context, PublicEditContentActivity.EditConfig config, ChatConversationBean chat) {
			Intrinsics.checkNotNullParameter(context, "");
			Intrinsics.checkNotNullParameter(config, "");
			Intrinsics.checkNotNullParameter(chat, "");
			Intent intent = new Intent(context, ChatGroupEditActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("groupid", chat);
			intent.putExtra("config", config);
			context.startActivity(intent);
		}
    }
}
