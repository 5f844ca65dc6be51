package com.sohu.kan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.mycard.MyCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B12, the me page and my card: the me tab shows the user's name and how many he follows, how
 * many follow him and how many are friends; his card (the app's link sns://myCard/) shows his name
 * and leaves out the line about himself that he has not written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SnsApplication.class)
public class MePageTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void mePageCountsAndMyCard() {
        JsonObject me = KanSession.signIn("13500001201");
        me.addProperty("guideStep", 3);
        me.addProperty("userName", "Dan Ma");
        JsonObject ann = KanSession.other("13500001202");
        JsonObject bob = KanSession.other("13500001203");
        JsonObject cat = KanSession.other("13500001204");
        FeedsServer.follow(me, ann);
        FeedsServer.follow(ann, me);
        FeedsServer.follow(me, bob);
        FeedsServer.follow(bob, me);
        FeedsServer.follow(cat, me);

        MainTabActivity main = (MainTabActivity) AppBFlow.follow(AppBFlow.launch());
        main.findViewById(R.id.tabMyhome).performClick();
        AppBFlow.await(() -> main.findViewById(R.id.tv_fans) != null
                && "3".contentEquals(((TextView) main.findViewById(R.id.tv_fans)).getText()));
        assertEquals("Dan Ma", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_care)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_mutal_care)).getText().toString());

        SnsApplication.setIsAppShow(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sns://myCard/")).setClass(AppBFlow.app(), SnsBrowser.class);
        Activity browser = Robolectric.buildActivity(SnsBrowser.class, link).create().get();
        MyCardActivity card = AppBFlow.followTo(browser, MyCardActivity.class);
        AppBFlow.await(() -> "Dan Ma".contentEquals(((TextView) card.findViewById(R.id.userName)).getText()));
        assertEquals(View.GONE, card.findViewById(R.id.userDesc).getVisibility());
    }
}
