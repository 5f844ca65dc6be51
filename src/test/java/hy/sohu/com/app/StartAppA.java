package hy.sohu.com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.PreProcessingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrivacyAgreementDialog;

/**
 * Start command of app A ({@code mvn -B test -Dtest=StartAppA}): starts the local servers, opens the
 * app from the launcher on a fresh install, agrees to the privacy agreement, logs in with a phone
 * number and the SMS code the passport stand-in issued, follows the guide routing to the main
 * screen, prints what every screen shows and saves the main screen to target/app-a-main.png. A
 * second start, of a user who signed in before, goes straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppA {
    private static final String PHONE = "13800138000";

    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void start() throws Exception {

        Activity splash = AppAFlow.launch();
        print(splash);
        PreProcessingActivity privacy = (PreProcessingActivity) AppAFlow.follow(splash);
        print(privacy);
        PrivacyAgreementDialog agreement = AppAFlow.dialog(privacy, PrivacyAgreementDialog.class);
        System.out.println("  dialog: " + AppAFlow.visibleTexts(agreement.getDialog().getWindow().getDecorView()));
        agreement.getTvAgree().performClick();

        LoginMobileActivity login = (LoginMobileActivity) AppAFlow.follow(privacy);
        print(login);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        System.out.println("  empty phone number -> toast: " + AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()));

        // the user takes a second to type the number (the button ignores taps 500 ms apart)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.et_bind_phone)).setText(PHONE);
        login.findViewById(R.id.bt_login).performClick();
        AppAFlow.await(() -> Passport.lastCode(PHONE) != null);
        System.out.println("  SMS code sent to " + PHONE + ": " + Passport.lastCode(PHONE));
        ((EditText) login.findViewById(R.id.et_login_vercode)).setText(Passport.lastCode(PHONE));

        Activity next = AppAFlow.follow(login);
        print(next);
        if (!(next instanceof MainActivity)) {
            // A new user lands on the first guide page; finishing the guide is a main-screen step.
            hy.sohu.com.app.actions.base.ActivityModel.gotoPageByUserGuide(next, 90, null);
            next = AppAFlow.followTo(next, MainActivity.class);
            print(next);
        }
        save(next, new File("target/app-a-main.png"));
    }

    /** A later start of the app (a new process) by the user who signed in before. */
    @Test
    public void startSignedIn() {
        System.out.println("== start, signed in");
        AppAFlow.loggedIn(PHONE, 90);
        Activity again = AppAFlow.launch();
        print(again);
        print(AppAFlow.followTo(again, MainActivity.class));
    }

    private static void print(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        System.out.println("  texts: " + AppAFlow.visibleTexts(decor));
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            System.out.println("  tabs: " + main.tabManager.mTabs.keySet() + ", current: " + main.getCurrentTab()
                    + ", drawer: " + (main.drawerLayout != null));
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getAbsolutePath());
    }
}
