/*
 * Reads and writes a live photo as one file laid out as JPEG bytes, a 20-byte cover-frame marker,
 * MP4 bytes, a 20-byte play-range marker and a 20-byte video-size marker. Detection looks only at
 * the last 40 bytes: it parses the size marker, derives where the video starts and parses the play
 * range. decode copies a URI to a local file and splits it into a cover JPEG and an MP4 using that
 * result. encode writes the five parts in the order detection expects, as default-charset text cut
 * or zero-padded to 20 bytes.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import hy.sohu.com.livephoto.core.model.DetectResult;
import hy.sohu.com.livephoto.core.model.LivePhotoParts;
import hy.sohu.com.livephoto.core.model.PlayInfo;
import hy.sohu.com.livephoto.core.model.VendorType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 *
 * 文件结构分析：
 * ┌─────────────────────┐
 * │   JPEG 图片数据     │
 * ├─────────────────────┤
 * │   FvMarker (20字节) │ "v1_fv_c0"     20 字节  封面帧索引
 * ├─────────────────────┤
 * │   视频 MP4 数据     │
 * ├─────────────────────┤
 * │   TvMarker (20字节) │ "0:500"        20 字节  startMs : duration
 * ├─────────────────────┤
 * │   SizeMarker (20字节)│ "LIVE_174400" 20 字节  视频大小（固定20字节）
 * └─────────────────────┘
 */
public final class HuaweiLivePhotoHandler implements LivePhotoVendor {

    public final VendorType vendor = VendorType.HUAWEI;

    // 固定20字节, 不足部分补 0
    private static final String FV_MARKER_PREFIX = "v1_fv_c"; // 封面帧索引
    private static final String SIZE_MARKER_PREFIX = "LIVE_"; // 视频总大小
    private static final int MARKER_SIZE = 20;// 每个 marker 20 字节

