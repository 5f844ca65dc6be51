/*
 * Wraps a video editing SDK in one shared editor that previews, filters, adds music to, compiles
 * and extracts frames from a timeline built from the configured input videos. init must run first:
 * it builds the timeline, collects the main track's clips and adds a surface view to the player
 * container. Every later preview, effect, compose and extract call works on that timeline and its
 * wrapper. The SDK reports compile and playback events to the two inner listener classes, which
 * post them to the main thread and pass them to the caller's callbacks unless the editor was
 * released. While a compile is running, startPreview is held back until the compile finishes or
 * fails.
 */
package com.sohu.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.sohu.record.callback.ICompileCallback;
import com.sohu.record.callback.IExtractCallback;
import com.sohu.record.callback.IPlayCallback;
import com.sohu.record.command.Command;
import com.sohu.record.extractor.ValsaRoFrameExtractor;
import com.sohu.record.interfaces.ICompose;
import com.sohu.record.interfaces.IEffect;
import com.sohu.record.interfaces.IExtract;
import com.sohu.record.interfaces.IPreview;
import com.sohu.record.utils.FileUtil;
import com.sohu.record.utils.L;
import com.sohu.sofa.sofaediter.SvEditClip;
import com.sohu.sofa.sofaediter.SvEditFilter;
import com.sohu.sofa.sofaediter.SvEditTimeline;
import com.sohu.sofa.sofaediter.SvEditTrack;
import com.sohu.sofa.sofaediter.SvEditWrapper;
import com.sohu.sofa.sofaediter.SvSurfaceView;
import com.sohu.sofa.sofaediter.callback.ISofaCompileListener;
import com.sohu.sofa.sofaediter.callback.ISofaPlaybackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import unnamed.NullChecks;

public class ValsaRoEditor implements IPreview, IEffect, ICompose, IExtract {
  private static final String TAG = "ValsaRoEditor";
  //config
  private Config config;
  /**
   * Set in init only after Config.check passes, and cleared by tryRelease.
   */
  private boolean isInited;
  // Data ======================================================
  private volatile boolean released;
  /**
   * True from a successful compile start until a compile finish or failure callback runs on the
   * main thread. While it is true, startPreview queues itself in compileFinishCommands instead of
   * playing.
   */
  private volatile boolean isWaitingForCompileFinishCallback;

  /**
   * Target file for composeVideo and mergeVideo, and the path the frame extractor is built with.
   * Changing it through setOutputVideoPath throws away the current extractor.
   */
  private String mOutputVideoPath;
  /**
   * Read by PlayListener at end of stream. When true, playback restarts from startPlayTime to
   * endPlayTime.
   */
  private boolean isModeLoop = true;
  /**
   * Both volumes start at 50 and are kept so startPreview can apply them again. The config's
   * disable-audio option forces audioVolume to 0.
   */
  private int audioVolume = 50;
  private int musicVolume = 50;

  /**
   * Clips of the main track in input order, one for each input path that returned a clip. The LUT
   * and mask filter lists are built to match it, with one filter per clip.
   */
  private List<SvEditClip> clipList = new ArrayList<>(0);
  /**
   * Created lazily by checkFilterInited. Null means no LUT filter has been added to any clip yet.
   */
  private List<SvEditFilter> lutFilterList;
  /**
   * Created by the first addRoundFilterIfNeed call that finds round mode on and a mask path set.
   * Later calls only update the mask path, so each clip gets at most one mask filter.
   */
  private List<SvEditFilter> roundFilterList;

  private SvEditTrack svEditTrack;
  /**
   * Extra track for background music and its single clip. Both are null while no music is set.
   */
  private SvEditTrack mMusicTrack;
  private SvEditClip mMusicClip;

  private Context applicationCtx;

  // Android ====================================================

