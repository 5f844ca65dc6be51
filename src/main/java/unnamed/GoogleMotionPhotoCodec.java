package unnamed;

import android.content.Context;
import android.net.Uri;

import com.adobe.xmp.XMPException;

import hy.sohu.com.livephoto.core.model.DetectResult;
import hy.sohu.com.livephoto.core.model.LivePhotoParts;
import hy.sohu.com.livephoto.core.model.PlayInfo;
import hy.sohu.com.livephoto.core.model.VendorType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class GoogleMotionPhotoCodec implements LivePhotoVendor {

    public final VendorType vendor = VendorType.GOOGLE;

    /**
     * Splits a motion photo into a JPEG cover (bytes before the video offset) and an MP4 (from the
     * offset to the end of the file). If detection fails, it reports the error and returns null.
     */
    private final LivePhotoParts splitLivePhoto(File file, File file2) {
        DetectResult detectMotionPhoto = detectMotionPhoto(file);
        if (detectMotionPhoto.isLivePhoto()) {
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // The nanoTime suffixes keep repeated splits into the same directory from overwriting
            // earlier parts.
            File file3 = new File(file2, "cover_" + System.nanoTime() + ".jpg");
            File file4 = new File(file2, "video_" + System.nanoTime() + ".mp4");
            ImageFileUtils imageFileUtils = ImageFileUtils.INSTANCE;
            // The third argument is a length. Because the cover starts at 0, its length equals the
            // video offset.
            imageFileUtils.copyRangeTo(file, 0L, detectMotionPhoto.getVideoOffset(), file3);
            imageFileUtils.copyRangeTo(file, detectMotionPhoto.getVideoOffset(), detectMotionPhoto.getVideoSize(), file4);
            return new LivePhotoParts(file3, file4, detectMotionPhoto.getPlayInfo(), VendorType.GOOGLE);
        }
        ErrorReporter2.report("非谷歌 Motion Photo 格式");
        return null;
    }

    @Override
    public LivePhotoParts extractParts(Context context, Uri uri, File file) {
        // The Uri is first copied or resolved to a local File, because detection reads the file
        // length and seeks inside it.
        return splitLivePhoto(UriFiles.toLocalFile$default(UriFiles.INSTANCE, context, uri, null, 4, null), file);
    }

    @Override
    public DetectResult detectLivePhoto(Context context, File file) {
        return detectMotionPhoto(file);
    }

    @Override
    public File buildMotionPhoto(Context context, File file, File file2, PlayInfo playInfo, File file3) throws XMPException, IOException {
        return writeMotionPhoto(file, file2, playInfo, file3);
    }

    @Override
    public VendorType getVendorType() {
        return this.vendor;
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    /**
     * The offset is counted back from the end of the file, using the XMP video length first and
     * the micro video offset second. For example, a 5,000,000 byte file with a 1,200,000 byte
     * video gives an offset of 3,800,000.
     */
    public final DetectResult detectMotionPhoto(File file) {
        long fileLength = file.length();
        MotionPhotoXmp.ParsedMeta parsedMotionPhoto = MotionPhotoXmp.INSTANCE.parseMotionPhoto(file);
        if (!parsedMotionPhoto.isMotionPhoto()) {
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
        long videoOffset;
        if (parsedMotionPhoto.getVideoLength() > 0 && parsedMotionPhoto.getVideoLength() < fileLength) {
            videoOffset = fileLength - parsedMotionPhoto.getVideoLength();
        } else if (parsedMotionPhoto.getMicroVideoOffset() <= 0 || parsedMotionPhoto.getMicroVideoOffset() >= fileLength) {
            videoOffset = -1L;
        } else {
            videoOffset = fileLength - parsedMotionPhoto.getMicroVideoOffset();
        }
        // 元数据给出的偏移无效时，重新查找视频起始位置
        if (videoOffset <= 0 || !ImageFileUtils.INSTANCE.isValidBoxAt(file, videoOffset)) {
            videoOffset = ImageFileUtils.INSTANCE.findFtypOffset(file);
            if (videoOffset <= 0 || videoOffset >= fileLength) {
                return DetectResult.Companion.getNOT_LIVE_PHOTO();
            }
        }
        // The video is taken to run to the end of the file.
        long videoSize = fileLength - videoOffset;
        // Converts microseconds to milliseconds and clamps at zero. For example, 1,500,000 µs
        // gives 1500 ms, and a negative timestamp gives 0.
        int presentationMs = (int) RangeUtilsKt.coerceAtLeast(parsedMotionPhoto.getPresentationTimestampUs() / 1000, 0L);
        return new DetectResult(true, VendorType.GOOGLE, videoOffset, videoSize, new PlayInfo(parsedMotionPhoto.getPresentationTimestampUs(), presentationMs, 500, 0, 8, null));
    }

    /**
     * Writes the cover with its XMP replaced by one that declares file2's length, then appends the
     * video bytes directly. That length must match the appended bytes, because readers find the
     * video by counting back from the end.
     */
    public final File writeMotionPhoto(File file, File file2, PlayInfo playInfo, File file3) throws XMPException, IOException {
        long videoLength = file2.length();
        MotionPhotoXmp motionPhotoXmp = MotionPhotoXmp.INSTANCE;
        byte[] xmp = motionPhotoXmp.buildXmp(videoLength, playInfo.getPresentationTimestampUs());
        // The temporary JPEG is created beside the output. It is deleted only after both copies
        // and the close have completed.
        File file4 = new File(file3.getParentFile(), "tmp_jpeg_" + System.nanoTime() + ".jpg");
        motionPhotoXmp.stripXmpAndWrite(file, xmp, file4);
        FileOutputStream fileOutputStream = new FileOutputStream(file3);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 8192);
        try {
            ImageFileUtils imageFileUtils = ImageFileUtils.INSTANCE;
            imageFileUtils.copyFileTo(file4, bufferedOutputStream);
            imageFileUtils.copyFileTo(file2, bufferedOutputStream);
            UnitValue unit = UnitValue.INSTANCE;
        } catch (Throwable e) {
            // The failure is passed to closeFinally before it is rethrown, so an error while
            // closing does not replace the original one.
            CloseableUtils.closeFinally(bufferedOutputStream, e);
            throw e;
        }
        CloseableUtils.closeFinally(bufferedOutputStream, null);
        file4.delete();
        return file3;
    }
}
