/*
 * Process-wide front end to a native live engine. init stores a TeaMediaLiveInfo, replaces the
 * TeaMediaThread, pushes the filter, mirror and beauty settings to TeaMediaCamera and calls
 * live_init. start, stop, record, save and uninit likewise pair Java bookkeeping with their native
 * calls. isInitOK and isStartOK enforce the order init, start, stop, uninit: init refuses to run
 * twice, and stop and uninit do nothing unless start or init succeeded. Camera controls forward to
 * TeaMediaCamera, and the stored activity is read by TeaMediaAudioRecord for its receiver and
 * system service.
 */
package com.sohu.teamedialive;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TeaMediaLive {
  private final static String TAG = "TeaMediaLive";
  private static TeaMediaLive instance = null;
  private TeaMediaLiveInfo info = null;
  private TeaMediaThread mThread = null;
  private boolean isStartOK = false;
  private boolean isInitOK = false;
  private TeaMediaLiveEncode vEncode = null;
  private String deviceModel = null;
  /**
   * False by default. Only when it is true does a successful start schedule the codec restart
   * timer.
   */
  private boolean isRestartVideoCodecTimer = false;
  private Activity mActivity = null;

  private Timer mRestartVideoCodecTimer = null;
  private RestartVideoCodecTimerTask mRestartVideoCodecTimerTask = null;
  private static final int RestartTimerMS = 10 * 1000; // 10 seconds

  public synchronized static TeaMediaLive getInstance() {
    if (null == instance) {
      instance = new TeaMediaLive();
    }
    return instance;
  }

  public TeaMediaThread getMediaThread() {
    return mThread;
  }

  public Activity getActivity() {
    return mActivity;
  }

  public int isSupport720p(int camera_id) {
    return TeaMediaCamera.getInstance().isSupport720p(camera_id);
  }

  public void setVideoEncode(TeaMediaLiveEncode encode) {
    vEncode = encode;
  }

  /**
   * Returns false with no changes while already initialized, so uninit must come between two
   * inits. A leftover thread is stopped and replaced before the native call, and on device model
   * 8692-A00 software encoding is forced into info. isInitOK becomes true only if live_init
   * returns 0.
   */
  public boolean init(TeaMediaLiveInfo info) {
    Log.e(TAG, "call init");
    if (isInitOK) {
      Log.e(TAG, "call init failed, already init");
      return false;
    }

    this.info = info;

    if (null != mThread) {
      mThread.stopSend();
      mThread = null;
    }
    mThread = new TeaMediaThread();
    deviceModel = Build.MODEL;

    if (deviceModel.equals("8692-A00")) {
      info.setSoftEncode(1);
    }

    TeaMediaCamera.getInstance().setShowBeautyFace(info.isOpenFilter);
    TeaMediaCamera.getInstance().setDefaultMirrorMode(info.isMirrorMode);
    TeaMediaCamera.getInstance().setUseOurBeauty(!info.isUseSTBeauty);

    // call native
    long init_rst;

    Log.e(TAG, "live_init start");
    init_rst = live_init(info);
    Log.e(TAG, "live_init end, initRst:" + init_rst);

    if (init_rst == 0) {
      isInitOK = true;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Starts the media thread before the native engine, so messages queued to it have a running
   * consumer. If live_start returns a non-zero value, the thread is told to stop and isStartOK
   * stays false.
   */
  public long start() {
    Log.e(TAG, "call start");
    long start_rst = 0;

    if (instance.getAsyncEncode() && null != mThread) {
      instance.mThread.start();
    }
    start_rst = live_start();

    if (start_rst == 0) {
      isStartOK = true;
      if (isRestartVideoCodecTimer) {
        startRestartVideoCodecTimer();
      }
    } else if (instance.getAsyncEncode() && null != mThread) {
      mThread.stopSend();
    }

    return start_rst;
  }

  /**
   * Does nothing unless start succeeded. The media thread and the timer are stopped before the
   * native engine.
   */
  public void stop() {
    Log.e(TAG, "call stop");
    if (isStartOK) {
      isStartOK = false;
      mThread.stopSend();
      stopRestartVideoCodecTimer();
      live_stop();
    }
  }

  /**
   * The camera is flagged before the native call in both record and save, and their int results
   * come straight from the native engine.
   */
  public int record(String flv_path) {
    Log.e(TAG, "call record");
    TeaMediaCamera.getInstance().setRecord();
    return live_record(flv_path);
  }

  public int save() {
    Log.e(TAG, "call save");
    TeaMediaCamera.getInstance().setSave();
    return live_save();
  }

  /**
   * Clears mActivity even when not initialized, so setActivity is needed again before anything
   * calls getActivity.
   */
  public void uninit() {
    Log.e(TAG, "call uninit");
    if (isInitOK) {
      isInitOK = false;
      live_uninit();
    }
    mActivity = null;
  }

  public native void live_detach_publish_thread();

  /**
   * Always true, so callers take the media-thread path.
   */
  public boolean getAsyncEncode() {
    boolean asyncEncode = true;
    return asyncEncode;
  }

  public void setActivity(Activity activity) {
    mActivity = activity;
  }

  public boolean getIsStartOK() {
    return isStartOK;
  }

  public void toggleCameraFlashLight() {
    TeaMediaCamera.getInstance().toggleCameraFlashLight();
  }

  public void rotateCamera() {
    TeaMediaCamera.getInstance().rotateCamera();
  }

  public void toggleFilterMode() {
    TeaMediaCamera.getInstance().toggleFilterMode();
  }

  public TeaMediaLiveInfo getLiveInfo() {
    return info;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  private boolean isStartRestartVideoCodecTimer() {
    deviceModel = Build.MODEL;
    Log.e(TAG, "deviceModel:" + deviceModel);
    return false;
  }

  private void startRestartVideoCodecTimer() {
    mRestartVideoCodecTimer = new Timer();
    mRestartVideoCodecTimerTask = new RestartVideoCodecTimerTask();
    // With a delay of 0 and a 10-second period, the first restart runs as soon as start succeeds
    // and then repeats every 10 seconds on the Timer's thread.
    mRestartVideoCodecTimer.schedule(mRestartVideoCodecTimerTask, 0, RestartTimerMS);
  }

  /**
   * Each field is checked for null, so this does nothing when no timer was scheduled.
   */
  private void stopRestartVideoCodecTimer() {
    if (null != mRestartVideoCodecTimerTask) {
      mRestartVideoCodecTimerTask.cancel();
      mRestartVideoCodecTimerTask = null;
    }
    if (null != mRestartVideoCodecTimer) {
      mRestartVideoCodecTimer.purge();
      mRestartVideoCodecTimer = null;
    }
  }

  public class RestartVideoCodecTimerTask extends TimerTask {
    @Override
    public void run() {
      Log.e(TAG, "RestartVideoCodecTimerTask run");
      // vEncode must have been set through setVideoEncode before the timer fires.
      vEncode.restart();
    }
  }

  private native long live_init(TeaMediaLiveInfo info);

  private native long live_start();

  private native int live_record(String flv_path);

  private native int live_save();

  private native void live_stop();

  private native void live_uninit();

  public int getValidCamera() {
    return TeaMediaCamera.getInstance().getValidCamera();
  }

  public int getCameraPosition() {
    return TeaMediaCamera.getInstance().getCameraPosition();
  }

  public void getBitMapFromCamera() {
    TeaMediaCamera.getInstance().getBitMapFromCamera();
  }

  public void setBitMapListenner(TeaGetBitMapListenner getBitMapListenner) {
    TeaMediaCamera.getInstance().setBitMapListenner(getBitMapListenner);
  }

  public void setPreviewMirrorMode(boolean isMirrorMode) {
    TeaMediaCamera.getInstance().setMirrorMode(isMirrorMode);
  }

  public boolean isCanUse() {
    return TeaMediaCamera.getInstance().isCanUse();
  }
}
