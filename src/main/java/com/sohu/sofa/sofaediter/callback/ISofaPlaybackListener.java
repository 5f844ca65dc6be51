/*
 * Playback callbacks: position changes per stream, end of stream, and stop.
 */
package com.sohu.sofa.sofaediter.callback;

public interface ISofaPlaybackListener {
    void notifyStreamTimeChanged(long timeMsec, int streamIndex);

    void notifyPlaybackEOF();

    void notifyPlaybackStopped();
}
