/*
 * Declares the contract for an audio recorder. Callers register listeners for progress ticks,
 * amplitude samples, pause, resume and start events and the stop event. They prepare with an int
 * argument, query isRecording and getDuration, stop with stopRecord, and read the result through
 * getFile.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public interface AudioRecorder {

    public interface ProgressListener {

        public void onProgress(int i);
    }

    public interface AmplitudeListener {

        public void onAmplitude(int i);
    }

    public interface StateListener {

        public void onPause();

        public void onResume();

        public void onStart();
    }

    public interface StopListener {

        public void onStop();
    }

    public void setAmplitudeListener(AmplitudeListener amplitudeListener);

    /**
     * Reports readiness as a boolean but may also fail with an IOException, so callers must handle
     * both outcomes.
     */
    public boolean prepare(int i) throws IOException;

    public boolean isRecording();

    public int getDuration();

    public void setProgressListener(ProgressListener progressListener);

    public void setStateListener(StateListener stateListener);

    public void setStopListener(StopListener stopListener);

    public boolean stopRecord();

    public File getFile();
}
