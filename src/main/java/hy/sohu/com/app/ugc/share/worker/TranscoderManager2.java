/*
 * Runs one video transcode at a time for the video described by sourceInfo and keeps the results
 * in a map keyed by input path. requestTranscode and enqueueTranscode both lead into transcode.
 * transcode checks the source, reuses a stored successful task if its output file still exists,
 * and otherwise reads the file's bitrate, resolution and codecs. From those it either runs
 * ValsaroTranscoder or records the input file itself as the output. The flags transcoding and
 * cancelled link cancelTranscode to the listener's completion path, which deletes a cancelled
 * run's output and then starts any pending request.
 */
package hy.sohu.com.app.ugc.share.worker;

import android.text.TextUtils;

import com.sohu.sofa.sofaediter.SvEditAres;
import com.sohu.sofa.sofaediter.SvEditWrapper;
import com.sohu.sofa.sofaediter.media.SvFileInfo;
import com.valsaro.api.ValsaroTranscoder;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.ugc.share.cache.LocalVideoDataManagerImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.Logger2;
import unnamed.TimeUtils;

/**
 * 视频转码管理类
 */
public class TranscoderManager2 {
    /**
     * Created on first use by getInstance.
     */
    public static TranscoderManager2 instance;

    /**
     * Must be set before calling requestTranscode, enqueueTranscode or transcode, because each of
     * them reads sourceInfo.inputPath for its report before any validation.
     */
    public SourceInfo sourceInfo;

    // 此处需注意：是以视频本地存储路径（path）为key来存储
    public Map<String, TranscodeTask> tasks = new HashMap<>();

    /**
     * Holds the most recently created transcoder, so cancelTranscode can stop the run that is
     * active.
     */
    public ValsaroTranscoder transcoder = null;
    /**
     * Set true only when an SDK run starts. Cleared by completion, failure or cancelTranscode.
     */
    public volatile boolean transcoding = false;
    /**
     * Set by cancelTranscode before stopping. onTranscodeCompleted reads it to choose the cancel
     * path over the success path, and resets it once the cancel has been handled.
     */
    public volatile boolean cancelled = false;
    /**
     * Holds the latest request made while a run was active. A newer request overwrites an older
     * one, so the last caller wins.
     */
    public PendingTranscode pendingTranscode;

    /**
     * The lazy creation is synchronized on the class, so concurrent first calls share one
     * instance.
     */
    public static TranscoderManager2 getInstance() {
        synchronized (TranscoderManager2.class) {
            if (instance == null) {
                instance = new TranscoderManager2();
            }
        }
        return instance;
    }

    /**
     * Dereferences sourceInfo without a null check.
     */
    public final boolean isCurrentCached() {
        return isCached(sourceInfo.inputPath);
    }

    /**
     * size needs at least two entries because transcode reads size[0] and size[1] to choose the
     * target.
     */
    public final boolean isSourceValid() {
        return !(sourceInfo == null
                || TextUtils.isEmpty(sourceInfo.inputPath) || TextUtils.isEmpty(sourceInfo.outputPath)
                || sourceInfo.size == null || sourceInfo.size.length < 2);
    }

