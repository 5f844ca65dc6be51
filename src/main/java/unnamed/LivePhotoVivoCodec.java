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
import java.io.IOException;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * vivo Live Photo：decode/encode/isLivePhoto 由 vivo SDK 提供；
 * encode 失败或 SDK 不可用时回退谷歌 Motion Photo。
 */
public final class LivePhotoVivoCodec implements LivePhotoVendor {

    private static final String TAG = "VivoCodec";

    /**
     * Fallback encoder, used when there is no SDK adapter and when the SDK's encode returns null.
     */
    public final GoogleMotionPhotoCodec googleCodec;
    public final VendorType vendor;
    /**
     * Created lazily by getAdapter. adapterUnavailable becomes true only when creation failed on a
     * device that isn't this vendor's, and then creation is never tried again.
     */
    public DecodeSession vivoAdapter;
    public boolean adapterUnavailable;

    public LivePhotoVivoCodec(@NonNull GoogleMotionPhotoCodec googleCodec) {
        this.googleCodec = googleCodec;
        this.vendor = VendorType.VIVO;
    }

    @NonNull
    @Override
    public VendorType getVendor() {
        return vendor;
    }

    @Override
    @Nullable
    public LivePhotoParts decode(@NonNull Context context, @NonNull Uri uri, @NonNull File outputDir) {
        // Decoding has no fallback, so without the adapter the caller gets null.
        DecodeSession adapter = getAdapter(context);
        if (adapter == null) {
            ErrorLogger2.log("vivo SDK 不可用，无法 decode");
            return null;
        }
        // The SDK works on file paths, so the Uri is first turned into a local file.
        File localMp4 = UriFiles.INSTANCE.toLocalFile(context, uri);
        File imgDir = new File(outputDir, "img");
        File vidDir = new File(outputDir, "vid");
        // The image and the video go into separate img and vid subdirectories of outputDir.
        if (!outputDir.exists()) outputDir.mkdirs();
        imgDir.mkdirs();
        vidDir.mkdirs();
        String mp4Path = localMp4.getAbsolutePath();
        String outputImgDirPath = imgDir.getAbsolutePath();
        String videoSaveDirPath = vidDir.getAbsolutePath();
        DecodeSession.VivoParts parts = adapter.decodeLivePhoto(
                mp4Path, outputImgDirPath, videoSaveDirPath);
        if (parts == null) {
            ErrorLogger2.log("vivo decode 失败");
            return null;
        }
        Log.d(TAG, "decode success, imagePath=" + parts.getImagePath()
                + ", videoPath=" + parts.getVideoPath());
        return new LivePhotoParts(
                new File(parts.getImagePath()),
                new File(parts.getVideoPath()),
                new PlayInfo(parts.getTimestampUs()),
                vendor);
    }

    @Override
    @Nullable
    public DetectResult detect(@NonNull Context context, @NonNull File file) {
        DecodeSession adapter = getAdapter(context);
        if (adapter == null) {
            Log.w(TAG, "detect file=" + file.getAbsolutePath() + " -> vivo adapter unavailable (not vivo device or SDK init failed)");
            // Without the adapter every file is reported as not a live photo; this method never
            // returns null here.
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
        // A null range still yields a live-photo result, with offset and size both set to -1.
        Pair<Long, Long> range = adapter.getVideoRange(file.getAbsolutePath());
        Long videoOffset = range != null ? range.getFirst() : null;
        Long videoSize = range != null ? range.getSecond() : null;
        Log.d(TAG, "detect isLivePhoto=true, videoOffset=" + videoOffset + ", videoSize=" + videoSize);
        return new DetectResult(
            true,
            vendor,
            range != null ? range.getFirst().longValue() : -1L,
            range != null ? range.getSecond().longValue() : -1L
        );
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
            // The SDK gets only the parent directory and the MIME type of outFile, so the path it
            // returns may differ from outFile.
            File outDir = outFile.getAbsoluteFile().getParentFile();
            String ext = FileNames.getMimeType(outFile);
            String imageAbsFilePath = imageFile.getAbsolutePath();
            String videoAbsFilePath = videoFile.getAbsolutePath();
            String outDirPath = outDir.getAbsolutePath();
            String resultPath = adapter.encodeLivePhoto(
                    imageAbsFilePath, videoAbsFilePath, outDirPath, ext, playInfo);
            if (resultPath != null) {
                File resultFile = new File(resultPath);
                // When the SDK wrote somewhere else, the result is copied onto outFile and the
                // SDK's file is deleted, so callers always get outFile back.
                if (!Intrinsics.areEqual(resultFile.getAbsolutePath(), outFile.getAbsolutePath())) {
                    FileNames.copyFile(resultFile, outFile, true);
                    resultFile.delete();
                }
                Log.d(TAG, "encode success via vivo SDK, outFile=" + outFile.getAbsolutePath());
                return outFile;
            }
            Log.w(TAG, "vivo SDK encode failed, fallback to google motion photo");
        } else {
            Log.w(TAG, "vivo adapter unavailable, fallback to google motion photo");
        }
        // Reached both with no adapter and when SDK encode returned null. Exceptions from
        // googleCodec propagate to the caller.
        return googleCodec.encode(imageFile, videoFile, playInfo, outFile);
    }

    @Override
    public boolean isAvailableOnDevice(@NonNull Context context) {
        DecodeSession adapter = getAdapter(context);
        // No adapter counts as not supported.
        if (adapter == null) return false;
        boolean supported = adapter.isDeviceSupported();
        Log.d(TAG, "isAvailableOnDevice=" + supported);
        return supported;
    }

    @Nullable
    public DecodeSession getAdapter(@NonNull Context context) {
        // While the device is this vendor's but createIfVivo keeps returning null, creation is
        // tried again on every call.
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
