package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.SeekBar;

import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.controllers.activity.VideoPlayerActivity;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.DateUtil;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A feed video without an address asks the server where video vid plays and hands it to the
 * player SDK; a video the server does not know shows the load failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class VideoPlaybackTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void knownVideoPlaysUnknownFails() {
        KanSession.signIn("13600002601");
        // The player reads the network's type name, which Robolectric's default network lacks.
        AppBFlow.onWifi();
        LocalServers.kan().store.add("videos", Envelope.obj("vid", "2601", "url", "http://127.0.0.1/video/2601.mp4",
                "size", 1024, "length", 15000));

        // Robolectric's media player opens only the sources it is told about: here, any it is given
        // (the player adds its own query to the address the server sent), still buffering.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, -1));
        VideoPlayerActivity known = open(2601L);
        // The length the server gave sets the seek bar.
        AppBFlow.await(() -> ((SeekBar) known.findViewById(R.id.seekbar_progress)).getMax() == 15000);
        assertNotEquals(VideoLoadingBar.Status.FAIL, status(known));

        VideoPlayerActivity unknown = open(2699L);
        AppBFlow.await(() -> status(unknown) == VideoLoadingBar.Status.FAIL);
        assertEquals(VideoLoadingBar.Status.FAIL, status(unknown));
    }

    @Test
    public void dailyAppendUsersLogNotesTheDayItWentOut() {
        // The player SDK sends its append-users log at most once a day: the send notes its day.
        PreferencesUtil prefs = PreferencesUtil.getInstance(AppContext.getContext());
        prefs.setLastSendAppendusers(0);
        StatisticHelper.sendAppendUsersLog();
        AppBFlow.await(() -> prefs.getLastSendAppendusers() == DateUtil.getCurrentDay());
    }

    private static VideoPlayerActivity open(long vid) {
        Intent intent = new Intent(AppBFlow.app(), VideoPlayerActivity.class).putExtra("vid", vid).putExtra("showProgress", true);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static VideoLoadingBar.Status status(VideoPlayerActivity activity) {
        return ((VideoLoadingBar) activity.findViewById(R.id.video_bar)).getStatus();
    }
}
