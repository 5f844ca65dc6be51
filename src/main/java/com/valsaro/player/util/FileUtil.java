/*
 * File helpers for the player: hex and MD5 digests, recursive size and deletion, making sure
 * directories and files exist, and reading text files line by line. deleteFile and
 * deleteFilesInDir call each other, so a directory is emptied depth first before it is removed.
 * getFileMD5 here and StringUtil.toMD5 both turn their digest into text through bytesToHexString.
 */
package com.valsaro.player.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two lower-case hex digits, high nibble first; masking with 0xf drops
            // sign extension, so byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // A directory must be emptied first, because File.delete fails on a directory that still
        // has entries.
        if (file.isDirectory()) {
            deleteFilesInDir(file);
        }
        return file.delete();
    }

    public static void deleteFilesInDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            return bytesToHexString(md5.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read failure or a missing MD5 algorithm gives null instead of an exception.
            return null;
        }
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * Total size of the files under a directory.
     */
    public static long getFileSizes(File dir) {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable directory, so such input adds
        // nothing and the total stays 0.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += child.isDirectory() ? getFileSizes(child) : child.length();
            }
        }
        return size;
    }

    public static boolean makesureMakeDir(File dir) {
        // True when the directory already exists or was created together with any missing parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makesureCreateFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result is not checked; if the parent could not be made, createNewFile then
            // throws IOException.
            makesureMakeDir(parent);
        }
        return file.exists() || file.createNewFile();
    }

    public static String readFileContentStr(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        // readLine drops line terminators, so the lines are joined with nothing between them.
        for (String line : readFileToList(file.getPath(), "UTF-8")) {
            sb.append(line);
        }
        return sb.toString();
    }

    public static List<String> readFileToList(String path, String charset) throws IOException {
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }
}
