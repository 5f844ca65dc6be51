/*
 * Turns a local image into an upload-ready file, returning either the source path unchanged or the
 * path of a new file in the app's pictures directory. Both public entry points lead into
 * compressImage, which detects the real format from the file contents. It skips small JPEGs, takes
 * quality and scale from CompressConfig, and sends HEIF/HEIC to HeicConverter and everything else
 * to doCompress. doCompress uses the native ImageProcessor for JPEG and BMP on devices with ARM
 * support. It falls back to the Android bitmap API whenever no output file exists afterwards. The
 * processor and the screen size are shared static state.
 */
package hy.sohu.com.app.ugc.share.util;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.valrera.imagetookit.ImageProcessor;
import com.valrera.imagetookit.Options;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.io.File;

import unnamed.CompressConfig;
import unnamed.ErrorReporter;
import unnamed.FileNameUtils;
import unnamed.HeicConverter;
import unnamed.ImageUtils;
import unnamed.Logger2;
import unnamed.MediaUtils;
import unnamed.StorageUtils2;
import unnamed.TimeUtils;

public abstract class ImageCompressor {

    public static final String TAG ="a";
    /**
     * Read once when the class loads; refreshScreenSize must be called for later changes, such as
     * rotation, to show up here.
     */
    public static int screenWidth = DensityUtils.getScreenWidth(HyApp.context);
    public static int screenHeight = DensityUtils.getScreenHeight(HyApp.context);

    /**
     * Created lazily by doCompress on first JPEG/BMP use; it stays null if construction failed.
     */
    public static ImageProcessor imageProcessor4c = null;

    public static void refreshScreenSize() {
        screenWidth = DensityUtils.getScreenWidth(HyApp.context);
        screenHeight = DensityUtils.getScreenHeight(HyApp.context);
    }

    /**
     * 压缩原图，通过path指定具体的图片
     *
     * @param path 源文件
     * @return 目标文件
     */
    public static String compressPath(String path) {
        return compressImage(path, null);
    }

    /**
     * 通过mediaFileBean指定具体的图片，其中已经获取了宽高等信息
     *
     * @param mediaFileBean 图片信息
     * @return 目标文件
     */
    public static String compressMedia(MediaFileBean mediaFileBean) {
        if (mediaFileBean == null) {
            ErrorReporter.report("MediaFileBean cannot be null");
            return null;
        }
        Logger2.debug("kami++", "fileType = " + mediaFileBean.mimeType +
                " ,width ：" + mediaFileBean.getWidth()
                + " ,height = " + mediaFileBean.getHeight());
        String sourcePath = mediaFileBean.getAbsolutePath();
        return compressImage(sourcePath, mediaFileBean);
    }

    /**
     * @param path          源文件
     * @param mediaFileBean 信息
     * @return 目标文件
     */
    public static String compressImage(String path, MediaFileBean mediaFileBean) {
        // S1: 参数校验
        if (path == null || path.isEmpty()) {
            ErrorReporter.report("Source path cannot be null or empty");
            return null;
        }

        ImageFormatChecker imageFormatChecker = ImageFormatChecker.INSTANCE;

        // Format comes from the file's contents, so a misnamed extension does not change the path
        // taken; null means the format was not recognised.
        ImageFormatChecker.ImageFormat imageType = imageFormatChecker.detectFormatFromFile(new File(path));
        if (imageType != null) {
            Logger2.debug("kami++", "imageType = " + imageType);
        }

        long originBytes = MediaUtils.getFileSize(path);
        Logger2.debug("kami++", "压缩前图片大小：" + originBytes / 1024f / 1024f + "M");

        // 小于3M的jpeg不压缩
        if (originBytes < 3145728L &&
                imageType != null && imageFormatChecker.isJpeg(imageType)) {
            return path;
        }

        long start = TimeUtils.getServerTimeMillis();

        // step1:生成目标路径
        String destPath = buildDestPath(path);

        // step2:获取压缩参数
        final CompressConfig.Params compressConfig;
        if (mediaFileBean != null) {
            // Metadata from the bean avoids reading the file again; without it the parameters and
            // EXIF rotation come from the file itself.
            compressConfig = CompressConfig.Companion.fromMediaFile(mediaFileBean);
        } else {
            compressConfig = CompressConfig.Companion.fromPath(path);
        }

        int orientation;
        if (mediaFileBean != null) {
            orientation = mediaFileBean.getOrientation();
        } else {
            orientation = ImageUtils.readExifRotation(path);
        }
        Logger2.debug("kami++", "srcPath = " + path + " ,destPath = " + destPath);

        if (imageType != null && imageFormatChecker.isHeifOrHeic(imageType)) {
            // Orientation is only passed on here; the doCompress branch receives no rotation.
            HeicConverter.INSTANCE.convertToJpeg(path, destPath, compressConfig.getQuality(), compressConfig.getScale(), orientation);
        } else if (compressConfig.getQuality() == 100 && compressConfig.getScale() == 1f && imageType != null && imageFormatChecker.isJpeg(imageType)) {
            return path;
        } else {
            doCompress(path, destPath, compressConfig.getQuality(), compressConfig.getScale(), imageType);
        }

        long compressedBytes = MediaUtils.getFileSize(destPath);
        String compressedImageSize = compressedBytes / 1024f / 1024f + "M";
        if (mediaFileBean != null) {
            Logger2.debug("kami++", "fileType = " + mediaFileBean.mimeType +
                    " ,原始尺寸" + " : " + mediaFileBean.getWidth() + "*" + mediaFileBean.getHeight());
        }
        Logger2.debug("kami++", "compressImage : " + compressConfig);
        Logger2.debug("kami++", "压缩后图片大小：" + compressedImageSize);
        Logger2.debug("kami++", "耗时：" + (TimeUtils.getServerTimeMillis() - start) + "ms");
        return destPath;
    }

