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

import unnamed.WebPageLauncher;

/** A18: an errand order of a circle, opened from its order card link, is taken by another member and goes out for delivery. */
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
        addOrder(circle, publisher, "Lunch from the canteen");

        AppAFlow.loggedIn("13500001803", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/errandOrderDetail?orderId=" + parcel, null, null);
        ErrandOrderDetailActivity detail = AppAFlow.followTo(main, ErrandOrderDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Parcel from the north gate");
        CircleFlow.awaitText(root, "待接单");

        AppAFlow.clickText(root, "接单");
        NormalTitleBgDialog confirm = AppAFlow.dialog(detail, NormalTitleBgDialog.class);
        CircleFlow.clickItem(AppAFlow.root(confirm.getDialog()), detail.getString(R.string.i_ok));
        CircleFlow.awaitText(root, "确认送达");
        JsonObject order = CircleFlow.store().list("errandOrders").get(0);
        assertEquals(3, order.get("aggrorderStatus").getAsInt());
        assertEquals(runner, order.get("runnerId").getAsString());
        assertEquals(2, CircleFlow.store().list("errandOrders").get(1).get("aggrorderStatus").getAsInt());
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
