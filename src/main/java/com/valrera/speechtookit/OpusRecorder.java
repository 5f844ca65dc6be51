/*
 * A singleton records on a worker thread. startRecording marks the state as recording, bumps a
 * generation counter and starts a thread that first waits for the previous worker. That thread
 * opens an AudioRecord, starts the opus encoder at path and feeds it frames until the state leaves
 * recording or a newer generation begins. stopRecording only changes the volatile state; the
 * worker sees it on its next pass, releases the recorder and encoder, and posts finished or
 * failed.
 */
package com.valrera.speechtookit;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Records the microphone into an opus file through OpusTool; callbacks arrive on the main thread.
 */
public class OpusRecorder {
    private static final String TAG = OpusRecorder.class.getName();

    public interface OpusRecordListener {
        void onRecordStarted();

        void onRecordProgressUpdate(String time);

        void onRecordFailed(String msg);

        void onRecordFinished(String filePath);

        void onRecordAmplitudeUpdate(int amplitude);
    }

    private static OpusRecorder instance;

    private final OpusTool opusTool = new OpusTool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OpusRecordListener listener;
    private OpusRecordOptions recordOptions = new OpusRecordOptions();
    private volatile OpusState.RecordState state = OpusState.RecordState.STATE_INITIALIZED;
    /**
     * Incremented by each startRecording. A worker loops, and sets the final state, only while its
     * own number still matches, so an older worker can't end a newer recording.
     */
    private volatile int generation;
    private Thread worker;

    public static synchronized OpusRecorder getInstance() {
        if (instance == null) {
            instance = new OpusRecorder();
        }
        return instance;
    }

    public void setOpusRecordListener(OpusRecordListener listener) {
        this.listener = listener;
    }

    public void setRecordOptions(OpusRecordOptions recordOptions) {
        this.recordOptions = recordOptions;
    }

    public boolean isWorking() {
        return state == OpusState.RecordState.RECORDING_STATE_RECORDING;
    }

