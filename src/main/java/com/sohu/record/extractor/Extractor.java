/*
 * Decodes single video frames with MediaCodec and returns them as Bitmaps. The decoder renders
 * into a CodecOutputSurface, and the pixels are read back from it. Set the video path and optional
 * max size first, then call prepare(), which opens the first video track, reads rotation, size,
 * duration and frame rate, fits the output size to the video's aspect ratio and starts the
 * decoder. extractFrameExactlyAt() seeks to a key frame before the target, feeds samples and keeps
 * the rendered frame nearest the target; every return after decoding starts flushes the decoder so
 * it can be reused. cancel() may come from another thread, and release() frees the surface,
 * decoder and extractor.
 */
package com.sohu.record.extractor;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.sohu.record.utils.L;
import com.sohu.record.utils.MediaUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.ErrorReporter;

/**
 * 使用MediaCodec实现视频抽帧
 */
public class Extractor {

    private static final String TAG = "Extractor";

    /**
     * Gates the per-buffer logging inside the extraction loop; the start and end results are
     * logged either way.
     */
    private static final boolean VERBOSE = true;           // lots of logging

    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 720;
    private static final long ONE_SECOND_IN_US = 1000 * 1000;

    /**
     * Timeout in microseconds for each dequeueInputBuffer and dequeueOutputBuffer call, so every
     * output miss waits up to 10 ms and also counts toward the error limit.
     */
    private final int BUFFER_TIMEOUT_US = 10000;

    /**
     * Volatile so that a cancel() from another thread is seen by the extraction loop; each
     * extraction resets it to false at its start, so a cancel issued before the call has no
     * effect.
     */
    private volatile boolean cancel;

    /**
     * Degrees taken from the track format, or from MediaUtil's VideoInfo when the key is absent;
     * any value other than 0 or 180 swaps width and height.
     */
    private int rotation;

    private String videoPath;

    private MediaCodec decoder = null;

    private CodecOutputSurface outputSurface = null;

    private MediaExtractor extractor = null;

    /**
     * Display width after rotation is applied; the aspect fit in prepare() uses it and
     * parsedHeight.
     */
    private int parsedWidth = 0;

    private int parsedHeight = 0;

    /**
     * Stays 0 when the track format has no duration key.
     */
    private long videoDurationInUS = 0;

    /**
     * Defaults used until prepare() reads the real rate; frameTimeInUS is the one-frame tolerance
     * for both seeking and the success test.
     */
    private int frameRate = 30;

    private float frameTimeInUS = 33333.332f;

    // the width for scale output
    private int maxWidth = 0;

    // the height for scale output
    private int maxHeight = 0;