  private Handler m_handler = new Handler(Looper.getMainLooper());
  // SDK =======================================================
  private SvEditWrapper svEditWrapper;
  private SvEditTimeline svEditTimeline;
  /**
   * These listener objects last as long as the editor. init registers the compile listener, and
   * startPreview registers both again before each playback.
   */
  private PlayListener playbackListener = new PlayListener();
  private CompileListener compileListener = new CompileListener();
  private ValsaRoFrameExtractor extractor;
  private String currentFilterPath;
  /**
   * Records that this class stopped the engine, so the compile finish callback can tell a stop or
   * cancel from a real completion. composeVideo and mergeVideo clear it before starting.
   */
  private volatile boolean calledStopEngine;

  // Player ======================================================
  private FrameLayout playerContainer;
  private SvSurfaceView svSurfaceView;

  /**
   * Playback range passed to the playback calls. An endPlayTime of -1 is passed to the SDK as the
   * end bound. A pausedPlayTime of -1 means no pause position is stored.
   */
  private long startPlayTime = 0;
  private long endPlayTime = -1;
  private long pausedPlayTime = -1;

  /**
   * Actions held back while a compile runs. Either compile callback runs them in order and then
   * clears the list.
   */
  private List<Command> compileFinishCommands = new ArrayList<>();
  private Command startPreviewCommand = new Command() {
    @Override
    public void execute() {
      startPreview();
    }
  };
  /**
   * Weak references let registered activities still be garbage collected. WeakReference does not
   * override equals, so registering the same activity twice stores two entries.
   */
  private HashSet<WeakReference<Activity>> usingActivitys;
  private static ValsaRoEditor sIns;

  private ValsaRoEditor() {
  }

  /**
   * Adds mask filters only when round mode is on and a mask path is set. Both setFilter forms call
   * it after the LUT filters exist, so on each clip the mask filter is added after the LUT filter.
   */
  private void addRoundFilterIfNeed() {
    if (config.isRoundVideo && !TextUtils.isEmpty(config.maskPath)) {
      if (roundFilterList == null) {
        roundFilterList = new ArrayList<>(clipList.size());
        for (SvEditClip clip : clipList) {
          SvEditFilter roundMask = clip.addFilter("fx_v_circle_mask");
          roundMask.setParamStringValue("circle_mask_path", config.maskPath, true);
          roundFilterList.add(roundMask);
        }
      } else {
        for (SvEditFilter roundFilter : roundFilterList) {
          roundFilter.setParamStringValue("circle_mask_path", config.maskPath, true);
        }
      }
    }
  }

  /**
   * Builds the extractor on first use from the current output path and timeline duration. It is
   * synchronized so two extract calls at once create only one extractor. It needs init to have
   * run, because it reads config and the timeline.
   */
  private synchronized void checkExtractor() {
    if (extractor == null)
      extractor = new ValsaRoFrameExtractor(mOutputVideoPath,
              getVideoDurationInMS(), config.isUseOldExtractor, applicationCtx);
  }

  private void checkFilterInited() {
    if (lutFilterList == null) {
      lutFilterList = new ArrayList<>(clipList.size());
      for (SvEditClip clip : clipList) {
        SvEditFilter filter = clip.addFilter("fx_v_lut_3d");
        lutFilterList.add(filter);
      }
    }
  }

  /**
   * Finds the clip's position by comparing references. Returns -1 when either argument is null,
   * the track is empty or the clip is not on the track.
   */
  private int getClipIndex(SvEditTrack track, SvEditClip clip) {
    if (track == null || clip == null) {
      return -1;
    } else {
      int count = track.getClipCount();
      if (count == 0) return -1;
      for (int i = 0; i < count; i++) {
        if (track.getClipByIndex(i) == clip)
          return i;
      }
    }
    return -1;
  }

  /**
   * Creates the shared instance lazily with a double check around a class lock. tryRelease clears
   * sIns, so the first call after a release builds a new editor that must be initialised again.
   */
  public static ValsaRoEditor getInstance() {
    if (sIns == null) {
      synchronized (ValsaRoEditor.class) {
        if (sIns == null) {
          sIns = new ValsaRoEditor();
        }
      }
    }
    return sIns;
  }

