package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.view.message.GroupChatMsgActivity;

import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A41: the app opens a group chat the user is a member of (ActivityModel.toGroupChatActivity); a
 * text sent there reaches the chat server as a message of that group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatSendTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void sendsTextToTheGroup() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000411", null)).get("userId").getAsString();
        String other = store.user(Passport.addAccount("13500000412", null)).get("userId").getAsString();
        // A group another member made with the user in it, as the chat server keeps it.
        JsonArray members = new JsonArray();
        members.add(other);
        members.add(me);
        store.add("chat_groups", Envelope.obj("group_id", "4101", "name", "walkers", "create_user", other,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        MainActivity main = MiscFlow.signedIn("13500000411");

        ActivityModel.toGroupChatActivity(main, "4101", 0);
        GroupChatMsgActivity chat = (GroupChatMsgActivity) AppAFlow.follow(main);
        ((EditText) chat.findViewById(R.id.et_input)).setText("hello walkers");
        chat.findViewById(R.id.tv_send).performClick();

        JsonObject[] sent = new JsonObject[1];
        AppAFlow.await(() -> (sent[0] = SingleChatSendTest.sentBy(store, me)) != null);
        JsonObject msg = sent[0];
        assertEquals(List.of(me, "4101", "hello walkers"), List.of(msg.get("from_user_id").getAsString(),
                msg.get("group_id").getAsString(), msg.get("msg").getAsString()));
    }
}
