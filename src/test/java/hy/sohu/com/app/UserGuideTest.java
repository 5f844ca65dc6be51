package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.userguide.view.CloudTagActivity;
import hy.sohu.com.app.userguide.view.GuideCircleSelectActvity;
import hy.sohu.com.app.userguide.view.GuideUsersCareActivity;
import hy.sohu.com.app.userguide.view.NewUserProfileEditActivity;
import hy.sohu.com.app.userguide.view.RecommendUserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A7: each guide step the server reports opens its onboarding page; a finished guide opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void guideStepsOpenTheirPages() {
        AppAFlow.loggedIn("13600000004", 90);
        Activity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        int[] steps = {10, 30, 50, 51, 52, 90};
        Class<?>[] pages = {NewUserProfileEditActivity.class, RecommendUserActivity.class, CloudTagActivity.class,
                GuideCircleSelectActvity.class, GuideUsersCareActivity.class, MainActivity.class};
        for (int i = 0; i < steps.length; i++) {
            ActivityModel.gotoPageByUserGuide(main, steps[i], null);
            assertEquals(pages[i], AppAFlow.follow(main).getClass());
        }
    }
}