  /**
   * Searches only tracks of the given track's own type, comparing by reference. Returns -1 when
   * the track is null or not found.
   */
  private int getTrackIndex(SvEditTrack track) {
    if (track == null) {
      return -1;
    } else {
      int count = svEditTimeline.getTrackCount(track.getTrackType());
      if (count == 0) return -1;
      for (int i = 0; i < count; i++) {
        if (svEditTimeline.getTrack(track.getTrackType(), i) == track)
          return i;
      }
    }
    return -1;
  }

  /**
   * True as soon as one registered activity is still reachable. If every reference has been
   * cleared, it empties the set before returning false.
   */
  private boolean isBeingUsed() {
    if (usingActivitys != null && usingActivitys.size() != 0) {
      for (WeakReference<Activity> weakReference : usingActivitys) {
        if (weakReference.get() != null)
          return true;
      }
      usingActivitys.clear();
    }
    return false;
  }

  /**
   * The flag is set even when no wrapper exists. The compile finish callback then treats the next
   * completion as a deliberate stop.
   */
  private void stopEngine() {
    if (svEditWrapper != null) {
      svEditWrapper.stopEngine();
    }
    calledStopEngine = true;
  }

  /**
   * Depends on stopEngine setting calledStopEngine, so the compile finish that follows does not
   * report onSuccess. A failure callback still reports onError.
   */
  @Override
  public void cancelCompose() {
    L.methodCall(TAG, "cancelCompose");
    stopEngine();
  }

  @Override
  public void composeVideo(final ICompileCallback listener) {
    L.methodCall(TAG, "composeVideo", L.pName("editListener"), L.pValue(listener));
    // The callback is stored before the path check. An empty output path therefore returns without
    // calling any callback, but the previous callback is still replaced.
    compileListener.outerCallback = listener;

    if (TextUtils.isEmpty(mOutputVideoPath)) {
      L.e("composeVideo fail, composeVideo is: " + mOutputVideoPath);
      return;
    }
    FileUtil.deleteFile(mOutputVideoPath);

    calledStopEngine = false;
    // The return value only says whether compiling started; completion arrives later through
    // CompileListener. If compiling does not start, the caller gets onError(-100) at once and the
    // waiting flag stays false.
    boolean compiled = svEditWrapper.compile(svEditTimeline, mOutputVideoPath, 40, -1, 138, 2000);
    if (compiled) {
      isWaitingForCompileFinishCallback = true;
      L.i("compile true");
    } else {
      if (listener != null) {
        listener.onError(-100);
      }
      L.i("compile false");
    }
  }

  @Override
  public Bitmap extractFrameBitmap(long timeInMs, int outputWidth, int outputHeight) {
    L.methodCall(TAG, "extractFrameBitmap", L.pName("timeInMs", "outputWidth", "outputHeight"), L.pValue(timeInMs, outputWidth, outputHeight));
    checkExtractor();
    return extractor.extractFrameBitmap(timeInMs, outputWidth, outputHeight);
  }

  @Override
  public String getCurrentFilter() {
    L.methodCall(TAG, "getCurrentFilter");
    // Only the single-LUT setFilter updates this value. The two-LUT transition form leaves it
    // unchanged.
    return currentFilterPath;
  }

  @Override
  public long getPlayPosition() {
    return svEditTimeline.getCurrentPosition();
  }

  public long getVideoDurationInMS() {
    L.methodCall(TAG, "getVideoDurationInMS");
    return svEditTimeline.getDuration();
  }

