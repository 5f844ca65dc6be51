package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ScreenshotEvent;

/**
 * While the app is in the foreground, a new image in the Screenshots folder reaches the pages as a
 * ScreenshotEvent (the feed detail page shares the feed on it); other files don't.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotWatchTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void screenshotReachesThePages() throws Exception {
        AppAFlow.loggedIn("13500003101", 90);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        dir.mkdirs();
        AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        Files.write(new File(dir, "notes.txt").toPath(), new byte[]{1});
        FeedsFlow.later();
        assertNull(LiveDataBus.INSTANCE.get(ScreenshotEvent.class).getValue());
        File shot = new File(dir, "Screenshot_1.png");
        Files.write(shot.toPath(), new byte[]{1});
        AppAFlow.await(() -> LiveDataBus.INSTANCE.get(ScreenshotEvent.class).getValue() != null);
        assertEquals(shot.getPath(), LiveDataBus.INSTANCE.get(ScreenshotEvent.class).getValue().getPath());
    }
}
