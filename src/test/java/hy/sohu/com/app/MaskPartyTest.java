/*
 * Checks that the mask party page lists only the signed-in user's rooms of a running party, and
 * that a message sent in a room reaches the local server under that room. The test seeds the
 * server's store with a running party and an ended one, each with a room holding the user. It then
 * signs in, opens the page for the running party and checks the single row. Next it taps into the
 * room and sends a text. Last it waits first for the server's stored message, then for the app to
 * mark its own row sent.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.view.conversation.MaskPartyActivity;
import hy.sohu.com.app.chat.view.message.ChatMaskPartyActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The mask party page lists the user's rooms of the party running now (not those of an ended
 * one); a message written in a room goes to that room at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskPartyTest {
    /**
     * Starts the local servers once, before any test of the class.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void chatsInAPartyRoom() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000420", null)).get("userId").getAsString();
        String other = store.user(Passport.addAccount("13500000421", null)).get("userId").getAsString();
        // expire_at is now plus 3,600,000 ms, one hour ahead, so party42 is still running; party41
        // below ends 60,000 ms before now.
        store.add("mask_parties", JsonParser.parseString("{\"activity_id\":\"party42\",\"session_id\":\"s1\",\"expire_at\":"
                + (System.currentTimeMillis() + 3_600_000L) + ",\"room_jump_url\":\"\"}").getAsJsonObject());
        // Both users share room r42 and each gets a role: me is 狐狸, other is 兔子.
        store.add("mask_rooms", JsonParser.parseString("{\"room_id\":\"r42\",\"activity_id\":\"party42\",\"members\":[\"" + me
                + "\",\"" + other + "\"],\"roles\":[{\"role_id\":\"1\",\"suid\":\"" + me + "\",\"role_name\":{\"role_name\":\"狐狸\"},\"role_avatar\":{}},"
                + "{\"role_id\":\"2\",\"suid\":\"" + other + "\",\"role_name\":{\"role_name\":\"兔子\"},\"role_avatar\":{}}]}").getAsJsonObject());
        // A party that has ended: its room is no longer listed.
        store.add("mask_parties", JsonParser.parseString("{\"activity_id\":\"party41\",\"session_id\":\"s0\",\"expire_at\":"
                + (System.currentTimeMillis() - 60_000L) + "}").getAsJsonObject());
        store.add("mask_rooms", JsonParser.parseString("{\"room_id\":\"r41\",\"activity_id\":\"party41\",\"members\":[\"" + me
                + "\"],\"roles\":[]}").getAsJsonObject());
        MainActivity main = MiscFlow.signedIn("13500000420");

        ActivityModel.toMaskPartyActivity(main, "party42");
        MaskPartyActivity party = (MaskPartyActivity) AppAFlow.follow(main);
        RecyclerView rooms = party.findViewById(R.id.chat_conversation_list);
        // The click below needs a laid-out child view, not just an adapter item, so the wait
        // checks both.
        AppAFlow.await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0 && rooms.getChildCount() > 0);
        // Exactly one row: r42 only, because r41 belongs to the ended party41.
        assertEquals(1, rooms.getAdapter().getItemCount());
        // The row names the room by the other member's role.
        assertTrue(AppAFlow.visibleTexts(rooms).toString(), AppAFlow.visibleTexts(rooms).get(0).endsWith("兔子"));
        // Lets the app's tap guard pass the click that follows.
        MiscFlow.settleTaps();
        rooms.getChildAt(0).performClick();
        ChatMaskPartyActivity room = (ChatMaskPartyActivity) AppAFlow.follow(party);
        ((EditText) room.findViewById(R.id.et_input)).setText("hello room");
        assertTrue(AppAFlow.visibleTexts(room.getWindow().getDecorView()).contains("Send"));
        room.findViewById(R.id.tv_send).performClick();
        // A one-slot array lets the lambda keep its find, since a lambda can only capture
        // effectively final locals.
        JsonObject[] sent = new JsonObject[1];
        // Only a message carrying room_id counts, which separates room chat from other stored chat
        // messages.
        AppAFlow.await(() -> (sent[0] = store.list("chat_msgs").stream().map(m -> m.getAsJsonObject("msg"))
                .filter(m -> m.has("room_id")).findFirst().orElse(null)) != null);
        // Room, sender and text are compared as one list, so a failure shows all three values
        // together.
        assertEquals(List.of("r42", me, "hello room"), List.of(sent[0].get("room_id").getAsString(),
                sent[0].get("from_user_id").getAsString(), sent[0].get("msg").getAsString()));
        // The app's own answer (its row marked sent), so that it does not run into the next test's set-up.
        AppAFlow.await(() -> room.mChatListAdapter.getDatas().stream().anyMatch(m -> "hello room".equals(m.msg) && m.sendStatus == 0));
    }
}
