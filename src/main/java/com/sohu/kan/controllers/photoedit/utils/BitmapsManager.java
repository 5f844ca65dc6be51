package com.sohu.kan.controllers.photoedit.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.sohu.kan.common.utils.StoragePathProxy;

import java.io.File;

/**
 * Where edited photos are kept: each original has one fixed file for its edited copy. An instance
 * holds the two pictures of an edit on the media screen: the internal one (the photo with the
 * strokes made so far) and the second temp one (the strokes that can still be undone).
 */
public class BitmapsManager {

    private static final String EDITED_DIR = "edit_photo";

    private Bitmap mInternalBitmap;
    private Bitmap mSecondTempBitmap;

    /**
     * Starts an edit of photo: a drawable copy of it and an empty stroke layer of its size.
     */
    public void setInternalBitmap(Bitmap photo) {
        recycle();
        mInternalBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        mSecondTempBitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public Bitmap getInternalBitmap() {
        return mInternalBitmap;
    }

    public Bitmap getSecondTempBitmap() {
        return mSecondTempBitmap;
    }

    /**
     * Fixes the strokes of the temp layer into the internal picture.
     */
    public void drawSecondTempBitmapUnderInternalBitmap() {
        if (mInternalBitmap != null && mSecondTempBitmap != null) {
            new Canvas(mInternalBitmap).drawBitmap(mSecondTempBitmap, 0, 0, null);
        }
    }

    public void erasSecondTempBitmap() {
        if (mSecondTempBitmap != null) {
            mSecondTempBitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    public void recycle() {
        if (mInternalBitmap != null) {
            mInternalBitmap.recycle();
            mInternalBitmap = null;
        }
        if (mSecondTempBitmap != null) {
            mSecondTempBitmap.recycle();
            mSecondTempBitmap = null;
        }
    }

    /**
     * The file the edited copy of the photo at originalUri is saved to: "name_edited.jpg" in the
     * edit_photo folder beside the camera's (DCIM/test/Image) folder, the names the photo wall reads back.
     */
    public static String getSaveEditedUri(String originalUri) {
        File dir = new File(StoragePathProxy.getPackageFileDCIMDirectory(), EDITED_DIR);
        String name = new File(String.valueOf(originalUri)).getName();
        int dot = name.lastIndexOf('.');
        return new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_edited.jpg").getAbsolutePath();
    }
}
