package com.sohu.kan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.framework.TabAdapter;
import com.sohu.kan.login.LoginActivity;
import com.sohu.kan.userguide.CloudTagActivity;
import com.sohu.kan.userguide.NewUserProfileEditActivity;

import java.io.File;
import java.io.FileOutputStream;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command of app B ({@code mvn -B test -Dtest=StartAppB}): starts the local servers, opens
 * app B from its launcher through SnsApplication on a fresh install, logs in with a phone number
 * and the SMS code the passport stand-in issued (showing first that a wrong code is refused),
 * fills in the new-user guide, reaches the main screen with its three tabs, prints what every
 * screen shows and saves the main screen to target/app-b-main.png. Then it starts the app again,
 * now signed in: the guide goes on with the tag cloud, whose skip leads to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppB {
    private static final String PHONE = "13800138000";

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
        LocalServers.kan().store.add("interestGuide", Envelope.obj("title", "选择感兴趣的内容", "desc", "最多选三个"));
        for (String tag : new String[] {"旅行", "摄影", "美食", "音乐", "电影", "运动"}) {
            LocalServers.kan().store.add("interestTags", Envelope.obj("id", "t" + tag.hashCode(), "name", tag));
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity launch = AppBFlow.launch();
        print(launch);
        LoginActivity login = (LoginActivity) AppBFlow.follow(launch);
        print(login);
        String code = AppBStartSteps.requestCode(login, PHONE);
        System.out.println("  SMS code sent to " + PHONE + ": " + code);
        AppBStartSteps.submitCode(login, code.equals("000000") ? "111111" : "000000");
        AppBFlow.await(() -> !AppBFlow.toastTexts().isEmpty());
        System.out.println("  wrong code -> " + AppBFlow.toastTexts());
        AppBStartSteps.submitCode(login, code);

        NewUserProfileEditActivity guide = (NewUserProfileEditActivity) AppBFlow.follow(login);
        print(guide);
        ((EditText) guide.findViewById(R.id.et_nickname)).setText("小明");
        guide.findViewById(R.id.btn_male).performClick();
        AppBStartSteps.pickAvatar(guide);
        AppBFlow.await(() -> guide.findViewById(R.id.img_next).isEnabled());
        guide.findViewById(R.id.img_next).performClick();
        AppBFlow.await(() -> guide.findViewById(R.id.jump).getVisibility() == View.VISIBLE);
        System.out.println("  guide page 2: " + AppBFlow.visibleTexts(guide.getWindow().getDecorView()));
        guide.findViewById(R.id.jump).performClick();

        MainTabActivity main = AppBFlow.followTo(guide, MainTabActivity.class);
        print(main);
        save(main, new File("target/app-b-main.png"));

        System.out.println("== restart, signed in");
        Activity again = AppBFlow.launch();
        print(again);
        CloudTagActivity tags = AppBFlow.followTo(again, CloudTagActivity.class);
        print(tags);
        tags.findViewById(R.id.jump).performClick();
        print(AppBFlow.followTo(tags, MainTabActivity.class));
    }

    private static void print(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        System.out.println("  texts: " + AppBFlow.visibleTexts(decor));
        if (activity instanceof MainTabActivity) {
            ViewPager pager = activity.findViewById(R.id.viewPager);
            System.out.print("  tabs:");
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                System.out.print(" " + ((TabAdapter) pager.getAdapter()).getItem(i).getClass().getSimpleName());
            }
            System.out.println(", current: " + pager.getCurrentItem());
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        AppBFlow.await(() -> decor.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getAbsolutePath());
    }
}
