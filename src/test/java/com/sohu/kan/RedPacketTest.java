/*
 * Drives the chat app's red-packet screens under Robolectric against the local servers, which
 * start once for the class. The flows covered are picking the packet in a chat's more panel,
 * sending it, the server's stored row, the pay page, and the packet's detail and record pages.
 * Some tests reach their state through the UI; others add rows to the "red_packets" store directly
 * and open the page by packet id. Asynchronous work is waited out with AppBFlow.await. The
 * choreographer is paused before any page with looping loading views is built.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.ui.redpacket.RedpacketRecordActivity;
import com.sohu.kan.controllers.newchat.ui.redpacket.SendRedpacketActivity;
import com.sohu.kan.controllers.newchat.ui.redpacket.recorddetail.RedpacketRecordDetailActivity;
import com.sohu.kan.sns_pay.common.PolyMap;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.common.WalletBuilder;
import com.sohu.kan.sns_pay.ui.pay.PayActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.Envelope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A red packet for a friend, picked in the chat's more panel, gets its id from the server and goes to payment; the packet stays
 * unpaid (no payment service), so its order fails and the friend sees it expired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class RedPacketTest {

    /**
     * Runs once before any test in the class, so every test shares the same servers and store.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    /**
     * Walks every stored packet and keeps those whose from_user_id equals userId, giving an empty
     * list when none match. Each test signs in with its own phone numbers, so filtering by sender
     * keeps other tests' packets in the shared store out of the count.
     */
    private static List<JsonObject> packetsFrom(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : ChatFlow.kan().store.list("red_packets")) {
            if (p.get("from_user_id").getAsString().equals(userId)) {
                out.add(p);
            }
        }
        return out;
    }

    @Test
    public void packetIsCreatedButNeverPaid() {
        ChatFlow.User me = ChatFlow.user("13800000501");
        ChatFlow.User friend = ChatFlow.user("13800000502");
        ChatFlow.follow(me, friend);
        ChatFlow.signInApp(me);

        // A user with a bound phone picks the red packet in the chat's more panel.
        Global.getUserDetail().bind = 1;
        // Goes through the app's own navigation, so the chat page is whatever activity that call
        // starts, opened by AppBFlow.open.
        ActivityModel.toNewChatWindowActivity(AppBFlow.app(), friend.userId, friend.name, "", "test");
        Activity chat = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        GridView more = chat.findViewById(R.id.gridview_more);
        View option = null;
        // Stops at the first adapter view whose id is the red-packet string resource, which is how
        // the more panel marks that option. If no view matches, option stays null and the click
        // below throws.
        for (int i = 0; i < more.getAdapter().getCount() && option == null; i++) {
            View view = more.getAdapter().getView(i, null, more);
            option = view.getId() == R.string.chat_msg_more_text_red_packet ? view : null;
        }
        option.performClick();
        // The intent the chat page started in response to the click, checked for its target page
        // before it is used to build that page.
        Intent intent = AppBFlow.nextStarted(chat);
        assertEquals(SendRedpacketActivity.class.getName(), intent.getComponent().getClassName());
        // The page-type extra carries a conversation bean; for a one-to-one chat its joinIds is
        // just the friend's id.
        assertEquals(friend.userId, ((ChatConversationBean) intent.getSerializableExtra(SendRedpacketActivity.EXTRA_KEY_PAGE_TYPE)).joinIds);
        // The loading views animate forever: frames come only as the looper's clock moves (AppBFlow.await).
        ShadowChoreographer.setPaused(true);
        // The send page is built from the captured intent and run through create, start and resume
        // by setup.
        Activity send = Robolectric.buildActivity(SendRedpacketActivity.class, intent).setup().get();
        EditText amount = send.findViewById(R.id.edit_amount);
        ((EditText) send.findViewById(R.id.edit_red_packet_content)).setText("happy birthday");

        // 300 is over the 200 limit of a single packet: nothing is asked of the server.
        amount.setText("300");
        // The condition is already true; the wait only moves the looper on so the amount's text
        // handling settles before the click.
        AppBFlow.await(() -> true);
        // This click is made with 300 in the box; the size check below, exactly one packet, shows
        // it created nothing.
        send.findViewById(R.id.btn_send).performClick();
        amount.setText("5.20");
        // The button enables only once the valid amount has been taken in, so the test waits for
        // it before clicking.
        AppBFlow.await(() -> send.findViewById(R.id.btn_send).isEnabled());
        send.findViewById(R.id.btn_send).performClick();

        // The packet id comes back asynchronously, so the test waits for the server's row to
        // appear.
        AppBFlow.await(() -> !packetsFrom(me.userId).isEmpty());
        List<JsonObject> packets = packetsFrom(me.userId);
        assertEquals(1, packets.size());
        JsonObject packet = packets.get(0);
        assertEquals(friend.userId, packet.get("to_user_id").getAsString());
        assertEquals("happy birthday", packet.get("content").getAsString());
        // BigDecimal.compareTo ignores scale: "5.2" and "5.20" compare as 0 although equals would
        // tell them apart. This lets the server store the amount with any number of decimals.
        assertEquals(0, new java.math.BigDecimal("5.2").compareTo(new java.math.BigDecimal(packet.get("amount").getAsString())));
        // No payment has been made, so the stored row stays unpaid.
        assertFalse(packet.get("paid").getAsBoolean());

        // The pay page opens with the order; paying from the wallet fails, its balance is 0.00.
        Intent pay = AppBFlow.nextStarted(send);
        // After the packet id arrives, the send page's next started activity is the pay page.
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The send page leaves the order details in WalletBuilder's static map, which the order
        // request below reuses.
        assertNotNull(WalletBuilder.getPolyMap());
        AtomicReference<ApiBeans.WalletRedPacket> order = new AtomicReference<>();
        // Asks for the order directly with that same map. The error callback is empty, so a
        // failing request leaves order null and the next wait never succeeds.
        ApiRequest.walletCreateRPOrder("135790", WalletBuilder.getPolyMap(), new RequestCallBackListener<ApiBeans.WalletRedPacket>() {
            @Override
            public void onResponse(ApiBeans.WalletRedPacket response, String raw) {
                order.set(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
            }
        });
        AppBFlow.await(() -> order.get() != null);
        // The order answer is not a success, and its status must be exactly 31.
        assertFalse(Verification.isSuccess(order.get()));
        assertEquals(31, order.get().status);

        // The packet's page, open while the chat signs in, puts its sign-in panel away.
        ActivityModel.toRedpacketDetailActivity(send, packet.get("rpid").getAsString());
        Activity page = AppBFlow.open(AppBFlow.nextStarted(send));
        // The friend sees the packet as expired (status "2").
        ChatFlow.signInApp(friend);
        // The page was opened before the friend signed in; the test waits until its sign-in panel
        // is hidden.
        AppBFlow.await(() -> page.findViewById(R.id.newchat_include_login).getVisibility() == View.GONE);
        AtomicReference<ApiBeans.RedPacketDetailBean> detail = new AtomicReference<>();
        // Queried after the friend signed in, so the detail is asked for in the friend's session.
        ApiRequest.getRedPacketDetail(packet.get("rpid").getAsString(), new RequestCallBackListener<ApiBeans.RedPacketDetailBean>() {
            @Override
            public void onResponse(ApiBeans.RedPacketDetailBean response, String raw) {
                detail.set(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
            }
        });
        AppBFlow.await(() -> detail.get() != null);
        assertEquals("2", detail.get().data.status);
    }

    /** The pay page of a packet opened offline: its balance request fails, and the overlay over the page goes. */
    @Test
    public void payPageWhoseBalanceFailsStaysUsable() {
        // The page's overlay must end hidden even though its balance request failed.
        Activity pay = openPayPageOffline("13800000561");
        assertEquals(View.GONE, pay.findViewById(R.id.loadingLayout).getVisibility());
    }

    /** Back online, confirm asks for the balance again: too short for the packet, the button offers recharge and the overlay goes. */
    @Test
    public void balanceTooShortAtConfirmOffersRecharge() {
        Activity pay = openPayPageOffline("13800000562");
        // Restores the network before confirm, so the balance request made on confirm can reach
        // the server.
        AppBFlow.onWifi();
        TextView confirm = pay.findViewById(R.id.confirm);
        confirm.performClick();
        // The confirm button's text turns into the not-enough-balance string once the fresh
        // balance comes back short of 1.00.
        AppBFlow.await(() -> pay.getString(R.string.sns_wallet_no_enough_remainder).equals(confirm.getText().toString()));
        assertEquals(View.GONE, pay.findViewById(R.id.loadingLayout).getVisibility());
    }

    /** The confirm page of a 1.00 red packet, as the send page asks for it, opened with no network. */
    private static Activity openPayPageOffline(String phone) {
        // Signs in a fresh user per phone number, so the balance seen is that user's own.
        ChatFlow.signInApp(ChatFlow.user(phone));
        PolyMap map = new PolyMap();
        map.put("cash", "1.00");
        map.put("type", PayActivity.INTENT_TYPE_CONFIRM);
        map.put("order_type", PayActivity.ORDER_TYPE_RP);
        map.put("pay_name", "red packet");
        // PayActivity is built below with no intent and reads its order from WalletBuilder's
        // static map, so the map must be set before the page is built.
        WalletBuilder.setPolyMap(map);
        ShadowChoreographer.setPaused(true);
        // Taken offline before the page is created, so the balance request made at creation fails.
        AppBFlow.offline();
        Activity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // Gives the page's start-up work a turn before it is returned.
        AppBFlow.await(() -> pay.findViewById(R.id.loadingLayout) != null);
        return pay;
    }

    /** A packet id that comes while the page is briefly left (paused) still opens the pay page. */
    @Test
    public void packetIdComingWhilePausedStillOpensPayment() {
        // Separate phone numbers from the first test keep this test's packets apart in the shared
        // store.
        ChatFlow.User me = ChatFlow.user("13800000541");
        ChatFlow.User friend = ChatFlow.user("13800000542");
        ChatFlow.follow(me, friend);
        ChatFlow.signInApp(me);
        Global.getUserDetail().bind = 1;
        ActivityModel.toNewChatWindowActivity(AppBFlow.app(), friend.userId, friend.name, "", "test");
        Activity chat = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        GridView more = chat.findViewById(R.id.gridview_more);
        // Unlike the first test, this loop does not stop at a match; it clicks every view carrying
        // the red-packet id.
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            View view = more.getAdapter().getView(i, null, more);
            if (view.getId() == R.string.chat_msg_more_text_red_packet) {
                view.performClick();
            }
        }
        ShadowChoreographer.setPaused(true);
        // The controller is kept so the page can be paused and resumed around the server's answer.
        ActivityController<SendRedpacketActivity> controller = Robolectric.buildActivity(SendRedpacketActivity.class, AppBFlow.nextStarted(chat)).setup();
        Activity send = controller.get();
        ((EditText) send.findViewById(R.id.edit_amount)).setText("1.00");
        AppBFlow.await(() -> send.findViewById(R.id.btn_send).isEnabled());
        send.findViewById(R.id.btn_send).performClick();
        // The user switches away before the server answers.
        controller.pause();
        // Even so, the pay page must have been started.
        assertEquals(PayActivity.class.getName(), AppBFlow.nextStarted(send).getComponent().getClassName());
        // Resumed at the end so the page is not left paused.
        controller.resume();
    }

    /** The sender's page of a packet nobody has received yet (null receive list) still shows the wish words. */
    @Test
    public void unreceivedPacketPageShowsItsWishes() {
        JsonObject me = KanSession.signIn("13800000531");
        JsonObject friend = KanSession.other("13800000532");
        String myId = me.get("userId").getAsString();
        // Put straight into the store with no receive entries, so the detail page gets a packet
        // nobody has received.
        ChatFlow.kan().store.add("red_packets", Envelope.obj("rpid", "rp-none", "from_user_id", myId,
                "to_user_id", friend.get("userId").getAsString(), "type", "1", "amount", "2.00", "count", 1, "content", "good luck",
                "paid", false, "create_time", "2026-12-18 10:00:00"));
        ActivityModel.toRedpacketDetailActivity(AppBFlow.app(), "rp-none");
        Activity packet = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        // An adapter set on the receive list shows the detail answer has been handled, so the
        // wishes text is filled in by then.
        AppBFlow.await(() -> ((RecyclerView) packet.findViewById(R.id.redpacket_receive_msg_recyclerview)).getAdapter() != null);
        assertEquals("good luck", ((TextView) packet.findViewById(R.id.redpacket_wishes)).getText().toString());
    }

    /** The packet's page links to the year's red packet record and on to its sent list; neither shows its retry panel once loaded. */
    @Test
    public void recordPagesShowWithoutRetryPanel() {
        JsonObject me = KanSession.signIn("13800000511");
        JsonObject friend = KanSession.other("13800000512");
        // Stored as an unpaid packet from the signed-in user, giving the record pages one sent
        // packet to load.
        ChatFlow.kan().store.add("red_packets", Envelope.obj("rpid", "rp-rec", "from_user_id", me.get("userId").getAsString(),
                "to_user_id", friend.get("userId").getAsString(), "type", "1", "amount", "1.00", "count", 1, "content", "hi",
                "paid", false, "create_time", "2026-12-17 10:00:00"));
        ActivityModel.toRedpacketDetailActivity(AppBFlow.app(), "rp-rec");
        Activity packet = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        // The detail page's texts must include the record link's title.
        assertTrue(AppBFlow.visibleTexts(packet.getWindow().getDecorView()).contains(packet.getString(R.string.redpacket_record_title)));
        packet.findViewById(R.id.textView_toRedpacketRecord).performClick();
        Activity record = AppBFlow.followTo(packet, RedpacketRecordActivity.class);
        // The sent count is written when the record loads, so non-empty text marks the end of
        // loading.
        AppBFlow.await(() -> ((TextView) record.findViewById(R.id.send_number)).length() > 0);
        assertEquals(View.GONE, record.findViewById(R.id.newchat_sticker_detail_network_error_layout).getVisibility());
        assertTrue(AppBFlow.visibleTexts(record.getWindow().getDecorView()).containsAll(List.of(record.getString(R.string.sent), record.getString(R.string.received))));

        record.findViewById(R.id.redpacket_record_sendRecord).performClick();
        Activity sent = AppBFlow.followTo(record, RedpacketRecordDetailActivity.class);
        // The sent list counts as loaded once its loading view is no longer visible.
        AppBFlow.await(() -> sent.findViewById(R.id.rl_loading_view).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, sent.findViewById(R.id.newchat_sticker_detail_network_error_layout).getVisibility());
    }

    /** The record's year picker shows a past year's sent packets; the year's sent list lists them and a row opens its packet. */
    @Test
    public void recordYearPickerListsSentPacketsThatOpen() {
        JsonObject me = KanSession.signIn("13800000521");
        JsonObject friend = KanSession.other("13800000522");
        // The year before the current one; the packet's create_time is built from it so it falls
        // outside the year the record opens on.
        String lastYear = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1);
        ChatFlow.kan().store.add("red_packets", Envelope.obj("rpid", "rp-old", "from_user_id", me.get("userId").getAsString(),
                "to_user_id", friend.get("userId").getAsString(), "type", "10", "amount", "8.80", "count", 1, "content", "hi",
                "paid", true, "create_time", lastYear + "-06-01 10:00:00"));
        ActivityModel.toRedpacketDetailActivity(AppBFlow.app(), "rp-old");
        Activity packet = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        packet.findViewById(R.id.textView_toRedpacketRecord).performClick();
        Activity record = AppBFlow.followTo(packet, RedpacketRecordActivity.class);
        TextView sentAmount = record.findViewById(R.id.send_account);
        AppBFlow.await(() -> ((TextView) record.findViewById(R.id.send_number)).length() > 0);
        // The record opens on the current year, which has no sent packets, so its sent total is
        // 0.00.
        assertEquals("0.00", sentAmount.getText().toString());

        assertNotNull(record.findViewById(R.id.ll_select_year).findViewById(R.id.tv_select_year));
        record.findViewById(R.id.ll_select_year).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.sohu.kan.common.view.NumberPickerView years = AppBFlow.find(picker.getWindow().getDecorView(),
                com.sohu.kan.common.view.NumberPickerView.class);
        // Picks one below the picker's highest value; the wait for 8.80 after confirming shows the
        // pick landed on the packet's year.
        years.setValue(years.getMaxValue() - 1);
        picker.findViewById(R.id.pop_btn_right).performClick();
        AppBFlow.await(() -> "8.80".equals(sentAmount.getText().toString()));

        record.findViewById(R.id.redpacket_record_sendRecord).performClick();
        Activity sent = AppBFlow.followTo(record, RedpacketRecordDetailActivity.class);
        RecyclerView list = AppBFlow.find(sent.getWindow().getDecorView(), RecyclerView.class);
        // One stored packet gives two adapter items, with the packet's row at position 1.
        AppBFlow.await(() -> list.getAdapter().getItemCount() == 2);
        // The row is created and bound through the adapter itself instead of being read from
        // laid-out children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        // The row shows only month and day from create_time, so the date is 06-01.
        assertEquals("06-01", ((TextView) row.itemView.findViewById(R.id.ll_root_view).findViewById(R.id.tv_redpacket_date)).getText().toString());
        row.itemView.findViewById(R.id.ll_root_view).performClick();
        // Tapping the row starts an intent whose rpid extra is the stored packet's id.
        assertEquals("rp-old", AppBFlow.nextStarted(sent).getStringExtra("rpid"));
    }
}
