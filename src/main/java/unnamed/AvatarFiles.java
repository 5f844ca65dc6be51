/*
 * Saves bitmaps as files in an "avatar" folder under the app's files directory and keeps that
 * folder's path in a static field. saveBitmap creates the folder if needed, writes the bitmap at
 * quality 100 and returns the absolute path, or "" when the bitmap or base directory is null or
 * writing fails. createGroupAvatar paints a list of bitmaps onto a new square bitmap and saves it
 * as PNG, always overwriting. saveDefaultAvatar decodes a resource and reuses an existing
 * "default_avatar" file. The outer class's static methods delegate to the single Companion
 * instance.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * @des 头像文件工具
 */
public abstract class AvatarFiles {
    public static final Companion Companion = new Companion();
    /**
     * Empty means not yet resolved; getOrCreateAvatarDir fills it on its first successful call and
     * returns the cached value afterwards.
     */
    public static String avatarDir = "";

    public static final class Companion {
        public Companion() {
        }

        /**
         * A null receiver bitmap returns "" without touching the disk. The name is resolved inside
         * the avatar folder, so "default_avatar" becomes <files>/avatar/default_avatar.
         */
        public final String saveBitmap(Bitmap $this$saveBitmap, String file, Bitmap.CompressFormat format, boolean isLoading) {
            // getClass() throws NullPointerException right away for a null file name or format.
            file.getClass();
            format.getClass();

            String avatarFilePath = "";
            if (null != $this$saveBitmap) {
                String directory = StorageUtils2.getFilesPathFor(HyApp.getAppContext(), null);
                if (null != directory) {
                    File dirFile = new File(directory, "avatar");
                    if (!dirFile.exists()) {
                        // If the folder cannot be created, the FileOutputStream below throws
                        // FileNotFoundException and the method returns "".
                        dirFile.mkdirs();
                    }
                    File avatarFile = new File(dirFile, file);

                    // With isLoading true, an existing file's path is returned and the bitmap is
                    // not encoded again; with false, the file is always overwritten.
                    if (isLoading && avatarFile.exists()) {
                        String absolutePath = avatarFile.getAbsolutePath();

                        absolutePath.getClass();


                        avatarFilePath = absolutePath;

                        return avatarFilePath;
                    }

                    FileOutputStream fout = null;

                    try {
                        fout = new FileOutputStream(avatarFile);
                        $this$saveBitmap.compress(format, 100, fout);
                        fout.close();
                        String absolutePath = avatarFile.getAbsolutePath();

                        absolutePath.getClass();


                        avatarFilePath = absolutePath;

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        avatarFilePath = "";
                    } catch (IOException e) {
                        e.printStackTrace();
                        avatarFilePath = "";
                    }
                }
            }

            return avatarFilePath;

        }

        public final void renameFile(String oldPath, String newPath) {
            oldPath.getClass();
            newPath.getClass();

            // Equal paths skip the rename, and a missing source file is ignored. renameTo's
            // boolean result is discarded, so a failed rename is not reported.
            if (!oldPath.equals(newPath)) {
                File classify = new File(oldPath);
                File againClassify = new File(newPath);
                if (classify.exists()) {
                    String simple1 = "rename oldName: " + oldPath + "  newName: " + newPath;
                    Logger2.debug("tealfox", simple1);
                    classify.renameTo(againClassify);
                }
            }
        }

        /**
         * When the cached directory is non-empty it is returned as is. Otherwise "<files>/avatar/"
         * is built, with a trailing slash, and cached. If the base directory is null, "" is cached
         * and the next call tries again.
         */
        public final String getOrCreateAvatarDir() {
            if (!TextUtils.isEmpty(currentAvatarDir())) {
                return currentAvatarDir();
            }
            StringBuilder builder = new StringBuilder();
            String directory = StorageUtils2.getFilesPathFor(HyApp.getAppContext(), null);
            if (directory != null) {
                builder.append(directory);
                builder.append("/avatar/");
            }
            updateAvatarDir(builder.toString());
            return currentAvatarDir();
        }

        public final String currentAvatarDir() {
            return AvatarFiles.getAvatarDir();
        }

        /**
         * Writes the shared static field, so every later caller sees the new directory.
         */
        public final void updateAvatarDir(String value) {
            value.getClass();
            AvatarFiles.setAvatarDir(value);
        }

        /**
         * For size 120, this creates a 120×120 ARGB_8888 bitmap, which is 4 bytes per pixel or
         * 57,600 bytes. BitmapDrawUtil.drawStack paints the list onto it, and the result is saved
         * as PNG with isLoading false, replacing any older file of that name.
         */
        public final String createGroupAvatar(String path, int size, List bitmaps) {
            path.getClass();
            bitmaps.getClass();

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            bitmap.getClass();

            Bitmap $this$createGroupAvatar$iv = bitmap;
            BitmapDrawUtil.drawStack(new Canvas($this$createGroupAvatar$iv), size, bitmaps);
            return saveBitmap($this$createGroupAvatar$iv, path, Bitmap.CompressFormat.PNG, false);
        }

        /**
         * The resource is decoded on every call but written only once, because isLoading is true.
         * If decodeResource returns null, saveBitmap returns "".
         */
        public final String saveDefaultAvatar(int resId) {
            Resources resources = HyApp.getAppContext().getResources();

            Bitmap defaultAvatarBitmap = BitmapFactory.decodeResource(resources, resId);
            return saveBitmap(defaultAvatarBitmap, "default_avatar", Bitmap.CompressFormat.PNG, true);
        }
    }

    public static final String getAvatarDir() {
        return avatarDir;
    }

    public static final String getAvatarDirectory() {
        return Companion.getOrCreateAvatarDir();
    }

    public static final void setAvatarDir(String value) {
        avatarDir = value;
    }

    public static final String createGroupAvatar(String path, int size, List bitmaps) {
        return Companion.createGroupAvatar(path, size, bitmaps);
    }

    public static final void renameFile(String oldPath, String newPath) {
        Companion.renameFile(oldPath, newPath);
    }
}
