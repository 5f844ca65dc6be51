/*
 * A single consumer thread drains an unbounded queue that sendData fills from the capture threads.
 * It dispatches each message by type to TeaMediaAudioRecord.OnPcmData or TeaMediaCamera.OnYuvData.
 * stopSend clears the flag, drops pending frames and interrupts the blocking take so that run
 * returns.
 */
package com.sohu.teamedialive;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands captured frames to the native live engine off the capture threads, in arrival order.
 */
public class TeaMediaThread extends Thread {
    private static final String TAG = "TeaMediaThread";

    private final LinkedBlockingQueue<TeaMediaLiveMessage> queue = new LinkedBlockingQueue<>();
    private volatile boolean sending = true;

    public TeaMediaThread() {
        super("TeaMediaThread");
    }

    /**
     * After stopSend, messages are discarded; offer on this unbounded queue never blocks the
     * capture thread.
     */
    public void sendData(TeaMediaLiveMessage msg) {
        if (sending) {
            queue.offer(msg);
        }
    }

    /**
     * Drops the queued frames and ends the thread.
     */
    public void stopSend() {
        sending = false;
        queue.clear();
        // The interrupt wakes run out of queue.take; without it, the thread would stay blocked on
        // an empty queue.
        interrupt();
    }

    @Override
    public void run() {
        // The flag is volatile, so a stopSend from another thread is seen on the next loop pass.
        while (sending) {
            TeaMediaLiveMessage msg;
            try {
                msg = queue.take();
            } catch (InterruptedException e) {
                break;
            }
            if (msg.type == TeaMediaLiveMessage.TYPE_AUDIO) {
                TeaMediaAudioRecord.OnPcmData(msg.buffer, msg.len, msg.pts);
            } else if (msg.type == TeaMediaLiveMessage.TYPE_VIDEO) {
                TeaMediaCamera.OnYuvData(msg.buffer, msg.len, msg.pts);
            } else {
                Log.w(TAG, "unknown message type " + msg.type);
            }
        }
    }
}