    public static String buildDestPath(String path) {
        File cacheDir = getCacheDir();
        // When getCacheDir returns null, java.io.File treats the name as relative to the working
        // directory.
        return new File(cacheDir, FileNameUtils.buildFileName(path)).getPath();
    }

    public static void doCompress(String srcPath, String destPath, int quality, float scale, ImageFormatChecker.ImageFormat imageType) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return;
        }
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return;
        }

        File targetFile = new File(destPath);
        // A leftover file from an earlier run is removed first, so the existence check after the
        // native step reflects this attempt only.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        String fsrc = srcFile.getAbsolutePath().toLowerCase();

        // 纯x86设备不使用ImageProcessor压缩
        boolean isX86 = false;
        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
            // Each ABI is tested on its own, so one x86 entry without "arm" in its name sets the
            // flag even if an ARM ABI is also listed.
            if (Build.SUPPORTED_ABIS[i].contains("x86") && !Build.SUPPORTED_ABIS[i].contains("arm")) {
                isX86 = true;
            }
        }


        try {
            if (!isX86 && ((imageType != null && ImageFormatChecker.INSTANCE.isJpeg(imageType)) || ImageFormatChecker.INSTANCE.isBmp(imageType))) {
                if (imageProcessor4c == null) {
                    // If construction fails the field stays null, getOptions then throws, and the
                    // catch below sends the work to the fallback.
                    initProcessor();
                }
                BitmapFactory.Options ops = ImageUtils.readImageBounds(srcPath);
                Logger2.info("sohu_cs_jpeg", "dest=" + destPath
                        + ",sacle=" + scale + ",quality=" + quality
                        + ",width=" + ops.outWidth + ",height=" + ops.outHeight);
                Options op4Processor = imageProcessor4c.getOptions();
                op4Processor.setQulity(quality);
                // Limits are set to the source's own bounds, so any downscaling comes only from
                // the scale argument.
                op4Processor.setMaxWidth(ops.outWidth);
                op4Processor.setMaxHeight(ops.outHeight);
                imageProcessor4c.setOptions(op4Processor);
                imageProcessor4c.CompressImage(srcFile.getAbsolutePath(), destPath, scale);
                Logger2.debug(TAG, "s3 compress end scale = " +scale);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial output is deleted so the fallback below starts fresh instead of leaving a
            // broken file.
            targetFile = new File(destPath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
        }
        targetFile = new File(destPath);
        if (!targetFile.exists()) {
            Logger2.debug(TAG, "compress by android API");
            // 未生成目标文件时，使用系统API压缩
            ImageUtils.compressFileWithApi(srcFile.getAbsolutePath(), destPath, quality, scale);
        }

        Logger2.debug(TAG, "endCompress");
    }

    public static File getCacheDir() {
        File file = new File(StorageUtils2.getPicturesFilesPath(HyApp.getContext()));
        // Returns null only when the directory is missing and mkdirs cannot create it.
        return (!file.exists() && !file.mkdirs()) ? null : file;
    }

    public static void initProcessor() {
        try {
            imageProcessor4c = new ImageProcessor();
        } catch (Exception e1) {
            // The error is logged rather than thrown, so callers go on and rely on the Android API
            // fallback.
            Logger2.info(TAG, "new jpegProcessor Error: " + e1.getMessage());
        }
    }
}
