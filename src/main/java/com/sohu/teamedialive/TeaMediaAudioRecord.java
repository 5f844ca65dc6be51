/*
 * Captures microphone PCM on a worker thread and stamps each chunk with the time elapsed since a
 * base time. Each chunk goes to an optional PcmDataCallback and then either to the TeaMediaLive
 * media thread or to the native OnPcmData. init opens the first sample rate the device accepts.
 * start begins recording, spawns the reader thread and registers a headset-plug receiver on
 * TeaMediaLive's activity, and stop undoes those steps. release frees the AudioRecord. While
 * isHeadsetOn is true, the reader also plays each chunk through a TeaAudioTrack that it creates
 * and frees itself.
 */
package com.sohu.teamedialive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.util.Date;

public class TeaMediaAudioRecord {
  private int audioSampleRate;
  private int channelConfig;
  private int audioFormat;
  private BroadcastReceiver headsetReceiver;
  private FileOutputStream fout;
  /**
   * Set by chooseAudioDevice. bitRate holds the AudioFormat encoding constant, not a count of
   * bits.
   */
  private int sampleRate = 0;
  private int channelNum = 0;
  private int bitRate = 0;
  private long baseTime = 0;
  private AudioRecord mic;
  private byte[] abuffer;
  /**
   * fetchAudioFromDevice creates and releases audioTrack and keeps this flag in step with it.
   */
  public boolean isInitAudioTrack;
  private TeaAudioTrack audioTrack;
  private final String TAG = "TeaMediaAudioRecord";
  private int times = 0;

  PcmDataCallback callback = null;

  private static TeaMediaAudioRecord instance = null;
  public boolean isHeadsetOn;

  public synchronized static TeaMediaAudioRecord getInstance() {
    if (instance == null) {
      instance = new TeaMediaAudioRecord();
    }
    return instance;
  }

  public TeaMediaAudioRecord() {

  }

  public interface PcmDataCallback {
    int OnPcmData(byte[] pcmData, long pts);
  }

  /**
   * Always returns 0, even when no device opened. That failure shows up later as start returning
   * -1.
   */
  public int init() {
    mic = chooseAudioDevice();
    if (mic == null) {
      Log.e(TAG, String.format("mic find device mode failed."));
    }
    return 0;
  }

