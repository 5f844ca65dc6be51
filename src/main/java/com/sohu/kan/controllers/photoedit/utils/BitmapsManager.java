package com.sohu.kan.controllers.photoedit.utils;

import com.sohu.kan.common.utils.MD5Builder;
import com.sohu.kan.common.utils.StoragePathProxy;

import java.io.File;

/**
 * Where edited photos are kept: each original has one fixed file for its edited copy.
 */
public class BitmapsManager {

    private static final String EDITED_DIR = "edited";

    /**
     * The file the edited copy of the photo at originalUri is saved to.
     */
    public static String getSaveEditedUri(String originalUri) {
        File dir = new File(StoragePathProxy.getPackageFilePictureDirectory(), EDITED_DIR);
        return new File(dir, "edit_" + MD5Builder.getMD5(String.valueOf(originalUri)) + ".jpg").getAbsolutePath();
    }
}
