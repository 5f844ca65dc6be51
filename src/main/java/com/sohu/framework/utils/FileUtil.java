package com.sohu.framework.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Folder creation, recursive deletion and zip extraction for the framework's files.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createFolder(String path) {
        if (path == null) {
            return false;
        }
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean delFileOrFolder(String path) {
        return path != null && delFileOrFolder(new File(path));
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left. */
    public static boolean delFileOrFolder(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFileOrFolder(child);
            }
        }
        return file.delete();
    }

    /**
     * Extracts every entry of the zip into targetFolder; false when the zip can't be read or an
     * entry would land outside the folder.
     */
    public static boolean unZipFile(File zip, String targetFolder) {
        try (ZipFile zipFile = new ZipFile(zip)) {
            File target = new File(targetFolder).getCanonicalFile();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName()).getCanonicalFile();
                String base = target.getPath();
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                if (!out.getPath().equals(base) && !out.getPath().startsWith(prefix)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    createFolder(out.getPath());
                    continue;
                }
                createFolder(out.getParent());
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
