package unnamed;

import android.media.MediaRecorder;

/**
 * How a MediaAudioRecorder sets up its MediaRecorder (source, container, encoder...) before the
 * output file is set.
 */
public abstract class BaseRecorderConfig {
    public abstract void configureRecorder(MediaRecorder recorder);
}
