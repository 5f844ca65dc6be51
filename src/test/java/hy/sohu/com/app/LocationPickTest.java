package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.search.location.LocationSearchActivity;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.app.ugc.share.view.LocationView;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.ArrayList;
import java.util.List;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.BaseListFragment;

/**
 * The post page's location chip opens the place search, which lists the places
 * around the fix and then those matching a keyword; the place picked shows on the chip and goes
 * out with the feed; picking "不显示地理位置" puts the chip back to its default.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPickTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void pickPlaceForPost() {
        CircleFlow.store().removeIf("places", p -> true);
        FeedsFlow.addPlace("p-lib", "North Library", "College Rd", 30.2801, 120.1201);
        FeedsFlow.addPlace("p-cafe", "Library Cafe", "College Rd", 30.2805, 120.1210);
        FeedsFlow.addPlace("p-gym", "Sports Hall", "College Rd", 30.2810, 120.1220);
        AppAFlow.loggedIn("13500003811", 90);
        // The location SDKs' privacy consent, as the first run's privacy agreement gave it (PreProcessingActivity).
        unnamed.LocationSearchHelper.INSTANCE.init(AppAFlow.app(), "");
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) AppAFlow.app().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLocationEnabled(true);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        InnerShareFeedActivity post = (InnerShareFeedActivity) AppAFlow.follow(main);
        FeedsFlow.later();
        LocationView chip = post.getLocationView();
        String noPlace = chip.getLocationText();
        assertTrue(chip.nameText.getParent() == chip.locationLayout && chip.locationLayout.getHeight() > 0);

        // Nearby first (all three), then "library": two of the three.
        LocationSearchActivity search = open(chip);
        // The page shows its cancel text (it closes the page).
        assertTrue(search.findViewById(R.id.navLeftText).isShown());
        BaseListFragment<?, ?> list = CircleFlow.fragment(search, BaseListFragment.class);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2800);
        here.setLongitude(120.1200);
        AppAFlow.await(() -> {
            Shadows.shadowOf(manager).simulateLocation(here);
            return list.getAdapter() != null && !list.getAdapter().getDatas().isEmpty();
        });
        String[] nearby = {"不显示地理位置", "Hangzhou", "North Library", "Library Cafe", "Sports Hall"};
        assertEquals(List.of(nearby), rows(list, nearby));
        FeedsFlow.find(search.getWindow().getDecorView(), HySearchBar.class).setText("library");
        String[] library = {"不显示地理位置", "Hangzhou", "North Library", "Library Cafe"};
        assertEquals(List.of(library), rows(list, library));
        CircleFlow.clickItem(search.getWindow().getDecorView(), "Library Cafe");
        AppAFlow.await(() -> chip.getLocationText().equals("Library Cafe"));

        // Mistake: "不显示地理位置" takes the place off again.
        LocationSearchActivity again = open(chip);
        BaseListFragment<?, ?> list2 = CircleFlow.fragment(again, BaseListFragment.class);
        // Opened again, the picked place comes second, before the places around it.
        String[] aroundCafe = {"不显示地理位置", "Library Cafe", "Hangzhou", "North Library", "Sports Hall"};
        assertEquals(List.of(aroundCafe), rows(list2, aroundCafe));
        CircleFlow.clickItem(again.getWindow().getDecorView(), "不显示地理位置");
        AppAFlow.await(() -> chip.getLocationText().equals(noPlace));
        assertNull(chip.mapData);

        // The place meant, by keyword from the fix.
        LocationSearchActivity third = open(chip);
        BaseListFragment<?, ?> list3 = CircleFlow.fragment(third, BaseListFragment.class);
        AppAFlow.await(() -> {
            Shadows.shadowOf(manager).simulateLocation(here);
            return list3.getAdapter() != null && !list3.getAdapter().getDatas().isEmpty();
        });
        FeedsFlow.find(third.getWindow().getDecorView(), HySearchBar.class).setText("library");
        assertEquals(List.of(library), rows(list3, library));
        CircleFlow.clickItem(third.getWindow().getDecorView(), "North Library");
        AppAFlow.await(() -> chip.getLocationText().equals("North Library"));
        assertEquals("p-lib", chip.mapData.mapId);

        ((HyAtFaceEditText) post.findViewById(R.id.et_sharefeed_input)).setText("reading at the library");
        FeedsFlow.later();
        post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003811").isEmpty());
        JsonObject sent = FeedsFlow.feedsOf("13500003811").get(0).getAsJsonObject("sourceFeed");
        assertEquals("reading at the library", sent.get("content").getAsString());
        // The place goes out only when one is picked, sealed with the native library's key, which a test JVM can't
        // load: the field arrives, empty.
        assertTrue(sent.has("key_qpjJogp"));
        // The app takes the answer: the timeline's feed is the one the server kept.
        AppAFlow.await(() -> FeedsFlow.timelinePage(main).adapter.getDatas().stream().anyMatch(f -> !f.isLocalFeed));
    }

    /** A keyword holding a bracket is searched as typed: the places whose name holds it are listed. */
    @Test
    public void locationSearchWithABracketInTheKeywordListsResults() {
        CircleFlow.store().removeIf("places", p -> true);
        FeedsFlow.addPlace("p-cafe", "Cafe (North)", "College Rd", 30.2805, 120.1210);
        FeedsFlow.addPlace("p-gym", "Sports Hall", "College Rd", 30.2810, 120.1220);
        AppAFlow.loggedIn("13500003812", 90);
        unnamed.LocationSearchHelper.INSTANCE.init(AppAFlow.app(), "");
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) AppAFlow.app().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLocationEnabled(true);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        InnerShareFeedActivity post = (InnerShareFeedActivity) AppAFlow.follow(main);
        FeedsFlow.later();
        LocationSearchActivity search = open(post.getLocationView());
        BaseListFragment<?, ?> list = CircleFlow.fragment(search, BaseListFragment.class);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2800);
        here.setLongitude(120.1200);
        AppAFlow.await(() -> {
            Shadows.shadowOf(manager).simulateLocation(here);
            return list.getAdapter() != null && !list.getAdapter().getDatas().isEmpty();
        });
        FeedsFlow.find(search.getWindow().getDecorView(), HySearchBar.class).setText("cafe (");
        String[] found = {"不显示地理位置", "Hangzhou", "Cafe (North)"};
        assertEquals(List.of(found), rows(list, found));
    }

    private static LocationSearchActivity open(LocationView chip) {
        chip.locationLayout.performClick();
        FeedsFlow.later();
        Activity next = AppAFlow.follow((Activity) chip.getContext());
        assertTrue(next instanceof LocationSearchActivity);
        return (LocationSearchActivity) next;
    }

    /** The captions of the list's rows, once they are the expected ones (or the wait is over). */
    private static List<String> rows(BaseListFragment<?, ?> list, String... expected) {
        try {
            AppAFlow.await(() -> FeedsFlow.captions(list).equals(List.of(expected)));
        } catch (AssertionError timedOut) {
            // reported by the caller's assertEquals, with the rows shown
        }
        return FeedsFlow.captions(list);
    }
}
