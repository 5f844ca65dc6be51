/*
 * Drives a signed-in user's wallet through the app and checks each step against the records the
 * local server keeps. Opening the wallet is followed by its start intent, an account check, the
 * balance text and a device report. A recharge then submits two amounts, and the payment channel's
 * answer comes back as an event. PayResults gathers those events through EventHelper2 while it is
 * registered around the recharge. The where helper narrows each server list to this user's records
 * so counts are not mixed with other tests' users.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.sns_pay.common.AlipayResult;
import com.sohu.kan.sns_pay.common.PayChannelEvent;
import com.sohu.kan.sns_pay.common.PayConstants;
import com.sohu.kan.sns_pay.ui.WalletActivity;
import com.sohu.kan.sns_pay.ui.recharge.RechargeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wallet opens on a new account with balance 0.00; a recharge makes an order that the
 * Alipay stand-in answers unpaid (4000), so the balance stays 0.00.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class WalletTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    /** Receives the payment channel's answers. */
    public static class PayResults {
        /**
         * A copy-on-write list lets the test thread poll and read events while another thread may
         * be adding one.
         */
        final List<PayChannelEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onPay(PayChannelEvent event) {
            events.add(event);
        }
    }

    /**
     * Keeps the records of the named list whose "user" field equals user, in store order; a record
     * without "user" makes get return null and the call throw.
     */
    private static List<JsonObject> where(String list, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : ChatFlow.kan().store.list(list)) {
            if (o.get("user").getAsString().equals(user)) {
                out.add(o);
            }
        }
        return out;
    }

    @Test
    public void walletOpensAndRechargeStaysUnpaid() {
        ChatFlow.User me = ChatFlow.user("13800000601");
        ChatFlow.signInApp(me);

        ActivityModel.toWalletActivity(AppBFlow.app());
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the intent it found.
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity takes the intent off its queue, so the found intent
        // is kept in next[0] rather than asked for twice.
        AppBFlow.await(() -> (next[0] = shadowOf(AppBFlow.app()).getNextStartedActivity()) != null);
        assertEquals(WalletActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, where("wallet_accounts", me.userId).size());
        Activity wallet = AppBFlow.open(next[0]);
        TextView balance = wallet.findViewById(R.id.walletRemainder);
        // The balance arrives after the screen opens, so the text is polled until it reads "0.00".
        AppBFlow.await(() -> "0.00".equals(balance.getText().toString()));
        assertTrue(AppBFlow.visibleTexts(wallet.getWindow().getDecorView()).containsAll(List.of(wallet.getString(R.string.recharge), wallet.getString(R.string.withdraw))));
        // The wallet reports the device to the wallet's risk control.
        AppBFlow.await(() -> where("wallet_devices", me.userId).size() == 1);
        assertEquals(android.os.Build.MODEL, where("wallet_devices", me.userId).get(0).get("model").getAsString());

        PayResults results = new PayResults();
        // Registered before the recharge screen starts so its first answer cannot be missed.
        EventHelper2.getDefault().register(results);
        try {
            Activity recharge = Robolectric.buildActivity(RechargeActivity.class,
                    new Intent(AppBFlow.app(), RechargeActivity.class)).setup().get();
            EditText money = recharge.findViewById(R.id.inputMoney);
            // 60000 is over the 50000 a recharge may be: no order is made.
            money.setText("60000");
            recharge.findViewById(R.id.confirm).performClick();
            // With 20, one order is made; the later count of one shows the 60000 attempt made
            // none.
            money.setText("20");
            recharge.findViewById(R.id.confirm).performClick();
            // Only the first answer is waited for and checked.
            AppBFlow.await(() -> !results.events.isEmpty());

            List<JsonObject> orders = where("wallet_recharges", me.userId);
            assertEquals(1, orders.size());
            assertEquals("20", orders.get(0).get("cash").getAsString());
            assertEquals("alipay", orders.get(0).get("paygate").getAsString());
            PayChannelEvent answer = results.events.get(0);
            assertEquals(PayConstants.PAY_TYPE_ALIPAY, answer.payType);
            assertEquals("4000", new AlipayResult(answer.payResult).getResultStatus());
            // The screen stays open on the unpaid status, and the account balance is unchanged.
            assertFalse(recharge.isFinishing());
            assertTrue(where("wallet_accounts", me.userId).get(0).get("balance").getAsString().equals("0.00"));
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this subscriber on
            // the shared default instance.
            EventHelper2.getDefault().unregister(results);
        }
    }
}