  public void init(Config config, FrameLayout playerContainer, Context context) {
    L.methodCall(TAG, "init", L.pName("config"), L.pValue(config));
    if (Config.check(config)) {
      isInited = true;
    } else {
      // A missing config or an empty inputVideoPaths array ends init here, before any field is
      // assigned.
      NullChecks.throwNullPointer("config check failed, must fill necessary fields");
      return;
    }

    this.config = config;
    this.applicationCtx = context;
    this.playerContainer = playerContainer;

    svEditWrapper = SvEditWrapper.getInstance();
    L.i("platform init, video path: ----------");
    for (String inputVideoPath : config.inputVideoPaths) {
      L.i(inputVideoPath);
    }

    svEditWrapper.setCompileListener(compileListener);
    // 根据输入视频列表创建时间轴
    svEditTimeline = SvEditTimeline.createTimelineForEdit(config.inputVideoPaths, 0, -1, 0);
    // Timeline creation depends on the input files. If it fails, init stops before the track, clip
    // list and surface view are set up.
    if (svEditTimeline != null) {
      L.i("created timeline for edit: " + svEditTimeline);
    } else {
      NullChecks.throwNullPointer("time line create failed, check if the video in inputVideoPaths are really exist!");
      return;
    }
    svEditTrack = svEditTimeline.getMainTrack();
    if (svEditTrack != null) {
      // Disabling audio mutes the main track here, and setAudioVolume then keeps it at 0.
      if (config.isDisableAudio) {
        audioVolume = 0;
        svEditTrack.setVolume(0);
      }

      // Clips are fetched by index, one per input path. A missing clip is logged and skipped, so
      // clipList can be shorter than inputVideoPaths.
      for (int i = 0; i < config.inputVideoPaths.length; i++) {
        SvEditClip clip = svEditTrack.getClipByIndex(i);
        if (clip != null) {
          clipList.add(clip);
        } else {
          L.e("clip is null!!!");
        }
      }
    }
    // Preview needs a container. Without one, no surface view exists, and pausePlay, resumePlay,
    // startPreview and stopPreview do nothing.
    if (this.playerContainer != null) {
      svSurfaceView = new SvSurfaceView(this.applicationCtx);
      // A width and height of -1 is MATCH_PARENT in Android layout params, so the surface fills
      // the container.
      this.playerContainer.addView(svSurfaceView, -1, -1);
    }

  }

  public boolean isInited() {
    L.methodCall(TAG, "isInited", L.retVal(isInited));
    return isInited;
  }

  @Override
  public void pausePlay() {
    L.methodCall(TAG, "pausePlay");
    if (playerContainer != null) {
      // The position is saved before the engine stops, so resumePlay can continue from it.
      pausedPlayTime = svEditTimeline.getCurrentPosition();
      stopEngine();
    }
  }

  public void registerUsingActivity(Activity activity) {
    L.methodCall(TAG, "registerUsingActivity", L.pName("activity"), L.pValue(activity));
    if (usingActivitys == null)
      usingActivitys = new HashSet<>(3);
    usingActivitys.add(new WeakReference<>(activity));
  }

  @Override
  public void resumePlay() {
    L.methodCall(TAG, "resumePlay");
    if (playerContainer != null) {
      // Example: paused at 4200 ms, resume plays from 4200 to endPlayTime and resets
      // pausedPlayTime to -1. A second resume without a pause in between starts from
      // startPlayTime, which is 0.
      long resumeFrom = pausedPlayTime >= 0 ? pausedPlayTime : startPlayTime;
      pausedPlayTime = -1;
      svEditWrapper.playback(svEditTimeline, resumeFrom, endPlayTime, 0);
    }
  }

  public void rotateClockwise(int angle) {
    L.methodCall(TAG, "rotateClockwise", L.pName("angle"), L.pValue(angle));
    // The rotation is stored on the timeline. Playback then restarts from startPlayTime, not from
    // the current position.
    svEditTimeline.setRotateAngle(angle);
    svEditWrapper.playback(svEditTimeline, startPlayTime, endPlayTime, 0);
  }

  @Override
  public void seekTo(long timestampToSeek, boolean continuePlay) {
    L.methodCall(TAG, "seekTo", L.pName("timeInMs", "play"), L.pValue(timestampToSeek, continuePlay));
    svEditWrapper.seek(svEditTimeline, timestampToSeek, 0);
    // With continuePlay false, only the seek is issued. With true, playback also runs from the
    // seek time to endPlayTime.
    if (continuePlay)
      svEditWrapper.playback(svEditTimeline, timestampToSeek, endPlayTime, 0);
  }

