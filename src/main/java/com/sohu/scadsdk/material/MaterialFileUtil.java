/*
 * Builds on-disk locations for downloaded ad material inside the app's internal files directory,
 * in a folder named PreloadMaterialFiles. Each material file is named by its md5 plus a suffix
 * from its url, and a url ending in .zip gets the ad_unzip suffix instead. Existence checks go
 * through the same path building.
 */
package com.sohu.scadsdk.material;

import android.text.TextUtils;

import com.sohu.scadsdk.material.utils.ResourceEnv;
import com.sohu.scadsdk.utils.ContextUtils;
import com.sohu.scadsdk.utils.FileUtils;

import java.io.File;

public class MaterialFileUtil {

    /**
     * Stands in for the zip suffix in material paths: a url ending in .zip with md5 abc maps to
     * PreloadMaterialFiles/abc.ad_unzip.
     */
    public static final String UN_ZIP_SUFFIX = "ad_unzip";

    /**
     * 获取物料的路径
     *
     * @return
     */
    public static String getMaterialFileFolder() {
        return ContextUtils.getContext().getFilesDir() + File.separator + "PreloadMaterialFiles";
    }

    /**
     * 获取物料的全路径
     *
     * @param url
     * @param md5
     * @return
     */
    public static String getMaterialFilePath(String url, String md5) {
        // An empty or null url or md5 yields a fixed path whose last part is null, so callers
        // still get a path to test instead of an exception.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return getMaterialFileFolder() + File.separator + "null";
        }
        String fileSuffix;
        if (url.endsWith(".zip")) {
            fileSuffix = UN_ZIP_SUFFIX;
        } else {
            fileSuffix = ResourceEnv.getSuffix(url);
        }

        return getMaterialFileFolder() + File.separator + md5 + "." + fileSuffix;
    }

    /**
     * 物料库中物料文件是否存在
     *
     * @param url
     * @param md5
     * @return
     */
    public static boolean isMaterialExist(String url, String md5) {
        String file = getMaterialFilePath(url, md5);
        File result = new File(file);
        if (result.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 获取MD5与后缀名拼装的文件名称
     */
    public static String getFileName(String url, String md5) {
        // Unlike getMaterialFilePath, this has no .zip special case and no empty-input check, so
        // for a zip url the name ends in whatever ResourceEnv.getSuffix returns rather than
        // ad_unzip.
        String suffix = ResourceEnv.getSuffix(url);
        return md5 + "." + suffix;
    }

    //获取物料总大小
    public static long getMaterialTotalSize() {
        return FileUtils.getDirSize(getMaterialFileFolder());
    }

}
