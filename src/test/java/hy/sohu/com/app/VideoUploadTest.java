package hy.sohu.com.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.view.StatementChooseActivity;
import hy.sohu.com.ui_lib.widgets.HySeekBar;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A video handed to the post page (as the photo wall hands a picked mp4) is posted. Leaving
 * the statement page without choosing one posts nothing; once one is chosen the app's VideoTask
 * uploads the cover, creates the video and sends the file in parts through
 * com.sohu.uploadsdk.SUUpload, and publishes the feed with the video's id. The device's decoder is played by Robolectric's
 * MediaMetadataRetriever, given the clip's first frame and size.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void postVideo() throws Exception {
        byte[] bytes = new byte[300_000];
        new Random(9).nextBytes(bytes);
        Activity post = postPageWith("13500000909", bytes);
        ((HyAtFaceEditText) post.findViewById(R.id.et_sharefeed_input)).setText("my clip");
        FeedsFlow.later();
        View publish = post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton);
        publish.performClick();
        Activity statement = AppAFlow.follow(post);
        assertTrue(statement instanceof StatementChooseActivity);
        statement.findViewById(R.id.btn_publish).performClick();
        returnResult(post, statement);
        FeedsFlow.later();
        assertTrue(FeedsFlow.feedsOf("13500000909").isEmpty());

        publish.performClick();
        statement = AppAFlow.follow(post);
        statement.findViewById(R.id.ll_unselect).performClick();
        statement.findViewById(R.id.btn_publish).performClick();
        returnResult(post, statement);
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500000909").isEmpty());
        JsonObject sent = FeedsFlow.feedsOf("13500000909").get(0).getAsJsonObject("sourceFeed");
        assertEquals("my clip", sent.get("content").getAsString());
        assertEquals("7", sent.get("statement_code").getAsString());
        String vid = sent.get("vid").getAsString();
        try (InputStream in = new URL(LocalServers.hy().url() + "/330000/files/" + vid + ".mp4").openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // The upload is then reported, with the video's id and resolution.
        AppAFlow.await(() -> !LocalServers.hy().store.list("video_reports").isEmpty());
        JsonObject report = JsonParser.parseString(LocalServers.hy().store.list("video_reports").get(0).get("info").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(vid, report.get("vid").getAsString());
        assertEquals("640x360", report.get("resolution").getAsString());
    }

    /**
     * The post page's video plays in its preview: the app's video view hands the clip to the player SDK, which
     * plays it on the device's media player (Robolectric's, told of every source) to its end, where the preview's
     * progress bar is full.
     */
    @Test
    public void previewPlaysTheVideo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity post = postPageWith("13500000910", new byte[1000]);
        post.findViewById(R.id.rl_share_feed_video).performClick();
        AppAFlow.await(() -> post.findViewById(R.id.seekbar_progress) != null
                && ((HySeekBar) post.findViewById(R.id.seekbar_progress)).getProgress() == 1000);
    }

    /** The post page, opened from the main screen with a 3 s 640x360 clip of the given bytes. */
    private static Activity postPageWith(String phone, byte[] bytes) throws Exception {
        AppAFlow.loggedIn(phone, 90);
        UgcFlow.allowMedia();
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        File video = new File(AppAFlow.app().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), bytes);
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        MediaFileBean clip = new MediaFileBean(video.getPath(), 3000, 4, video.lastModified());
        clip.setWidth(640);
        clip.setHeight(360);
        ArrayList<MediaFileBean> media = new ArrayList<>();
        media.add(clip);
        ActivityModel.toInnerShareFeedActivity(main, 68, media);
        return AppAFlow.follow(main);
    }

    /** Hands the finished page's result back to the page that started it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
