/*
 * Gives access to a media3 VideoSink and a VideoFrameReleaseControl.
 */
package unnamed;

import androidx.media3.exoplayer.video.VideoFrameReleaseControl;
import androidx.media3.exoplayer.video.VideoSink;

public interface VideoSinkHolder {

  VideoSink getVideoSink();

  VideoFrameReleaseControl getFrameReleaseControl();
}