  @Override
  public void setAudioVolume(int volume) {
    L.methodCall(TAG, "setAudioVolume", L.pName("volume"), L.pValue(volume));
    // With audio disabled, the requested volume is ignored and the track is not touched, so the
    // stored 0 is what startPreview applies again.
    if (config.isDisableAudio) {
      audioVolume = 0;
    } else {
      audioVolume = volume;
      svEditTrack.setVolume(volume);
    }
  }

  @Override
  public void setBackGroundMusic(String musicPath) {
    L.methodCall(TAG, "setBackGroundMusic", L.pName("aacPath"), L.pValue(musicPath));
    // An empty or null path removes the music track and forgets the clip. Otherwise any earlier
    // music clip is deleted before the new one is added, so the track holds at most one clip. Both
    // branches then restart playback over the whole timeline from 0.
    if (TextUtils.isEmpty(musicPath)) {
      if (mMusicTrack != null) {
        if (getTrackIndex(mMusicTrack) != -1)
          svEditTimeline.removeTrack(1, getTrackIndex(mMusicTrack));
        mMusicTrack = null;
        mMusicClip = null;
      }
    } else {
      if (mMusicTrack != null) {
        int clipIndex = getClipIndex(mMusicTrack, mMusicClip);
        if (clipIndex != -1)
          mMusicTrack.deleteClip(clipIndex);
      } else {// 没有添加背景音乐轨道的情况下
        // The music track is created once with type value 1, the same type passed to removeTrack
        // above.
        mMusicTrack = svEditTimeline.appendTrack(1);
      }
      SvEditClip appendClip = mMusicTrack.appendClip(musicPath);
      mMusicClip = appendClip;
    }
    svEditWrapper.playback(svEditTimeline, 0, -1, 0);
  }

  @Override
  public void setFilter(String fromLut, String toLut, float moveRatio) {
    L.methodCall(TAG, "setFilter", L.pName("leftFilterFullPath", "rightFilterFullPath", "leftRatio"),
            L.pValue(fromLut, toLut, moveRatio));
    // The ratio must be in [0, 1]. An out-of-range value is logged and ignored, leaving the
    // filters as they were.
    if (moveRatio > 1 || moveRatio < 0) {
      L.e(TAG, "setMoveFilter, params error: " + moveRatio);
      return;
    }
    checkFilterInited();
    // Every clip's LUT filter gets the same two lookup paths and the ratio as move_pos. For
    // example, 0.25 gives move_pos 0.25, with intensity fixed at 0.9.
    for (SvEditFilter lutFilter : lutFilterList) {
      lutFilter.setParamStringValue("lookup_res_path", fromLut, true);
      lutFilter.setParamStringValue("lookup_res_path_1", toLut, true);
      lutFilter.setParamIntValue("move_direction", 0);
      lutFilter.setParamFloatValue("move_pos", moveRatio);
      lutFilter.setParamFloatValue("intensity", 0.9f);
    }
    addRoundFilterIfNeed();
  }

  @Override
  public void setLoopPlay(boolean mode) {
    L.methodCall(TAG, "setLoopPlay", L.pName("loopPlay"), L.pValue(mode));
    isModeLoop = mode;
  }

  @Override
  public void setMusicVolume(int volume) {
    L.methodCall(TAG, "setMusicVolume", L.pName("volume"), L.pValue(volume));
    // With no music clip, the volume is dropped rather than stored. A volume set before
    // setBackGroundMusic is therefore not applied later.
    if (mMusicClip == null) {
      return;
    }
    musicVolume = volume;
    mMusicClip.setVolume(volume);
  }

  @Override
  public void setPlayEndTime(long time) {

  }

  @Override
  public void setPlayListener(IPlayCallback playListener) {
    L.methodCall(TAG, "setPlayListener", L.pName("listener"), L.pValue(playListener));
    playbackListener.outerCallback = playListener;
  }

  @Override
  public void setPlayStartTime(long time) {

  }

  public void setOutputVideoPath(String path) {
    L.methodCall(TAG, "setOutputVideoPath", L.pName("outputVideoPath"), L.pValue(path));
    // The old extractor was built for the previous path. It is destroyed here, and checkExtractor
    // builds a new one on the next extract call.
    mOutputVideoPath = path;
    if (extractor != null) {
      extractor.destroy();
      extractor = null;
    }
  }

