/*
 * A File subclass that redoes creation, listing, directory creation, renaming and recursive
 * deletion with java.nio.file.Files. Each override turns any exception into false or an empty
 * result. listFiles returns SohuFile objects. printRecordFile logs those, and when
 * SohuFile.isDebug is set it also logs the contents of the folder through plain File.
 */
package com.sohu.framework.utils;

import android.util.Log;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Stream;

public class FileAboveO extends File {
    private static final String TAG = "SohuFile";

    public FileAboveO(String pathname) {
        super(pathname);
    }

    public FileAboveO(String parent, String child) {
        super(parent, child);
    }

    public FileAboveO(File parent, String child) {
        super(parent, child);
    }

    public FileAboveO(URI uri) {
        super(uri);
    }

    /**
     * Files.createFile throws if the path already exists, so this returns false then, and also on
     * any other failure.
     */
    @Override
    public boolean createNewFile() {
        try {
            Path path = this.toPath();
            Path result = Files.createFile(path);
            return result != null;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Each entry is the child's absolute path, not its bare name. A missing directory or any error
     * gives an empty array, not null.
     */
    @Override
    public String[] list() {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Path path = this.toPath();
            // try-with-resources closes the directory stream that Files.list opens.
            try (Stream<Path> stream = Files.list(path)) {
                stream.forEach(fapth -> arrayList.add(fapth.toFile().getAbsolutePath()));
            }
        } catch (Exception e) {
        }
        return arrayList.toArray(new String[0]);
    }

    /**
     * Returning SohuFile[] is a valid override only because SohuFile is a File subtype. An error
     * gives an empty array.
     */
    @Override
    public SohuFile[] listFiles() {
        ArrayList<SohuFile> arrayList = new ArrayList<>();
        try {
            Path path = this.toPath();
            try (Stream<Path> stream = Files.list(path)) {
                stream.forEach(fapth -> arrayList.add(new SohuFile(fapth.toFile().getAbsolutePath())));
            }
        } catch (Exception e) {
        }
        return arrayList.toArray(new SohuFile[0]);
    }

    @Override
    public boolean mkdirs() {
        try {
            Path dir = this.toPath();
            // Files.createDirectories does not fail when the directory already exists, so this
            // returns true in that case.
            Path result = Files.createDirectories(dir);
            return result != null;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean renameTo(File dest) {
        try {
            Path fromPath = this.toPath();
            Path toFile = dest.toPath();
            // With no copy options, Files.move throws when the target already exists, so this
            // returns false.
            Path result = Files.move(fromPath, toFile);
            return result != null;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A regular file goes through plain delete. Anything else is walked and deleted deepest first,
     * because reverse order puts "/d/a/x" before "/d/a" and before "/d". A failed delete of one
     * path is skipped. This branch returns true even when the path does not exist, since the
     * exception from walk is caught.
     */
    public boolean deleteDirectoryAndFile() {
        if (this.isFile()) {
            return this.delete();
        } else {
            try {
                Path dirPath = this.toPath();
                try (Stream<Path> stream = Files.walk(dirPath)) {
                    stream.sorted(Comparator.reverseOrder()).forEach(path -> {
                        try {
                            Files.delete(path);
                        } catch (Exception e) {
                        }
                    });
                }
            } catch (Exception e) {
            }
            return true;
        }
    }

    public void printRecordFile() {
        try {
            SohuFile[] strs = this.listFiles();
            if (strs != null && strs.length > 0) {
                Log.i(TAG, "printRecordFile: ===========start");
                for (SohuFile s : strs) {
                    Log.i(TAG, s.getAbsolutePath());
                }
                Log.i(TAG, "printRecordFile: *************end");
            }
            // The debug listing uses the parent folder when this is a file, and lists it through a
            // plain File.
            if (SohuFile.isDebug) {
                File resultFile = this;
                if (resultFile.isFile()) {
                    resultFile = resultFile.getParentFile();
                }
                // Appending "." makes a child path for that same folder, which plain
                // File.listFiles then lists.
                resultFile = new File(resultFile, ".");
                File[] files = resultFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        Log.i(TAG, "--" + file.getAbsolutePath());
                    }
                }
                Log.i(TAG, "printRecordFile: ===========end");
            }
        } catch (Exception e) {
        }
    }
}
