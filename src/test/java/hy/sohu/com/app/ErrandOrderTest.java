package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;

import hy.sohu.com.app.circle.errand.ErrandOrderDetailActivity;
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;

import localserver.Envelope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.WebPageLauncher;

/** A18: an errand order of a circle, opened from its order card link, is taken by another member and goes out for delivery;
 * one another member took meanwhile is refused. */
@RunWith(RobolectricTestRunner.class)
public class ErrandOrderTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void memberTakesAnOpenOrder() {
        String master = CircleFlow.userId("13500001801");
        String publisher = CircleFlow.userId("13500001802");
        String runner = CircleFlow.userId("13500001803");
        String circle = CircleFlow.addCircle("Dorm Errands", master, publisher, runner);
        String parcel = addOrder(circle, publisher, "Parcel from the north gate");
        String lunch = addOrder(circle, publisher, "Lunch from the canteen");

        AppAFlow.loggedIn("13500001803", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ErrandOrderDetailActivity detail = openOrder(main, parcel);
        View root = detail.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Parcel from the north gate");
        CircleFlow.awaitText(root, "待接单");
        take(detail);
        CircleFlow.awaitText(root, "确认送达");
        assertEquals(3, order(parcel).get("aggrorderStatus").getAsInt());
        assertEquals(runner, order(parcel).get("runnerId").getAsString());

        // An order another member took while it was on screen is refused with the server's message.
        ErrandOrderDetailActivity second = openOrder(main, lunch);
        CircleFlow.awaitText(second.getWindow().getDecorView(), "Lunch from the canteen");
        order(lunch).addProperty("aggrorderStatus", 3);
        order(lunch).addProperty("runnerId", master);
        take(second);
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("该订单已被接走"));
        assertEquals(master, order(lunch).get("runnerId").getAsString());
    }

    private static ErrandOrderDetailActivity openOrder(MainActivity main, String orderId) {
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/errandOrderDetail?orderId=" + orderId, null, null);
        return AppAFlow.followTo(main, ErrandOrderDetailActivity.class);
    }

    /** Taps the order's take button and confirms. */
    private static void take(ErrandOrderDetailActivity detail) {
        AppAFlow.clickText(detail.getWindow().getDecorView(), "接单");
        NormalTitleBgDialog confirm = AppAFlow.dialog(detail, NormalTitleBgDialog.class);
        CircleFlow.clickItem(AppAFlow.root(confirm.getDialog()), detail.getString(R.string.i_ok));
    }

    private static JsonObject order(String orderId) {
        return CircleFlow.store().list("errandOrders").stream()
                .filter(o -> o.get("orderId").getAsString().equals(orderId)).findFirst().get();
    }

    /** An order waiting for a runner, kept the way the order create route keeps it. */
    private static String addOrder(String circleId, String publisherId, String desc) {
        String id = CircleFlow.store().nextId("o");
        CircleFlow.store().add("errandOrders", Envelope.obj("orderId", id, "publisherId", publisherId, "aggrorderStatus", 2,
                "createTime", CircleFlow.store().nextScore(), "totalAmount", "5.00",
                "goodsInfo", Envelope.obj("circleId", circleId, "desc", desc, "price", "5.00")));
        return id;
    }
}
