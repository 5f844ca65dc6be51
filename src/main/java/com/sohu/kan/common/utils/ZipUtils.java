/*
 * Extracts a zip archive into a directory entry by entry and refuses any entry whose resolved path
 * leaves that directory. Failures come back as false, and IOExceptions are logged. Entries written
 * before a failure or a refused entry stay on disk.
 */
package com.sohu.kan.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip archives.
 */
public class ZipUtils {

    /**
     * Unpacks every entry of the archive into destDir (entries that would land outside it are
     * refused).
     *
     * @return whether the whole archive was unpacked
     */
    public static boolean decompress(String zipPath, String destDir) {
        File dest = new File(destDir);
        ZipFile zip = null;
        try {
            // The trailing separator makes the prefix test exact, so a root of /a/b does not
            // accept /a/bc/x.
            String root = dest.getCanonicalPath() + File.separator;
            zip = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dest, entry.getName());
                // Canonical paths resolve .. segments and links, so a name such as ../x is caught
                // here and the whole call returns false.
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Archives may hold files that have no entries for their folders, so the parent
                // folders are made here.
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("ZipUtils", "decompress " + zipPath + ": " + e);
            return false;
        } finally {
            // The archive is closed on every exit, including the early returns.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
