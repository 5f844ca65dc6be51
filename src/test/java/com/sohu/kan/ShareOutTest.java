package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.sohu.kan.sns_requests.websocket.test.WebSocketTestActivity;
import com.sohu.sohuhy.sns_lib_share.ShareData;
import com.sohu.sohuhy.sns_lib_share.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * B29: sharing a link out goes to the chosen app's SDK when that app is installed, and its
 * outcome comes back as a share broadcast (here the QQ stand-in reports the service as not
 * available, so the share fails); with the app missing the user is told so and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SnsApplication.class)
public class ShareOutTest {
    /** The app reads the servers' address once per test run, so each test class starts them first. */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void shareToQqReportsItsOutcome() {
        Activity host = Robolectric.buildActivity(WebSocketTestActivity.class,
                new Intent(AppBFlow.app(), WebSocketTestActivity.class)).setup().get();
        List<Integer> outcomes = new ArrayList<>();
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                outcomes.add(intent.getIntExtra("share_key", 0));
            }
        }, new IntentFilter("share_action"));

        ShareData data = new ShareData();
        data.setPlatformType(ShareData.DATA_QQ);
        data.setContentType(0, ShareData.DATA_QQ);
        data.setTitle("A day out", ShareData.DATA_QQ);
        data.setContent("Pictures of the trip", ShareData.DATA_QQ);
        data.setLink("https://www.example.org/feed/29", ShareData.DATA_QQ);

        ShareUtil.share(host, data, null);
        AppBFlow.await(() -> true);
        assertTrue(outcomes.isEmpty());
        assertEquals(host.getString(com.sohu.sohuhy.sns_lib_share.R.string.qq_uninstall), ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(host.getPackageManager()).installPackage(qq);
        ShareUtil.share(host, data, null);
        AppBFlow.await(() -> !outcomes.isEmpty());
        assertEquals(Integer.valueOf(21), outcomes.get(0));
    }
}