  @Override
  public void startPreview() {
    L.methodCall(TAG, "startPreview");
    // Each call made during a compile appends the same command again, so startPreview runs once
    // per such call when the compile ends.
    if (isWaitingForCompileFinishCallback) {
      L.w(TAG, "startPreview but waitingForCompileFinishCallback");
      compileFinishCommands.add(startPreviewCommand);
      return;
    }
    if (playerContainer == null)
      return;
    // Listeners and the display window are set again on every start, before playback. The stored
    // volumes are then applied again, because the SDK playback starts without them.
    svEditWrapper.setPlaybackListener(playbackListener);
    svEditWrapper.setCompileListener(compileListener);
    svEditWrapper.attachVideoDisplayWindow(svSurfaceView);
    svEditWrapper.playback(svEditTimeline, startPlayTime, endPlayTime, 0);
    setAudioVolume(audioVolume);
    setMusicVolume(musicVolume);
  }

  @Override
  public void stopPreview() {
    L.methodCall(TAG, "stopPreview");
    if (playerContainer != null) {
      stopEngine();
    }
  }

  public void tryRelease() {//一旦调用此方法，本类意味着不能继续使用需要重新构造(这里直接取消单例引用，等待GC)
    L.methodCall(TAG, "tryRelease");
    // Release is refused while any registered activity is still alive. Once it goes ahead, the
    // released flag turns every posted callback into a no-op.
    if (isBeingUsed()) {
      L.i("tryRelease", "platform is being used, will not be released");
      return;
    } else {
      released = true;
      L.i("tryRelease", "platform will be released...");
    }
    // free sdk resources
    if (svEditWrapper != null) {
      stopEngine();
      svEditWrapper.setPlaybackListener(null);
      svEditWrapper.setCompileListener(null);
      svEditWrapper.detachVideoDisplayWindow(svSurfaceView);
    }
    if (svEditTimeline != null)
      svEditTimeline.destroy();
    if (playerContainer != null)
      playerContainer.removeAllViews();

    if (clipList != null) {
      clipList.clear();
    }

    if (lutFilterList != null) {
      lutFilterList.clear();
    }

    if (roundFilterList != null) {
      roundFilterList.clear();
    }

    if (extractor != null) {
      extractor.destroy();
    }

    if (usingActivitys != null) {
      usingActivitys.clear();
      usingActivitys = null;
    }

    isWaitingForCompileFinishCallback = false;
    calledStopEngine = false;
    // The object is left unusable. Clearing sIns below makes getInstance build a new editor
    // instead of returning this one.
    isInited = false;
    playerContainer = null;
    applicationCtx = null;

    sIns = null;
  }

  /**
   * Removes every entry whose referent is this activity. Matches are gathered first because
   * removing from the HashSet while iterating it would throw ConcurrentModificationException.
   */
  public void unRegisterUsingActivity(Activity activity) {
    L.methodCall(TAG, "unRegisterUsingActivity", L.pName("activity"), L.pValue(activity));
    if (usingActivitys == null || usingActivitys.size() == 0) return;
    List<WeakReference<Activity>> tempCacheList = new ArrayList<>(usingActivitys.size());
    for (WeakReference<Activity> activityWeakReference : usingActivitys) {
      if (activityWeakReference != null && activityWeakReference.get() == activity) {
        tempCacheList.add(activityWeakReference);
      }
    }
    for (WeakReference<Activity> activityWeakReference : tempCacheList) {
      usingActivitys.remove(activityWeakReference);
    }
    tempCacheList.clear();
  }

  @Override
  public void extractFrameBitmap(List<Long> timeList, int outputWidth, int outputHeight, IExtractCallback listener) {
    L.methodCall(TAG, "extractFrameBitmap", L.pName("timeListInMS", "outputWidth", "outputHeight", "callback"),
            L.pValue(timeList, outputWidth, outputHeight, listener));
    checkExtractor();
    extractor.extractFrameBitmap(timeList, outputWidth, outputHeight, listener);
  }

