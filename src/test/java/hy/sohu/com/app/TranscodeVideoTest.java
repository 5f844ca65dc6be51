/*
 * Drives a video publish that ends in a failed transcode and checks every place the failure shows.
 * A 300 000-byte file of seeded random bytes is registered with Robolectric's metadata and
 * extractor shadows as a 3 s, 1920x1080, 12 Mbit/s clip with one H.264 and one AAC track. The clip
 * goes to the post page, which gets text and continues to the statement page; that page's publish
 * result is delivered back by hand. The test then waits for the feed to show in the timeline as
 * failed. It reads the video report and the transcoder's task for the file's path, and confirms
 * the server holds no feed for the user.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.worker.TranscoderManager2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import unnamed.MediaUtils;
import unnamed.TimelineFragment;

/**
 * A recorded video (type 3, 1920x1080 at 12 Mbit/s) handed to the post page is published. The
 * app reads the file's streams, decides it needs a transcode and asks the editing engine
 * (TranscoderManager2 -> ValsaroTranscoder -> SvEditWrapper, a stand-in that reports failure) on
 * the post page and again in VideoTask; the engine's failure ends the publish: the feed stays in
 * the timeline as failed and nothing reaches the server. Robolectric's MediaMetadataRetriever and
 * MediaExtractor play the device's decoder (size, bitrate, H.264 + AAC tracks).
 */
@RunWith(RobolectricTestRunner.class)
public class TranscodeVideoTest {
    /**
     * JUnit starts the servers once for the class, before the single test.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void recordedVideoFailsTranscode() throws Exception {
        AppAFlow.loggedIn("13500001616", 90);
        // The media read permissions are granted before the main screen launches.
        UgcFlow.allowMedia();
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        File video = new File(AppAFlow.app().getCacheDir(), "take1.mp4");
        byte[] bytes = new byte[300_000];
        // The fixed seed writes the same bytes on every run. The content is only filler, because
        // all stream facts come from the shadows below.
        new Random(16).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        // The shadows key their frames, metadata and tracks by this data source, built from the
        // file's path, so the app must open the same path.
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        // 3000 ms matches the duration given to the MediaFileBean below.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        // 12 000 000 bit/s is the rate the report is later expected to quote.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "12000000");
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080), new byte[16]);
        // One AVC video track and one AAC audio track at 44 100 Hz in 2 channels are what the
        // extractor hands the app.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), new byte[16]);
        // Path, 3000 ms duration, type 3 and the file's modification time; width and height are
        // set separately just after.
        MediaFileBean clip = new MediaFileBean(video.getPath(), 3000, 3, video.lastModified());
        clip.setWidth(1920);
        clip.setHeight(1080);
        ArrayList<MediaFileBean> media = new ArrayList<>();
        media.add(clip);
        ActivityModel.toInnerShareFeedActivity(main, 68, media);
        Activity post = AppAFlow.follow(main);
        ((HyAtFaceEditText) post.findViewById(R.id.et_sharefeed_input)).setText("my take");
        FeedsFlow.later();
        // The navigation bar's right button leads on to the statement page, which is followed
        // next.
        post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton).performClick();
        Activity statement = AppAFlow.follow(post);
        statement.findViewById(R.id.ll_unselect).performClick();
        statement.findViewById(R.id.btn_publish).performClick();
        // Robolectric does not return a finished activity's result to its caller on its own. The
        // statement page's result code and intent are fed to the post page's pending request by
        // hand.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent,
                shadowOf(statement).getResultCode(), shadowOf(statement).getResultIntent());

        TimelineFragment page = FeedsFlow.timelinePage(main);
        // The feed counts as failed only when its text matches and its progress is -1; any other
        // progress value keeps the wait going.
        AppAFlow.await(() -> page.adapter.getDatas().stream().anyMatch(f -> f instanceof NewFeedBean
                && "my take".equals(((NewFeedBean) f).sourceFeed.content) && ((NewFeedBean) f).currentProgress == -1));
        // The report is kept per video path.
        String report = StaticMemory.getVideoReportMap().get(video.getPath()).getContent();
        // The clip's bitrate and resolution set through the shadows are expected back in the
        // report.
        assertTrue(report, report.contains("当前视频码率=12000000,音频编码=1,视频编码=1,分辨率=1920,1080"));
        assertTrue(report, report.contains("errorText = 视频转码失败"));
        // The transcoder also keeps its tasks per input path.
        TranscoderManager2.TranscodeTask task = TranscoderManager2.getInstance().tasks.get(video.getPath());
        // The task wrote to the recorded-video file derived from the input path.
        assertEquals(MediaUtils.getRecordedVideoFile(video.getPath()).getPath(), task.outputPath);
        assertEquals(-1, task.errorCode);
        // A failed task leaves neither a success flag nor an output file behind.
        assertFalse(task.succeeded || new File(task.outputPath).exists());
        FeedsFlow.later();
        // Checks that no feed for the user was stored on the server.
        assertTrue(FeedsFlow.feedsOf("13500001616").isEmpty());
    }
}