  /**
   * Tries 44100, 22050 and 11025 Hz in 16-bit stereo and keeps the first AudioRecord that reaches
   * STATE_INITIALIZED; each rejected one is released. The device buffer is twice the reported
   * minimum, and the read buffer is that size capped at 4096 bytes. If all three rates fail, the
   * current mic is returned, which is null on a first call.
   */
  public AudioRecord chooseAudioDevice() {
    int[] sampleRates = {
        44100, 22050, 11025
    };

    for (int arrayCounter = 0; arrayCounter < 3; arrayCounter++) {
      int sampleRate = sampleRates[arrayCounter];
      audioFormat = AudioFormat.ENCODING_PCM_16BIT;
      channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;

      int size = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 2;
      AudioRecord audiorecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
          channelConfig, audioFormat, size);
      if (audiorecord.getState() == AudioRecord.STATE_INITIALIZED) {
        this.sampleRate = sampleRate;
        bitRate = audioFormat;
        channelNum = 2;
        mic = audiorecord;
        abuffer = new byte[Math.min(4096, size)];
        Log.e(TAG, String.format("mic open rate=%dHZ, channels=%d, bits=%d, buffer=%d/%d, state=%d",
            sampleRate,
            2,
            16,
            size,
            abuffer.length, audiorecord.getState()));
        audioSampleRate = sampleRate;
        return mic;
      }

      audiorecord.release();
      Log.e(TAG, "initialize the mic failed.");
    }
    return mic;
  }

  public int release() {
    if (mic != null) {
      mic.release();
      mic = null;
    }
    return 0;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public int getChannelNum() {
    return channelNum;
  }

  public int getBitRate() {
    return bitRate;
  }

  private Thread aworker;
  private boolean aloop;

  public void setCallback(PcmDataCallback callback) {
    this.callback = callback;
  }

  public void setHeadsetOn(boolean isHeadsetOn) {
    this.isHeadsetOn = isHeadsetOn;
  }

  /**
   * baseTime is subtracted from every chunk's timestamp. init must have found a device, and
   * TeaMediaLive must hold an activity, because both the receiver registration and the
   * AudioManager lookup go through it.
   */
  public int start(long baseTime) {
    if (mic == null) {
      return -1;
    }

    this.baseTime = baseTime;

    Log.e(TAG, String.format("start the mic in rate=%dHZ, channels=%d, format=%d",
        sampleRate,
        channelNum,
        bitRate));

    mic.startRecording();

    aworker = new Thread(new Runnable() {
      public void run() {
        TeaMediaAudioRecord.this.fetchAudioFromDevice();
      }
    });

    Log.e(TAG, "start audio worker thread.");

    // aloop must be true before the thread runs, or the reader loop would exit at once.
    aloop = true;
    aworker.start();

    headsetReceiver = new HeadSetPlugListenner();
    IntentFilter headsetFilter = new IntentFilter();
    headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
    TeaMediaLive.getInstance().getActivity().registerReceiver(headsetReceiver, headsetFilter);
    AudioManager audioManager = (AudioManager) TeaMediaLive.getInstance().getActivity().getSystemService(Context.AUDIO_SERVICE);
    // The reader is already running by this point, so its first chunks see whatever isHeadsetOn
    // held before this line.
    isHeadsetOn = audioManager.isWiredHeadsetOn();

    return 0;
  }

  static int isOpenFile = 0;

  private void fetchAudioFromDevice() {
    // Runs until stop clears aloop or interrupts the thread, or until a read returns zero or a
    // negative AudioRecord error code.
    while (aloop && mic != null && !Thread.interrupted()) {
      int size = mic.read(abuffer, 0, abuffer.length);

      if (size <= 0) {
        Log.i(TAG, "audio ignore, no data to read.");
        break;
      }

      // The playback track follows isHeadsetOn. It is created on the first chunk after the flag
      // turns true and released on the first chunk after it turns false.
      if (isHeadsetOn && !isInitAudioTrack) {
        audioTrack = new TeaAudioTrack(audioSampleRate, channelConfig, audioFormat);
        audioTrack.init();
        isInitAudioTrack = true;
      }

      if (!isHeadsetOn && isInitAudioTrack) {
        isInitAudioTrack = false;
        audioTrack.release();
      }
      if (isHeadsetOn && isInitAudioTrack && audioTrack != null) {
        audioTrack.playAudioTrack(abuffer, size);
      }

      // Each chunk gets a fresh copy because the next read overwrites abuffer, while a queued
      // message still holds this data.
      byte[] audio = new byte[size];
      System.arraycopy(abuffer, 0, audio, 0, size);
      onGetPcmFrame(audio);
    }
    if (isInitAudioTrack && audioTrack != null) {
      isInitAudioTrack = false;
      audioTrack.release();
    }
  }

  public static native void OnPcmData(byte[] bytes, int size, long timestamp);

  private void onGetPcmFrame(byte[] data) {
    // cal the time stamp
    long realTime = new Date().getTime() * 1000;
    // Current time in microseconds minus baseTime, then divided by 1000. If baseTime is in
    // microseconds, a chunk read 2,000,000 µs later gets 2000, that is, milliseconds.
    realTime = (realTime - baseTime) / 1000;
    if (null != callback) {
      callback.OnPcmData(data, realTime);
    }

    // getAsyncEncode always returns true, so chunks are queued to the media thread as type 1
    // messages instead of being passed to the native method here.
    if (TeaMediaLive.getInstance().getAsyncEncode()) {
      TeaMediaLiveMessage msg = new TeaMediaLiveMessage();
      msg.type = 1;
      msg.buffer = data;
      msg.len = data.length;
      msg.pts = realTime;
      TeaMediaLive.getInstance().getMediaThread().sendData(msg);
    } else {
      OnPcmData(data, data.length, realTime);
    }
  }

  /**
   * Tears down in the reverse order of start: it unregisters the receiver, ends the reader and
   * waits for it, and only then stops the AudioRecord, so no read runs on a stopped device. The
   * AudioRecord is kept for a later start; release frees it.
   */
  public int stop() {
    if (mic == null) {
      return -1;
    }

    Log.e(TAG, "stop mic enter");
    // unregisterReceiver is skipped if start() never registered the receiver.
    if (headsetReceiver != null) {
      TeaMediaLive.getInstance().getActivity().unregisterReceiver(headsetReceiver);
      headsetReceiver = null;
    }
    aloop = false;
    if (aworker != null) {
      aworker.interrupt();
      try {
        aworker.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      aworker = null;
    }

    if (mic != null) {
      mic.setRecordPositionUpdateListener(null);
      mic.stop();
    }

    Log.e(TAG, "stop mic exit");

    return 0;
  }
}