  @Override
  public void extractFrameBitmap(int count, int outputWidth, int outputHeight, IExtractCallback listener) {
    L.methodCall(TAG, "extractFrameBitmap", L.pName("frameCount", "outputWidth", "outputHeight", "callback"),
            L.pValue(count, outputWidth, outputHeight, listener));
    checkExtractor();
    extractor.extractFrameBitmap(count, outputWidth, outputHeight, listener);
  }

  @Override
  public void setFilter(String lut) {
    L.methodCall(TAG, "setFilter", L.pName("filterFullPath"), L.pValue(lut));
    currentFilterPath = lut;
    checkFilterInited();
    for (SvEditFilter lutFilter : lutFilterList) {
      lutFilter.setParamStringValue("lookup_res_path", lut, true);
      lutFilter.setParamStringValue("lookup_res_path_1", null, true);
      lutFilter.setParamIntValue("move_direction", 0);
      lutFilter.setParamFloatValue("move_pos", 1.0f);
      lutFilter.setParamFloatValue("intensity", 0.9f);
    }
    addRoundFilterIfNeed();
  }

  /**
   * Joins the input files with the static SvEditWrapper.mergeVideo instead of compiling the
   * timeline, so the timeline's filters, music and rotation are not passed to it.
   */
  public void mergeVideo(final ICompileCallback listener) {
    L.methodCall(TAG, "composeVideo", L.pName("editListener"), L.pValue(listener));
    compileListener.outerCallback = listener;

    if (TextUtils.isEmpty(mOutputVideoPath)) {
      L.e("composeVideo fail, composeVideo is: " + mOutputVideoPath);
      return;
    }
    FileUtil.deleteFile(mOutputVideoPath);

    calledStopEngine = false;
    int compiled = SvEditWrapper.mergeVideo(Arrays.asList(config.inputVideoPaths), mOutputVideoPath);
    // A result of 0 counts as success and is reported through onSuccess before this method
    // returns. Any other value gives onError(-100).
    if (compiled == 0) {
      isWaitingForCompileFinishCallback = true;
      if (listener != null) {
        listener.onSuccess();
      }
      L.i("compile true");
    } else {
      if (listener != null) {
        listener.onError(-100);
      }
      L.i("compile false");
    }
  }

  /**
   * Builder-style settings read by init. check requires only a non-empty inputVideoPaths, and
   * isUseOldExtractor starts true and is passed to the extractor.
   */
  public static class Config {
    private String[] inputVideoPaths;
    private boolean isDisableAudio;
    private boolean isRoundVideo;
    private boolean isUseOldExtractor = true;
    private String maskPath;

    public static boolean check(Config config) {
      if (config == null) {
        L.e("VideoEditPlatform config check failed, config is null");
        return false;
      }
      if (config.inputVideoPaths == null || config.inputVideoPaths.length == 0) {
        L.e("VideoEditPlatform config check failed, inputVideoPaths is empty");
        return false;
      }
      return true;
    }

    public Config inputVideoPath(String path) {
      // A single path replaces any array set earlier.
      this.inputVideoPaths = new String[1];
      this.inputVideoPaths[0] = path;
      return this;
    }

    public Config isDisableAudio(boolean disable) {
      this.isDisableAudio = disable;
      return this;
    }

    public Config isRoundVideo(boolean round) {
      this.isRoundVideo = round;
      return this;
    }

    public Config isUseOldExtractor(boolean isUseOldExtractor) {
      this.isUseOldExtractor = isUseOldExtractor;
      return this;
    }

    public Config maskPath(String path) {
      this.maskPath = path;
      return this;
    }

    @Override
    public String toString() {
      // Leaves out isDisableAudio and isUseOldExtractor.
      return "Config{" +
              "inputVideoPaths=" + Arrays.toString(inputVideoPaths) +
              ", isRoundVideo=" + isRoundVideo +
              ", maskPath=" + maskPath +
              '}';
    }

