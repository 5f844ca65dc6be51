package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.livephoto.LivePhotoDetectBean;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Opening the post page's photo wall has the gallery's photos checked for live photos and
 * the results kept: a camera's motion photo (JPEG, XMP, mp4 appended) is found with its video's
 * place in the file; a plain JPEG, and one whose XMP claims a video that isn't there, are not.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePhotoTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void galleryLivePhotosDetected() throws Exception {
        AppAFlow.loggedIn("13500003718", 90);
        UgcFlow.allowMedia();
        UgcFlow.gallery(300, 400, 500);
        byte[] mp4 = new byte[20_000];
        new Random(18).nextBytes(mp4);
        ByteBuffer.wrap(mp4).putInt(24).put("ftypisommp42isommp42".getBytes(StandardCharsets.US_ASCII));
        UgcFlow.motionPhoto(1, mp4);
        UgcFlow.motionPhoto(2, new byte[0]);
        File live = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_1.jpg");

        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        AppAFlow.follow(main);
        Map<String, LivePhotoDetectBean> found = new HashMap<>();
        ExecutorService db = Executors.newSingleThreadExecutor();
        AppAFlow.await(() -> {
            List<LivePhotoDetectBean> rows;
            try {
                rows = db.submit(() -> HyDatabase.getInstance(AppAFlow.app()).getLivePhotoDao()
                        .queryByMediaStoreIds(Arrays.asList(1L, 2L, 3L))).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Only this gallery's rows (the app's database object outlives a test in this JVM).
            rows.stream().filter(r -> new File(r.getAbsolutePath()).getParentFile().equals(live.getParentFile()))
                    .forEach(r -> found.put(new File(r.getAbsolutePath()).getName(), r));
            return found.size() == 3;
        });
        db.shutdown();
        LivePhotoDetectBean motion = found.get("IMG_1.jpg");
        assertTrue(motion.isLivePhoto());
        assertEquals("GOOGLE", motion.getVendor());
        assertEquals(live.length() - mp4.length, motion.getVideoOffset());
        assertEquals(mp4.length, motion.getVideoSize());
        assertFalse(found.get("IMG_0.jpg").isLivePhoto());
        assertFalse(found.get("IMG_2.jpg").isLivePhoto());
    }
}
