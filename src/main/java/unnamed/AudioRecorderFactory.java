package unnamed;

import android.media.MediaRecorder;

import hy.sohu.com.comm_lib.record.AudioFormat;

/**
 * Creates the audio recorders of the voice and record-audio screens: AAC (ADTS) and AMR through
 * MediaRecorder, WAV through AudioRecord.
 */
public final class AudioRecorderFactory {

    private AudioRecorderFactory() {
    }

    public static AudioRecorder create() {
        return createAac();
    }

    public static AudioRecorder create(AudioFormat format) {
        switch (format) {
            case WAV:
                return createWav();
            case AMR:
                return createAmr();
            default:
                return createAac();
        }
    }

    public static AudioRecorder createAac() {
        return new MediaAudioRecorder(new AacAdtsRecorderConfig(), ".aac");
    }

    public static AudioRecorder createAmr() {
        return new MediaAudioRecorder(new BaseRecorderConfig() {
            @Override
            public void configureRecorder(MediaRecorder recorder) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
        }, ".amr");
    }

    public static AudioRecorder createWav() {
        return new WavRecorder();
    }

    /** Stops a recorder that may still be running; a null recorder is ignored. */
    public static void release(AudioRecorder recorder) {
        if (recorder != null && recorder.isRecording()) {
            recorder.stopRecord();
        }
    }
}
