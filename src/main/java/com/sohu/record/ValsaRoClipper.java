/*
 * Previews one video, cuts a time range of it into a new file at a chosen aspect ratio, and
 * extracts frame bitmaps, all on top of the `SvEditWrapper` engine singleton. `init` must run
 * first: it builds the playback timeline, the surface view and the frame extractor, and
 * `startPreview` then attaches the listeners and starts playback. `clip` compiles into a hidden
 * temp file beside the output path, and `CompileListener` renames that file on success or deletes
 * it when the engine was stopped or failed. Every engine callback is relayed to the caller by
 * posting to the main-thread handler, and the posted code checks `released`. `release` tears
 * everything down and clears the singleton, so the next `getInstance` builds a fresh object.
 */
package com.sohu.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sohu.record.callback.ICompileCallback;
import com.sohu.record.callback.IExtractCallback;
import com.sohu.record.callback.IPlayCallback;
import com.sohu.record.consts.RecordConstants;
import com.sohu.record.extractor.ValsaRoFrameExtractor;
import com.sohu.record.interfaces.IClip;
import com.sohu.record.interfaces.IExtract;
import com.sohu.record.interfaces.IPreview;
import com.sohu.record.utils.L;
import com.sohu.sofa.sofaediter.SvEditTimeline;
import com.sohu.sofa.sofaediter.SvEditWrapper;
import com.sohu.sofa.sofaediter.SvSurfaceView;
import com.sohu.sofa.sofaediter.callback.ISofaCompileListener;
import com.sohu.sofa.sofaediter.callback.ISofaPlaybackListener;

import java.io.File;
import java.util.List;
import java.util.UUID;

import unnamed.NullChecks2;

public class ValsaRoClipper implements IClip, IPreview, IExtract {
    private static final String TAG = "ValsaRoClipper";
    /**
     * Set to true by `stopEngine` and read by the compile callbacks to tell a stopped compile from
     * a finished one; `clip`, `release` and the posted finish handler set it back to false.
     */
    private volatile boolean calledStopEngine;
    /**
     * Set once by `release`; each posted Runnable checks it, so no outer callback and no loop
     * restart runs after release.
     */
    private volatile boolean released;

    // 入参
    private boolean loopPlay = true;

    private String inputPath;
    private Context applicationCtx;
    private SvEditTimeline svEditTimeline;
    /**
     * A separate timeline is built for each clip; it is destroyed when compile refuses to start,
     * when the compile finishes or fails, and on release.
     */
    private SvEditTimeline svCompileTempline;
    private SvEditWrapper svEditWrapper;
    private SvSurfaceView svSurfaceView;
    private FrameLayout playerContainer;

    private PlayListener playbackListener = new PlayListener();
    private CompileListener compileListener = new CompileListener();

    private static ValsaRoClipper instance;
    /**
     * The temp file gets the engine output, and the demanded file is where it is renamed on
     * success; both are nulled once the compile result is handled.
     */
    private File tempFile;
    private File demandedFile;
    private ValsaRoFrameExtractor extractor;

    private long startPlayTime = 0L;
    /**
     * Both bounds are passed to every playback call and to the timeline built in `init`, so
     * setting them before `init` shapes the preview timeline.
     */
    private long endPlayTime = -1L;
    /**
     * Bound to the main looper, so all outer callbacks and loop restarts run on the main thread,
     * whatever thread the engine reports on.
     */
    private Handler m_handler = new Handler(Looper.getMainLooper());

    private ValsaRoClipper(Context applicationContext) {
        this.applicationCtx = applicationContext;
    }

    /**
     * Only the context from the first call is kept; later calls ignore their argument until
     * `release` clears `instance`.
     */
    public static synchronized ValsaRoClipper getInstance(Context applicationContext) {
        L.methodCall(TAG , "getInstance", L.pName("applicationContext"),
                              L.pValue(applicationContext));
        if(instance==null) {
            instance = new ValsaRoClipper(applicationContext);
        }
        return instance;
    }