    /**
     * 发起转码；若已有转码在进行，先取消并缓存本次请求
     */
    public synchronized void requestTranscode(final TranscodeCallback callback) {
        // If another video is being transcoded in the local video data manager, the request is
        // dropped and the callback is never called. If this manager is running, the request is
        // parked and the run is cancelled, and the cancel path of onTranscodeCompleted then starts
        // the parked request.
        Logger2.f("debug_t_log", "TranscoderManager clickTranscode");
        StaticMemory.appendReportContent(sourceInfo.inputPath,"TranscoderManager clickTranscode");
        if (LocalVideoDataManagerImpl.getInstance4().hasTranscoding()) {
            Logger2.f("debug_t_log","当前Timeline列表中有其它转码视频，此时再在feed编辑页选中视频则不处理");
            StaticMemory.appendReportContent(sourceInfo.inputPath,"当前Timeline列表中有其它转码视频，此时再在feed编辑页选中视频则不处理");
            return;
        }
        if (transcoding) {
            Logger2.f("debug_t_log","上一个在转码中，需要先取消。数据缓存");
            StaticMemory.appendReportContent(sourceInfo.inputPath,"上一个在转码中，需要先取消。数据缓存");
            pendingTranscode = new PendingTranscode();
            pendingTranscode.callback = callback;
            pendingTranscode.source = sourceInfo;
            cancelTranscode();
        } else {
            Logger2.f("debug_t_log","当前没有转码，开始转码");
            StaticMemory.appendReportContent(sourceInfo.inputPath,"当前没有转码，开始转码 :"+ TimeUtils.formatMonthDayTime(TimeUtils.getServerTimeMillis()));
            startTranscode(callback);
        }
    }


