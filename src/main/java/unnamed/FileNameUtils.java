package unnamed;

import java.io.File;

/**
 * File names for copies the app writes of a user's files.
 */
public abstract class FileNameUtils {

    /**
     * A JPEG name for the compressed copy of path. It depends on the path, size and modification
     * time of the source, so a changed source never reuses an old copy.
     */
    public static String buildFileName(String path) {
        File file = new File(path);
        String key = path + "_" + file.length() + "_" + file.lastModified();
        return "compress_" + Integer.toHexString(key.hashCode()) + "_" + Long.toHexString(file.lastModified()) + ".jpg";
    }

    /** The file name with every character other than letters, digits, '.', '-' and '_' made '_'. */
    public static String encode(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
