/*
 * Opens LocationDetailActivity by mapId for two seeded places and for one id the server does not
 * have, then reads the title, address, phone and error views. The page fills these from the
 * server's places record. An empty address or phone hides its row. A place that is found wires its
 * image to open MapJsActivity, passing the place as mapData. An unknown id shows the error text.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.controllers.activity.LocationDetailActivity;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The detail page of a place named in a feed, from the server's places; an unknown place says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class LocationDetailTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void placeDetailAndUnknownPlace() {
        KanSession.signIn("13600002501");
        LocalServers.kan().store.add("places", Envelope.obj("id", "place-25", "caption", "Tea House", "category", "Cafe",
                "address", "1 River Lane", "phone", "010-5550125", "latitude", "39.9", "longitude", "116.4", "type", 2));
        LocalServers.kan().store.add("places", Envelope.obj("id", "place-26", "caption", "Book Shop", "address", "",
                "phone", "", "latitude", "39.8", "longitude", "116.3", "type", 2));

        LocationDetailActivity shop = open("place-26");
        // The title appears only when the place's data has arrived, so other views are read only
        // after it shows.
        AppBFlow.await(() -> "Book Shop".contentEquals(text(shop, R.id.tv_detail_title)));
        // An empty address and phone leave no bare labels.
        assertEquals(View.GONE, shop.findViewById(R.id.tv_address).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.tv_phone).getVisibility());

        LocationDetailActivity tea = open("place-25");
        AppBFlow.await(() -> "Tea House".contentEquals(text(tea, R.id.tv_detail_title)));
        assertEquals("1 River Lane", text(tea, R.id.tv_address_content));
        assertEquals("010-5550125", text(tea, R.id.tv_phone_content));
        // Its map shot shows, and a tap on it opens the map page of the place.
        android.widget.ImageView shot = tea.findViewById(R.id.img_detail);
        // The click listener may arrive later than the title; waiting for it keeps the click from
        // landing on an image with no handler.
        AppBFlow.await(() -> shot.hasOnClickListeners());
        shot.performClick();
        // The map page is checked only through the intent that was started: its target class and
        // the caption in its mapData extra.
        Intent map = AppBFlow.nextStarted(tea);
        assertEquals(com.sohu.kan.controllers.activity.MapJsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Tea House", ((com.sohu.kan.bussinessmodels.common.beans.ApiBeans.MapData) map.getSerializableExtra("mapData")).caption);

        LocationDetailActivity unknown = open("place-404");
        AppBFlow.await(() -> unknown.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals("搜索位置失败，请稍后再试", text(unknown, R.id.tv_error));
    }

    /**
     * Every page built here is opened with the choreographer paused, so the endless loading
     * animation cannot drive frames on its own.
     */
    private static LocationDetailActivity open(String mapId) {
        // The loading bar animates forever: frames come only as the looper's clock moves (AppBFlow.await).
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(AppBFlow.app(), LocationDetailActivity.class).putExtra("mapId", mapId);
        return Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
    }

    /**
     * String.valueOf turns the view's CharSequence into a String, so it compares equal to string
     * literals.
     */
    private static String text(LocationDetailActivity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