    @Override
    public void clip(String outputPath, long startTime, long endTime, int ratio, ICompileCallback listener) {
        L.methodCall(TAG , "clip", L.pName("outputPath", "startTimeInMs",
                                                             "endTimeInMs", "listener" ),
                L.pValue(outputPath, startTime, endTime, listener));
        // Clears any earlier stop, so a past cancel does not make this compile drop its success
        // callback.
        calledStopEngine = false;
        demandedFile = new File(outputPath);
        if (demandedFile.exists()) {
            demandedFile.delete();
        }
        // A random UUID keeps each temp name unique, and the leading dot hides it; it sits in the
        // output's directory, so the final rename stays within one directory.
        String tempFileName = ".clip_temp" + UUID.randomUUID().toString() + ".mp4";
        tempFile = new File(demandedFile.getParent(), tempFileName);
        if (tempFile.exists()) {
            tempFile.delete();
        }

        compileListener.outerCallback = listener;
        L.i("start clip for: " + this.inputPath);
        // Built with the same 0L, -1L, 0 arguments as `setPlayAspectRatio`; the ratio is mapped to
        // the engine's definition by `RecordConstants.AspectRatio`.
        svCompileTempline = SvEditTimeline.createTimelineForApsectRatioCompile(inputPath, RecordConstants.AspectRatio.getRelatedSvDef(ratio), 0L, -1L, 0);
        // If the engine refuses to start, the failure is reported right away with -100 on the
        // calling thread, unlike engine errors, which are posted to the main thread.
        boolean ret = svEditWrapper.compile(svCompileTempline, tempFile.getAbsolutePath(), startTime, endTime, 138, 2000);
        if (!ret) {
            destroyCompileTimeline();
            if (listener != null) {
                listener.onError(-100);
            }
        }
    }

    @Override
    public void cancelCompose() {
        L.methodCall(TAG , "cancelCompose");
        // Stopping the engine sets `calledStopEngine`, which makes `notifyCompileFinished` delete
        // the temp file and skip `onSuccess`; `stopPreview` goes through the same method, so it
        // also marks a running compile as stopped.
        stopEngine();
    }

    private void stopEngine() {
        if(svEditWrapper != null) {
            svEditWrapper.stopEngine();
        }
        calledStopEngine = true;
    }

    /**
     * Safe to call more than once, because the field is nulled after destroy.
     */
    private void destroyCompileTimeline() {
        if(svCompileTempline!=null) {
            svCompileTempline.destroy();
            svCompileTempline = null;
        }
    }

    @Override
    public long getPlayPosition() {
        // Needs `init` to have built the timeline; `resumePlay` uses this value as its start
        // point.
        return svEditTimeline.getCurrentPosition();
    }

    public long getVideoDurationInMS() {
        L.methodCall(TAG , "getVideoDurationInMS");
        return svEditTimeline.getDuration();
    }


    /**
     * Must run before preview, clip or extraction. The surface is added with -1 for both sizes,
     * which is Android's MATCH_PARENT, and the extractor is given the timeline's duration. If the
     * timeline cannot be created, `NullChecks2.throwNullPointer` is called with a message and no
     * view or extractor is made.
     */
    public void init(String videoPath, boolean accurateSeek, FrameLayout playerContainer) {
        L.methodCall(TAG , "init");
        this.inputPath = videoPath;
        this.playerContainer = playerContainer;
        svEditWrapper = SvEditWrapper.getInstance();
        svEditWrapper.setCompileListener(compileListener);
        svEditTimeline = SvEditTimeline.createTimeline(videoPath, startPlayTime, endPlayTime);
        if(svEditTimeline!=null) {
            svSurfaceView = new SvSurfaceView(applicationCtx);
            this.playerContainer.addView(svSurfaceView, -1, -1);
            extractor = new ValsaRoFrameExtractor(videoPath, getVideoDurationInMS(), accurateSeek, applicationCtx);
        } else {
            NullChecks2.throwNullPointer("time line create failed, check if the video in inputVideoPaths are really exist!");
        }
    }

    /**
     * `released` is set first, so Runnables already posted drop their work. The engine is stopped
     * before the timelines are destroyed, and the wrapper calls expect `init` to have run.
     * Clearing `instance` makes the next `getInstance` build a new object.
     */
    public void release() {
        L.methodCall(TAG , "release");
        released = true;
        stopEngine();
        if(this.svEditTimeline != null) {
            svEditTimeline.destroy();
        }
        svEditWrapper.setPlaybackListener(null);
        svEditWrapper.setCompileListener(null);
        svEditWrapper.detachVideoDisplayWindow(svSurfaceView);
        if (playerContainer != null) {
            playerContainer.removeAllViews();
            playerContainer = null;
        }
        if(extractor != null) {
            extractor.destroy();
            extractor = null;
        }
        destroyCompileTimeline();
        calledStopEngine = false;
        tempFile = null;
        demandedFile = null;
        instance = null;
    }

