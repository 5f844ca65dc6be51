/*
 * Reads a picture's EXIF orientation tag and turns it into a rotation of 0, 90, 180 or 270
 * degrees. readRotation picks the source: a file-scheme Uri is opened by path, and any other Uri
 * is read as a stream through the app context's ContentResolver. Each failure path (null Uri,
 * missing context or resolver, null stream, IO error) returns 0, logging the IO errors, so callers
 * see 0 both for an upright picture and for one that could not be read.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import hy.sohu.com.app.HyApp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 负责读取图片EXIF旋转信息的工具类。
 * 已处理文件路径和流读取方式，采用资源安全读取方式。
 */
public final class ExifOrientationReader {

    /**
     * readRotationFromStream reaches orientationToDegrees through this shared instance.
     */
    public static final ExifOrientationReader INSTANCE = new ExifOrientationReader();

    /**
     * 读取给定Uri对应图片的EXIF旋转角度。
     *
     * @param uri 图片的Uri
     * @return 旋转角度，0、90、180、270度
     */
    public final int readRotation(Uri uri) {
        if (uri == null) {
            return 0;
        }

        String filePath = getFilePath(uri);
        if (filePath != null) {
            return readRotationFromFile(filePath);
        } else {
            return readRotationFromStream(uri);
        }
    }

    /**
     * 从本地文件路径读取EXIF旋转角度。
     */
    public final int readRotationFromFile(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return orientationToDegrees(orientation);
        } catch (IOException e) {
            Log.e("ExifUtil", "Failed to read EXIF rotation from file: " + filePath, e);
            return 0;
        }
    }

    /**
     * 从Uri输入流读取EXIF旋转角度。
     */
    public final int readRotationFromStream(Uri uri) {
        Context context = HyApp.getContext();
        if (context == null) {
            return 0;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return 0;
        }
        // try-with-resources closes the stream on every exit, including the early return for a
        // null stream.
        try (InputStream inputStream = resolver.openInputStream(uri)) {
            if (inputStream == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(inputStream);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return INSTANCE.orientationToDegrees(orientation);
        } catch (FileNotFoundException e) {
            Log.e("ExifUtil", "File not found for Uri: " + uri, e);
        } catch (IOException e) {
            Log.e("ExifUtil", "Failed to read EXIF rotation from stream: " + uri, e);
        }

        return 0;
    }

    /**
     * 获取文件路径（仅限本地文件）。
     */
    public final String getFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * 将EXIF中的方向数值转换为实际旋转角度。
     */
    public final int orientationToDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_NORMAL:
            // Mirrored and transposed orientation values also fall through here, so flips are
            // reported as 0.
            default:
                return 0;
        }
    }
}
