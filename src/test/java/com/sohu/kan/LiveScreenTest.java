/*
 * Creates a group on the device through ChatGroupMsgDataManager, then sends a first text so that
 * the server records the group in chat_groups. It then seeds a live room keyed to that server
 * group id. The chat window, opened from the stored conversation, shows the live tip. A tap with
 * Wi-Fi on opens the live screen, which shows the anchor's name and a watcher count one above the
 * seeded online value of 3. The server's room record shows the same count.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In the chat of a group that is on the air, the live tip opens the live screen; the live socket counts the
 * viewer in and the screen shows the room's viewers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class LiveScreenTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    /** In the chat of a group on the air, the live tip opens the live screen with the anchor. */
    @Test
    public void liveTipOpensTheLiveScreen() {
        ChatFlow.User me = ChatFlow.user("13600002702");
        ChatFlow.User anchor = ChatFlow.user("13600002703");
        ChatFlow.User fan = ChatFlow.user("13600002704");
        ChatFlow.follow(me, anchor);
        ChatFlow.follow(me, fan);
        ChatFlow.signInApp(me);
        ChatGroupMsgDataManager groups = ChatGroupMsgDataManager.getInstance(AppBFlow.app());
        AtomicReference<ChatConversationBean> made = new AtomicReference<>();
        // The callback hands over the new local conversation. Errors are ignored, so a failure
        // shows up as the await below timing out.
        groups.createNativeConversationByGroup(me.userId, new ChatBaseCallBackListener<ChatConversationBean>() {
            @Override
            public void onResponse(ChatConversationBean response) {
                made.set(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
            }
        }, new ArrayList<>(List.of(friend(anchor), friend(fan))));
        AppBFlow.await(() -> made.get() != null);
        groups.sendTextMsg(me.userId, made.get(), "we are live", false);
        // The server holds the group only once a message has gone out, so its group_id is read
        // from the server. Exactly one group is expected, hence get(0).
        AppBFlow.await(() -> LocalServers.kan().store.list("chat_groups").size() == 1);
        String groupId = LocalServers.kan().store.list("chat_groups").get(0).get("group_id").getAsString();
        LocalServers.kan().store.add("liveRooms", Envelope.obj("groupId", groupId, "roomId", "room-28", "streamerId", anchor.userId,
                "url", "rtmp://127.0.0.1/live/room-28", "playType", 1, "likes", 2, "online", 3));
        // The chat window is opened from this lookup by server group id, so the conversation must
        // be stored under that id first.
        AppBFlow.await(() -> ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId) != null);

        // A bare host activity starts the chat window; AppBFlow.follow then returns the activity
        // that was started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toNewChatWindowActivity(host, ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId), "test");
        Activity chat = AppBFlow.follow(host);
        AppBFlow.await(() -> chat.findViewById(R.id.ll_tip_live).getVisibility() == View.VISIBLE);
        AppBFlow.onWifi();
        chat.findViewById(R.id.ll_tip_live).performClick();
        AppBFlow.await(() -> AppBFlow.visibleTexts(chat.getWindow().getDecorView()).contains(anchor.name));
        // The viewer comes in over the live socket: the room keeps one viewer more and the screen shows that count.
        String watchers = chat.getString(R.string.live_watcher, "4");
        AppBFlow.await(() -> AppBFlow.visibleTexts(chat.getWindow().getDecorView()).contains(watchers));
        assertEquals(4, LocalServers.kan().store.find("liveRooms", "roomId", "room-28").get("online").getAsInt());
    }

    /**
     * Only userId and userName are filled in from the test user.
     */
    private static ChatFriendBean friend(ChatFlow.User u) {
        ChatFriendBean f = new ChatFriendBean();
        f.userId = u.userId;
        f.userName = u.name;
        return f;
    }
}
