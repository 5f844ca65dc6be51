package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.content.Context;

import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.job.JobUgcActivity;
import hy.sohu.com.app.search.halfscreensearch.CircleRecruitSearchActivity;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.List;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.BaseListFragment;

/**
 * A circle member posts a job; 发布 stays off until a work location is picked from the place
 * search (nearby places first, then those matching the keyword), and the server keeps the job.
 */
@RunWith(RobolectricTestRunner.class)
public class JobPublishTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Before
    public void places() {
        CircleFlow.store().removeIf("places", p -> true);
        FeedsFlow.addPlace("p-lib", "North Library", "1 College Rd", 30.2801, 120.1201);
        FeedsFlow.addPlace("p-cafe", "Library Cafe", "3 College Rd", 30.2805, 120.1210);
        FeedsFlow.addPlace("p-gym", "Sports Hall", "9 College Rd", 30.2810, 120.1220);
    }

    @Test
    public void jobIsKeptWithThePickedPlace() {
        String master = CircleFlow.userId("13500001911");
        String circle = CircleFlow.addCircle("Campus Jobs", master);
        AppAFlow.loggedIn("13500001911", 90);
        // The location SDKs' privacy consent, as the first run's privacy agreement gave it (PreProcessingActivity).
        unnamed.LocationSearchHelper.INSTANCE.init(AppAFlow.app(), "");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        // No screen of the app opens the job form: the app's own router does.
        ActivityModel.toJobUgcActivity(main, circle, "Campus Jobs");
        JobUgcActivity ugc = (JobUgcActivity) AppAFlow.follow(main);
        assertTrue(AppAFlow.visibleTexts(ugc.getWindow().getDecorView()).contains("Work location"));
        ugc.etJobName.setText("Lab tutor");
        ugc.etJobDesc.setText("Evening lab sessions, 10 hours a week");
        // Mistake: no work location yet, so 发布 stays off.
        assertFalse(ugc.hyNavigation.getRightNormalButton().isEnabled());

        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) AppAFlow.app().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLocationEnabled(true);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ugc.workLocationLayout.performClick();
        Activity search = AppAFlow.follow(ugc);
        assertTrue(search instanceof CircleRecruitSearchActivity);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2800);
        here.setLongitude(120.1200);
        BaseListFragment<?, ?> list = CircleFlow.fragment((CircleRecruitSearchActivity) search, BaseListFragment.class);
        AppAFlow.await(() -> {
            Shadows.shadowOf(manager).simulateLocation(here);
            return list.getAdapter() != null && !list.getAdapter().getDatas().isEmpty();
        });
        // Before a keyword: the places around the fix, all three.
        assertEquals(List.of("不显示地理位置", "Hangzhou", "North Library", "Library Cafe", "Sports Hall"), rows(list, "Sports Hall"));
        FeedsFlow.find(search.getWindow().getDecorView(), HySearchBar.class).setText("library");
        List<String> rows = rows(list, "Library Cafe");
        assertEquals(List.of("不显示地理位置", "Hangzhou", "North Library", "Library Cafe"), rows);
        CircleFlow.clickItem(search.getWindow().getDecorView(), "Library Cafe");
        AppAFlow.await(() -> ugc.tvAddress.getText().toString().equals("Library Cafe"));
        assertTrue(ugc.hyNavigation.getRightNormalButton().isEnabled());

        ugc.hyNavigation.getRightNormalButton().performClick();
        AppAFlow.await(ugc::isFinishing);
        JsonObject job = null;
        for (JsonObject feed : CircleFlow.store().list("feeds")) {
            JsonObject source = feed.getAsJsonObject("sourceFeed");
            if (source.get("stpl").getAsInt() == 14 && source.get("circle_id").getAsString().equals(circle)) {
                job = source;
            }
        }
        assertEquals("Lab tutor", job.get("title").getAsString());
        assertEquals("Evening lab sessions, 10 hours a week", job.get("content").getAsString());
        // The place goes out AES-encrypted with the key of the native library (app.cta.jni), which a test JVM can't load:
        // the field is sent, but its value can't be read back here.
        assertTrue(job.has("placeCipher"));
    }

    /** The captions of the search list's rows, once the list shows the text and not the other rows' Sports Hall. */
    private static List<String> rows(BaseListFragment<?, ?> list, String shown) {
        AppAFlow.await(() -> {
            List<String> rows = FeedsFlow.captions(list);
            return rows.contains(shown) && (shown.equals("Sports Hall") || !rows.contains("Sports Hall"));
        });
        return FeedsFlow.captions(list);
    }
}
