/*
 * Base class for an audio recorder that counts recording time in whole seconds on a Handler.
 * prepare creates the output file, resets the counters and starts the subclass encoder. tickTask
 * then adds one second per run until maxSeconds is reached, and at that point it calls stopRecord.
 * stopRecord removes both pending tasks before stopping the encoder and notifying listeners.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public abstract class TimedRecorder implements AudioRecorder {
    /**
     * Bound to the looper of the thread that creates the recorder, so both tasks run on that
     * thread.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public Object target;
    // 1 while recording, 0 otherwise
    public int state = 0;
    public int elapsedSeconds;

    public int maxSeconds;
    public File outputFile;

    public ProgressListener timeListener;
    public AmplitudeListener errorListener;
    public AudioRecorder.StateListener startListener;
    public AudioRecorder.StopListener stopListener;

    /**
     * Each run reports progress in milliseconds. With maxSeconds 3, three runs report 1000, 2000
     * and 3000, each scheduling the next run 1000 ms later; the fourth run calls stopRecord
     * instead.
     */
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (elapsedSeconds < maxSeconds) {
                elapsedSeconds++;
                handler.postDelayed(this, 1000);
                if (timeListener != null) {
                    timeListener.onProgress(elapsedSeconds * 1000);
                }
            } else {
                stopRecord();
            }
        }
    };

    public Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public void onTick() {
        // Default empty implementation
    }

    public abstract File createOutputFile();

    public abstract void startEncoder(Object target, int maxSeconds) throws IOException;

    public abstract boolean stopEncoder();

    @Override
    public void setProgressListener(ProgressListener listener) {
        timeListener = listener;
    }

    @Override
    public void setStateListener(StateListener listener) {
        startListener = listener;
    }

    @Override
    public void setStopListener(StopListener listener) {
        stopListener = listener;
    }

    @Override
    public boolean isRecording() {
        return state == 1;
    }

    /**
     * onStart fires before the file is created, and onPause after the encoder starts. If
     * startEncoder throws IOException, onPause is not called and the counters stay reset.
     */
    @Override
    public boolean prepare(int seconds) throws IOException {
        if (startListener != null) {
            startListener.onStart();
        }
        File file = createOutputFile();
        outputFile = file;
        maxSeconds = seconds;
        elapsedSeconds = 0;

        startEncoder(target, seconds);
        if (startListener != null) {
            startListener.onPause();
        }

        return true;
    }

    @Override
    public int getDuration() {
        return elapsedSeconds;
    }

    @Override
    public void setAmplitudeListener(AmplitudeListener listener) {
        errorListener = listener;
    }

    @Override
    public File getFile() {
        return outputFile;
    }

    /**
     * Pending tasks are removed first, so no tick can run after the encoder stops. Both listeners
     * are notified whatever stopEncoder returned, and its result is passed back.
     */
    @Override
    public boolean stopRecord() {
        state = 0;
        if (stopTask != null) {
            handler.removeCallbacks(stopTask);
        }
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
        }

        boolean success = stopEncoder();
        if (stopListener != null) {
            stopListener.onStop();
        }
        if (startListener != null) {
            startListener.onResume();
        }
        return success;
    }


}
