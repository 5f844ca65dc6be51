// Stand-in for Qiniu PLDroidPlayer (not served by any registry): the playback controls shown over a video view, and the player they drive.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show();

    void hide();

    boolean isShowing();

    interface MediaPlayerControl {

        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }
}
