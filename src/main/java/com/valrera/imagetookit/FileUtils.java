/*
 * Package helpers that check an image path: whether it is a regular file, how long it is, and its
 * image type as read from the file's first bytes rather than from its extension.
 */
package com.valrera.imagetookit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class FileUtils {
    // image types ImageProcessor accepts, as returned by getFileType
    static final String SUPPORT_FORMAT = "JPG,PNG,GIF,BMP,WEBP";

    static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    static long getFileLength(String path) {
        // File.length returns 0 for a missing file, so a null path and a missing file both give 0.
        return path == null ? 0 : new File(path).length();
    }

    /**
     * Image type read from the file's leading bytes ("JPG", "PNG", "GIF", "BMP", "WEBP"), "" when unknown.
     */
    static String getFileType(String path) {
        // Twelve bytes cover the longest signature checked, the WEBP one, which needs bytes 8 to
        // 11.
        byte[] head = new byte[12];
        int n;
        try (FileInputStream in = new FileInputStream(path)) {
            // A single read may return fewer bytes than asked, or -1 for an empty file, so each
            // test below checks n and short files fall through to "".
            n = in.read(head);
        } catch (IOException e) {
            // A missing or unreadable file gives the same "" as an unknown type.
            return "";
        }
        // Bytes are masked with 0xff before being compared with values above 0x7F, because Java
        // bytes are signed; the letter checks compare directly.
        if (n >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return "JPG";
        }
        if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "PNG";
        }
        if (n >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return "GIF";
        }
        if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "BMP";
        }
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "WEBP";
        }
        return "";
    }
}
