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
import java.io.OutputStream;

/**
 * Google Motion Photo: a JPEG whose XMP declares the length of the MP4 appended after it.
 */
public final class GoogleMotionPhotoCodec implements LivePhotoVendor {

    public final VendorType vendor = VendorType.GOOGLE;

    /**
     * Splits a motion photo into a JPEG cover (bytes before the video offset) and an MP4 (from the
     * offset to the end of the file). A file that is not a motion photo is an error.
     */
    private LivePhotoParts splitLivePhoto(File file, File outDir) {
        DetectResult detect = detectMotionPhoto(file);
        if (!detect.isLivePhoto()) {
            ErrorReporter.fail("非谷歌 Motion Photo 格式");
            return null;
        }
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // The nanoTime suffixes keep repeated splits into the same directory from overwriting
        // earlier parts.
        File cover = new File(outDir, "cover_" + System.nanoTime() + ".jpg");
        File video = new File(outDir, "video_" + System.nanoTime() + ".mp4");
        ImageFileUtils utils = ImageFileUtils.INSTANCE;
        // The third argument is a length. Because the cover starts at 0, its length equals the
        // video offset.
        utils.copyRangeTo(file, 0L, detect.getVideoOffset(), cover);
        utils.copyRangeTo(file, detect.getVideoOffset(), detect.getVideoSize(), video);
        return new LivePhotoParts(cover, video, detect.getPlayInfo(), VendorType.GOOGLE);
    }

    @Override
    public LivePhotoParts decode(Context context, Uri uri, File outDir) {
        // The Uri is first copied or resolved to a local File, because detection reads the file
        // length and seeks inside it.
        UriFiles.LocalFileResult local = UriFiles.INSTANCE.toLocalFileResult(context, uri, null);
        if (local == null) {
            return null;
        }
        try {
            return splitLivePhoto(local.getFile(), outDir);
        } finally {
            if (local.isTemp()) {
                local.getFile().delete();
            }
        }
    }

    @Override
    public DetectResult detect(Context context, File file) {
        return detectMotionPhoto(file);
    }

    @Override
    public File encode(Context context, File image, File video, PlayInfo playInfo, File outFile)
            throws XMPException, IOException {
        return writeMotionPhoto(image, video, playInfo, outFile);
    }

    @Override
    public VendorType getVendorType() {
        return vendor;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    /**
     * The offset is counted back from the end of the file, using the XMP video length first and
     * the micro video offset second. For example, a 5,000,000 byte file with a 1,200,000 byte
     * video gives an offset of 3,800,000.
     */
    public DetectResult detectMotionPhoto(File file) {
        long fileLength = file.length();
        MotionPhotoXmp.ParsedMeta meta = MotionPhotoXmp.INSTANCE.parseMotionPhoto(file);
        if (!meta.isMotionPhoto()) {
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
        long videoOffset;
        if (meta.getVideoLength() > 0 && meta.getVideoLength() < fileLength) {
            videoOffset = fileLength - meta.getVideoLength();
        } else if (meta.getMicroVideoOffset() <= 0 || meta.getMicroVideoOffset() >= fileLength) {
            videoOffset = -1L;
        } else {
            videoOffset = fileLength - meta.getMicroVideoOffset();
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
        int presentationMs = (int) Math.max(meta.getPresentationTimestampUs() / 1000, 0L);
        return new DetectResult(true, VendorType.GOOGLE, videoOffset, videoSize,
                new PlayInfo(meta.getPresentationTimestampUs(), presentationMs, 500, 0));
    }

    /**
     * Writes the cover with its XMP replaced by one that declares the video's length, then
     * appends the video bytes directly. That length must match the appended bytes, because
     * readers find the video by counting back from the end.
     */
    public File writeMotionPhoto(File image, File video, PlayInfo playInfo, File outFile)
            throws XMPException, IOException {
        long videoLength = video.length();
        MotionPhotoXmp xmpTool = MotionPhotoXmp.INSTANCE;
        byte[] xmp = xmpTool.buildXmp(videoLength, playInfo.getPresentationTimestampUs());
        File parent = outFile.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The temporary JPEG is created beside the output and deleted once both copies are done.
        File tmpJpeg = new File(parent, "tmp_jpeg_" + System.nanoTime() + ".jpg");
        try {
            xmpTool.stripXmpAndWrite(image, xmp, tmpJpeg);
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile), 8192)) {
                ImageFileUtils.INSTANCE.copyFileTo(tmpJpeg, out);
                ImageFileUtils.INSTANCE.copyFileTo(video, out);
            }
        } finally {
            tmpJpeg.delete();
        }
        return outFile;
    }
}
