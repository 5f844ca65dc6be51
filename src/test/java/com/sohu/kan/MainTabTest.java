package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;

import com.sohu.kan.controllers.fragments.HomeFragment;
import com.sohu.kan.controllers.fragments.TimelineFragment;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.relation.RelationFragment;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen: a signed-in user who finished the guide lands on it from the launcher; it
 * holds the timeline, relations and me tabs, and tapping a tab shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class MainTabTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void threeTabs() throws Exception {
        String passport = KanSession.signIn("13900000004").get("passportId").getAsString();
        LocalServers.kan().store.user(passport).addProperty("guideStep", 3);
        MainTabActivity main = (MainTabActivity) AppBFlow.follow(AppBFlow.launch());
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter() instanceof com.sohu.kan.framework.TabAdapter);
        assertTrue(((com.sohu.kan.framework.TabAdapter) pager.getAdapter()).getItem(0) instanceof TimelineFragment);
        assertTrue(((com.sohu.kan.framework.TabAdapter) pager.getAdapter()).getItem(1) instanceof RelationFragment);
        assertTrue(((com.sohu.kan.framework.TabAdapter) pager.getAdapter()).getItem(2) instanceof HomeFragment);
        assertTrue(AppBFlow.visibleTexts(main.findViewById(R.id.tabLayout)).containsAll(
                java.util.Arrays.asList("动态", "互关", "我")));

        main.findViewById(R.id.tabRelation).performClick();
        AppBFlow.await(() -> pager.getCurrentItem() == 1);
        main.findViewById(R.id.tabMyhome).performClick();
        AppBFlow.await(() -> pager.getCurrentItem() == 2);
        main.findViewById(R.id.tabTimeline).performClick();
        AppBFlow.await(() -> pager.getCurrentItem() == 0);

        // The timeline header's "me" icon asks for the main screen again, on its me tab.
        TimelineTest.timeline(main).getView().findViewById(R.id.layout_home).performClick();
        MainTabActivity shown = deliver(main, AppBFlow.nextStarted(main));
        assertEquals(2, ((ViewPager) shown.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * Hands an intent for the running main screen on as the system does: a standard activity
     * asked for with CLEAR_TOP is made anew, one whose launch mode keeps a single instance gets it
     * in onNewIntent.
     */
    private static MainTabActivity deliver(MainTabActivity running, Intent intent) throws Exception {
        ActivityInfo info = running.getPackageManager().getActivityInfo(running.getComponentName(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_MULTIPLE && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
            return (MainTabActivity) AppBFlow.open(intent);
        }
        new Instrumentation().callActivityOnNewIntent(running, intent);
        return running;
    }
}
