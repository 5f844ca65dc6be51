/*
 * Runs 100 ms after showPreview. It sets up the shared HyVideoPlayer with the activity's video
 * view, the file path, a PlaybackMonitor and full volume, then plays. It does nothing once
 * publishMedia has cleared the video view.
 */
package hy.sohu.com.app.ugc.record;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyVideoPlayer;

public class PlaybackStarter implements Runnable {
    public final NewRecordActivity activity;
    public final String path;
    public final boolean skipRecordingUi;

    public PlaybackStarter(NewRecordActivity activity, String path, boolean skipRecordingUi) {
        this.activity = activity;
        this.path = path;
        this.skipRecordingUi = skipRecordingUi;
    }

    @Override
    public void run() {
        if (NewRecordActivity.getVideoView(activity) != null) {
            HyVideoPlayer.INSTANCE.setStartPosition(0)
                    .setScreenView(NewRecordActivity.getVideoView(activity))
                    .setSource(path, 0L)
                    .playerMonitor(new PlaybackMonitor(this))
                    .prepare()
                    .applyVolume(HyApp.getApplication(), 1.0F)
                    .playFeed("");
        }
    }
}
