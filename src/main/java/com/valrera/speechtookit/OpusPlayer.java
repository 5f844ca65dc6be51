/*
 * A singleton plays an opus file on its own thread. play first stops any earlier playback, then
 * starts a thread that opens the file with OpusTool and streams decoded 16-bit PCM into an
 * AudioTrack. The thread posts progress and amplitude updates to the main thread. state and
 * playThread are guarded by lock. The play thread checks on each pass that it is still playThread,
 * so stop, which clears that field and wakes a paused thread, makes it leave and clean up.
 */
package com.valrera.speechtookit;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Plays an opus file decoded by OpusTool through an AudioTrack; callbacks arrive on the main thread.
 * stop() ends playback and reports onPlayFinished like a natural end.
 */
public class OpusPlayer {
    private static final String TAG = OpusPlayer.class.getName();
    // OpusTool decodes to 48 kHz PCM
    private static final int DECODE_RATE = 48000;

    public interface OpusPlayListener {
        void onPlayStarted();

        void onPlayPaused();

        void onPlayFinished();

        void onPlayFailed(String msg);

        void onPlayProgressUpdate(long current, long total);

        void onPlayAmplitudeUpdate(int amplitude);
    }

    private static OpusPlayer instance;

    private final OpusTool opusTool = new OpusTool();
    private final OpusPlayOptions playOptions = new OpusPlayOptions();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * triggers them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private OpusPlayListener listener;
    /**
     * Volatile so isWorking can read it without taking lock.
     */
    private volatile OpusState.PlayState state = OpusState.PlayState.STATE_NONE;
    private Thread playThread;

    public static synchronized OpusPlayer getInstance() {
        if (instance == null) {
            instance = new OpusPlayer();
        }
        return instance;
    }

    public void setOpusPlayListener(OpusPlayListener listener) {
        this.listener = listener;
    }

    /**
     * True while a file is playing or paused.
     */
    public boolean isWorking() {
        return state != OpusState.PlayState.STATE_NONE;
    }

    public void play(final String path) {
        // Joins the previous play thread first, so two threads never drive the shared opusTool at
        // once.
        stop();
        synchronized (lock) {
            // Set before the thread starts, so isWorking is true as soon as play returns.
            state = OpusState.PlayState.STATE_STARTED;
            playThread = new Thread(() -> playFile(path), "OpusPlayer");
            playThread.start();
        }
    }

    public void pause() {
        synchronized (lock) {
            if (state == OpusState.PlayState.STATE_STARTED) {
                state = OpusState.PlayState.STATE_PAUSED;
                post(() -> listener.onPlayPaused());
            }
        }
    }

    public void stop() {
        Thread thread;
        synchronized (lock) {
            thread = playThread;
            playThread = null;
            state = OpusState.PlayState.STATE_NONE;
            // Wakes a play thread waiting in the pause loop so it sees it is no longer current and
            // exits.
            lock.notifyAll();
        }
        // The join happens outside lock because the exiting thread needs lock to finish. Skipping
        // the current thread avoids waiting on itself when stop runs from playFile.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        stop();
        listener = null;
        synchronized (OpusPlayer.class) {
            // Clears the singleton only if it still refers to this object, so a newer instance is
            // left alone.
            if (instance == this) {
                instance = null;
            }
        }
    }

    private boolean isCurrent() {
        synchronized (lock) {
            return playThread == Thread.currentThread();
        }
    }

    private void playFile(String path) {
        try {
            // A 0 from either call means the file can't be played. UnsatisfiedLinkError means the
            // native codec library isn't loaded.
            if (opusTool.isOpusFile(path) == 0 || opusTool.openOpusFile(path) == 0) {
                finish("not a playable opus file: " + path);
                return;
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "opus codec not available: " + e.getMessage());
            finish("opus codec not available");
            return;
        }
        int channelConfig = opusTool.getChannelCount() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // At least 3840 bytes, which is 20 ms of 48 kHz 16-bit stereo (48000 x 2 x 2 x 0.02) or 40
        // ms of mono.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(DECODE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT), 3840);
        AudioTrack track = null;
        String error = null;
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, DECODE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize, AudioTrack.MODE_STREAM);
            track.play();
            post(() -> listener.onPlayStarted());
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            byte[] pcm = new byte[bufferSize];
            long total = opusTool.getTotalDuration();
            long lastAmplitudeMs = 0;
            // Ends when another play or stop replaces this thread, or when the decoder reports the
            // end of the file.
            while (isCurrent() && opusTool.getFinished() == 0) {
                synchronized (lock) {
                    // The condition is rechecked after every wake. The track is paused while
                    // waiting and restarted after, so no stale buffer plays during a pause.
                    while (state == OpusState.PlayState.STATE_PAUSED && playThread == Thread.currentThread()) {
                        track.pause();
                        lock.wait();
                        track.play();
                    }
                }
                buffer.clear();
                opusTool.readOpusFile(buffer, bufferSize);
                int size = opusTool.getSize();
                // A pass without decoded bytes writes nothing but keeps looping until the finished
                // flag is set.
                if (size <= 0) {
                    continue;
                }
                buffer.get(pcm, 0, size);
                track.write(pcm, 0, size);
                final long current = opusTool.getCurrentPosition();
                post(() -> listener.onPlayProgressUpdate(current, total));
                // Converts the PCM sample offset to milliseconds; an offset of 96000 samples is
                // 2000 ms.
                long positionMs = opusTool.getPcmOffset() * 1000 / DECODE_RATE;
                // Limits amplitude callbacks to one per period of playback time, not wall-clock
                // time.
                if (playOptions.isAmplitudeUpdate() && positionMs - lastAmplitudeMs >= playOptions.getAmplitudeUpdatePeriod()) {
                    lastAmplitudeMs = positionMs;
                    final int amplitude = peak(pcm, size);
                    post(() -> listener.onPlayAmplitudeUpdate(amplitude));
                }
            }
        } catch (RuntimeException | InterruptedException e) {
            error = "opus play failed: " + e.getMessage();
        } finally {
            // The track and file are released before finish, so a following play can reopen
            // opusTool.
            if (track != null) {
                track.release();
            }
            opusTool.closeOpusFile();
        }
        finish(error);
    }

    private void finish(final String error) {
        synchronized (lock) {
            // Only the thread that is still current resets the state, so an old thread ending
            // after stop-then-play can't clear the new playback's state.
            if (playThread == Thread.currentThread()) {
                playThread = null;
                state = OpusState.PlayState.STATE_NONE;
            }
        }
        if (error != null) {
            post(() -> listener.onPlayFailed(error));
        } else {
            post(() -> listener.onPlayFinished());
        }
    }

    /**
     * Reads little-endian 16-bit samples: the low byte is masked and the high byte sign-extended.
     * Returns the largest magnitude, up to 32768, and ignores an odd trailing byte.
     */
    private static int peak(byte[] pcm, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return max;
    }

    private void post(final Runnable callback) {
        mainHandler.post(() -> {
            // Checked when the callback runs, so updates queued before release are dropped once
            // the listener is cleared.
            if (listener != null) {
                callback.run();
            }
        });
    }
}
