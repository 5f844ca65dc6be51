/*
 * Handles player events for the preview of the merged video. onComplete restarts the preview with
 * skipRecordingUi set to true, so it loops without replaying the button animations. onPlay swaps
 * the still frame for the video and, only on the first play, slides the delete and OK buttons out
 * and dims the record button. onStop brings the still frame back.
 */
package hy.sohu.com.app.ugc.record;

import android.view.View;

import com.valsaro.api.SohuPlayerMonitor;

import unnamed.Logger2;

public class PlaybackMonitor extends SohuPlayerMonitor {
    public final PlaybackStarter starter;

    public PlaybackMonitor(PlaybackStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onComplete() {
        Logger2.log("cx_rec", "play onComplete");
        NewRecordActivity.showPreviewFromPlayer(starter.activity, starter.path, true);
    }

    @Override
    public void onPlay() {
        Logger2.log("cx_rec", "play onPlay");
        NewRecordActivity.getFrameView(starter.activity).setVisibility(View.GONE);
        if (NewRecordActivity.getVideoView(starter.activity) != null) {
            NewRecordActivity.getVideoView(starter.activity).setVisibility(View.VISIBLE);
        }
        if (!starter.skipRecordingUi) {
            NewRecordActivity.slideDelButtonIn(starter.activity);
            NewRecordActivity.slideOkButtonIn(starter.activity);
            NewRecordActivity.getRecordButton(starter.activity).removeAllAnimatorListeners();
            NewRecordActivity.getRecordButton(starter.activity).cancelAnimation();
            NewRecordActivity.hideRecordButton(starter.activity);
        }
    }

    @Override
    public void onPreparing() {
        if (NewRecordActivity.getVideoView(starter.activity) != null) {
            NewRecordActivity.getVideoView(starter.activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        Logger2.log("cx_rec", "play onStop");
        NewRecordActivity.getFrameView(starter.activity).setVisibility(View.VISIBLE);
        if (NewRecordActivity.getVideoView(starter.activity) != null) {
            NewRecordActivity.getVideoView(starter.activity).setVisibility(View.GONE);
        }
    }
}
