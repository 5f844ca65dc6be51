/*
 * End-to-end Robolectric tests of a circle's errand orders, run against local servers that are
 * started once for the class. Each test first seeds the shared store through CircleFlow with
 * users, circles, errand sections and orders. It then drives the app's activities and dialogs by
 * tapping views and labels, and checks both what the screens show and what the store then holds.
 * The helpers addOrder, order, openOrder, take and saveAddress carry the steps the tests share:
 * seeding, looking up a stored order, opening an order by its deep link, taking it, and saving an
 * address.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.sohu.generate.CreateErrandOrderActivityLauncher;

import hy.sohu.com.app.circle.errand.CircleErrandListFragment;
import hy.sohu.com.app.circle.errand.CreateErrandOrderActivity;
import hy.sohu.com.app.circle.errand.ErrandOrderDetailActivity;
import hy.sohu.com.app.circle.errand.OrderCenterActivity;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.circle.errand.view.DraggableFloatingView;
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import localserver.Envelope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.WebPageLauncher;

/** An errand order of a circle, opened from its order card link, is taken by another member, who delivers it;
 * one another member took meanwhile is refused. */
@RunWith(RobolectricTestRunner.class)
public class ErrandOrderTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before any test, because every test reads and writes records on these servers'
        // store.
        AppAFlow.startServers();
    }

    @Test
    public void memberTakesAnOpenOrder() {
        String master = CircleFlow.userId("13500001801");
        String publisher = CircleFlow.userId("13500001802");
        String runner = CircleFlow.userId("13500001803");
        // The circle holds all three users, so the runner may take the publisher's orders, and the
        // master can later stand in as the other member who took the second order.
        String circle = CircleFlow.addCircle("Dorm Errands", master, publisher, runner);
        String parcel = addOrder(circle, publisher, "Parcel from the north gate");
        String lunch = addOrder(circle, publisher, "Lunch from the canteen");

        AppAFlow.loggedIn("13500001803", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ErrandOrderDetailActivity detail = openOrder(main, parcel);
        View root = detail.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Parcel from the north gate");
        // Before the runner acts, the page must show the waiting-for-a-runner state that addOrder
        // seeds.
        CircleFlow.awaitText(root, "待接单");
        take(detail);
        CircleFlow.awaitText(root, "确认送达");
        // Taking the order moves the stored status from 2 to 3 and records the runner, and the
        // page then offers delivery.
        assertEquals(3, order(parcel).get("aggrorderStatus").getAsInt());
        assertEquals(runner, order(parcel).get("runnerId").getAsString());
        // The runner then delivers it.
        AppAFlow.clickText(root, "确认送达");
        // Delivery goes through a confirmation dialog; the test taps the item whose label is the
        // confirm_delivery string.
        CircleFlow.clickItem(AppAFlow.root(AppAFlow.dialog(detail, NormalTitleBgDialog.class).getDialog()), detail.getString(R.string.confirm_delivery));
        CircleFlow.awaitText(root, "已送达");
        // The stored status after delivery is 6, matching the delivered state that
        // publisherConfirmsReceiptAndCancels seeds directly.
        assertEquals(6, order(parcel).get("aggrorderStatus").getAsInt());

        // An order another member took while it was on screen is refused with the server's message.
        ErrandOrderDetailActivity second = openOrder(main, lunch);
        CircleFlow.awaitText(second.getWindow().getDecorView(), "Lunch from the canteen");
        // The lunch page is already showing as open while its stored record is set to taken by the
        // master, so the take request reaches a server that refuses it.
        order(lunch).addProperty("aggrorderStatus", 3);
        order(lunch).addProperty("runnerId", master);
        take(second);
        // The refusal is only visible as a toast, so the test polls until the latest toast carries
        // the server's message.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("该订单已被接走"));
        // The master is still the runner after the refusal, so a refused take leaves the record as
        // it was.
        assertEquals(master, order(lunch).get("runnerId").getAsString());
    }

    /** The circle's errand section lists the circle's orders, newest first, and none of another circle's. */
    @Test
    public void errandSectionListsTheCirclesOrders() {
        String master = CircleFlow.userId("13500001804");
        String dorm = CircleFlow.addCircle("Dorm Runs", master);
        String town = CircleFlow.addCircle("Town Runs", master);
        JsonArray sections = new JsonArray();
        // Each circle page needs a section list; sectionType 6 named 跑腿 is the errand tab the test
        // taps, and it is set only on dorm.
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        sections.add(Envelope.obj("sectionType", 6, "switchStatus", 1, "name", "跑腿"));
        CircleFlow.circle(dorm).add("sections", sections);
        addOrder(dorm, master, "Books to the library");
        // The town order is added between the two dorm ones; it must be filtered out, not just
        // sorted away.
        addOrder(town, master, "Flowers to the station");
        addOrder(dorm, master, "Tea to building 5");

        Activity page = CircleJoinTest.openCirclePage("13500001805", dorm);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "跑腿");
        CircleFlow.clickItem(page.getWindow().getDecorView(), "跑腿");
        CircleErrandListFragment list = CircleFlow.fragment((FragmentActivity) page, CircleErrandListFragment.class);
        // Waits for at least two rows, but the exact-list assertion below fails if a third one,
        // such as town's order, is listed.
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getDatas().size() >= 2);
        List<String> orders = new ArrayList<>();
        for (Object order : list.getAdapter().getDatas()) {
            orders.add(((OrderDetailBean) order).getGoodsInfo().getDesc());
        }
        // Tea was added after Books, and each addOrder takes a new createTime from nextScore, so
        // newest-first puts Tea ahead.
        assertEquals(Arrays.asList("Tea to building 5", "Books to the library"), orders);
        List<String> shown = AppAFlow.visibleTexts(list.getView());
        assertTrue(shown.toString(), shown.contains("More"));
    }

    /** A member publishes an order on the publish page (opened by its launcher; its photo grid shows the add cell): the
     * order types are the errand section's online boards and the deadlines the circle's errand settings, the two
     * addresses are saved on their page; the new order opens, waiting for payment. */
    @Test
    public void memberPublishesAnOrder() {
        String me = CircleFlow.userId("13500001810");
        String circle = CircleFlow.addCircle("Dorm Errands", CircleFlow.userId("13500001811"), me);
        JsonArray sections = new JsonArray();
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        // Two boards are seeded, but Food carries boardStatus 0; only Parcels should reach the
        // order-type row.
        sections.add(Envelope.obj("sectionType", 6, "switchStatus", 1, "name", "跑腿", "boardList", Envelope.tree(List.of(
                Envelope.obj("boardId", "bd-parcel", "boardName", "Parcels"),
                Envelope.obj("boardId", "bd-food", "boardName", "Food", "boardStatus", 0)))));
        CircleFlow.circle(circle).add("sections", sections);
        // The errand config gives the reward range and a single deadline option of 30, which the
        // picker later offers.
        CircleFlow.store().add("errandConfigs", Envelope.obj("circleId", circle, "amountConfig", Envelope.obj("min", "2", "max", "50"),
                "timeLimitOptions", Envelope.tree(List.of(Envelope.obj("value", 30, "desc", "Within 30 minutes")))));
        AppAFlow.loggedIn("13500001810", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        // The launcher gets the circle and an empty photo list; lunch is the builder's own method
        // name.
        new CreateErrandOrderActivityLauncher.Builder(circle, new ArrayList<>()).lunch(main);
        CreateErrandOrderActivity page = AppAFlow.followTo(main, CreateErrandOrderActivity.class);
        // The page counts as ready only once the photo grid has built its add cell.
        AppAFlow.await(() -> page.findViewById(R.id.nine_square_view).findViewById(R.id.round_image) != null);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Parcels");
        // The order-type row must list Parcels alone, so Food's boardStatus 0 hides it.
        assertEquals(List.of("Parcels"), AppAFlow.visibleTexts(page.findViewById(R.id.rg_order_type)));
        AppAFlow.clickText(root, "Parcels");
        saveAddress(page, R.id.layout_pick_from, "North gate");
        saveAddress(page, R.id.layout_send_to, "Room 12");
        ((EditText) page.findViewById(R.id.et_task_desc)).setText("A parcel to room 12");
        MiscFlow.settleTaps();
        page.findViewById(R.id.layout_deadline).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ((PickerDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        CircleFlow.awaitText(root, "Within 30 minutes");
        ((EditText) page.findViewById(R.id.et_reward_value)).setText("5");
        ((CheckBox) page.findViewById(R.id.cb_agreement)).setChecked(true);
        MiscFlow.settleTaps();
        page.findViewById(R.id.btn_submit).performClick();
        ErrandOrderDetailActivity detail = AppAFlow.followTo(page, ErrandOrderDetailActivity.class);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "A parcel to room 12");
        JsonObject order = CircleFlow.store().find("errandOrders", "publisherId", me);
        // A freshly published order is stored with status 1, unlike the status 2 that addOrder
        // seeds.
        assertEquals(1, order.get("aggrorderStatus").getAsInt());
        // The deadline is compared as 30L because getAsLong boxes to Long; an int literal would
        // box to Integer and never equal it.
        assertEquals(List.of(circle, "bd-parcel", "5", 30L), List.of(order.getAsJsonObject("goodsInfo").get("circleId").getAsString(),
                order.getAsJsonObject("goodsInfo").get("boardId").getAsString(), order.get("totalAmount").getAsString(),
                order.getAsJsonObject("goodsInfo").get("timeLimit").getAsLong()));
    }

    /** Taps an address row of the publish page and saves the address on the page it opens, which hands it back. */
    private static void saveAddress(CreateErrandOrderActivity page, int row, String detail) {
        MiscFlow.settleTaps();
        page.findViewById(row).performClick();
        // The row tap starts the address page for a result, and follow returns that started
        // activity.
        Activity edit = AppAFlow.follow(page);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Ann");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13500001810");
        ((EditText) edit.findViewById(R.id.et_address)).setText(detail);
        MiscFlow.settleTaps();
        edit.findViewById(R.id.btn_submit).performClick();
        // Waits until the address page has set its result and is finishing; reading the result
        // earlier could find nothing there.
        AppAFlow.await(edit::isFinishing);
        // Robolectric does not route results between activities itself, so the address page's
        // result code and intent are handed back to the publish page against the intent that
        // started it.
        Shadows.shadowOf(page).receiveResult(Shadows.shadowOf(page).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        // The saved address text on the publish page shows that the result was applied.
        CircleFlow.awaitText(page.getWindow().getDecorView(), detail);
    }

    /** The order center, opened from the errand section's header, lists the orders the user published. */
    @Test
    public void orderCenterListsMyOrders() {
        String master = CircleFlow.userId("13500001806");
        String me = CircleFlow.userId("13500001807");
        String dorm = CircleFlow.addCircle("Dorm Deliveries", master, me);
        JsonArray sections = new JsonArray();
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        sections.add(Envelope.obj("sectionType", 6, "switchStatus", 1, "name", "跑腿"));
        CircleFlow.circle(dorm).add("sections", sections);
        addOrder(dorm, me, "Laundry to block C");
        // The master's order shares the circle but not the publisher, so it must not appear in the
        // user's order center.
        addOrder(dorm, master, "Printouts to the office");

        Activity page = CircleJoinTest.openCirclePage("13500001807", dorm);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "跑腿");
        CircleFlow.clickItem(page.getWindow().getDecorView(), "跑腿");
        CircleErrandListFragment list = CircleFlow.fragment((FragmentActivity) page, CircleErrandListFragment.class);
        // The order-center entry sits in the page's header, outside the fragment's own view, so it
        // is looked up from the root view.
        AppAFlow.await(() -> list.getView() != null && list.getView().getRootView().findViewById(R.id.order_center_container) != null);
        list.getView().getRootView().findViewById(R.id.order_center_container).performClick();
        OrderCenterActivity center = AppAFlow.followTo(page, OrderCenterActivity.class);
        unnamed.ErrandOrderListFragment mine = CircleFlow.fragment(center, unnamed.ErrandOrderListFragment.class);
        AppAFlow.await(() -> mine.getAdapter() != null && mine.getAdapter().getDatas().size() >= 1);
        // After waiting for at least one row, exactly one is required: the user's own order and
        // not the master's.
        assertEquals(1, mine.getAdapter().getDatas().size());
        assertEquals("Laundry to block C", ((OrderDetailBean) mine.getAdapter().getDatas().get(0)).getGoodsInfo().getDesc());
    }

    /** The order center's service icon follows a slow drag, each step under the touch slop, and the drag is no tap. */
    @Test
    public void serviceIconFollowsSlowDrag() {
        String master = CircleFlow.userId("13500001810");
        String me = CircleFlow.userId("13500001811");
        // These phone numbers are also used by memberPublishesAnOrder, so userId is expected to
        // return the same user again and not fail on a repeat.
        String dorm = CircleFlow.addCircle("Dorm Errands", master, me);
        JsonArray sections = new JsonArray();
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        sections.add(Envelope.obj("sectionType", 6, "switchStatus", 1, "name", "跑腿"));
        CircleFlow.circle(dorm).add("sections", sections);

        Activity page = CircleJoinTest.openCirclePage("13500001811", dorm);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "跑腿");
        CircleFlow.clickItem(page.getWindow().getDecorView(), "跑腿");
        CircleErrandListFragment list = CircleFlow.fragment((FragmentActivity) page, CircleErrandListFragment.class);
        AppAFlow.await(() -> list.getView() != null && list.getView().getRootView().findViewById(R.id.order_center_container) != null);
        list.getView().getRootView().findViewById(R.id.order_center_container).performClick();
        OrderCenterActivity center = AppAFlow.followTo(page, OrderCenterActivity.class);
        unnamed.ErrandOrderFragment orders = CircleFlow.fragment(center, unnamed.ErrandOrderFragment.class);
        // The icon must be laid out before getTop is read below; an unlaid view reports 0 and
        // would always pick the downward drag.
        AppAFlow.await(() -> orders.getView() != null && orders.getView().findViewById(R.id.kefu_view).isLaidOut());
        DraggableFloatingView icon = orders.getView().findViewById(R.id.kefu_view);
        // A one-element array lets the click lambda set a flag, since captured locals must be
        // effectively final.
        boolean[] tapped = {false};
        icon.setOnClickListener(v -> tapped[0] = true);
        // 25 steps of 2 px, 50 px in all, upward if there is room above the icon, else downward.
        float step = icon.getTop() > 60 ? -2 : 2;
        long t = SystemClock.uptimeMillis();
        // All events share the same down time t; moves are 16 ms apart and the up comes at 416,
        // one slot after the 25th move.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (int i = 1; i <= 25; i++) {
            icon.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 10, 500 + i * step, 0));
        }
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 416, MotionEvent.ACTION_UP, 10, 500 + 25 * step, 0));
        // The icon must have moved by the full 25 steps; with step -2 that is -50, within 0.01.
        assertEquals(25 * step, icon.getTranslationY(), 0.01f);
        // Dragging past the slop in small steps must still not count as a click on release.
        assertFalse("a drag is no tap", tapped[0]);
    }

    /** The publisher confirms the receipt of a delivered order and cancels one that still waits for a runner. */
    @Test
    public void publisherConfirmsReceiptAndCancels() {
        String publisher = CircleFlow.userId("13500001808");
        String runner = CircleFlow.userId("13500001809");
        String circle = CircleFlow.addCircle("Dorm Parcels", publisher, runner);
        String delivered = addOrder(circle, publisher, "Boxes to room 12");
        // The order is put straight into the delivered state (6) with a runner and express info,
        // skipping the take-and-deliver flow of the first test.
        order(delivered).addProperty("aggrorderStatus", 6);
        order(delivered).addProperty("runnerId", runner);
        order(delivered).add("expressInfo", Envelope.obj("expressId", "e-boxes"));
        String open = addOrder(circle, publisher, "Keys to the gym");

        AppAFlow.loggedIn("13500001808", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ErrandOrderDetailActivity detail = openOrder(main, delivered);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "确认收货");
        AppAFlow.clickText(detail.getWindow().getDecorView(), "确认收货");
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "已完成");
        // Confirming receipt moves status 6 to 4.
        assertEquals(4, order(delivered).get("aggrorderStatus").getAsInt());

        ErrandOrderDetailActivity second = openOrder(main, open);
        CircleFlow.awaitText(second.getWindow().getDecorView(), "取消订单");
        AppAFlow.clickText(second.getWindow().getDecorView(), "取消订单");
        // Cancelling asks for confirmation first; the i_ok item accepts it, and the stored status
        // becomes 5.
        CircleFlow.clickItem(AppAFlow.root(AppAFlow.dialog(second, NormalTitleBgDialog.class).getDialog()), second.getString(R.string.i_ok));
        CircleFlow.awaitText(second.getWindow().getDecorView(), "已取消");
        assertEquals(5, order(open).get("aggrorderStatus").getAsInt());
    }

    /**
     * Opens an order the way its card link would, through the app's deep-link scheme with the
     * order id as query, and returns the detail page it starts.
     */
    private static ErrandOrderDetailActivity openOrder(MainActivity main, String orderId) {
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/errandOrderDetail?orderId=" + orderId, null, null);
        return AppAFlow.followTo(main, ErrandOrderDetailActivity.class);
    }

    /** Taps the order's take button and confirms. */
    private static void take(ErrandOrderDetailActivity detail) {
        // Taking needs both the 接单 tap and the i_ok choice in the confirmation dialog; the request
        // is sent only after the second.
        AppAFlow.clickText(detail.getWindow().getDecorView(), "接单");
        NormalTitleBgDialog confirm = AppAFlow.dialog(detail, NormalTitleBgDialog.class);
        CircleFlow.clickItem(AppAFlow.root(confirm.getDialog()), detail.getString(R.string.i_ok));
    }

    /**
     * Finds a stored order by id; findFirst().get() throws NoSuchElementException when no order
     * has that id, failing the test there.
     */
    private static JsonObject order(String orderId) {
        return CircleFlow.store().list("errandOrders").stream()
                .filter(o -> o.get("orderId").getAsString().equals(orderId)).findFirst().get();
    }

    /** An order waiting for a runner, kept the way the order create route keeps it. */
    private static String addOrder(String circleId, String publisherId, String desc) {
        // Each call takes a fresh id with prefix o, so orders with the same description stay
        // distinct.
        String id = CircleFlow.store().nextId("o");
        // Seeds status 2, the waiting-for-a-runner state, and a createTime from nextScore, which
        // the list sorts on.
        CircleFlow.store().add("errandOrders", Envelope.obj("orderId", id, "publisherId", publisherId, "aggrorderStatus", 2,
                "createTime", CircleFlow.store().nextScore(), "totalAmount", "5.00",
                "goodsInfo", Envelope.obj("circleId", circleId, "desc", desc, "price", "5.00")));
        return id;
    }
}