    /**
     * Writer and reader both use this platform-dependent charset; the markers only round-trip when
     * both sides agree on it.
     */
    private static final Charset CHARSET = Charset.defaultCharset();

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }


    @Override
    public DetectResult detect(Context context, File file) {
        return this.detectLivePhoto(file);
    }

    @Override
    public LivePhotoParts decode(Context context, Uri uri, File outputDir) {
        UriFiles.LocalFileResult local = UriFiles.INSTANCE.toLocalFileResult(context, uri, null);
        // With no local file result, decode returns null without attempting a split.
        if (local == null) {
            return null;
        }
        try {
            return this.splitLivePhotoFiles(local.getFile(), outputDir);
        } finally {
            if (local.isTemp()) {
                local.getFile().delete();
            }
        }
    }

    @Override
    public File encode(Context context, File imageFile, File videoFile, PlayInfo playInfo, File outputFile) throws IOException {
        return this.writeLivePhotoFile(imageFile, videoFile, playInfo, outputFile);
    }

    @Override
    public VendorType getVendorType() {
        return vendor;
    }

    private DetectResult detectLivePhoto(File file) {
        long fileSize = file.length();
        // 需要至少 40 字节:
        // TV_MARKER (20字节) + SIZE_MARKER (20字节)
        if (fileSize < 2 * MARKER_SIZE) {
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
        // 读取文件尾部 40 字节
        byte[] buffers = ImageFileUtils.INSTANCE.readTail(file, 2 * MARKER_SIZE);
        //TV_MARKER 起播起始ts:起播时长
        String tvMarker = new String(buffers, 0, MARKER_SIZE, CHARSET);
        //SIZE_MARKER
        String tvVideoSize = this.trimString(new String(buffers, MARKER_SIZE, MARKER_SIZE, CHARSET));
        if (!tvVideoSize.startsWith(SIZE_MARKER_PREFIX)) {
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }

        // Text that is not a valid long gives null, and the file is then reported as not a live
        // photo.
        Long videoSizeOrNull = parseLongOrNull(tvVideoSize.substring(SIZE_MARKER_PREFIX.length()));
        if (videoSizeOrNull == null || videoSizeOrNull <= 0 || videoSizeOrNull >= fileSize) {
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
        // The video ends where the two tail markers begin: a 1,000,000-byte file with LIVE_174400
        // gives 1,000,000 - 40 - 174,400 = 825,560.
        long videoOffset = fileSize - 2 * MARKER_SIZE - videoSizeOrNull;
        // The earlier check against fileSize alone still lets a size land inside the last 40
        // bytes; a negative offset catches that case.
        if (videoOffset < 0) {
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
        // 读取 起播范围
        PlayInfo playInfo = this.parsePlayInfo(tvMarker);

        return new DetectResult(true, VendorType.HUAWEI, videoOffset, videoSizeOrNull, playInfo);
    }

    public final LivePhotoParts splitLivePhotoFiles(File livePhotoFile, File outputDir) {
        DetectResult detectResult = this.detectLivePhoto(livePhotoFile);
        if (detectResult.isLivePhoto()) {
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }

            // Names carry System.nanoTime so repeated splits into one directory are unlikely to
            // reuse a file name.
            File coverFile = new File(outputDir, "cover_" + System.nanoTime() + ".jpg");
            File videoFile = new File(outputDir, "video_" + System.nanoTime() + ".mp4");
            // With offset 825,560, the JPEG is the first 825,540 bytes and the 20 bytes after it,
            // the cover-frame marker, are copied to neither output.
            long imageSize = detectResult.getVideoOffset() - MARKER_SIZE;//视频偏移 位置-Marker标志位
            // 提取图片数据
            ImageFileUtils.INSTANCE.copyRangeTo(livePhotoFile, 0L, imageSize, coverFile);
            // 提取视频数据
            ImageFileUtils.INSTANCE.copyRangeTo(livePhotoFile, detectResult.getVideoOffset(), detectResult.getVideoSize(), videoFile);
            return new LivePhotoParts(coverFile, videoFile, detectResult.getPlayInfo(), VendorType.HUAWEI);
        } else {
            ErrorReporter.fail("非华为 movingPhoto 格式");
            return null;
        }
    }

    public final File writeLivePhotoFile(File coverFile, File videoFile, PlayInfo playInfo, File outputFile) throws IOException {
        // The size marker records the video file's length now, so the file must not change before
        // it is copied below.
        long videoSize = videoFile.length();
        // 准备各个 marker 数据（各20字节）
        byte[] fvMarkerBytes =this.toFixedBytes(FV_MARKER_PREFIX + playInfo.getCoverFrameIndex());//FV_MARKER
        byte[] videoInfoBytes =this.toFixedBytes(playInfo.getStartMs() + ":" + playInfo.getDurationMs());//TV_MARKER  起播起始ts:起播时长
        byte[] sizeMarkerBytes = this.toFixedBytes(SIZE_MARKER_PREFIX + videoSize);//SIZE_MARKER
        // 确保输出目录存在
        File parentDir = outputFile.getParentFile();
        // getParentFile is null for a bare file name, and then no directory is created.
        if (parentDir != null) {
            parentDir.mkdirs();
        }
        // Buffered with 8192 bytes. Nothing is guaranteed on disk until the stream is closed; a
        // partly written outputFile is left in place when writing fails.
        try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile), 8192)) {
            // 1. 写入图片数据
            ImageFileUtils.INSTANCE.copyFileTo(coverFile, outputStream);//写入图片
            // 2. 写入 FV Marker
            outputStream.write(fvMarkerBytes);//FV marker(20个字节)
            // 3. 写入视频数据
            ImageFileUtils.INSTANCE.copyFileTo(videoFile, outputStream);
            // 4. 写入 TV Marker
            outputStream.write(videoInfoBytes);//TV marker（20个字节）
            // 5. 写入 Size Marker
            outputStream.write(sizeMarkerBytes);//SIZE marker
        }

        return outputFile;
    }

    /**
     * Always returns 20 bytes: longer encodings are cut at 20, shorter ones stay zero-padded in
     * the fresh array, so LIVE_174400 gives 11 text bytes and 9 zeros.
     */
    public final byte[] toFixedBytes(String str) {
        byte[] bytes = str.getBytes(CHARSET);
        byte[] result = new byte[MARKER_SIZE];
        System.arraycopy(bytes, 0, result, 0, Math.min(bytes.length, MARKER_SIZE));
        return result;
    }

    /**
     * Text is trimmed and split on colons, with -1 keeping empty fields, and only the first two
     * parts are read. A missing or non-integer start becomes 0 and a missing or non-integer
     * duration becomes 500. So 0:500, empty text and abc all give 0 and 500, 200: gives 200 and
     * 500, and 1:2:3 gives 1 and 2.
     */
    public final PlayInfo parsePlayInfo(String tvMarkerText) {
        String[] parts = this.trimString(tvMarkerText).split(":", -1);

        String startText = parts.length > 0 ? parts[0] : null;
        Integer startMs = startText != null ? parseIntOrNull(startText.trim()) : null;
        if (startMs == null) {
            startMs = 0;
        }

        String durationText = parts.length > 1 ? parts[1] : null;
        Integer durationMs = durationText != null ? parseIntOrNull(durationText.trim()) : null;
        if (durationMs == null) {
            durationMs = 500;
        }

        // The first and last constructor arguments are fixed at 0, not taken from the marker.
        return new PlayInfo(0L, startMs, durationMs, 0);
    }

    // 去掉两端的空格、空白字符和 '\0'
    public final String trimString(String str) {
        // One loop runs in two phases. First, i moves past leading spaces, whitespace and NUL
        // characters; on the first other character, endTrim switches on and len walks back over
        // trailing ones. For \0\0 5:40 \0 the result is 5:40, and an all-blank string ends with i
        // past len and returns empty.
        int i = 0;
        int len = str.length() - 1;
        boolean endTrim = false;

        while (i <= len) {
            int idx = endTrim ? len : i;
            char ch = str.charAt(idx);
            boolean match = ch == ' ' || Character.isWhitespace(ch) || ch == 0;
            if (endTrim) {
                if (match) {
                    --len;
                    continue;
                }
                break;
            }

            if (match) {
                ++i;
                continue;
            }

            endTrim = true;
        }
        return str.subSequence(i, len + 1).toString();
    }

    /**
     * Returns null instead of throwing, so callers can treat bad text as a rejection or a default.
     */
    private static Long parseLongOrNull(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer parseIntOrNull(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