    public Config inputVideoPath(String[] paths) {
      // Keeps the caller's array itself, so later changes to it show up in init.
      this.inputVideoPaths = paths;
      return this;
    }
  }

  /**
   * Receives SDK compile events and posts them to the main looper. The queued commands and the
   * caller's callback therefore run on the main thread.
   */
  public class CompileListener implements ISofaCompileListener {
    private ICompileCallback outerCallback;

    private CompileListener() {
    }

    @Override
    public void notifyCompileElapsedTime(float elapsedTime) {

    }

    /**
     * On failure, queued commands such as a held-back startPreview run first, then onError
     * receives the SDK's error type. Nothing runs if the editor was released.
     */
    @Override
    public void notifyCompileFailed(final int errorType) {
      L.e("notifyCompileFailed, errorType: " + errorType);
      m_handler.post(new Runnable() {
        @Override
        public void run() {
          if (!released) {
            isWaitingForCompileFinishCallback = false;
            for (Command compileFinishCommand : compileFinishCommands) {
              compileFinishCommand.execute();
            }
            compileFinishCommands.clear();
            if (outerCallback != null) {
              outerCallback.onError(errorType);
            }
          }
        }
      });
    }

    /**
     * Runs in the same order as the failure path. onSuccess is skipped once when calledStopEngine
     * is set, and the flag is reset so the next compile reports normally.
     */
    @Override
    public void notifyCompileFinished() {
      L.e("notifyCompileFinished");
      m_handler.post(new Runnable() {
        @Override
        public void run() {
          if (released) {
            return;
          }

          isWaitingForCompileFinishCallback = false;
          for (Command compileFinishCommand : compileFinishCommands) {
            compileFinishCommand.execute();
          }
          compileFinishCommands.clear();
          if (outerCallback != null) {
            if (calledStopEngine) {//如果是主动调用停止操作，不将此次回调传递出去
              L.e("notifyCompileFinished calledStopEngine, not call onSuccess");
              calledStopEngine = false;
            } else {
              L.e("notifyCompileFinished not calledStopEngine, call onSuccess");
              outerCallback.onSuccess();
            }
          }
        }
      });
    }

    @Override
    public void notifyCompileProgress(final int progress) {
      m_handler.post(new Runnable() {
        @Override
        public void run() {
          // Progress is passed on unchanged, and only while a callback is set and the editor is
          // live.
          if (outerCallback != null && !released) outerCallback.onProgress(progress);
        }
      });
    }

  }

  /**
   * The playing flag turns the SDK's stream of events into one onPlayStart per run and one
   * onPlayEnd when the run stops or ends.
   */
  public class PlayListener implements ISofaPlaybackListener {
    private boolean playing;
    private IPlayCallback outerCallback;

    private PlayListener() {
    }

    @Override
    public void notifyPlaybackEOF() {
      // In loop mode a restart is posted first. Clearing playing below lets the restarted run fire
      // onPlayStart again.
      if (isModeLoop) {
        m_handler.post(new Runnable() {
          @Override
          public void run() {
            if (released) {
              return;
            }
            svEditWrapper.playback(svEditTimeline, startPlayTime, endPlayTime, 0);
          }
        });
      }
      if (playing) {
        playing = false;
        m_handler.post(new Runnable() {
          @Override
          public void run() {
            if (!released && outerCallback != null)
              outerCallback.onPlayEnd();
          }
        });
      }
    }

    @Override
    public void notifyPlaybackStopped() {
      if (playing) {
        playing = false;
        m_handler.post(new Runnable() {
          @Override
          public void run() {
            if (!released && outerCallback != null)
              outerCallback.onPlayEnd();
          }
        });
      }
    }

    /**
     * The first time change after a start, stop or end of stream sets playing and posts
     * onPlayStart. Later changes do nothing, and both parameters are unused.
     */
    @Override
    public void notifyStreamTimeChanged(long l, int i) {
      if (!playing) {
        playing = true;
        m_handler.post(new Runnable() {
          @Override
          public void run() {
            if (!released && outerCallback != null)
              outerCallback.onPlayStart();
          }
        });
      }
    }

  }
}
