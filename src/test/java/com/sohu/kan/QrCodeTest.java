package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.qrcode.CaptureActivity;
import com.sohu.kan.qrcode.presenter.IQRPresenterImpl;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.List;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A scanned code is checked with the server; a web address opens in the app's browser and
 * closes the scanner, other text is refused and scanning goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class QrCodeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void webAddressOpensOtherTextIsRefused() {
        KanSession.signIn("13600003001");
        // The user has let the app use the camera.
        AppBFlow.grant(Manifest.permission.CAMERA);
        // The scanner's line moves forever: frames come only as the looper's clock moves (AppBFlow.await).
        ShadowChoreographer.setPaused(true);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(AppBFlow.app(), CaptureActivity.class)).setup().get();
        assertEquals(scanner.getString(R.string.my_qr_code), ((TextView) scanner.findViewById(R.id.myQr)).getText().toString());
        IQRPresenterImpl presenter = new IQRPresenterImpl(scanner);

        presenter.analyzeQRCodeUrl("just some words");
        AppBFlow.await(() -> checks().size() == 1);
        AppBFlow.await(() -> true);
        assertFalse(checks().get(0).get("checkResult").getAsBoolean());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());

        presenter.analyzeQRCodeUrl("https://www.example.org/event/25");
        Intent web = AppBFlow.nextStarted(scanner);
        String all = web.toUri(0) + " " + web.getExtras();
        assertTrue(all, all.contains("www.example.org/event/25"));
        AppBFlow.await(scanner::isFinishing);
        assertEquals("https://www.example.org/event/25", presenter.getLastRawUrl());
    }

    /** The user's code page (nothing in this version's me page links it) saves the code card as a picture. */
    @Test
    public void myCodeCardIsSaved() {
        KanSession.signIn("13600003002");
        ShadowChoreographer.setPaused(true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toRqCodeActivity(from, Global.getUserId(), SnsBiPages.values()[0]);
        Activity mine = AppBFlow.follow(from);
        TextView name = mine.findViewById(R.id.user_name);
        AppBFlow.await(() -> name.getText().length() > 0);
        // The card that is saved holds the user's name and code.
        View card = mine.findViewById(R.id.rl_qrInfo);
        AppBFlow.await(() -> card.getHeight() > 0);
        assertTrue(name.getParent() == card);
        mine.findViewById(R.id.footer_for_download).performClick();
        AppBFlow.await(() -> AppBFlow.toastTexts().contains(mine.getString(R.string.save_rqcode_success)));
    }

    private static List<JsonObject> checks() {
        return LocalServers.kan().store.list("qrChecks");
    }
}