    public void startRecording(final String path) {
        if (isWorking()) {
            // A busy recorder is reported through the listener's failure callback, not by an
            // exception.
            postFailed("recorder is busy");
            return;
        }
        state = OpusState.RecordState.RECORDING_STATE_RECORDING;
        // Captured now, so setRecordOptions during a recording doesn't affect the running worker.
        final OpusRecordOptions options = recordOptions;
        final int gen = ++generation;
        // The new worker joins this one before recording, so two workers never use opusTool or the
        // microphone together.
        final Thread previous = worker;
        worker = new Thread(() -> {
            if (previous != null) {
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            record(path, options, gen);
        }, "OpusRecorder");
        worker.start();
    }

    /**
     * Ends the recording; the recording thread then closes the file and reports onRecordFinished.
     */
    public void stopRecording() {
        if (isWorking()) {
            state = OpusState.RecordState.RECORDING_STATE_STOPED;
        }
    }

    public void release() {
        stopRecording();
        listener = null;
        synchronized (OpusRecorder.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void record(String path, OpusRecordOptions options, int gen) {
        int channels = options.getRecordChannel() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int rate = options.getSamplingRate();
        // Bytes of one frame of 16-bit PCM, with the frame size in milliseconds: 16000 Hz mono at
        // 20 ms gives 16000 x 1 x 2 x 20 / 1000 = 640.
        int frameBytes = rate * channels * 2 * options.getFrameSize() / 1000;
        int minBuffer = AudioRecord.getMinBufferSize(rate, options.getRecordChannel(), options.getEcodeBit());
        // getMinBufferSize returns a negative error code for unsupported parameters.
        if (minBuffer <= 0) {
            finishWithError("audio record not supported: " + minBuffer);
            return;
        }
        AudioRecord audioRecord;
        try {
            // The buffer holds at least four frames, or the platform minimum if that is larger.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, options.getRecordChannel(),
                    options.getEcodeBit(), Math.max(minBuffer, frameBytes * 4));
        } catch (RuntimeException e) {
            finishWithError("audio record create failed: " + e.getMessage());
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            finishWithError("audio record not initialized");
            return;
        }
        try {
            // A result of 0 or less means the encoder did not start. The AudioRecord is released
            // on this path, since the finally block below is not reached.
            if (opusTool.startRecording(path, rate, channels, options.getBitrate()) <= 0) {
                audioRecord.release();
                finishWithError("opus encoder start failed: " + path);
                return;
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "opus codec not available: " + e.getMessage());
            audioRecord.release();
            finishWithError("opus codec not available");
            return;
        }
        ByteBuffer frame = ByteBuffer.allocateDirect(frameBytes);
        long recordedBytes = 0;
        long lastAmplitudeMs = 0;
        String lastTime = null;
        String error = null;
        try {
            audioRecord.startRecording();
            postStarted();
            while (state == OpusState.RecordState.RECORDING_STATE_RECORDING && gen == generation) {
                frame.clear();
                int read = audioRecord.read(frame, frameBytes);
                // A zero or negative read is an AudioRecord error code and ends the recording as a
                // failure.
                if (read <= 0) {
                    error = "audio record read failed: " + read;
                    break;
                }
                opusTool.writeFrame(frame, read);
                recordedBytes += read;
                // Elapsed time from bytes written: 32000 bytes at 16000 Hz mono is 1000 ms.
                long elapsedMs = recordedBytes * 1000 / (rate * channels * 2);
                if (options.isAmplitudeUpdate() && elapsedMs - lastAmplitudeMs >= options.getAmplitudeUpdatePeriod()) {
                    lastAmplitudeMs = elapsedMs;
                    postAmplitude(peak(frame, read));
                }
                String time = Utils.formatTime(elapsedMs, options.getTimeFormat());
                // Posts progress only when the formatted text changes, e.g. once per second with
                // the Second format.
                if (!time.equals(lastTime)) {
                    lastTime = time;
                    postProgress(time);
                }
            }
        } catch (RuntimeException e) {
            error = "audio record failed: " + e.getMessage();
        } finally {
            try {
                // stop throws IllegalStateException if startRecording itself failed. Ignoring it
                // lets release and the encoder stop still run.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            opusTool.stopRecording();
        }
        // Only the current generation marks the state stopped, so a superseded worker leaves a
        // newer recording running.
        if (gen == generation) {
            state = OpusState.RecordState.RECORDING_STATE_STOPED;
        }
        if (error != null) {
            postFailed(error);
        } else {
            postFinished(path);
        }
    }

    /**
     * Absolute get reads the frame without moving its position. The decoding is the same
     * little-endian peak as in OpusPlayer.
     */
    private static int peak(ByteBuffer frame, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((frame.get(i) & 0xff) | (frame.get(i + 1) << 8));
            max = Math.max(max, Math.abs(sample));
        }
        return max;
    }

    private void finishWithError(String msg) {
        // Resets the state so isWorking turns false and a new recording can start.
        state = OpusState.RecordState.RECORDING_STATE_STOPED;
        postFailed(msg);
    }

    private void postStarted() {
        mainHandler.post(() -> {
            if (listener != null) listener.onRecordStarted();
        });
    }

    private void postProgress(final String time) {
        mainHandler.post(() -> {
            if (listener != null) listener.onRecordProgressUpdate(time);
        });
    }

    private void postAmplitude(final int amplitude) {
        mainHandler.post(() -> {
            if (listener != null) listener.onRecordAmplitudeUpdate(amplitude);
        });
    }

    private void postFailed(final String msg) {
        mainHandler.post(() -> {
            if (listener != null) listener.onRecordFailed(msg);
        });
    }

    private void postFinished(final String path) {
        mainHandler.post(() -> {
            if (listener != null) listener.onRecordFinished(path);
        });
    }
}
