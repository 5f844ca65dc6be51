/*
 * Handles vivo live photos through a DecodeSession from getAdapter, which every public operation
 * calls first. Without a session, decode, detect and the availability check give up. encode falls
 * back to GoogleMotionPhotoCodec when there is no session or the SDK returns no path. getAdapter
 * creates the session lazily and caches it, and stops trying only once the device is known not to
 * be vivo, so on a vivo device a failed creation is retried on the next call. decode copies the
 * Uri to a local file, lets the SDK split it into img and vid folders under outputDir and wraps
 * the result in LivePhotoParts.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.xmp.XMPException;

import hy.sohu.com.livephoto.core.model.DetectResult;
import hy.sohu.com.livephoto.core.model.LivePhotoParts;
import hy.sohu.com.livephoto.core.model.PlayInfo;
import hy.sohu.com.livephoto.core.model.VendorType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Pair;

/**
 * vivo Live Photo：decode/encode/isLivePhoto 由 vivo SDK 提供；
 * encode 失败或 SDK 不可用时回退谷歌 Motion Photo。
 */
public final class LivePhotoVivoCodec implements LivePhotoVendor {

    private static final String TAG = "VivoCodec";

    public final GoogleMotionPhotoCodec googleCodec;
    public final VendorType vendor;
    public DecodeSession vivoAdapter;
    /**
     * Set only by getAdapter and never cleared, so once it is true this instance creates no
     * session.
     */
    public boolean adapterUnavailable;

    public LivePhotoVivoCodec(@NonNull GoogleMotionPhotoCodec googleCodec) {
        this.googleCodec = googleCodec;
        this.vendor = VendorType.VIVO;
    }

    @NonNull
    @Override
    public VendorType getVendorType() {
        return vendor;
    }

    @Override
    @Nullable
    public LivePhotoParts decode(@NonNull Context context, @NonNull Uri uri, @NonNull File outputDir) {
        DecodeSession adapter = getAdapter(context);
        if (adapter == null) {
            Log.e(TAG, "vivo SDK 不可用，无法 decode");
            return null;
        }
        // The SDK works on file paths, so the Uri is copied to a local file first; if that copy
        // fails, decode returns null.
        File local = UriFiles.INSTANCE.toLocalFile(context, uri, null);
        if (local == null) {
            return null;
        }
        File imgDir = new File(outputDir, "img");
        File vidDir = new File(outputDir, "vid");
        // The folders are created before the SDK is called, so they exist even if decoding then
        // fails.
        if (!outputDir.exists()) outputDir.mkdirs();
        imgDir.mkdirs();
        vidDir.mkdirs();
        // Only the folders are passed in; the image and video paths that were written come back in
        // parts.
        DecodeSession.VivoParts parts = adapter.decodeLivePhoto(
                local.getAbsolutePath(), imgDir.getAbsolutePath(), vidDir.getAbsolutePath());
        if (parts == null) {
            Log.e(TAG, "vivo decode 失败");
            return null;
        }
        Log.d(TAG, "decode success, imagePath=" + parts.getImagePath() + ", videoPath=" + parts.getVideoPath());
        // The SDK's timestamp in microseconds becomes the PlayInfo, and the vendor is always VIVO.
        return new LivePhotoParts(
                new File(parts.getImagePath()),
                new File(parts.getVideoPath()),
                new PlayInfo(parts.getTimestampUs()),
                vendor);
    }

    @Override
    @NonNull
    public DetectResult detect(@NonNull Context context, @NonNull File file) {
        DecodeSession adapter = getAdapter(context);
        if (adapter == null) {
            Log.w(TAG, "detect file=" + file.getAbsolutePath() + " -> vivo adapter unavailable (not vivo device or SDK init failed)");
            // Without the adapter every file is reported as not a live photo.
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
        return detectWithSdk(adapter, file);
    }

    /**
     * 使用 vivo SDK 做判定：isLivePhoto + getVideoRange。
     */
    @NonNull
    public DetectResult detectWithSdk(@NonNull DecodeSession adapter, @NonNull File file) {
        if (!adapter.isLivePhoto(file.getAbsolutePath())) {
            Log.d(TAG, "detect path=" + file.getAbsolutePath() + " -> vivo SDK isLivePhoto=false");
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
        Pair<Long, Long> range = adapter.getVideoRange(file.getAbsolutePath());
        // Without a range, offset and size are both -1, yet the result still reports a live photo.
        long offset = range != null ? range.getFirst() : -1L;
        long size = range != null ? range.getSecond() : -1L;
        Log.d(TAG, "detect isLivePhoto=true, videoOffset=" + offset + ", videoSize=" + size);
        return new DetectResult(true, vendor, offset, size, new PlayInfo());
    }

    @Override
    @NonNull
    public File encode(@NonNull Context context,
                       @NonNull File imageFile,
                       @NonNull File videoFile,
                       @NonNull PlayInfo playInfo,
                       @NonNull File outFile) throws XMPException, IOException {
        DecodeSession adapter = getAdapter(context);
        if (adapter != null) {
            // The SDK gets the parent directory and the base name of outFile (it adds ".jpg"),
            // so the path it returns may differ from outFile.
            File outDir = outFile.getAbsoluteFile().getParentFile();
            String name = outFile.getName();
            int dot = name.lastIndexOf('.');
            // Strips the last extension: IMG_1.jpg gives IMG_1 and a.b.jpg gives a.b, while
            // .nomedia (dot at index 0) or a name with no dot is kept whole.
            String baseName = dot > 0 ? name.substring(0, dot) : name;
            String resultPath = adapter.encodeLivePhoto(imageFile.getAbsolutePath(),
                    videoFile.getAbsolutePath(), outDir.getAbsolutePath(), baseName, playInfo);
            if (resultPath != null) {
                File resultFile = new File(resultPath);
                // When the SDK wrote somewhere else, for example x.jpg for an outFile named
                // x.jpeg, the bytes are copied to outFile and the SDK's file is deleted, so the
                // caller always gets outFile.
                if (!resultFile.getAbsolutePath().equals(outFile.getAbsolutePath())) {
                    copyFile(resultFile, outFile);
                    resultFile.delete();
                }
                Log.d(TAG, "encode success via vivo SDK, outFile=" + outFile.getAbsolutePath());
                return outFile;
            }
            Log.w(TAG, "vivo SDK encode failed, fallback to google motion photo");
        } else {
            Log.w(TAG, "vivo adapter unavailable, fallback to google motion photo");
        }
        // Reached only when there is no session or encodeLivePhoto returned null.
        return googleCodec.writeMotionPhoto(imageFile, videoFile, playInfo, outFile);
    }

    /**
     * Streams in 8 KB chunks and overwrites the target; try-with-resources closes both streams
     * even when a read or write throws.
     */
    private static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    @Override
    public boolean isAvailable(@NonNull Context context) {
        DecodeSession adapter = getAdapter(context);
        if (adapter == null) return false;
        // A session can exist while the SDK reports the device as unsupported, and then this
        // returns false.
        boolean supported = adapter.isDeviceSupported();
        Log.d(TAG, "isAvailableOnDevice=" + supported);
        return supported;
    }

    @Nullable
    public DecodeSession getAdapter(@NonNull Context context) {
        if (vivoAdapter == null && !adapterUnavailable) {
            DecodeSession.Factory factory = DecodeSession.Companion;
            vivoAdapter = factory.createIfVivo(context);
            if (vivoAdapter == null && !factory.isVivoDevice()) {
                adapterUnavailable = true;
            }
        }
        return vivoAdapter;
    }
}
