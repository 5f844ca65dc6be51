package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.sohu.proto.rawlog.nano.Log;

import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.SplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The statistics records the app keeps while in use (rawlog Log messages, protobuf nano) go up
 * in one upload, each with its length in front, once the app leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the first test starts from a server that has had no upload
public class RawLogUploadTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void recordsGoUpWhenTheAppGoesToTheBackground() throws Exception {
        AppAFlow.loggedIn("13500002001", 90);
        String me = LocalServers.hy().store.user(Passport.addAccount("13500002001", null)).get("userId").getAsString();
        SplashActivity splash = AppAFlow.launch();
        MainActivity main = AppAFlow.followTo(splash, MainActivity.class);
        main.findViewById(R.id.hometab_me).performClick();
        FeedsFlow.later();
        assertTrue(LocalServers.hy().store.list("rawlogs").isEmpty());

        // Home: the splash page was left for the main screen, which now stops too.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        AppAFlow.await(() -> !LocalServers.hy().store.list("rawlogs").isEmpty());
        List<String> contents = new ArrayList<>();
        for (Log log : uploaded()) {
            assertEquals(me, log.publicMeta.userId);
            contents.add(log.publicMeta.properties);
        }
        assertTrue(contents.size() > 1);
        assertTrue(contents.stream().anyMatch(p -> p.contains("\"content\":\"Timeline me\"")));
    }

    /** A sign-in records the device's facts, which go up with the rest (this device has no baseband version). */
    @Test
    public void signInAlsoSendsTheDeviceFacts() throws Exception {
        AppAFlow.agreedBefore();
        SplashActivity splash = AppAFlow.launch();
        LoginMobileActivity page = (LoginMobileActivity) AppAFlow.follow(splash);
        ((EditText) page.findViewById(R.id.et_bind_phone)).setText("13500002002");
        ((CheckBox) page.findViewById(R.id.cb_login)).setChecked(true);
        page.findViewById(R.id.bt_login).performClick();
        AppAFlow.await(() -> Passport.lastCode("13500002002") != null);
        ((EditText) page.findViewById(R.id.et_login_vercode)).setText(Passport.lastCode("13500002002"));
        Activity guide = AppAFlow.follow(page);
        // Home: the pages left on the way stop being shown with the guide.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(guide);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(guide);
        AppAFlow.await(() -> uploaded().stream().anyMatch(log -> log.basicMeta != null && Build.BRAND.equals(log.basicMeta.brand)));
    }

    /** The records the server has been sent so far, each upload read as length-prefixed Log messages. */
    private static List<Log> uploaded() {
        List<Log> logs = new ArrayList<>();
        for (JsonObject upload : LocalServers.hy().store.list("rawlogs")) {
            CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(Base64.getDecoder().decode(upload.get("body").getAsString()));
            try {
                while (!in.isAtEnd()) {
                    Log log = new Log();
                    in.readMessage(log);
                    logs.add(log);
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return logs;
    }
}
