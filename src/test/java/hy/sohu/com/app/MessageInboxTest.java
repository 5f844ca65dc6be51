package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import android.app.Activity;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.sohuhy.R;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.common.widget.QuickCommentPopupWindow;
import hy.sohu.com.app.resource.QuickCommentResourceManager;
import hy.sohu.com.app.resource.bean.QuickCommentResourceBean;
import hy.sohu.com.app.message.view.MessageActivity;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import hy.sohu.com.app.message.view.adapter.MessageAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import unnamed.IntValueHolder;
import unnamed.MessageViewModel;

/**
 * The notification link (sohuhy://w.sohu.com/notification) opens the messages inbox, which
 * lists the notices the server holds for the user, and keeps them on the device; deleting the
 * official-notice entry (type 23) tells the app's badges (LiveDataBus IntValueHolder 10).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageInboxTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void listsTheUsersNotices() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000441", null)).get("userId").getAsString();
        JsonObject other = store.user(Passport.addAccount("13500000442", null));
        // A comment of another user on one of mine, as the server keeps it for me.
        store.add("inbox", JsonParser.parseString("{\"to\":\"" + me + "\",\"msgId\":\"n441\",\"msgType\":2,\"status\":1,"
                + "\"content\":\"nice one\",\"timestamp\":1700000000000,\"headInfo\":{\"actors\":[{\"type\":\"user\","
                + "\"name\":\"" + other.get("userName").getAsString() + "\",\"picUrl\":\"\",\"jumpUrl\":\"\",\"userId\":\""
                + other.get("userId").getAsString() + "\"}]}}").getAsJsonObject());
        store.add("inbox", JsonParser.parseString("{\"to\":\"" + me + "\",\"msgId\":\"n442\",\"msgType\":23,"
                + "\"content\":\"an official notice\",\"timestamp\":1600000000000}").getAsJsonObject());
        MainActivity main = MiscFlow.signedIn("13500000441");

        // The first visit stores what the server sends. Its list shows the stored notices and the
        // server's answer, whichever the page's LiveData delivers last, so the test opens it again
        // once both notices are stored.
        MiscFlow.route(main, "sohuhy://w.sohu.com/notification");
        AppAFlow.await(() -> stored("2") == 2);
        MessageActivity inbox = (MessageActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/notification");
        HyRecyclerView list = inbox.findViewById(R.id.messge_rv);
        AppAFlow.await(() -> list.getRealAdapter() != null && list.getRealAdapter().getItemCount() > 0);
        MessageNoticeBean notice = ((MessageAdapter) list.getRealAdapter()).getDatas().get(0);
        assertEquals(List.of("n441", "nice one", other.get("userName").getAsString()),
                List.of(notice.msgId, notice.content, notice.headInfo.getActors().get(0).getName()));
        AppAFlow.await(() -> AppAFlow.visibleTexts(list).contains("nice one"));

        // Deleted (the long-press menu's confirm calls the page's view model), the notice entry
        // leaves the list and the badges hear of it.
        List<IntValueHolder> told = new ArrayList<>();
        LiveDataBus.get(IntValueHolder.class).observeForever(told::add);
        AppAFlow.await(() -> ((MessageAdapter) list.getRealAdapter()).getDatas().size() == 2);
        new ViewModelProvider(inbox.getSupportFragmentManager().getFragments().get(0)).get(MessageViewModel.class).deleteMessage("n442");
        AppAFlow.await(() -> ((MessageAdapter) list.getRealAdapter()).getDatas().size() == 1);
        // The page's late second refresh (first visit's double load) may tell them once more, with the same value.
        assertFalse(told.isEmpty());
        for (IntValueHolder heard : told) {
            assertEquals(10, heard.value);
        }
    }

    /**
     * A reader comments on another's feed and quick-comments it (the comment button's long press),
     * each through the app: the feed's owner then finds both in the inbox, with the reader's name
     * and the comment's words.
     */
    @Test
    public void commentAndQuickCommentReachTheOwner() throws Exception {
        ShadowChoreographer.setPaused(true);
        String feedId = FeedsFlow.post("13500000440", "my morning run");
        String reader = CircleFlow.userName(CircleFlow.userId("13500000450"));
        MainActivity readerMain = MiscFlow.signedIn("13500000450");
        ActivityModel.toFeedDetailActivity(readerMain, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(readerMain);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "my morning run");
        detail.findViewById(R.id.rl_comment).performClick();
        Activity panel = AppAFlow.follow(detail);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("nice pace");
        MiscFlow.settleTaps();
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(panel::isFinishing);
        // The quick-comment stickers come with the operations config; the device keeps them.
        QuickCommentResourceBean sticker = new QuickCommentResourceBean();
        sticker.setId(7);
        sticker.setName("thumbs up");
        QuickCommentResourceManager.INSTANCE.setBeans(new ArrayList<>(List.of(sticker)));
        detail.findViewById(R.id.detail_comment).performLongClick();
        QuickCommentPopupWindow popup = ReflectionHelpers.getField(QuickCommentResourceManager.INSTANCE, "popup");
        AppAFlow.await(() -> popup.getRecyclerView().getChildCount() > 0);
        popup.getRecyclerView().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppAFlow.await(() -> !popup.isShowing());

        MainActivity main = MiscFlow.signedIn("13500000440");
        MiscFlow.route(main, "sohuhy://w.sohu.com/notification");
        AppAFlow.await(() -> stored("2") == 2);
        MessageActivity inbox = (MessageActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/notification");
        HyRecyclerView list = inbox.findViewById(R.id.messge_rv);
        AppAFlow.await(() -> AppAFlow.visibleTexts(list).containsAll(List.of("nice pace", reader))
                && list.getRealAdapter().getItemCount() == 2);
        // A comment (4) and a quick comment (10), the types the inbox rows tell apart.
        assertEquals(List.of(4, 10), ((MessageAdapter) list.getRealAdapter()).getDatas().stream().map(n -> n.msgType).sorted().toList());
    }

    /** The other tab lists the notices of users one does not follow; a friend's is on the follow tab only. */
    @Test
    public void otherTabListsStrangersOnly() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = CircleFlow.userId("13500000444");
        String friend = CircleFlow.userId("13500000446");
        String stranger = CircleFlow.userId("13500000447");
        store.follow(me, friend, true);
        for (String[] n : new String[][] {{"n446", friend}, {"n447", stranger}}) {
            store.add("inbox", JsonParser.parseString("{\"to\":\"" + me + "\",\"msgId\":\"" + n[0] + "\",\"msgType\":2,\"status\":1,"
                    + "\"content\":\"hi\",\"timestamp\":1700000000000,\"headInfo\":{\"actors\":[{\"type\":\"user\",\"userId\":\""
                    + n[1] + "\"}]}}").getAsJsonObject());
        }
        MainActivity main = MiscFlow.signedIn("13500000444");
        // The link opens the other tab, which keeps what the server lists for it.
        MiscFlow.route(main, "sohuhy://w.sohu.com/notification");
        AppAFlow.await(() -> List.of("n447").equals(AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app())
                .getMessageNoticeDao().loadNotices(30, "2")).stream().map(b -> b.msgId).toList()));
    }

    /** The system-notice link opens the notices page, which shows the app's notices the server holds for the user (not the errand ones). */
    @Test
    public void noticePageShowsTheNotices() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = CircleFlow.userId("13500000448");
        store.add("inbox", JsonParser.parseString("{\"to\":\"" + me + "\",\"msgId\":\"n448\",\"notification\":true,"
                + "\"title\":\"Welcome\",\"content\":\"Your campus is open\",\"timeId\":1700000000000,\"jumpUrl\":\"\",\"cardInfo\":{\"content\":\"Campus card\"}}").getAsJsonObject());
        store.add("inbox", JsonParser.parseString("{\"to\":\"" + me + "\",\"msgId\":\"n449\",\"notification\":true,\"noticeType\":\"2\","
                + "\"title\":\"Errand\",\"content\":\"Your order was taken\",\"timeId\":1700000000001,\"jumpUrl\":\"\"}").getAsJsonObject());
        MainActivity main = MiscFlow.signedIn("13500000448");
        Activity page = MiscFlow.route(main, "sohuhy://w.sohu.com/notificationSystem");
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Your campus is open");
        AppAFlow.await(() -> page.findViewById(R.id.ll_comment_to).getHeight() > 0 && AppAFlow.visibleTexts(page.findViewById(R.id.ll_comment_to)).contains("Campus card"));
        assertEquals(null, AppAFlow.findText(page.getWindow().getDecorView(), "Your order was taken"));
    }

    /** Counts pushed on the long connection number the circle tab's message entry at once. */
    @Test
    public void pushedCountsNumberTheMessageEntry() {
        ShadowChoreographer.setPaused(true);
        CircleFlow.addCircle("inbox circle", CircleFlow.userId("13500000443"));
        CircleTabFragment tab = CircleHomeTest.openCircleTab("13500000443");
        MiscFlow.longConnection();
        LocalServers.mqtt().publish("sns_notification",
                "{\"messageId\":\"n443\",\"data\":{\"type\":10,\"followMsgCount\":1,\"otherMsgCount\":2}}".getBytes(StandardCharsets.UTF_8), 1);
        AppAFlow.await(() -> tab.tvMsgNumber.getLastShowCount() == 3);
    }

    /**
     * The follow tab's "new messages" head counts the notices already seen there once only, also
     * after a push of the counts: the push keeps what the device remembers as seen.
     */
    @Test
    public void pushedCountsKeepTheSeenNotices() {
        ShadowChoreographer.setPaused(true);
        CircleFlow.addCircle("seen circle", CircleFlow.userId("13500000445"));
        // The server answers the inbox after the device's own stored list, as a network does: the
        // page counts new messages on that second answer.
        java.util.Map<String, LocalServer.Handler> routes = ReflectionHelpers.getField(LocalServers.hy(), "routes");
        LocalServer.Handler inboxList = routes.get("/user/msg/list/v21");
        LocalServers.hy().route("/user/msg/list/v21", c -> {
            Thread.sleep(300);
            return inboxList.handle(c);
        });
        try {
            seenNoticesCountOnce();
        } finally {
            LocalServers.hy().route("/user/msg/list/v21", inboxList);
        }
    }

    private static void seenNoticesCountOnce() {
        CircleTabFragment tab = CircleHomeTest.openCircleTab("13500000445");
        MiscFlow.longConnection();
        // Two notices the user has not read on the server: the inbox counts them as new once.
        LocalServers.mqtt().publish("sns_notification",
                "{\"messageId\":\"n445a\",\"data\":{\"type\":10,\"notificationMsgCount\":2}}".getBytes(StandardCharsets.UTF_8), 1);
        AppAFlow.await(() -> tab.tvMsgNumber.getLastShowCount() == 2);
        assertEquals("New msg tips tv 2", newMessagesHead(tab));
        // A message of a followed user is pushed with the same two notices still unread on the server.
        LocalServers.mqtt().publish("sns_notification",
                "{\"messageId\":\"n445b\",\"data\":{\"type\":10,\"notificationMsgCount\":2,\"followMsgCount\":1}}".getBytes(StandardCharsets.UTF_8), 1);
        AppAFlow.await(() -> tab.tvMsgNumber.getLastShowCount() == 3);
        assertEquals("New msg tips tv 1", newMessagesHead(tab));
    }

    /** Opens the inbox from the circle tab's message entry; the text of its "new messages" head. */
    private static String newMessagesHead(CircleTabFragment tab) {
        MiscFlow.settleTaps();
        tab.flMsg.performClick();
        MessageActivity inbox = AppAFlow.followTo(tab.requireActivity(), MessageActivity.class);
        String[] head = new String[1];
        AppAFlow.await(() -> (head[0] = AppAFlow.visibleTexts(inbox.getWindow().getDecorView()).stream()
                .filter(t -> t.startsWith("New msg tips tv")).findFirst().orElse(null)) != null);
        inbox.finish();
        return head[0];
    }

    /** The notices of a type the app keeps in its database. */
    private static int stored(String type) {
        return AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getMessageNoticeDao().countNotices(type));
    }
}