    @Override
    public void resumePlay() {
        L.methodCall(TAG , "startPreview");
        // Continues from the timeline's current position up to `endPlayTime`, rather than from
        // `startPlayTime`.
        svEditWrapper.playback(svEditTimeline, getPlayPosition(), endPlayTime, 0);
    }

    @Override
    public void seekTo(long timeMS, boolean autoPlay) {
        L.methodCall(TAG , "seekTo", L.pName("timeInMs", "play"),
                L.pValue(timeMS, autoPlay));
        // The seek always happens; with `autoPlay`, playback then starts at that same time and
        // runs up to `endPlayTime`.
        svEditWrapper.seek(svEditTimeline, timeMS, 0);
        if(autoPlay) {
            svEditWrapper.playback(svEditTimeline, timeMS, endPlayTime, 0);
        }
    }

    @Override
    public void setAudioVolume(int percent) {
    }

    @Override
    public void setLoopPlay(boolean loop) {
        L.methodCall(TAG , "setLoopPlay", L.pName("loopPlay"),
                              L.pValue(loop));
        this.loopPlay = loop;
    }

    @Override
    public void setMusicVolume(int percent) {
    }

    @Override
    public void setPlayAspectRatio(int aspect) {
        L.methodCall(TAG , "setPlayAspectRatio", L.pName("playAspect"),
                L.pValue(aspect));
        // The current timeline is swapped only if the new one was created, so on failure the old
        // one stays. Playback then restarts from `startPlayTime` in either case.
        SvEditTimeline timeline = SvEditTimeline.createTimelineForApsectRatioCompile(inputPath, RecordConstants.AspectRatio.getRelatedSvDef(aspect), 0L, -1L, 0);
        if(timeline!=null) {
            svEditTimeline.destroy();
            svEditTimeline = timeline;
        }
        svEditWrapper.playback(svEditTimeline, startPlayTime, endPlayTime, 0);
    }

    @Override
    public void setPlayEndTime(long endTime) {
        L.methodCall(TAG , "setPlayEndTime", L.pName("timeInMs"),
                L.pValue(endTime));
        // Only stores the value; it takes effect on the next playback call, including the loop
        // restart.
        this.endPlayTime = endTime;
    }

    @Override
    public void setPlayListener(IPlayCallback listener) {
        L.methodCall(TAG , "setPlayListener", L.pName("listener"),
                L.pValue(listener));
        this.playbackListener.outerCallback = listener;
    }

    @Override
    public void setPlayStartTime(long startTime) {
        L.methodCall(TAG , "setPlayStartTime", L.pName("timeInMs"),
                L.pValue(startTime));
        // Only stores the value; it is used by `init`'s timeline, by the loop restart on EOF and
        // by `setPlayAspectRatio`.
        this.startPlayTime = startTime;
    }

    @Override
    public void startPreview() {
        L.methodCall(TAG , "startPreview");
        // The listeners are registered again here because `release` clears them; playback resumes
        // from the timeline's current position.
        svEditWrapper.setPlaybackListener(this.playbackListener);
        svEditWrapper.setCompileListener(compileListener);
        svEditWrapper.attachVideoDisplayWindow(svSurfaceView);
        svEditWrapper.playback(svEditTimeline, svEditTimeline.getCurrentPosition(), endPlayTime, 0);
    }

    @Override
    public void stopPreview() {
        L.methodCall(TAG , "stopPreview");
        stopEngine();
    }

    @Override
    public void extractFrameBitmap(List<Long>timeListInMS, int outputWidth, int outputHeight, IExtractCallback listener) {
        L.methodCall(TAG , "extractFrameBitmap", L.pName("timeListInMS", "outputWidth",
                                                                           "outputHeight", "callback"),
                L.pValue(timeListInMS, outputWidth, outputHeight, listener));
        // Before `init` or after `release` the extractor is null, so the request is only logged
        // and the listener is never called.
        if(extractor != null) {
            extractor.extractFrameBitmap(timeListInMS, outputWidth, outputHeight, listener);
        } else {
            L.e("extractFrameBitmap 2 extractor is null");
        }
    }

    @Override
    public void extractFrameBitmap(int count, int outputWidth, int outputHeight, IExtractCallback listener) {
        L.methodCall(TAG , "extractFrameBitmap", L.pName("frameCount", "outputWidth",
                                                                           "outputHeight", "callback"),
                L.pValue(count, outputWidth, outputHeight, listener));
        if(extractor != null) {
            extractor.extractFrameBitmap(count, outputWidth, outputHeight, listener);
        } else {
            L.e("extractFrameBitmap 3 extractor is null");
        }
    }

