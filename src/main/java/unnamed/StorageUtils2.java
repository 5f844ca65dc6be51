/*
 * Helpers for storage paths and size labels: the public DCIM and Pictures directories, the app's
 * cache and external files directories with internal fallbacks, edited-file naming and a compact
 * byte-count label.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.RoundingMode;
import java.text.ChoiceFormat;
import java.text.DecimalFormat;

public abstract class StorageUtils2 {
    public static String picturesDir = "Pictures";
    public static String dcimDir = "DCIM";

    public static String cameraDir = "Camera";

    /**
     * Divides by 1024 until the value is below 1024 or five divisions are done, prints the
     * quotient floored (with no decimal after a single division), then appends the unit that the
     * ChoiceFormat picks from the original count. Examples: 2048 gives "2K"; 1572864 gives 1536,
     * then 1.5, so "1.5M"; 500 gives 0.48, so only "1K" is printed.
     */
    public static String formatFileSize(long value) {
        float size = (float)value;
        ChoiceFormat unitFormat = new ChoiceFormat("-1#1K|1024\u2264K|1048576\u2264M|1073741824\u2264G|1099511627776\u2264T");
        int divisions = 0;

        float scaled;
        do {
            scaled = size / 1024.0F;
            ++divisions;
            size = scaled;
        } while(scaled >= 1024.0F && divisions < 5);

        DecimalFormat decimalFormat;
        StringBuilder builder;
        if(divisions == 1) {
            decimalFormat = new DecimalFormat("####");
        } else {
            decimalFormat = new DecimalFormat("####.0");
        }

        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        builder = new StringBuilder();
        if(divisions == 1 && scaled < 1.0F) {
            builder.append("");
        } else {
            builder.append(decimalFormat.format((double)scaled));
        }

        builder.append(unitFormat.format(value));
        return builder.toString();
    }

    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        // Falls back to the internal cache directory when getExternalCacheDir returns null.
        return dir != null ? dir.toString() : context.getCacheDir().toString();
    }

    /**
     * Returns only the file name, with "_edited" inserted before its last dot or appended at the
     * end. Examples: "a/b/photo.jpg" gives "photo_edited.jpg" and "notes" gives "notes_edited".
     */
    public static String addEditedSuffix(String str) {
        String[] arr = str.split("/");
        String name = arr[arr.length - 1];

        StringBuilder sb = new StringBuilder(name);
        int dot = sb.lastIndexOf(".");

        if (dot != -1) {
            sb.insert(dot, "_edited");
        } else {
            sb.insert(sb.length(), "_edited");
        }

        return sb.toString();
    }

    public static File getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getEditPhotoPath() {
        return getDcimDir().getAbsolutePath() + "/edit_photo";
    }

    public static String getCameraPath() {
        return getDcimDir().getAbsolutePath() + "/" + cameraDir;
    }

    public static File getDcimDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    public static File getPicturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    public static String getLoginVideoPath() {
        return getCacheDirPath(HyApp.context) + "/" + ClickGuard.getFilePrefix(HyApp.context) + "login.mp4";
    }

    public static String getDcimFilesPath(Context ctx) {
        return getFilesPathFor(ctx, dcimDir);
    }

    public static String getFilesPathFor(Context ctx, String type) {
        return getExternalFilesDirFor(ctx, type).toString();
    }

    public static File getExternalFilesDirFor(Context ctx, String type) {
        File dir = null;

        // An empty or null type asks for the root external files directory; an exception or a null
        // result falls back to the internal files directory.
        try {
            if (TextUtils.isEmpty(type)) {
                dir = ctx.getExternalFilesDir("");
            } else {
                dir = ctx.getExternalFilesDir("/" + type);
            }
        } catch (Exception e) {
        }

        return dir == null ? ctx.getFilesDir() : dir;
    }

    public static String getPicturesFilesPath(Context ctx) {
        return getFilesPathFor(ctx, picturesDir);
    }
}
