/*
 * Configures a MediaRecorder to record the default audio source as AAC in an ADTS stream at a
 * fixed 16000 Hz sampling rate.
 */
package unnamed;

import android.media.MediaRecorder;

public class AacAdtsRecorderConfig extends BaseRecorderConfig {
    public final int sampleRate = 16000;

    @Override
    public void configureRecorder(MediaRecorder recorder) {
        // MediaRecorder needs the source set before the output format, and the format before the
        // encoder.
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(this.sampleRate);
    }
}
