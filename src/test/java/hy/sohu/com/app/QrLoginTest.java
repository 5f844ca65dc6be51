package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import hy.sohu.com.app.timeline.view.QrCodeLoginActivity;

import java.util.List;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserManager2;

/**
 * A56: a scanned login code (sohuhy://w.sohu.com/qrcodeLogin?serialno=...) opens the QR login
 * page; without the agreement ticked it only asks for it; ticked, the login is confirmed at the
 * server for that code and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void scannedCodeConfirmsLogin() {
        MainActivity main = MiscFlow.signedIn("13500000056");
        QrCodeLoginActivity page = (QrCodeLoginActivity) MiscFlow.route(main,
                "sohuhy://w.sohu.com/qrcodeLogin?serialno=QR-7781&scanSource=pcWeb");
        assertEquals("QR-7781", page.serialno);

        MiscFlow.settleTaps();
        page.qrLoginBtn.performClick();
        assertTrue(AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("请先勾选同意后再进行登录"));
        assertTrue(LocalServers.hy().store.list("qrLogins").isEmpty());

        page.checkBox.setChecked(true);
        MiscFlow.settleTaps();
        page.qrLoginBtn.performClick();
        AppAFlow.await(page::isFinishing);
        List<JsonObject> logins = LocalServers.hy().store.list("qrLogins");
        assertEquals(1, logins.size());
        assertEquals("QR-7781", logins.get(0).get("serialno").getAsString());
        assertEquals(UserManager2.getInstance().getUserIdOrAlternative(), logins.get(0).get("userId").getAsString());
    }
}
