/*
 * Robolectric tests of the page that lists the feeds at a place, and of the nearby-people page.
 * The Tencent map view is shadowed and its package instrumented, so the map can load under the
 * test runner. Feeds are posted and then tagged with a place id, city and name through
 * FeedsFlow.placeAt. The place page, LocationTogetherActivity, opens either from a tap on a
 * timeline feed's place view or from ActivityModel.toLocationTogetActivity with the feed bean read
 * back from the store. The tests then poll for its fragment tagged "location_together_fragment"
 * and read its adapter. The last test feeds a simulated network location to the nearby-people
 * page.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.sohu.generate.NearFriendActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.nearfeed.view.NearFriendActivity;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedLocationView;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.together.LocationTogetherActivity;
import hy.sohu.com.app.timeline.view.widgets.together.MapInfoActivity;

import java.util.ArrayList;
import java.util.List;
import localserver.Envelope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import unnamed.LocationSearchHelper;
import unnamed.TimelineFragment;

/**
 * The place under a timeline feed opens the page of that place, which lists the feeds posted
 * there by anyone, newest first, and none posted elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTencentMapView.class, instrumentedPackages = "com.tencent.tencentmap.mapsdk.maps")
public class PlaceFeedsTest {
    /**
     * Starts the local servers once before any test in the class runs.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void feedsAtTheSamePlace() throws Exception {
        AppAFlow.loggedIn("13500003301", 90);
        FeedsFlow.follow("13500003301", "13500003302");
        // Two feeds by different authors are tagged with the lake and one with the hill, so the
        // lake page must list exactly the two lake feeds.
        FeedsFlow.placeAt(FeedsFlow.post("13500003302", "at the lake"), "m-lake", "Hangzhou", "West Lake");
        FeedsFlow.placeAt(FeedsFlow.post("13500003303", "also by the lake"), "m-lake", "Hangzhou", "West Lake");
        FeedsFlow.placeAt(FeedsFlow.post("13500003303", "up the hill"), "m-hill", "Hangzhou", "North Hill");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        // Child 2 of the timeline holds the feed whose place view is tapped.
        HyFeedLocationView place = FeedsFlow.find(page.recyclerView.getChildAt(2), HyFeedLocationView.class);
        // The place view joins city and place name with a "·".
        assertEquals("Hangzhou·West Lake", place.locationText.getText().toString());
        FeedsFlow.later();
        place.performClick();
        Activity next = AppAFlow.follow(main);
        assertTrue(next instanceof LocationTogetherActivity);
        // A one-element array lets the polling lambda store the fragment it finds, which a plain
        // local variable could not do.
        BaseListFragment<?, ?>[] list = new BaseListFragment[1];
        // Polls until the fragment exists, its adapter is set, and it holds at least one feed.
        AppAFlow.await(() -> (list[0] = (BaseListFragment<?, ?>) ((LocationTogetherActivity) next).getSupportFragmentManager()
                .findFragmentByTag("location_together_fragment")) != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);
        List<String> contents = new ArrayList<>();
        for (Object feed : list[0].getAdapter().getDatas()) {
            contents.add(((NewFeedBean) feed).sourceFeed.content);
        }
        // The feed posted second comes first, so the list is newest first, and the hill feed is
        // left out.
        assertEquals(List.of("also by the lake", "at the lake"), contents);
        List<String> shown = AppAFlow.visibleTexts(next.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("West Lake", "user3303", "also by the lake")));
        // The followed author's feed knows the follow, so its header offers no follow button.
        assertEquals(1, unnamed.FeedBeanUtils.getBilateral((NewFeedBean) list[0].getAdapter().getDatas().get(1)));
    }

    /** A place with more feeds than one page shows the rest when its list loads more. */
    @Test
    public void placePageLoadsItsSecondPage() throws Exception {
        String first = null;
        // Posts eleven feeds at the pier; after the loop, first holds the id of the eleventh post.
        for (int i = 1; i <= 11; i++) {
            first = FeedsFlow.post("13500003305", "by the pier " + i);
            FeedsFlow.placeAt(first, "m-pier", "Ningbo", "Old Pier");
        }
        // The viewer is a different user from the pier feeds' author.
        MainActivity main = MiscFlow.signedIn("13500003304");
        // The stored feed JSON is turned into a NewFeedBean with Envelope.GSON and passed to open
        // the place page.
        ActivityModel.toLocationTogetActivity(main, Envelope.GSON.fromJson(CircleFlow.store().find("feeds", "feedId", first), NewFeedBean.class));
        LocationTogetherActivity page = AppAFlow.followTo(main, LocationTogetherActivity.class);
        BaseListFragment<?, ?>[] list = new BaseListFragment[1];
        // The wait needs exactly 10 items, so the first page shows ten of the eleven feeds.
        AppAFlow.await(() -> (list[0] = (BaseListFragment<?, ?>) page.getSupportFragmentManager()
                .findFragmentByTag("location_together_fragment")) != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 10);
        // With one feed not yet loaded, the list must not be marked as having no more.
        assertFalse(list[0].getListRecyclerView().isNoMore());
        // Calls the load-more listener directly, with no scroll.
        list[0].getListRecyclerView().pagingLoadListener.onLoadMore(10);
        AppAFlow.await(() -> list[0].getAdapter().getItemCount() == 11);
        // The eleventh item is the oldest post, "by the pier 1", as expected of a newest-first
        // second page.
        assertEquals("by the pier 1", ((NewFeedBean) list[0].getAdapter().getDatas().get(10)).sourceFeed.content);
    }

    /** The place page's map opens the place on the full map. */
    @Test
    public void placeMapOpensFullMap() throws Exception {
        String feed = FeedsFlow.post("13500003307", "by the tower");
        FeedsFlow.placeAt(feed, "m-tower", "Hangzhou", "Leifeng Tower");
        MainActivity main = MiscFlow.signedIn("13500003306");
        ActivityModel.toLocationTogetActivity(main, Envelope.GSON.fromJson(CircleFlow.store().find("feeds", "feedId", feed), NewFeedBean.class));
        LocationTogetherActivity page = AppAFlow.followTo(main, LocationTogetherActivity.class);
        MiscFlow.settleTaps();
        page.findViewById(R.id.map_up).performClick();
        Activity map = AppAFlow.follow(page);
        assertTrue(map instanceof MapInfoActivity);
        // The map page is still open after it starts.
        assertFalse(map.isFinishing());
    }

    /** The nearby people, as the nearby-people card of a feed list opens them, list who posted from near the user's place. */
    @Test
    public void nearbyPeopleListed() throws Exception {
        AppAFlow.loggedIn("13500003311", 90);
        FeedsFlow.placeAt(FeedsFlow.post("13500003311", "my bench"), "m-park", "Hangzhou", "Lakeside Park");
        FeedsFlow.placeAt(FeedsFlow.post("13500003312", "the next bench"), "m-park", "Hangzhou", "Lakeside Park");
        LocationSearchHelper.INSTANCE.init(AppAFlow.app(), "");
        // Location permissions must be granted before the nearby page asks for a fix.
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) AppAFlow.app().getSystemService(Context.LOCATION_SERVICE);
        // Turns on the location service and the network provider, matching the provider of the
        // simulated fix below.
        Shadows.shadowOf(manager).setLocationEnabled(true);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        new NearFriendActivityLauncher.Builder().lunch(main);
        Activity near = AppAFlow.follow(main);
        assertTrue(near instanceof NearFriendActivity);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.15);
        // The fix is sent again on every poll until the other bench's poster appears.
        AppAFlow.await(() -> {
            Shadows.shadowOf(manager).simulateLocation(here);
            return AppAFlow.findText(near.getWindow().getDecorView(), "user3312") != null;
        });
        // Both feeds share the same place, so the listed distance is "<10m".
        assertTrue(AppAFlow.visibleTexts(near.getWindow().getDecorView()).contains("<10m"));
    }
}