    /**
     * 删除视频文件
     */
    public final void deleteFile(String path) {
        // The result of delete is ignored. A file that cannot be deleted is left in place
        // silently.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Mode 0 marks tasks whose callback detachCallbacks clears. Mode 1 tasks, created through
     * enqueueTranscode, keep their callback.
     */
    public final void startTranscode(TranscodeCallback callback) {
        transcode(callback, 0);
    }

    /**
     * 转码实现（调用SDK转码接口）
     */
    public final void transcode(TranscodeCallback callback, int mode) {
        // Stops any active run first. Its listener then sees cancelled set and takes the cancel
        // path.
        cancelTranscode();

        if (!isSourceValid()) {
            Logger2.f("debug_t_log", "视频数据缺失");
            StaticMemory.appendReportContent(sourceInfo.inputPath,"视频数据缺失");
            // Missing data is reported as -3 without adding anything to tasks.
            callback.onTranscodeFailed(-3);
            return;
        }

        if (isCurrentCached()) {
            Logger2.f("debug_t_log", "当前视频已经有转码结果");
            StaticMemory.appendReportContent(sourceInfo.inputPath,"当前视频已经有转码结果");
            Logger2.f("hy_video_transcoder_log", "不转码，使用缓存处理。");
            // Hands back the stored successful task without starting a new run.
            callback.onTranscodeDone(tasks.get(sourceInfo.inputPath));
        } else {
            // If the file info cannot be read, a placeholder with codec types of -1 is used, so
            // the codec test below always asks for a transcode, subject to the size check.
            SvFileInfo svInfo = SvEditWrapper.getAVFileInfoFromFile(sourceInfo.inputPath);

            if (svInfo == null) {
                svInfo = new SvFileInfo();
                svInfo.audioCodecType = -1;
                svInfo.videoCodecType = -1;
            }

            StaticMemory.appendReportContent(sourceInfo.inputPath,"当前视频码率="
                    + svInfo.dataRate
                    + ",音频编码=" + svInfo.audioCodecType
                    + ",视频编码=" + svInfo.videoCodecType
                    + ",分辨率=" + svInfo.width + "," + svInfo.height);

            Logger2.f("debug_t_log","当前视频码率="
                    + svInfo.dataRate
                    + ",音频编码=" + svInfo.audioCodecType
                    + ",视频编码=" + svInfo.videoCodecType
                    + ",分辨率=" + svInfo.width + "," + svInfo.height);

            Logger2.f("hy_video_transcoder_log","当前视频码率="
                    + svInfo.dataRate
                    + ",音频编码=" + svInfo.audioCodecType
                    + ",视频编码=" + svInfo.videoCodecType
                    + ",分辨率=" + svInfo.width + "," + svInfo.height);


            // Transcodes when the computed rate is above 3000 or not positive, when the pixel
            // count is above 1280x720, or when either codec type is not 1, but only if the shorter
            // side is above 256. Example: a 1920x1080 video has 2073600 pixels, more than 921600,
            // and its shorter side 1080 is above 256, so it is transcoded. A 200x400 video is
            // never transcoded.
            if ((computeBitrate(svInfo.dataRate, svInfo.duration) > 3000 ||
                    computeBitrate(svInfo.dataRate, svInfo.duration) <= 0 ||
                    svInfo.width * svInfo.height > (1280 * 720) ||
                    svInfo.audioCodecType != 1 || svInfo.videoCodecType != 1) && Math.min(svInfo.width, svInfo.height) > 256) {
                // The larger of the two requested dimensions is passed to the SDK as the target.
                int target = Math.max(sourceInfo.size[0], sourceInfo.size[1]);

                final TranscodeTask task = new TranscodeTask();
                // The task is registered before the run starts, so that enqueueTranscode can find
                // it by input path and swap its callback while the run is going.
                tasks.put(task.inputPath = sourceInfo.inputPath, task);
                task.outputPath = sourceInfo.outputPath;
                task.callback = callback;
                task.mode = mode;

                transcoding = true;
                final long startTime = System.currentTimeMillis();
                Logger2.f("debug_t_log", "转码开始");
                StaticMemory.appendReportContent(sourceInfo.inputPath,"转码开始");
                Logger2.f("hy_video_transcoder_log","转码开始");
                // 删除缓存
                final File f = new File(task.outputPath);
                // Removes any earlier file at the output path before the SDK writes a new one.
                if (f.exists()) {
                    f.delete();
                }
                SvEditAres.start(HyApp.getContext(), 1);

                transcoder = new ValsaroTranscoder();
                transcoder.transcodeVideo(task.inputPath, task.outputPath, target, new ValsaroTranscoder.TranscodeListener() {
                    @Override
                    public void onTranscodeProgress(int progress) {
                        // The callback is read from the task on every event, so a callback
                        // replaced by enqueueTranscode or cleared by detachCallbacks takes effect
                        // in the middle of a run.
                        task.progress = progress;
                        // Only every tenth percent is written to the report, which keeps the log
                        // short.
                        if (progress % 10 == 0) {
                            Logger2.f("debug_t_log", "转码进度：" + progress + "%");
                            StaticMemory.appendReportContent(sourceInfo.inputPath,"转码进度：" + progress + "%");
                        }

                        TranscodeCallback cb = task.callback;
                        if (cb != null) {
                            cb.onTranscodeProgress(progress);
                        }
                    }

                    @Override
                    public void onTranscodeCompleted() {
                        // A cancelled run leaves transcoding as cancelTranscode or a newer run has
                        // set it.
                        if (!cancelled) {
                            transcoding = false;
                        }
                        Logger2.f("debug_t_log", "onTranscodeCompleted progress=" + task.progress);
                        StaticMemory.appendReportContent(sourceInfo.inputPath,"onTranscodeCompleted progress=" + task.progress);

                        if (!cancelled) {
                            Logger2.f("debug_t_log", "转码完成");
                            StaticMemory.appendReportContent(sourceInfo.inputPath,"转码完成");
                            // An errorCode of 1 marks success here and in the branch where no
                            // transcode is needed.
                            task.errorCode = 1;
                            task.succeeded = true;

                            long elapsed = System.currentTimeMillis() - startTime;
                            Logger2.f("debug_t_log", "转码耗时=" + elapsed);
                            StaticMemory.appendReportContent(sourceInfo.inputPath,"转码耗时=" + elapsed + ":" + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
                            Logger2.f("hy_video_transcoder_log", "转码耗时=" + elapsed);
                            Logger2.f("yh_py", "转码耗时=" + elapsed);

                            TranscodeCallback doneCb = task.callback;
                            if (doneCb != null) {
                                Logger2.f("debug_t_log", "回调onTranscodeCompleted");
                                StaticMemory.appendReportContent(sourceInfo.inputPath,"回调onTranscodeCompleted");
                                doneCb.onTranscodeDone(task);
                            }
                        } else {
                            Logger2.f("debug_t_log", "转码已取消");
                            StaticMemory.appendReportContent(sourceInfo.inputPath,"转码已取消");
                            Logger2.f("hy_video_transcoder_log", "转码已取消");

                            // The partial output is deleted. The task stays in the map with
                            // succeeded false, so isCached reports it as not cached.
                            deleteFile(task.outputPath);

                            TranscodeCallback cancelCb = task.callback;
                            if (cancelCb != null) {
                                Logger2.f("debug_t_log", "回调onTranscodeCanceled");
                                StaticMemory.appendReportContent(sourceInfo.inputPath,"回调onTranscodeCanceled");
                                cancelCb.onTranscodeCanceled(task);
                            }

                            // The pending source becomes the current sourceInfo before the new run
                            // starts. pendingTranscode and cancelled are cleared only after
                            // startTranscode returns.
                            if (pendingTranscode != null) { // 原有转码的取消，上报取消。上次请求转码的，重新发起新的转码。（后发起者优先）
                                TranscoderManager2.getInstance().sourceInfo = pendingTranscode.source;

                                Logger2.f("debug_t_log", "上一个视频转码已取消，新视频转码开始");
                                StaticMemory.appendReportContent(sourceInfo.inputPath,"上一个视频转码已取消，新视频转码开始");
                                startTranscode(pendingTranscode.callback);
                                pendingTranscode = null;
                            }

                            cancelled = false;
                        }
                    }

                    @Override
                    public void onTranscodeElapsedTime(int elapsedTime) {
                    }

                    @Override
                    public void onTranscodeFailed(int errorCode) {
                        // On failure the task stays in the map as unsuccessful and transcoding is
                        // cleared, so a later request can start again.
                        task.errorCode = errorCode;
                        task.succeeded = false;
                        task.progress = 0;
                        transcoding = false;

                        deleteFile(task.outputPath);

                        Logger2.f("debug_t_log", "转码失败，错误码:" + errorCode);
                        StaticMemory.appendReportContent(sourceInfo.inputPath,"转码失败，错误码:" + errorCode);
                        TranscodeCallback failCb = task.callback;
                        if (failCb != null) {
                            Logger2.f("debug_t_log","回调onTranscodeFailed");
                            StaticMemory.appendReportContent(sourceInfo.inputPath,"回调onTranscodeFailed");
                            failCb.onTranscodeFailed(errorCode);
                        }
                    }
                });
            } else {
                Logger2.f("debug_t_log", "视频无需转码");
                StaticMemory.appendReportContent(sourceInfo.inputPath,"视频无需转码");

                // 无需转码时直接将原视频路径作为转码输出路径
                Logger2.f("hy_video_transcoder_log", "视频无需转码");
                // No SDK run is made here. The output path equals the input path, so getOutputPath
                // returns the original file.
                TranscodeTask task = new TranscodeTask();
                task.succeeded = true;
                task.progress = 100;
                task.errorCode = 1;
                task.mode = mode;
                task.outputPath = task.inputPath = sourceInfo.inputPath;
                tasks.put(task.inputPath, task);
                callback.onTranscodeDone(task);
                Logger2.f("yh_py", "转码耗时=" + 0);
            }
        }
    }


    /**
     * Divides dataRate by 1024 and then by whole seconds, with integer truncation. Example:
     * 4096000 and 2000 give 4000 / 2 = 2000. A duration under 1000 divides by zero, which is
     * caught and returns -1, and transcode treats -1 as a case that needs transcoding.
     */
    public final long computeBitrate(long dataRate, long duration) {
        try {
            return (dataRate / 1024) / (duration / 1000);
        } catch (Exception ex) {
        }

        return -1;
    }

    /**
     * 通过输入内容关键字获取转码输出内容路径（关键字段：path）
     */
    public String getOutputPath(String key) {
        // Returns an empty string when there is no successful task whose output file still exists.
        if (isCached(key)) {
            return tasks.get(key).outputPath;
        }

        return "";
    }

    /**
     * 判断是否已转码
     */
    public boolean isCached(String key) {
        // A task counts as cached only if it exists, succeeded and its output file is still on
        // disk.
        TranscodeTask task = tasks.get(key);
        return task != null && task.succeeded && new File(task.outputPath).exists();
    }

    public boolean isTranscoding() {
        return transcoding;
    }

    /**
     * 发起转码；已有结果直接回调，正在转码时只更新回调
     */
    public synchronized void enqueueTranscode(TranscodeCallback callback) {
        // Uses mode 1, so detachCallbacks keeps this callback. If a different video is being
        // transcoded, no task exists for this path and nothing is done.
        Logger2.f("debug_t_log", "TranscoderManager put");
        StaticMemory.appendReportContent(sourceInfo.inputPath,"TranscoderManager put");
        if (isCurrentCached()) {
            Logger2.f("debug_t_log", "当前该视频已经转码完成");
            StaticMemory.appendReportContent(sourceInfo.inputPath,"当前该视频已经转码完成");
            callback.onTranscodeDone(tasks.get(sourceInfo.inputPath));
        } else {
            if (!transcoding) {
                Logger2.f("debug_t_log", "当前该视频需要转码");
                StaticMemory.appendReportContent(sourceInfo.inputPath,"当前该视频需要转码");
                transcode(callback, 1);
            } else {
                TranscodeTask task = (tasks.get(sourceInfo.inputPath));
                if (task != null) {
                    task.callback = callback;
                    task.mode = 1;
                    Logger2.f("debug_t_log", "当前该视频转码中");
                    StaticMemory.appendReportContent(sourceInfo.inputPath,"当前该视频转码中");
                }
            }
        }
    }

    /**
     * 解绑callback
     */
    public synchronized void detachCallbacks() {
        // Drops the parked request and clears callbacks only on mode 0 tasks, while the runs
        // themselves go on.
        pendingTranscode = null;
        for (TranscodeTask task : tasks.values()) {
            if (task.mode == 0) {
                task.callback = null;
            }
        }
    }

    /**
     * 取消视频转码
     */
    public void cancelTranscode() {
        // Does nothing unless a run is active. cancelled is set before stopTranscode so that the
        // completion callback, which can come later, takes the cancel path even though transcoding
        // is already false.
        if (transcoding && transcoder != null) {
            cancelled = true;
            transcoder.stopTranscode();
            transcoding = false;
            Logger2.f("debug_t_log", "转码取消");
            StaticMemory.appendReportContent(sourceInfo.inputPath,"转码取消");
        }
    }

    /**
     * size holds the requested dimensions, and the larger of them becomes the transcode target.
     */
    public static class SourceInfo {
        public String inputPath;
        public String outputPath;
        public int[] size;
    }

    /**
     * Holds the callback and the source captured when a request arrived during an active run.
     */
    public static class PendingTranscode {
        public TranscodeCallback callback;
        public SourceInfo source;
    }

    /**
     * mode is 0 from startTranscode and 1 from enqueueTranscode. errorCode is 1 on success or the
     * SDK code on failure.
     */
    public static class TranscodeTask {
        public boolean succeeded;
        public int progress;
        public int errorCode;

        public String inputPath;
        public String outputPath;
        public int mode;
        public TranscodeCallback callback;
    }

    /**
     * The manager calls onTranscodeDone and onTranscodeCanceled instead of the listener's
     * onTranscodeCompleted, which is left as a no-op here.
     */
    public static abstract class TranscodeCallback implements ValsaroTranscoder.TranscodeListener {

        @Override
        public abstract void onTranscodeFailed(int errorCode);

        @Override
        public abstract void onTranscodeProgress(int progress);

        public abstract void onTranscodeDone(TranscodeTask task);

        public abstract void onTranscodeCanceled(TranscodeTask task);

        @Override
        public void onTranscodeElapsedTime(int elapsedTime) {

        }

        @Override
        public void onTranscodeCompleted() {

        }
    }
}
