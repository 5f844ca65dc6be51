/*
 * Extends File so that each entry created, made as a directory or renamed through it is also
 * recorded by name in a shared key-value store, under its parent's absolute path. Listing,
 * directory length and recursive deletion then read a directory's contents from that record
 * instead of from the disk. Each instance takes the store from the FileBelowOUtil singleton when
 * it is constructed. Additions go through FileBelowOUtil.addFileName, while removals edit the
 * parent's name set directly. An entry made with plain File calls is not recorded, so it never
 * shows up in list, listFiles or a directory's length.
 */
package com.sohu.framework.utils;

import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Set;

/**
 * File that records the names of the entries it creates in a key-value store,
 * keyed by parent directory path, and lists directory contents from that record.
 */
public class FileBelowO extends File {

    /**
     * Store shared with FileBelowOUtil, used here to write a parent's name set back after a
     * removal.
     */
    private SharedPreferences sp;

    public FileBelowO(File parent, String child) {
        super(parent, child);
        init();
    }

    public FileBelowO(String pathname) {
        super(pathname);
        init();
    }

    public FileBelowO(String parent, String child) {
        super(parent, child);
        init();
    }

    public FileBelowO(URI uri) {
        super(uri);
        init();
    }

    /**
     * Every constructor calls this after super, so sp is set before any override can use it.
     */
    private void init() {
        sp = FileBelowOUtil.getInstance().getSharedPreferences();
    }

    @Override
    public boolean createNewFile() throws IOException {
        boolean flag = super.createNewFile();
        // Records the name even when the file already existed and createNewFile returned false, so
        // an entry made earlier is picked up; addFileName ignores a duplicate name.
        if (flag || exists()) {
            FileBelowOUtil.getInstance().addFileName(this);
        }
        return flag;
    }

    @Override
    public boolean delete() {
        String name = getParentFile().getAbsolutePath();
        // The set is read before deleting and written back only when the delete succeeded and the
        // name was in it, so a failed delete leaves the record unchanged.
        Set<String> lists = FileBelowOUtil.getInstance().getFileNames(name);
        String fileName = getName();
        boolean flag = super.delete();
        if (flag && lists != null && !lists.isEmpty() && lists.remove(fileName)) {
            sp.edit().putStringSet(name, lists).apply();
        }
        return flag;
    }

    public boolean deleteDirectoryAndFile() {
        boolean isDirectory = isDirectory();
        if (isDirectory) {
            // Children come from the recorded names, and each is removed depth-first before this
            // directory's own delete.
            SohuFile[] files = listFiles();
            if (files != null) {
                for (SohuFile file : files) {
                    file.deleteDirectoryAndFile();
                }
            }
        }
        return delete();
    }

    @Override
    public long length() {
        boolean isDirectory = isDirectory();
        // A directory's length is the sum over its recorded children, recursing into
        // subdirectories; for example, recorded files of 10 and 20 bytes give 30.
        if (isDirectory) {
            long length = 0;
            SohuFile[] files = listFiles();
            if (files != null) {
                for (SohuFile file : files) {
                    length += file.length();
                }
                return length;
            }
        }
        return super.length();
    }

    @Override
    public String[] list() {
        boolean isDirectory = isDirectory();
        if (isDirectory) {
            String name = getAbsolutePath();
            Set<String> lists = FileBelowOUtil.getInstance().getFileNames(name);
            if (lists != null && !lists.isEmpty()) {
                String[] files = new String[lists.size()];
                int sub = 0;
                for (String list : lists) {
                    // Each entry is the parent path, a separator and the recorded name; for
                    // example, /data/x with the name a gives /data/x/a.
                    String pathname = name + File.separator + list;
                    files[sub++] = pathname;
                }
                return files;
            }
        }
        return new String[]{};
    }

    @Override
    public SohuFile[] listFiles() {
        boolean isDirectory = isDirectory();
        if (isDirectory) {
            String name = getAbsolutePath();
            Set<String> lists = FileBelowOUtil.getInstance().getFileNames(name);
            ArrayList<SohuFile> files = new ArrayList<>();
            if (lists != null && !lists.isEmpty()) {
                for (String list : lists) {
                    files.add(new SohuFile(name, list));
                }
            }
            return files.toArray(new SohuFile[0]);
        }
        // A non-directory or a missing path gives an empty array, never null.
        return new SohuFile[]{};
    }

    @Override
    public boolean mkdir() {
        boolean flag = super.mkdir();
        if (flag || exists()) {
            FileBelowOUtil.getInstance().addFileName(this);
        }
        return flag;
    }

    @Override
    public boolean mkdirs() {
        // Collects this path and each missing ancestor before mkdirs creates them, so each new
        // level can be recorded in its own parent; for /a/b/c with only /a existing, c goes under
        // /a/b and b goes under /a.
        ArrayList<File> fileDir = new ArrayList<>();
        File file = this;
        while (file != null && !file.exists()) {
            fileDir.add(file);
            file = file.getParentFile();
        }
        boolean flag = super.mkdirs();
        // Nothing is recorded when mkdirs returns false, which includes the case where the
        // directory already exists.
        if (flag && !fileDir.isEmpty()) {
            for (File dst : fileDir) {
                FileBelowOUtil.getInstance().addFileName(dst);
            }
        }
        return flag;
    }

    public void record(File dst) {
        FileBelowOUtil.getInstance().addFileName(dst);
    }

    @Override
    public boolean renameTo(File dest) {
        // One monitor per destination directory path, so renames into the same directory within
        // this process run one at a time.
        synchronized (FileBelowOUtil.getInstance().getLock(dest.getParentFile())) {
            String name = getParentFile().getAbsolutePath();
            String oldName = getName();
            Set<String> lists = FileBelowOUtil.getInstance().getFileNames(name);
            boolean flag = super.renameTo(dest);
            // Only on success is the old name dropped from the source parent's set and the new
            // name added to the destination parent's set.
            if (flag) {
                if (lists != null && !lists.isEmpty()) {
                    if (lists.remove(oldName)) {
                        sp.edit().putStringSet(name, lists).apply();
                    }
                }
                FileBelowOUtil.getInstance().addFileName(dest);
            }
            return flag;
        }
    }
}
