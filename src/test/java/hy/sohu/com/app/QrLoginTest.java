package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.timeline.view.QrCodeLoginActivity;

import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScanQrCodeFragment;
import unnamed.UserManager2;

/**
 * A scanned login code (sohuhy://w.sohu.com/qrcodeLogin?serialno=...) opens the QR login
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

    /** The scan page opened from the app (camera allowed) stays open with its camera and title. */
    @Test
    public void scanPageOpens() {
        // The scan line animates without end: frames are drawn only when asked.
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000156");
        AppAFlow.grant(Manifest.permission.CAMERA);
        ActivityModel.toScanQrCodeActivity(main, 1);
        Activity scan = AppAFlow.follow(main);
        assertFalse(scan.isFinishing());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.camera_view).getVisibility());
    }

    /** A scanned short link (path /q/) opens the page the server resolves it to. */
    @Test
    public void scannedShortLinkOpensItsPage() {
        ShadowChoreographer.setPaused(true);
        LocalServers.hy().store.add("short_urls", Envelope.obj("short_url", "https://m.example.com/q/k7",
                "scheme_url", "sohuhy://w.sohu.com/qrcodeLogin?serialno=QR-7782&scanSource=pcWeb"));
        MainActivity main = MiscFlow.signedIn("13500000256");
        AppAFlow.grant(Manifest.permission.CAMERA);
        ActivityModel.toScanQrCodeActivity(main, 1);
        FragmentActivity scan = (FragmentActivity) AppAFlow.follow(main);
        ScanQrCodeFragment fragment = (ScanQrCodeFragment) scan.getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.handleQrResult("https://m.example.com/q/k7");
        AppAFlow.await(scan::isFinishing);
        assertEquals("QR-7782", AppAFlow.followTo(scan, QrCodeLoginActivity.class).serialno);
    }
}
