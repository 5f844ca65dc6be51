package unnamed;

import java.io.File;

import hy.sohu.com.app.HyApp;

/**
 * Where the app keeps downloaded files (stickers), and file name helpers.
 */
public final class FileUtil {
    private static final FileUtil INSTANCE = new FileUtil();

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /** The app's own files folder, made when missing. */
    public File getBaseDir() {
        File dir = HyApp.getContext().getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The extension with its dot ("/b.png" gives ".png"), or "" when the name has none. */
    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot) : "";
    }
}