    /**
     * seek 到 targetTimeUS 的前一关键帧, 每次向前回退 100ms 直到采样时间不晚于目标帧
     *
     * @param targetTimeUS 目标帧时间
     */
    private void seekToPreviousKeyFrame(long targetTimeUS) {

        // Counts seek attempts for the log only.
        int seekCount = 0;
        long begin = System.currentTimeMillis();
        long currentSampleTimeUS = 0;
        long nextSeekTimeUS = targetTimeUS;
        // Each pass seeks to the sync sample before nextSeekTimeUS; if it lands more than one
        // frame after the target, the next pass retries 100 ms earlier.
        do {
            extractor.seekTo(nextSeekTimeUS, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            currentSampleTimeUS = extractor.getSampleTime();
            L.d(TAG, String.format("seekToPreviousKeyFrame >> targetTimeUS:%s, currentSampleTime:%s, nextSeekTime:%s, seekCount:%s",
                    targetTimeUS, currentSampleTimeUS, nextSeekTimeUS, ++seekCount));
            // A landing within one frame time of the target counts as reached, even when it is
            // slightly after it.
            if (Math.abs(currentSampleTimeUS - targetTimeUS) <= frameTimeInUS) {
                break;
            }

            if (currentSampleTimeUS < targetTimeUS) {
                break;
            }

            // Stops after an attempt at time 0, which keeps the loop finite when no earlier sample
            // exists.
            if (nextSeekTimeUS == 0) {
                break;
            }

            nextSeekTimeUS -= 100 * 1000;
            // Clamps so the last attempt is exactly 0; for example, 50,000 minus 100,000 gives
            // -50,000, which becomes 0.
            if (nextSeekTimeUS < 0) {
                nextSeekTimeUS = 0;
            }
        } while (true);
        L.d(TAG, String.format("seekToPreviousKeyFrame >> seek end. targetTimeUS:%s, currentSampleTime:%s, nextSeekTime:%s, seekCount:%s, seekTimeCost:%s",
                targetTimeUS, currentSampleTimeUS, nextSeekTimeUS, seekCount, (System.currentTimeMillis() - begin)));
    }

    /**
     * Selects the video track, if any.
     *
     * @return the track index, or -1 if no video track is found.
     */
    private int selectTrack(MediaExtractor extractor) {
        // Select the first video track we find, ignore the rest.
        int numTracks = extractor.getTrackCount();
        // Only the first track whose MIME starts with "video/" is returned; any later video tracks
        // are ignored.
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                L.d(TAG, "Extractor selected track " + i + " (" + mime + "): " + format);
                return i;
            }
        }
        return -1;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Sets the max output height.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public long getVideoDurationInUS() {
        return videoDurationInUS;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void cancel() {
        cancel = true;
    }

    /**
     * Reads the fields set by setVideoPath, setMaxWidth and setMaxHeight, so those must be called
     * first; on success it leaves extractor, outputSurface and decoder ready for
     * extractFrameExactlyAt.
     */
    public void prepare() throws IOException {
        // Extractor stream.
        File inputFile = new File(videoPath);
        // When ErrorReporter.fail returns, prepare() stops here with the decoder still null, and
        // later extractions log and return null.
        if (!inputFile.canRead()) {
            ErrorReporter.fail("Unable to read ", inputFile);
            return;
        }

        extractor = new MediaExtractor();
        // An IOException from opening the source propagates to the caller.
        extractor.setDataSource(inputFile.toString());

        int trackIndex = selectTrack(extractor);
        if (trackIndex < 0) {
            ErrorReporter.fail("No video track found in ", inputFile);
            return;
        }

        // Selecting the track makes readSampleData and getSampleTime report samples from this
        // track only.
        extractor.selectTrack(trackIndex);

        MediaFormat format = extractor.getTrackFormat(trackIndex);
        L.d(TAG, String.format("prepare: format:%s, maxWidth:%s, maxHeight:%s ",
                format,
                maxWidth,
                maxHeight));

        long beginTime = System.currentTimeMillis();
        // Queried on every prepare() because it supplies the fallback rotation and frame rate.
        MediaUtil.VideoInfo videoInfo = MediaUtil.getVideoInfo(videoPath);
        L.d(TAG, String.format("prepare: videoInfo:%s, time cost:%s ",
                videoInfo,
                System.currentTimeMillis() - beginTime));
        if (format.containsKey(FormatKey.ROTATION)) {
            rotation = format.getInteger(FormatKey.ROTATION);
        } else {
            rotation = videoInfo.getRotation();
        }

        // 解析视频的原始宽高
        int sourceWidth = format.containsKey(FormatKey.WIDTH) ? format.getInteger(FormatKey.WIDTH) : DEFAULT_WIDTH;
        // A missing width or height key falls back to 720.
        int sourceHeight = format.containsKey(FormatKey.HEIGHT) ? format.getInteger(FormatKey.HEIGHT) : DEFAULT_HEIGHT;

        // 根据旋转角度确定宽高
        if (rotation == 0 || rotation == 180) {
            // For example, a 1920x1080 track with rotation 90 becomes parsed 1080x1920.
            parsedWidth = sourceWidth;
            parsedHeight = sourceHeight;
        } else {
            parsedWidth = sourceHeight;
            parsedHeight = sourceWidth;
        }

        // 解析视频时长
        if (format.containsKey(FormatKey.DURATION)) {
            videoDurationInUS = format.getLong(FormatKey.DURATION);
        }

        // 解析视频帧率
        if (format.containsKey(FormatKey.FRAME_RATE)) {
            frameRate = format.getInteger(FormatKey.FRAME_RATE);
            // Long integer division before widening to float, so 30 fps gives 33,333 and 24 fps
            // gives 41,666.
            frameTimeInUS = ONE_SECOND_IN_US / frameRate;
        } else {
            // The fallback rate is truncated to int, so 29.97 fps becomes 29 and a frame time of
            // 34,482 us.
            frameRate = (int) videoInfo.getVideoFPS();
            frameTimeInUS = ONE_SECOND_IN_US / frameRate;
        }

        // A missing or non-positive max size means output at the parsed video size.
        if (maxWidth <= 0 || maxHeight <= 0) {
            maxWidth = parsedWidth;
            maxHeight = parsedHeight;
        }

        // 按照视频宽高比例scale缩放
        float sourceScaleSize = parsedWidth * 1.0f / parsedHeight;
        // When the two ratios are equal, neither branch runs and the max size is kept as set.
        float scaleSize = maxWidth * 1.0f / maxHeight;

        // The integer math truncates. For example, parsed 1080x1920 with maxWidth 720 and maxHeight
        // 1920 gives 0.5625 > 0.375, so maxHeight becomes 720 * 1920 / 1080 = 1280.
        if (sourceScaleSize > scaleSize) {
            // 宽是主方向, 高需要计算
            maxHeight = maxWidth * parsedHeight / parsedWidth;
        } else if (sourceScaleSize < scaleSize) {
            // 高是主方向, 宽需要比例裁剪
            maxWidth = maxHeight * parsedWidth / parsedHeight;
        }
        // The surface has the fitted size, so decoded frames are scaled to it before readFrame
        // produces the requested bitmap size.
        outputSurface = new CodecOutputSurface(maxWidth, maxHeight);

        decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        // Configuring with a Surface sends decoded frames to that surface instead of readable
        // output buffers, which is why frames are read back through outputSurface.
        decoder.configure(format, outputSurface.getSurface(), null, 0);
        decoder.start();

        L.d(TAG, "prepare: decoder: " + decoder);
    }

    /**
     * Frees the surface, decoder and extractor, nulling each so that a repeated call does nothing;
     * after this, extraction returns null until prepare() runs again.
     */
    public void release() {
        if (outputSurface != null) {
            outputSurface.release();
            outputSurface = null;
        }

        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }

        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    /**
     * Decodes the video stream, sending frames to the surface, and returns the frame
     * closest to the target time.
     *
     * @param targetTimeUS 目标帧时间
     * @param outputWidth  输出图片的宽
     * @param outputHeight 输出图片的高
     */
    public Bitmap extractFrameExactlyAt(long targetTimeUS, int outputWidth, int outputHeight) {

        // check decoder
        cancel = false;
        // Reached before prepare(), after release(), or after an early return from prepare().
        if (decoder == null) {
            L.e(TAG, String.format("output >> extract targetFrame: %s, decoder null.", targetTimeUS));
            return null;
        }

        // Input buffers are indexed by the value dequeueInputBuffer returns below.
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        // seek到前一关键帧
        seekToPreviousKeyFrame(targetTimeUS);

        L.d(TAG, "extract frame at: " + targetTimeUS + " us from key frame: " + extractor.getSampleTime());

        // 数据结果
        Bitmap result = null;

        // 当前是否输入结束
        boolean inputEOS = false;

        // 近似目标帧的阈值
        float almostSuccessTimeUSThreshold = 5 * frameTimeInUS;

        // 目标帧之前允许尝试的最大帧数量
        int maxAllowTriedFrameCount = frameRate * 15;

        // 最大允许失败兼容处理次数
        int maxAllowErrorCount = frameRate * 15;

        // 已经尝试获取的帧数量
        int triedFrameCount = 0;

        // dequeueOutputBuffer 的错误次数
        int errorCount = 0;

        // 是否已经向 bitmap 输出过数据
        boolean bitmapStandby = false;

        // 最近一次 output 结果的时间US
        long outputTimeUS = Long.MAX_VALUE;

        // 已选帧的 timeDiff
        long minTimeDiffUS = Long.MAX_VALUE;

        // 抽帧循环体
        {
            // Each pass queues at most one input sample and takes at most one output result, so
            // input and output move forward in step.
            while (!cancel) {
                if (!inputEOS) {
                    int inputBufferIndex = decoder.dequeueInputBuffer(BUFFER_TIMEOUT_US);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = decoderInputBuffers[inputBufferIndex];
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        // A negative size means the track has no more samples; EOS is queued once
                        // and input stops, while output keeps draining.
                        if (sampleSize < 0) {
                            decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEOS = true;
                            if (VERBOSE) {
                                L.d(TAG, "sent input EOS");
                            }
                        } else {
                            // The sample time is passed as the presentation time, so
                            // info.presentationTimeUs can be compared directly with targetTimeUS.
                            long currentSampleTimeUS = extractor.getSampleTime();
                            decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize,
                                    currentSampleTimeUS,
                                    0);
                            if (VERBOSE) {
                                L.d(TAG, "extract targetFrame: " + targetTimeUS + ", input at currentSampleTime: " + currentSampleTimeUS + ", size=" + sampleSize);
                            }
                            extractor.advance();
                        }

                    } else {
                        if (VERBOSE) L.d(TAG, "input buffer not available");
                    }
                }

                int decoderOutputBufferIndex = decoder.dequeueOutputBuffer(info, BUFFER_TIMEOUT_US);
                // Every negative result counts, including format and buffer changes, and the count
                // is never reset, so it limits the total misses in one call.
                if (decoderOutputBufferIndex < 0) {
                    errorCount++;
                }

                // 超过允许最大兼容次数
                if (errorCount > maxAllowErrorCount) {
                    L.e(TAG, String.format("output >> extract targetFrame: %s, reach maxAllowErrorCount at: %s", targetTimeUS, outputTimeUS));
                    decoder.flush();
                    return result;
                } else if (decoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (VERBOSE) L.d(TAG, String.format("no output from decoder available, errorCount: %s", errorCount));
                    continue;
                } else if (decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    if (VERBOSE) L.d(TAG, String.format("decoder output buffers changed, errorCount: %s", errorCount));
                    // not important for us, since we're using Surface
                    continue;
                } else if (decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = decoder.getOutputFormat();
                    if (VERBOSE) L.d(TAG, String.format("decoder output format changed: newFormat:%s, errorCount: %s", newFormat, errorCount));
                    continue;
                } else if (decoderOutputBufferIndex < 0) {
                    if (VERBOSE) L.d(TAG, String.format("unexpected result from decoder.dequeueOutputBuffer: %s, errorCount: %s", decoderOutputBufferIndex, errorCount));
                    continue;
                } else {
                    if (VERBOSE) L.d(TAG, "surface decoder given buffer index: " + decoderOutputBufferIndex
                            + " (size=" + info.size + ") info.presentationTimeUs: " + info.presentationTimeUs);
                }

                // At end of stream the best candidate so far is returned; it may be null, or a
                // frame some distance from the target.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    L.e(TAG, String.format("output >> extract targetFrame: %s, output EOS at: %s", targetTimeUS, outputTimeUS));
                    decoder.flush();
                    return result;
                }

                // Only render buffers that carry data
                boolean doRender = (info.size != 0);

                // As soon as we call releaseOutputBuffer, the buffer will be forwarded
                // to SurfaceTexture to convert to a texture. The API doesn't guarantee
                // that the texture will be available before the call returns, so we
                // need to wait for the onFrameAvailable callback to fire.
                decoder.releaseOutputBuffer(decoderOutputBufferIndex, doRender);
                // Zero-size buffers are released without rendering and skip all counting and
                // selection below.
                if (doRender) {
                    try {
                        // A failed wait is logged and the frame is skipped. It is not counted,
                        // drawn or read.
                        outputSurface.awaitNewImage();
                    } catch (Exception e) {
                        L.e(TAG, "awaitNewImage exception: " + e.getMessage());
                        continue;
                    }

                    // output次数递增
                    triedFrameCount++;

                    // 超过尝试帧数
                    if (triedFrameCount > maxAllowTriedFrameCount) {
                        // Gives back the held candidate, which may be null, once more frames have
                        // rendered than the cap allows.
                        L.e(TAG, String.format("output >> extract targetFrame: %s, already tried enough frames: %s, resultTimeUS: %s, resultBitmap: %s", targetTimeUS, maxAllowTriedFrameCount, outputTimeUS, result));
                        decoder.flush();
                        return result;
                    }

                    // 近似帧
                    if (result != null
                            && info.presentationTimeUs < almostSuccessTimeUSThreshold
                            && targetTimeUS < ONE_SECOND_IN_US) {
                        // Applies only to targets under 1 s when a candidate is held and this
                        // frame's absolute time is under five frame times; for example, at 30 fps
                        // with target 100,000, frame 0 is held, and the frame at 33,333 (below
                        // 166,665) returns frame 0's bitmap without drawing this one.
                        L.e(TAG, String.format("output >> extract targetFrame: %s, almost success at: %s", targetTimeUS, outputTimeUS));
                        decoder.flush();
                        return result;
                    }

                    long timeDiffUS = Math.abs(info.presentationTimeUs - targetTimeUS);
                    // The first rendered frame is always kept as a fallback; later frames replace
                    // it only when within five frame times of the target and closer than the held
                    // one. For example, at 30 fps with target 1,000,000, frame 0 is held, then
                    // frames from 866,667 on replace it until one is within 33,333.
                    if (!bitmapStandby
                            || (timeDiffUS < almostSuccessTimeUSThreshold && timeDiffUS < minTimeDiffUS)) {

                        // standby 量化
                        L.d(TAG, "extract targetFrame: " + targetTimeUS + ", standby at: " + info.presentationTimeUs);
                        bitmapStandby = true;
                        // Draws the latest texture into the surface before reading pixels at the
                        // requested size.
                        outputSurface.drawImage(0);
                        // Recycles the previous candidate so that only one candidate bitmap is
                        // kept at a time.
                        if (result != null) {
                            result.recycle();
                            result = null;
                        }
                        result = outputSurface.readFrame(outputWidth, outputHeight);

                        // 记录帧时间
                        outputTimeUS = info.presentationTimeUs;

                        // 记录帧差
                        minTimeDiffUS = timeDiffUS;

                        // Within one frame time of the target counts as an exact hit and ends
                        // extraction at once.
                        if (timeDiffUS < frameTimeInUS) {
                            decoder.flush();
                            L.d(TAG, "output >> extract targetFrame: " + targetTimeUS + ", success at: " + info.presentationTimeUs);
                            return result;
                        }
                    }
                }
            }
        }

        // Reached only through cancel; any held candidate is dropped and null is returned.
        L.e(TAG, String.format("output >> extract targetFrame: %s, , canceled when tried: %s times.", targetTimeUS, triedFrameCount));
        decoder.flush();
        return null;
    }

    /**
     * MediaFormat key strings used by prepare(); the private constructor prevents instances, and
     * the outer class can still read the private fields.
     */
    public static class FormatKey {
        private static final String WIDTH = "width";
        private static final String HEIGHT = "height";
        private static final String ROTATION = "rotation-degrees";
        private static final String DURATION = "durationUs";
        private static final String FRAME_RATE = "frame-rate";

        private FormatKey() {
        }
    }
}
