package com.sohu.kan;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;

import java.util.concurrent.atomic.AtomicInteger;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B16, the groups saved to contacts (the group picker's list): they come in pages of 20, and the
 * paging stops at the first page that is not full.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class GroupSavedListTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void twentyOneSavedGroupsComeInTwoPages() {
        String me = KanSession.signIn("13600003001").get("userId").getAsString();
        for (int i = 0; i < 21; i++) {
            JsonArray members = new JsonArray();
            members.add(Envelope.obj("user_suid", me, "nickname", "", "level", 2, "notify_type", 0, "save_group", 1));
            LocalServers.kan().store.add("chat_groups", Envelope.obj("group_id", "sg" + i, "thread_id", "gtsg" + i,
                    "name", "club " + i, "create_user", me, "members", members, "invite_permission", 0));
        }
        AtomicInteger pages = new AtomicInteger();
        ChatGroupMsgDataManager.getInstance(AppBFlow.app()).refreshSavedGroup(me, 0, pages::incrementAndGet);
        AppBFlow.await(() -> pages.get() == 2 && ChatGroupDbUtil.getGroupConversationsSave(AppBFlow.app(), me).size() == 21);
        // A third page would follow at once; give it the time a page takes.
        int[] rounds = {0};
        AppBFlow.await(() -> pages.get() > 2 || ++rounds[0] > 40);
        assertEquals(2, pages.get());
    }
}
