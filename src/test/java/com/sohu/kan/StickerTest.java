/*
 * Robolectric tests that drive the sticker shop, a package's detail page, the manage page and a
 * 1:1 chat's emoji panel against the local servers, then check both the screens and the server's
 * records. The helpers build a package's JSON (`pack`), put its pictures on the server
 * (`keepFiles`, `gif`) and read back purchases (`boughtBy`). Each test adds its packages to the
 * server's "sticker_packages" list, opens a page through `ActivityModel`, and takes the started
 * intent from Robolectric's shadow application. The tests then poll with `AppBFlow.await` until
 * the app's asynchronous answers have arrived.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerManager;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.ui.sticker.store.StickerStoreActivity;

import hy.sohu.com.app.ShadowGifInfoHandle;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import localserver.Envelope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The sticker shop lists its packages; a free package is taken, a paid one stays unbought (no payment service);
 * a downloaded package's sticker is sent in a chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class, shadows = ShadowGifInfoHandle.class)
public class StickerTest {

    /**
     * Runs once, before the first test of the class, so every test below talks to the same
     * servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    /**
     * Builds a package whose stickers are keyed "1" to `stickers`, each named after the package
     * with its number; `pack("st-cats", "Cats", "0", 3)` gives "Cats 1", "Cats 2" and "Cats 3".
     * With `stickers` at 0 the package has an empty sticker object.
     */
    private static JsonObject pack(String id, String name, String price, int stickers) {
        JsonObject all = new JsonObject();
        for (int i = 1; i <= stickers; i++) {
            // Picture fields start empty; `keepFiles` replaces them with server URLs where a test
            // needs real files.
            all.add(String.valueOf(i), Envelope.obj("name", name + " " + i, "image", "", "preview_img", "",
                    "version", "1", "storage", "", "type", "png"));
        }
        // A price of "0" is the free case the tests take; any other price string, such as "6.00",
        // is a paid package.
        JsonObject p = Envelope.obj("package_id", id, "name", name, "price", price, "version", "1", "designer", "",
                "designer_name", "Kan", "desc", "", "intro", name, "storage", "", "status", "1", "keyboard_img_url", "",
                "small_cover_img_url", "", "big_cover_img_url", "", "designer_user_id", "", "copyright", "",
                "online_time", "2026-12-01 10:00:00");
        // The sticker map goes in after the package object is built, because `Envelope.obj` takes
        // only the flat field pairs.
        p.add("stickers", all);
        return p;
    }

    /** Keeps the package's pictures on the local server: its covers, and each sticker's picture and GIF. */
    private static void keepFiles(JsonObject pack, byte[] gif) {
        // The same path serves as the directory handed to `keep` and as the path part of the URL,
        // so each URL is the server's base URL, this path, then the name `keep` returns.
        String files = "/330000/files/";
        // Only these two cover fields get a file; `big_cover_img_url` stays empty.
        for (String field : new String[]{"keyboard_img_url", "small_cover_img_url"}) {
            pack.addProperty(field, ChatFlow.kan().url() + files + ChatFlow.kan().keep(files, "st", field + ".png", new byte[]{1, 2, 3}, null));
        }
        // Each sticker gets a three-byte PNG named after its key and a preview named "<key>.gif"
        // holding the given bytes, so "1" maps to "1.png" and "1.gif".
        for (String i : pack.getAsJsonObject("stickers").keySet()) {
            JsonObject sticker = pack.getAsJsonObject("stickers").getAsJsonObject(i);
            sticker.addProperty("image", ChatFlow.kan().url() + files + ChatFlow.kan().keep(files, "st", i + ".png", new byte[]{1, 2, 3}, null));
            sticker.addProperty("preview_img", ChatFlow.kan().url() + files + ChatFlow.kan().keep(files, "st", i + ".gif", gif, null));
        }
    }

    /** A GIF picture of one colour. */
    private static byte[] gif(int width, int height, int rgb) throws IOException {
        // `TYPE_INT_RGB` has no alpha, so every pixel is opaque. For `gif(6, 4, 0xff3366)`, all 24
        // pixels hold that colour, and the chat test reads one back as 0xffff3366.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes through ImageIO's built-in GIF writer into memory; the bytes are served as the
        // sticker's preview.
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    /**
     * Collects the package ids of every purchase record for `user`, in store order, keeping any
     * duplicates; an empty list means nothing has been bought yet.
     */
    private static List<String> boughtBy(String user) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : ChatFlow.kan().store.list("sticker_purchases")) {
            if (p.get("user").getAsString().equals(user)) {
                out.add(p.get("package_id").getAsString());
            }
        }
        return out;
    }

    @Test
    public void listsPackagesBuysFreeRefusesPaid() {
        ChatFlow.User me = ChatFlow.user("13800000401");
        ChatFlow.signInApp(me);
        // One free package with three stickers and one paid package with two.
        ChatFlow.kan().store.add("sticker_packages", pack("st-cats", "Cats", "0", 3));
        ChatFlow.kan().store.add("sticker_packages", pack("st-gold", "Gold", "6.00", 2));
        // The shop's rows are taken to follow the store's list order, so these indexes serve as
        // row positions below.
        List<String> shopOrder = new ArrayList<>();
        for (JsonObject p : ChatFlow.kan().store.list("sticker_packages")) {
            shopOrder.add(p.get("package_id").getAsString());
        }

        ActivityModel.toStickerStoreActivity(AppBFlow.app());
        // A one-slot array lets the polling lambda keep the intent it finds.
        Intent[] next = new Intent[1];
        // Polls until Robolectric has recorded the activity that `toStickerStoreActivity` started.
        AppBFlow.await(() -> (next[0] = shadowOf(AppBFlow.app()).getNextStartedActivity()) != null);
        StickerStoreActivity store = (StickerStoreActivity) AppBFlow.open(next[0]);
        RecyclerView list = store.findViewById(R.id.newchat_sticker_store_recyclerview);
        // Waits for the adapter to exist and hold one row per stored package, so the loaded shop
        // is what gets checked.
        AppBFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == shopOrder.size());
        // With the shop loaded, no retry panel shows.
        assertEquals(android.view.View.GONE, store.findViewById(R.id.layout_net_error).getVisibility());

        // The paid package is asked for first; the shop refuses it (no payment service), then the
        // free one is taken. Both requests go through the same queue, in order.
        store.onStickerItemClicked(shopOrder.indexOf("st-gold"), 0);
        // Both taps are queued before any waiting, so the paid request comes before the free one.
        store.onStickerItemClicked(shopOrder.indexOf("st-cats"), 0);
        // Waits for the first purchase record for this user, whichever package it is for.
        AppBFlow.await(() -> !boughtBy(me.userId).isEmpty());
        AppBFlow.await(() -> true);
        // Exactly one purchase, for the free package: the paid request left no record.
        assertEquals(List.of("st-cats"), boughtBy(me.userId));

        AtomicReference<List<StickerDetailBean>> history = new AtomicReference<>();
        // The listener is set before the request, so the answer cannot arrive unheard;
        // `AtomicReference` lets the callback hand the list to the polling thread.
        StickerManager.getInstance().setGetHistoryListener(history::set);
        StickerManager.getInstance().getStickerHistory(AppBFlow.app());
        AppBFlow.await(() -> history.get() != null);
        assertEquals(1, history.get().size());
        assertEquals("st-cats", history.get().get(0).package_id);
        // "1" is the purchase status the history reports for the package just taken.
        assertEquals("1", history.get().get(0).purchase_status);
    }

    /** A pushed emoji red point shows on the chat's emoji button and goes once the emoji panel is opened. */
    @Test
    public void emojiRedPointGoesWhenTheEmojiPanelOpens() {
        // Only a signed-in user and a friend are needed; no package is stored.
        KanSession.signIn("13800000411");
        JsonObject friend = KanSession.other("13800000412");
        // New emoji (type 202), as the server's MQTT notification tells it.
        RedPointDataManager.getInstance().savePushData(SnsApplication.getInstance(), "[{\"type\":202,\"msg_unread_count\":1}]");

        // The empty string and "test" are the remaining arguments of the chat opener.
        ActivityModel.toNewChatWindowActivity(AppBFlow.app(), friend.get("userId").getAsString(),
                friend.get("userName").getAsString(), "", "test");
        Activity chat = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        View point = chat.findViewById(R.id.red_point_emoji);
        // The red point appears only after the stored push data has been read by the chat page.
        AppBFlow.await(() -> point.getVisibility() == View.VISIBLE);
        // Opening the emoji panel is what clears the point.
        chat.findViewById(R.id.emoji_sina).performClick();
        AppBFlow.await(() -> true);
        assertEquals(View.GONE, point.getVisibility());
        // The emoji tab's label being on screen shows the panel really opened.
        org.junit.Assert.assertTrue(chat.findViewById(R.id.sohu_sticker_rl_emoji_item).findViewById(R.id.sohu_sticker_tv_emoji_item).isShown());
    }

    /** A package's page from the shop shows the package, and the shop's manage page its list, without their empty notes. */
    @Test
    public void shopPagesShowNoEmptyNoteOverContent() {
        KanSession.signIn("13800000421");
        // A free package with two stickers makes the shop list non-empty.
        ChatFlow.kan().store.add("sticker_packages", pack("st-dogs", "Dogs", "0", 2));
        ActivityModel.toStickerStoreActivity(AppBFlow.app());
        StickerStoreActivity store = (StickerStoreActivity) AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        RecyclerView list = store.findViewById(R.id.newchat_sticker_store_recyclerview);
        AppBFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertFalse(store.findViewById(R.id.common_feed_empty_text).isShown());

        // `find` returns the stored object itself, so `indexOf` locates it by equality in the same
        // list the shop shows.
        int dogs = ChatFlow.kan().store.list("sticker_packages").indexOf(ChatFlow.kan().store.find("sticker_packages", "package_id", "st-dogs"));
        // The row is created and bound by hand, so it need not be laid out on screen to be checked
        // or clicked.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(dogs));
        list.getAdapter().bindViewHolder(row, dogs);
        assertEquals("Dogs", ((android.widget.TextView) row.itemView.findViewById(R.id.newchat_sticker_history_rl).findViewById(R.id.newchat_sticker_history_name)).getText().toString());
        row.itemView.findViewById(R.id.newchat_sticker_history_rl).performClick();
        // Takes the activity the store page just started, which is the package's detail page.
        Activity detail = AppBFlow.follow(store);
        AppBFlow.await(() -> AppBFlow.visibleTexts(detail.getWindow().getDecorView()).contains("Dogs"));
        assertFalse(detail.findViewById(R.id.common_feed_empty_text).isShown());

        // The title bar's right icon opens the manage page.
        store.findViewById(R.id.imgRight1).performClick();
        Activity manage = AppBFlow.follow(store);
        assertFalse(manage.findViewById(R.id.common_feed_empty_text).isShown());
    }

    /** A free package's page takes it and, with storage allowed, downloads its pictures; the manage page lists it and removes it. */
    @Test
    public void detailPageTakesAndDownloadsAPackageThatManageRemoves() {
        JsonObject me = KanSession.signIn("13800000431");
        JsonObject owls = pack("st-owls", "Owls", "0", 4);
        // Preview bytes {4, 5} are only content to download, not a valid picture; this test never
        // draws them.
        keepFiles(owls, new byte[]{4, 5});
        ChatFlow.kan().store.add("sticker_packages", owls);
        // Without this permission, the download step would not be allowed to write the files.
        AppBFlow.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityModel.toStickerStoreActivity(AppBFlow.app());
        StickerStoreActivity store = (StickerStoreActivity) AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        RecyclerView list = store.findViewById(R.id.newchat_sticker_store_recyclerview);
        AppBFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int at = ChatFlow.kan().store.list("sticker_packages").indexOf(owls);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(at));
        list.getAdapter().bindViewHolder(row, at);
        row.itemView.findViewById(R.id.newchat_sticker_history_rl).performClick();
        Activity detail = AppBFlow.follow(store);
        // Re-reads the button's label on every poll, because the label changes as the package is
        // taken and downloaded.
        java.util.function.Supplier<String> button = () -> ((android.widget.TextView) detail.findViewById(R.id.newchat_sticker_detail_sticker_btn)).getText().toString();
        AppBFlow.await(() -> detail.findViewById(R.id.newchat_sticker_detail_sticker_btn) != null
                && button.get().equals(detail.getString(R.string.newchat_sticker_detail_get)));
        // The package's stickers show in rows of four cells, each holding its picture and name.
        RecyclerView grid = detail.findViewById(R.id.newchat_sticker_detail_recyclerview);
        // Position 1 is the first row of stickers; position 0 is the page's header row, which
        // holds the button.
        RecyclerView.ViewHolder cells = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(1));
        grid.getAdapter().bindViewHolder(cells, 1);
        // Cell 0 of the first row holds sticker "1", the first of four cells per row.
        assertEquals("Owls 1", ((android.widget.TextView) cells.itemView.findViewById(R.id.newchat_sticker_detail_grid_rl0).findViewById(R.id.newchat_sticker_detail_grid_name0)).getText().toString());

        // The first tap takes the free package; the wait needs both the server's purchase and the
        // button's switch to "download".
        detail.findViewById(R.id.newchat_sticker_detail_sticker_btn).performClick();
        AppBFlow.await(() -> boughtBy(me.get("userId").getAsString()).contains("st-owls")
                && button.get().equals(detail.getString(R.string.newchat_sticker_detail_download)));
        // The second tap downloads the pictures; the label then turns to "already downloaded".
        detail.findViewById(R.id.newchat_sticker_detail_sticker_btn).performClick();
        AppBFlow.await(() -> button.get().equals(detail.getString(R.string.newchat_sticker_detail_already_download)));

        store.findViewById(R.id.imgRight1).performClick();
        Activity manage = AppBFlow.follow(store);
        RecyclerView packages = manage.findViewById(R.id.newchat_sticker_manage_recyclerview);
        AppBFlow.await(() -> AppBFlow.visibleTexts(packages).contains("Owls"));
        // Only laid-out children are scanned; rows of another layout have no name view, hence the
        // null check.
        for (int i = 0; i < packages.getChildCount(); i++) {
            View item = packages.getChildAt(i);
            android.widget.TextView name = item.findViewById(R.id.newchat_sticker_manage_name);
            if (name != null && "Owls".contentEquals(name.getText())) {
                item.findViewById(R.id.newchat_sticker_manage_btn_remove).performClick();
            }
        }
        // The package's name leaves the list once the removal has gone through.
        AppBFlow.await(() -> !AppBFlow.visibleTexts(packages).contains("Owls"));
    }

    /** A package of six stickers shows all six on its page, the last two in a part-filled row (StickerDetailAdapter's row count). */
    @Test
    public void detailPageShowsEveryStickerOfAnUnevenPackage() {
        KanSession.signIn("13800000451");
        // Six stickers at four per row need two rows. A row count of 6 / 4 rounded down would give
        // one row and leave "Bees 5" and "Bees 6" out.
        ChatFlow.kan().store.add("sticker_packages", pack("st-bees", "Bees", "0", 6));
        // Opens the detail page directly, with an empty cover URL.
        ActivityModel.toStickerDetailActivity(AppBFlow.app(), "st-bees", "");
        Activity detail = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        RecyclerView grid = detail.findViewById(R.id.newchat_sticker_detail_recyclerview);
        AppBFlow.await(() -> AppBFlow.rowTexts(grid).contains("Bees 1"));
        List<String> shown = AppBFlow.rowTexts(grid);
        for (int i = 1; i <= 6; i++) {
            assertTrue("Bees " + i + " in " + shown, shown.contains("Bees " + i));
        }
    }

    /** A sticker of a downloaded package, tapped in a 1:1 chat's emoji panel, is sent and its row shows the package's GIF. */
    @Test
    public void sentStickerShowsItsPictureInTheChat() throws Exception {
        ChatFlow.User me = ChatFlow.user("13800000441");
        ChatFlow.User friend = ChatFlow.user("13800000442");
        // Following the friend gives the 1:1 chat below its partner.
        ChatFlow.follow(me, friend);
        ChatFlow.signInApp(me);
        JsonObject foxes = pack("st-foxes", "Foxes", "0", 4);
        // A 6×4 GIF of one colour, so the chat's drawable can be checked by size and pixel.
        keepFiles(foxes, gif(6, 4, 0xff3366));
        ChatFlow.kan().store.add("sticker_packages", foxes);
        AppBFlow.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The package's page, as the shop's row opens it: taken, then downloaded.
        ActivityModel.toStickerDetailActivity(AppBFlow.app(), "st-foxes", foxes.get("small_cover_img_url").getAsString());
        Activity detail = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        // The button is in the page's first row: looked up anew each time.
        java.util.function.Supplier<TextView> button = () -> detail.findViewById(R.id.newchat_sticker_detail_sticker_btn);
        // Waits for each label before tapping, so the first tap takes the package and the second
        // downloads it.
        for (int next : new int[]{R.string.newchat_sticker_detail_get, R.string.newchat_sticker_detail_download}) {
            AppBFlow.await(() -> button.get() != null && detail.getString(next).contentEquals(button.get().getText()));
            button.get().performClick();
        }
        // The pictures are on the device before the chat is opened.
        AppBFlow.await(() -> detail.getString(R.string.newchat_sticker_detail_already_download).contentEquals(button.get().getText()));

        ActivityModel.toNewChatWindowActivity(AppBFlow.app(), friend.userId, friend.name, "", "test");
        Activity chat = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        chat.findViewById(R.id.emoji_sina).performClick();
        // The panel's tabs: the three of the emoji, then the package's.
        RecyclerView tabs = chat.findViewById(R.id.sohu_sticker_recyclerview);
        // Four tabs means the downloaded package's tab has joined the three emoji tabs.
        AppBFlow.await(() -> tabs.getChildCount() == 4);
        // Position 3 is the package's tab, the last of the four.
        tabs.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.sohu_sticker_rl_emoji_item).performClick();
        ViewPager pages = chat.findViewById(R.id.emojis_pager);
        // The pager's current page is the package's fragment, whose view holds the sticker grid.
        GridView grid = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.Sticker_GridView);
        // The pager has no height under the tests, so the grid lays out no cells: its first is bound as the grid binds it.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Foxes 1", ((TextView) cell.findViewById(R.id.stickericon_name)).getText().toString());
        // A tap: the cell times the press by the wall clock and sends on a press of 10 to 449 ms.
        View icon = cell.findViewById(R.id.rl_stickericon_icon);
        // The events' own times matter less than the real pause between them, since the press is
        // timed by the wall clock.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // 100 ms falls inside the 10 to 449 ms window that counts as a tap.
        Thread.sleep(100);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));

        // The sent row shows the package's downloaded GIF.
        RecyclerView list = ReflectionHelpers.getField(chat, "mRecyclerView");
        AppBFlow.await(() -> list.findViewById(R.id.newchat_imgView_listitem_my_sticker_content) != null
                && ((ImageView) list.findViewById(R.id.newchat_imgView_listitem_my_sticker_content)).getDrawable() instanceof GifDrawable);
        GifDrawable shown = (GifDrawable) ((ImageView) list.findViewById(R.id.newchat_imgView_listitem_my_sticker_content)).getDrawable();
        // Width 6, height 4 and an opaque pixel of the given colour show that the drawable was
        // decoded from this package's GIF.
        assertEquals(List.of(6, 4, 0xffff3366), List.of(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), shown.getPixel(1, 1)));
        // Exactly one message reaches the server for this pair, and it names the tapped sticker.
        AppBFlow.await(() -> ChatFlow.serverMessages(me.userId, friend.userId).size() == 1);
        assertEquals("Foxes 1", ChatFlow.serverMessages(me.userId, friend.userId).get(0).get("sticker_name").getAsString());
    }
}
