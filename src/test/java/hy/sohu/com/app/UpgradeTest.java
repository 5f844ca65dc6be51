package hy.sohu.com.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.view.AboutActivity;
import hy.sohu.com.app.home.view.SettingActivity;
import hy.sohu.com.app.upgrade.view.UpgradeActivity;

import java.io.InputStream;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.CommonDialog2;
import unnamed.DownloadManager2;

/**
 * Settings -> "关于" -> check for updates: with no newer release the app says it is up to
 * date; once a forced release is published, the check opens the upgrade page, whose dialog
 * names the new version, and back does not leave it. An update offered on the upgrade page is downloaded and handed
 * to the system's installer.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that every settings row is laid out.
@Config(qualifiers = "h4000dp")
public class UpgradeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    /** The servers outlive the test: the published releases are withdrawn, so that later starts find none. */
    @After
    public void withdrawReleases() {
        LocalServers.hy().store.removeIf("app_releases", r -> true);
    }

    @Test
    public void forcedReleaseOpensUpgrade() {
        MainActivity main = MiscFlow.signedIn("13500000059");
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        MiscFlow.tapRow(settings, "关于");
        AboutActivity about = (AboutActivity) AppAFlow.follow(settings);

        MiscFlow.settleTaps();
        about.upgradeButton.performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("当前已是最新版本"));

        LocalServers.hy().store.add("app_releases", Envelope.obj("versionName", "9.9.0", "versionCode", 9900,
                "url", LocalServers.hy().url() + "/apk/9.9.0.apk", "comment", "fixes", "force", true));
        MiscFlow.settleTaps();
        about.upgradeButton.performClick();
        Intent[] started = new Intent[1];
        AppAFlow.await(() -> (started[0] = shadowOf(AppAFlow.app()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(UpgradeActivity.class.getName()));
        UpgradeActivity upgrade = (UpgradeActivity) AppAFlow.open(started[0]);
        CommonDialog2 dialog = AppAFlow.dialog(upgrade, CommonDialog2.class);
        assertTrue(AppAFlow.visibleTexts(AppAFlow.root(dialog.getDialog())).contains("9.9.0"));
        // A forced update swallows the back key.
        assertTrue(upgrade.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /** "Update now" downloads the release's package and hands it to the installer. */
    @Test
    public void updateNowHandsThePackageToTheInstaller() throws Exception {
        byte[] apk = new byte[20000];
        apk[0] = 'P';
        String key = LocalServers.hy().keep("/apk/", "apk", "hy.apk", apk, "application/vnd.android.package-archive");
        LocalServers.hy().store.add("app_releases", Envelope.obj("versionName", "9.9.1", "versionCode", 9910,
                "url", "https://dl.app.example/apk/" + key, "comment", "fixes", "force", false));
        MainActivity main = MiscFlow.signedIn("13500000159");
        // A phone with room for the package.
        ShadowStatFs.registerStats(DownloadManager2.getInstance().getDownloadDir(), 1_000_000, 500_000, 500_000);
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        MiscFlow.tapRow(settings, "关于");
        AboutActivity about = (AboutActivity) AppAFlow.follow(settings);
        MiscFlow.settleTaps();
        about.upgradeButton.performClick();
        Intent[] started = new Intent[1];
        AppAFlow.await(() -> (started[0] = shadowOf(AppAFlow.app()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(UpgradeActivity.class.getName()));
        UpgradeActivity upgrade = (UpgradeActivity) AppAFlow.open(started[0]);
        MiscFlow.settleTaps();
        CircleFlow.clickItem(AppAFlow.root(AppAFlow.dialog(upgrade, CommonDialog2.class).getDialog()),
                upgrade.getString(R.string.update_dialog_update_now));

        AppAFlow.await(() -> (started[0] = shadowOf(AppAFlow.app()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        try (InputStream in = AppAFlow.app().getContentResolver().openInputStream(started[0].getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
