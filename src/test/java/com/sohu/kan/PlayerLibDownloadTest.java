package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.GridView;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.controllers.media.MediaActivity;
import com.valsaro.api.SohuPlayerLibManager;
import com.valsaro.player.solib.DownloadSoService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import localserver.LocalServers;
import localserver.kan.PlayerLibRoutes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat's camera needs the player's native libraries; while they are missing the app has the
 * library service ask which package is the latest, download it, check its MD5, unpack it and check
 * the five libraries before the camera opens. A package lacking one library leaves the camera shut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class PlayerLibDownloadTest {
    private static final String[] LIBS = {"libtea_codecs.so", "libteanb.so", "libijkffmpeg.so", "libijkplayer.so", "libijksdl.so"};

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void cameraOpensOnceTheWholeLibraryPackageIsIn() throws Exception {
        ChatFlow.User me = ChatFlow.user("13800000201");
        ChatFlow.User friend = ChatFlow.user("13800000202");
        ChatFlow.follow(me, friend);
        ChatFlow.signInApp(me);
        AppBFlow.onWifi();
        AppBFlow.grant(Manifest.permission.CAMERA);
        // Robolectric starts no service on a bind: the library service (its own process on a device) is handed over as the
        // system would, and, as on a device, unbinding does not report the service as disconnected.
        shadowOf(AppBFlow.app()).setUnbindServiceCallsOnServiceDisconnected(false);
        DownloadSoService service = Robolectric.setupService(DownloadSoService.class);
        Intent bind = new Intent(AppBFlow.app(), DownloadSoService.class);
        shadowOf(AppBFlow.app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(AppBFlow.app(), DownloadSoService.class), service.onBind(bind));

        ActivityModel.toNewChatWindowActivity(AppBFlow.app(), friend.userId, friend.name, "", "test");
        Activity chat = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        assertTrue(SohuPlayerLibManager.isNeedDownLoadSo());

        // The server's first package lacks libijksdl.so: it downloads and unpacks, but the check refuses it.
        PlayerLibRoutes.publish(LocalServers.hy(), "sdk_so_122", "1", zip(4));
        tapCamera(chat);
        AppBFlow.await(() -> AppBFlow.toastTexts().contains("录像功能加载失败，请重试"));
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertTrue(SohuPlayerLibManager.isNeedDownLoadSo());

        PlayerLibRoutes.publish(LocalServers.hy(), "sdk_so_122", "2", zip(LIBS.length));
        tapCamera(chat);
        Intent camera = AppBFlow.nextStarted(chat);
        assertEquals(MediaActivity.class.getName(), camera.getComponent().getClassName());
        assertFalse(SohuPlayerLibManager.isNeedDownLoadSo());
    }

    private static void tapCamera(Activity chat) {
        GridView more = chat.findViewById(R.id.gridview_more);
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            android.view.View option = more.getAdapter().getView(i, null, more);
            if (option.getId() == R.string.chat_msg_more_text_camera) {
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no camera option");
    }

    /** A library package holding the first n libraries. */
    private static byte[] zip(int n) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < n; i++) {
                zip.putNextEntry(new ZipEntry(LIBS[i]));
                zip.write(("ELF " + LIBS[i]).getBytes());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