    @Override
    public Bitmap extractFrameBitmap(long timeInMs, int outputWidth, int outputHeight) {
        L.methodCall(TAG , "extractFrameBitmap", L.pName("timeInMs",
                "outputWidth", "outputHeight"),
                L.pValue(timeInMs, outputWidth, outputHeight));
        // Returns null when no extractor exists, so callers must handle a missing bitmap.
        if(extractor != null) {
            return extractor.extractFrameBitmap(timeInMs, outputWidth, outputHeight);
        }
        L.e("extractFrameBitmap 1 extractor is null");
        return null;
    }

    /**
     * Turns the engine's stream-time ticks and end or stop events into single start and end
     * callbacks, using `playing` to avoid repeats.
     */
    public class PlayListener implements ISofaPlaybackListener {
        // true: playing; false: stopped;
        private boolean playing;
        private IPlayCallback outerCallback;

        private PlayListener() {
        }

        @Override
        public void notifyStreamTimeChanged(long timeMsec, int streamIndex) {
            // Only the first tick after a stop or EOF fires `onPlayStart`; later ticks leave
            // `playing` true and post nothing.
            if(!playing) {
                playing = true;
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!released && outerCallback!=null) {
                            outerCallback.onPlayStart();
                        }
                    }
                });
            }
        }
        @Override
        public void notifyPlaybackEOF() {
            // The restart is posted before `onPlayEnd`, so on the main thread the loop restart
            // runs first and the end callback follows.
            if (loopPlay) {
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(released) {return;}
                        svEditWrapper.playback(svEditTimeline, startPlayTime, endPlayTime, 0);
                    }
                });
            }
            // 只在播放时触发结束回调
            if(playing) {
                // Resetting the flag lets the first tick of a looped run fire `onPlayStart` again,
                // so each loop pass gives one start and one end.
                playing = false;
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released && outerCallback!=null) {
                            outerCallback.onPlayEnd();
                        }
                    }
                });
            }
        }

        @Override
        public void notifyPlaybackStopped() {
            // Gives an end event only if a tick had marked playback as started, so stopping an
            // idle player reports nothing.
            if(playing) {
                playing = false;
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!released && outerCallback!=null) {
                            outerCallback.onPlayEnd();
                        }
                    }
                });
            }
        }
    }

    /**
     * Relays compile progress and result to the caller's `ICompileCallback`, and moves or deletes
     * the temp file.
     */
    public class CompileListener implements ISofaCompileListener {
        private ICompileCallback outerCallback;

        private CompileListener() {
        }

        @Override
        public void notifyCompileProgress(int progress) {
            // Each progress report is posted on its own; after release they are dropped.
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if(!released && outerCallback!=null) {
                        outerCallback.onProgress(progress);
                    }
                }
            });
        }

        @Override
        public void notifyCompileFinished() {
            // The file work runs on the callback thread at once, and only the success report is
            // posted to the main thread.
            destroyCompileTimeline();

            if (tempFile != null && demandedFile != null) {
                // Example: `cancelCompose` during a compile, then finish. The temp file is
                // deleted, no file appears at the output path, and `onSuccess` is skipped.
                if (calledStopEngine) {
                    tempFile.delete();
                } else {
                    tempFile.renameTo(demandedFile);
                }
                tempFile = null;
                demandedFile = null;
            }
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outerCallback!=null && !released) {
                        // The flag is cleared only inside this posted check, and only when a
                        // callback is set and not released; otherwise it stays true until the next
                        // `clip` or `release`.
                        if(calledStopEngine) {
                            L.e("notifyCompileFinished calledStopEngine, not call onSuccess");
                            calledStopEngine = false;
                            return;
                        }
                        L.e("notifyCompileFinished not calledStopEngine, call onSuccess");
                        outerCallback.onSuccess();
                    }
                }
            });
        }

        @Override
        public void notifyCompileFailed(final int errorType) {
            // The compile timeline is destroyed here as in the finish path, before the error is
            // posted.
            destroyCompileTimeline();

            // Failure deletes the partial temp file and drops both file references without any
            // rename, so nothing is moved to the requested path.
            if (tempFile != null && demandedFile != null) {
                tempFile.delete();
                tempFile = null;
                demandedFile = null;
            }
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if(!released && outerCallback!=null) {
                        outerCallback.onError(errorType);
                    }
                }
            });
        }

        @Override
        public void notifyCompileElapsedTime(float msec) {
        }
    }

}
